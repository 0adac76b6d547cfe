/*
 * Modal dialog for registering the attendees of one lecture. showAsDialog calls init, which loads
 * that lecture's rows into an EdutEntryAttendanceTablePanel, and then opens the dialog. On OK,
 * storeData turns every row with a positive person id into an EdutAttendance. It sends the whole
 * list, together with the ids the table panel collected as deleted, in a single putAttendance
 * call. The window field is only assigned in showAsDialog, so close depends on the dialog having
 * been opened that way.
 */
package ext.module.edut.swg;

import ext.base.core.BcNumberUtil;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgUtil;
import ext.module.edut.model.EdutAttendance;
import ext.module.edut.stub.EdutGenralStub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class EdutAttendanceEditPanel extends SwgDecoratePanel {
  /**
   * Stays -1 until init stores the lecture being edited; every attendance sent by storeData
   * carries this id.
   */
  int lectureId = -1;
  EdutEntryAttendanceTablePanel entryAttendanceTablePanel = new EdutEntryAttendanceTablePanel();
  Window window;

  public EdutAttendanceEditPanel() throws Exception {
    setBorderSize(10, 32, 8, 8);
    setOkButton(BcWords.getInstance().completion);
    setCancelButton(BcWords.getInstance().cancel);

    centerPanel.setLayout(new GridLayout());
    centerPanel.add(entryAttendanceTablePanel);
  }

  protected void init(int lectureId) throws Exception {
    this.lectureId = lectureId;
    entryAttendanceTablePanel.loadData(lectureId);
  }

  @Override
  protected void okButtonAction() throws Exception {
    List msgList = new ArrayList();
    if (msgList.size() > 0) {
      JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning,
          JOptionPane.WARNING_MESSAGE);
      return;//再入力待ち
    }
    storeData();
    close();
  }

  @Override
  protected void cancelButtonAction() {
    close();
  }

  protected void storeData() throws Exception {
    List<EdutAttendance> attendanceList = new ArrayList();
    SwgTableView tableView = entryAttendanceTablePanel.getTableView();
    BcTableModel tableModel = (BcTableModel) tableView.getModel();
    for (int i = 0; i < tableModel.getRowCount(); i++) {
      // Column 1 holds the person id, and the cast needs an Integer in that cell.
      int personId = (int) tableModel.getValueAt(i, 1);
      // Rows whose person id is 0 or negative are left out of the list sent to the server.
      if (personId > 0) {//有効な個人情報だけ
        EdutAttendance attendance = new EdutAttendance();
        attendance.personId = personId;
        attendance.lectureId = lectureId;
        attendance.ploofCode = (String) tableModel.getValueAt(i, entryAttendanceTablePanel.idxPloofCode);
        attendance.note = (String) tableModel.getValueAt(i, entryAttendanceTablePanel.idxNote);
        Object dataId = tableModel.getValueAt(i, entryAttendanceTablePanel.primaryKeyColmnIdx);
        // BcNumberUtil.parseInteger is given -1 as the fallback for a key cell it cannot read as
        // an integer.
        attendance.setDataId(BcNumberUtil.parseInteger(dataId, -1));
        attendanceList.add(attendance);
      }
    }

    // New, edited and deleted rows go out in one call. If it throws, okButtonAction never reaches
    // close, so the dialog stays open.
    EdutGenralStub.getInstance().putAttendance(attendanceList, lectureId, entryAttendanceTablePanel.deletedIdList);
  }

  @Override
  public void close() {
    window.dispose();
  }

  public void showAsDialog(int lectureId, Component ownerCompo) throws Exception {
    init(lectureId);
    JDialog dialog = SwgUtil.createDialog(ownerCompo);
    dialog.getContentPane().add(this, BorderLayout.CENTER);
    dialog.setModal(true);
    dialog.setResizable(false);
    // The default close is disabled and the title-bar close is routed to the cancel button action
    // below, so both ways out behave alike.
    dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    dialog.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent ev) {
        actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
      }
    });
    // Must be set before setVisible, because a modal dialog blocks there and close disposes this
    // window.
    this.window = dialog;
    dialog.setTitle("受講者の登録 ID:" + lectureId);
    dialog.setIconImage(AwtImageHelper.getWindowIconImage());
    SwgUtil.setCenter(window, 940, 640);
    window.setVisible(true);
  }
}
