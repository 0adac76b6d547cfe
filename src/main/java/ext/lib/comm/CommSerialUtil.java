/*
 * Reads and writes serial port settings and names serial port events. A <serialPort> element
 * carries the settings as attributes, for example
 *   <serialPort portName="/dev/ttyS0" baudRate="9600" dataBits="8" stopBits="1" parity="none"
 *               flowControl="none"/>
 * and a YAML map (serial_port.yml) uses the same keys. parity is none, odd, even, mark or space;
 * stopBits 1, 1.5 or 2; flowControl none, rtscts or xonxoff (rtscts_in, rtscts_out, xonxoff_in,
 * xonxoff_out for one direction). The numeric gnu.io constants are accepted as well. A key that is
 * absent keeps the value already in the parameters.
 */
package ext.lib.comm;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;

/**
 * Utility only: a private constructor, and every member is static.
 */
public class CommSerialUtil {
	/**
	 * The key constants serve as XML attribute names and as map keys, and setValue compares them
	 * case-sensitively, so a key such as "PortName" is ignored.
	 */
	public static final String TAG_serialPort = "serialPort";
	public static final String KEY_portName = "portName";
	public static final String KEY_baudRate = "baudRate";
	public static final String KEY_dataBits = "dataBits";
	public static final String KEY_stopBits = "stopBits";
	public static final String KEY_parity = "parity";
	public static final String KEY_flowControl = "flowControl";

	/**
	 * The baud rates offered in both editing panels. Parsing does not check against this list, so
	 * any integer rate read from XML, YAML or a typed field is kept.
	 */
	public static final int[] BAUD_RATES = { 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200 };
	/**
	 * The text of a data-bits value is the constant's own number, and setValue parses that number
	 * back unchanged, so writing and reading return the same constant.
	 */
	public static final int[] DATA_BITS = { SerialPort.DATABITS_5, SerialPort.DATABITS_6, SerialPort.DATABITS_7,
			SerialPort.DATABITS_8 };
	public static final int[] STOP_BITS = { SerialPort.STOPBITS_1, SerialPort.STOPBITS_1_5, SerialPort.STOPBITS_2 };
	/**
	 * The order here is the order parseParity tries and the order the panels list the choices.
	 */
	public static final int[] PARITIES = { SerialPort.PARITY_NONE, SerialPort.PARITY_ODD, SerialPort.PARITY_EVEN,
			SerialPort.PARITY_MARK, SerialPort.PARITY_SPACE };
	/**
	 * Each flow-control choice sets both its in and out flags; toFlowControlText names these
	 * combinations "rtscts" and "xonxoff".
	 */
	public static final int[] FLOW_CONTROLS = { SerialPort.FLOWCONTROL_NONE,
			SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT,
			SerialPort.FLOWCONTROL_XONXOFF_IN | SerialPort.FLOWCONTROL_XONXOFF_OUT };

	private CommSerialUtil() {
	}

	// ------------------------------------------------------------------
	// XML / YAML
	// ------------------------------------------------------------------

