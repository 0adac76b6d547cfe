/*
 * One receiver of the message service: where it listens (address, port), the open socket to it,
 * how many messages are kept in memory before they are spooled to disk, how often and how long a
 * message is retried (retryMax -1: without limit), and how long a response is waited for.
 */
package ext.module.mqsv.common;

import java.net.Socket;

public class MqsvMessageListenerContext {

	public String address;
	public int port;
	public Socket socket;
	public int dataCashMax = 100;
	public int retryMax = -1;
	public int retryWaitMilliSec = 3000;
	public int soTimeoutMilliSec = 10000;

	public MqsvMessageListenerContext() {
	}

	public MqsvMessageListenerContext(String address, int port) {
		this.address = address;
		this.port = port;
	}
}
