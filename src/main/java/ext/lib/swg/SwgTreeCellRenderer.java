/*
 * Default tree cell renderer of the application trees; unselected cells take the tree's own
 * colours, so the rows follow the look and feel's tree background.
 */
package ext.lib.swg;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class SwgTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = -8021101700101566932L;

	public SwgTreeCellRenderer() {
		super();
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		setBackgroundNonSelectionColor(tree.getBackground());
		setTextNonSelectionColor(tree.getForeground());
		return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	}
}
