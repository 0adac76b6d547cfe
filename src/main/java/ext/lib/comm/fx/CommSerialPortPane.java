/*
 * JavaFX pane for editing serial port settings, the counterpart of CommSerialPortPanel: port (an
 * editable list of the ports gnu.io finds, so any device path can be typed), baud rate, data bits,
 * stop bits, parity and flow control, one labelled row each. setSerialParameters shows a set of
 * parameters; getSerialParameters writes the shown values into the given parameters.
 */
package ext.lib.comm.fx;

import ext.lib.comm.CommSerialParameters;
import ext.lib.comm.CommSerialUtil;
import ext.lib.comm.common.CommWords;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;

public class CommSerialPortPane extends FxFlowPane {
	/**
	 * Field initializers create the combo boxes before the constructor body fills them.
	 */
	protected FxComboBox<String> portNameComboBox = new FxComboBox<String>();
	protected FxComboBox<String> baudRateComboBox = new FxComboBox<String>();
	protected FxComboBox<String> dataBitsComboBox = new FxComboBox<String>();
	protected FxComboBox<String> stopBitsComboBox = new FxComboBox<String>();
	protected FxComboBox<String> parityComboBox = new FxComboBox<String>();
	protected FxComboBox<String> flowControlComboBox = new FxComboBox<String>();

	public CommSerialPortPane() throws Exception {
		super(FxFlowPane.VERTICAL_TOP);
		CommWords words = CommWords.getInstance();

		// The port list is filled once at construction, so a port attached later is not listed but
		// can still be typed.
		portNameComboBox.getItems().addAll(CommSerialUtil.getSerialPortNames());
		portNameComboBox.setEditable(true);
		for (int baudRate : CommSerialUtil.BAUD_RATES) {
			baudRateComboBox.getItems().add(Integer.toString(baudRate));
		}
		// Editable so a rate outside BAUD_RATES can be typed. getSerialParameters parses this
		// editor text.
		baudRateComboBox.setEditable(true);
		for (int dataBits : CommSerialUtil.DATA_BITS) {
			dataBitsComboBox.getItems().add(CommSerialUtil.toDataBitsText(dataBits));
		}
		for (int stopBits : CommSerialUtil.STOP_BITS) {
			stopBitsComboBox.getItems().add(CommSerialUtil.toStopBitsText(stopBits));
		}
		for (int parity : CommSerialUtil.PARITIES) {
			parityComboBox.getItems().add(CommSerialUtil.toParityText(parity));
		}
		for (int flowControl : CommSerialUtil.FLOW_CONTROLS) {
			flowControlComboBox.getItems().add(CommSerialUtil.toFlowControlText(flowControl));
		}
		portNameComboBox.setPrefWidth(200);
		baudRateComboBox.setPrefWidth(120);
		dataBitsComboBox.setPrefWidth(120);
		stopBitsComboBox.setPrefWidth(120);
		parityComboBox.setPrefWidth(120);
		flowControlComboBox.setPrefWidth(120);

		// Labels are read from CommWords when the pane is built, so a later change to the words
		// does not update this pane.
		addNodeUnit(new FxNodeUnit(new FxLabel(words.portName), portNameComboBox));
		addNodeUnit(new FxNodeUnit(new FxLabel(words.baudRate), baudRateComboBox));
		addNodeUnit(new FxNodeUnit(new FxLabel(words.dataBits), dataBitsComboBox));
		addNodeUnit(new FxNodeUnit(new FxLabel(words.stopBits), stopBitsComboBox));
		addNodeUnit(new FxNodeUnit(new FxLabel(words.parity), parityComboBox));
		addNodeUnit(new FxNodeUnit(new FxLabel(words.flowControl), flowControlComboBox));
	}

	public void setSerialParameters(CommSerialParameters serialParameters) {
		// On the editable combos, a value missing from the items is still shown.
		portNameComboBox.setValue(serialParameters.getPortName());
		baudRateComboBox.setValue(Integer.toString(serialParameters.getBaudRate()));
		dataBitsComboBox.setValue(CommSerialUtil.toDataBitsText(serialParameters.getDataBits()));
		stopBitsComboBox.setValue(CommSerialUtil.toStopBitsText(serialParameters.getStopBits()));
		parityComboBox.setValue(CommSerialUtil.toParityText(serialParameters.getParity()));
		// A flow-control value outside the three presets, such as "rtscts_in", is added as an item
		// so it can be shown and read back. The added item stays for later calls.
		String flowControlText = CommSerialUtil.toFlowControlText(serialParameters.getFlowControl());
		if (!flowControlComboBox.getItems().contains(flowControlText)) {
			flowControlComboBox.getItems().add(flowControlText);
		}
		flowControlComboBox.setValue(flowControlText);
	}

	public void getSerialParameters(CommSerialParameters serialParameters) {
		// Reads the editor text rather than getValue, because typed text reaches the value only
		// when committed, for example on Enter or focus loss.
		String portName = portNameComboBox.getEditor().getText();
		serialParameters.setPortName(portName == null ? null : portName.trim());
		// Blank or non-numeric text throws NumberFormatException; the port name set just before
		// stays changed.
		serialParameters.setBaudRate(Integer.parseInt(baudRateComboBox.getEditor().getText().trim()));
		// These combos are not editable, so their values are list texts that the parse methods
		// accept. With nothing selected the value is null and parsing fails.
		serialParameters.setDataBits(Integer.parseInt(dataBitsComboBox.getValue()));
		serialParameters.setStopBits(CommSerialUtil.parseStopBits(stopBitsComboBox.getValue()));
		serialParameters.setParity(CommSerialUtil.parseParity(parityComboBox.getValue()));
		serialParameters.setFlowControl(CommSerialUtil.parseFlowControl(flowControlComboBox.getValue()));
	}
}
