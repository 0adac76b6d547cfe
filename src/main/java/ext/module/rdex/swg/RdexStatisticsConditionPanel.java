/*
 * Collects the conditions for a statistics report in a modal dialog and submits them as a remote
 * document request. showAsDialog must run first: it records the menu ID and title, fills defaults
 * and lays out the controls for menu rdex3050, then builds the dialog and stores it in window. The
 * OK handler validates the inputs, copies them into an RdexStatisticsCondition, disposes the
 * dialog through close and hands the request to DcmnGeneralStub. Cancel and the window's close box
 * both end in close.
 */
package ext.module.rdex.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.business.account.BsnAccountsWords;
import ext.libx.business.general.BsnGeneralWords;
import ext.module.dcmn.stub.DcmnGeneralStub;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.entp.swg.EntpClientModule;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.grpm.common.GrpmWords;
import ext.module.rdex.model.RdexStatisticsCondition;
import ext.module.rdex.rmo.RdexStatisticsReportRMO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class RdexStatisticsConditionPanel extends SwgDecoratePanel{

	private static final long serialVersionUID = -4316694504388800192L;

	/** 年度 */
	protected SwgTextField fiscalYearField = new SwgTextField();

	/** 日付 */
	protected SwgPeriodPanel periodPanel = new SwgPeriodPanel(1);

	/** JRadioButton(年度)  */
	protected JRadioButton fiscalYearRadioButton = new JRadioButton();

	/** JRadioButton(日付指定)  */
	protected JRadioButton dateTermRadioButton = new JRadioButton();

	/** 期間指定のボタングループ */
	protected ButtonGroup buttonGroup = new ButtonGroup();

	/** 組織 */
	protected EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();

	/** 統計単位 */
	protected SwgComboBox statisticsUnitCombo = new SwgComboBox();


	/** 算定値件数．*/
	protected JRadioButton isComputedDoseCountRadioButton = new JRadioButton("算定値件数");

	/** 実効線量平均値．*/
	protected JRadioButton isPracticalEffectAverageRadioButton = new JRadioButton("実効線量平均値");

	/** 実効線量最大値．*/
	protected JRadioButton isPracticalEffectMaxRadioButton = new JRadioButton(" 最大値");

	/** 実効線量最小値．*/
	protected JRadioButton isPracticalEffectMinRadioButton = new JRadioButton("実効線量最小値");

	/** 個人件数．*/
	protected JRadioButton isPersonCountRadioButton = new JRadioButton("個人件数");

	/** メニューＩＤ */
	protected String menuId;

	/** タイトル  */
	protected String title;

	/** Window */
	protected Window window;

	/**
	 * コンストラクタ．
	 */
	public RdexStatisticsConditionPanel() throws Exception{

		setBorderSize(0, 40, 0, 0);	// 上下左右の余白を設定

		// okボタン表示
		super.setOkButton(BcWords.getInstance().completion);
		super.setCancelButton(BcWords.getInstance().cancel);

		// デフォルト組織を設定
		enterpriseControl.setDataId(EntpClientModule.getInstance().getDefaultEnterpriseId());

		// Grouping the two term radio buttons makes the fiscal-year and date-range modes mutually
		// exclusive, which okButtonAction relies on when it derives termMode from the fiscal-year
		// button alone.
		buttonGroup.add(fiscalYearRadioButton);
		buttonGroup.add(dateTermRadioButton);

		// The order of these three items fixes the combo indices that okButtonAction maps to
		// unitMode: 0 to 11, 1 to 12, 2 to 21. Adding or reordering items needs that switch
		// changed with it.
		statisticsUnitCombo.addItem(GrpmWords.getInstance().getGroupClassName(1) + "別");
		statisticsUnitCombo.addItem(GrpmWords.getInstance().getGroupClassName(2) + "別");
		statisticsUnitCombo.addItem(BsnGeneralWords.getInstance().occupation + "別");

	}

	/**
	 * コンポーネント配置．
	 */
	protected void setComponent1() {
		// Rows are placed at absolute coordinates; line is the running y offset, advanced after
		// each row by that row's height plus rowGap.
		int textHeight = SwgUtil.getTextFieldHeight(getFont(), null);
        int buttonHeight = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
        int colGap = SwgUtil.getColGap(getFont());


        int label_x = 4;
		int label_w = 140;
		// The data column starts after the label column plus a column gap. data_x2 leaves room for
		// a 20-pixel radio button and 4 pixels before the field that button selects; with a colGap
		// of 8, data_x is 152 and data_x2 is 176.
		int data_x = label_x+label_w + colGap;
		int data_x2 = data_x + 24;

//　タイトル
		int line = 0;

		line += 4;

		SwgUtil.setLocation(centerPanel, new JLabel("線量の管轄" + EntpWords.getInstance().enterprise, JLabel.RIGHT), label_x,
				line, label_w, buttonHeight);
		SwgUtil.setLocation(centerPanel, enterpriseControl, data_x, line, 360, buttonHeight);

		line += buttonHeight;
		line += rowGap;

//年度区間
		SwgUtil.setLocation(centerPanel, new JLabel(BsnAccountsWords.getInstance().年度, JLabel.RIGHT), label_x,
				line, label_w, textHeight);
		SwgUtil.setLocation(centerPanel, fiscalYearRadioButton, data_x, line,  20, textHeight);
		SwgUtil.setLocation(centerPanel, fiscalYearField, data_x2, line,  48, textHeight);

		line += textHeight;
		line += rowGap;

//日付指定区間
		SwgUtil.setLocation(centerPanel, new JLabel("日付指定", JLabel.RIGHT), label_x,
				line, label_w, textHeight);
		SwgUtil.setLocation(centerPanel, dateTermRadioButton, data_x, line,  20, textHeight);
		SwgUtil.setLocation(centerPanel, periodPanel, data_x2, line, -1, textHeight);

		line += textHeight;
		line += rowGap;

//統計単位
		SwgUtil.setLocation(centerPanel, new JLabel("統計単位", JLabel.RIGHT), label_x,
				line, label_w, textHeight);
		SwgUtil.setLocation(centerPanel, statisticsUnitCombo, data_x, line, 240, textHeight);


		line += textHeight;
		line += rowGap;

//空行
		line += textHeight;
		line += rowGap;

//統計項目
		SwgUtil.setLocation(centerPanel, new JLabel("統計項目", JLabel.RIGHT), label_x,
				line, label_w, textHeight);

		line += textHeight;
		line += rowGap;

		// Each statistics item gets its own row in the data column, 360 pixels wide.
		SwgUtil.setLocation(centerPanel, isComputedDoseCountRadioButton, data_x, line, 360,
				textHeight);


		line += textHeight;
		line += rowGap;

		SwgUtil.setLocation(centerPanel, isPracticalEffectAverageRadioButton, data_x, line, 360,
				textHeight);


		line += textHeight;
		line += rowGap;

		SwgUtil.setLocation(centerPanel, isPracticalEffectMaxRadioButton, data_x, line, 360,
				textHeight);


		line += textHeight;
		line += rowGap;

		SwgUtil.setLocation(centerPanel, isPracticalEffectMinRadioButton, data_x, line, 360,
				textHeight);

		line += textHeight;
		line += rowGap;

		SwgUtil.setLocation(centerPanel, isPersonCountRadioButton, data_x, line, 360,
				textHeight);

		line += textHeight;
		line += rowGap;

	}

	/**
	 * 完了ボタン処理．
	 * @throws Exception 例外発生時
	 */
	protected void okButtonAction() throws Exception {
		ArrayList msgList = new ArrayList();

		// メニュー rdex3050 の場合
		if(menuId.equals("rdex3050")) {
			// 年度
			try {
				// The parsed value is discarded; the call only tests that the text is an integer.
				// It runs even in date mode because fiscalYear is always parsed when the condition
				// is built.
				BcNumberUtil.parseInteger(fiscalYearField.getText());
			} catch (Exception e) {
				msgList.add("年度の値に誤りがあります。");
			}

			// 統計項目　いずれも選択されていないとき
			boolean tmpBool = false;
			// The chained OR becomes true as soon as one item is selected, so at least one
			// statistics item must be chosen.
			tmpBool = tmpBool || isComputedDoseCountRadioButton.isSelected();
			tmpBool = tmpBool || isPracticalEffectAverageRadioButton.isSelected();
			tmpBool = tmpBool || isPracticalEffectMaxRadioButton.isSelected();
			tmpBool = tmpBool || isPracticalEffectMinRadioButton.isSelected();
			tmpBool = tmpBool || isPersonCountRadioButton.isSelected();
			if (!tmpBool) {
				msgList.add("統計項目が指定されていません。");
			}
		}

		// All messages are shown together in one warning dialog, and the handler returns with the
		// dialog still open so the input can be corrected.
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList),
					BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		RmiRequest rmiReq = new RmiRequest();

		// メニュー rdex3050 の場合
		if(menuId.equals("rdex3050")) {
			RdexStatisticsCondition condition = new RdexStatisticsCondition();

			// 期間指定
			if ( fiscalYearRadioButton.isSelected() ) {
				condition.termMode = 1; //年度
			} else {
				condition.termMode = 2; //日付
			}
			// The year and both dates are always copied, whichever term mode is active; termMode
			// tells the receiver which of them applies.
			condition.fiscalYear = BcNumberUtil.parseInteger(fiscalYearField.getText());
			condition.date1 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField1.getCalendar());
			condition.date2 = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField2.getCalendar());

			// 統計単位
			switch (statisticsUnitCombo.getSelectedIndex()) {
			case 0://区分Ａ
				condition.unitMode = 11;
				break;
			case 1://区分Ｂ
				condition.unitMode = 12;
				break;
			case 2://職種
				condition.unitMode = 21;
				break;
			}

			// 組織ＩＤ
			condition.enterpriseId = enterpriseControl.getEnterpriseId();

			// 統計項目
			condition.isComputedDoseCount = isComputedDoseCountRadioButton.isSelected();//算定値件数．
			condition.isPracticalEffectAverage = isPracticalEffectAverageRadioButton.isSelected();//実効線量平均値．
			condition.isPracticalEffectMax = isPracticalEffectMaxRadioButton.isSelected();//実効線量最大値．
			condition.isPracticalEffectMin = isPracticalEffectMinRadioButton.isSelected();//実効線量最小値．
			condition.isPersonCount = isPersonCountRadioButton.isSelected();//個人件数．

			// The request names the remote class and method by string, with the condition and the
			// replace properties as its data, in that order.
			rmiReq.setClassName(RdexStatisticsReportRMO.class.getName());
			rmiReq.setMethodName("createDocument");
			rmiReq.addData(condition);
			rmiReq.addData(DcmnClientModule.getInstance().getReplaceProperties().clone());
		}

		// The dialog is disposed before the report request is sent.
		close();

		// レポート出力
		DcmnGeneralStub.getInstance().createDocument(rmiReq, title, this);

	}

	/**
	 * 取消ボタン処理．
	 * @throws Exception 例外発生時
	 */
	protected void cancelButtonAction() throws Exception {
		// The parent handler runs first, then the dialog window is disposed.
		super.cancelButtonAction();
		close();
	}

	@Override
	public void close() {
		// window is set only in showAsDialog, so this must not be called before the dialog has
		// been shown.
		window.dispose();
	}

	/**
	 * ダイアログ表示．
	 * @param menuId メニューＩＤ
	 * @param title  タイトル
	 * @param ownerCompo 親コンポーネント
	 * @throws Exception 例外発生時
	 */
	public void showAsDialog(String menuId, String title, Component ownerCompo) throws Exception{
		// Both are kept for okButtonAction, which branches on menuId and passes title along with
		// the report request.
		this.menuId = menuId;
		this.title = title;

		// メニュー rdex3050 の場合
		if("rdex3050".equals(menuId)) {
			setDescription("統計を作成します。条件を設定して下さい。", -1);

	        // 現在の年度を設定
	        fiscalYearField.setText(Integer.toString(EntpBusinessContext.getInstance().currentFiscalYear));
	        // 日付を設定
	        periodPanel.dateTimeField1.setText(EntpBusinessContext.getInstance().currentFiscalYearStartDate);
	        periodPanel.dateTimeField2.setText(EntpBusinessContext.getInstance().currentFiscalYearEndDate);
	        // 年度のラジオボタンを選択
	        fiscalYearRadioButton.setSelected(true);

	        // Layout happens only here, so for any other menu ID the centre panel holds no input
	        // controls.
	        setComponent1();
		}

		// JDialog
		JDialog dialog = SwgUtil.createDialog(ownerCompo);

		// コンテントペイン
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// The frame's close box does nothing by itself. The listener below instead dispatches an
		// action from cancelButton through actionPerformed1, so closing the window is handled like
		// a press of the cancel button.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent ev){
				actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		// Stored before setVisible, because the modal setVisible call blocks and close must reach
		// the dialog from the button handlers.
		window = dialog;
		// ダイアログ名称
		dialog.setTitle(title + "の抽出条件設定");
		// Sizes the dialog to 540 by 440 and centers it.
		SwgUtil.setCenter(window, 540, 440);
		// visible
		dialog.setVisible(true);
	}

}
