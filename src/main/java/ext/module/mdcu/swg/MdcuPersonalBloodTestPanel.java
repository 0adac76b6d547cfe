/*
 * A per-person table of blood-test records with buttons to refresh, add, open, delete and export.
 * conditionChenged asks the server for the current person's list through an RMI request. Adding,
 * opening and double-clicking show a MdcuMedicalCheckupPanel dialog, and deleting removes records
 * on the server and then the matching table rows. Which buttons are enabled depends on whether the
 * current user is an admin or holds the add or update permission entries.
 */
package ext.module.mdcu.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableUtil;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcPermissionException;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.mdcu.common.MdcuConstants;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.rmo.MdcuPersonBloodTestListRMO;
import ext.module.mdcu.stub.MdcuGeneralStub;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonAbstractTablePane;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class MdcuPersonalBloodTestPanel extends PsniPersonAbstractTablePane {

  private static final long serialVersionUID = -2601870478977538176L;

  public MdcuPersonalBloodTestPanel() throws Exception {
    
    // An index of -1 appends, so the buttons appear in this order.
    this.controlPanel.add(refreshButton, -1);
    this.controlPanel.add(addButton, -1);
    this.controlPanel.add(openButton, -1);
    this.controlPanel.add(deleteButton, -1);
    this.controlPanel.add(exportButton, -1);
    boolean flg = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
    // A non-admin may add only when the PMK_MEDICAL_ADD entry in the user's intProps compares
    // equal to Boolean true through BcCompareUtil.equals.
    flg=flg||BcCompareUtil.equals(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(MdcuConstants.PMK_MEDICAL_ADD),Boolean.valueOf(true)) ;
    this.addButton.setEnabled(flg);
    this.setAtributeName(MdcuWords.getInstance().血液検査);
  }

  @Override
  protected void actionPerformed2(ActionEvent ev) throws Exception {
    // The superclass gets the event first; the branches below add this panel's own handling for
    // its buttons.
    super.actionPerformed2(ev);
    if (ev.getSource() == addButton) {
      // A new record is tied to the shown person, who is passed as a one-element id list, with -1
      // in place of a record id.
      List<Integer>personId=new ArrayList<>();
      personId.add(getPerson().personBasic.getDataId());
      MdcuMedicalCheckupPanel pane = new MdcuMedicalCheckupPanel();
      pane.showAsDialog(21, -1, -1, -1, -1, -1, personId, this);
    } else if (ev.getSource() == openButton) {
      List<Integer> selectedDataIdList = SwgTableViewUtil.
          getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
      if (selectedDataIdList.size() > 0) {
        // Only the first selected id is opened, even when several rows are selected.
        int selectedDataId = selectedDataIdList.get(0);
        MdcuMedicalCheckupPanel pane = new MdcuMedicalCheckupPanel();
        pane.showAsDialog(21, selectedDataId, -1, -1, -1, -1, null, this);
      }
    } else if (ev.getSource() == deleteButton) {
      List<Integer> selectedDataIdList = SwgTableViewUtil.
          getSelectedValueList(tableView, getDataIdColumnViewIndex(), true);
      if (selectedDataIdList.size() > 0) {
        String msg = "削除を実行しますか？";
        int istype = JOptionPane.showConfirmDialog(this, msg,
            BcWords.getInstance().
            confirm,
            JOptionPane.YES_NO_OPTION);
        if (istype == JOptionPane.YES_OPTION) {
          // Rows are removed only for ids that the server reports as deleted, matched on the
          // mdcu_blood_test.id column, so any id it does not return stays in the table.
          List deletedDataIdList = MdcuGeneralStub.getInstance().
              deleteBloodTest(selectedDataIdList);
          for (int i = 0; i < deletedDataIdList.size(); i++) {
            BcTableUtil.removeRow(tableModel,
                tableColumnModel.getIndexByTableColumnName("mdcu_blood_test.id"),
                deletedDataIdList.get(i));
          }
        }

      }
    }
  }

  @Override
  protected void tableSelectionChanged(ListSelectionEvent ev) {
    super.tableSelectionChanged(ev);
    // Intermediate events are skipped while the selection is still changing; the code acts once
    // the selection settles.
    if (ev.getValueIsAdjusting()) {
      return;
    }
    // Open starts disabled and is re-enabled only for exactly one selected row; delete is set only
    // in that single-row case, for admins or for users whose PMK_MEDICAL_UPDATE entry equals
    // Boolean true.
    this.openButton.setEnabled(false);
    int[] ia = tableView.getSelectedRows();
    if (ia.length <= 0) {
      return;
    }
    if (ia.length == 1) {
      this.openButton.setEnabled(true);
      boolean flg = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
      flg=flg||BcCompareUtil.equals(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(MdcuConstants.PMK_MEDICAL_UPDATE),Boolean.valueOf(true)) ;
      this.deleteButton.setEnabled(flg);
    }
  }

  @Override
  protected void tableMouseClicked(MouseEvent ev) {
    super.tableMouseClicked(ev);
    if (ev.getClickCount() != 2) {
      return;
    }
    int viewIdx = tableView.rowAtPoint(ev.getPoint());
    // クリック位置に行が無い場合は何もしない
    if (viewIdx < 0) {
      return;
    }
    // The record id is read from the id column of the clicked row, and it opens the same dialog as
    // the open button.
    int dataId = (Integer) tableView.getValueAt(viewIdx,
        getDataIdColumnViewIndex());

    try {
      MdcuMedicalCheckupPanel pane = new MdcuMedicalCheckupPanel();
      pane.showAsDialog(21, dataId, -1, -1, -1, -1, null, this);

    } catch (BcPermissionException ex) {
      JOptionPane.showMessageDialog(this, ex.getMessage(),
          BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
    } catch (Exception ex) {
      BcLogUtil.error(ex);
      JOptionPane.showMessageDialog(this, ex.getMessage(),
          BcWords.getInstance().
          exception, JOptionPane.ERROR_MESSAGE);
    }
  }

  @Override
  protected void conditionChenged() throws Exception {
    super.conditionChenged();
    RmiRequest rmiReq = new RmiRequest();
    rmiReq.setClassName(MdcuPersonBloodTestListRMO.class.getName());
    rmiReq.setMethodName("personBloodTestList");
    rmiReq.addData(getPerson().personBasic.getDataId());
    // The request calls personBloodTestList on MdcuPersonBloodTestListRMO with the person's id and
    // -1 as its two arguments, and it is then passed to loadData.
    rmiReq.addData( -1);

    this.loadData(rmiReq);

  }
  /**
   * 対象となるid
   */
  @Override
  public int getDataIdColumnViewIndex() {
    // The column is looked up by name rather than by a fixed position; open, delete and
    // double-click all read record ids from this column.
    return tableColumnModel.getIndexByTableColumnName(
        "mdcu_blood_test.id");
  }

}
