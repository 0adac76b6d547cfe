/*
 * Boots one server per JVM from boot/screens_server.xml, fills the "main" H2 database with the
 * frwk schema and the query rows, and points the client container's agent at the server's RMI port
 * over loopback. start is synchronized and can be called again: later calls only re-register
 * "main" and rebuild the agent. The helpers run Swing code on the event thread, wait for
 * conditions, and act on dialogs from a separate thread.
 */
package ext.scf5.swg;

import ext.appfw.common.AfbApplication;
import ext.base.net.BcAddressPort;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiSocketAgent;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.sql.SqlExecutor;
import ext.lib.sql.SqlPreparedStatement;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * The server and the client the framework screen tests run against: a server booted from
 * boot/screens_server.xml (the "main" datasource on H2 with the frwk tables of the easy schema
 * script, an RMI server on a loopback port) and the client's agent talking to it over TCP. The
 * table frwk_query_column holds QUERY_ROWS rows of query QUERY_ID, more than one page of a load.
 */
public final class ScreenTestServer {

	/**
	 * Must equal the literal 91 in QUERY_SQL; changing one without the other makes the query
	 * return no rows.
	 */
	public static final int QUERY_ID = 91;

	/**
	 * Rows are written as row_000 to row_149, with view_index 0 to 149.
	 */
	public static final int QUERY_ROWS = 150;

	/** 行を読む問い合わせ(値は無い) */
	public static final String QUERY_SQL = "SELECT column_name, view_index FROM frwk_query_column WHERE query_id = 91 ORDER BY view_index";

	/**
	 * Null until the first start has fully finished. It is set last, so a boot that throws leaves
	 * it null and the next call boots again.
	 */
	private static Path root;

	/** このサーバの RMI のポート */
	private static int port;

	private ScreenTestServer() {
	}

	/**
	 * サーバを起動し(初回のみ)、クライアントのエージェントをこのサーバにつなぎます。
	 * 同じ JVM の他のテストが別のサーバを起動した後でも、"main" とエージェントをこのサーバに戻します。
	 */
	public static synchronized Path start() throws Exception {
		if (root != null) {
			Properties props = new Properties();
			props.setProperty("user", "sa");
			props.setProperty("password", "");
			// Points "main" back at the H2 file root/data/screens_main, with user sa and an empty
			// password, undoing any "main" another test registered.
			ScfServerContainer.getInstance().addDatasource("main", "org.h2.Driver",
					"jdbc:h2:" + root.resolve("data").resolve("screens_main"), props);
			connect();
			return root;
		}
		Path rootWk = Files.createTempDirectory("screens-root");
		File bootFile = new File(ScreenTestServer.class.getResource("/boot/screens_server.xml").toURI());
		// The boot file sees the temp folder as the root property only during launch. Clearing it
		// in finally keeps it out of later boots.
		System.setProperty("root", rootWk.toString());
		try {
			AfbApplication.launch(new String[] { bootFile.getPath() });
		} finally {
			System.clearProperty("root");
		}

		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", ScreenTestServer.class)) {
			try (InputStream is = ScreenTestServer.class.getResourceAsStream("/ext/module/easy/updater/easy_frwk_ddl.sql")) {
				new SqlExecutor().execute(dtsSession.getConnection(), dtsSession.getSqlContext(), is);
			}
			SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(
					"INSERT INTO frwk_query_column (query_id, column_name, view_index) VALUES (?, ?, ?)");
			for (int i = 0; i < QUERY_ROWS; i++) {
				ppst.setInt(1, QUERY_ID);
				// Three-digit padding keeps the names in index order: i = 7 gives row_007, and i =
				// 149 gives row_149.
				ppst.setString(2, String.format("row_%03d", i));
				ppst.setInt(3, i);
				ppst.executeUpdate();
			}
			ppst.close();
			dtsSession.commit();
		}

		// Read from the running RMI server, so connect uses whatever port that server actually
		// bound.
		port = ScfServerContainer.getInstance().rmiServerModule.getServer().getLocalPort();
		connect();
		root = rootWk;
		return root;
	}

	private static void connect() throws Exception {
		RmiNetConfig netConfig = new RmiNetConfig();
		BcAddressPort addressPort = new BcAddressPort();
		addressPort.address = "127.0.0.1";
		addressPort.port = port;
		netConfig.currentRemoteHostAddressPort = addressPort;
		// Each call installs a new agent, replacing any agent another test may have set.
		ScfClientContainer.getInstance().setAgent(new RmiSocketAgent(netConfig));
	}

	/** Swing のイベントスレッドで実行し、結果を返す */
	public static <T> T onEdt(Callable<T> callable) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> thrown = new AtomicReference<Exception>();
		// Must not be called on the event thread, where invokeAndWait throws. Exceptions from the
		// callable are carried back and rethrown on the caller, while Errors arrive wrapped in
		// InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(callable.call());
			} catch (Exception ex) {
				thrown.set(ex);
			}
		});
		if (thrown.get() != null) {
			throw thrown.get();
		}
		return result.get();
	}

	/** 条件が満たされるまで待つ */
	public static void waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		// The condition is checked at least once. Null counts as false, and the timeout is tested
		// only after a failed check.
		while (!Boolean.TRUE.equals(onEdt(condition))) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timeout");
			}
			Thread.sleep(50);
		}
	}

	/**
	 * 表示されているダイアログを、現れるたびに handler に渡すスレッド(ユーザーの操作の代わり)
	 */
	public static Thread startDialogDriver(Consumer<JDialog> handler) {
		Thread thread = new Thread(() -> {
			List<Window> handled = new ArrayList<Window>();
			try {
				while (!Thread.currentThread().isInterrupted()) {
					Thread.sleep(100);
					SwingUtilities.invokeAndWait(() -> {
						for (Window window : Window.getWindows()) {
							// handled stops a dialog from being passed twice, even if it stays on
							// screen through many 100 ms passes.
							if (window instanceof JDialog && window.isShowing() && !handled.contains(window)) {
								handled.add(window);
								handler.accept((JDialog) window);
							}
						}
					});
				}
			} catch (InterruptedException ex) {
				// 終了
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}, "dialog-driver");
		// Daemon, so a driver that is never interrupted does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	/** コンテナの中の、text を表示するボタン */
	public static AbstractButton findButton(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
				return (AbstractButton) component;
			}
			if (component instanceof Container) {
				AbstractButton button = findButton((Container) component, text);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	/** コンテナの中の、型が type の最初の部品 */
	public static <T> T findComponent(Container container, Class<T> type) {
		// Only descendants are matched, never the given container itself; the search goes depth
		// first in child order.
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = findComponent((Container) component, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
