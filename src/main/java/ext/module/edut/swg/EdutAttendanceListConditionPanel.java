/*
 * Modal dialog that collects filters for listing people by their lecture attendance, and opens the
 * result in a desktop tab. showAsDialog calls init, which sets up the buttons, the default
 * enterprise, and the current fiscal year as the date range. Only for menu id "edut1030" does init
 * lay out the person, enterprise and period fields. On OK, executeRequest packs the person
 * condition and an EdutLectureCondition into an attendanceList request and hands it to a new
 * EdutLectureListPanel, which is added to the desktop. Any exception is logged and shown, and the
 * dialog stays open.
 */
package ext.module.edut.swg;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgUtil;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.module.easy.swg.EasyDesktop;
import ext.module.edut.common.EdutWords;
import ext.module.edut.model.EdutLectureCondition;
import ext.module.edut.rmo.EdutAttendanceListRMO;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.entp.swg.EntpClientModule;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.psni.common.PsniWords;
import ext.module.psni.swg.PsniPersonConditionPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class EdutAttendanceListConditionPanel extends SwgDecoratePanel {
  PsniPersonConditionPanel personConditionPanel = new PsniPersonConditionPanel();
  SwgPanel conditionPanel;
  EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();
  SwgPeriodPanel periodPanel = new SwgPeriodPanel(1);
  /**
   * Selects the behaviour: only "edut1030" places the fields, validates and builds a request.
   */
  String menuId;
  String title;
  Window window;

  public EdutAttendanceListConditionPanel() throws Exception {
    setBorderSize(24, 40, 8, 8);
    conditionPanel = new SwgPanel();
    conditionPanel.setBorderTitle(EdutWords.getInstance().講習会 + "の抽出条件");
  }

  protected void init(String menuId, String title) throws Exception {
    this.menuId = menuId;
    this.title = title;
    setOkButton(BcWords.getInstance().completion);
    setCancelButton(BcWords.getInstance().cancel);

    setLine();

    personConditionPanel.setMode(PsniWords.getInstance().個人情報 + "の条件");
    enterpriseControl.setDataId(EntpClientModule.getInstance().getDefaultEnterpriseId());

    // The period starts out as the business context's current fiscal year start and end dates.
    periodPanel.dateTimeField1.setText(EntpBusinessContext.getInstance().currentFiscalYearStartDate);
    periodPanel.dateTimeField2.setText(EntpBusinessContext.getInstance().currentFiscalYearEndDate);

    // For any other menu id no fields are placed in the center panel.
    if (menuId.equals("edut1030")) {
      setComponent();
    }
  }

  protected void setComponent() throws Exception {

    // Absolute layout: the person condition sits at the top, 512 wide at its preferred height. The
    // lecture condition box follows directly below it, 120 high.
    SwgUtil.setLocation(centerPanel, personConditionPanel, 0, 0, 512, (int) personConditionPanel.getPreferredSize().getHeight());
    SwgUtil.setLocation(centerPanel, conditionPanel, 0, (int) personConditionPanel.getPreferredSize().getHeight(), 512, 120);

    int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
    int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
    int rowGap = SwgUtil.getRowGap(getFont());
    int colGap = SwgUtil.getColGap(getFont());

    // Two-column grid with a 120-wide right-aligned label column at x 0 and inputs one column gap
    // further right. With a gap of 8, inputs start at x 128. The first row sits one text-field
    // height below the box's top edge.
    int c1x = 0;
    int c1w = 120;
    int c2x = c1x + c1w + colGap;
    int ly = rowHeight;

    SwgUtil.setLocation(conditionPanel, new JLabel("講習会実施" + EntpWords.getInstance().enterprise, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight2);
    SwgUtil.setLocation(conditionPanel, enterpriseControl, c2x, ly, 360, rowHeight2);
    // The enterprise row uses the taller browse-button height, so the next row moves down by that
    // height plus the row gap.
    ly += rowHeight2 + rowGap;
    JLabel dayTermLabel = null;
    // The period label text, and whether a description is shown, depend on menuId.
    if (menuId.equals("edut1030")) {
      setDescription("指定された条件を満たす講習会の受講結果を保持する個人をリストアップします。", -1);
      dayTermLabel = new JLabel(EdutWords.getInstance().講習会実施日, SwingConstants.RIGHT);
    } else {
      dayTermLabel = new JLabel("従事者登録の期間", SwingConstants.RIGHT);
    }
    SwgUtil.setLocation(conditionPanel, dayTermLabel, c1x, ly, c1w, rowHeight);
    SwgUtil.setLocation(conditionPanel, periodPanel, c2x, ly, -1, rowHeight);

  }

  protected BcResult validateInputValue() throws Exception {
    BcResult result = new BcResult();
    BcInputValidator validator = new BcInputValidator();
    return result;
  }

  @Override
  protected void okButtonAction() throws Exception {
    BcResult result = new BcResult();
    // Validation runs only for edut1030. Any errors are shown, and the dialog waits for new input.
    if ("edut1030".equals(menuId)) {
      result.addResult(validateInputValue());
    }
    if (result.hasError()) {
      Component messageComponent = SwgUtil.createMessageComponent(null, result.getErrorList());
      SwgOptionPane.showMessageDialog(this, messageComponent, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
      return;//再入力待ち
    }
    try {
      // close runs only after executeRequest returns, so a failed request leaves the entered
      // conditions in place for another try.
      executeRequest();
      close();
    } catch (Exception ex) {
      BcLogUtil.error(ex);
      JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
    }
  }

  protected void executeRequest() throws Exception {
    RmiRequest rmiReq = new RmiRequest();
    EdutLectureCondition lectureCondition = new EdutLectureCondition();
    // The enterprise filter is filled only for a positive id; otherwise enterpriseIds is left
    // untouched.
    if (enterpriseControl.getEnterpriseId() > 0) {
      lectureCondition.enterpriseIds = EtcEnumStrUtil.toElement(enterpriseControl.getEnterpriseId());
    }
    // Both period bounds are taken from the date fields' calendars, not from their text.
    lectureCondition.lectureDate1 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField1.getCalendar());
    lectureCondition.lectureDate2 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField2.getCalendar());
    if (BcStringUtil.equals(menuId, "edut1030")) {
      rmiReq.setClassName(EdutAttendanceListRMO.class.getName());
      rmiReq.setMethodName("attendanceList");
      // Order matters: the person condition first, then the lecture condition, as
      // EdutAttendanceListRMO.attendanceList receives them.
      rmiReq.addData(personConditionPanel.getConditiont());
      rmiReq.addData(lectureCondition);

      // The request is not invoked here. It is handed to the list panel's doLoad after init with
      // the same menu id and title, and that panel becomes a tab named by title.
      EdutLectureListPanel lectureListPanel = new EdutLectureListPanel();
      lectureListPanel.init(menuId, title);
      lectureListPanel.doLoad(rmiReq);
      EasyDesktop.getInstance().addToTab(title, lectureListPanel);
    }

  }

  @Override
  protected void cancelButtonAction() throws Exception {
    // The inherited cancel handling runs first, then the dialog is disposed.
    super.cancelButtonAction();
    close();
  }

  @Override
  public void close() {
    window.dispose();
  }

  public void showAsDialog(Component ownerCompo, String menuId, String title) throws Exception {
    init(menuId, title);
    JDialog dialog = SwgUtil.createDialog(ownerCompo);
    // Assigned before the dialog is shown, because setVisible blocks on a modal dialog and close
    // disposes this window.
    window = dialog;
    dialog.getContentPane().add(this, BorderLayout.CENTER);
    dialog.setResizable(false);
    dialog.setModal(true);
    dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    dialog.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent ev) {
        actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
      }
    });
    dialog.setTitle(EdutWords.getInstance().受講者 + "の抽出条件");
    dialog.setIconImage(AwtImageHelper.getWindowIconImage());
    SwgUtil.setCenter(dialog, 660, 620);
    dialog.setVisible(true);
  }
}
