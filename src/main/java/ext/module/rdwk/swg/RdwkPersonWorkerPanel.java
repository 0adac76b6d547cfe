/*
 * Lists the workers registered for the current person as a tab of the person attribute view, with
 * add, open and delete. conditionChenged loads rows through RdwkPersonWorkerListRMO. Open and
 * double-click show RdwkWorkerPanel with "rdst1030". Delete calls the worker stub and then removes
 * the row by its rdwk_worker.id value.
 */
package ext.module.rdwk.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableUtil;
import ext.base.util.BcPermissionException;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.psni.model.PsniAuthority;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonAbstractTablePane;
import ext.module.rdwk.common.RdwkWords;
import ext.module.rdwk.rmo.RdwkPersonWorkerListRMO;
import ext.module.rdwk.stub.RdwkWorkerStub;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * Worker panel for person.
 *
 */
public class RdwkPersonWorkerPanel extends PsniPersonAbstractTablePane {

  // ◇定数

  private static final long serialVersionUID = -8310328422883023594L;

  // ◇コンストラクタ

  /**
   * コンストラクタ
   *
   */
  public RdwkPersonWorkerPanel() throws Exception {

    controlPanel.add(refreshButton, -1);
    controlPanel.add(addButton, -1);
    controlPanel.add(openButton, -1);
    controlPanel.add(deleteButton, -1);
    controlPanel.add(exportButton, -1);

    // 権限
    PsniAuthority authority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority();
    boolean hasAuthority =
        (authority.isUserAdmin);
    addButton.setEnabled(hasAuthority);
    // Delete is set by authority here too, but tableSelectionChanged turns it off unless exactly
    // one row is selected, so this value lasts only until the first selection event.
    deleteButton.setEnabled(hasAuthority);

    setAtributeName(RdwkWords.getInstance().従事者登録);
  }

  // ◇抽象メソッドの実装

  /**
   * {@inheritDoc}
   */
  @Override
  protected void actionPerformed2(ActionEvent ev) throws Exception {

    super.actionPerformed2(ev);

    if (ev.getSource() == addButton) {
      List<Integer> personIdList = new ArrayList<>();
      // The dialog gets -1 as data ID and the person's ID in a list, unlike open, which passes the
      // selected ID and null.
      personIdList.add(getPerson().personBasic.getDataId());

      new RdwkWorkerPanel().showAsDialog("rdst1030", -1, personIdList, this);

    } else if (ev.getSource() == openButton) {
      List<Integer> dataIdList =
          SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
      if (dataIdList.size() > 0) {
        // Unboxes the first selected Integer; open and delete act on one row only, and an empty
        // selection does nothing.
        int dataId = dataIdList.get(0);
        new RdwkWorkerPanel().showAsDialog("rdst1030", dataId, null, this);
      }

    } else if (ev.getSource() == deleteButton) {
      List<Integer> dataIdList =
          SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
      if (dataIdList.size() > 0) {
        int dataId = dataIdList.get(0);

        // 削除の確認
        if (JOptionPane.showConfirmDialog(
            this, "削除を実行しますか？",
            BcWords.getInstance().confirm,
            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
          // Deletion runs only on a Yes answer in the confirmation dialog.
          requestDelete(dataId);
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void tableSelectionChanged(ListSelectionEvent ev) {

    super.tableSelectionChanged(ev);

    // Ignores events while the selection is still changing, so the buttons update once per final
    // selection.
    if (ev.getValueIsAdjusting()) {
      return;
    }

    // ボタンの状態設定
    openButton.setEnabled(false);
    deleteButton.setEnabled(false);

    int[] rowViewIdxs = tableView.getSelectedRows();
    if (rowViewIdxs.length > 0) {
      // With one selected row open is enabled and delete follows the administrator flag; with none
      // or several both stay off.
      if (rowViewIdxs.length == 1) {
        openButton.setEnabled(true);

        PsniAuthority authority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority();
        boolean hasAuthority =
            (authority.isUserAdmin);
        deleteButton.setEnabled(hasAuthority);

      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void tableMouseClicked(MouseEvent ev) {

    super.tableMouseClicked(ev);

    if (ev.getClickCount() != 2) {
      return;
    }

    // マウス座標からテーブルのセルを取得
    int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
    if (rowViewIdx < 0) {
      return; // 行以外の場所がクリックされた場合
    }
    // Reads the ID at the clicked view row; the cast expects an Integer in the column
    // getDataIdColumnViewIndex returns.
    int dataId = (int) tableView.getValueAt(rowViewIdx, getDataIdColumnViewIndex());

    // Errors are handled here because this handler declares no checked exceptions: a permission
    // failure shows a warning, and any other is logged and shown as an error.
    try {
      new RdwkWorkerPanel().showAsDialog("rdst1030", dataId, null, this);

    } catch (BcPermissionException ex) {
      JOptionPane.showMessageDialog(
          this, ex.getMessage(), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);

    } catch (Exception ex) {
      BcLogUtil.error(ex);
      JOptionPane.showMessageDialog(
          this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void conditionChenged() throws Exception {

    super.conditionChenged();

    // リクエスト(従事者)
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(RdwkPersonWorkerListRMO.class.getName());
    rmiReq.setMethodName("personWorkerList");
    // Arguments go in this order: person data ID, then enterpriseId.
    rmiReq.addData(getPerson().personBasic.getDataId());
    rmiReq.addData(enterpriseId);

    loadData(rmiReq);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getDataIdColumnViewIndex() {

    return tableColumnModel.getIndexByTableColumnName("rdwk_worker.id");
  }

  /**
   * 従事者削除の実行
   * 
   * @param dataId データID
   */
  protected void requestDelete(int dataId) throws Exception {

    List deletedList = RdwkWorkerStub.getInstance().deleteWorker(
        dataId, PsniGeneralSutb.getInstance().getChargeEnterpriseId());

    // Only a non-empty result from deleteWorker removes the row; the ID is matched as its decimal
    // string in the rdwk_worker.id column.
    if (deletedList.size() > 0) {
      // テーブルの現在値を更新
      BcTableUtil.removeRow(tableModel,
          tableColumnModel.getIndexByTableColumnName("rdwk_worker.id"),
          Integer.toString(dataId));
    }
  }
}
