/*
 * Builds the modal dialog where the user sets extraction conditions for one kind of medical
 * checkup result, then runs the matching server list query or opens the merge dialog. showAsDialog
 * stores menuId and transName, calls init2 to lay out the variant chosen by menuId, and blocks
 * while the modal dialog is shown. The OK action turns the person, enterprise, period and
 * link-status inputs into an RmiRequest and shows the results in a new desktop tab. Closing by OK,
 * Cancel or the title bar goes through close, which disposes the dialog and removes the menuId
 * task from the application.
 */
package ext.module.mdcu.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgUtil;
import ext.module.easy.swg.EasyDesktop;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.mdcu.common.MdcuWords;
import ext.module.mdcu.model.MdcuMedicalCheckupCondition;
import ext.module.mdcu.rmo.MdcuAnswerListRMO;
import ext.module.mdcu.rmo.MdcuBloodTestListRMO;
import ext.module.mdcu.rmo.MdcuEyeTestListRMO;
import ext.module.mdcu.rmo.MdcuOverallJudgementListRMO;
import ext.module.mdcu.rmo.MdcuSkinTestListRMO;
import ext.module.psni.common.PsniWords;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonConditionPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * 検査結果の抽出条件設定画面
 */
public class MdcuMedicalCheckupConditionPanel extends SwgDecoratePanel {
	private static final long serialVersionUID = 4980031251679031865L;

	/**
	 * Shared by every variant; it is placed first, and its preferred height sets where
	 * conditionPanel starts.
	 */
	PsniPersonConditionPanel personConditionPanel = new PsniPersonConditionPanel();
	/**
	 * Holds the variant-specific rows and gets its border title in init2.
	 */
	SwgPanel conditionPanel = new SwgPanel();
	/**
	 * Only the overall-judgement and merge layouts add this to the screen, but every query branch
	 * still reads its enterprise id.
	 */
	EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();
	SwgPeriodPanel periodPanel = new SwgPeriodPanel(1);
	/**
	 * Read in executeRequest by selected index, so the order of its items fixes which link status
	 * is sent.
	 */
	SwgComboBox summaryLinkStatusCombo = new SwgComboBox();

	/**
	 * Selects the layout in init2 and the server call in executeRequest; it is null until
	 * showAsDialog sets it.
	 */
	String menuId;
	/**
	 * Used as both the dialog title prefix and the result tab title.
	 */
	String transName;
	/**
	 * Assigned only in showAsDialog, so close assumes the panel has been shown as a dialog.
	 */
	Window window;
	
	/**
	 * Sets only the frame, the button labels, the person-panel mode and the link-status items (in
	 * the index order executeRequest reads); the variant layout waits for init2 because menuId is
	 * unknown here.
	 */
	public MdcuMedicalCheckupConditionPanel() throws Exception {
		setBorderSize(32, 40, 8, 8);
		super.setOkButton(BcWords.getInstance().completion);
		super.setCancelButton(BcWords.getInstance().cancel);
		setLine();
		personConditionPanel.setMode(PsniWords.getInstance().個人情報 + "の条件");
		summaryLinkStatusCombo.addItem(MdcuWords.getInstance().getMedicalCheckupOverallJudgementLinkStatusName(MdcuMedicalCheckupCondition.SLS_both));
		summaryLinkStatusCombo.addItem(MdcuWords.getInstance().getMedicalCheckupOverallJudgementLinkStatusName(MdcuMedicalCheckupCondition.SLS_noLinked));
		summaryLinkStatusCombo.addItem(MdcuWords.getInstance().getMedicalCheckupOverallJudgementLinkStatusName(MdcuMedicalCheckupCondition.SLS_linked));
	}