	/**
	 * Reads the attributes of a <serialPort> element into the parameters.
	 */
	public static void parseSerialPort(Node serialPortNode, CommSerialParameters serialParameters) throws Exception {
		NamedNodeMap attributes = serialPortNode.getAttributes();
		// getAttributes gives null for a node that is not an element, and the parameters are then
		// left as they were.
		if (attributes == null) {
			return;
		}
		// Each attribute goes through setValue, and unknown names are skipped. If a value fails to
		// parse, the exception propagates and attributes applied before it stay set.
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			setValue(serialParameters, attribute.getNodeName(), attribute.getNodeValue());
		}
	}

	/**
	 * Appends a <serialPort> element holding the parameters to parentElement and returns it.
	 */
	public static Element createSerialPortNodes(CommSerialParameters serialParameters, Element parentElement) throws Exception {
		// The element is created in the parent's own document so that appendChild accepts it. Its
		// attributes come from toMap, so parseSerialPort reads them back under the same keys.
		Element element = parentElement.getOwnerDocument().createElement(TAG_serialPort);
		for (Map.Entry<String, String> entry : toMap(serialParameters).entrySet()) {
			element.setAttribute(entry.getKey(), entry.getValue());
		}
		// The element is appended after any existing children; an earlier <serialPort> child stays
		// in place.
		parentElement.appendChild(element);
		return element;
	}

	/**
	 * The parameters as texts under the attribute names of a <serialPort> element, in that order.
	 */
	public static Map<String, String> toMap(CommSerialParameters serialParameters) {
		// LinkedHashMap keeps the insertion order, so the attributes and YAML keys come out in the
		// order portName, baudRate, dataBits, stopBits, parity, flowControl.
		Map<String, String> map = new LinkedHashMap<String, String>();
		// A null port name is written as "". When read back, setValue stores "" as the port name,
		// not null.
		map.put(KEY_portName, serialParameters.getPortName() == null ? "" : serialParameters.getPortName());
		map.put(KEY_baudRate, Integer.toString(serialParameters.getBaudRate()));
		map.put(KEY_dataBits, toDataBitsText(serialParameters.getDataBits()));
		map.put(KEY_stopBits, toStopBitsText(serialParameters.getStopBits()));
		map.put(KEY_parity, toParityText(serialParameters.getParity()));
		map.put(KEY_flowControl, toFlowControlText(serialParameters.getFlowControl()));
		return map;
	}

	/**
	 * Parameters from a map such as a loaded serial_port.yml; absent keys keep the defaults.
	 */
	@SuppressWarnings("rawtypes")
	public static CommSerialParameters createSerialParameters(Map map) throws Exception {
		// Starts from the no-argument defaults: the OS-dependent first port at 9600 8N1 with no
		// flow control.
		CommSerialParameters serialParameters = new CommSerialParameters();
		if (map == null) {
			return serialParameters;
		}
		// Keys and values are turned into text with toString, so YAML numbers work too. For
		// example, an Integer 9600 becomes "9600", and a Double 1.5 for stopBits becomes "1.5",
		// which parseStopBits accepts. Entries with a null key or null value are skipped.
		for (Object key : map.keySet()) {
			Object value = map.get(key);
			if (key != null && value != null) {
				setValue(serialParameters, key.toString(), value.toString());
			}
		}
		return serialParameters;
	}

	protected static void setValue(CommSerialParameters serialParameters, String key, String value) throws Exception {
		// The port name is always assigned, even when blank. For the other keys a blank value
		// returns early and keeps the current setting, and a key matching no branch is ignored.
		String v = value == null ? "" : value.trim();
		if (KEY_portName.equals(key)) {
			serialParameters.setPortName(v);
		} else if (v.isEmpty()) {
			return;
		} else if (KEY_baudRate.equals(key)) {
			// Integer.parseInt throws NumberFormatException for text such as "9600bps".
			serialParameters.setBaudRate(Integer.parseInt(v));
		} else if (KEY_dataBits.equals(key)) {
			serialParameters.setDataBits(Integer.parseInt(v));
		} else if (KEY_stopBits.equals(key)) {
			serialParameters.setStopBits(parseStopBits(v));
		} else if (KEY_parity.equals(key)) {
			serialParameters.setParity(parseParity(v));
		} else if (KEY_flowControl.equals(key)) {
			serialParameters.setFlowControl(parseFlowControl(v));
		}
	}

	// ------------------------------------------------------------------
	// texts
	// ------------------------------------------------------------------

	public static String toDataBitsText(int dataBits) {
		return Integer.toString(dataBits);
	}

	/**
	 * Any value other than the 1.5 and 2 constants prints as "1", including an unknown number.
	 */
	public static String toStopBitsText(int stopBits) {
		switch (stopBits) {
		case SerialPort.STOPBITS_1_5:
			return "1.5";
		case SerialPort.STOPBITS_2:
			return "2";
		default:
			return "1";
		}
	}

	/**
	 * The text is trimmed. Anything outside the accepted forms, such as "1.0" or "one", throws
	 * IllegalArgumentException.
	 */
	public static int parseStopBits(String text) {
		String t = text.trim();
		if ("1".equals(t)) {
			return SerialPort.STOPBITS_1;
		} else if ("1.5".equals(t) || Integer.toString(SerialPort.STOPBITS_1_5).equals(t)) {
			return SerialPort.STOPBITS_1_5;
		} else if ("2".equals(t)) {
			return SerialPort.STOPBITS_2;
		}
		throw new IllegalArgumentException("Illegal stopBits. '" + text + "'");
	}

	/**
	 * An unknown parity value prints as "none".
	 */
	public static String toParityText(int parity) {
		switch (parity) {
		case SerialPort.PARITY_ODD:
			return "odd";
		case SerialPort.PARITY_EVEN:
			return "even";
		case SerialPort.PARITY_MARK:
			return "mark";
		case SerialPort.PARITY_SPACE:
			return "space";
		default:
			return "none";
		}
	}

	public static int parseParity(String text) {
		for (int parity : PARITIES) {
			// Matches the name ignoring case ("EVEN" works) or the constant's number, trying the
			// candidates in PARITIES order.
			if (toParityText(parity).equalsIgnoreCase(text.trim()) || Integer.toString(parity).equals(text.trim())) {
				return parity;
			}
		}
		throw new IllegalArgumentException("Illegal parity. '" + text + "'");
	}

	/**
	 * Exact pairs get the short names. Other values get one name per set flag, joined by "|". For
	 * example, RTSCTS_IN with XONXOFF_OUT gives "rtscts_in|xonxoff_out", which parseFlowControl
	 * reads back to the same value. A value with none of the four bits gives "", which
	 * parseFlowControl reads as none.
	 */
	public static String toFlowControlText(int flowControl) {
		if (flowControl == SerialPort.FLOWCONTROL_NONE) {
			return "none";
		}
		int rtscts = SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT;
		int xonxoff = SerialPort.FLOWCONTROL_XONXOFF_IN | SerialPort.FLOWCONTROL_XONXOFF_OUT;
		if (flowControl == rtscts) {
			return "rtscts";
		}
		if (flowControl == xonxoff) {
			return "xonxoff";
		}
		List<String> names = new ArrayList<String>();
		if ((flowControl & SerialPort.FLOWCONTROL_RTSCTS_IN) != 0) {
			names.add("rtscts_in");
		}
		if ((flowControl & SerialPort.FLOWCONTROL_RTSCTS_OUT) != 0) {
			names.add("rtscts_out");
		}
		if ((flowControl & SerialPort.FLOWCONTROL_XONXOFF_IN) != 0) {
			names.add("xonxoff_in");
		}
		if ((flowControl & SerialPort.FLOWCONTROL_XONXOFF_OUT) != 0) {
			names.add("xonxoff_out");
		}
		return String.join("|", names);
	}

	public static int parseFlowControl(String text) {
		int flowControl = SerialPort.FLOWCONTROL_NONE;
		// The text is lower-cased and split on runs of '|', ',', '+' or spaces, so "RTSCTS_IN +
		// xonxoff_out" is accepted. Parts are OR-ed together, so repeats are harmless, and
		// "none|rtscts" gives rtscts.
		for (String part : text.trim().toLowerCase().split("[|,+ ]+")) {
			if (part.isEmpty() || "none".equals(part)) {
				continue;
			} else if ("rtscts".equals(part)) {
				flowControl |= SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT;
			} else if ("xonxoff".equals(part)) {
				flowControl |= SerialPort.FLOWCONTROL_XONXOFF_IN | SerialPort.FLOWCONTROL_XONXOFF_OUT;
			} else if ("rtscts_in".equals(part)) {
				flowControl |= SerialPort.FLOWCONTROL_RTSCTS_IN;
			} else if ("rtscts_out".equals(part)) {
				flowControl |= SerialPort.FLOWCONTROL_RTSCTS_OUT;
			} else if ("xonxoff_in".equals(part)) {
				flowControl |= SerialPort.FLOWCONTROL_XONXOFF_IN;
			} else if ("xonxoff_out".equals(part)) {
				flowControl |= SerialPort.FLOWCONTROL_XONXOFF_OUT;
			} else if (part.matches("\\d+")) {
				// Digit parts are OR-ed in as raw bits without a range check. A digit string too
				// long for an int throws NumberFormatException.
				flowControl |= Integer.parseInt(part);
			} else {
				throw new IllegalArgumentException("Illegal flowControl. '" + text + "'");
			}
		}
		return flowControl;
	}

	/**
	 * Name of a gnu.io SerialPortEvent type, for logs.
	 */
	public static String getEvenText(int eventType) {
		// Unknown event types are shown with their number, for example "UNKNOWN(42)".
		switch (eventType) {
		case SerialPortEvent.DATA_AVAILABLE:
			return "DATA_AVAILABLE";
		case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
			return "OUTPUT_BUFFER_EMPTY";
		case SerialPortEvent.CTS:
			return "CTS";
		case SerialPortEvent.DSR:
			return "DSR";
		case SerialPortEvent.RI:
			return "RI";
		case SerialPortEvent.CD:
			return "CD";
		case SerialPortEvent.OE:
			return "OE";
		case SerialPortEvent.PE:
			return "PE";
		case SerialPortEvent.FE:
			return "FE";
		case SerialPortEvent.BI:
			return "BI";
		default:
			return "UNKNOWN(" + eventType + ")";
		}
	}

	/**
	 * Names of the serial ports gnu.io finds on this machine.
	 */
	@SuppressWarnings("rawtypes")
	public static List<String> getSerialPortNames() {
		List<String> names = new ArrayList<String>();
		Enumeration enumeration = CommPortIdentifier.getPortIdentifiers();
		while (enumeration.hasMoreElements()) {
			CommPortIdentifier identifier = (CommPortIdentifier) enumeration.nextElement();
			// gnu.io enumerates every port type, so only serial ones are kept, in the order gnu.io
			// returns them.
			if (identifier.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				names.add(identifier.getName());
			}
		}
		return names;
	}
}
