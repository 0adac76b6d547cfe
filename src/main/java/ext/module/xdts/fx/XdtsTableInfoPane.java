/*
 * Shows the structure of one data source table as tabs along the left side. One tab holds the
 * column definitions, and the other holds a nested tab for each index that lists that index's
 * columns. The constructor does all the work: it loads the table's metadata for the profile's data
 * id, converts it to an XmmdModel, and builds every tab from that model. Nothing changes after
 * that.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.base.table.BcTableColumnModel;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.module.xmmd.common.XmmdUtil;
import ext.module.xmmd.fx.XmmdFieldListPane;
import ext.module.xmmd.fx.XmmdFieldTableModel;
import ext.module.xmmd.model.XmmdIndex;
import ext.module.xmmd.model.XmmdModel;
import ext.scf6.fx.Y_JfxOptionTablePane;

import java.util.List;

import javafx.geometry.Side;
import javafx.scene.control.Tab;

/**
 * テーブル情報ペイン
 */
public class XdtsTableInfoPane
    extends FxBorderPane {
  //--- フィールド ---

  /** プロフィルデータ */
  XdtsProfile profile;

  /** テーブル名 */
  String tableName;

  /** 名称辞書 */
  DtsWordManager wordManager;

  // [左側]
  FxTabPane tabPane1 = new FxTabPane();

  // [右側-上]
  FxTabPane tabPane2 = new FxTabPane();

  //=====================================================
  /**
   * コンストラクタ
   */
  public XdtsTableInfoPane(XdtsProfile profile, String tableName, DtsWordManager wordManager)
      throws Exception {
    this.profile = profile;
    this.tableName = tableName;
    this.wordManager = wordManager;
    // Metadata is looked up by the profile's data id and the given table name.
    MmdModel mmdModel = XdtsSchemaStub.getInstance().getModelMetaData(profile.getDataId(), tableName);
    XmmdModel xmmdModel = XmmdUtil.toXmmdModel(mmdModel);
    XmmdFieldListPane columnDefinePane = new XmmdFieldListPane();
    columnDefinePane.setData(xmmdModel, wordManager);
    // This center is replaced two lines later by tabPane1, and the field list ends up as the
    // content of the column tab instead.
    this.setCenter(columnDefinePane);
    tabPane1.setSide(Side.LEFT);
    setCenter(tabPane1);
    Tab columnTab = new Tab();
    columnTab.setText(SqlWords.getInstance().columnDefine);
    columnTab.setContent(columnDefinePane);
    columnTab.closableProperty().set(false);
    tabPane1.getTabs().add(columnTab);
    tabPane2.setSide(Side.TOP);
    Tab indexTab = new Tab();
    indexTab.setText(SqlWords.getInstance().index);
    // The index tab's content is tabPane2, so each index gets its own tab nested under it; with no
    // indexes it stays empty.
    indexTab.setContent(tabPane2);
    indexTab.closableProperty().set(false);
    tabPane1.getTabs().add(indexTab);
    for (XmmdIndex xmmdIndex : xmmdModel.indexNameMap.values()) {
      // The index elements become a column-name list, which decides which fields of fieldNameMap
      // the index table shows.
      List<String> columnNameList = MmdUtil.toColumnNameList(xmmdIndex.indexElementList);
      BcTableColumnModel tableColumnModel = XdtsUtil.createColumnDefineTableColumnModel();
      XmmdFieldTableModel fieldTableModel = new XmmdFieldTableModel(tableName, columnNameList, xmmdModel.fieldNameMap,
          wordManager);
      FxTableView tableView = new FxTableView();
      FxTableUtil.createColumn(tableColumnModel, tableView, null);
      FxTableRowList tableRowList = new FxTableRowList(fieldTableModel);
      tableView.setItems(tableRowList);
      Y_JfxOptionTablePane optionTablePane = new Y_JfxOptionTablePane();
      optionTablePane.setTableView(tableView);
      optionTablePane.setTableColumnModel(tableColumnModel);
      // The same table view is both the option pane's table and its main content.
      optionTablePane.setMainContent(tableView);
      boolean isPrimaryKey = false;
      if (mmdModel.primaryKey != null) {
        // Index names are compared ignoring case, so index "pk_emp" matches primary key "PK_EMP"
        // and its tab reads "[PK]pk_emp".
        isPrimaryKey = BcStringUtil.equalsIgnoreCase(xmmdIndex.indexName, xmmdModel.getPrimaryKey().indexName);
      }
      Tab keyTab = new Tab();
      if (isPrimaryKey) {
        keyTab.setText(new StringBuilder().append("[PK]").append(xmmdIndex.indexName).toString());
      } else {
        keyTab.setText(xmmdIndex.indexName);
      }
      keyTab.setContent(optionTablePane);
      keyTab.closableProperty().set(false);
      tabPane2.getTabs().add(keyTab);

    }
    // Default initialization runs once, after every tab has been added.
    FxUtil.defaultInitialize(this);
  }

}
