package ext.module.mqsv.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcStreamUtil;
import ext.base.xml.BcXmlUtil;
import ext.module.mqsv.common.MqsvConstants;
import ext.module.mqsv.common.MqsvMessage;
import ext.module.mqsv.common.MqsvMessageListenerContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The XML message service on loopback: a receiver (EssMsgAcceptThread) acknowledges each message
 * with its id, and the sending side delivers its queue to every receiver added.
 */
class MqsvMessageServiceTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void boot() throws Exception {
		System.setProperty("root", root.toString());
		try {
			AfbApplication.launch(new String[] { new File(MqsvMessageServiceTest.class.getResource("/boot/plain.xml").toURI()).getPath() });
		} finally {
			System.clearProperty("root");
		}
	}

	/** Queued messages are delivered to the listener, which acknowledges them, and leave the queue. */
	@Test
	void queuedMessagesAreDeliveredAndAcknowledged() throws Exception {
		EssMsgAcceptThread receiver = new EssMsgAcceptThread(0);
		MqsvService service = new MqsvService();
		service.addMessageListener(new MqsvMessageListenerContext("127.0.0.1", receiver.getLocalPort()));
		MqsvSendThread sendThread = service.sendThreadMap.values().iterator().next();
		for (int i = 1; i <= 3; i++) {
			service.sendMessage(new MqsvMessage("notice", ("<notice><no>" + i + "</no><text>線量計の回収</text></notice>").getBytes(MqsvConstants.ENCODING)));
		}
		for (int i = 0; i < 100 && !sendThread.msgList.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(sendThread.msgList.isEmpty());
		assertEquals(0, new File(root.toFile(), "temp/mqsv/127.0.0.1_" + receiver.getLocalPort()).list().length);
		service.removeMessageListener("127.0.0.1", receiver.getLocalPort());
		receiver.stopThread();
	}

	/** Messages spooled while the receiver is down are delivered in the order they were sent, each once (P1 also while retried from memory). */
	@Test
	void spooledMessagesAreDeliveredInTheirOrder() throws Exception {
		int port = 17600;
		MqsvService service = new MqsvService();
		MqsvMessageListenerContext context = new MqsvMessageListenerContext("127.0.0.1", port);
		context.dataCashMax = 1;
		context.retryWaitMilliSec = 100;
		service.addMessageListener(context);
		MqsvSendThread sendThread = service.sendThreadMap.values().iterator().next();
		for (int i = 1; i <= 5; i++) {
			service.sendMessage(new MqsvMessage("notice", ("<notice><no>P" + i + "</no></notice>").getBytes(MqsvConstants.ENCODING)));
			while (i == 1 && sendThread.getState() != Thread.State.TIMED_WAITING) {
				Thread.sleep(10); // P1 is retried from memory; P2 spools the queue (P1 too) to the folder
			}
		}
		List<String> received = new ArrayList<String>();
		java.util.Set<String> ids = new java.util.HashSet<String>();
		// the receiver comes up: it notes each message and answers with its id, as EssMsgRecieveThread does
		try (ServerSocket receiver = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
			receiver.setSoTimeout(20000);
			try (Socket socket = receiver.accept()) {
				socket.setSoTimeout(20000);
				while (received.size() < 5) {
					InputSource inputSource = new InputSource(new ByteArrayInputStream(BcStreamUtil.read(socket.getInputStream())));
					inputSource.setEncoding("SJIS");
					Document message = BcXmlUtil.createDocument(inputSource);
					received.add(BcXmlUtil.getTextValue(message.getDocumentElement(), "no", null));
					ids.add(message.getDocumentElement().getAttribute("messageId"));
					Document respons = MqsvConstants.createRespons("true");
					BcXmlUtil.setTextValue(respons.getDocumentElement(), "messageId", message.getDocumentElement().getAttribute("messageId"));
					BcXmlUtil.output(respons, socket.getOutputStream(), true);
				}
			}
		} finally {
			service.removeMessageListener("127.0.0.1", port);
		}
		assertEquals(List.of("P1", "P2", "P3", "P4", "P5"), received);
		assertEquals(5, ids.size());
	}

	/** A message sent to the receiver is answered with status true and the same messageId. */
	@Test
	void receiverAnswersWithTheMessageId() throws Exception {
		EssMsgAcceptThread receiver = new EssMsgAcceptThread(0);
		try (Socket socket = new Socket("127.0.0.1", receiver.getLocalPort())) {
			OutputStream os = socket.getOutputStream();
			os.write("<?xml version=\"1.0\" encoding=\"Shift_JIS\"?><notice messageId=\"m-0001\"><text>回収</text></notice>".getBytes("SJIS"));
			os.flush();
			InputSource inputSource = new InputSource(new ByteArrayInputStream(BcStreamUtil.read(socket.getInputStream())));
			inputSource.setEncoding("SJIS");
			Document reply = BcXmlUtil.createDocument(inputSource);
			assertEquals("respons", reply.getDocumentElement().getNodeName());
			assertEquals("true", BcXmlUtil.getTextValue(reply.getDocumentElement(), "status", null));
			assertEquals("m-0001", BcXmlUtil.getTextValue(reply.getDocumentElement(), "messageId", null));
		}
		receiver.stopThread();
	}

	/** The manual test client's main opens the receive port 9012; its getPerson request is answered there. */
	@Test
	void manualClientRequestIsAnswered() throws Exception {
		MqsvServiceTest.main(new String[0]);
		new MqsvServiceTest().request_getPerson("127.0.0.1", 9012, "127.0.0.1", 9012);
	}

	/** Removing a listener with nothing queued for it ends its sending thread. */
	@Test
	void removedListenerEndsItsSendThread() throws Exception {
		MqsvService service = new MqsvService();
		service.addMessageListener(new MqsvMessageListenerContext("127.0.0.1", 17601));
		MqsvSendThread sendThread = service.sendThreadMap.values().iterator().next();
		service.removeMessageListener("127.0.0.1", 17601);
		sendThread.join(10000);
		assertFalse(sendThread.isAlive());
	}
}
