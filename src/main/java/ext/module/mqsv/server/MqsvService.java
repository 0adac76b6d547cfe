/*
 * The sending side of the XML message service. Each receiver (listener) added gets its own
 * MqsvSendThread, which queues the messages for it, spools them under tempDataDirPath when too many
 * wait, and delivers them one at a time until the receiver answers with the message's id.
 * sendMessage hands a message to every listener. logLevel above 0 logs each step.
 */
package ext.module.mqsv.server;

import ext.base.xml.BcXmlUtil;
import ext.module.mqsv.common.MqsvConstants;
import ext.module.mqsv.common.MqsvMessage;
import ext.module.mqsv.common.MqsvMessageListenerContext;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class MqsvService {

	public int logLevel = 0;

	/** Spool folder (may hold ${ROOT}); each listener spools to address_port below it. */
	public String tempDataDirPath = "${ROOT}temp/mqsv";

	protected Map<String, MqsvSendThread> sendThreadMap = new LinkedHashMap<String, MqsvSendThread>();

	protected String toKey(String address, int port) {
		return address + "_" + port;
	}

	public synchronized void addMessageListener(MqsvMessageListenerContext msgListenerContext) throws Exception {
		String key = toKey(msgListenerContext.address, msgListenerContext.port);
		if (sendThreadMap.containsKey(key)) {
			return;
		}
		MqsvSendThread sendThread = new MqsvSendThread(this);
		sendThread.setMessageListenerContext(msgListenerContext);
		sendThreadMap.put(key, sendThread);
	}

	public synchronized void removeMessageListener(String address, int port) throws Exception {
		MqsvSendThread sendThread = sendThreadMap.remove(toKey(address, port));
		if (sendThread != null) {
			sendThread.stopThread();
		}
	}

	public synchronized void sendMessage(MqsvMessage msg) throws Exception {
		for (MqsvSendThread sendThread : sendThreadMap.values()) {
			sendThread.addMessage(msg);
		}
	}

	/**
	 * Writes the message's XML document to os in the service's encoding, with the message id as
	 * the messageId attribute of its root element, so that the receiver can echo it.
	 */
	public void outputMessage(OutputStream os, MqsvMessage msg, boolean indenting) throws Exception {
		InputSource inputSource = new InputSource(new ByteArrayInputStream(msg.data));
		inputSource.setEncoding(MqsvConstants.ENCODING);
		Document xmlDoc = BcXmlUtil.createDocument(inputSource);
		xmlDoc.getDocumentElement().setAttribute("messageId", msg.uuid);
		BcXmlUtil.output(xmlDoc, os, indenting, MqsvConstants.ENCODING);
		os.flush();
	}
}
