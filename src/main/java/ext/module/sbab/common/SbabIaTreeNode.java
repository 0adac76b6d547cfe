/*
 * Holds one parsed JAF item as a Swing tree node: its three-digit code, its name and its value
 * text in sb; toString returns the code, so a tree renders each node by its code.
 */
package ext.module.sbab.common;

import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * JAF -> TXTファイル変換の際に使用するノード(MA名・項目名・値など)を設定するクラスです
 *
 * <p>
 * SbabIaSourceToTree クラスによって使用されます。
 * </p>
 */
public class SbabIaTreeNode extends DefaultMutableTreeNode implements Serializable {

	// ==========================================================================
	// Fields
	// --------------------------------------------------------------------------
	private static final long serialVersionUID = -3682771882145796383L;
	public int transId = -1;
	public String itemCode;
	public String itemName;
	/**
	 * Value text is appended to this builder by the parser once the item's next header is reached.
	 */
	public StringBuilder sb = new StringBuilder();

	// ==========================================================================
	// Code conversion methods
	// --------------------------------------------------------------------------

	/**
	 * ノードの文字列表現を返します。
	 */
	@Override
	public String toString() {
		// Nodes whose code was never assigned render as null.
		return this.itemCode;	// このノードの項目コードが返される
	}
}
