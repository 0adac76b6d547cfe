/*
 * Acts as a hand-driven client for the message server. connect stores a socket in the field. send
 * writes raw bytes or an XML document to it, and recieve reads one reply, parses it as SJIS XML
 * and logs it. Each request_ method builds a document whose request element holds one element
 * naming the operation, sends it, for the get requests reads the reply, and closes the socket.
 * connect must come before send and recieve, since both use the socket field. main creates an
 * EssMsgAcceptThread on the receive port and a test instance.
 */
package ext.module.mqsv.server;

import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class MqsvServiceTest {
	/*------------------------------------------------------------*/
	/* フィールド                                                 */
	/*------------------------------------------------------------*/
	protected Socket socket;

	public void connect(String hostAddress, int port) throws Exception {
		BcLogUtil.debug("connect.hostAddress=" + hostAddress);
		BcLogUtil.debug("connect.port=" + port);

		// Each request_ method opens a fresh connection here and closes it when done.
		socket = new Socket(hostAddress, port);
	}

	/**
	 * @param obj -
	 *            （実際に送信するデータ）
	 */
	public void send(Object obj) throws Exception {
		// Byte arrays are written and flushed as they are; objects of other types send nothing.
		if (obj instanceof byte[]) {
			OutputStream os = socket.getOutputStream();

			os.write((byte[]) obj);
			os.flush();
		} else if (obj instanceof Document) {
			Document xmlDoc = (Document) obj;
			BcXmlUtil.output(xmlDoc, socket.getOutputStream(), false);
		}
	}

	public void recieve() throws Exception {
		byte[] byteArray = BcStreamUtil.read(socket.getInputStream());
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				byteArray);
		InputSource inputSource = new InputSource(byteArrayInputStream);
		// Replies are decoded as SJIS, the same encoding the server threads use when reading.
		inputSource.setEncoding("SJIS");
		Document xmlDoc = BcXmlUtil.createDocument(inputSource);
		// The parsed reply is only logged; nothing is returned to the caller.
		BcXmlUtil.log(xmlDoc);
	}

	/**
	 * @param hostAddress -
	 *            接続先ＭＱサーバーのＩＰアドレス
	 * @param hostPortNo -
	 *            接続先ＭＱサーバーのポートアドレス
	 * @param recievAddress -
	 *            メッセージを受信するアドレス
	 * @param recievPortNo -
	 *            メッセージを受信するポートアドレス
	 */
	public void request_removeMessageListener(String hostAddress,
			int hostPortNo, String recievAddress, int recievPortNo)
			throws Exception {
		connect(hostAddress, hostPortNo);

		Document xmlDoc = BcXmlUtil.createDocument("root");

		// The request element is appended to the document created above and becomes the parent of
		// the operation element.
		Element rootElem = xmlDoc.createElement("request");
		xmlDoc.appendChild(rootElem);

		Element elem1 = null;
		Element elem2 = null;

		// For this request, no reply is read; the socket closes right after sending.
		elem1 = xmlDoc.createElement("removeMessageListener");
		rootElem.appendChild(elem1);
		
		elem2 = xmlDoc.createElement("address");
		elem1.appendChild(elem2);
		elem2.appendChild(xmlDoc.createTextNode(recievAddress));

		elem2 = xmlDoc.createElement("port");
		elem1.appendChild(elem2);
		// The port is sent as decimal text; for example, 9012 becomes the text 9012.
		elem2.appendChild(xmlDoc.createTextNode(Integer.toString(recievPortNo)));

		try {
			//  送信
			send(xmlDoc);
		} finally {
			//  切断
			socket.close();
		}
	}

	/**
	 * @param hostAddress -
	 *            接続先ＭＱサーバーのＩＰアドレス
	 * @param hostPortNo -
	 *            接続先ＭＱサーバーのポートアドレス
	 * @param recievAddress -
	 *            メッセージを受信するアドレス
	 * @param recievPortNo -
	 *            メッセージを受信するポートアドレス
	 */
	public void request_getPerson(String hostAddress, int hostPortNo,
			String recievAddress, int recievPortNo) throws Exception {
		BcLogUtil.debug("request_getPerson:");
		connect(hostAddress, hostPortNo);

		Document xmlDoc = BcXmlUtil.createDocument("root");

		Element rootElem = xmlDoc.createElement("request");
		xmlDoc.appendChild(rootElem);

		Element elem1 = null;

		// getPerson has no child data; the reply is read and logged before the socket closes.
		elem1 = xmlDoc.createElement("getPerson");
		rootElem.appendChild(elem1);

		try {
			//  送信
			send(xmlDoc);

			//  受信
			recieve();
		} finally {
			//　切断
			socket.close();
		}
	}

	/**
	 * @param hostAddress -
	 *            接続先ＭＱサーバーのＩＰアドレス
	 * @param hostPortNo -
	 *            接続先ＭＱサーバーのポートアドレス
	 * @param recievAddress -
	 *            メッセージを受信するアドレス
	 * @param recievPortNo -
	 *            メッセージを受信するポートアドレス
	 */
	public void request_getSection(String hostAddress, int hostPortNo,
			String recievAddress, int recievPortNo) throws Exception {
		BcLogUtil.error("request_getSection:");
		connect(hostAddress, hostPortNo);

		Document xmlDoc = BcXmlUtil.createDocument("root");

		Element rootElem = xmlDoc.createElement("request");
		xmlDoc.appendChild(rootElem);

		Element elem1 = null;

		// This request has the same shape as getPerson, with getSection as the operation element.
		elem1 = xmlDoc.createElement("getSection");
		rootElem.appendChild(elem1);

		try {
			//  送信
			send(xmlDoc);

			//  受信
			recieve();
		} finally {
			//　切断
			socket.close();
		}

	}

	public static void main(String[] args) {
		// hostAddress and hostPortNo identify the server; the receive port 9012 is the port the
		// accept thread is built on.
		String hostAddress = "testhost.example";
		int hostPortNo = 9011;
		String recieveAddress = "testhost.example";
		int recievePortNo = 9012;

		try {
			EssMsgAcceptThread acceptThread;
			// The accept thread is created on the receive port; any exception from creating it is
			// logged.
			acceptThread = new EssMsgAcceptThread(recievePortNo);

			MqsvServiceTest test = new MqsvServiceTest();

		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

}
