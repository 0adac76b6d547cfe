/*
 * Collects the conditions for a dosimeter usage list and turns them into an RmiRequest that names
 * RdmdDosimeterUseListRMO and its "dosimeterUseList" method. The constructors store the title and
 * build the layout through init. That layout is a person condition panel above a panel holding
 * enterprise, start and end period, dosimeter type and wearing position controls. display clears
 * the shared rmiReq field, shows the dialog and returns that field as it stands after setVisible
 * returns. A request is therefore only returned if okButtonAction built it through setRequest
 * before closing.
 */
package ext.module.rdmd.bak;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgUtil;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.entp.swg.EntpClientModule;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.psni.swg.PsniPersonConditionPanel;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexDoseCondition;
import ext.module.rdex.swg.RdexDosimeterTypeControl;
import ext.module.rdex.swg.RdexWearingPositionControl;
import ext.module.rdmd.rmo.RdmdDosimeterUseListRMO;
import ext.scf5.swg.IswgGeneralDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * 線量計使用実績の抽出条件設定ダイアログ
 * 
 */
public class DtcDosimeterUseListConditionDialog extends IswgGeneralDialog {

	private static final long serialVersionUID = -4453359989037592991L;

	PsniPersonConditionPanel personConditionPanel = new PsniPersonConditionPanel();
	SwgPanel conditionPanel;
	EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();
	SwgPeriodPanel startDateTimeperiodPanel = new SwgPeriodPanel(1);
	SwgPeriodPanel endDateTimeperiodPanel = new SwgPeriodPanel(1);
	RdexDosimeterTypeControl dosimeterTypeControl = new RdexDosimeterTypeControl();
	RdexWearingPositionControl wearingPositionControl = new RdexWearingPositionControl();
	JComboBox computedModeCombo = new JComboBox();

	int transId = -1;
	String title = "";
	/**
	 * Result handed back by display; it holds a request only after setRequest has run.
	 */
	RmiRequest rmiReq;

