/*
 * Runs a transfer on a worker thread that waits for data and then talks to one host over a socket.
 * The constructor takes threadMon and starts the thread, and run takes threadMon again before each
 * job. setData supplies the ids and status panel and releases threadMon, which lets one job run. A
 * job connects, works through each measurement id, posts progress to the status panel and always
 * closes the panel, showing an error dialog if connecting failed.
 */
package ext.module.rdmd.bak;

import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcUpdateEvent;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.rdex.common.RdexXml;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdex.server.PsniXml;
import ext.module.rdex.stub.RdexGeneralStub;
import ext.module.rdmd.common.RdmdConstants;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class DtcMeasurementTransferThread extends Thread {
	/**
	 * Gates run: it stays locked while no job is pending, and setData's unLock lets one job
	 * through.
	 */
	protected BcMonitor threadMon = new BcMonitor();
	protected BcMonitor parentMon;
	protected DtcMeasurementTransferStatusPanel measurementTransferStatusPanel;
	
	protected String hostAddress;
	protected int hostPort;
	protected List<Integer> measurementIdList ;
	
	
	public DtcMeasurementTransferThread() {
		setPriority(Thread.NORM_PRIORITY);
		// Locking before start means run's first lock has to wait for setData.
		threadMon.lock();
		start();
	}

	public void run() {
		while (true) {
			threadMon.lock();
			try {
				trans1();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				JOptionPane.showMessageDialog(
					measurementTransferStatusPanel,
					ex.getMessage(),
					BcWords.getInstance().error,
					JOptionPane.ERROR_MESSAGE);
			} finally {
				// Closes the status dialog whether the job succeeded or failed.
				measurementTransferStatusPanel.close();
			}
			// After a job the thread ends; each transfer starts a thread of its own.
			return;
		}
	}

	
	public void setHostInformation(String hostAddress, int hostPort) throws Exception {
		this.hostAddress = hostAddress;
		this.hostPort = hostPort;

		BcLogUtil.debug("setHostInformation.hostAddress="+hostAddress);
		BcLogUtil.debug("setHostInformation.hostPort="+hostPort);
	}

	/**
	 * setHostInformation must come first, because the unLock here lets the thread read hostAddress
	 * and hostPort at once.
	 */
	public void setData( List<Integer> measurementIdList, BcMonitor mon, DtcMeasurementTransferStatusPanel measurementTransferStatusPanel) throws Exception {
		this.measurementIdList = measurementIdList;
		this.measurementTransferStatusPanel = measurementTransferStatusPanel;
		
		parentMonnitorLock();
		threadMon.unLock();
	}

	/**
	 * Byte arrays are written and flushed; Documents go through BcXmlUtil.output; any other object
	 * is ignored.
	 */
	protected void send(OutputStream os, Object obj) throws Exception {
		if (obj instanceof byte[]) {
			os.write((byte[]) obj);
			os.flush();
		} else if (obj instanceof Document) {
			Document xmlDoc = (Document) obj;
			BcXmlUtil.output(xmlDoc, os, false);
		}
	}
	
	/**
	 * A connection failure or a failure inside trans2 is rethrown, so run shows the error dialog.
	 */
	protected void trans1() throws Exception {
		Socket socket = null;
		try {
			socket = new Socket(this.hostAddress, this.hostPort);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			throw new Exception("ソケット接続において例外が発生しました。ex="+ex);
		}

		try {
			trans2(socket);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			throw ex;
		} finally {
			// The output stream is closed before the socket, and this runs on both success and
			// failure after connecting.
			socket.getOutputStream().close();
			socket.close();
		}

	}
	

	/**
	 * Ids with no measurement, or whose person cannot be found, are skipped without any progress
	 * update.
	 */
	protected void trans2(Socket socket) throws Exception {
	
			for (int i = 0; i < measurementIdList.size(); i++) {
				int measurementId = measurementIdList.get(i);
				RdexMeasurement measurement = RdexGeneralStub.getInstance().getMeasurement(measurementId);
				if (measurement == null) {
					continue;
				}
	
				PsniPersonWrapper personWrapper = PsniGeneralSutb.getInstance().getPersonWrapper(measurement.personId);
				if (personWrapper == null) {
					continue;
				}
					
				//build the request document
				Document xmlDoc = BcXmlUtil.createDocument("root");
				Element rootElement = xmlDoc.createElement("addMeasurement");
				rootElement.setAttribute("version", "1.0");
				xmlDoc.appendChild(rootElement);
		
				String propVal = ZScfDomainPropertyStub.getInstance().getDomainProperty(RdmdConstants.SPK_dt_globalDomainCode, "");
				BcXmlUtil.setTextValue(rootElement, "globalDomainCode", propVal);
				PsniXml.createPersonElement(null, xmlDoc, rootElement, personWrapper, null, PsniXml.PERSON_BASIC);
				RdexXml.createMeasurementElement(BcXmlUtil.addElement(rootElement, RdexXml.TAG_measurement), measurement);
						
				// Each id reads a reply from the same input stream with BcStreamUtil.read and
				// parses it as SJIS XML.
				send(socket.getOutputStream(), xmlDoc); // 送信データ
				InputStream is = socket.getInputStream();
				byte[] byteArray = BcStreamUtil.read(is);
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
				
				InputSource inputSource = new InputSource(byteArrayInputStream);
				inputSource.setEncoding("SJIS");
				Document resXmlDoc = BcXmlUtil.createDocument(inputSource);
				Element rootElem = resXmlDoc.getDocumentElement();
				// Progress is posted only for a "respons" root whose status text parses as true; a
				// missing status gives null, which parseBoolean turns into false. With three ids
				// and a good reply for the second, the line reads "2/3 件送信完了".
				if (rootElem.getNodeName().equals("respons")) {
					String status = BcXmlUtil.getTextValue(rootElem, "status", null);
					boolean statusVal = Boolean.parseBoolean(status);
					if (statusVal) {
						String statusMessage = (i+1) + "/" + measurementIdList.size() + " 件送信完了";
						BcUpdateEvent updateEvent = new BcUpdateEvent(statusMessage);
						measurementTransferStatusPanel.statusPanel.updated(updateEvent);
					}
				}
	
			}
	}

	/**
	 * Does nothing while parentMon is null, which is always the case in the code shown, since
	 * setData does not store its mon argument.
	 */
	public void parentMonnitorLock() throws Exception {
		if (this.parentMon == null) {
			return;
		}
		this.parentMon.lock();
	}

	public void parentMonnitorUnLock() throws Exception {
		if (this.parentMon == null) {
			return;
		}
		this.parentMon.unLock();
	}
}
