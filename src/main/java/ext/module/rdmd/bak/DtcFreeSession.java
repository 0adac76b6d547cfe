/*
 * Measurement session that logs raw serial traffic to a monitor panel and to an output file opened
 * in append mode. open starts the port and registers this object for port events. Each
 * DATA_AVAILABLE event drains the input stream, turning carriage returns into line feeds.
 * dataRecieved then converts the text, shows it in the monitor and writes it to the stream opened
 * by setOutputFile. close stops the port and the file, and the dosimeter start and end hooks do
 * nothing here.
 */
package ext.module.rdmd.bak;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.comm.CommSerialConnection;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdmd.device.RdmdAbstractDevice;
import ext.module.rdmd.device.RdmdSerialDevice;
import ext.module.rdmd.model.RdmdDeviceData;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.session.RdmdSession;

import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JInternalFrame;

/**
 * 測定ｾｯｼｮﾝ・制御。<BR>
 * 
 */
public class DtcFreeSession extends RdmdSession
implements SerialPortEventListener
{

/**
 * ｼﾘｱﾙ接続のﾃﾞﾊﾞｲｽ
 */
RdmdSerialDevice serialDevice;

CommSerialConnection serialCon = new CommSerialConnection();

/**
 * ﾌﾚｰﾑ（ﾀﾌﾞ）
 */
JInternalFrame internalFrame;

DtcFreeMonitorPanel monitorPanel;

/**
 * ﾌｧｲﾙ出力
 */
FileOutputStream fileOS;

/**
 * 受信回数
 */
int dataCount;

/**
 * 改行ｺｰﾄﾞのﾊﾞｲﾄ列
 */
byte[] lineSeparatorBytes = System.getProperty("line.separator").getBytes();

public RdmdAbstractDevice getDevice()
{
	return this.serialDevice;
}

/**
 * ﾎﾟ-ﾄをｵ-ﾌﾟﾝする
 */
public void open() throws Exception
{
	// Opens with the device's serial parameters, passing the application name along to the
	// connection.
	this.serialCon.open(
			this.serialDevice.getSerialParameters(),
			4000,
			AfbApplication.getInstance().getApplicationContext().appName
			);
	// Registers this object so that serialEvent receives the port's events.
	this.serialCon.getSerialPort().addEventListener(this);

	this.monitorPanel.setOnlineStatus(true);
}
/**
 * ﾎﾟ-ﾄをｸ-ｽﾞする
 */
public void close() throws Exception
{
	// The port is closed only when it is open, so close can run after a failed or skipped open.
	if (this.serialCon.isOpen()) {
		this.serialCon.close();
	}
	
	this.monitorPanel.setOnlineStatus(false);

	//
	closeOutputStream();
}


/* ============================================================ */
/* ============================================================ */

/**
 * byte ﾄﾗﾝｽﾌｧ。このｸﾗｽでは使用しない。
 */
public void transferData(byte[] byteArray) throws Exception
{}

/**
 * event が発生した。
 * ﾃﾞｰﾀ受信時は1文字ずつ読み込み、受信処理に渡す。
 */
public void serialEvent(SerialPortEvent ev)
{
	// A new buffer is made for each event, so each event is delivered as one chunk.
	StringBuilder inputBuffer = new StringBuilder(48);
	
	switch (ev.getEventType())
	{
	// Line-status, modem and output events are ignored.
	case SerialPortEvent.BI:
	case SerialPortEvent.OE:
	case SerialPortEvent.FE:
	case SerialPortEvent.PE:
	case SerialPortEvent.CD:
	case SerialPortEvent.CTS:
	case SerialPortEvent.DSR:
	case SerialPortEvent.RI:
	case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
		break;
	case SerialPortEvent.DATA_AVAILABLE:
		int i = 0;
		while (i != -1) {
			// ﾃﾞｰﾀｰを取得。1文字ずつ。
			try {
				// Reading continues until read returns -1.
				i = this.serialCon.portIs.read();
				if (i != -1) {
					// Each byte becomes one char in the range 0 to 255, which dataRecieved turns
					// back into bytes through ISO-8859-1.
					char c = (char)i;
					if (c == '\r') {
						// CR becomes LF, so "A\r" shows as "A\n"; an incoming CR LF therefore
						// becomes two line feeds.
						inputBuffer.append('\n'); // CRだけだと見にくい
					} else {
						inputBuffer.append(c);						
					}
				} else {
					break;
				}
			} catch (IOException ex) {
				BcLogUtil.debug(ex);
				// A read error drops the partial buffer without delivering it.
				return;
			}
		} 

		try {
			// Errors in display or file output are logged and do not stop later events.
			dataRecieved(inputBuffer);
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
		}
		break;
	}
}

/**
 * 受信ﾃﾞｰﾀを SJIS に変換し、ﾓﾆﾀと出力ﾌｧｲﾙに書き出す。
 */
public void dataRecieved(StringBuilder inputBuffer) throws Exception
{
	StringBuilder text = new StringBuilder();
	//
	text.append(new String(inputBuffer.toString().getBytes("8859_1"), "SJIS"));

	//
	this.dataCount++;
	// dataCount counts events, not lines.
	this.monitorPanel.add(this.dataCount, text, this.serialDevice.isAddCR);
	//
	this.fileOS.write(text.toString().getBytes());
	if (this.serialDevice.isAddCR) {
		this.fileOS.write(this.lineSeparatorBytes);
	}
}
/**
 * 出力ファイルの作成。
 * @param aPath ﾌｧｲﾙのﾌｧｲﾙｽ・ﾊﾟｽ
 */
public void setOutputFile(String aPath) throws Exception
{
	// Any file already open is closed first, so switching files leaves no old stream open.
	closeOutputStream();

	// 環境変数の置換
	String path = BcStringUtil.replace(aPath, "%DATA%", "${ROOT}data/").toString();
	// 実際のﾊﾟｽに置き換える。
	path = AfbApplication.getInstance().toReal(path);

	File file = new File(path);
	try {
		// A failure to create the folders is only logged; the FileOutputStream below then fails if
		// the folder is still missing.
		file.getParentFile().mkdirs();
	} catch (Exception ex) {
		BcLogUtil.debug(ex);
	}
	
	file.exists();
	
	// Opened in append mode, so an existing file is extended rather than overwritten.
	this.fileOS = new FileOutputStream(path, true);
}
/**
 * 出力ﾌｧｲﾙのｸﾛｰｽﾞ
 */
public void closeOutputStream()
{
	// Does nothing when no file is open; fileOS is cleared even when close throws.
	if (this.fileOS != null) {
		try {
			this.fileOS.close();
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
		}
		this.fileOS = null;
	}
}

/* ============================================================ */

/**
 * このｸﾗｽでは何もせず null を返す。
 */
public RdmdDosimeter setDosimeterUseStartData(RdmdDeviceData deviceDataSource) throws Exception
{
	RdmdDosimeter dosimeter = null;
	
	return dosimeter;
}
/**
 * このｸﾗｽでは何もせず null を返す。
 */
public RdmdDosimeter setDosimeterUseEndData(RdmdDeviceData deviceDataSource) throws Exception
{
	RdmdDosimeter dosimeter = null;

	return dosimeter;
}
/**
 * このｸﾗｽでは何もしない。
 */
public void setDosimeterUseEndData2(
		RdexMeasurement dosimeterUseEnd, RdmdDosimeter rawDosimeter, RdmdDeviceData deviceDataSource)
				throws Exception
{}

/* ============================================================ */

/* ============================================================ */


}
