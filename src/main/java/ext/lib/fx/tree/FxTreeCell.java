/*
 * Tree cell base class used by FxTreeView. A cell shows getItemText() (the item's toString by
 * default). Just before a context menu is shown, setContextMenu(TreeItem) is called with the cell's
 * item so subclasses can pick or prepare the menu; menu items given contextMeneEventHandler reach
 * contextMenuHandle. Hook failures go to handleException.
 */
package ext.lib.fx.tree;

import ext.lib.swg.SwgUtil;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.input.ContextMenuEvent;

public class FxTreeCell<T> extends TreeCell<T> {

	/**
	 * Set on context menu items (setOnAction); routes them to contextMenuHandle.
	 */
	@SuppressWarnings("rawtypes")
	protected EventHandler contextMeneEventHandler = new EventHandler<Event>() {
		@Override
		public void handle(Event ev) {
			try {
				contextMenuHandle(ev);
			} catch (Exception ex) {
				handleException(ex);
			}
		}
	};

	public FxTreeCell() {
		super();
		// A filter runs before the control's own handler that shows the context menu.
		addEventFilter(ContextMenuEvent.CONTEXT_MENU_REQUESTED, new EventHandler<ContextMenuEvent>() {
			@Override
			public void handle(ContextMenuEvent ev) {
				try {
					setContextMenu(getTreeItem());
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
	}

	@Override
	public void updateItem(T item, boolean empty) {
		super.updateItem(item, empty);
		if (empty) {
			setText(null);
			setGraphic(null);
			return;
		}
		setText(getItemText());
		TreeItem<T> treeItem = getTreeItem();
		setGraphic(treeItem == null ? null : treeItem.getGraphic());
	}

	public String getItemText() {
		T item = getItem();
		return item == null ? null : item.toString();
	}

	/**
	 * Empty hook called before the context menu of the cell showing treeItem appears.
	 */
	@SuppressWarnings("rawtypes")
	public void setContextMenu(TreeItem treeItem) throws Exception {
	}

	/**
	 * Empty hook for the actions of menu items given contextMeneEventHandler.
	 */
	public void contextMenuHandle(Event ev) throws Exception {
	}

	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}
}
