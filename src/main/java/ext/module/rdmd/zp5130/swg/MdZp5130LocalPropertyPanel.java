/*
 * Shows and edits one local charging device's connection, warning and calibration settings as rows
 * of right-aligned labels and input boxes on the inherited centerPanel. The constructor lays the
 * widgets out once. setDefault fills them with factory values, setDevice copies a device's stored
 * properties into them, and getDevice reads them back into a new RdmdSerialDevice. Each box maps
 * to exactly one string property key, and getDevice and setDevice must use the same key for a box,
 * or a saved value will not reappear when the panel is reloaded. Values travel as raw text, with
 * no conversion either way.
 */
package ext.module.rdmd.zp5130.swg;

import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.swg.RdmdAbstractMeasurementDevicePropertyPanel;
import ext.module.rdmd.swg.RdmdMeasuremrntDevicePropertyPanel;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Ｚｐ５１３０・ローカル充放電装置・プロパティ編集
 */
public class MdZp5130LocalPropertyPanel
	extends RdmdAbstractMeasurementDevicePropertyPanel
{
	private static final long serialVersionUID = -387460691368437433L;

	/**
	 * Each box below holds the text of one device property, and its name pairs with the key used
	 * in getDevice and setDevice, for example hostAddressField with host.address.
	 */
	SwgTextField hostAddressField = new SwgTextField();
	SwgNumberField hostPortNoField = new SwgNumberField(-1, 0, false, "0");
	SwgTextField initModeField = new SwgTextField();
	SwgTextField gammaOpeWarnValueField = new SwgTextField();
	SwgTextField betaOpeWarnValueField= new SwgTextField();
	SwgTextField neutronOpeWarnValueField = new SwgTextField();
	SwgTextField opeWarnUseTimeField = new SwgTextField();
	/**
	 * The examination warning boxes mirror the operation warning boxes above: one dose box for
	 * each ray type plus a shared use time, all stored under the examinationWarning keys.
	 */
	SwgTextField gammaExaWarnValueField = new SwgTextField();
	SwgTextField betaExaWarnValueField= new SwgTextField();
	SwgTextField neutronExaWarnValueField = new SwgTextField();
	SwgTextField exaWarnUseTimeField = new SwgTextField();
	SwgTextField proofreadingTermOfValidityField = new SwgTextField();
	/**
	 * Calibration constant limits come in max/min pairs, and the neutron type has two pairs,
	 * numbered 1 and 2 in both the box names and the property keys.
	 */
	SwgTextField gammaProofreadingFixedNumMaxField = new SwgTextField();
	SwgTextField gammaProofreadingFixedNumMinField = new SwgTextField();
	SwgTextField betaProofreadingFixedNumMaxField= new SwgTextField();
	SwgTextField betaProofreadingFixedNumMinField= new SwgTextField();
	SwgTextField neutronProofreadingFixedNum1MaxField = new SwgTextField();
	SwgTextField neutronProofreadingFixedNum1MinField = new SwgTextField();
	SwgTextField neutronProofreadingFixedNum2MaxField = new SwgTextField();
	SwgTextField neutronProofreadingFixedNum2MinField = new SwgTextField();
	/**
	 * These last two inputs are SwgNumberField boxes built the same way as the port box, and their
	 * labels give the unit as seconds.
	 */
	SwgNumberField dataVerifyDelayTimeField = new SwgNumberField(-1, 0, false, "0");
	SwgNumberField gracePeriodForInuseField = new SwgNumberField(-1, 0, false, "0");

	public MdZp5130LocalPropertyPanel(int deviceTypeId, RdmdMeasuremrntDevicePropertyPanel pa)
		throws Exception
	{
		// The superclass constructor must finish first, because setComponent places widgets on the
		// inherited centerPanel and measures the inherited font.
		super(deviceTypeId, pa);
		setComponent();
	}

	/**
	 * ラベルと入力欄の配置
	 */
	void setComponent()
		throws Exception
	{
		// Row height and both gaps come from the panel's current font, so the grid follows the
		// font size. Only the label height of 24 and the x positions and widths are fixed pixel
		// values.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 8;
		int c1w = 200;
		// The input column starts one column gap to the right of the 200-pixel label column: with
		// a colGap of 8, c2x = 8 + 200 + 8 = 216.
		int c2x = c1x + c1w + colGap;
		// ly is the top edge of the current row. It starts 16 pixels down, and each finished row
		// adds rowHeight + rowGap, so inserting or removing a row shifts every row below it
		// automatically.
		int ly = 16;

		SwgUtil.setLocation(centerPanel, new JLabel("充電装置アドレス", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, hostAddressField, c2x, ly, 240, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("充電装置ポート番号", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, hostPortNoField, c2x, ly, 60, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("モード [1]", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, initModeField, c2x, ly, 20, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel,
				new JLabel("γ線運用警報設定線量 [6]", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, gammaOpeWarnValueField, c2x, ly, 80, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel,
				new JLabel("β線運用警報設定線量 [6]", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, betaOpeWarnValueField, c2x, ly, 80, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel,
				new JLabel("ν線運用警報設定線量 [6]", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, neutronOpeWarnValueField, c2x, ly, 80, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("運用警報使用時間(hhmmss)", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, opeWarnUseTimeField, c2x, ly, 80, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel,
				new JLabel("γ線点検警報設定線量 [6]", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, gammaExaWarnValueField, c2x, ly, 80, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel,
				new JLabel("β線点検警報設定線量 [6]", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, betaExaWarnValueField, c2x, ly, 80, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel,
				new JLabel("ν線点検警報設定線量 [6]", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, neutronExaWarnValueField, c2x, ly, 80, rowHeight);
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("点検警報使用時間(hhmmss)", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, exaWarnUseTimeField, c2x, ly, 80, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("校正有効期限 [2]", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, proofreadingTermOfValidityField, c2x, ly, 20, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("γ線校正定数上限 [4]", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, gammaProofreadingFixedNumMaxField, c2x, ly, 80, rowHeight);
		// Paired rows put a 40-pixel lower-limit label and its box beside the upper-limit box.
		// With c2x = 216, the max box spans 216 to 296, the label 316 to 356, and the min box
		// starts at 360, leaving a 4-pixel gap after the label.
		SwgUtil.setLocation(centerPanel, new JLabel("下限 [4]", SwingConstants.RIGHT), c2x + 100, ly, 40, 24);
		SwgUtil.setLocation(centerPanel, gammaProofreadingFixedNumMinField, c2x + 144, ly, 80, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("β線校正定数上限 [4]", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, betaProofreadingFixedNumMaxField, c2x, ly, 80, rowHeight);
		SwgUtil.setLocation(centerPanel, new JLabel("下限 [4]", SwingConstants.RIGHT), c2x + 100, ly, 40, 24);
		SwgUtil.setLocation(centerPanel, betaProofreadingFixedNumMinField, c2x + 144, ly, 80, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("ν線校正定数１上限 [4]", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, neutronProofreadingFixedNum1MaxField, c2x, ly, 80, rowHeight);
		SwgUtil.setLocation(centerPanel, new JLabel("下限 [4]", SwingConstants.RIGHT), c2x + 100, ly, 40, 24);
		SwgUtil.setLocation(centerPanel, neutronProofreadingFixedNum1MinField, c2x + 144, ly, 80, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("ν線校正定数２上限 [4]", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, neutronProofreadingFixedNum2MaxField, c2x, ly, 80, rowHeight);
		SwgUtil.setLocation(centerPanel, new JLabel("下限 [4]", SwingConstants.RIGHT), c2x + 100, ly, 40, 24);
		SwgUtil.setLocation(centerPanel, neutronProofreadingFixedNum2MinField, c2x + 144, ly, 80, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("「正当性要求」実行間隔（秒）", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		SwgUtil.setLocation(centerPanel, dataVerifyDelayTimeField, c2x, ly, 80, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("使用開始確定保留時間（秒）", SwingConstants.RIGHT), c1x, ly, c1w, 24);
		// ly is not advanced after this final row because nothing is placed below it, so a row
		// added after this one must first advance ly.
		SwgUtil.setLocation(centerPanel, gracePeriodForInuseField, c2x, ly, 80, rowHeight);
	}

	/**
	 * デフォルト値のセット 
	 */
	@Override
	public void setDefault()
	{
		// setDefault is the only method here that touches validCheckBox; setDevice and getDevice
		// leave it alone.
		validCheckBox.setSelected(true);
		hostAddressField.setText("192.168.0.1");
		hostPortNoField.setText("800");
		initModeField.setText("1");
		gammaOpeWarnValueField.setText("999999");
		betaOpeWarnValueField.setText("999999");
		neutronOpeWarnValueField.setText("999999");
		// The labels give use times as hhmmss, so the default 000010 reads as ten seconds.
		opeWarnUseTimeField.setText("000010");
		gammaExaWarnValueField.setText("999999");
		betaExaWarnValueField.setText("999999");
		neutronExaWarnValueField.setText("999999");
		exaWarnUseTimeField.setText("000010");
		proofreadingTermOfValidityField.setText("99");
		// Calibration limits default to the widest pair, 9999 high and 0000 low. The leading zeros
		// are kept because the values stay text all the way to the device properties.
		gammaProofreadingFixedNumMaxField.setText("9999");
		gammaProofreadingFixedNumMinField.setText("0000");
		betaProofreadingFixedNumMaxField.setText("9999");
		betaProofreadingFixedNumMinField.setText("0000");
		neutronProofreadingFixedNum1MaxField.setText("9999");
		neutronProofreadingFixedNum1MinField.setText("0000");
		neutronProofreadingFixedNum2MaxField.setText("9999");
		neutronProofreadingFixedNum2MinField.setText("0000");
		// By their labels, the data-verify interval defaults to 200 seconds and the in-use hold
		// time to zero seconds.
		dataVerifyDelayTimeField.setText("200");
		gracePeriodForInuseField.setText("0");
	}
	
	/**
	 * 入力チェック（未使用） 
	 */
	@Override
	public void setCheckMessage(List msgList)
	{
	}

	/**
	 * パネルの入力値からデバイスを取得する
	 */
	@Override
	public RdmdSerialDevice getDevice()
		throws Exception
	{
		// A new device is built on every call and no earlier instance is reused, so the result
		// carries only the keys set below.
		RdmdSerialDevice serialDevice = new RdmdSerialDevice();
		// Box text is copied as typed, without trimming or checking, so an empty box is stored as
		// an empty string under its key.
		serialDevice.props.setProperty("host.address", hostAddressField.getText());
		serialDevice.props.setProperty("host.port", hostPortNoField.getText());
		serialDevice.props.setProperty("mode", initModeField.getText());
		serialDevice.props.setProperty("gammaRays.operationWarning.doseValue", gammaOpeWarnValueField.getText());
		serialDevice.props.setProperty("betaRays.operationWarning.doseValue", betaOpeWarnValueField.getText());
		serialDevice.props.setProperty("neutronRays.operationWarning.doseValue", neutronOpeWarnValueField.getText());
		serialDevice.props.setProperty("operationWarning.useTime", opeWarnUseTimeField.getText());
		serialDevice.props.setProperty("gammaRays.examinationWarning.doseValue", gammaExaWarnValueField.getText());
		serialDevice.props.setProperty("betaRays.examinationWarning.doseValue", betaExaWarnValueField.getText());
		serialDevice.props.setProperty("neutronRays.examinationWarning.doseValue", neutronExaWarnValueField.getText());
		serialDevice.props.setProperty("examinationWarning.useTime", exaWarnUseTimeField.getText());
		// The calibration validity box is the single 20-pixel field in its section, and its text
		// goes under proofreading.termOfValidity.
		serialDevice.props.setProperty("proofreading.termOfValidity", proofreadingTermOfValidityField.getText());
		serialDevice.props.setProperty("gammaRays.proofreading.fixedNumber.max", gammaProofreadingFixedNumMaxField.getText());
		serialDevice.props.setProperty("gammaRays.proofreading.fixedNumber.min", gammaProofreadingFixedNumMinField.getText());
		serialDevice.props.setProperty("betaRays.proofreading.fixedNumber.max", betaProofreadingFixedNumMaxField.getText());
		serialDevice.props.setProperty("betaRays.proofreading.fixedNumber.min", betaProofreadingFixedNumMinField.getText());
		serialDevice.props.setProperty("neutronRays.proofreading.fixedNumber1.max", neutronProofreadingFixedNum1MaxField.getText());
		serialDevice.props.setProperty("neutronRays.proofreading.fixedNumber1.min", neutronProofreadingFixedNum1MinField.getText());
		serialDevice.props.setProperty("neutronRays.proofreading.fixedNumber2.max", neutronProofreadingFixedNum2MaxField.getText());
		serialDevice.props.setProperty("neutronRays.proofreading.fixedNumber2.min", neutronProofreadingFixedNum2MinField.getText());
		// The number boxes are read with getText like the others, so these two values are stored
		// as strings too.
		serialDevice.props.setProperty("dataVerify.delayTime", dataVerifyDelayTimeField.getText());
		serialDevice.props.setProperty("gracePeriodForInuse", gracePeriodForInuseField.getText());
		return serialDevice;
	}

	/**
	 * 指定したデバイスの値をパネルに設定する
	 * @param serialDevice デバイス
	 */
	public void setDevice(RdmdSerialDevice serialDevice)
		throws Exception
	{
		// Reads back exactly the keys getDevice writes. A key missing from props yields the
		// empty-string default, so that box is cleared instead of keeping the text it showed
		// before.
		hostAddressField.setText(serialDevice.props.getProperty("host.address", ""));
		hostPortNoField.setText(serialDevice.props.getProperty("host.port", ""));
		initModeField.setText(serialDevice.props.getProperty("mode", ""));
		gammaOpeWarnValueField.setText(serialDevice.props.getProperty("gammaRays.operationWarning.doseValue", ""));
		betaOpeWarnValueField.setText(serialDevice.props.getProperty("betaRays.operationWarning.doseValue", ""));
		neutronOpeWarnValueField.setText(serialDevice.props.getProperty("neutronRays.operationWarning.doseValue", ""));
		opeWarnUseTimeField.setText(serialDevice.props.getProperty("operationWarning.useTime", ""));
		gammaExaWarnValueField.setText(serialDevice.props.getProperty("gammaRays.examinationWarning.doseValue", ""));
		betaExaWarnValueField.setText(serialDevice.props.getProperty("betaRays.examinationWarning.doseValue", ""));
		neutronExaWarnValueField.setText(serialDevice.props.getProperty("neutronRays.examinationWarning.doseValue", ""));
		exaWarnUseTimeField.setText(serialDevice.props.getProperty("examinationWarning.useTime", ""));
		proofreadingTermOfValidityField.setText(serialDevice.props.getProperty("proofreading.termOfValidity", ""));
		gammaProofreadingFixedNumMaxField.setText(serialDevice.props.getProperty("gammaRays.proofreading.fixedNumber.max", ""));
		gammaProofreadingFixedNumMinField.setText(serialDevice.props.getProperty("gammaRays.proofreading.fixedNumber.min", ""));
		betaProofreadingFixedNumMaxField.setText(serialDevice.props.getProperty("betaRays.proofreading.fixedNumber.max", ""));
		betaProofreadingFixedNumMinField.setText(serialDevice.props.getProperty("betaRays.proofreading.fixedNumber.min", ""));
		neutronProofreadingFixedNum1MaxField.setText(serialDevice.props.getProperty("neutronRays.proofreading.fixedNumber1.max", ""));
		neutronProofreadingFixedNum1MinField.setText(serialDevice.props.getProperty("neutronRays.proofreading.fixedNumber1.min", ""));
		neutronProofreadingFixedNum2MaxField.setText(serialDevice.props.getProperty("neutronRays.proofreading.fixedNumber2.max", ""));
		neutronProofreadingFixedNum2MinField.setText(serialDevice.props.getProperty("neutronRays.proofreading.fixedNumber2.min", ""));
		// The two number boxes receive the stored text unconverted, so a value written by
		// getDevice comes back into the same box unchanged.
		dataVerifyDelayTimeField.setText(serialDevice.props.getProperty("dataVerify.delayTime", ""));
		gracePeriodForInuseField.setText(serialDevice.props.getProperty("gracePeriodForInuse", ""));
	}
}