	/**
	 * Lays out the variant for menuId and then fills the defaults; a menuId outside the six listed
	 * adds no condition rows but still sets the defaults. It must run after menuId is set, because
	 * every branch and the layout methods read it.
	 */
	protected void init2() throws Exception {
		if (menuId.equals("mdcu1010")) {
			conditionPanel.setBorderTitle(MdcuWords.getInstance().問診回答 + "に関する条件",  -1);
			setComponentMedicalExaminationInterviewResult();
		} else if (menuId.equals("mdcu1020")) {
			conditionPanel.setBorderTitle(MdcuWords.getInstance().血液検査 + "に関する条件",  -1);
			setComponentBloodTest();
		} else if (menuId.equals("mdcu1030")) {
			conditionPanel.setBorderTitle(MdcuWords.getInstance().眼検査 + "に関する条件",  -1);
			setComponentEyeTest();
		} else if (menuId.equals("mdcu1040")) {
			conditionPanel.setBorderTitle(MdcuWords.getInstance().皮膚検査 + "に関する条件",  -1);
			setComponentSkinTest();
		} else if (menuId.equals("mdcu1050")) {
			conditionPanel.setBorderTitle(MdcuWords.getInstance().健康診断総合判定 + "に関する条件",  -1);
			setComponentMedicalCheckupOverallJudgement();
		} else if (menuId.equals("mdcu0040")) {			
			conditionPanel.setBorderTitle(MdcuWords.getInstance().健康診断 + "各検査結果の結合条件",  -1);
			setComponentMarge();	
		}
		
		//担当事業所を初期表示
		if (PsniGeneralSutb.getInstance().getChargeEnterpriseId() > 0) {
			enterpriseControl.setDataId(PsniGeneralSutb.getInstance().getChargeEnterpriseId());
		}
		
		//業務対象期間の初期値セット
		periodPanel.dateTimeField1.setText(EntpBusinessContext.getInstance().currentFiscalYearStartDate);
		periodPanel.dateTimeField2.setText(EntpBusinessContext.getInstance().currentFiscalYearEndDate);

	}
	
	/**
	 * Puts the person panel at the top and a 612-wide, 80-high condition panel under it, then adds
	 * two label/field rows. Labels take x1 = 4 with width 120, so fields start at x2 = 4 + 120 +
	 * wGap; with wGap 8 that gives 132. Row one sits at y = h, and row two at h + h + hGap, for
	 * example 24 + 24 + 6 = 54.
	 */
	protected void setComponentMedicalExaminationInterviewResult() throws Exception {
		SwgUtil.setLocation(centerPanel, personConditionPanel,  0, 0,  612, (int)personConditionPanel.getPreferredSize().getHeight());
		SwgUtil.setLocation(centerPanel, conditionPanel,  0, (int)personConditionPanel.getPreferredSize().getHeight(),  612, 80);

		int h = SwgUtil.getTextFieldHeight(getFont(), null);
		int hGap = SwgUtil.getRowGap(getFont());
		int wGap = SwgUtil.getColGap(getFont());
		int x1 = 4;
		int w1 = 120;
		int x2 = x1 + w1 + wGap;
		int y = h;
		SwgUtil.setLocation(conditionPanel, new JLabel(MdcuWords.getInstance().問診回答日時, JLabel.RIGHT), x1, y, w1, h);
		SwgUtil.setLocation(conditionPanel, periodPanel, x2, y, -1, h);
		y = y + h + hGap;
		SwgUtil.setLocation(conditionPanel, new JLabel(MdcuWords.getInstance().総合判定結合状態, JLabel.RIGHT), x1, y, w1, h);
		SwgUtil.setLocation(conditionPanel, summaryLinkStatusCombo, x2, y, -1, h);
		

		setDescription("設定された条件を満たす" + MdcuWords.getInstance().問診回答 + "をリストアップします。", -1);
	}
	
