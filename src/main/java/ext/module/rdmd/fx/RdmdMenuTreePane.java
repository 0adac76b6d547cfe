/*
 * JavaFX pane with a menu tree. Ud5120Menu and Ud716Menu fill the root, and double-clicked
 * ScfMenuContext entries go to both. The constructor builds the root item, the tree view
 * and the cell factory once; initRootTreeItem builds only while the root is null. Each cell shows
 * ScfMenuContext values by their menu name and carries its own context menus with refresh items.
 */
package ext.module.rdmd.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcUpdateEvent;
import ext.base.util.BcUpdateEventHandler;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.tree.FxTreeCell;
import ext.lib.fx.tree.FxTreeView;
import ext.lib.fx.util.FxImageHelper;
import ext.module.rdmd.ud5120.fx.Ud5120Menu;
import ext.module.rdmd.ud716.fx.Ud716Menu;
import ext.scf4.model.ScfMenuContext;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.util.Callback;

public class RdmdMenuTreePane extends FxBorderPane implements BcUpdateEventHandler{

  InnerTreeView<Object> treeView;
  TreeItem<Object> rootTreeItem;
  
  Ud5120Menu ud5120Menu = new Ud5120Menu();
  Ud716Menu ud716Menu = new Ud716Menu();
  
  public RdmdMenuTreePane() throws Exception{
    initRootTreeItem();
  }
  
  @SuppressWarnings("unchecked")
  protected void initRootTreeItem() throws Exception{
    // Because of this guard, later calls, such as the root refresh action, leave the existing tree
    // unchanged.
    if ( rootTreeItem == null ){
      rootTreeItem = new TreeItem<Object>();
      
      rootTreeItem.setValue( BcWords.getInstance().menu );
      rootTreeItem.setGraphic(FxImageHelper.createImageView_icon("db_01_64x.png"));
      // Both menus hang their entries under the root and receive double-click selections below.
      ud5120Menu.setMenuItem(rootTreeItem);
      ud716Menu.setMenuItem(rootTreeItem);
      treeView = new InnerTreeView<Object>(rootTreeItem);
      // Multiple selection lets setContextMenu see several selected items at once.
      treeView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
      rootTreeItem.setExpanded(true);
      
      treeView.setEditable(false);
      
      treeView.setCellFactory(new Callback<TreeView<Object>, TreeCell<Object>>(){
        @Override
        public TreeCell<Object> call(TreeView<Object> treeView) {
          // If the cell constructor throws, the error goes to handleException and null is returned
          // instead of a cell.
          try {
            return new InnerTreeCell();
          }catch(Exception ex){
            handleException(ex);
            return null;
          }
        }
      });

      setCenter(treeView);
    }
  }
  
  @Override
  public void updated(BcUpdateEvent updateEvent) throws Exception {
  }
  
  
  protected class InnerTreeView<T> extends FxTreeView<T>{

    public InnerTreeView(TreeItem<T> rootTreeItem) {
      super(rootTreeItem);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void treeItemClicked(MouseEvent ev, TreeItem treeItem, boolean doubleClicked) throws Exception {
      super.treeItemClicked(ev, treeItem, doubleClicked);
      // The super call runs for every click, but only a primary-button double click on an
      // ScfMenuContext value is passed to the menus.
      if ( ev.getButton().equals( MouseButton.PRIMARY ) && doubleClicked ){
        if ( treeItem.getValue() instanceof ScfMenuContext){
          ScfMenuContext menuContext = (ScfMenuContext)treeItem.getValue();
          
          // Each menu receives the same context for both arguments, and both menus receive it.
          ud5120Menu.menuSelected(menuContext, menuContext);
          ud716Menu.menuSelected(menuContext, menuContext);
        }
      }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception{
      super.treeItemExpanded(ev);
      ev.getTreeItem();
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception{
      ev.getTreeItem();
    }
    

  }
  
  protected class InnerTreeCell extends FxTreeCell<Object>{
    
    /**
     * Each cell builds its own root and schema context menus, each holding one refresh item.
     */
    ContextMenu root_contextMenu = new ContextMenu();
    MenuItem root_refreshMenuItem = new MenuItem( BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("z_refresh16.gif") );

    ContextMenu schema_contextMenu = new ContextMenu();
    MenuItem schema_refreshMenuItem = new MenuItem( BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("z_refresh16.gif") );
    
    
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public InnerTreeCell() throws Exception{
      
      // Both refresh items share the inherited contextMeneEventHandler.
      root_refreshMenuItem.setOnAction(contextMeneEventHandler);
      schema_refreshMenuItem.setOnAction(contextMeneEventHandler);
      
      root_contextMenu.getItems().add(root_refreshMenuItem);
      
      schema_contextMenu.getItems().add(schema_refreshMenuItem);
      
    }

    @Override
    public void updateItem(Object value, boolean empty) {
      super.updateItem(value, empty);
      getTreeItem();
    }

    /**
     * Returns the combined size of both lists; for example, sizes 2 and 3 give 5.
     */
    protected int listCount(List list1, List list2){
      int cnt = list1.size();
      cnt += list2.size();
      return cnt;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void setContextMenu(TreeItem treeItem) throws Exception{
      super.setContextMenu(treeItem);
      
      // Counts how many of the selected items are the root item itself.
      int parentCount = 0;
      ObservableList<TreeItem<Object>> selectedItemsList = getTreeView().getSelectionModel().getSelectedItems();

      for ( int i = 0;  i < selectedItemsList.size(); i++ ){
        TreeItem item2 = selectedItemsList.get(i);
        if ( item2 == rootTreeItem ){
          parentCount++;
        }
        item2.getParent();
      }
      

    }
    
    
    
    @SuppressWarnings("unchecked")
    @Override
    public void contextMenuHandle(Event ev) throws Exception{
      super.contextMenuHandle(ev);
      // Only the root refresh item is acted on here; the schema refresh item triggers nothing in
      // this method.
      if ( ev.getSource() == root_refreshMenuItem ){
        initRootTreeItem();
      }
    }
    
    @Override
    public String getItemText() {
      // Passes the tree item's value to the one-argument overload.
      Object value = getTreeItem().getValue();
      String text = this.getItemText(value);
      return text;
    }

    public String getItemText(Object value) {
      String text = null;
      // ScfMenuContext values show their menu name; any other value shows the cell's current item
      // as a string, never null.
      if ( ScfMenuContext.class.isInstance(value)) {
        ScfMenuContext menuContext = (ScfMenuContext)value;
        text = menuContext.getMenuName();
      }else {
        text = BcStringUtil.toStringNotNull( getItem() );
      }
      return text;
    }

    
  }
  
}