	/**
	 * コンストラクタ。
	 * 
	 * @param ownerWindow
	 *            親フレーム。
	 * @throws Exception
	 */
	public DtcDosimeterUseListConditionDialog(int transId, String title, Frame ownerWindow) throws Exception {
		// title must be stored before init runs, because init builds the window title from it.
		super(ownerWindow);
		this.transId = transId;
		this.title = title;
		init();
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param ownerWindow
	 *            親ダイアログ。
	 * @throws Exception
	 */
	public DtcDosimeterUseListConditionDialog(int transId, String title, Dialog ownerWindow) throws Exception {
		super(ownerWindow);
		this.transId = transId;
		this.title = title;
		init();
	}

	/**
	 * 初期化
	 * 
	 */
	@Override
	protected void init() throws Exception {

		super.init();
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		// フレーム
		conditionPanel = new SwgPanel();
		conditionPanel.setBorderTitle(RdexWords.getInstance().線量計使用実績 + "の抽出条件");

		// 各コンポーネント
		centerPanel.removeAll();
		personConditionPanel.setMode("個人情報の条件");
		setComponent1();

		setExplanation(RdexWords.getInstance().線量計使用実績 + "をリストアップします。条件を設定して下さい。", -1);

		// 企業IDセット
		enterpriseControl.setDataId(EntpClientModule.getInstance().getDefaultEnterpriseId());
		// Only the start-date period is prefilled, with the current fiscal year's start and end
		// dates; the end-date period starts empty.
		startDateTimeperiodPanel.dateTimeField1.setText(EntpBusinessContext.getInstance().currentFiscalYearStartDate);
		startDateTimeperiodPanel.dateTimeField2.setText(EntpBusinessContext.getInstance().currentFiscalYearEndDate);

		// Centres the dialog at a size of 710 by 580.
		SwgUtil.setCenter(this, 710.0, 580.0);
		super.setTitle(title + "の抽出条件設定");
	}

	/**
	 * コンポーネント
	 * 
	 */
	void setComponent1() {
		// 個人情報
		SwgUtil.setLocation(centerPanel, personConditionPanel, 0, 0, 682, (int) personConditionPanel.getPreferredSize().getHeight());

		// 条件
		SwgUtil.setLocation(centerPanel, conditionPanel, 0, (int) personConditionPanel.getPreferredSize().getHeight(), 682, 180);

		// Row heights and gaps come from the dialog font, so the layout scales with it.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int browseButtonHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		int c1x = 4;
		int c1w = 120;
		// Column two starts after the label column and one gap; with a colGap of 8 this gives 4 +
		// 120 + 8 = 132.
		int c2x = c1x + c1w + colGap;
		// The first row begins one text-field height below the top of the condition panel.
		int ly = rowHeight;

		// 企業
		SwgUtil.setLocation(conditionPanel, new JLabel(EntpWords.getInstance().enterprise, 4), c1x, ly, c1w, browseButtonHeight);
		SwgUtil.setLocation(conditionPanel, enterpriseControl, c2x, ly, 360, browseButtonHeight);
		// Rows holding browse controls advance by the browse button height, while date rows
		// advance by the text-field height.
		ly += browseButtonHeight + rowGap;

		// 開始日時
		SwgUtil.setLocation(conditionPanel, new JLabel(RdexWords.getInstance().線量計 + "使用開始日時", 4), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(conditionPanel, startDateTimeperiodPanel, c2x, ly, -1, rowHeight);
		ly += rowHeight + rowGap;

		// 終了日時
		SwgUtil.setLocation(conditionPanel, new JLabel(RdexWords.getInstance().線量計 + "使用終了日時", 4), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(conditionPanel, endDateTimeperiodPanel, c2x, ly, -1, rowHeight);
		ly += rowHeight + rowGap;

		// 線量計種別
		SwgUtil.setLocation(conditionPanel, new JLabel(RdexWords.getInstance().線量計種別, 4), c1x, ly, c1w, browseButtonHeight);
		SwgUtil.setLocation(conditionPanel, dosimeterTypeControl, c2x, ly, 360, browseButtonHeight);
		ly += browseButtonHeight + rowGap;

		// 装着部位
		SwgUtil.setLocation(conditionPanel, new JLabel(RdexWords.getInstance().線量計装着部位, 4), c1x, ly, c1w, browseButtonHeight);
		SwgUtil.setLocation(conditionPanel, wearingPositionControl, c2x, ly, 360, browseButtonHeight);
		ly += browseButtonHeight + rowGap;
	}

	/**
	 * OKボタンイベント
	 * 
	 * @throws Exception
	 */
	@Override
	public void okButtonAction() throws Exception {
		BcResult result = new BcResult();
		// 入力チェック
		result.addResult(personConditionPanel.validateInputValue());
		// On any person-condition error the warnings are shown and the method returns, leaving the
		// dialog open and rmiReq untouched.
		if (result.hasError()) {
			Component comp = SwgUtil.createMessageComponent(null, result.getErrorList());
			SwgOptionPane.showMessageDialog(this, comp, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		try {
			// The request is built before close, so it is already in rmiReq when display resumes.
			setRequest();

			close();

		} catch (Exception ex) {
			// A failure while building the request is logged and shown, and the dialog stays open.
			rmiReq = null;
			BcLogUtil.debug(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * リクエストセット
	 * 
	 */
	protected void setRequest() throws Exception {
		// Each OK builds a fresh request that replaces any earlier one.
		rmiReq = new RmiRequest();
		rmiReq.setClassName(RdmdDosimeterUseListRMO.class.getName());
		rmiReq.setMethodName("dosimeterUseList");
		// 個人条件
		rmiReq.addData(personConditionPanel.getConditiont());

		// Data items go in this order: the person condition first, then the dose condition that
		// RdmdDosimeterUseListRMO reads (the start period as yyyyMMdd; it has no end period).
		RdexDoseCondition doseCondition = new RdexDoseCondition();
		doseCondition.enterpriseId = enterpriseControl.getEnterpriseId(); // 企業ID
		doseCondition.startDate = BcTimeUtil.toYyyyMMdd(startDateTimeperiodPanel.dateTimeField1.getCalendar());
		doseCondition.endDate = BcTimeUtil.toYyyyMMdd(startDateTimeperiodPanel.dateTimeField2.getCalendar());
		doseCondition.dosimeterTypeId = dosimeterTypeControl.getDosimeterTypeId();
		doseCondition.wearingPositionId = wearingPositionControl.getWearingPositionId();

		rmiReq.addData(doseCondition);
	}

	/**
	 * 閉じる。
	 */
	@Override
	public void close() {
		// Disposes the window instead of only hiding it.
		super.dispose();
	}

	/**
	 * 表示。
	 * 
	 * @return OK 確定時はリクエスト、キャンセル時は null
	 */
	public RmiRequest display() {
		// Cleared first so that a request from an earlier display is never returned again.
		rmiReq = null;
		super.setVisible(true);
		return rmiReq;
	}
}
