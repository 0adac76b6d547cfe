/*
 * The receiving side of the XML message service: listens on a port and serves each connection on
 * its own EssMsgRecieveThread, which answers every message with its id. The thread starts itself.
 */
package ext.module.mqsv.server;

import ext.base.log.BcLogUtil;

import java.net.ServerSocket;
import java.net.Socket;

public class EssMsgAcceptThread extends Thread {

	protected boolean isStop;

	protected ServerSocket serverSocket;

	public EssMsgAcceptThread(int port) throws Exception {
		serverSocket = new ServerSocket(port);
		setPriority(Thread.MIN_PRIORITY);
		start();
	}

	public int getLocalPort() {
		return serverSocket.getLocalPort();
	}

	public void stopThread() {
		isStop = true;
		try {
			serverSocket.close();
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
		}
	}

	@Override
	public void run() {
		while (!isStop) {
			try {
				Socket socket = serverSocket.accept();
				new EssMsgRecieveThread(socket);
			} catch (Exception ex) {
				if (!isStop) {
					BcLogUtil.error(ex);
				}
			}
		}
	}
}
