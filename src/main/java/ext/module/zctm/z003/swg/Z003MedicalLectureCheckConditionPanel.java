/*
 * Collects a worker registration period, an enterprise, a code from a selector, an overall
 * judgement period and an attendance period, then runs a remote check list. The constructor
 * defaults the registration period to today and lays out the fields. On OK the dialog closes and
 * the values go positionally in an RmiRequest to Z003MedicalLectureCheckRMO's checkList. The
 * result is loaded into a Z003WorkerListPanel and opened as a desktop tab. showAsDialog must run
 * first because close() disposes the window it stores.
 */
package ext.module.zctm.z003.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgUtil;
import ext.module.easy.swg.EasyDesktop;
import ext.module.easy.swg.EasyTempSelector;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.zctm.z003.common.Z003Words;
import ext.module.zctm.z003.rmo.Z003MedicalLectureCheckRMO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import nlc.module.apcm.common.ApcmCommonWords;

public class Z003MedicalLectureCheckConditionPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = -7687650662274380642L;

	/** 事業所 **/
	public EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();

	/**
	 * Only this period gets a default (today for both ends); the judgement and attendance periods
	 * start however SwgPeriodPanel leaves them.
	 */
	public SwgPeriodPanel registPeriodPanel = new SwgPeriodPanel(1);

	public SwgPeriodPanel overallJudgementPeriodPanel = new SwgPeriodPanel(1);

	public SwgPeriodPanel attendancePeriodPanel = new SwgPeriodPanel(1);

	/**
	 * Its selected code is sent as the last request argument after parseInteger.
	 */
	EasyTempSelector medicalCheckNeedSelector = new EasyTempSelector(true);

	SwgFileChooser fileChooser;

	Window window;

	public Z003MedicalLectureCheckConditionPanel() throws Exception {

		setBorderSize(64, 40, 0, 0);

		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		setLine();

		registPeriodPanel.dateTimeField1.setText(BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyy/MM/dd"));
		registPeriodPanel.dateTimeField2.setText(BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyy/MM/dd"));

		setComponent();

	}

	protected void setComponent() throws Exception {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 0;
		int c1w = 120;
		int c2x = c1x + c1w + colGap;
		// Rows start one row height down and each row adds rowHeight + rowGap.
		int ly = rowHeight;

		SwgUtil.setLocation(centerPanel, new JLabel("従事者登録期間", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, registPeriodPanel, c2x, ly, 320, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel(ApcmCommonWords.getInstance().事業所, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, enterpriseControl, c2x, ly, 320, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("受診", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, medicalCheckNeedSelector, c2x, ly, 320, rowHeight);

		// Doubling the step leaves one blank row before the judgement period. Example: height 24
		// and gap 6 move ly from 84 to 144.
		ly += (rowHeight + rowGap) * 2;
		SwgUtil.setLocation(centerPanel, new JLabel("健診総合判定期間", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, overallJudgementPeriodPanel, c2x, ly, 320, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("受講期間", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, attendancePeriodPanel, c2x, ly, 320, rowHeight);

		ly += rowHeight + rowGap;

	}

	@Override
	protected void okButtonAction() throws Exception {
		super.cancelButtonAction();

		// The modal dialog is disposed before the request is built, so the field values are read
		// from the disposed panel's components.
		close();

		// The condition carries only the enterprise and the registration dates; the other periods
		// and the code travel as separate arguments.
		RdwkWorkerCondition workerCondition = new RdwkWorkerCondition();
		workerCondition.enterpriseId = enterpriseControl.getEnterpriseId();
		workerCondition.registDate1 = BcTimeUtil.toYyyyMMdd(registPeriodPanel.dateTimeField1.getCalendar());
		workerCondition.registDate2 = BcTimeUtil.toYyyyMMdd(registPeriodPanel.dateTimeField2.getCalendar());

		// The argument order is fixed: the condition, the judgement start and end, the attendance
		// start and end, then the selector code as an Integer.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Z003MedicalLectureCheckRMO.class.getName());
		rmiReq.setMethodName("checkList");
		rmiReq.addData(workerCondition);
		rmiReq.addData(BcTimeUtil.toYyyyMMdd(overallJudgementPeriodPanel.dateTimeField1.getCalendar()));
		rmiReq.addData(BcTimeUtil.toYyyyMMdd(overallJudgementPeriodPanel.dateTimeField2.getCalendar()));
		rmiReq.addData(BcTimeUtil.toYyyyMMdd(attendancePeriodPanel.dateTimeField1.getCalendar()));
		rmiReq.addData(BcTimeUtil.toYyyyMMdd(attendancePeriodPanel.dateTimeField2.getCalendar()));

		rmiReq.addData(BcNumberUtil.parseInteger(medicalCheckNeedSelector.getSelectedCode()));

		Z003WorkerListPanel checkListPanel = new Z003WorkerListPanel();
		checkListPanel.init("1");

		// The list panel runs the request itself; this dialog does not read the result.
		checkListPanel.doLoad(rmiReq);

		EasyDesktop.getInstance().addToTab(Z003Words.getInstance().健診教育チェック, checkListPanel);

	}

	@Override
	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();

		close();

	}

	@Override
	public void close() {
		window.dispose();
	}

	public void showAsDialog(Component ownerCompo) throws Exception {

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);

		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				// The window close button goes through actionPerformed1 as a cancel click, so it
				// ends in close() like Cancel.
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		dialog.setTitle(Z003Words.getInstance().健診教育チェック);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		this.window = dialog;

		// Centers at 720x440; the modal setVisible call below blocks until close() disposes the
		// window.
		SwgUtil.setCenter(window, 720, 440);

		window.setVisible(true);

	}

}
