package ext.module.sbab.server;

import ext.appfw.common.AfbApplication;
import ext.base.net.BcAddressPort;
import ext.base.xml.BcXmlUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiSocketAgent;
import ext.lib.rmi.model.RmiNetConfig;
import ext.module.easy.EasyTestServer;
import ext.scf.client.ScfClientContainer;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Starts the sbab/sbhd/mcst server from runtime/config/sbab_server.xml on an empty H2 database under
 * a temporary root and points the client agent at it as runtime/config/sbab_client.xml does.
 */
public final class SbabTestServer {

	private SbabTestServer() {
	}

	public static void start(Path root) throws Exception {
		start(root, -1);
	}

	/** As {@link #start(Path)}, the server and the agent on the given loopback port (-1: the boot file's). */
	public static void start(Path root, int port) throws Exception {
		Locale.setDefault(Locale.JAPAN);
		File config = Files.createDirectories(root.resolve("config")).toFile();
		Files.createDirectories(root.resolve("export"));
		File bootFile = new File(config, "sbab_server.xml");
		String boot = Files.readString(Path.of("runtime/config/sbab_server.xml"));
		Files.writeString(bootFile.toPath(), port > 0 ? boot.replace("port=\"17024\"", "port=\"" + port + "\"") : boot);
		AfbApplication.launch(new String[] { bootFile.getPath() });

		Document clientBoot = BcXmlUtil.createDocument(new File("runtime/config/sbab_client.xml"));
		Node agentNode = BcXmlUtil.getNode(BcXmlUtil.getNode(clientBoot, "client"), "agent");
		RmiNetConfig netConfig = new RmiNetConfig();
		netConfig.currentRemoteHostAddressPort = new BcAddressPort();
		netConfig.currentRemoteHostAddressPort.address = BcXmlUtil.getAttribute(agentNode, "address");
		netConfig.currentRemoteHostAddressPort.port = port > 0 ? port : Integer.parseInt(BcXmlUtil.getAttribute(agentNode, "port"));
		ScfClientContainer.getInstance().setAgent(new RmiSocketAgent(netConfig));
	}

	/** The first component of a type in a showing window, waited for (a dialog that a call opens). */
	public static <T> T shown(Class<T> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				T found = window.isShowing() ? EasyTestServer.find(window, type) : null;
				if (found != null) {
					return found;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Runs SQL on the server's main datasource (for rows made for the run). */
	public static void sql(String... queries) throws Exception {
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(SbabTestServer.class)) {
			for (String query : queries) {
				dtsSession.getConnection().createStatement().executeUpdate(query);
			}
			dtsSession.commit();
		}
	}
}
