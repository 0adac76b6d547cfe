/*
 * Tree model of the Swing trees: a DefaultTreeModel over any TreeNode root (BcTreeNode or other
 * DefaultMutableTreeNodes), so nodes are inserted and removed through it and the views hear of it.
 */
package nlc.lib.tree;

import java.io.Serializable;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class LbTreeModel extends DefaultTreeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public LbTreeModel(TreeNode root) {
		super(root);
	}
}
