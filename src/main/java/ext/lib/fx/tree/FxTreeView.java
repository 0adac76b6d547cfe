/*
 * Extends TreeView so that selection changes, mouse clicks, key presses, tree modifications and
 * cell creation are sent to protected hook methods that subclasses override. Each listener wraps
 * its hook in try/catch and passes failures to handleException. Whenever a new root is set, one
 * FileTreeModificationEventHandler is attached to it for expand, collapse and
 * children-modification events. Because TreeItem events travel up to ancestors, the handler on the
 * root also receives events from deeper items. Cells come from createTreeCell, which by default
 * returns an FxTreeCell.
 */
package ext.lib.fx.tree;

import ext.base.log.BcLogUtil;
import ext.lib.swg.SwgUtil;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;

public class FxTreeView<T> extends TreeView {

    /**
     * Compares the exact event type and calls the matching hook; any other type is only logged at
     * debug level.
     */
    protected class FileTreeModificationEventHandler implements EventHandler<TreeItem.TreeModificationEvent<T>> {

        public void handle(TreeItem.TreeModificationEvent<T> ev) {
            if (ev.getEventType() == TreeItem.branchExpandedEvent()) {
                try {
                    treeItemExpanded(ev);
                } catch (Exception ex) {
                    handleException(ex);
                }
            } else if (ev.getEventType() == TreeItem.branchCollapsedEvent()) {
                try {
                    treeItemCollapsed(ev);
                } catch (Exception ex) {
                    handleException(ex);
                }
            } else if (ev.getEventType() == TreeItem.childrenModificationEvent()) {
                try {
                    treeItemChildrenModificated(ev);
                } catch (Exception ex) {
                    handleException(ex);
                }
            } else {
                BcLogUtil.debug(ev);
            }
        }
    }

    /**
     * Mouse, key and selection handlers are fields initialized before the constructor runs init,
     * which installs them; each one sends failures to handleException.
     */
    protected EventHandler<MouseEvent> mouseEventHandler = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent ev) {
            try {
                mouseEventHandle(ev);
            } catch (Exception ex) {
                handleException(ex);
            }
        }
    };

    protected EventHandler keyEventHandler = new EventHandler<KeyEvent>() {
        @Override
        public void handle(KeyEvent ev) {
            try {
                keyEventHandle(ev);
            } catch (Exception ex) {
                handleException(ex);
            }
        }
    };

    /**
     * Fires when the selected item changes; oldTreeItem or newTreeItem is null when nothing was or
     * is selected.
     */
    protected ChangeListener<TreeItem> trrItemChangeListener = new ChangeListener<TreeItem>() {
        public void changed(ObservableValue observable, TreeItem oldTreeItem, TreeItem newTreeItem) {
            try {
                selectionChanged(observable, oldTreeItem, newTreeItem);
            } catch (Exception ex) {
                handleException(ex);
            }

        }
    };

    protected FileTreeModificationEventHandler treeModificationEventHandler = new FileTreeModificationEventHandler();

    /**
     * Both constructors call init, so a subclass override of init runs before that subclass's own
     * field initializers.
     */
    public FxTreeView() {
        init(null);
    }

    public FxTreeView(TreeItem<T> rootTreeItem) {
        super();
        init(rootTreeItem);
        setRoot(rootTreeItem);
    }

    protected void init(TreeItem<T> rootTreeItem) {
        getSelectionModel().selectedItemProperty().addListener(trrItemChangeListener);

        setOnMouseClicked(mouseEventHandler);

        setOnKeyPressed(keyEventHandler);

        rootProperty().addListener(new ChangeListener<TreeItem<T>>() {
            public void changed(ObservableValue<? extends TreeItem<T>> observable, TreeItem<T> oldTreeItem,
                        TreeItem<T> newTreeItem) {
                if (oldTreeItem != null) {
                    oldTreeItem.removeEventHandler(TreeItem.childrenModificationEvent(), treeModificationEventHandler);
                    oldTreeItem.removeEventHandler(TreeItem.branchExpandedEvent(), treeModificationEventHandler);
                    oldTreeItem.removeEventHandler(TreeItem.branchCollapsedEvent(), treeModificationEventHandler);
                }
                // the root may be cleared with setRoot(null)
                if (newTreeItem == null) {
                    return;
                }
                // Handlers are registered only for these three event types, which are the types
                // FileTreeModificationEventHandler dispatches on.
                newTreeItem.addEventHandler(TreeItem.childrenModificationEvent(), treeModificationEventHandler);
                newTreeItem.addEventHandler(TreeItem.branchExpandedEvent(), treeModificationEventHandler);
                newTreeItem.addEventHandler(TreeItem.branchCollapsedEvent(), treeModificationEventHandler);
            }
        });

        // The view calls this factory for each cell it creates. Subclasses customize cells by
        // overriding createTreeCell; if that throws, the failure is reported and null is returned.
        setCellFactory(new Callback<TreeView<T>, TreeCell<T>>() {
            @Override
            public TreeCell<T> call(TreeView<T> treeView) {
                try {
                    return createTreeCell();
                } catch (Exception ex) {
                    handleException(ex);

                }
                return null;
            }
        });

    }

    protected TreeCell<T> createTreeCell() throws Exception {
        return new FxTreeCell<T>();
    }

    /**
     * Empty hooks for subclasses; each receives the event whose type matched in
     * FileTreeModificationEventHandler.
     */
    @SuppressWarnings("unused")
    protected void treeItemExpanded(TreeItem.TreeModificationEvent<T> ev) throws Exception {
    }

    @SuppressWarnings("unused")
    protected void treeItemCollapsed(TreeItem.TreeModificationEvent<T> ev) throws Exception {
    }

    @SuppressWarnings("unused")
    protected void treeItemChildrenModificated(TreeItem.TreeModificationEvent<T> ev) throws Exception {
    }

    /**
     * Override this to react to selection; trrItemChangeListener passes the observable and both
     * items unchanged.
     */
    protected void selectionChanged(ObservableValue observable, TreeItem<T> oldTreeItem, TreeItem<T> newTreeItem)
            throws Exception {

    }

    /**
     * doubleClicked is true only for the primary button with a click count of exactly 2.
     * treeItemClicked is then called once per selected item, so with three items selected one
     * click produces three calls with the same flag.
     */
    protected void mouseEventHandle(MouseEvent ev) throws Exception {
        boolean doubleClicked = false;
        if (ev.getButton().equals(MouseButton.PRIMARY)) {
            doubleClicked = ev.getClickCount() == 2;
        }

        ObservableList<TreeItem> treeItemList = getSelectionModel().getSelectedItems();
        if (treeItemList != null) {
            for (int i = 0; i < treeItemList.size(); i++) {
                TreeItem treeItem = treeItemList.get(i);
                treeItemClicked(ev, treeItem, doubleClicked);
            }
        }

    }

    protected void treeItemClicked(MouseEvent ev, TreeItem treeItem, boolean doubleClicked) throws Exception {

    }

    protected void keyEventHandle(KeyEvent ev) throws Exception {

    }

    /**
     * Every hook failure ends here; the exception and this view go to the handler from
     * SwgUtil.getExceptionHandler().
     */
    protected void handleException(Throwable throwable) {
        SwgUtil.getExceptionHandler().handleException(throwable, this);
    }

}
