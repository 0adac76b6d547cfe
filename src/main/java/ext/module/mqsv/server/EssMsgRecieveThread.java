/*
 * Serves one accepted connection on its own low-priority thread, which starts itself. Each pass
 * reads one message, parses it as SJIS-encoded XML and logs it. It then writes back a response
 * document with status true, carrying the same messageId. The loop runs until stopThread is called
 * or any step throws.
 */
package ext.module.mqsv.server;

import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.module.mqsv.common.MqsvConstants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Socket;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class EssMsgRecieveThread extends Thread
{
	/*------------------------------------------------------------*/
	/* フィールド                                                 */
	/*------------------------------------------------------------*/
	protected boolean isStop;

	protected Socket socket;

	/*------------------------------------------------------------*/
	/* コンストラクタ ／ セットアップ                             */
	/*------------------------------------------------------------*/
	public EssMsgRecieveThread(Socket socket) {
		this.socket = socket;
		setPriority(Thread.MIN_PRIORITY);
		// The thread starts inside the constructor, so run may begin before the constructor
		// returns; the socket is assigned first so run never sees it unset.
		start();
	}

	/*------------------------------------------------------------*/
	/* Public interface                                           */
	/*------------------------------------------------------------*/
	public void stopThread() {
		isStop = true;
	}

	/*------------------------------------------------------------*/
	/* オーバーライド                                             */
	/*------------------------------------------------------------*/
	@Override
	public void run() {
		while (!isStop) {
			try {
				byte[] byteArray = BcStreamUtil.read(socket.getInputStream());
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
						byteArray);
				InputSource inputSource = new InputSource(byteArrayInputStream);
				inputSource.setEncoding("SJIS");
				Document xmlDoc = BcXmlUtil.createDocument(inputSource);
				BcXmlUtil.log(xmlDoc);

				// A missing messageId attribute becomes an empty string, and that empty value is
				// echoed back.
				String messageId = BcXmlUtil.getAttribute(xmlDoc
						.getDocumentElement(), "messageId", "");

				// The reply always reports success; only the messageId differs between replies.
				Document resxmlDoc = MqsvConstants.createRespons(Boolean
						.toString(true));
				BcXmlUtil.setTextValue(resxmlDoc.getDocumentElement(),
						"messageId", messageId);

				BcXmlUtil.output(resxmlDoc, socket.getOutputStream(), true);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				// Any read, parse or write failure is logged and ends the loop after the current
				// pass.
				stopThread();
			}
		}
		try {
			socket.close();
		} catch (IOException ex) {
			BcLogUtil.error(ex);
		}
	}
}
