/*
 * Keeps a per-listener outgoing queue and delivers its messages to one address and port.
 * addMessage queues messages in memory. It spills them to uuid.xml files in saveDir when the cache
 * limit is exceeded or files are already waiting. The sending thread handles at most one message
 * per pass. Spooled files go first, then the head of the memory queue, with retries until a
 * matching response arrives. msgList is shared between callers and the sender and is guarded by
 * synchronizing on it. setMessageListenerContext must run before addMessage, because addMessage
 * reads both the context and saveDir. threadMon is unlocked by addMessage and locked again by run2
 * whenever a pass finds nothing to send or gives up.
 */
package ext.module.mqsv.server;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogConstants;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.xml.BcXmlUtil;
import ext.module.mqsv.common.MqsvMessage;
import ext.module.mqsv.common.MqsvMessageListenerContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class MqsvSendThread extends Thread {
	/*------------------------------------------------------------*/
	/* フィールド                                                 */
	/*------------------------------------------------------------*/
	protected BcMonitor threadMon;

	protected boolean isStop;

	protected MqsvService msgService;

	protected MqsvMessageListenerContext msgListenerContext;

	protected Vector<MqsvMessage> msgList;

	protected File saveDir;

	/*------------------------------------------------------------*/
	/* コンストラクタ ／ セットアップ                             */
	/*------------------------------------------------------------*/
	public MqsvSendThread(MqsvService msgService) {
		threadMon = new BcMonitor();
		msgList = new Vector<MqsvMessage>();

		this.msgService = msgService;
		setPriority(Thread.MIN_PRIORITY);
		// The lock is taken before start, so the first pass waits for addMessage (after
		// setMessageListenerContext has set saveDir); later addMessage calls unlock it and run2
		// locks it again.
		threadMon.lock();
		start();
	}

	public void setMessageListenerContext(
			MqsvMessageListenerContext msgListenerContext) throws Exception {
		// Closes the previous listener's socket before replacing the context; a failed close is
		// only logged at debug level.
		if ((this.msgListenerContext != null)
				&& (this.msgListenerContext.socket != null)) {
			try {
				this.msgListenerContext.socket.close();
			} catch (Exception ex) {
				BcLogUtil.debug(ex);
			}
		}
		this.msgListenerContext = msgListenerContext;

		String filePath = AfbApplication.getInstance().getRootDirectry()
				+ "/log/jsb_notice.log";
		BcLogUtil.createLogger("jsb_notice", BcLogConstants.LogLevel.DEBUG, new File(
				filePath));

		// The spool directory is per listener, named after address and port; for example, host and
		// port 9012 give tempDataDirPath/host_9012.
		String saveDirPath = AfbApplication.getInstance().toReal(
				msgService.tempDataDirPath + "/" + msgListenerContext.address
						+ "_" + msgListenerContext.port);
		saveDir = new File(saveDirPath);
		saveDir.mkdirs();
	}

	public MqsvMessageListenerContext getMessageListenerContext() {
		return msgListenerContext;
	}

	public void addMessage(MqsvMessage msg) {
		synchronized (msgList) {
			msgList.add(msg);

			if (msgService.logLevel > 0) {
				BcLogUtil.debug("Message Service:'" + msgListenerContext.address
						+ "_" + msgListenerContext.port
						+ "' へのメッセージキューに meaasageId='" + msg.uuid
						+ "' が追加されました。");
			}

			String[] fileNameList = saveDir.list();

			// While any file is spooled, every new message also goes to disk. For example, with
			// dataCashMax 10, the 11th queued message moves all 11 to files.
			if ((msgList.size() > msgListenerContext.dataCashMax)
					|| (fileNameList.length > 0)) {
				if (msgService.logLevel > 0) {
					BcLogUtil
							.info(
									"               :メッセージキューのキャッシュ件数上限("
											+ msgListenerContext.dataCashMax
											+ ")に達したためＨＤＤに退避します。")
							;
				}
				try {
					// Each message is written as its uuid plus .xml, replacing any file of that
					// name. The memory queue is cleared only after every write has succeeded.
					for (int i = 0; i < msgList.size(); i++) {
						MqsvMessage msg2 = msgList.get(i);
						File file = new File(saveDir.getPath() + "/" + msg2.uuid
								+ ".xml");
						FileOutputStream fileOutputStream = new FileOutputStream(
								file.getPath(), false);
						try {
							msgService.outputMessage(fileOutputStream, msg2, true);
						} finally {
							fileOutputStream.close();
						}
					}
					msgList.clear();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		}
		// The unlock happens outside the synchronized block on every call, whether the message
		// stayed in memory or went to disk.
		threadMon.unLock();
	}

	/*------------------------------------------------------------*/
	/* Public interface                                           */
	/*------------------------------------------------------------*/
	public void stopThread() {
		isStop = true;
		// Stopping clears only the memory queue; spooled files stay in saveDir.
		msgList.clear();
		threadMon.unLock();
	}

	/*------------------------------------------------------------*/
	/* オーバーライド                                             */
	/*------------------------------------------------------------*/
	@Override
	public void run() {
		while (!isStop) {
			// Each pass calls threadMon.sync and then handles at most one message.
			threadMon.sync();
			run2();

		}
	}

	/*------------------------------------------------------------*/
	/* Protected interface                                        */
	/*------------------------------------------------------------*/
	protected void run2() {

		if (msgService.logLevel > 0) {
			BcLogUtil.info("Message Service:---- '" + msgListenerContext.address
					+ "_" + msgListenerContext.port + "' ----");
		}
		MqsvMessage msg = null;
		File file = null;
		synchronized (msgList) {
			String[] fileNameList = saveDir.list();
			if (fileNameList.length > 0) {
				// File names (message ids) sort in the order the messages were made: the oldest goes first.
				Arrays.sort(fileNameList);
				file = new File(saveDir.getPath() + "/" + fileNameList[0]);
				if (msgService.logLevel > 0) {
					BcLogUtil.info("               :退避中のメッセージ("
							+ fileNameList.length + "件)から '" + file.getName()
							+ "' を送信します。");
				}
				try {
					FileInputStream is = new FileInputStream(file);
					byte[] byteArray;
					try {
						byteArray = BcStreamUtil.read(is);
					} finally {
						is.close();
					}

					msg = new MqsvMessage("", byteArray);
					// The uuid is taken from the file's base name, so the response messageId can
					// be matched against it.
					msg.uuid = BcFileUtil.getBaseName(file.getName());
				} catch (Exception ex) {
					// A read failure leaves msg null and the file in place, so this pass just
					// relocks and returns.
					BcLogUtil.debug(ex);
				}
			}
			else if (msgList.size() > 0) {
				// The head message is only read here; it stays in the list until a send succeeds.
				msg = msgList.get(0);
				if (msgService.logLevel > 0) {
					BcLogUtil.info("               :メモリキャッシュ中のメッセージ("
							+ msgList.size() + "件)から '" + msg.uuid
							+ "' を送信します。");
				}
			}
		}

		if (msg == null) {
			threadMon.lock(); // ロック
			return;
		}

		/*-- リトライループ --*/
		int tryCount = 0;
		for (;;) {
			tryCount++;
			if (msgService.logLevel > 0) {
				BcLogUtil.debug("               :tryCount=" + tryCount);
			}
			boolean success = false;
			try {
				success = sessionTrans(msg);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}

			if (success) {
				try {
				// セッション通信が成功した場合
					if (file != null) {
						// Removes the copy that was actually sent: the file if it came from disk,
						// otherwise the memory entry and the file addMessage may have spooled it to
						// meanwhile.
						file.delete();
					} else {
						msgList.remove(msg);
						new File(saveDir, msg.uuid + ".xml").delete();
					}
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
				return;
			}

			// リトライ回数を超えている場合
			if ((msgListenerContext.retryMax >= 0)
					&& (tryCount > msgListenerContext.retryMax)) {
				break;
			}
			// リトライウェイト
			int retryWaitMilliSec = msgListenerContext.retryWaitMilliSec;
			// The wait is never shorter than 100 ms; a configured 0 becomes 100.
			if (retryWaitMilliSec < 100) {
				retryWaitMilliSec = 100;
			}

			if (msgService.logLevel > 0) {
				BcLogUtil.info("               :" + retryWaitMilliSec
						+ " ミリ秒スレッドを待機します。");
			}
			try {
				Thread.sleep(retryWaitMilliSec);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		} // END: for (;;)

		if (msgService.logLevel > 0) {
			BcLogUtil.info("               :リトライ回数上限("
					+ msgListenerContext.retryMax + ")を超えたためリトライを停止します。");
		}
		// After giving up, the message is still queued in its file or in memory, and the monitor
		// is relocked.
		threadMon.lock(); // ロック
	}

	/**
	 * Returns true only when the message was written and a respons root came back with status true
	 * and a messageId equal to msg.uuid. It tries the existing socket first; if that write fails
	 * or no socket exists, it connects to address and port and writes again.
	 */
	protected boolean sessionTrans(MqsvMessage msg) throws Exception {
		boolean sendSuccess = false;
		boolean sessionSuccess = false;

		//ソケットにデータを送信する。
		if (msgListenerContext.socket != null) {
			try {
				msgService.outputMessage(msgListenerContext.socket
						.getOutputStream(), msg, false);
				sendSuccess = true;
			} catch (Exception ex) {
				BcLogUtil.debug(ex);
				// Clearing the socket makes the next block reconnect and resend within this same
				// call.
				try {
					msgListenerContext.socket.close();
				} catch (Exception ex2) {
					BcLogUtil.debug(ex2);
				}
				msgListenerContext.socket = null;

				if (msgService.logLevel > 0) {
					BcLogUtil
							.info("               :既存のソケットに対するデータ送信に失敗しました。");
				}
			}
		}
		if (msgListenerContext.socket == null) {
			if (msgService.logLevel > 0) {
				BcLogUtil.info("               :ソケット接続を試みます。");
			}
			try {
				msgListenerContext.socket = new Socket(
						msgListenerContext.address, msgListenerContext.port);
				msgService.outputMessage(msgListenerContext.socket
						.getOutputStream(), msg, false);
				sendSuccess = true;
			} catch (Exception ex) {
				// A failed connect or write leaves sendSuccess false, so the call returns false
				// and run2 counts a failed try.
				if (msgService.logLevel > 0) {
					BcLogUtil.info("               :ソケット接続に失敗しました。");
				}
			}
		}

		//  ソケット送信に成功した場合
		if (sendSuccess) {
			if (msgService.logLevel > 0) {
				BcLogUtil.info("               :  メッセージ送信に成功しました。");
			}

			//  レスポンスを待つ
			Document resXmlDoc = null;
			try {
				// The timeout bounds the wait for the response; any read or parse exception is
				// rethrown to run2, which logs it and retries.
				msgListenerContext.socket
						.setSoTimeout(msgListenerContext.soTimeoutMilliSec);
				byte[] byteArray = BcStreamUtil.read(msgListenerContext.socket
						.getInputStream());

				if (msgService.logLevel > 0) {
					BcLogUtil.info("               :レスポンスを受信しました。");
				}
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
						byteArray);
				InputSource inputSource = new InputSource(byteArrayInputStream);
				inputSource.setEncoding("SJIS");
				resXmlDoc = BcXmlUtil.createDocument(inputSource);

				if (msgService.logLevel > 0) {
					BcXmlUtil.log(resXmlDoc);
				}
			} catch (Exception ex) {
				throw ex;
			}

			Element rootElem = resXmlDoc.getDocumentElement();
			// Any root other than respons throws, which run2 counts as a failed try.
			if (!rootElem.getNodeName().equals("respons")) {
				throw new Exception("unknown root tag:name='"
						+ rootElem.getNodeName() + "'");
			}
			String status = BcXmlUtil
					.getTextValue(rootElem, "status", null);
			String messageId = BcXmlUtil.getTextValue(rootElem,
					"messageId", "");

			if (msgService.logLevel > 0) {
				BcLogUtil.info("               :  status='" + status + "'");
				BcLogUtil.info("               :  messageId='" + messageId
						+ "'");
			}
			// parseBoolean is true only for the text true in any letter case, so a missing status
			// (null) counts as a failure.
			if (Boolean.parseBoolean(status)) {
				// A reply carrying another messageId counts as a failure, so the same message is
				// sent again.
				if (messageId.equals(msg.uuid)) {
					sessionSuccess = true;

				} else {
					if (msgService.logLevel > 0) {
						BcLogUtil.info("               :messageId が異なります。");
					}
				}
			}
		}
		return (sessionSuccess);
	}
}
