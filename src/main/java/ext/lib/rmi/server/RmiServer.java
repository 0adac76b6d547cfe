/*
 * Server end of the client/server layer over TCP. It listens on netConfig's local host and port;
 * every connection gets its own RmiAgent (whose context holds that client's user), announced to
 * the agent event handlers. Each request read from a connection is run by the RmiRmoInvoker on a
 * worker thread and its response written back, so one client may have several requests running.
 * A one-way request (packet type 11) is answered at once and then run.
 */
package ext.lib.rmi.server;

import ext.base.log.BcLoggableObject;
import ext.base.net.BcAddressPort;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.util.RmiStreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Used as: construct with the config, add handlers, call start, and later stop; the handler, agent
 * and socket lists are copy-on-write, so connection threads can iterate them while others add or
 * remove entries.
 */
public class RmiServer extends BcLoggableObject {

	/** 回線接続設定(localHostAddressPort で待ち受ける) */
	protected RmiNetConfig netConfig;

	/** リクエストの実行 */
	protected RmiRmoInvoker invoker = new RmiRmoInvoker();

	/** エージェントのイベントハンドラ */
	protected List<RmiAgentEventHandler> agentEventHandlerList = new CopyOnWriteArrayList<RmiAgentEventHandler>();

	/** 接続中のエージェント */
	protected List<RmiAgent> agentList = new CopyOnWriteArrayList<RmiAgent>();

	/**
	 * Set by start and read by getLocalPort, stop and the accept thread, so getLocalPort must only
	 * be called after start.
	 */
	protected ServerSocket serverSocket;

	/** 接続中のソケット */
	protected List<Socket> socketList = new CopyOnWriteArrayList<Socket>();

	/**
	 * A cached pool starts a new thread when none is idle, so each submitted request runs at once;
	 * requests of one connection run in parallel and their responses can go out in any order,
	 * matched by request id.
	 */
	protected ExecutorService executorService = Executors.newCachedThreadPool();

	public RmiServer(RmiNetConfig netConfig) {
		this.netConfig = netConfig;
		// Hands the invoker this server's handler list, which it is given before any connection
		// exists.
		invoker.setAgentEventHandlerList(agentEventHandlerList);
	}

	public RmiNetConfig getNetConfig() {
		return netConfig;
	}

	public RmiRmoInvoker getInvoker() {
		return invoker;
	}

	/**
	 * Copy-on-write: a loop already iterating keeps its snapshot, so a handler added now is seen
	 * only from the next event on.
	 */
	public void addAgentEventHandler(RmiAgentEventHandler agentEventHandler) {
		agentEventHandlerList.add(agentEventHandler);
	}

	public void removeAgentEventHandler(RmiAgentEventHandler agentEventHandler) {
		agentEventHandlerList.remove(agentEventHandler);
	}

	/**
	 * Returns the live list, not a copy; it changes as connections open and close.
	 */
	public List<RmiAgent> getAgentList() {
		return agentList;
	}

