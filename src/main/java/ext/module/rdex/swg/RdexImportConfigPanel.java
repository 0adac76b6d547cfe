/*
 * Wizard step that collects the options for an exposure-data import: who measured, who evaluated,
 * and either an evaluation date or the choice to use the report date in its place. setImportPanel
 * must run before preShow or any button, because navigation and all property access go through the
 * owning ImptImportPanel and its import definition. preShow restores measurementBy and
 * evaluationBy from the definition's shared Properties. nextButtonAction validates the date,
 * writes four keys back to those same Properties and moves to the final confirmation panel.
 * Previous returns to the general option panel.
 */
package ext.module.rdex.swg;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;
import ext.module.impt.swg.ImptImportFinalConfirmPanel;
import ext.module.impt.swg.ImptImportGeneralOptionPanel;
import ext.module.impt.swg.ImptImportPanel;
import ext.module.impt.swg.ImptImportPanelInterfase;
import ext.module.rdex.common.RdexWords;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.GregorianCalendar;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/** 被ばくデータ取込のオプション情報設定パネル。
*/
public class RdexImportConfigPanel extends SwgDecoratePanel implements SwgWizerdStep, ImptImportPanelInterfase {
	JComboBox measurementByCombo = new JComboBox();
	JComboBox evaluationByCombo = new JComboBox();
	JCheckBox sameReportDateCheckBox = new JCheckBox();
	SwgDateField evaluationDateField = new SwgDateField();
	/**
	 * Owning wizard. It stays null until setImportPanel is called, and preShow and every button
	 * action dereference it.
	 */
	ImptImportPanel importPanel;
	
