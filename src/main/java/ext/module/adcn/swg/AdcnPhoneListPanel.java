/*
 * Lists the current person's phone numbers in a table and lets the user add, edit or delete them.
 * The three inherited buttons are relabelled: OK adds, Cancel opens the selected row for editing
 * and Previous deletes it, the last two enabled only while exactly one row is selected. Add and
 * edit open an AdcnPhonePanel dialog and reload the table only when it reports a save; delete asks
 * for confirmation, calls deletePhone remotely and reloads. Every row action reads the record id
 * from the adcn_phone.id column, which is hidden from view.
 */
package ext.module.adcn.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.module.adcn.rmo.AdcnPhoneRMO;
import ext.module.psni.common.PsniWords;
import ext.module.psni.swg.PsniAbstractAtributeListPanel;
import ext.scf.client.ScfClientContainer;

import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class AdcnPhoneListPanel extends PsniAbstractAtributeListPanel {

  private static final long serialVersionUID = 5235854135699061278L;

  public AdcnPhoneListPanel() throws Exception {    
    super();
    
    // 罫線境界サイズ（上／左／下／右）
    setBorderSize(10, 40, 10, 10);

    setBorderTitle(PsniWords.getInstance().電話番号);
    
    // ボタン設定
    setOkButton(BcWords.getInstance().add);
    setCancelButton(BcWords.getInstance().open);
    // Edit and delete start disabled because no row is selected yet; tableSelectionChanged turns
    // them on.
    cancelButton.setEnabled(false); //初期は無効化
    setPreviousButton(BcWords.getInstance().delete);
    previousButton.setEnabled(false);
  }

  public void componentShownFirst(ComponentEvent ev) throws Exception {
    super.componentShownFirst(ev);

    //リスト表示
    if(getDataLoadFlag() ||  getPerson().personBasic.getDataId() <= 0){
      return;
    }
    loadTable();
  }

  /** テーブル選択変更イベントが発生した際に呼び出されます。
   * 
   * @param ev ListSelectionEvent テーブル選択変更イベント
   */
  protected void tableSelectionChanged(ListSelectionEvent ev) {

    //選択状態による使用可否の設定
    cancelButton.setEnabled(false);
    // Both buttons are reset first, so any selection other than a single row leaves them disabled;
    // with two rows selected, edit and delete stay off.
    previousButton.setEnabled(false);
    
    int[] rowViewIdxs = tableView.getSelectedRows();
    if(rowViewIdxs.length == 0){
      return;
    }

    if(rowViewIdxs.length == 1){
      //１件選択時
      cancelButton.setEnabled(true);
      previousButton.setEnabled(true);
    }
  }

  /** テーブルボディ上のマウスクリックイベント処理
   * 
   * @param ev MouseEvent マウスクリックイベント
   */
  protected void tableMouseClicked(MouseEvent ev) {

    // Only double clicks open the edit dialog; single clicks just change the selection.
    if(ev.getClickCount() != 2){
      //2回クリック以外は終了
      return;
    }

    //編集ボタンアクション実行。行を選択し更新ボタンと同じ操作。
    int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
    if(rowViewIdx < 0){
      return;
    }
    //取得id用列の位置を取得
    int columnViewIdx = tableColumnModel.getIndexByTableColumnName("adcn_phone.id");
    //id取得
    Number dataId = ((Number)tableView.getValueAt(rowViewIdx, columnViewIdx));
    //該当idのレコード更新処理呼び出し
    try {
      // The row under the pointer is used, not the current selection.
      AdcnPhonePanel phonePanel = new AdcnPhonePanel();
      // The table is reloaded only when the dialog reports a successful save; cancelling leaves it
      // as it is.
      boolean update = phonePanel.showAsDialog(getPerson().personBasic.getDataId(), dataId.intValue(), this);
      if(update){
        //画面再表示
        loadTable();
      }

    } catch (Exception ex) {
      BcLogUtil.error(ex);
      JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
    }
    
  }

  /** List取得用リクエストを作成する
   * 
   * @return RmiRequest リクエストオブジェクト
   * @throws Exception
   */
  public RmiRequest getLoadRequest() throws Exception{
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(AdcnPhoneRMO.class.getName());
    // Names the remote list method; the person's id is its only argument.
    rmiReq.setMethodName("getPhoneListPersonal");

    int personId = getPerson().personBasic.getDataId();
    rmiReq.addData(personId);

    return rmiReq;
  }

  /** テーブルカラムの初期設定
   * 
   * @throws Exception
   */
  public void tableColumnModelCreated() throws Exception {
    // Runs the inherited setup first, then hides the id, person id and seq columns; each is
    // checked for null in case the column model lacks it.
    super.tableColumnModelCreated();

    BcTableColumn tableColumn = null;
    tableColumn = tableColumnModel.getColumn("adcn_phone.id");
    BcLogUtil.debug("  :tableColumn="+tableColumn);
    if(tableColumn != null) tableColumn.setVisible(false);
    tableColumn = tableColumnModel.getColumn("adcn_phone.person_id");
    if(tableColumn != null) tableColumn.setVisible(false);
    tableColumn = tableColumnModel.getColumn("adcn_phone.seq");
    if(tableColumn != null) tableColumn.setVisible(false);
  }

  /** okボタンクリック時アクション（登録）
   */
  protected void okButtonAction(){

    try {
      AdcnPhonePanel addrPanel = new AdcnPhonePanel();
      // An id of -1 makes AdcnPhonePanel start a blank record for this person.
      boolean update = addrPanel.showAsDialog(getPerson().personBasic.getDataId(), -1, this);
      if(update){
        //画面再表示
        loadTable();
      }

    } catch (Exception ex) {
      BcLogUtil.error(ex);
      JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
    }
  }

  /** キャンセルボタンクリック時アクション（修正）
   * 
   * @throws Exception
   */
  protected void cancelButtonAction() throws Exception {

    int[] rowViewIdxs = tableView.getSelectedRows();
    // Nothing happens without a selection; with several rows only the first is used.
    if(rowViewIdxs.length <= 0){
      return;
    }
    
    //取得id用列の位置を取得
    int columnViewIdx = tableColumnModel.getIndexByTableColumnName("adcn_phone.id");
    //id取得
    Number dataId = ((Number)tableView.getValueAt(rowViewIdxs[0], columnViewIdx));
    //該当idのレコード更新処理呼び出し

    AdcnPhonePanel phonePanel = new AdcnPhonePanel();
    boolean update = phonePanel.showAsDialog(getPerson().personBasic.getDataId(), dataId.intValue(), this);
    if(update){
      //画面再表示
      loadTable();
    }
  }

  /** previousボタンクリック時アクション（削除）
   * 
   * @throws Exception
   */
  protected void previousButtonAction() throws Exception {
    // Deletes the first selected row after a Yes on the confirmation; any other answer, including
    // closing the confirmation, returns without change.
    int[] rowViewIdxs = tableView.getSelectedRows();
    if(rowViewIdxs.length <= 0){
      return;
    }

    //確認
    if(JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) != 
        JOptionPane.YES_OPTION) {
      return;
    }

    //取得id用列の位置を取得
    int columnViewIdx = tableColumnModel.getIndexByTableColumnName("adcn_phone.id");
    //id取得
    Number dataId = ((Number)tableView.getValueAt(rowViewIdxs[0], columnViewIdx));
    //該当idのレコード削除処理呼び出し

    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(AdcnPhoneRMO.class.getName());
    rmiReq.setMethodName("deletePhone");
    rmiReq.addData(dataId.intValue());
    // The table is reloaded right after the call so the deleted row disappears; if invoke throws,
    // the reload is skipped and the exception goes to the caller.
    ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
    
    //画面再表示
    loadTable();
    
  }

}
