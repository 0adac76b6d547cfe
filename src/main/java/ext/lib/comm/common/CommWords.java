/*
 * Display strings of the serial port layer (setting labels and connection states), English by
 * default and Japanese when the default locale is Japanese.
 */
package ext.lib.comm.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

public class CommWords extends BcAbstractWords implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Built once when the class loads, so the texts follow the default locale of that moment.
	 */
	private static CommWords instance = new CommWords();

	private CommWords() {
		try {
			// The English field initializers below run before this constructor body, so texts set
			// from here replace them rather than being reset by them. On failure the handler is
			// called and the English texts remain.
			localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	public static CommWords getInstance() {
		return instance;
	}

	/**
	 * Public mutable fields that the panels read directly as label texts when they are
	 * constructed.
	 */
	public String serialPort = "Serial Port";
	public String portName = "Port";
	public String baudRate = "Baud Rate";
	public String dataBits = "Data Bits";
	public String stopBits = "Stop Bits";
	public String parity = "Parity";
	public String flowControl = "Flow Control";
	public String Online = "Online";
	public String Offline = "Offline";

	@Override
	public void setJapanese() throws Exception {
		this.serialPort = "シリアルポート";
		this.portName = "ポート";
		this.baudRate = "ボーレート";
		this.dataBits = "データビット";
		this.stopBits = "ストップビット";
		this.parity = "パリティ";
		this.flowControl = "フロー制御";
		this.Online = "オンライン";
		this.Offline = "オフライン";
	}
}