	/**
	 * Same two-row layout as the interview variant; only the date label and the description
	 * differ.
	 */
	protected void setComponentBloodTest() throws Exception {
		SwgUtil.setLocation(centerPanel, personConditionPanel,  0, 0,  612, (int)personConditionPanel.getPreferredSize().getHeight());
		SwgUtil.setLocation(centerPanel, conditionPanel,  0, (int)personConditionPanel.getPreferredSize().getHeight(),  612, 80);

		int h = SwgUtil.getTextFieldHeight(getFont(), null);
		int hGap = SwgUtil.getRowGap(getFont());
		int wGap = SwgUtil.getColGap(getFont());
		int x1 = 4;
		int w1 = 120;
		int x2 = x1 + w1 + wGap;
		int y = h;
		SwgUtil.setLocation(conditionPanel, new JLabel(MdcuWords.getInstance().血液検査日, JLabel.RIGHT), x1, y, w1, h);
		SwgUtil.setLocation(conditionPanel, periodPanel, x2, y, -1, h);
		y = y + h + hGap;
		SwgUtil.setLocation(conditionPanel, new JLabel(MdcuWords.getInstance().総合判定結合状態, JLabel.RIGHT), x1, y, w1, h);
		SwgUtil.setLocation(conditionPanel, summaryLinkStatusCombo, x2, y, -1, h);
		

		setDescription("設定された条件を満たす" + MdcuWords.getInstance().血液検査結果 + "をリストアップします。", -1);
	}
	
	/**
	 * Same two-row layout as the interview variant, with the eye-test date label and description.
	 */
	protected void setComponentEyeTest() throws Exception {
		SwgUtil.setLocation(centerPanel, personConditionPanel,  0, 0,  612, (int)personConditionPanel.getPreferredSize().getHeight());
		SwgUtil.setLocation(centerPanel, conditionPanel,  0, (int)personConditionPanel.getPreferredSize().getHeight(),  612, 80);

		int h = SwgUtil.getTextFieldHeight(getFont(), null);
		int hGap = SwgUtil.getRowGap(getFont());
		int wGap = SwgUtil.getColGap(getFont());
		int x1 = 4;
		int w1 = 120;
		int x2 = x1 + w1 + wGap;
		int y = h;
		SwgUtil.setLocation(conditionPanel, new JLabel(MdcuWords.getInstance().眼検査日, JLabel.RIGHT), x1, y, w1, h);
		SwgUtil.setLocation(conditionPanel, periodPanel, x2, y, -1, h);
		y = y + h + hGap;
		SwgUtil.setLocation(conditionPanel, new JLabel(MdcuWords.getInstance().総合判定結合状態, JLabel.RIGHT), x1, y, w1, h);
		SwgUtil.setLocation(conditionPanel, summaryLinkStatusCombo, x2, y, -1, h);
		

		setDescription("設定された条件を満たす" + MdcuWords.getInstance().眼検査結果 + "をリストアップします。", -1);
	}
	
	/**
	 * Same two-row layout as the interview variant, with the skin-test date label and description.
	 */
	protected void setComponentSkinTest() throws Exception {
		SwgUtil.setLocation(centerPanel, personConditionPanel,  0, 0,  612, (int)personConditionPanel.getPreferredSize().getHeight());
		SwgUtil.setLocation(centerPanel, conditionPanel,  0, (int)personConditionPanel.getPreferredSize().getHeight(),  612, 80);

		int h = SwgUtil.getTextFieldHeight(getFont(), null);
		int hGap = SwgUtil.getRowGap(getFont());
		int wGap = SwgUtil.getColGap(getFont());
		int x1 = 4;
		int w1 = 120;
		int x2 = x1 + w1 + wGap;
		int y = h;
		SwgUtil.setLocation(conditionPanel, new JLabel(MdcuWords.getInstance().皮膚検査日, JLabel.RIGHT), x1, y, w1, h);
		SwgUtil.setLocation(conditionPanel, periodPanel, x2, y, -1, h);
		y = y + h + hGap;
		SwgUtil.setLocation(conditionPanel, new JLabel(MdcuWords.getInstance().総合判定結合状態, JLabel.RIGHT), x1, y, w1, h);
		SwgUtil.setLocation(conditionPanel, summaryLinkStatusCombo, x2, y, -1, h);
		

		setDescription("設定された条件を満たす" + MdcuWords.getInstance().皮膚検査結果 + "をリストアップします。", -1);
	}

