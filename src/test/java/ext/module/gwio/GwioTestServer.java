package ext.module.gwio;

import ext.appfw.common.AfbApplication;
import ext.base.net.BcAddressPort;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiSocketAgent;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.model.RmiRequest;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

/**
 * Starts the easy server from runtime/config/easy_server.xml (the program gwio and ncim serve) on an
 * empty H2 database under a temporary root, on a loopback port of its own, and points the client
 * agent at it as runtime/config/easy_client.xml does.
 */
public final class GwioTestServer {

	public static final int PORT = 17326;

	private GwioTestServer() {
	}

	public static void start(Path root) throws Exception {
		Locale.setDefault(Locale.JAPAN);
		File config = Files.createDirectories(root.resolve("config")).toFile();
		Files.createDirectories(root.resolve("export"));
		String boot = new String(Files.readAllBytes(new File("runtime/config/easy_server.xml").toPath()), StandardCharsets.UTF_8);
		boot = boot.replaceFirst("port=\"\\d+\"", "port=\"" + PORT + "\"");
		File bootFile = new File(config, "easy_server.xml");
		Files.write(bootFile.toPath(), boot.getBytes(StandardCharsets.UTF_8));
		AfbApplication.launch(new String[] { bootFile.getPath() });

		RmiNetConfig netConfig = new RmiNetConfig();
		netConfig.currentRemoteHostAddressPort = new BcAddressPort();
		netConfig.currentRemoteHostAddressPort.address = "127.0.0.1";
		netConfig.currentRemoteHostAddressPort.port = PORT;
		ScfClientContainer.getInstance().setAgent(new RmiSocketAgent(netConfig));
	}

	/** A list request loaded the way the list panels load it. */
	public static BcTableModel load(RmiRequest rmiReq) throws Exception {
		BcTableModel tableModel = new BcTableModel();
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		BcMonitor mon = new BcMonitor();
		tableLoader.loadTable(tableModel, null, rmiReq, mon);
		mon.sync();
		return tableModel;
	}

	/** The value of a named column in a row of a loaded list. */
	public static Object value(BcTableModel tableModel, int row, String columnName) {
		return tableModel.getValueAtModel(row, tableModel.getTableColumnModel().getIndexByTableColumnName(columnName));
	}

	/** A session on the server's main datasource. */
	public static DtsSession session() throws Exception {
		return DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(GwioTestServer.class);
	}
}
