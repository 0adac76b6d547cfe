/*
 * Agent of a client whose server runs in another process. Requests go over one TCP connection as
 * Java-serialized objects (RmiStreamUtil); a reader thread hands each response to the call waiting
 * for the same request id, so several threads may invoke at once. The connection is opened on the
 * first invoke (and again after it was lost), trying netConfig's remote host connectRetryCountMax
 * times, connectRetryIntervalMillis apart. A response is awaited recieveFirstWaitMillis, then up to
 * recieveRetryCountMax times recieveRetryIntervalMillis.
 */
package ext.lib.rmi.agent;

import ext.base.net.BcAddressPort;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.util.RmiStreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Responses are matched to callers by request id, so concurrent calls may finish in any order.
 */
public class RmiSocketAgent extends RmiAgent {

	/** 回線接続設定 */
	protected RmiNetConfig netConfig;

	/**
	 * Current connection, null until the first send; connect replaces it, and every access holds
	 * this object's lock.
	 */
	protected Socket socket;

	/**
	 * Stream of the current socket; writing only inside the synchronized send keeps the frames of
	 * concurrent invokes from interleaving.
	 */
	protected DataOutputStream dos;

	/** 応答待ちのリクエスト */
	protected Map<String, CompletableFuture<RmiRespons>> waitingMap = new ConcurrentHashMap<String, CompletableFuture<RmiRespons>>();

	/** リクエストを送信した接続 */
	private final Map<String, Socket> sentSocketMap = new ConcurrentHashMap<String, Socket>();

	public RmiSocketAgent(RmiNetConfig netConfig) {
		this.netConfig = netConfig;
	}

	public RmiNetConfig getNetConfig() {
		return netConfig;
	}

	@Override
	public RmiRespons invoke(RmiRequest rmiReq) throws Exception {
		CompletableFuture<RmiRespons> future = new CompletableFuture<RmiRespons>();
		// Registered before sending, so a response the reader thread receives at once already
		// finds its future.
		waitingMap.put(rmiReq.getId(), future);
		try {
			byte[] bytes = RmiStreamUtil.toByteArray(rmiReq);
			// One lock around sending and recording ties the request to the socket it really went
			// out on.
			synchronized (this) {
				send(bytes);
				sentSocketMap.put(rmiReq.getId(), socket);
			}
			// Total budget, e.g. first wait 3000, interval 1000, count 5 gives 3000 + 1000 * 5 =
			// 8000 ms; the cast keeps the product from overflowing int.
			long waitMillis = netConfig.recieveFirstWaitMillis
					+ (long) netConfig.recieveRetryIntervalMillis * netConfig.recieveRetryCountMax;
			RmiRespons rmiRes;
			try {
				rmiRes = future.get(waitMillis, TimeUnit.MILLISECONDS);
			} catch (TimeoutException ex) {
				throw new IOException("no response from " + toText(netConfig.currentRemoteHostAddressPort)
						+ " in " + waitMillis + "ms: " + rmiReq.getClassName() + "." + rmiReq.getMethodName());
			} catch (ExecutionException ex) {
				// The cause is the IOException that disconnected sets when this request's
				// connection drops.
				throw (Exception) ex.getCause();
			}
			// Rethrows an exception the server method reported and rewinds the data cursor to -1.
			return checkRespons(rmiRes);
		} finally {
			// Removal also happens on failure, so a late response finds no future and the reader
			// drops it.
			waitingMap.remove(rmiReq.getId());
			sentSocketMap.remove(rmiReq.getId());
		}
	}

	protected synchronized void send(byte[] bytes) throws Exception {
		// disconnected closes the socket, so after a lost connection the next send reconnects
		// here.
		if (socket == null || socket.isClosed()) {
			connect();
		}
		RmiStreamUtil.write(dos, bytes);
	}

	/** 接続(リトライあり) */
	protected synchronized void connect() throws Exception {
		BcAddressPort addressPort = netConfig.currentRemoteHostAddressPort;
		IOException lastException = null;
		// Each failed attempt sleeps, the last one too; with a count of zero the IOException has
		// no cause.
		for (int i = 0; i < netConfig.connectRetryCountMax; i++) {
			try {
				Socket newSocket = new Socket(addressPort.address, addressPort.port);
				newSocket.setTcpNoDelay(true);
				dos = new DataOutputStream(new BufferedOutputStream(newSocket.getOutputStream()));
				DataInputStream dis = new DataInputStream(new BufferedInputStream(newSocket.getInputStream()));
				socket = newSocket;
				// Each connection gets its own reader, bound to this socket rather than the field.
				startReader(newSocket, dis);
				getLogger().info("connected to " + toText(addressPort));
				return;
			} catch (IOException ex) {
				lastException = ex;
				Thread.sleep(netConfig.connectRetryIntervalMillis);
			}
		}
		throw new IOException("can not connect to " + toText(addressPort), lastException);
	}

	protected void startReader(final Socket readSocket, final DataInputStream dis) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Exception cause = null;
				try {
					while (true) {
						// Blocks until a whole response arrives; the loop ends only through an
						// exception, and responses nobody waits for are discarded.
						RmiRespons rmiRes = (RmiRespons) RmiStreamUtil.read(dis);
						CompletableFuture<RmiRespons> future = waitingMap.get(rmiRes.getRequestId());
						if (future != null) {
							future.complete(rmiRes);
						}
					}
				} catch (Exception ex) {
					cause = ex;
				}
				disconnected(readSocket, cause);
			}
		}, "rmi-agent-reader");
		thread.setDaemon(true);
		thread.start();
	}

	/** 接続が切れた: この接続で応答待ちのリクエストに例外を返す */
	protected void disconnected(Socket readSocket, Exception cause) {
		// Closing under the lock orders it with send, which then sees the closed socket and
		// reconnects instead of writing to it.
		synchronized (this) {
			try {
				readSocket.close();
			} catch (IOException ex) {
				getLogger().error(ex);
			}
		}
		IOException ex = new IOException("connection to " + toText(netConfig.currentRemoteHostAddressPort) + " lost", cause);
		for (Map.Entry<String, CompletableFuture<RmiRespons>> entry : waitingMap.entrySet()) {
			// Compared by identity: requests already sent on a newer connection keep waiting.
			if (sentSocketMap.get(entry.getKey()) == readSocket) {
				entry.getValue().completeExceptionally(ex);
			}
		}
	}

	/** 切断 */
	public synchronized void close() throws IOException {
		if (socket != null) {
			socket.close();
		}
	}

	protected static String toText(BcAddressPort addressPort) {
		return addressPort.address + ":" + addressPort.port;
	}
}