	/**
	 * The first row holds the enterprise control, so its height is the browse-button height b, not
	 * the text-field height. The second row therefore starts at h + b + hGap. The enterprise
	 * control gets a fixed width of 360, and the period panel keeps width -1.
	 */
	protected void setComponentMedicalCheckupOverallJudgement() throws Exception {
		SwgUtil.setLocation(centerPanel, personConditionPanel,  0, 0,  612, (int)personConditionPanel.getPreferredSize().getHeight());
		SwgUtil.setLocation(centerPanel, conditionPanel,  0, (int)personConditionPanel.getPreferredSize().getHeight(),  612, 80);

		int h = SwgUtil.getTextFieldHeight(getFont(), null);
		int b = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int hGap = SwgUtil.getRowGap(getFont());
		int wGap = SwgUtil.getColGap(getFont());
		int x1 = 4;
		int w1 = 120;
		int x2 = x1 + w1 + wGap;
		int y = h;
		SwgUtil.setLocation(conditionPanel, new JLabel("実施" + EntpWords.getInstance().enterprise, JLabel.RIGHT), x1, y, w1, b);
		SwgUtil.setLocation(conditionPanel, enterpriseControl, x2, y, 360, b);
		y = y + b + hGap;
		SwgUtil.setLocation(conditionPanel, new JLabel(MdcuWords.getInstance().総合判定日, JLabel.RIGHT), x1, y, w1, h);
		SwgUtil.setLocation(conditionPanel, periodPanel, x2, y, -1, h);
		
		// The description is set only when menuId is mdcu1050.
		if (menuId.equals("mdcu1050")) {		
			setDescription("設定された条件を満たす" + MdcuWords.getInstance().健康診断総合判定 + "をリストアップします。", -1);
		}
	}

	/**
	 * Uses the same enterprise-and-period rows as the overall-judgement layout, with fixed label
	 * texts, and has no link-status row.
	 */
	protected void setComponentMarge() throws Exception {
		SwgUtil.setLocation(centerPanel, personConditionPanel,  0, 0,  612, (int)personConditionPanel.getPreferredSize().getHeight());
		SwgUtil.setLocation(centerPanel, conditionPanel,  0, (int)personConditionPanel.getPreferredSize().getHeight(),  612, 80);
		int h = SwgUtil.getTextFieldHeight(getFont(), null);
		int b = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int hGap = SwgUtil.getRowGap(getFont());
		int wGap = SwgUtil.getColGap(getFont());
		int x1 = 4;
		int w1 = 120;
		int x2 = x1 + w1 + wGap;
		int y = h;
		SwgUtil.setLocation(conditionPanel, new JLabel("実施事業所", JLabel.RIGHT), x1, y, w1, b);
		SwgUtil.setLocation(conditionPanel, enterpriseControl, x2, y, 360, b);
		y = y + b + hGap;
		SwgUtil.setLocation(conditionPanel, new JLabel("対象期間", JLabel.RIGHT), x1, y, w1, h);
		SwgUtil.setLocation(conditionPanel, periodPanel, x2, y, -1, h);
		
		// The description here also depends on menuId being mdcu1050.
		if (menuId.equals("mdcu1050")) {		
			setDescription("設定された条件を満たす" + MdcuWords.getInstance().健康診断総合判定 + "をリストアップします。", -1);
		}
	}
	
