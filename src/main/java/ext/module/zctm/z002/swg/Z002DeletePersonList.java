/*
 * Builds a search panel that lists persons so the user can tick rows and delete those persons.
 * Each search sends an RMI request for the "personList" method of Z002DeletePersonListRMO, and the
 * inherited search panel loads the results into the table panel that getTablePanel returns. That
 * inner panel puts a Boolean select column first as columns arrive and pads every incoming row
 * with false for it. It enables the delete button once loading finishes. Pressing that button
 * gathers the person IDs of ticked rows and passes them to PsniGeneralSutb for deletion.
 */
package ext.module.zctm.z002.swg;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.libx.swg.SwgxTableUtil;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniAbstractPersonListPanel;
import ext.module.zctm.z002.common.Z002Words;
import ext.module.zctm.z002.rmo.Z002DeletePersonListRMO;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgGeneralSearchPanel;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;

public class Z002DeletePersonList extends IswgGeneralSearchPanel {
  
  private static final long serialVersionUID = -9159759791567630169L;
  
  public Z002DeletePersonList() throws Exception {
    setTitle(Z002Words.getInstance().削除対象個人リスト);
    
    setComponent();
  }
  
  protected void setComponent() throws Exception {
    SwgFormLayout formLayout = new SwgFormLayout(1);
    
    // The unit has no label, so the execute button is the only control in the condition area and
    // the screen offers no search fields.
    SwgComponentUnit controlUnit = new SwgComponentUnit(null, executeButton);
    formLayout.componentUnitList.add(controlUnit);
    
    conditionPanel.setLayout(formLayout);
    
    splitPane.setDividerLocation(160);
  }
  
  @Override
  public void doSearch() throws Exception {
    // The request is built fresh and set before super.doSearch so the inherited search sends it.
    // An empty PsniPersonCondition is passed, so nothing typed on this screen filters the list.
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(Z002DeletePersonListRMO.class.getName());
    rmiReq.setMethodName("personList");
    rmiReq.addData(new PsniPersonCondition());
    setRmiReq(rmiReq);
    
    super.doSearch();
  }
  
  @Override
  public IswgLoadableTablePanel getTablePanel() throws Exception {
    // A new table panel is created on every call, so its column indexes and button states belong
    // to that instance only.
    return new InnerTablePanel();
  }
  
  /**
   * Adds select, release, delete and close controls to the inherited person list. Its column
   * indexes are only meaningful after tableColumnReceived has run for a load.
   */
  class InnerTablePanel extends PsniAbstractPersonListPanel {
    
    SwgButton selectAllButton = new SwgButton(BcWords.getInstance().selectAll);
    SwgButton releaseAllButton = new SwgButton(BcWords.getInstance().releaseAll);
    SwgButton saveButton = new SwgButton(Z002Words.getInstance().選択した個人を削除);
    SwgButton closeButton = new SwgButton(BcWords.getInstance().close);
    
    /**
     * The select column is moved to view position 0, so this stays 0. Select-all, release-all and
     * saveAction all read or write the tick state through it.
     */
    int columnId_select = 0;
    /**
     * Looked up by column name once columns arrive. saveAction reads person IDs from this column,
     * so it is unset until the first load.
     */
    int columnId_personId;
    
    public InnerTablePanel() throws Exception {
      setAboutPersonButtonSet();
      
      // コントロールボタンの設定
      selectAllButton.addActionListener(actionListener);
      tableControlPanel.addControl3(selectAllButton);
      releaseAllButton.addActionListener(actionListener);
      tableControlPanel.addControl3(releaseAllButton);
      saveButton.addActionListener(actionListener);
      tableControlPanel.addControl3(saveButton);
      closeButton.addActionListener(actionListener);
      tableControlPanel.addControl3(closeButton, false);
    }
    
    @Override
    public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int rowSize,
        BcTableContext tableContext) throws Exception {
      // super runs first so the inherited columns are already in the model when the select column
      // is appended.
      super.tableColumnReceived(tableLoadTask, tableColumnList, rowSize, tableContext);
      
      // テーブルカラムの追加
      BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();
      // 選択
      BcTableColumn tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
      // Describes the select column as an editable Boolean, so each row shows a check state the
      // user can toggle.
      MmdField mmdField = new MmdField();
      mmdField.javaClassType = Boolean.class;
      mmdField.horizonalAlignment = 0;
      mmdField.columnCount = 4;
      mmdField.columnName = BcWords.getInstance().select;
      tableColumn.setMmdField(mmdField);
      tableColumn.isEditable = true;
      tableColumnModel.addColumn(tableColumn);
      // addColumn appends at the end, so the last index is the new column. For example, with 5
      // inherited columns it lands at index 5 and is then moved to 0.
      tableColumnModel.moveColumn(tableColumnModel.getColumnCount() - 1, columnId_select);
      // Person ID
      columnId_personId = getTableModel().getTableColumnModel()
          .getIndexByTableColumnName("psni_person_summary.person_id");
      
      // The bulk tick buttons are enabled only once the select column exists.
      selectAllButton.setEnabled(true);
      releaseAllButton.setEnabled(true);
    }
    
    /**
     * Every row gets a false select value before the inherited handling, so the row data match the
     * extra column and all rows start unticked.
     */
    @Override
    public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception {
      // 選択カラムの追加
      SwgxTableUtil.addBoolean(rowList, false);
      
      super.rowListReceived(tableLoadTask, rowList);
    }
    
    @Override
    public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
      // The delete button is enabled after any finished load, whatever eod is.
      super.tableLoadFinished(tableLoadTask, eod);
      
      // 保存ボタンの有効化
      saveButton.setEnabled(true);
    }
    
    @Override
    protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
      super.tableSelectionChanged(ev);
      
      // 選択が変化中の場合 何もせず戻る
      if (ev.getValueIsAdjusting()) {
        return;
      }
      
      SwgTableView tableView = getTableView();
      int[] rowViewIdxs = tableView.getSelectedRows();
      int length = rowViewIdxs.length;
      
    }
    
    @Override
    protected void tableMouseClicked(MouseEvent ev) throws Exception {
      super.tableMouseClicked(ev);
      
      // ダブルクリック以外はこの処理を無視する
      if (ev.getClickCount() != 2) {
        return;
      }
      
    }
    
    @Override
    protected void actionPerformed2(ActionEvent ev) throws Exception {
      // super runs first so inherited controls are still handled. Each branch then matches the
      // event source by identity against this panel's own buttons.
      super.actionPerformed2(ev);
      
      SwgTableView tableView = getTableView();
      if (ev.getSource() == selectAllButton) {
        // 全選択
        SwgTableViewUtil.setValueAllRow(tableView, true, columnId_select);
      } else if (ev.getSource() == releaseAllButton) {
        // 全選択解除
        SwgTableViewUtil.setValueAllRow(tableView, false, columnId_select);
      } else if (ev.getSource() == saveButton) {
        saveAction();
      } else if (ev.getSource() == closeButton) {
        // 閉じる
        Z002DeletePersonList.this.close();
      }
    }
    
    /**
     * Collects the personId value of every ticked row into personIdList and then calls
     * deletePerson with this panel. With no rows ticked, the empty list is still passed.
     */
    protected void saveAction() throws Exception {
      SwgTableView tableView = getTableView();
      List<Integer> personIdList = new ArrayList<>();
      SwgxTableUtil.getSelectedValueList(tableView, columnId_select, columnId_personId, personIdList);
      PsniGeneralSutb.getInstance().deletePerson(personIdList, this);
    }
    
  }
  
}
