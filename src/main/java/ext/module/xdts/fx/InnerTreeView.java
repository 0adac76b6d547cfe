/*
 * Shows one database profile as a JavaFX tree and opens dialogs, data windows and result tabs from
 * its context menus and double clicks. The tree has a schema branch holding table and view
 * branches, plus a custom-query branch and a saved-search branch. setProfile must run first: it
 * stores the profile, word manager and SQL context, then initRootTreeItem builds every branch from
 * lists returned by the schema, custom-query and search stubs. Each branch TreeItem is created
 * once and kept in a field, so cells and click handlers can classify items by comparing them to
 * these fields by identity. Cells register themselves in cellMap so that a right click can rebuild
 * the menu of the cell showing the clicked item.
 */
package ext.module.xdts.fx;

import ext.base.core.BcLangUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcUpdateEvent;
import ext.base.util.BcUpdateEventHandler;
import ext.base.util.BcWords;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.tree.FxTreeCell;
import ext.lib.fx.tree.FxTreeView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.sql.SqlWords;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.lib.sql.query.SqlSelectQuery;
import ext.module.xdts.common.EtcSqlConditionUtil;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsCustomQuery;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XdtsQueryContext;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.stub.XdtsCustomQueryStub;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.module.xdts.stub.XdtsSearchStub;
import ext.module.xdts.swg.XdtsDataViewPanel_FxCondition;
import ext.module.xdts.swg.XdtsDataViewPanel_Swing;
import ext.scf6.fx.Y_JfxOptionTablePane;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;

/**
 * Tree view for one profile. It also receives update events, and an event whose source is an
 * XdtsCustomQuery reloads only the custom-query branch.
 */
