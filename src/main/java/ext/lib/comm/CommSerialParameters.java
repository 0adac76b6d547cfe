/*
 * Settings of one serial connection: port name, baud rate, data bits, stop bits, parity and flow
 * control, held with gnu.io.SerialPort's constant values (DATABITS_8, STOPBITS_1, PARITY_NONE,
 * FLOWCONTROL_NONE, ...). A new instance holds 9600 baud 8N1 without flow control on the first
 * serial port of the system (COM1 on Windows, /dev/ttyS0 elsewhere). CommSerialUtil reads and
 * writes them as <serialPort> XML elements and YAML maps, CommSerialConnection opens a port with
 * them.
 */
package ext.lib.comm;

import java.io.Serializable;

import gnu.io.SerialPort;

public class CommSerialParameters implements Serializable {
	private static final long serialVersionUID = 1L;

	private String portName;
	private int baudRate = 9600;
	private int dataBits = SerialPort.DATABITS_8;
	private int stopBits = SerialPort.STOPBITS_1;
	private int parity = SerialPort.PARITY_NONE;
	private int flowControl = SerialPort.FLOWCONTROL_NONE;

	public CommSerialParameters() {
		String osName = System.getProperty("os.name", "");
		portName = osName.toLowerCase().startsWith("windows") ? "COM1" : "/dev/ttyS0";
	}

	public CommSerialParameters(String portName, int baudRate, int dataBits, int stopBits, int parity, int flowControl) {
		this.portName = portName;
		this.baudRate = baudRate;
		this.dataBits = dataBits;
		this.stopBits = stopBits;
		this.parity = parity;
		this.flowControl = flowControl;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}

	public int getDataBits() {
		return dataBits;
	}

	public void setDataBits(int dataBits) {
		this.dataBits = dataBits;
	}

	public int getStopBits() {
		return stopBits;
	}

	public void setStopBits(int stopBits) {
		this.stopBits = stopBits;
	}

	public int getParity() {
		return parity;
	}

	public void setParity(int parity) {
		this.parity = parity;
	}

	public int getFlowControl() {
		return flowControl;
	}

	public void setFlowControl(int flowControl) {
		this.flowControl = flowControl;
	}

	public void setValue(CommSerialParameters other) {
		this.portName = other.portName;
		this.baudRate = other.baudRate;
		this.dataBits = other.dataBits;
		this.stopBits = other.stopBits;
		this.parity = other.parity;
		this.flowControl = other.flowControl;
	}

	@Override
	public String toString() {
		return new StringBuilder().append(portName).append(' ').append(baudRate).append(' ')
				.append(CommSerialUtil.toDataBitsText(dataBits)).append(Character.toUpperCase(CommSerialUtil.toParityText(parity).charAt(0)))
				.append(CommSerialUtil.toStopBitsText(stopBits)).append(' ').append(CommSerialUtil.toFlowControlText(flowControl))
				.toString();
	}
}
