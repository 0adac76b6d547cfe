/*
 * Collects generation conditions in a dialog and sends them as one RdexDoseCondition to
 * createCaluculationDose on RdmdDosimeterUseRMO. The conditions are the measurement period,
 * dosimeter type, wearing position, generation unit and the abdomen flag. The constructor sets the
 * buttons and title, then lays out the fields. showAsDialog must be called to display the form,
 * and it records the window that close later disposes. Pressing completion runs
 * validateInputValue, then execute, then close; if execute fails, the error is logged and shown
 * and the dialog stays open.
 */
package ext.module.rdmd.bak;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgPeriodPanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexDoseCondition;
import ext.module.rdex.swg.RdexDosimeterTypeControl;
import ext.module.rdex.swg.RdexWearingPositionControl;
import ext.module.rdmd.rmo.RdmdDosimeterUseRMO;
import ext.scf.client.ScfClientContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import nlc.module.apcm.common.RadWords;
import nlc.module.rdex.common.RdexWords2;

public class DtcCreateCaluclationDoseConditionPanel extends SwgDecoratePanel {

	/**
	 * Supplies the start and end dates that execute reads from dateTimeField1 and dateTimeField2.
	 */
	SwgPeriodPanel periodPanel = new SwgPeriodPanel(1);
	
	// 線量計種別コード
	RdexDosimeterTypeControl dosimeterTypeControl = new RdexDosimeterTypeControl();
	
	// 線量計の装着部位
	RdexWearingPositionControl wearingPositionControl = new RdexWearingPositionControl();
	
	/**
	 * Item order matters because execute maps selected index 0 to eachTime and index 1 to
	 * monthUnit. Inserting an item ahead of these changes what is sent.
	 */
	JComboBox<String> calculationModeComboBox = new JComboBox<String>();
	
	/**
	 * The constructor selects this box, so the abdomen flag is sent as true unless the user clears
	 * it.
	 */
	JCheckBox abdomenCheckBox = new JCheckBox();
	
	JCheckBox bool01CheckBox = new JCheckBox();
	
	SwgPanel conditionPanel1 = new SwgPanel();
	
	/**
	 * Constractor
	 * @throws Exception Error
	 */
	public DtcCreateCaluclationDoseConditionPanel() throws Exception {
		
		setBorderSize(16, 64, 0, 0);
		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

        // Added in the order execute's switch expects: the per-measurement item becomes index 0
        // and the monthly summary index 1.
        calculationModeComboBox.addItem(RadWords.getInstance().外部被ばく測定データ + "毎");
        calculationModeComboBox.addItem("月単位サマリ");
        abdomenCheckBox.setSelected(true);
        
		super.setBorderTitle(BcStringUtil.marge2(RdexWords2.getInstance().被ばく算定データ) + "の生成条件設定", -1);
		
		setComponent();
	}
	
