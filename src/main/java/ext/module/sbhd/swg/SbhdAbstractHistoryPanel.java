/*
 * Provides the base history-list panel: a condition bar, a read-only result table that is reloaded
 * from a request, and buttons whose state follows the rows and the selection. loadData reads the
 * selected row's sbhdshev_xx00.id, loads a new model through RmiTableLoader, swaps a new view into
 * the one lasting scroll pane, calls dataLoaded, then reselects the same id or the first row.
 * dataLoaded disables open and delete and enables export only when rows exist; valueChanged then
 * enables open and delete for exactly one selected row. Changes in the year and domain combos and
 * clicks on refresh all lead to conditionChenged, an empty protected hook, like mouseClicked2.
 */
package ext.module.sbhd.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgUtil;
import ext.libx.business.account.BsnAccountsWords;
import ext.module.entp.common.EntpWords;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 履歴一覧パネル（スーパー）.
 */
public class SbhdAbstractHistoryPanel extends SwgPanel
    implements ListSelectionListener {

	private static final long serialVersionUID = -7316443492854874529L;

	// 絞り込み条件パネル.
  SwgPanel northPanel;

  // テーブルモデル.
  BcTableModel tableModel;

  // テーブルカラムモデル.
  BcTableColumnModel tableColumnModel;

  // テーブルコンテキスト.
  BcTableContext tableContext;

  // テーブルビュー.
  SwgTableView tableView;

  // テーブルビューのスクロールペイン.
  final JScrollPane tableViewScrollPane = new JScrollPane();

  // コントロールパネル.
  SwgControlPanel controlPanel = new SwgControlPanel();

  // 表示ボタン.
  SwgButton refreshButton
      = new SwgButton(BcWords.getInstance().refresh
                      , new ImageIcon(AwtImageHelper.getImage_icon("z_refresh16.gif")));
  // 追加ボタン.
  SwgButton addButton
      = new SwgButton(BcWords.getInstance().add,
                      new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));

  // 開くボタン.
  SwgButton openButton
      = new SwgButton(BcWords.getInstance().open,
                      new ImageIcon(AwtImageHelper.getImage_icon("z_open16.gif")));

  // 削除ボタン.
  SwgButton deleteButton
      = new SwgButton(BcWords.getInstance().delete,
                      new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));

  // エクスポートボタン.
  SwgButton exportButton
      = new SwgButton(BcWords.getInstance().export,
                      new ImageIcon(AwtImageHelper.getImage_icon("z_export16.gif")));

  // エクスポートファイルの接頭文字.
  String exportFilePrefix;

  /**
   * Starts at -1 and is overwritten by the constructor argument.
   */
  int domainId = -1;

  // 年度コンボ.
  SwgComboBox fiscalYearCombo;

  // ドメインコンボ.
  SwgComboBox domainCombo;

  // 親パネル.
  SbhdHandlingHeaderPanel pa;

  /**
   * インスタンス生成.
   */
  public SbhdAbstractHistoryPanel(SbhdHandlingHeaderPanel pa,
                                  int domainId,
                                  String exportFilePrefix) throws Exception {
    // The scroll pane is added once here and never replaced; loadData only swaps the view inside
    // its viewport, and the condition panel waits for setConditionControl.
    this.pa = pa;
    this.domainId = domainId;
    this.exportFilePrefix = exportFilePrefix;
    northPanel = new SwgPanel();
    northPanel.setBorderTitle(BcWords.getInstance().extractionCondition);
    this.setLayout(new BorderLayout());
    this.add(controlPanel, "South");
    this.add(tableViewScrollPane, "Center");
  }

  /**
   * 絞り込み条件の設定.
   */
  protected void setConditionControl() throws Exception {

    // 上部の設定.
    northPanel.setPreferredSize(new Dimension(10, 44));
    super.add(northPanel, "North");

    // 初期設定.
    int rowHeight = 20;
    // Vertical position shared by both label and combo pairs, each rowHeight tall, passed to
    // SwgUtil.setLocation.
    int lY = 16;

    // 年度表示のみ.
    fiscalYearCombo = new SwgComboBox();
    fiscalYearCombo.setEditable(true);
    fiscalYearCombo.addItem("");
    fiscalYearCombo.setSelectedIndex(0);
    fiscalYearCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ev) {
        // A change of selection fires a DESELECTED event and then a SELECTED one, so this filter
        // leaves one conditionChenged call per change.
        if (ev.getStateChange() != ItemEvent.SELECTED) {
          return;
        }
        conditionChenged();
      }
    });
    SwgUtil.setLocation(northPanel,
                        new JLabel(BsnAccountsWords.getInstance().年度,
                                   JLabel.RIGHT),
                        60.0, lY, 60.0, rowHeight);
    SwgUtil.setLocation(northPanel,
                        fiscalYearCombo,
                        128.0, lY, 60.0, rowHeight);

    // The domain combo is created empty, and a selection in it triggers the same hook as the year
    // combo.
    domainCombo = new SwgComboBox();
    domainCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ev) {
        if (ev.getStateChange() != ItemEvent.SELECTED) {
          return;
        }
        conditionChenged();
      }
    });
    SwgUtil.setLocation(northPanel,
                        new JLabel(EntpWords.getInstance().enterprise,
                                   JLabel.RIGHT),
                        220.0, lY, 60.0, rowHeight);
    SwgUtil.setLocation(northPanel,
                        domainCombo,
                        296.0, lY, 160.0, rowHeight);

  }

  /**
   * ボタンの処理.
   */
  protected void actionPerformed2(ActionEvent ev) throws Exception {
    // The parent's handling runs first, then refresh reruns the condition hook.
    super.actionPerformed2(ev);
    if (ev.getSource() == this.refreshButton) {
      conditionChenged();
    }
  }

  /**
   * テーブルのマウスクリック.
   */
  protected void mouseClicked2(MouseEvent ev) {
  }

  /**
   * サービスリクエストの設定.
   */
  protected void conditionChenged() {
  }

  /**
   * データのロード.
   */
  protected void loadData(RmiRequest rmiReq) {

    //前の選択中IDを退避.
    Object preKeyObj = null;
    // The selected row's id is saved before the model is replaced, so that the selection can be
    // found again afterward.
    int viewRowId = -1;
    if (tableView != null) {
      viewRowId = tableView.getSelectedRow();
      if (viewRowId >= 0) {
        preKeyObj = tableView.getValueAt(
            viewRowId,
            tableColumnModel.getIndexByTableColumnName("sbhdshev_xx00.id"));
      }
    }

    // テーブルモデルの生成.
    BcTableModel newTableModel = new BcTableModel();
    BcTableContext newTableContext = new BcTableContext();
    try {

      // テーブルローダの生成.
      RmiTableLoader tableLoader = new RmiTableLoader(
          ScfClientContainer.getInstance().getAgent());

      // テーブルデータの取得.
      tableLoader.loadTable(newTableModel, newTableContext, rmiReq);
      tableModel = newTableModel;
      // The column model comes from the new table model, so the loaded data defines the columns used
      // below.
      tableColumnModel = tableModel.getTableColumnModel();
      tableContext = newTableContext;

      // If loadTable throws, this step never runs: the old view stays on screen together with the
      // old tableModel and tableColumnModel.
      tableViewScrollPane.getViewport().removeAll();
      tableView = new SwgTableView(tableModel, tableColumnModel);
      tableView.setSelectionMode(
          ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      // The listener and mouse handler are attached to each new view, because the previous view is
      // discarded.
      tableView.addListSelectionListener(this);
      tableView.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent ev) {
          mouseClicked2(ev);
        }
      });
      tableViewScrollPane.getViewport().add(tableView);

      // Runs after the new view is in place, so the button states match the loaded rows.
      dataLoaded();

    }
    catch (Exception ex) {
      BcLogUtil.debug(ex);
      // A load failure is logged and also reported in a modal error dialog owned by the parent
      // panel.
      JOptionPane.showMessageDialog(
          pa,
          ex.getMessage(),
          BcWords.getInstance().exception,
          JOptionPane.ERROR_MESSAGE);
    }

    //選択状態を再設定.
    if (preKeyObj != null) {
      // Looks the old id up in the new model, and the model row index is used as the view row. For
      // example, an id that moves from row 3 to row 5 selects row 5, while a deleted id falls back
      // to row 0.
      viewRowId = BcTableUtil.getRowIndex(
          tableModel, "sbhdshev_xx00.id", preKeyObj);
      if (viewRowId >= 0) {
        // Setting the selection fires valueChanged, which re-enables open and delete after
        // dataLoaded disabled them.
        tableView.setRowSelectionInterval(viewRowId, viewRowId);
      }
      else if (tableView.getRowCount() > 0) {
        tableView.setRowSelectionInterval(0, 0);
      }
    }

  }

  /**
   * データが取得された時の処理.
   */
  public void dataLoaded() {

    // 項目の編集.
    for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
      // Every column must be a BcTableColumn or the cast throws; all columns become read-only.
      BcTableColumn tblCol
          = (BcTableColumn) tableColumnModel.getColumn(i);
      tblCol.isEditable = false;
    }

    // エクスポートボタンの使用可否.
    exportButton.setEnabled(false);

    // 開くボタンの使用可否.
    openButton.setEnabled(false);

    // 削除ボタンの使用可否.
    deleteButton.setEnabled(false);

    // Export depends only on whether rows exist, while open and delete wait for a single-row
    // selection.
    if (tableModel.getRowCount() > 0) {

      // エクスポートボタンの使用可否.
      exportButton.setEnabled(true);

    }

  }

  /**
   * テーブルの選択の変更.
   */
  public void valueChanged(ListSelectionEvent ev) {
    // Events that arrive while the selection is still being dragged are skipped, so the buttons
    // update once at the end.
    if (ev.getValueIsAdjusting()) {
      return;
    }

    // 選択行の取得.
    int[] selectedRows = tableView.getSelectedRows();

    // データが選択されていれば、「開く」メニューを使用可に.
    if (selectedRows.length > 0) {

      // 開くボタンの使用可否.
      if (selectedRows.length == 1) {
        // Multiple selection is allowed, but open and delete are enabled only when exactly one row
        // is selected.
        openButton.setEnabled(true);

        // 削除ボタンの使用可否.
        deleteButton.setEnabled(true);

      }
      else {
        openButton.setEnabled(false);

        // 削除ボタンの使用可否.
        deleteButton.setEnabled(false);
      }
    }
    else {

      // 開くボタンの使用可否.
      openButton.setEnabled(false);

      // 削除ボタンの使用可否.
      deleteButton.setEnabled(false);
    }
  }



  /**
   * 閉じる.
   */
  public void close() throws Exception {
    // Closing is left entirely to SwgPanel.
    super.close();
  }
}
