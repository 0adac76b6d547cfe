/*
 * Edits the "mdcu_property" settings for health checkup management. componentShownFirst builds the
 * form with setComponent and then fills it with setProperty, so the widgets exist before any value
 * is set. setProperty keeps the fetched ZScfIntProperties in intProps. storeProperty writes the
 * widget values back into that same object under integer keys and sends the whole set back with
 * putProperties. Keys 1110, 1120 and 1130 are the same keys MdcuSkinTestPanel reads to fill its
 * organ, judgment and doctor combo boxes. So text saved here becomes the choice list offered
 * there.
 */
package ext.module.mdcu.swg;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgDateField;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.mdcu.common.MdcuWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;
import ext.scf5.swg.IswgAbstractPropertyEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.util.Calendar;
import java.util.List;

/**
 * 健康診断管理のプロパティ
 */
public class MdcuPropertyPanel extends IswgAbstractPropertyEditor {

	/**
	 * Null until setProperty runs on first show; both evaluateProperty and storeProperty return
	 * early while it is null.
	 */
	ZScfIntProperties intProps;
	SwgTextField organChoicesTextField;
	SwgTextField judgmentChoicesTextField;
	SwgTextField doctorChoicesTextField;
	SwgTextField comprehensiveJudgmentChoicesTextField;// 総合判定選択肢
	SwgComboBox denrisokuReportTypeComboBox;
	SwgNumberField denrisokuNonHistMonthFiled;
	SwgDateField denrisoSummaryStartDateFiled;
	SwgComboBox denrisokuOccupationHistoryMode = new SwgComboBox();

	public MdcuPropertyPanel() throws Exception {}

	@Override
	public void componentShownFirst(ComponentEvent ev) throws Exception {
		super.componentShownFirst(ev);
		setComponent();
		setProperty();
	}