	/** 待ち受け開始 */
	public synchronized void start() throws Exception {
		BcAddressPort addressPort = netConfig.localHostAddressPort;
		InetAddress bindAddress = null;
		// With a null or empty address bindAddress stays null, so the socket listens on every
		// local interface.
		if (addressPort.address != null && addressPort.address.length() > 0) {
			bindAddress = InetAddress.getByName(addressPort.address);
		}
		// 50 is the backlog of connections waiting to be accepted; with port 0 the system picks a
		// free port, which getLocalPort then reports.
		serverSocket = new ServerSocket(addressPort.port, 50, bindAddress);
		getLogger().info("rmi server listening on " + serverSocket.getLocalSocketAddress());
		// Accepting runs on its own thread so start returns as soon as the socket is bound; unlike
		// the connection threads it is not set to daemon here.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				acceptLoop(serverSocket);
			}
		}, "rmi-server-accept");
		thread.start();
	}

	/** 待ち受けているポート */
	public int getLocalPort() {
		return serverSocket.getLocalPort();
	}

	/** 待ち受け終了(接続も切る) */
	public synchronized void stop() throws Exception {
		// Closing the server socket makes the blocked accept throw, and isClosed is then true,
		// which ends acceptLoop.
		if (serverSocket != null) {
			serverSocket.close();
		}
		// Closing each socket makes its connection thread's blocked read throw, so that thread's
		// finally block removes the socket and agent and fires agentRemoved.
		for (Socket socket : socketList) {
			socket.close();
		}
		// Requests already submitted still run; a connection that submits after this gets a
		// RejectedExecutionException, which its catch treats like a disconnect.
		executorService.shutdown();
	}

	protected void acceptLoop(ServerSocket listenSocket) {
		// The loop ends only when the socket is closed; any other accept failure is logged and
		// accepting goes on.
		while (!listenSocket.isClosed()) {
			try {
				final Socket socket = listenSocket.accept();
				// Turns off Nagle's algorithm so each small response packet is sent at once
				// instead of waiting to be merged.
				socket.setTcpNoDelay(true);
				Thread thread = new Thread(new Runnable() {
					public void run() {
						connection(socket);
					}
				}, "rmi-server-" + socket.getRemoteSocketAddress());
				// Daemon, so open client connections alone do not keep the JVM running.
				thread.setDaemon(true);
				thread.start();
			} catch (IOException ex) {
				// An IOException after close is the expected result of stop and is not logged.
				if (!listenSocket.isClosed()) {
					getLogger().error(ex);
				}
			}
		}
	}

	/** 1接続の処理 */
	protected void connection(final Socket socket) {
		// One agent per connection, all sharing the same invoker.
		final RmiAgent agent = new RmiAgent(invoker);
		// Registered before the handlers run so that stop can close this socket from the start.
		socketList.add(socket);
		agentList.add(agent);
		// A failing handler is logged and neither stops the other handlers nor the connection.
		for (RmiAgentEventHandler handler : agentEventHandlerList) {
			try {
				handler.agentAdded(agent);
			} catch (Exception ex) {
				getLogger().error(ex);
			}
		}
		try {
			// Final because worker threads write responses through it; write locks on it so their
			// packets do not interleave.
			final DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			DataInputStream dis = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			// firstStatusChecked fires once, after the first request has been read and before that
			// request is submitted.
			boolean first = true;
			while (true) {
				// Blocks until a whole packet arrives; end of stream, a closed socket, a class
				// refused by the read filter or a packet that is not an RmiRequest throws and ends
				// the loop.
				final RmiRequest rmiReq = (RmiRequest) RmiStreamUtil.read(dis);
				if (first) {
					first = false;
					for (RmiAgentEventHandler handler : agentEventHandlerList) {
						try {
							handler.firstStatusChecked(agent);
						} catch (Exception ex) {
							getLogger().error(ex);
						}
					}
				}
				// One-way: the acknowledgement is written from this thread before the method runs,
				// so the client goes on at once, and the result of executeRequest is dropped.
				if (rmiReq.getPacketType() == RmiRequest.PACKET_TYPE_oneWay) {
					write(dos, RmiAgent.createOneWayRespons(rmiReq));
					executorService.submit(new Runnable() {
						public void run() {
							invoker.executeRequest(agent, rmiReq);
						}
					});
				} else {
					// Normal request: the worker writes the response when the method is done; a
					// write failure is only logged, and the connection loop keeps reading.
					executorService.submit(new Runnable() {
						public void run() {
							try {
								write(dos, invoker.executeRequest(agent, rmiReq));
							} catch (IOException ex) {
								getLogger().error(ex);
							}
						}
					});
				}
			}
		} catch (Exception ex) {
			// 切断
			getLogger().debug("rmi connection closed: " + socket.getRemoteSocketAddress() + " " + ex);
		} finally {
			// Runs on every way out of the loop, so the socket is closed, both lists are cleaned
			// and agentRemoved fires exactly once per connection.
			try {
				socket.close();
			} catch (IOException ex) {
				getLogger().error(ex);
			}
			socketList.remove(socket);
			agentList.remove(agent);
			for (RmiAgentEventHandler handler : agentEventHandlerList) {
				try {
					handler.agentRemoved(agent);
				} catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		}
	}

	/** レスポンスの送信(シリアライズできない場合はその例外を返す) */
	protected void write(DataOutputStream dos, RmiRespons rmiRes) throws IOException {
		// Serializing before taking the lock means an unserializable response fails here and
		// leaves no partial packet on the stream.
		byte[] bytes;
		try {
			bytes = RmiStreamUtil.toByteArray(rmiRes);
		} catch (IOException ex) {
			getLogger().error(ex);
			// The substitute response keeps the request id, status -9 and the serialization
			// exception; if serializing it fails too, the IOException goes to the caller.
			RmiRespons errRes = new RmiRespons();
			errRes.setRequestId(rmiRes.getRequestId());
			errRes.setStatusId(RmiRespons.STATUS_error);
			errRes.setException(ex);
			bytes = RmiStreamUtil.toByteArray(errRes);
		}
		// The connection thread and several workers share dos; the lock keeps each length and its
		// body together on the wire.
		synchronized (dos) {
			RmiStreamUtil.write(dos, bytes);
		}
	}
}
