/*
 * Swing panel for editing serial port settings: port (an editable list of the ports gnu.io finds,
 * so any device path can be typed), baud rate, data bits, stop bits, parity and flow control, one
 * labelled row each. setSerialParameters shows a set of parameters; getSerialParameters writes the
 * shown values into the given parameters.
 */
package ext.lib.comm.swg;

import ext.lib.comm.CommSerialParameters;
import ext.lib.comm.CommSerialUtil;
import ext.lib.comm.common.CommWords;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CommSerialPortPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	protected JComboBox<String> portNameComboBox = new JComboBox<String>();
	protected JComboBox<String> baudRateComboBox = new JComboBox<String>();
	protected JComboBox<String> dataBitsComboBox = new JComboBox<String>();
	protected JComboBox<String> stopBitsComboBox = new JComboBox<String>();
	protected JComboBox<String> parityComboBox = new JComboBox<String>();
	protected JComboBox<String> flowControlComboBox = new JComboBox<String>();

	public CommSerialPortPanel() {
		// Six rows of two cells with 4-pixel gaps. The add calls below fill it row by row, label
		// on the left and combo box on the right, so they must stay in pairs.
		super(new GridLayout(6, 2, 4, 4));
		CommWords words = CommWords.getInstance();

		// Ports are listed once at construction; because the combo box is editable, an unlisted
		// path can still be typed.
		for (String portName : CommSerialUtil.getSerialPortNames()) {
			portNameComboBox.addItem(portName);
		}
		portNameComboBox.setEditable(true);
		for (int baudRate : CommSerialUtil.BAUD_RATES) {
			baudRateComboBox.addItem(Integer.toString(baudRate));
		}
		baudRateComboBox.setEditable(true);
		for (int dataBits : CommSerialUtil.DATA_BITS) {
			dataBitsComboBox.addItem(CommSerialUtil.toDataBitsText(dataBits));
		}
		for (int stopBits : CommSerialUtil.STOP_BITS) {
			stopBitsComboBox.addItem(CommSerialUtil.toStopBitsText(stopBits));
		}
		for (int parity : CommSerialUtil.PARITIES) {
			parityComboBox.addItem(CommSerialUtil.toParityText(parity));
		}
		for (int flowControl : CommSerialUtil.FLOW_CONTROLS) {
			flowControlComboBox.addItem(CommSerialUtil.toFlowControlText(flowControl));
		}

		add(new JLabel(words.portName));
		add(portNameComboBox);
		add(new JLabel(words.baudRate));
		add(baudRateComboBox);
		add(new JLabel(words.dataBits));
		add(dataBitsComboBox);
		add(new JLabel(words.stopBits));
		add(stopBitsComboBox);
		add(new JLabel(words.parity));
		add(parityComboBox);
		add(new JLabel(words.flowControl));
		add(flowControlComboBox);
	}

	public void setSerialParameters(CommSerialParameters serialParameters) {
		// An editable JComboBox shows an item that is not in its list. A non-editable one ignores
		// such an item and keeps its previous selection.
		portNameComboBox.setSelectedItem(serialParameters.getPortName());
		baudRateComboBox.setSelectedItem(Integer.toString(serialParameters.getBaudRate()));
		dataBitsComboBox.setSelectedItem(CommSerialUtil.toDataBitsText(serialParameters.getDataBits()));
		stopBitsComboBox.setSelectedItem(CommSerialUtil.toStopBitsText(serialParameters.getStopBits()));
		parityComboBox.setSelectedItem(CommSerialUtil.toParityText(serialParameters.getParity()));
		String flowControlText = CommSerialUtil.toFlowControlText(serialParameters.getFlowControl());
		// new JComboBox() uses a DefaultComboBoxModel, which makes this cast hold. An unlisted
		// flow-control text is added first, because this non-editable combo would otherwise ignore
		// the selection.
		if (((javax.swing.DefaultComboBoxModel<String>) flowControlComboBox.getModel()).getIndexOf(flowControlText) < 0) {
			flowControlComboBox.addItem(flowControlText);
		}
		flowControlComboBox.setSelectedItem(flowControlText);
	}

	public void getSerialParameters(CommSerialParameters serialParameters) {
		// The editor item holds the typed text even before it is committed as the selection.
		Object portName = portNameComboBox.getEditor().getItem();
		serialParameters.setPortName(portName == null ? null : portName.toString().trim());
		// Blank or non-numeric text throws NumberFormatException, after the port name has already
		// been set.
		serialParameters.setBaudRate(Integer.parseInt(baudRateComboBox.getEditor().getItem().toString().trim()));
		// The non-editable combos hold only the texts added in the constructor or by
		// setSerialParameters, so the casts to String hold and the parse methods accept them.
		serialParameters.setDataBits(Integer.parseInt((String) dataBitsComboBox.getSelectedItem()));
		serialParameters.setStopBits(CommSerialUtil.parseStopBits((String) stopBitsComboBox.getSelectedItem()));
		serialParameters.setParity(CommSerialUtil.parseParity((String) parityComboBox.getSelectedItem()));
		serialParameters.setFlowControl(CommSerialUtil.parseFlowControl((String) flowControlComboBox.getSelectedItem()));
	}
}
