/*
 * Tree-menu pane holding a tree view field, a root item field and a menu field, and receiving
 * update events as a BcUpdateEventHandler. Its inner cell shows each item's toString text and
 * gives only the root item's cell the root context menu. Its inner tree view overrides the click,
 * expand and collapse callbacks. The constructor leaves these fields unset, so nothing is placed
 * in the pane here.
 */
package ext.module.comx.fx;

import ext.base.util.BcUpdateEvent;
import ext.base.util.BcUpdateEventHandler;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.tree.FxTreeCell;
import ext.lib.fx.tree.FxTreeView;

import java.util.List;

import javafx.event.Event;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseEvent;

import ext.module.rdmd.ud5120.fx.Ud5120Menu;

/**
 * 選択パネル(ツリーメニュー)。
 * 
 */
public class ComxMenuTreePane extends FxBorderPane implements BcUpdateEventHandler {

	/**
	 * ツリーパネル(ツリーリスト)
	 */
	InnerTreeView<Object> treeView;

	/**
	 * ルートツリーアイテム
	 */
	TreeItem<Object> rootTreeItem;

	/**
	 * ツリー項目
	 */
	Ud5120Menu ud5120Menu;

	/**
	 * インナーツリーセル。
	 */
	protected class InnerTreeCell extends FxTreeCell<Object> {

		/**
		 * ルート・メニュー
		 */
		ContextMenu root_contextMenu;
		MenuItem root_refreshMenuItem;
		
		/**
		 * スキーマ・メニュー
		 */
		ContextMenu schema_contextMenu;
		MenuItem schema_refreshMenuItem;
		
		/**
		 * コンストラクタ。
		 * 
		 */
		public InnerTreeCell() throws Exception {
			super();
		}
		
		@Override
		public void updateItem( Object item, boolean empty ) {

			//------------------------------------
			//表示項目テキスト 検出
			//------------------------------------
			super.updateItem( item, empty );
			// Empty cells have their text and graphic cleared, because JavaFX reuses cells for
			// different rows while scrolling.
			if ( empty ) {
				super.setText( null );
				super.setGraphic( null );
				return;
			}
			
			// Only the cell that shows the tree's root item is given root_contextMenu.
			if ( this.getTreeItem() == getTreeView().getRoot() ) {
				//ルートツリー項目の場合、ルートのコンテキストメニューを設定
				this.setContextMenu( root_contextMenu );
			}
			
			//表示テキスト設定
			this.setText( this.getItemText() );
		}
		
		/**
		 * ツリー項目数量。
		 * @param first
		 * @param second
		 * @return
		 */
		protected int listCount( List first, List second  ) {
			return 0;
		}
		
		/**
		 * コンテキストメニュー設定。
		 * @param item
		 * @throws Exception
		 */
		@Override
		public void setContextMenu( TreeItem item ) throws Exception {
		}
		
		/**
		 * コンテキストメニューイベントハンドル。
		 * @param event
		 * @throws Exception
		 */
		@Override
		public void contextMenuHandle( Event event ) throws Exception {
		}
		
		@Override
		public String getItemText() {
			// Delegates to getItemText(Object), so a null item gives null text and any other item
			// its toString.
			return this.getItemText( this.getItem() );
		}
		/**
		 * ツリーセル内テキスト。
		 * @return
		 */
		public String getItemText( Object value ) {
			if ( value != null ) {
				return value.toString();
			}
			return null;
		}	
	}
	
	/**
	 * インナーツリーパネル(ツリーリスト)
	 *
	 */
	protected class InnerTreeView<T> extends FxTreeView<T> {
		
		/**
		 * コンストラクタ。
		 * @param item
		 */
		public InnerTreeView( TreeItem<T> item ) {
			super();
		}
		
		/**
		 * ツリーアイテム・クリック処理。
		 */
		@Override
		public void treeItemClicked( MouseEvent mouseevent, TreeItem treeitem, boolean flag ) throws Exception {
		}					

		/**
		 * ツリー展開。
		 */
		@Override
		protected void treeItemExpanded( TreeItem.TreeModificationEvent event ) throws Exception {
		}

		/**
		 * ツリー縮小。
		 */
		@Override
		protected void treeItemCollapsed( TreeItem.TreeModificationEvent event ) throws Exception {
		}
	}
	
	//------------------------------------------------------------
	//コンストラクタ
	//------------------------------------------------------------
	
	public ComxMenuTreePane() throws Exception {
		super();

	}

	//========================================
	//Protected/Private メソッド
	//========================================
	/**
	 * ツリー構築。
	 */
	protected void initRootTreeItem() throws Exception {
	}

	/**
	 * 更新イベントハンドル。
	 */
	@Override
	public void updated( BcUpdateEvent event ) throws Exception {
	}
}