	protected void setComponent() throws Exception {
		setBorderSize(8, 8, 8, 8);

		SwgPanel panel = new SwgPanel();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(panel, BorderLayout.CENTER);

		SwgFormLayout formLayout = new SwgFormLayout();
		panel.setLayout(formLayout);

		SwgComponentUnit controlUnit;

		organChoicesTextField = new SwgTextField();
		organChoicesTextField.setPreferredSize(//
				SwgUtil.getTextFieldSize(getFont(), 80));
		controlUnit = new SwgComponentUnit(//
				new SwgLabel(MdcuWords.getInstance().検査機関 + "選択肢", SwgLabel.RIGHT), //
				organChoicesTextField);
		formLayout.componentUnitList.add(controlUnit);

		judgmentChoicesTextField = new SwgTextField();
		judgmentChoicesTextField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 80));
		controlUnit = new SwgComponentUnit(//
				new SwgLabel(MdcuWords.getInstance().検査判定 + "選択肢", SwgLabel.RIGHT), //
				judgmentChoicesTextField);
		formLayout.componentUnitList.add(controlUnit);

		doctorChoicesTextField = new SwgTextField();
		doctorChoicesTextField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 80));
		controlUnit = new SwgComponentUnit(//
				new SwgLabel(MdcuWords.getInstance().医師 + "選択肢", SwgLabel.RIGHT), //
				doctorChoicesTextField);
		formLayout.componentUnitList.add(controlUnit);

		comprehensiveJudgmentChoicesTextField = new SwgTextField();
		comprehensiveJudgmentChoicesTextField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 80));
		controlUnit = new SwgComponentUnit(//
				new SwgLabel(MdcuWords.getInstance().総合判定 + "選択肢", SwgLabel.RIGHT), //
				comprehensiveJudgmentChoicesTextField);
		formLayout.componentUnitList.add(controlUnit);

		denrisokuReportTypeComboBox = new SwgComboBox();
		// Item order is significant: index 0 is saved as "01" and index 1 as "02" under key 1260.
		denrisokuReportTypeComboBox.addItem("デフォルト");
		denrisokuReportTypeComboBox.addItem("捺印用拡張");
		controlUnit = new SwgComponentUnit(new SwgLabel(MdcuWords.getInstance().様式, SwgLabel.RIGHT), denrisokuReportTypeComboBox);
		formLayout.componentUnitList.add(controlUnit);

		// 業務歴表記方法
		denrisokuOccupationHistoryMode = new SwgComboBox();
		// Index 0 is saved as "1" and index 1 as "2" under key 1230.
		denrisokuOccupationHistoryMode.addItem("業務経歴に１件目の現在業務を含む");
		denrisokuOccupationHistoryMode.addItem("業務経歴に１件目の現在業務を含まない");
		controlUnit = new SwgComponentUnit(new SwgLabel(MdcuWords.getInstance().業務歴表記方法, SwgLabel.RIGHT),
				denrisokuOccupationHistoryMode);
		formLayout.componentUnitList.add(controlUnit);

		// 前回健診が無い場合の被ばく集計月数
		denrisokuNonHistMonthFiled = new SwgNumberField(-1, 0, true, null);
		denrisokuNonHistMonthFiled.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 2));
		controlUnit = new SwgComponentUnit(new SwgLabel(MdcuWords.getInstance().前回健診が無い場合の被ばく集計月数, SwgLabel.RIGHT),
				denrisokuNonHistMonthFiled);
		formLayout.componentUnitList.add(controlUnit);

		// 被ばく線量集計開始日
		denrisoSummaryStartDateFiled = new SwgDateField();
		controlUnit = new SwgComponentUnit(new SwgLabel(MdcuWords.getInstance().被ばく線量集計開始日, SwgLabel.RIGHT),
				denrisoSummaryStartDateFiled);
		formLayout.componentUnitList.add(controlUnit);
	}

	protected void setProperty() throws Exception {
		intProps = ScfPropertyStub.getInstance().getProperties("mdcu_property");
		// The four choice texts are copied as stored, with no parsing.
		organChoicesTextField.setText(intProps.get(1110));
		judgmentChoicesTextField.setText(intProps.get(1120));
		doctorChoicesTextField.setText(intProps.get(1130));
		comprehensiveJudgmentChoicesTextField.setText(intProps.get(1140));

		// 業務歴表記方法
		String propValue = intProps.get(1230);
		// Only the exact string "2" selects the second entry; null, empty, "1" or any other value
		// falls back to the first. For example, a stored "2" shows index 1, and saving that index
		// writes "2" back.
		if (BcStringUtil.equals(propValue, Integer.toString(2))) {
			denrisokuOccupationHistoryMode.setSelectedIndex(1);
		} else {
			denrisokuOccupationHistoryMode.setSelectedIndex(0);
		}
		// 前回健診が無い場合の被ばく集計月数
		propValue = intProps.get(1240);
		// The month count is shown as the raw stored text and written back as typed.
		denrisokuNonHistMonthFiled.setText(propValue);
		// 被ばく線量集計開始日
		denrisoSummaryStartDateFiled.setText(intProps.get(1250));
		// 被ばく線量報告様式
		propValue = intProps.get(1260);
		// A stored "02" selects index 1; any other value, including null, selects index 0.
		if (BcStringUtil.equals(propValue, "02")) {
			denrisokuReportTypeComboBox.setSelectedIndex(1);
		} else {
			denrisokuReportTypeComboBox.setSelectedIndex(0);
		}
	}

	@Override
	public void evaluateProperty(List<Object> msgList) {
		if (intProps == null) {
			return;
		}
	}

	@Override
	public void storeProperty() throws Exception {
		// Without loaded properties nothing is written and putProperties is never called.
		if (intProps == null) {
			return;
		}
		intProps.put(1110, organChoicesTextField.getText());
		intProps.put(1120, judgmentChoicesTextField.getText());
		intProps.put(1130, doctorChoicesTextField.getText());
		intProps.put(1140, comprehensiveJudgmentChoicesTextField.getText());

		// 業務歴表記方法
		switch (denrisokuOccupationHistoryMode.getSelectedIndex()) {
			case 1 :
				intProps.put(1230, Integer.toString(2));
				break;
			default :
				intProps.put(1230, Integer.toString(1));
				break;
		}
		// 前回健診が無い場合の被ばく集計月数
		intProps.put(1240, denrisokuNonHistMonthFiled.getText());
		// 被ばく線量集計開始日
		Calendar summaryStartDate = denrisoSummaryStartDateFiled.getCalendar();
		if (summaryStartDate != null) {
			intProps.put(1250, BcTimeUtil.toString(summaryStartDate, "yyyy/MM/dd"));
		} else {
			intProps.put(1250, "");
		}
		// 被ばく線量報告様式
		switch (denrisokuReportTypeComboBox.getSelectedIndex()) {
			case 1 :
				intProps.put(1260, "02");
				break;
			default :
				intProps.put(1260, "01");
				break;
		}

		// The whole object goes back, including keys this panel does not show, because it is the
		// same set fetched in setProperty.
		ScfPropertyStub.getInstance().putProperties("mdcu_property", intProps);
	}

	@Override
	public String getTitle() {
		return MdcuWords.getInstance().健康診断管理;
	}

	@Override
	public Component getComponent() {
		return this;
	}
}