	/**
	 * 入力部設定
	 */
	protected void setComponent() {

		// Rows holding the dosimeter type and wearing position controls use the browse-button
		// height, and the other rows use the text-field height. Each row moves ly down by its own
		// height plus rowGap.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		
		int c1x = 4;
		int c1w = 160;
		// The second column starts after the 160-pixel label column plus colGap; for example, a
		// colGap of 8 gives c2x = 4 + 160 + 8 = 172.
		int c2x = c1x + c1w + colGap;

		int ly = 16;
		
		// 測定期間
		SwgUtil.setLocation(this.conditionPanel1, new JLabel(RdexWords.getInstance().測定期間, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.conditionPanel1, periodPanel, c2x, ly, -1, rowHeight);

		ly += rowHeight + rowGap;

		// 線量計種別
		SwgUtil.setLocation(this.conditionPanel1, new JLabel(RdexWords.getInstance().線量計種別, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.conditionPanel1, dosimeterTypeControl, c2x, ly, 360, rowHeight2);

		ly += rowHeight2 + rowGap;
		
		// 線量計装着部位
		SwgUtil.setLocation(this.conditionPanel1, new JLabel(RdexWords.getInstance().線量計装着部位, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(this.conditionPanel1, wearingPositionControl, c2x, ly, 360, rowHeight2);

		ly += rowHeight2 + rowGap;

		SwgUtil.setLocation(this.conditionPanel1, new JLabel("生成単位", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.conditionPanel1, calculationModeComboBox, c2x, ly, 200, rowHeight);

		ly += rowHeight + rowGap;

		SwgUtil.setLocation(this.conditionPanel1, new JLabel("女性の場合は" + RdexWords2.getInstance().腹部 + "も生成", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.conditionPanel1, abdomenCheckBox, c2x, ly, 200, rowHeight);

		ly += rowHeight + rowGap;

		// The whole form is added to the inherited centerPanel as a single unit.
		this.centerPanel.setLayout(new BorderLayout());
		this.centerPanel.add(this.conditionPanel1, BorderLayout.CENTER);

	}
	
	
	/**
	 * 処理実行
	 * @throws Exception Error
	 */
	protected void execute() throws Exception {

		RdexDoseCondition doseCondition = new RdexDoseCondition();
		
		// Each date is taken from its field's Calendar and converted with BcTimeUtil.toYyyyMMdd
		// before it is sent.
		doseCondition.startDate = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField1.getCalendar());
		doseCondition.endDate   = BcTimeUtil.toYyyyMMdd(periodPanel.dateTimeField2.getCalendar());
		doseCondition.dosimeterTypeId = dosimeterTypeControl.getDosimeterTypeId();
		doseCondition.wearingPositionId = wearingPositionControl.getWearingPositionId();
		// Only indices 0 and 1 assign createEvaluationMode; any other index leaves the field as
		// RdexDoseCondition initialises it.
		switch (calculationModeComboBox.getSelectedIndex()) {
		case 0:
			doseCondition.createEvaluationMode = "eachTime";  //外部被ばく測定データ毎
			break;
		case 1:
			doseCondition.createEvaluationMode = "monthUnit";  // 月内合算
			break;
		case 2:
			break;
		}
		doseCondition.doseCreateEvaluationAbdomen = abdomenCheckBox.isSelected();
		doseCondition.bool01 = bool01CheckBox.isSelected();
		
		
		// The server class and method are named by string, so renaming createCaluculationDose on
		// RdmdDosimeterUseRMO must be matched here. The condition object is the request's only
		// data.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdmdDosimeterUseRMO.class.getName());
		rmiReq.setMethodName("createCaluculationDose");
		rmiReq.addData(doseCondition);
		
 		// Any exception here propagates to okButtonAction, which reports it and keeps the dialog
 		// open.
 		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
	
	
	/**
	 * 入力チェック
	 * @return BcResult
	 * @throws Exception Error
	 */
	protected BcResult validateInputValue() throws Exception {

		BcResult result = new BcResult();
		
		new BcInputValidator();

		return result;
	}

	/**
	 * 完了ボタン押下時処理
	 * @throws Exception Error
	 */
	protected void okButtonAction() throws Exception {

		// When validation reports errors, they are shown as a warning and the method returns
		// before anything is sent.
		BcResult result1 = validateInputValue();
		if (result1.hasError()) {
			Component messageComponent = SwgUtil.createMessageComponent(null, result1.getErrorList());
			SwgOptionPane.showMessageDialog(this, messageComponent, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}

		try {
			execute();
		    // close runs only after execute returns normally, so a failed request leaves the
		    // entered conditions on screen.
		    close();

		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, 
					ex.getMessage(), 
					BcWords.getInstance().exception, 
					JOptionPane.ERROR_MESSAGE);
		}
		
	}

	/**
	 * キャンセルボタン押下時処理
	 * @throws Exception Error
	 */
	protected void cancelButtonAction() throws Exception {
		// The inherited cancel handling runs first, and then the dialog is disposed.
		super.cancelButtonAction();
		close();
	}

	/**
	 * 画面閉じる
	 */
	Window window;
	public void close() {
		// window stays null until showAsDialog runs, so close does nothing on a panel that was
		// never shown as a dialog.
		if (window != null) {
			window.dispose();
		}
	}
	
	public void showAsDialog(Component ownerCompo) throws Exception {

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);

		dialog.setModal(true);
		dialog.setResizable(false);
		// The dialog does not close itself. Instead, windowClosing below passes an event from
		// cancelButton to actionPerformed1, so a title-bar close is routed as if cancel had been
		// pressed.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				DtcCreateCaluclationDoseConditionPanel.this.actionPerformed1(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, null));
			}
		});

		// Must be assigned before setVisible, because a modal dialog blocks there and close needs
		// this reference to dispose it.
		this.window = dialog;

		dialog.setTitle(this.getName());
		
		// Sizes the dialog to 620 by 400 and centres it.
		SwgUtil.setCenter(dialog, 620, 400);
		dialog.setVisible(true);
	}

}
