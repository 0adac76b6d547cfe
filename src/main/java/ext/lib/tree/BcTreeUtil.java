/*
 * Tree helpers: toHashtable indexes every node of a tree model by its path, the toString of each
 * node from the root down joined by a separator (e.g. "000/100/110" with "/").
 */
package ext.lib.tree;

import java.util.Hashtable;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class BcTreeUtil {

	private BcTreeUtil() {
	}

	public static Hashtable<String, TreeNode> toHashtable(TreeModel treeModel, String separator) {
		Hashtable<String, TreeNode> table = new Hashtable<String, TreeNode>();
		Object root = treeModel.getRoot();
		if (root instanceof TreeNode) {
			put(table, (TreeNode) root, String.valueOf(root), separator);
		}
		return table;
	}

	private static void put(Hashtable<String, TreeNode> table, TreeNode node, String path, String separator) {
		table.put(path, node);
		for (int i = 0; i < node.getChildCount(); i++) {
			TreeNode child = node.getChildAt(i);
			put(table, child, path + separator + child, separator);
		}
	}
}