class InnerTreeView extends FxTreeView
	implements BcUpdateEventHandler
{
	/**
	 * Owning pane, assigned from outside this class. It must be non-null before any table list is
	 * loaded, because setTableObjectList calls reflesh on it without a check. The context menu
	 * handlers also use its profile, its tabPane1 and its addTable.
	 */
	XdtsProfilePane profilePane;
	XdtsProfile profile;
	/**
	 * Chosen from profile.productId in setProfile. It renders SELECT text and is handed to every
	 * data panel, so it must be set before any menu action or double click.
	 */
	SqlContext sqlContext;
	
	/**
	 * Passed to the constructor and expanded there. The other branch items are created lazily
	 * below it, or below schemaTreeItem for tables and views. All of them are compared by
	 * reference in setContextMenu, contextMenuHandle and treeItemClicked.
	 */
	TreeItem rootTreeItem;
	TreeItem schemaTreeItem;
	TreeItem tableTreeItem;
	TreeItem viewTreeItem;
	TreeItem queryTreeItem;
	TreeItem searchTreeItem;
	
	/**
	 * Last loaded table list. It stays null until the table branch is first filled, and
	 * treeItemExpanded uses that null as its "not yet loaded" test. Menu actions started from the
	 * table branch node use this list as "all tables".
	 */
	List<XdtsSchemaObject> tableObjectList;
	/**
	 * Last loaded view list, null until initViewTree runs. The view branch's drop action uses it
	 * as "all views".
	 */
	List<XdtsSchemaObject> viewObjectList1;
	/**
	 * Last loaded custom-query list. As with the table and view lists, null means the branch has
	 * not been loaded yet.
	 */
	List<XdtsCustomQuery> queryList1;
	List<XdtsTask> taskList1;
	
	/**
	 * Cell used for every row. Each cell owns its own copies of the five context menus.
	 * setContextMenu picks one of them from the current selection, and contextMenuHandle
	 * dispatches a chosen item by comparing the event source with this cell's menu item fields.
	 */
	protected class InnerTreeCell extends FxTreeCell {

		/**
		 * The root node's menu only offers a full reload through initRootTreeItem.
		 */
		ContextMenu root_contextMenu = new ContextMenu();
		MenuItem root_refreshMenuItem = new MenuItem(BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("z_refresh16.gif"));
		
		/**
		 * Menu for the schema branch node: reload tables and views, plus a compare item.
		 */
		ContextMenu schema_contextMenu = new ContextMenu();
		MenuItem schema_refreshMenuItem = new MenuItem(BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("z_refresh16.gif"));
		MenuItem schema_compareMenuItem = new MenuItem("他のスキーマと比較", FxImageHelper.createImageView_icon("java_64x64_01.jpg"));
		
		/**
		 * Menu shared by the table branch node and the table leaves. Handlers tell the two apart
		 * by checking whether getTreeItem() is tableTreeItem.
		 */
		ContextMenu table_contextMenu = new ContextMenu();
		MenuItem table_dataViewSimpleMenuItem = new MenuItem(XdtsWords.getInstance().dataView_SimpleCondtionPain , FxImageHelper.createImageView_icon("table_view_64x64.png"));
		MenuItem table_dataViewSqlMenuItem = new MenuItem(XdtsWords.getInstance().dataView_SqlPain, FxImageHelper.createImageView_icon("table_view_64x64.png"));
		/**
		 * The label is joined from localized words: the delete word followed by the DROP TABLE
		 * keyword in parentheses.
		 */
		MenuItem dropTableMenuItem = new MenuItem(BcWords.getInstance().delete + "(" + SqlWords.getInstance().sql_DROP_TABLE +")", FxImageHelper.createImageView_icon("delete_64x64.png"));
		MenuItem trancateMenuItem = new MenuItem(SqlWords.getInstance().sql_TRUNCATE, FxImageHelper.createImageView_icon("sql_48x48.png"));
		MenuItem tableManipulationMenuItem = new MenuItem(XdtsWords.getInstance().GRANT_REVOKE_etc, FxImageHelper.createImageView_icon("sql_48x48.png"));
		MenuItem createInsertQueryMenuItem = new MenuItem(XdtsWords.getInstance().generateInsertQuery, FxImageHelper.createImageView_icon("sql_48x48.png"));
		MenuItem createCreateTableQueryMenuItem = new MenuItem(XdtsWords.getInstance().generateCreateTableQuery, FxImageHelper.createImageView_icon("sql_48x48.png"));
		MenuItem copyRowsMenuItem = new MenuItem(XdtsWords.getInstance().tableCopy, FxImageHelper.createImageView_icon("z_copy16.gif"));
		MenuItem table_refreshMenuItem = new MenuItem(BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("z_refresh16.gif"));
		
		/**
		 * Menu shared by the view branch node and the view leaves.
		 */
		ContextMenu view_contextMenu = new ContextMenu();
		MenuItem view_dataViewSimpleMenuItem = new MenuItem(XdtsWords.getInstance().dataView_SimpleCondtionPain , FxImageHelper.createImageView_icon("table_view_64x64.png"));
		MenuItem view_dataViewSqlMenuItem = new MenuItem(XdtsWords.getInstance().dataView_SqlPain, FxImageHelper.createImageView_icon("table_view_64x64.png"));
		MenuItem view_dropMenuItem = new MenuItem(BcWords.getInstance().delete + "(" + SqlWords.getInstance().sql_DROP_VIEW +")", FxImageHelper.createImageView_icon("delete_64x64.png"));
		MenuItem view_refreshMenuItem = new MenuItem(BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("z_refresh16.gif"));

		
		/**
		 * Menu shared by the custom-query branch node and its query leaves.
		 */
		ContextMenu query_contextMenu = new ContextMenu();
		MenuItem query_dataViewSqlMenuItem = new MenuItem(XdtsWords.getInstance().dataView_SqlPain, FxImageHelper.createImageView_icon("table_view_64x64.png"));
		MenuItem query_addMenuItem = new MenuItem(BcWords.getInstance().add, FxImageHelper.createImageView_icon("document_add_64x64.png"));
		MenuItem query_editMenuItem = new MenuItem(BcWords.getInstance().edit, FxImageHelper.createImageView_icon("document_edit_64x64.png"));
		MenuItem query_deleteMenuItem = new MenuItem(BcWords.getInstance().delete, FxImageHelper.createImageView_icon("document_delete_64x64.png"));
		MenuItem query_refreshMenuItem = new MenuItem(BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("z_refresh16.gif"));
		MenuItem createDefinitionMenuItem = new MenuItem(XdtsWords.getInstance().cretaeDefinition, FxImageHelper.createImageView_icon("document_64x64.png"));
		/**
		 * Although declared among the query items, this item and createDefinitionMenuItem are
		 * wired to the handler and added to the table menu in the constructor.
		 */
		MenuItem countSizeMenuItem = new MenuItem(XdtsWords.getInstance().サイズ計算, FxImageHelper.createImageView_icon("calculator_64x64.png"));
		MenuItem createModelMenuItem = new MenuItem("モデル作成", FxImageHelper.createImageView_icon("db_01_64x.png"));
		
		/**
		 * Menu for saved-search leaves. The search branch node itself has no menu of its own.
		 */
		ContextMenu search_contextMenu = new ContextMenu();
		MenuItem editSearchMenuItem = new MenuItem("編集", FxImageHelper.createImageView_icon("db_01_64x.png"));
		MenuItem deleteSearchMenuItem = new MenuItem("削除", FxImageHelper.createImageView_icon("db_01_64x.png"));
		
		/*
		 * 選択オブジェクトを分類する為に使用
		 */
		List<String> tableNameList2 = new ArrayList<>();
		/**
		 * These lists are filled by setContextMenu from the current selection: the names of
		 * selected leaves, grouped by their parent branch. The drop and truncate handler reads
		 * them later, so they hold whatever the last menu build found.
		 */
		List<String> viewNameList2 = new ArrayList<>();
		List<String> queryNameList2 = new ArrayList<>();
		List<String> searchNameList2 = new ArrayList<>();
		
		/**
		 * Routes every menu item to the inherited contextMeneEventHandler, which ends in
		 * contextMenuHandle. It then fills each menu in display order, with separators grouping
		 * viewing, modifying and refreshing actions.
		 */
		public InnerTreeCell() throws Exception {
			super();

			{
				root_refreshMenuItem.setOnAction(contextMeneEventHandler);
			}

			{
				schema_refreshMenuItem.setOnAction(contextMeneEventHandler);
				schema_compareMenuItem.setOnAction(contextMeneEventHandler);
			}

			{
				table_dataViewSimpleMenuItem.setOnAction(contextMeneEventHandler);
				table_dataViewSqlMenuItem.setOnAction(contextMeneEventHandler);
				dropTableMenuItem.setOnAction(contextMeneEventHandler);
				trancateMenuItem.setOnAction(contextMeneEventHandler);
				tableManipulationMenuItem.setOnAction(contextMeneEventHandler);
				createInsertQueryMenuItem.setOnAction(contextMeneEventHandler);
				createCreateTableQueryMenuItem.setOnAction(contextMeneEventHandler);
				copyRowsMenuItem.setOnAction(contextMeneEventHandler);
				table_refreshMenuItem.setOnAction(contextMeneEventHandler);
				createDefinitionMenuItem.setOnAction(contextMeneEventHandler);
				countSizeMenuItem.setOnAction(contextMeneEventHandler);
				createModelMenuItem.setOnAction(contextMeneEventHandler);
			}

			{
				view_dataViewSimpleMenuItem.setOnAction(contextMeneEventHandler);
				view_dataViewSqlMenuItem.setOnAction(contextMeneEventHandler);
				view_dropMenuItem.setOnAction(contextMeneEventHandler);
				view_refreshMenuItem.setOnAction(contextMeneEventHandler);
			}

			{
				query_dataViewSqlMenuItem.setOnAction(contextMeneEventHandler);
				query_addMenuItem.setOnAction(contextMeneEventHandler);
				query_editMenuItem.setOnAction(contextMeneEventHandler);
				query_deleteMenuItem.setOnAction(contextMeneEventHandler);
				query_refreshMenuItem.setOnAction(contextMeneEventHandler);
			}

			root_contextMenu.getItems().add(root_refreshMenuItem);

			schema_contextMenu.getItems().add(schema_refreshMenuItem);
			schema_contextMenu.getItems().add(schema_compareMenuItem);

			table_contextMenu.getItems().add(table_dataViewSimpleMenuItem);
			table_contextMenu.getItems().add(table_dataViewSqlMenuItem);
			table_contextMenu.getItems().add(new SeparatorMenuItem());
			table_contextMenu.getItems().add(dropTableMenuItem);
			table_contextMenu.getItems().add(trancateMenuItem);
			table_contextMenu.getItems().add(tableManipulationMenuItem);
			table_contextMenu.getItems().add(createInsertQueryMenuItem);
			table_contextMenu.getItems().add(createCreateTableQueryMenuItem);
			table_contextMenu.getItems().add(copyRowsMenuItem);
			table_contextMenu.getItems().add(new SeparatorMenuItem());
			table_contextMenu.getItems().add(createDefinitionMenuItem);
			table_contextMenu.getItems().add(new SeparatorMenuItem());
			table_contextMenu.getItems().add(table_refreshMenuItem);
			table_contextMenu.getItems().add(countSizeMenuItem);
			table_contextMenu.getItems().add(createModelMenuItem);

			view_contextMenu.getItems().add(view_dataViewSimpleMenuItem);
			view_contextMenu.getItems().add(view_dataViewSqlMenuItem);
			view_contextMenu.getItems().add(new SeparatorMenuItem());
			view_contextMenu.getItems().add(view_dropMenuItem);
			view_contextMenu.getItems().add(new SeparatorMenuItem());
			view_contextMenu.getItems().add(view_refreshMenuItem);

			query_contextMenu.getItems().add(query_dataViewSqlMenuItem);
			query_contextMenu.getItems().add(new SeparatorMenuItem());
			query_contextMenu.getItems().add(query_addMenuItem);
			query_contextMenu.getItems().add(query_editMenuItem);
			query_contextMenu.getItems().add(query_deleteMenuItem);
			query_contextMenu.getItems().add(new SeparatorMenuItem());
			query_contextMenu.getItems().add(query_refreshMenuItem);
			
			
			{
				editSearchMenuItem.setOnAction(contextMeneEventHandler);
				search_contextMenu.getItems().add(editSearchMenuItem);
				deleteSearchMenuItem.setOnAction(contextMeneEventHandler);
				search_contextMenu.getItems().add(deleteSearchMenuItem);
			}
		}
		

		
		@Override
		public void updateItem(Object item, boolean empty) {
			// The superclass updates the cell first, so getTreeItem() below already returns the
			// item this cell now shows.
			super.updateItem(item, empty);

			TreeItem treeItem = getTreeItem();
			if (treeItem != null) {
				// Cells are reused while scrolling, so a later update for the same item replaces
				// the entry. The map therefore points to the last cell that rendered each item,
				// and entries are never removed here.
				cellMap.put(treeItem.hashCode(), this);
			}
		}

		@Override
		public void setContextMenu(TreeItem treeItem) throws Exception {
			super.setContextMenu(treeItem);

			// Items are re-enabled first because a previous call may have disabled them, and the
			// menu items belong to this cell.
			table_dataViewSimpleMenuItem.setDisable(false);
			table_dataViewSqlMenuItem.setDisable(false);
			view_dataViewSimpleMenuItem.setDisable(false);
			view_dataViewSqlMenuItem.setDisable(false);
			query_dataViewSqlMenuItem.setDisable(false);
			query_editMenuItem.setDisable(false);
			query_deleteMenuItem.setDisable(false);
			editSearchMenuItem.setDisable(false);

			// The lists are cleared so names from an earlier selection do not leak into this one.
			tableNameList2.clear();
			viewNameList2.clear();
			queryNameList2.clear();
			searchNameList2.clear();

			// Counts how many selected items are branch nodes (root, schema, tables, views,
			// queries or searches), not leaves.
			int parentCount = 0;
			ObservableList selectedItemsList = getTreeView().getSelectionModel().getSelectedItems();
			BcLogUtil.debug("selectedItemsList.size()=" + selectedItemsList.size());
			for (int i = 0; i < selectedItemsList.size(); i++) {
				TreeItem treeItem2 = (TreeItem) selectedItemsList.get(i);
				BcLogUtil.debug("treeItem2.getValue()=" + treeItem2.getValue());

				// The name is computed for every selected item, but only leaf names are stored
				// below.
				String objectName = getObjectName(treeItem2.getValue());

				if (treeItem2 == rootTreeItem) {
					parentCount++;
				} else if (treeItem2 == schemaTreeItem) {
					parentCount++;
				} else if (treeItem2 == tableTreeItem) {
					parentCount++;
				} else if (treeItem2 == viewTreeItem) {
					parentCount++;
				} else if (treeItem2 == queryTreeItem) {
					parentCount++;
				} else if (treeItem2 == searchTreeItem) {
					parentCount++;
				}

				// Leaves are classified by their parent branch. Items whose parent is the root or
				// the schema node, that is the branch nodes themselves, fall into none of the
				// lists.
				TreeItem parentTreeItem = treeItem2.getParent();
				if (parentTreeItem != null) {
					if (parentTreeItem == tableTreeItem) {
						tableNameList2.add(objectName);
					} else if (parentTreeItem == viewTreeItem) {
						viewNameList2.add(objectName);
					} else if (parentTreeItem == queryTreeItem) {
						queryNameList2.add(objectName);
					} else if (parentTreeItem == searchTreeItem) {
						searchNameList2.add(objectName);
					}
				}
			}

			// When any branch node is selected, the per-object actions are disabled. Their
			// handlers cast getTreeItem().getValue() to a schema object, query or search, and a
			// branch node's value is a label.
			if (parentCount > 0) {
				table_dataViewSimpleMenuItem.setDisable(true);
				table_dataViewSqlMenuItem.setDisable(true);
				view_dataViewSimpleMenuItem.setDisable(true);
				view_dataViewSqlMenuItem.setDisable(true);
				query_dataViewSqlMenuItem.setDisable(true);
				query_editMenuItem.setDisable(true);
				query_deleteMenuItem.setDisable(true);
				editSearchMenuItem.setDisable(true);

				// A menu is set only when exactly one branch node is selected, and it is chosen by
				// this cell's own item. With two branches selected, or with the search branch, no
				// menu is assigned here.
				if (parentCount == 1) {
					if (treeItem == rootTreeItem) {
						setContextMenu(root_contextMenu);
					} else if (treeItem == schemaTreeItem) {
						setContextMenu(schema_contextMenu);
					} else if (treeItem == tableTreeItem) {
						setContextMenu(table_contextMenu);
					} else if (treeItem == viewTreeItem) {
						setContextMenu(view_contextMenu);
					} else if (treeItem == queryTreeItem) {
						setContextMenu(query_contextMenu);
					}
				}
			} else {
				// A leaf menu is set only when all selected leaves are of one kind: each test also
				// requires that no leaf of another kind, saved searches included, is selected. A
				// mixed selection gets no menu, not one left on this reused cell by another item.
				setContextMenu((ContextMenu) null);
				if (tableNameList2.size() > 0 && listCount(viewNameList2, queryNameList2) + searchNameList2.size() <= 0) {
					setContextMenu(table_contextMenu);
				}
				if (viewNameList2.size() > 0 && listCount(tableNameList2, queryNameList2) + searchNameList2.size() <= 0) {
					setContextMenu(view_contextMenu);
				}
				if (queryNameList2.size() > 0 && listCount(tableNameList2, viewNameList2) + searchNameList2.size() <= 0) {
					setContextMenu(query_contextMenu);
				}
				if (searchNameList2.size() > 0 && listCount(tableNameList2, viewNameList2) + queryNameList2.size() <= 0) {
					setContextMenu(search_contextMenu);
				}
			}
		}

		@Override
		public void contextMenuHandle(Event ev) throws Exception {
			super.contextMenuHandle(ev);

			if (ev.getSource() == root_refreshMenuItem) {
				initRootTreeItem();
			} else if (ev.getSource() == schema_refreshMenuItem) {
				initSchemaTreeItem();
			} else if (ev.getSource() == schema_compareMenuItem) {
				XdtsProfileTreeTemp.schemaCompare(profile, this);
			} else if (ev.getSource() == table_refreshMenuItem) {
				// Refresh from the table branch node reloads the whole list. Refresh from a table
				// leaf only asks profilePane to refresh that table by name.
				if (getTreeItem() == tableTreeItem) {
					initTableTree();
				} else {
					XdtsSchemaObject schemaObject = (XdtsSchemaObject) getTreeItem().getValue();
					profilePane.reflesh(schemaObject.name1);
				}
			} else if (ev.getSource() == view_refreshMenuItem) {
				initViewTree();
			} else if (ev.getSource() == query_refreshMenuItem) {
				initQueryTree();
			} else if (ev.getSource() == table_dataViewSimpleMenuItem || ev.getSource() == view_dataViewSimpleMenuItem) {
				// Opens the condition-based data view. It first loads metadata for the table or
				// view, then reads the saved query context and the user setting from files keyed
				// by profile id, dev category and table name.
				XdtsSchemaObject schemaObject = (XdtsSchemaObject) getTreeItem().getValue();
				XdtsProcessCondition processCondition = new XdtsProcessCondition();
				processCondition.profileId = profile.getDataId();
				
				MmdModel mmdModel = XdtsSchemaStub.getInstance().getModelMetaData(profile.getDataId(), schemaObject.name1);
				
				
				String fileName1 =  XdtsPersistence.createFileName(profile.getDataId(), XdtsConstants.Category.dev, mmdModel.tableName, XdtsConstants.FileType.def);
				XdtsQueryContext queryContext = (XdtsQueryContext) XdtsPersistence.readObject(fileName1);
				// readObject returning null means nothing was saved yet, so a query context is
				// built from the metadata instead.
				if (queryContext == null) {
					queryContext = XdtsContextToFx.createQueryContext(sqlContext, mmdModel);
				}

				String fileName2 =  XdtsPersistence.createFileName(profile.getDataId(), XdtsConstants.Category.dev, mmdModel.tableName, XdtsConstants.FileType.user);
				XdtsUserSetting userSetting = (XdtsUserSetting) XdtsPersistence.readObject(fileName2);
				if (userSetting == null) {
					userSetting = new XdtsUserSetting();
				}

				XdtsDataViewPanel_FxCondition dataViewPanel = new XdtsDataViewPanel_FxCondition();
				dataViewPanel.setTitle(profile.name + ":" +  schemaObject.name1);
				// The connection data, with null as the third argument, is set before the query
				// context and user setting are passed in.
				dataViewPanel.setData(profile.getDataId(), sqlContext, null);
				dataViewPanel.setData(queryContext, userSetting, true);
				dataViewPanel.showAsFrame();
			} else if (ev.getSource() == table_dataViewSqlMenuItem || ev.getSource() == view_dataViewSqlMenuItem) {
				// Opens the SQL data view. A SELECT for the object is built from its metadata and
				// rendered to text by sqlContext, then wrapped in an XdtsCustomQuery that is never
				// stored.
				XdtsSchemaObject schemaObject = (XdtsSchemaObject) getTreeItem().getValue();

				MmdModel mmdModel = XdtsSchemaStub.getInstance().getModelMetaData(profile.getDataId(), schemaObject.name1);
				SqlSelectQuery selectQuery = EtcSqlConditionUtil.createSelectQuery(sqlContext, mmdModel);

				XdtsCustomQuery customQuery = new XdtsCustomQuery();
				customQuery.query = sqlContext.buildSelectQuery(selectQuery).toString();

				XdtsProcessCondition processCondition = new XdtsProcessCondition();
				processCondition.profileId = profile.getDataId();

				XdtsDataViewPanel_Swing dataViewPanel = new XdtsDataViewPanel_Swing(sqlContext, processCondition);
				dataViewPanel.setData(null, customQuery);
				dataViewPanel.setTitle(XdtsWords.getInstance().dataView + ":" + schemaObject.name1);

				// The frame opens at this window's top-left corner; the double coordinates are
				// truncated to int.
				dataViewPanel.showAsFrame((int) this.getScene().getWindow().getX(), (int) this.getScene().getWindow().getY());
			} else if (ev.getSource() == query_dataViewSqlMenuItem) {
				// A query leaf already holds its XdtsCustomQuery, so its stored SQL is shown
				// directly with no metadata lookup.
				XdtsCustomQuery customQuery = (XdtsCustomQuery) getTreeItem().getValue();

				XdtsProcessCondition processCondition = new XdtsProcessCondition();
				processCondition.profileId = profile.getDataId();

				XdtsDataViewPanel_Swing dataViewPanel = new XdtsDataViewPanel_Swing(sqlContext, processCondition);
				dataViewPanel.setData(null, customQuery);
				dataViewPanel.setTitle(XdtsWords.getInstance().dataView + ":" +  customQuery.name);

				dataViewPanel.showAsFrame((int) this.getScene().getWindow().getX(), (int) this.getScene().getWindow().getY());
			} else if (ev.getSource() == dropTableMenuItem || ev.getSource() == trancateMenuItem || ev.getSource() == view_dropMenuItem) {
				/*
				 * テーブル・ビュー削除クエリー
				 */
				List<XdtsSchemaObject> schemaObjectList = null;
				// The statement templates keep ${tableName} and ${viewName} as literal text. They
				// are placed into the condition pane's editor below.
				String query = null;
				{
					// From the view branch node every loaded view is used. From leaves, the names
					// gathered by setContextMenu become schema objects with type 1 for tables and
					// 2 for views, the same codes initTableTree and initViewTree use. From the
					// table branch node the list stays null.
					if (getTreeItem() == tableTreeItem) {// 全テーブルを選択
					} else if (getTreeItem() == viewTreeItem) {// 全ビューを選択
						schemaObjectList = viewObjectList1;
					} else {
						if (ev.getSource() == dropTableMenuItem) {
							schemaObjectList = XdtsUtil.toSchemaObjectList(tableNameList2, 1, true);
						} else if (ev.getSource() == trancateMenuItem) {
							schemaObjectList = XdtsUtil.toSchemaObjectList(tableNameList2, 1, true);
						} else if (ev.getSource() == view_dropMenuItem) {
							schemaObjectList = XdtsUtil.toSchemaObjectList(viewNameList2, 2, true);
						}
					}

					// The template depends only on which item fired, not on which rows are
					// selected.
					if (ev.getSource() == dropTableMenuItem) {
						query = "DROP TABLE ${tableName}" + BcStringUtil.SEMICOLON_STR;
					} else if (ev.getSource() == trancateMenuItem) {
						query = "TRUNCATE ${tableName}" + BcStringUtil.SEMICOLON_STR;
					} else if (ev.getSource() == view_dropMenuItem) {
						query = "DROP VIEW ${viewName}" + BcStringUtil.SEMICOLON_STR;
					}
				}

				XdtsTransferPane transferPane = new XdtsTransferPane();
				// The second argument differs per action. It is 3 for drop, truncate and table
				// manipulation, 4 for row copy, 1 for the INSERT query and 2 for the CREATE TABLE
				// query.
				transferPane.setProfile(profilePane.profile, 3);
				transferPane.tableSelectionPane.setSchemaObjectList(schemaObjectList);

				// The cast assumes that mode 3 gives an XdtsUpdateQueryConditionPane; any other
				// pane type throws ClassCastException.
				XdtsUpdateQueryConditionPane updateQueryConditionPane = (XdtsUpdateQueryConditionPane) transferPane.conditionPane;
				if (!BcStringUtil.isEmpty(query)) {
					updateQueryConditionPane.queryEditPane.textArea.setText(query);
				}

				// When the pane fires its action, the whole tree is reloaded so it shows the
				// objects as they are after the statements ran.
				transferPane.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						try {
							initRootTreeItem();
						} catch (Exception e) {
							handleException(e);
						}
					}
				});
				transferPane.show(this.getScene().getWindow());
			} else if (ev.getSource() == tableManipulationMenuItem) {
				/*
				 * テーブル操作クエリー
				 */
				List<XdtsSchemaObject> schemaObjectList = null;
				{
					// Only this cell's table is passed, even if more tables are selected. From the
					// table branch node the list stays null.
					if (getTreeItem() == tableTreeItem) {// 全テーブルを選択
					} else {
						XdtsSchemaObject schemaObject = (XdtsSchemaObject) getTreeItem().getValue();
						schemaObjectList = XdtsUtil.toSchemaObjectList(1, true, schemaObject.name1);
					}
				}

				XdtsTransferPane transferPane = new XdtsTransferPane();
				transferPane.setProfile(profilePane.profile, 3);
				transferPane.tableSelectionPane.setSchemaObjectList(schemaObjectList);

				transferPane.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						try {
							initRootTreeItem();
						} catch (Exception e) {
							handleException(e);
						}
					}
				});
				transferPane.show(this.getScene().getWindow());
			} else if (ev.getSource() == copyRowsMenuItem) {
				/*
				 * テーブル行コピークエリー
				 */
				List<XdtsSchemaObject> schemaObjectList = null;
				{
					// From the table branch node the row copy covers every loaded table; otherwise
					// it covers only this cell's table.
					if (getTreeItem() == tableTreeItem) {// 全テーブルを選択
						schemaObjectList = tableObjectList;
					} else {
						XdtsSchemaObject schemaObject = (XdtsSchemaObject) getTreeItem().getValue();
						schemaObjectList = XdtsUtil.toSchemaObjectList(1, true, schemaObject.name1);
					}
				}

				XdtsTransferPane transferPane = new XdtsTransferPane();
				transferPane.setProfile(profilePane.profile, 4);
				transferPane.tableSelectionPane.setSchemaObjectList(schemaObjectList);

				transferPane.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						try {
							initRootTreeItem();
						} catch (Exception e) {
							handleException(e);
						}
					}
				});
				transferPane.show(this.getScene().getWindow());
			} else if (ev.getSource() == createInsertQueryMenuItem) {
				/*
				 * テーブルINSERTクエリー作成
				 */
				List<XdtsSchemaObject> schemaObjectList = null;
				{
					// The same selection rule as the row copy: all loaded tables from the branch
					// node, else this cell's table.
					if (getTreeItem() == tableTreeItem) {// 全テーブルを選択
						schemaObjectList = tableObjectList;
					} else {
						XdtsSchemaObject schemaObject = (XdtsSchemaObject) getTreeItem().getValue();
						schemaObjectList = XdtsUtil.toSchemaObjectList(1, true, schemaObject.name1);
					}
				}

				XdtsTransferPane transferPane = new XdtsTransferPane();
				transferPane.setProfile(profilePane.profile, 1);
				transferPane.tableSelectionPane.setSchemaObjectList(schemaObjectList);

				transferPane.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						try {
							initRootTreeItem();
						} catch (Exception e) {
							handleException(e);
						}
					}
				});
				transferPane.show(this.getScene().getWindow());
			} else if (ev.getSource() == createCreateTableQueryMenuItem) {
				/*
				 * CREATE TABLEクエリー作成
				 */
				List<XdtsSchemaObject> schemaObjectList = null;
				{
					// The same selection rule again, and the pane is opened in mode 2.
					if (getTreeItem() == tableTreeItem) {// 全テーブルを選択
						schemaObjectList = tableObjectList;
					} else {
						XdtsSchemaObject schemaObject = (XdtsSchemaObject) getTreeItem().getValue();
						schemaObjectList = XdtsUtil.toSchemaObjectList(1, true, schemaObject.name1);
					}
				}

				XdtsTransferPane transferPane = new XdtsTransferPane();
				transferPane.setProfile(profilePane.profile, 2);
				transferPane.tableSelectionPane.setSchemaObjectList(schemaObjectList);

				transferPane.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						try {
							initRootTreeItem();
						} catch (Exception e) {
							handleException(e);
						}
					}
				});
				transferPane.show(this.getScene().getWindow());
			} else if (ev.getSource() == query_addMenuItem) {
				// Opens the query editor with the profile id and -1, and passes this view, which
				// handles update events. The branch is then reloaded as soon as show2 returns.
				XdtsCustomQueryPane.show2(profile.getDataId(), -1, InnerTreeView.this);
				initQueryTree();
			} else if (ev.getSource() == query_editMenuItem) {
				XdtsCustomQuery customQuery = (XdtsCustomQuery) getTreeItem().getValue();
				// Edit passes -1 in place of the profile id and the query's own id, the reverse of
				// the add call.
				XdtsCustomQueryPane.show2(-1, customQuery.getDataId(), InnerTreeView.this);
				initQueryTree();
			} else if (ev.getSource() == query_deleteMenuItem) {
				XdtsCustomQuery customQuery = (XdtsCustomQuery) getTreeItem().getValue();
				// The branch is reloaded after delete returns, so a removed query disappears from
				// the tree.
				XdtsCustomQueryPane.delete(this.getScene().getWindow(), customQuery);
				initQueryTree();
			} else if (ev.getSource() == createDefinitionMenuItem) {
				/*
				 * テーブル定義作成
				 */
				List<XdtsSchemaObject> schemaObjectList = null;
				{
					// Definitions cover every loaded table from the branch node, or only this
					// cell's table from a leaf.
					if (getTreeItem() == tableTreeItem) {// 全テーブルを選択
						schemaObjectList = tableObjectList;
					} else {
						XdtsSchemaObject schemaObject = (XdtsSchemaObject) getTreeItem().getValue();
						schemaObjectList = XdtsUtil.toSchemaObjectList(1, true, schemaObject.name1);
					}
				}

				// The definition pane takes the profile directly rather than the owning pane's
				// profile.
				XdtsDefinitionIndicationPane definitionPane = new XdtsDefinitionIndicationPane(profile);
				definitionPane.setSchemaObjectList(schemaObjectList);

				definitionPane.show(this.getScene().getWindow());
			} else if (ev.getSource() == countSizeMenuItem) {
				/*
				 * テーブルのサイズをカウント
				 */
				List<XdtsSchemaObject> schemaObjectList = null;
				{
					// The size count covers every loaded table from the branch node, or only this
					// cell's table from a leaf.
					if (getTreeItem() == tableTreeItem) {// 全テーブルを選択
						schemaObjectList = tableObjectList;
					} else {
						XdtsSchemaObject schemaObject = (XdtsSchemaObject) getTreeItem().getValue();
						schemaObjectList = XdtsUtil.toSchemaObjectList(1, true, schemaObject.name1);
					}
				}

				/*
				 * テーブルのサイズをカウント
				 */
				BcTableModel tableModel = XdtsSchemaStub.getInstance().countSize(profile.getDataId(), schemaObjectList, this.getScene().getWindow());
				BcLogUtil.debug("tableModel.getRowCount()=" + tableModel.getRowCount());
				// The stub's result model is shown by building FX columns from its column model
				// and rows from the model itself. The result appears as a new closable tab in
				// profilePane.tabPane1, not in a separate window.
				FxTableView tableView = new FxTableView();
				FxTableUtil.createColumn(tableModel.getTableColumnModel(), tableView, null);
				FxTableRowList tableRowList = new FxTableRowList(tableModel);
				tableView.setItems(tableRowList);

				Y_JfxOptionTablePane optionTablePane = new Y_JfxOptionTablePane();
				optionTablePane.setTableView(tableView);
				optionTablePane.setTableColumnModel(tableModel.getTableColumnModel());
				optionTablePane.setMainContent(tableView);

				Tab tab1 = new Tab();
				tab1.setText("レコード数・サイズ");
				tab1.setContent(optionTablePane);
				tab1.closableProperty().set(true);

				profilePane.tabPane1.getTabs().add(tab1);

			} else if (ev.getSource() == createModelMenuItem) {
				// Hands the profile and all loaded tables to modelCreateTest.
				XdtsProfileTreeTemp.modelCreateTest(profile, tableObjectList);
			} else if (ev.getSource() == editSearchMenuItem) {
				XdtsQueryContext queryContext1 = (XdtsQueryContext) getTreeItem().getValue();

				// The stored entity is fetched by id and edited, rather than the copy held in the
				// tree.
				XdtsQueryContext queryContext2 = XdtsSearchStub.getInstance().getEntity(queryContext1.getDataId());
				Y_SearchConditionEditPane searchConditionEditPane = new Y_SearchConditionEditPane();
				searchConditionEditPane.open(queryContext2);
				
			} else if (ev.getSource() == deleteSearchMenuItem) {
				XdtsQueryContext queryContext1 = (XdtsQueryContext) getTreeItem().getValue();
				// The stored entity is deleted, then the search branch is rebuilt by searchTree.
				XdtsSearchStub.getInstance().deleteEntity(queryContext1.getDataId());
				searchTree();

			}
		}
		
		@Override
		public String getItemText() {
			Object item = getTreeItem().getValue();
			String itemText = getItemText(item);
			return itemText;

		}

		public String getItemText(Object item) {
			String itemText = null;

			// Schema objects get their logical name appended through wordManager, which setProfile
			// must have set. All other values use their plain name.
			if (XdtsSchemaObject.class.isInstance(item)) {
				XdtsSchemaObject schemaObject = (XdtsSchemaObject) item;
				itemText = XdtsUtil.apendLogicalName(wordManager, schemaObject.name1);
			} else {
				itemText = getObjectName(item);
			}

			return itemText;
		}

		/**
		 * Maps each value type to its name field. Branch nodes hold String labels and fall to the
		 * last case, which reads this cell's own item rather than the argument.
		 */
		public String getObjectName(Object item) {
			String objectName = null;

			if (XdtsSchemaObject.class.isInstance(item)) {
				XdtsSchemaObject schemaObject = (XdtsSchemaObject) item;
				objectName = schemaObject.name1;
			} else if (XdtsCustomQuery.class.isInstance(item)) {
				XdtsCustomQuery customQuery = (XdtsCustomQuery) item;
				objectName = customQuery.name;
			} else if (XdtsTask.class.isInstance(item)) {
				XdtsTask task = (XdtsTask) item;
				objectName = task.name;
			} else if (XdtsQueryContext.class.isInstance(item)) {
				XdtsQueryContext queryContext = (XdtsQueryContext) item;
				objectName = queryContext.name;
			}else {
				objectName = BcStringUtil.toStringNotNull(this.getItem());
			}

			return objectName;
		}

		/**
		 * Sums the sizes of two lists. For example, 0 views and 2 queries give 2, so the table
		 * menu is not chosen for that selection.
		 */
		protected int listCount(List list1, List list2) {
			int cnt = list1.size();
			cnt += list2.size();
			return cnt;
		}
	}
	
	/**
	 * Maps each tree item's hashCode to the cell that last rendered it. Cells fill it in
	 * updateItem, and treeItemClicked reads it on a non-primary click.
	 */
	Map<Integer, FxTreeCell> cellMap = new HashMap<Integer, FxTreeCell>();
	/**
	 * Source of logical names for table and view labels. It is set in setProfile.
	 */
	DtsWordManager wordManager;
	
	/**
	 * Multiple selection is what lets the drop and truncate actions act on several leaves at once.
	 * If a cell cannot be built, the factory reports the exception and returns null.
	 */
	public InnerTreeView(TreeItem rootTreeItem) {
		super(rootTreeItem);
		this.rootTreeItem = rootTreeItem;

		getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		setEditable(false);

		setCellFactory(new Callback<TreeView<Object>, TreeCell<Object>>() {
			@Override
			public TreeCell<Object> call(TreeView<Object> treeView) {
				try {
					return new InnerTreeCell();
				} catch (Exception e) {
					handleException(e);
					return null;
				}
			}

		});

		rootTreeItem.setExpanded(true);
	}
	
	@Override
	public void updated(BcUpdateEvent updateEvent) throws Exception {
		if (BcLangUtil.isAssignableFrom(XdtsCustomQuery.class, updateEvent.getSource())) {
			initQueryTree();
		}
	}

	@Override
	public void treeItemClicked(MouseEvent ev, TreeItem treeItem, boolean doubleClicked) throws Exception {
		super.treeItemClicked(ev, treeItem, doubleClicked);

		if (ev.getButton().equals(MouseButton.PRIMARY)) {

			TreeItem parentTreeItem = treeItem.getParent();
			if (parentTreeItem == null) {
			} else if (parentTreeItem == tableTreeItem && doubleClicked) {
				XdtsSchemaObject schemaObject = (XdtsSchemaObject) treeItem.getValue();

				// A double-clicked table is added to the owning pane by name, with -1 as the
				// second argument.
				profilePane.addTable(schemaObject.name1, -1);
			} else if (parentTreeItem == viewTreeItem && doubleClicked) {
			} else if (parentTreeItem == queryTreeItem && doubleClicked) {
				XdtsCustomQuery customQuery = (XdtsCustomQuery) treeItem.getValue();

				XdtsProcessCondition processCondition = new XdtsProcessCondition();
				processCondition.profileId = profile.getDataId();

				// Same as the SQL data view from the query menu, except that the title starts with
				// the profile name.
				XdtsDataViewPanel_Swing dataViewPanel = new XdtsDataViewPanel_Swing(sqlContext, processCondition);
				dataViewPanel.setData(null, customQuery);
				dataViewPanel.setTitle(profile.name + ":" + customQuery.name);

				dataViewPanel.showAsFrame((int) this.getScene().getWindow().getX(), (int) this.getScene().getWindow().getY());
			} else if (parentTreeItem == searchTreeItem && doubleClicked) {
				XdtsQueryContext queryContext1 = (XdtsQueryContext) treeItem.getValue();
				// The stored search is reloaded by id before it is shown. It is shown with a fresh
				// user setting and false as the last flag, where the menu path for tables passes
				// true.
				XdtsQueryContext queryContext2 = XdtsSearchStub.getInstance().getEntity(queryContext1.getDataId());
				
				XdtsDataViewPanel_FxCondition dataViewPanel = new XdtsDataViewPanel_FxCondition();
				dataViewPanel.setTitle(queryContext2.name);
				dataViewPanel.setData(profile.getDataId(), sqlContext, null);
				dataViewPanel.setData(queryContext2, new XdtsUserSetting(), false);
				dataViewPanel.showAsFrame();
			}
		} else {
			try {
				// No entry means no cell has rendered this item yet, so no menu is rebuilt.
				FxTreeCell treeCell = cellMap.get(treeItem.hashCode());
				if (treeCell != null) {
					treeCell.setContextMenu(treeItem);
				}
			} catch (Exception e) {
				handleException(e);
			}

		}
	}

	@Override
	protected void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception {
		super.treeItemExpanded(ev);

		TreeItem treeItem = ev.getTreeItem();

		if (tableTreeItem != null && treeItem == tableTreeItem) {
			if (tableObjectList == null) {
				initTableTree();
			}
		} else if (viewTreeItem != null && treeItem == viewTreeItem) {
			if (viewObjectList1 == null) {
				initViewTree();
			}
		} else if (queryTreeItem != null && treeItem == queryTreeItem) {
			if (queryList1 == null) {
				initQueryTree();
			}
		}
	}

	@Override
	protected void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception {
		ev.getTreeItem();
	}

	/**
	 * Entry point that must precede any other use. It sets the fields that every loader and
	 * handler reads, then builds the tree.
	 */
	public void setProfile(XdtsProfile profile, DtsWordManager wordManager) throws Exception {
		this.profile = profile;
		this.wordManager = wordManager;
		
		sqlContext = SqlContextFactory.getSqlContext(profile.productId);
		
		initRootTreeItem();
	}

	/**
	 * On the first call the branches are appended to the root in this order: schema, custom
	 * queries, searches. Later calls reuse the same branch items and only reload their children.
	 */
	protected void initRootTreeItem() throws Exception {
		initSchemaTreeItem();
		initQueryTree();
		
		searchTree();
	}

	protected void initSchemaTreeItem() throws Exception {
		// Created and expanded only once. The tables and views below it are reloaded on every
		// call.
		if (schemaTreeItem == null) {
			schemaTreeItem = new TreeItem();
			schemaTreeItem.setValue(SqlWords.getInstance().schema);
			schemaTreeItem.setGraphic(FxImageHelper.createImageView_icon("tables_01_32x.png"));
			rootTreeItem.getChildren().add(schemaTreeItem);
			schemaTreeItem.setExpanded(true);
		}

		initTableTree();

		initViewTree();
	}

	protected void initTableTree() throws Exception {
		if (tableTreeItem == null) {
			tableTreeItem = new TreeItem();
			tableTreeItem.setValue(BcWords.getInstance().table);
			tableTreeItem.setGraphic(FxImageHelper.createImageView_icon("tables_01_32x.png"));
			schemaTreeItem.getChildren().add(tableTreeItem);
		}

		List<String> tableNameList = XdtsSchemaStub.getInstance().getTableNameList(profile.getDataId());
		// Type code 1 marks tables; initViewTree uses 2 for views.
		List<XdtsSchemaObject> tableObjectList = XdtsUtil.toSchemaObjectList(tableNameList, 1, true);

		setTableObjectList(tableObjectList);
	}

	/**
	 * Stores the list first, so treeItemExpanded sees it as loaded, then replaces all leaves and
	 * rewrites the label. For example, 12 tables give the table word followed by "(12)". It ends
	 * by calling profilePane.reflesh().
	 */
	protected void setTableObjectList(List<XdtsSchemaObject> tableObjectList) throws Exception {
		this.tableObjectList = tableObjectList;

		tableTreeItem.isExpanded();

		tableTreeItem.getChildren().clear();

		List<TreeItem<Object>> treeItemList = new ArrayList<>();
		for (int i = 0; i < tableObjectList.size(); i++) {
			XdtsSchemaObject tableObject = tableObjectList.get(i);

			TreeItem<Object> treeItem = new TreeItem(tableObject, FxImageHelper.createImageView_icon("table_01_32x.png"));
			treeItemList.add(treeItem);
		}

		// The leaves are added in one addAll call rather than one by one.
		tableTreeItem.getChildren().addAll(treeItemList);
		tableTreeItem.setValue(BcWords.getInstance().table + "(" + tableObjectList.size() + ")");

		profilePane.reflesh();
	}

	protected void initViewTree() throws Exception {
		// Created once under schemaTreeItem, so initSchemaTreeItem must have created that node
		// first.
		if (viewTreeItem == null) {
			viewTreeItem = new TreeItem();
			viewTreeItem.setValue(SqlWords.getInstance().view);
			viewTreeItem.setGraphic(FxImageHelper.createImageView_icon("tables_01_32x.png"));
			schemaTreeItem.getChildren().add(viewTreeItem);
		}

		List<String> viewNameList = XdtsSchemaStub.getInstance().getViewNameList(profile.getDataId());
		List<XdtsSchemaObject> viewObjectList = XdtsUtil.toSchemaObjectList(viewNameList, 2, true);

		setViewObjectList(viewObjectList);
	}

	/**
	 * Same pattern as setTableObjectList, but it does not call profilePane.
	 */
	protected void setViewObjectList(List<XdtsSchemaObject> viewObjectList) throws Exception {
		viewObjectList1 = viewObjectList;

		viewTreeItem.getChildren().clear();

		List<TreeItem<Object>> treeItemList = new ArrayList<>();
		for (int i = 0; i < viewObjectList.size(); i++) {
			XdtsSchemaObject viewObject = viewObjectList.get(i);

			TreeItem<Object> treeItem = new TreeItem(viewObject, FxImageHelper.createImageView_icon("table_01_32x.png"));
			treeItemList.add(treeItem);
		}

		viewTreeItem.getChildren().addAll(treeItemList);
		viewTreeItem.setValue(SqlWords.getInstance().view + "(" + viewObjectList.size() + ")");
	}


	/*
	 * ユーザー定義クエリー
	 */
	protected void initQueryTree() throws Exception {

		// The query branch is created without a value; its label is first set by setQueryList.
		if (queryTreeItem == null) {
			queryTreeItem = new TreeItem();
			queryTreeItem.setGraphic(FxImageHelper.createImageView_icon("sql_48x48.png"));
			rootTreeItem.getChildren().add(queryTreeItem);
		}

		List<XdtsCustomQuery> queryList = XdtsCustomQueryStub.getInstance().getCustomQueryList(profile.getDataId());

		setQueryList(queryList);

	}

	/**
	 * Replaces all query leaves and sets the label to the custom-query word plus the count in
	 * parentheses.
	 */
	protected void setQueryList(List<XdtsCustomQuery> queryList) throws Exception {
		queryList1 = queryList;

		queryTreeItem.getChildren().clear();

		List<TreeItem<Object>> treeItemList = new ArrayList<>();
		for (int i = 0; i < queryList.size(); i++) {
			XdtsCustomQuery customQuery = queryList.get(i);

			TreeItem<Object> treeItem = new TreeItem(customQuery, FxImageHelper.createImageView_icon("sql_48x48.png"));
			treeItemList.add(treeItem);
		}

		queryTreeItem.getChildren().addAll(treeItemList);
		queryTreeItem.setValue(XdtsWords.getInstance().customQuery + "(" + queryList.size() + ")");
	}
	
	
	/**
	 * Rebuilds the saved-search branch. Unlike the other loaders, getList1 takes no profile id.
	 */
	protected void searchTree() throws Exception {

		if (searchTreeItem == null) {
			searchTreeItem = new TreeItem();
			searchTreeItem.setGraphic(FxImageHelper.createImageView_icon("sql_48x48.png"));
			rootTreeItem.getChildren().add(searchTreeItem);
		}

		List<XdtsQueryContext> list1 = XdtsSearchStub.getInstance().getList1();

		searchTreeItem.getChildren().clear();

		List<TreeItem<Object>> treeItemList = new ArrayList<>();
		for (XdtsQueryContext queryContext : list1) {
			
			BcLogUtil.debug("queryContext.name=" + queryContext.name);
			
			TreeItem<Object> treeItem = new TreeItem(queryContext, FxImageHelper.createImageView_icon("sql_48x48.png"));
			treeItemList.add(treeItem);
		}

		searchTreeItem.getChildren().addAll(treeItemList);
		// The count is taken from the built item list, which has one entry per loaded search.
		searchTreeItem.setValue("検索" + "(" + treeItemList.size() + ")");
	}
}
