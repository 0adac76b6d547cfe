/*
 * Lists the current person's worker registration applications as one tab of the person attribute
 * view, with add, open and delete. The inherited table pane calls conditionChenged to fetch rows
 * through an RMI request naming RdwkPersonWorkerApplicationListRMO. The handlers read row IDs from
 * the column that getDataIdColumnViewIndex finds. Delete calls the application stub and then drops
 * the matching row locally, so the table stays in step without a reload.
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
import ext.module.rdwk.rmo.RdwkPersonWorkerApplicationListRMO;
import ext.module.rdwk.stub.RdwkWorkerApplicationStub;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * Worker application panel for person.
 *
 */
public class RdwkPersonWorkerApplicationPanel extends PsniPersonAbstractTablePane {

  // ◇定数

  private static final long serialVersionUID = -5748688925025027908L;

  // ◇コンストラクタ

  /**
   * コンストラクタ
   *
   */
  public RdwkPersonWorkerApplicationPanel() throws Exception {

    // The buttons are inherited fields; Container.add with index -1 appends, so they appear in
    // this order.
    controlPanel.add(refreshButton, -1);
    controlPanel.add(addButton, -1);
    controlPanel.add(openButton, -1);
    controlPanel.add(deleteButton, -1);
    controlPanel.add(exportButton, -1);

    // 権限
    PsniAuthority authority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority();
    // Only user administrators may add; open and delete are switched per selection in
    // tableSelectionChanged.
    boolean hasAuthority =
        (authority.isUserAdmin);
    addButton.setEnabled(hasAuthority);

    setAtributeName(RdwkWords.getInstance().従事者登録申請);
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
      // Add passes -1 as the data ID plus a one-element list holding this person's ID, whereas
      // open passes a real ID and null, so the dialog receives the person only in this branch.
      personIdList.add(getPerson().personBasic.getDataId());

      new RdwkWorkerPanel().showAsDialog("rdst1010", -1, personIdList, this);

    } else if (ev.getSource() == openButton) {
      List<Integer> dataIdList =
          SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
      // Only the first selected ID is used, because tableSelectionChanged enables open and delete
      // for exactly one selected row; an empty list does nothing.
      if (dataIdList.size() > 0) {
        Integer dataId = dataIdList.get(0);
        new RdwkWorkerPanel().showAsDialog("rdst1010", dataId, null, this);
      }
    } else if (ev.getSource() == deleteButton) {
      List<Integer> dataIdList =
          SwgTableViewUtil.getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
      if (dataIdList.size() > 0) {
        Integer dataId = dataIdList.get(0);

        // 削除の確認
        if (JOptionPane.showConfirmDialog(
            this, "削除を実行しますか？",
            BcWords.getInstance().confirm,
            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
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

    // Skips intermediate events so the buttons are recalculated once per completed selection.
    if (ev.getValueIsAdjusting()) {
      return;
    }

    // ボタンの状態設定
    openButton.setEnabled(false);
    deleteButton.setEnabled(false);

    int[] rowViewIdxs = tableView.getSelectedRows();
    if (rowViewIdxs.length > 0) {
      // Both buttons stay disabled for zero or several selected rows; with exactly one, open is
      // enabled and delete follows the administrator flag.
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
    // The cast requires the ID column to hold Integer values; row and column are both view
    // indexes.
    int dataId = (int) tableView.getValueAt(rowViewIdx, getDataIdColumnViewIndex());

    // This handler declares no checked exceptions, so dialog failures are reported here:
    // permission errors as a warning, anything else logged and shown as an error.
    try {
      new RdwkWorkerPanel().showAsDialog("rdst1010", dataId, null, this);

    } catch (BcPermissionException ex) {
      JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().warning,
          JOptionPane.WARNING_MESSAGE);

    } catch (Exception ex) {
      BcLogUtil.error(ex);
      JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception,
          JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void conditionChenged() throws Exception {

    super.conditionChenged();

    // リクエスト(従事者登録申請)
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(RdwkPersonWorkerApplicationListRMO.class.getName());
    rmiReq.setMethodName("personWorkerApplicationList");
    // The request carries two arguments in order: this person's data ID, then the inherited
    // enterpriseId.
    rmiReq.addData(getPerson().personBasic.getDataId());
    rmiReq.addData(enterpriseId);

    loadData(rmiReq);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getDataIdColumnViewIndex() {

    return tableColumnModel.getIndexByTableColumnName("rdwk_worker_application.id");
  }

  /**
   * 従事者登録申請削除の実行
   * 
   * @param dataId データID
   */
  protected void requestDelete(int dataId) throws Exception {

    List deletedList = RdwkWorkerApplicationStub.getInstance().deleteWorkerApplication(
        dataId, PsniGeneralSutb.getInstance().getChargeEnterpriseId());

    // The row is removed only when the stub returns a non-empty list, matching the ID as its
    // decimal string in the rdwk_worker_application.id column.
    if (deletedList.size() > 0) {
      // テーブルの現在値を更新
      BcTableUtil.removeRow(tableModel,
          tableColumnModel.getIndexByTableColumnName("rdwk_worker_application.id"),
          Integer.toString(dataId));
    }
  }
}
