/*
 * Static helpers for TreeItem hierarchies: collect the path from an item up to its root, set the
 * expanded state along that path, and walk down by a list of values to a matching descendant.
 */
package ext.lib.fx.tree;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.control.TreeItem;

public final class FxTreeUtil {

    private FxTreeUtil() {
    }

    /**
     * Returns the item first and the root last; for C under B under root A, the result is [C, B,
     * A]. A null item throws NullPointerException at getParent.
     */
    public static List<TreeItem> toListRoot(TreeItem treeItem) throws Exception {
        List<TreeItem> treeItemList = new ArrayList<TreeItem>();
        TreeItem wkTreeItem = treeItem;
        for (; ; ) {
            treeItemList.add(wkTreeItem);
            TreeItem parentTreeItem = wkTreeItem.getParent();
            if (parentTreeItem == null) {
                break;
            }
            wkTreeItem = parentTreeItem;
        }

        return treeItemList;
    }

    public static void setExpandedToRootFx(TreeItem treeItem, boolean isExpanded) throws Exception {
        List<TreeItem> treeItemList = toListRoot(treeItem);
        // Reading from the end visits the root first (A, B, C). The given item is set too, and
        // only items whose state differs are changed.
        for (int i = 0; i < treeItemList.size(); i++) {
            TreeItem wkTreeItem = treeItemList.get(treeItemList.size() - i - 1);

            if (wkTreeItem.isExpanded() != isExpanded) {
                wkTreeItem.setExpanded(isExpanded);
            }
        }

        return;
    }

    /**
     * Each value matches one level, and the first matching child is taken with no backtracking.
     * Any miss returns null; an empty valueList returns treeItem itself.
     */
    public static TreeItem searchTreeItem(TreeItem treeItem, List valueList, Comparator comparator)
            throws Exception {
        TreeItem currentTreeItem = treeItem;
        for (int i = 0; i < valueList.size(); i++) {
            Object value = valueList.get(i);
            TreeItem childTreeItem = searchTreeItem2(currentTreeItem, value, comparator);
            if (childTreeItem == null) {
                currentTreeItem = null;
                break;
            }
            currentTreeItem = childTreeItem;
        }
        return currentTreeItem;
    }

    public static TreeItem searchTreeItem2(TreeItem parentTreeItem, Object value, Comparator comparator)
            throws Exception {
        ObservableList<TreeItem> treeItemList = parentTreeItem.getChildren();
        for (int i = 0; i < treeItemList.size(); i++) {
            TreeItem treeItem = treeItemList.get(i);
            // The comparator receives a child TreeItem and the raw value, so it must compare
            // across those types.
            if (comparator.compare(treeItem, value) == 0) {
                return treeItem;
            }
        }
        return null;
    }

}
