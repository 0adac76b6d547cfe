/*
 * A generic TreeItem subclass that adds no members of its own.
 */
package ext.lib.fx.tree;

import javafx.scene.control.TreeItem;

public class FxTreeItem<T> extends TreeItem<T> {

}