	/**
	 * If the check result holds errors, they are shown as a warning and the dialog stays open.
	 * Otherwise the request runs and the dialog closes. If executeRequest throws, close is
	 * skipped, and the exception is logged and its message shown, so the user can change the
	 * conditions and try again.
	 */
	@Override
	protected void okButtonAction() throws Exception {
		//入力チェック
		BcResult checked = new BcResult();
		if (checked.hasError()) {
			Component messageComponent = SwgUtil.createMessageComponent(null, checked.getErrorList());
			SwgOptionPane.showMessageDialog(this, messageComponent, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		//実行
		try {
			executeRequest();
			
			//画面を閉じる
			close();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Cancel does no input handling and goes straight to close, which also releases the menu task.
	 */
	@Override
	protected void cancelButtonAction() throws Exception {
		close();
	}
	
	/**
	 * Disposing the window ends the modal wait in showAsDialog. Removing the task under menuId
	 * lets the application track this menu entry as closed.
	 */
	@Override
	public void close() throws Exception {
		super.close();
		window.dispose();
		
		AfbApplication.getInstance().removeTask(menuId);
	}

	/**
	 * Builds one shared condition object and fills it for the chosen menuId. Each list branch
	 * names a server class and method, adds the person condition first and the checkup condition
	 * second, and then hands the request to a new list panel. The list panel is initialised with
	 * menuId and transName before doLoad, and is added to a desktop tab titled transName. A menuId
	 * that matches no branch sends nothing.
	 */
	protected void executeRequest() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		MdcuMedicalCheckupCondition medicalCheckupCondition = new MdcuMedicalCheckupCondition();
		MdcuMedicalCheckupListPanel medicalCheckupListPanel = null;
		
		// Index 1 maps to 1 and index 2 maps to 2. Any other index, including 0 and -1 for no
		// selection, maps to -1. This runs before the branch, so every variant carries the value.
		switch(summaryLinkStatusCombo.getSelectedIndex()) {
			case 1:
				medicalCheckupCondition.summaryLinkeStatusId = 1;
				break;
			case 2:
				medicalCheckupCondition.summaryLinkeStatusId = 2;
				break;
			default:
				medicalCheckupCondition.summaryLinkeStatusId = -1;
				break;
		}
		
		if (menuId.equals("mdcu1010")) {
			rmiReq.setClassName(MdcuAnswerListRMO.class.getName());
			rmiReq.setMethodName("interviewAnswerList");
			// Only this branch builds the person condition with getConditiont; the others call
			// getCondition(null).
			rmiReq.addData(personConditionPanel.getConditiont());
			medicalCheckupCondition.enterpriseId = enterpriseControl.getEnterpriseId();
			// Both period ends are converted from the date fields' calendars with
			// BcTimeUtil.toYyyyMMdd.
			medicalCheckupCondition.date1 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField1.getCalendar());
			medicalCheckupCondition.date2 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField2.getCalendar());
			rmiReq.addData(medicalCheckupCondition);
			medicalCheckupListPanel = new MdcuMedicalCheckupListPanel();
			medicalCheckupListPanel.init(menuId, transName);
			medicalCheckupListPanel.doLoad(rmiReq);

			//画面の追加
			EasyDesktop.getInstance().addToTab(transName, medicalCheckupListPanel);
		} else if (menuId.equals("mdcu1020")) {
			rmiReq.setClassName(MdcuBloodTestListRMO.class.getName());
			rmiReq.setMethodName("bloodTestList");
			rmiReq.addData(personConditionPanel.getCondition(null));
			medicalCheckupCondition.enterpriseId = enterpriseControl.getEnterpriseId();
			medicalCheckupCondition.date1 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField1.getCalendar());
			medicalCheckupCondition.date2 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField2.getCalendar());
			rmiReq.addData(medicalCheckupCondition);
			medicalCheckupListPanel = new MdcuMedicalCheckupListPanel();
			medicalCheckupListPanel.init(menuId, transName);
			medicalCheckupListPanel.doLoad(rmiReq);
			
			//画面の追加
			EasyDesktop.getInstance().addToTab(transName, medicalCheckupListPanel);
		} else if (menuId.equals("mdcu1030")) {
			rmiReq.setClassName(MdcuEyeTestListRMO.class.getName());
			rmiReq.setMethodName("eyeTestList");
			rmiReq.addData(personConditionPanel.getCondition(null));
			medicalCheckupCondition.enterpriseId = enterpriseControl.getEnterpriseId();
			medicalCheckupCondition.date1 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField1.getCalendar());
			medicalCheckupCondition.date2 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField2.getCalendar());
			rmiReq.addData(medicalCheckupCondition);
			medicalCheckupListPanel = new MdcuMedicalCheckupListPanel();
			medicalCheckupListPanel.init(menuId, transName);
			medicalCheckupListPanel.doLoad(rmiReq);
			
			//画面の追加
			EasyDesktop.getInstance().addToTab(transName, medicalCheckupListPanel);
		} else if (menuId.equals("mdcu1040")) {
			rmiReq.setClassName(MdcuSkinTestListRMO.class.getName());
			rmiReq.setMethodName("skinTestList");
			rmiReq.addData(personConditionPanel.getCondition(null));
			medicalCheckupCondition.enterpriseId = enterpriseControl.getEnterpriseId();
			medicalCheckupCondition.date1 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField1.getCalendar());
			medicalCheckupCondition.date2 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField2.getCalendar());
			rmiReq.addData(medicalCheckupCondition);
			medicalCheckupListPanel = new MdcuMedicalCheckupListPanel();
			medicalCheckupListPanel.init(menuId, transName);
			medicalCheckupListPanel.doLoad(rmiReq);
			
			//画面の追加
			EasyDesktop.getInstance().addToTab(transName, medicalCheckupListPanel);
		} else if (menuId.equals("mdcu1050")) {
			rmiReq.setClassName(MdcuOverallJudgementListRMO.class.getName());
			rmiReq.setMethodName("overallJudgementList");
			rmiReq.addData(personConditionPanel.getCondition(null));
			medicalCheckupCondition.enterpriseId = enterpriseControl.getEnterpriseId();
			medicalCheckupCondition.date1 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField1.getCalendar());
			medicalCheckupCondition.date2 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField2.getCalendar());
			rmiReq.addData(medicalCheckupCondition);
			medicalCheckupListPanel = new MdcuMedicalCheckupListPanel();
			medicalCheckupListPanel.init(menuId, transName);
			medicalCheckupListPanel.doLoad(rmiReq);
			
			//画面の追加
			EasyDesktop.getInstance().addToTab(transName, medicalCheckupListPanel);
		} else if (menuId.equals("mdcu0040")) {
			medicalCheckupCondition.enterpriseId = enterpriseControl.getEnterpriseId();
			medicalCheckupCondition.date1 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField1.getCalendar());
			medicalCheckupCondition.date2 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField2.getCalendar());
		   	//画面を閉じる
			close();
		   	MdcuMedicalCheckupMargePanel medicalCheckupMargePanel = new MdcuMedicalCheckupMargePanel();
			medicalCheckupMargePanel.showAsDialog(this, personConditionPanel.getCondition(null), medicalCheckupCondition);
		}
	}
	
	/**
	 * menuId and transName must be stored before init2, because init2 and the layout methods
	 * branch on menuId.
	 */
	public void showAsDialog(String menuId, String transName, Component ownerCompo) throws Exception {
		this.menuId = menuId;
		this.transName = transName;

		init2();

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this,  BorderLayout.CENTER);
		// The default close is turned off, so that the listener below sends a title-bar close
		// through cancelButtonAction and close. That way the window is disposed and the task
		// removed there.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					// Exceptions cannot leave windowClosing, so they are only logged here.
					cancelButtonAction();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setTitle(transName + "の抽出条件設定");
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		// window must be assigned before setVisible, because setVisible on a modal dialog blocks
		// until close disposes it, and close reads this field.
		window = dialog;
		// Centres the window at 640 by 580, a size that fits the 612-wide panels plus the 40-wide
		// left and 8-wide right borders set in the constructor.
		SwgUtil.setCenter(window, 640, 580);
		window.setVisible(true);
	}
}
