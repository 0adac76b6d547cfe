/*
 * One open serial port. open finds the port by name through gnu.io (a device path that gnu.io
 * does not list, such as a pseudo-terminal /dev/pts/N, is listed for it through the system
 * property gnu.io.rxtx.SerialPorts first), opens it for the application name within the given
 * time, and sets the baud rate, data bits, stop bits, parity and flow control of the parameters. Incoming data is announced to
 * a SerialPortEventListener added to getSerialPort() as DATA_AVAILABLE; portIs then gives the
 * bytes, and read() returns -1 once no byte has arrived for RECEIVE_TIMEOUT ms. portOs writes to
 * the port. close releases the port and its streams.
 */
package ext.lib.comm;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.SerialPort;

public class CommSerialConnection {
	/**
	 * Time (ms) a read waits for the next byte before it gives -1.
	 */
	public static final int RECEIVE_TIMEOUT = 100;

	/**
	 * System property that lists serial ports for gnu.io's RXTX driver.
	 */
	public static final String SERIAL_PORTS_PROPERTY = "gnu.io.rxtx.SerialPorts";

	public InputStream portIs;
	public OutputStream portOs;

	protected SerialPort serialPort;
	protected CommSerialParameters serialParameters;

	public CommSerialConnection() {
	}

	/**
	 * @param serialParameters ポート名と通信パラメータ
	 * @param timeOut ポートが他のアプリケーションに使われている場合に待つ時間 (ms)
	 * @param appName ポートの所有者として登録する名前
	 */
	public synchronized void open(CommSerialParameters serialParameters, int timeOut, String appName) throws Exception {
		if (isOpen()) {
			throw new Exception("Already opened. port=" + this.serialParameters.getPortName());
		}
		String portName = serialParameters.getPortName();
		CommPortIdentifier portIdentifier = getPortIdentifier(portName);
		String owner = (appName == null || appName.isEmpty()) ? CommSerialConnection.class.getName() : appName;
		CommPort commPort = portIdentifier.open(owner, timeOut);
		if (!(commPort instanceof SerialPort)) {
			commPort.close();
			throw new Exception("Not a serial port. port=" + portName);
		}
		SerialPort port = (SerialPort) commPort;
		try {
			port.setSerialPortParams(serialParameters.getBaudRate(), serialParameters.getDataBits(),
					serialParameters.getStopBits(), serialParameters.getParity());
			port.setFlowControlMode(serialParameters.getFlowControl());
			port.enableReceiveTimeout(RECEIVE_TIMEOUT);
			port.notifyOnDataAvailable(true);
			portIs = port.getInputStream();
			portOs = port.getOutputStream();
		} catch (Exception ex) {
			port.close();
			throw ex;
		}
		this.serialPort = port;
		this.serialParameters = serialParameters;
	}

	protected static CommPortIdentifier getPortIdentifier(String portName) throws Exception {
		try {
			return CommPortIdentifier.getPortIdentifier(portName);
		} catch (NoSuchPortException ex) {
			if (portName == null || !new File(portName).exists()) {
				throw new Exception("No such serial port. port=" + portName, ex);
			}
		}
		// gnu.io lists only the usual device names (ttyS*, ttyUSB*, ...), and it scans again on
		// every lookup. Another existing device path is listed through the property
		// gnu.io.rxtx.SerialPorts, which then replaces the scan, so the ports found so far are put
		// there as well.
		synchronized (CommSerialConnection.class) {
			String separator = System.getProperty("path.separator", ":");
			StringBuilder ports = new StringBuilder();
			for (String name : CommSerialUtil.getSerialPortNames()) {
				ports.append(name).append(separator);
			}
			ports.append(portName);
			System.setProperty(SERIAL_PORTS_PROPERTY, ports.toString());
		}
		try {
			return CommPortIdentifier.getPortIdentifier(portName);
		} catch (NoSuchPortException ex) {
			throw new Exception("No such serial port. port=" + portName, ex);
		}
	}

	public synchronized boolean isOpen() {
		return serialPort != null;
	}

	public SerialPort getSerialPort() {
		return serialPort;
	}

	public CommSerialParameters getSerialParameters() {
		return serialParameters;
	}

	public synchronized void close() throws Exception {
		if (serialPort == null) {
			return;
		}
		SerialPort port = serialPort;
		serialPort = null;
		try {
			port.removeEventListener();
			if (portIs != null) {
				portIs.close();
			}
			if (portOs != null) {
				portOs.close();
			}
		} finally {
			portIs = null;
			portOs = null;
			port.close();
		}
	}
}