	/** コンストラクタ。*/
	public RdexImportConfigPanel() throws Exception{
		setBorderSize(24, 64, 10, 10);
		setLine();
		setPreviousButton(BcWords.getInstance().previous);
		setNextButton(BcWords.getInstance().next);
		setCancelButton(BcWords.getInstance().cancel);
		
		// Enables or disables the date field to follow the checkbox, so the date field is editable
		// only when the report date is not being used.
		ItemListener itemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent ev) {
				if (ev.getStateChange() != ItemEvent.SELECTED && ev.getStateChange() != ItemEvent.DESELECTED) {
					return;
				}
				
				if (ev.getSource() == sameReportDateCheckBox) {
					if (sameReportDateCheckBox.isSelected()) evaluationDateField.setEnabled(false);
					else  evaluationDateField.setEnabled(true);
				}
			}
		};
		sameReportDateCheckBox.addItemListener(itemListener);
		
		setComponent();
		// The listener is already registered, so this initial selection fires it and the date
		// field starts disabled.
		sameReportDateCheckBox.setSelected(true);
		
		setDescription(RdexWords.getInstance().被ばくデータ + "取込に関するオプションを設定して下さい。", -1);
	}
	
	/** 親パネルを設定する。*/
	public void setImportPanel(ImptImportPanel importPanel) throws Exception {
		this.importPanel = importPanel;
		
		measurementByCombo.addItem("長瀬ランダウア株式会社");
		measurementByCombo.addItem("株式会社千代田テクノル");
		// Both combos are editable, so getSelectedItem can return typed text that is not in the
		// list; nextButtonAction casts that value to String.
		measurementByCombo.setEditable(true);
		
		evaluationByCombo.addItem("長瀬ランダウア株式会社");
		evaluationByCombo.addItem("株式会社千代田テクノル");
		evaluationByCombo.setEditable(true);
	}
	
	/** コンポーネントを設定する。*/
	protected void setComponent() {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		
		int c1x = 0;
		int c1w = 140;
		int c2x = c1x + c1w + colGap;
		
		// Rows start one row height down and advance by rowHeight + rowGap. Right-aligned labels
		// fill a 140-wide first column and inputs start at c2x, to the right of the column gap.
		int ly = rowHeight;
		SwgUtil.setLocation(centerPanel, new JLabel("測定者", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, measurementByCombo, c2x, ly, 200, rowHeight);
		
		ly +=  rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("算定者", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, evaluationByCombo, c2x, ly, 200, rowHeight);
		
		ly +=  rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("算定日", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		
		sameReportDateCheckBox.setText("報告日を算定日とする。");
		SwgUtil.setLocation(centerPanel, sameReportDateCheckBox, c2x, ly, -1, rowHeight);
		
		ly +=  rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, evaluationDateField, c2x, ly, -1, rowHeight);
		// Defaults to today's date in yyyy/MM/dd form, which is the text nextButtonAction parses
		// back.
		evaluationDateField.setText(BcTimeUtil.toString(new GregorianCalendar(), "yyyy/MM/dd"));
		
		ly +=  rowHeight + rowGap;
	}
	
	/** オプションを設定する。*/
	protected void setOption(int procModeId) throws Exception {
		// Only procModeId 11 and 21 preselect an entry, index 0 or 1 in both combos; any other
		// value leaves the selections unchanged. This needs the items that setImportPanel adds.
		switch (procModeId) {
			case 11:
				measurementByCombo.setSelectedIndex(0);
				evaluationByCombo.setSelectedIndex(0);
				break;
			case 21:
				measurementByCombo.setSelectedIndex(1);
				evaluationByCombo.setSelectedIndex(1);
				break;
			default:
				break;
		}
	}

	/** 直前ボタンが押された場合の処理。*/
	protected void previousButtonAction() {
		importPanel.setPanel(ImptImportGeneralOptionPanel.class.getName());
	}

	/** 直後ボタンが押された場合の処理。*/
	protected void nextButtonAction() throws Exception {
		BcInputValidator validator = BcInputValidator.getInstance();
		BcResult result = new BcResult();
		
		// The date is checked even when the report-date checkbox is ticked. The field text becomes
		// a Calendar and then a yyyyMMdd integer, and chaekDate records any error in result.
		int evaluationDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toCalendar(evaluationDateField.getText()));
		validator.chaekDate(result, evaluationDate, RdexWords.getInstance().算定日);
		
		// On error a warning dialog lists the messages and the wizard stays on this step with
		// nothing written to the properties.
		if (result.hasError()) {
			Component compo = SwgUtil.createMessageComponent(null, result.getErrorList());
			SwgOptionPane.showMessageDialog(this, compo, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// 入力値を記録する。
		Properties props = importPanel.getImportDefine().props;
		props.put("measurementBy", (String)measurementByCombo.getSelectedItem());
		props.put("evaluationBy", (String)evaluationByCombo.getSelectedItem());
		props.put("evaluationDate", Integer.toString(BcTimeUtil.toYyyyMMdd(evaluationDateField.getCalendar())));
		props.put("evaluationDateIsReportDate", Boolean.toString(sameReportDateCheckBox.isSelected()));
		
		importPanel.setPanel(ImptImportFinalConfirmPanel.class.getName());
	}

	/** キャンセルボタンが押された場合の処理。*/
	protected void cancelButtonAction() {
		importPanel.cancelButtonAction();
	}

	/** ウィンドウが表示される前の処理。各パネルで出来る限り実装する。*/
	public void preShow() throws Exception {
		Properties props = importPanel.getImportDefine().props;
		
		String measurementBy = props.getProperty("measurementBy");
		// A missing or empty value leaves the combo's current selection as it is. On an editable
		// combo, setSelectedItem accepts a value that is not in the list.
		if (!BcStringUtil.isEmpty(measurementBy)) {
			measurementByCombo.setSelectedItem(measurementBy);
		}
		
		String evaluationBy = props.getProperty("evaluationBy");
		if (!BcStringUtil.isEmpty(evaluationBy)) {
			evaluationByCombo.setSelectedItem(evaluationBy);
		}
	}
	
	/** ウィンドウが表示された後の処理。各パネルで出来る限り実装する。*/
	public void shown() throws Exception {}

	/** 終了時の処理。表示中のパネルではアプリケーション終了時に呼び出される。*/
	public void exit() throws Exception {}
}
