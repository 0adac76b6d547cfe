/*
 * Tree node of the Swing trees (menus, group and area trees, MSDS items): a
 * DefaultMutableTreeNode that also carries transId, the id of what the node stands for (e.g. a
 * group or area id; -1 when none, as for a placeholder child).
 */
package ext.lib.tree;

import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;

public class BcTreeNode extends DefaultMutableTreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	/** ノードが表すものの識別子 */
	public int transId = -1;

	public BcTreeNode() {
		super();
	}

	public BcTreeNode(Object userObject) {
		super(userObject);
	}

	public BcTreeNode(Object userObject, int transId) {
		super(userObject);
		this.transId = transId;
	}
}
