/*
 * Renders tree cells through the inherited renderer and, for MSDS nodes whose msdsItemId is
 * positive, puts importIcon on the resulting label. Any other node is rendered a second time
 * through the same superclass call, so its result is the plain inherited rendering.
 */
package ext.module.sbab.swg;

import ext.lib.swg.SwgTreeCellRenderer;
import ext.lib.tree.BcTreeNode;
import ext.module.sbab.model.SbabMsdsNode;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;

/** MSDS物質属性登録情報ツリーセル用レンダラ
 */
public class SbabMsdsTreeCellRenderer extends SwgTreeCellRenderer{
	private static final long serialVersionUID = -8158077036458184602L;

	/**
	 * Icon placed on labels of MSDS nodes that have a positive msdsItemId; it is read on every
	 * render call.
	 */
	Icon importIcon;

	/** ツリーセル用レンダラをリターンします。
	 * @param treeView 表示しているTreeView
	 * @param value TreeModelが保持しているデータ
	 * @param selected このセルが選択されている場合はtrue
	 * @param expanded この要素が展開され子供がみえている場合はtrue
	 * @param leaf この要素が leaf の場合はtrue
	 * @param row このセルのRowIndex
	 * @param hasFocus このセルがフォーカスを持っている場合はtrue
	 * @return 描画を行うコンポーネント
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree treeView, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		Component resCompo;
		resCompo = super.getTreeCellRendererComponent(treeView, value, selected, expanded, leaf, row, hasFocus);

		// Throws ClassCastException if the tree model holds a value that is not a BcTreeNode.
		BcTreeNode treeNode = (BcTreeNode)value;

		if(treeNode instanceof SbabMsdsNode){
			SbabMsdsNode maNode = (SbabMsdsNode)treeNode;
			// An id of zero or below keeps whatever icon the superclass rendering chose.
			if(maNode.msdsItemId > 0){
				if(resCompo instanceof JLabel){
					JLabel label = (JLabel)resCompo;
					label.setIcon(importIcon);
				}
			}
		}
		else {
			resCompo = super.getTreeCellRendererComponent(treeView, value, selected, expanded, leaf, row, hasFocus);
		}
		return resCompo;
	}
}
