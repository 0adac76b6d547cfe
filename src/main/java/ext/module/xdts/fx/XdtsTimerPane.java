/*
 * Edits the settings of one timer: its name, the start date and time, the trigger id and the two
 * trigger values. setData copies a timer into the fields, storeData writes the fields back into a
 * timer, and validation reports a missing start time or trigger (the name is checked by the
 * window that holds this pane).
 */
package ext.module.xdts.fx;

import ext.base.util.BcInputValidator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxDateTimePane;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsTimer;
import ext.scf.scheduler.ScfSchedulerWords;

import java.math.BigDecimal;

public class XdtsTimerPane extends FxBorderPane {

	FxFlowPane flowPane = new FxFlowPane(11);

	/** タイマー名 */
	FxTextField nameTextField = new FxTextField();
	/** 開始日時 */
	FxDateTimePane startTimePane;
	/** トリガー */
	FxNumberField triggerIdField = new FxNumberField(4, 0, false);
	/** 値1, 値2 */
	FxTextField value1TextField = new FxTextField();
	FxTextField value2TextField = new FxTextField();

	public XdtsTimerPane() throws Exception {
		startTimePane = new FxDateTimePane(FxDateTimePane.MODE_DATE_TIME);
		setComponent();
	}

	protected void setComponent() throws Exception {
		nameTextField.setPrefColumnCount(30);
		flowPane.addNodeUnit(new FxNodeUnit(new FxLabel(XdtsWords.getInstance().timerName), nameTextField));
		flowPane.addNodeUnit(new FxNodeUnit(new FxLabel(BcWords.getInstance().start + " " + BcWords.getInstance().dateTime), startTimePane));
		triggerIdField.setPrefColumnCount(4);
		flowPane.addNodeUnit(new FxNodeUnit(new FxLabel(ScfSchedulerWords.getInstance().trigger), triggerIdField));
		value1TextField.setPrefColumnCount(10);
		flowPane.addNodeUnit(new FxNodeUnit(new FxLabel(BcWords.getInstance().value + " 1"), value1TextField));
		value2TextField.setPrefColumnCount(10);
		flowPane.addNodeUnit(new FxNodeUnit(new FxLabel(BcWords.getInstance().value + " 2"), value2TextField));
		setCenter(flowPane);
		FxUtil.defaultInitialize(this);
	}

	public void setData(XdtsTimer timer) throws Exception {
		nameTextField.setText(timer.name);
		startTimePane.setCalendar(timer.startTime);
		triggerIdField.setValue(Integer.valueOf(timer.triggerId));
		value1TextField.setText(timer.value1);
		value2TextField.setText(timer.value2);
	}

	public void storeData(XdtsTimer timer) throws Exception {
		timer.name = nameTextField.getText();
		timer.startTime = startTimePane.getCalendar();
		BigDecimal triggerId = triggerIdField.getBigDecimal();
		timer.triggerId = (triggerId == null) ? -1 : triggerId.intValue();
		timer.value1 = value1TextField.getText();
		timer.value2 = value2TextField.getText();
	}

	public BcResult validation() throws Exception {
		BcResult result = new BcResult();
		BcInputValidator inputValidator = BcInputValidator.getInstance();
		inputValidator.notNullable(result, startTimePane.getCalendar(), BcWords.getInstance().start + " " + BcWords.getInstance().dateTime);
		inputValidator.notNullable(result, triggerIdField.getBigDecimal(), ScfSchedulerWords.getInstance().trigger);
		return result;
	}
}
