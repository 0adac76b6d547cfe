/*
 * STAND-IN for the outside update server that the xsys start-up asks for an update
 * (XupdChacker: boot file <updateAntTask><urlList><url>…</url></urlList></updateAntTask>). It is not
 * that server: a plain HTTP server on loopback serving the Ant file the update check and the updater
 * (XupdUpdater, run by XupdClientModule) read, written from those classes:
 *   - top-level properties enabled, confirmTitle, confirmMessage (read by XupdChacker: with enabled
 *     true the user is asked, and on yes the file is kept and the program ends with code 21),
 *     progressTitle, progressMessage (read by XupdUpdater for its progress window);
 *   - a default target that the updater runs with basedir set to the runtime root: it fetches the
 *     update's one file from this server into ${basedir}update/ and writes down the applied version.
 *
 *   java xupd.XupdUpdateServer [port] [enabled]     (port 0: any free port; enabled default true)
 *
 * GET /xsys/update_ant.xml gives the Ant file, GET /xsys/files/update_note.txt the update's file.
 */
package xupd;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class XupdUpdateServer {

	public static final String VERSION = "1.0.1";

	protected HttpServer server;
	protected boolean enabled;

	public XupdUpdateServer(int port, boolean enabled) throws Exception {
		this.enabled = enabled;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/xsys/update_ant.xml", exchange -> send(exchange, "text/xml", antXml()));
		server.createContext("/xsys/files/update_note.txt",
				exchange -> send(exchange, "text/plain", "xsys " + VERSION + " の更新です。\n"));
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
	}

	/** The Ant file of the one update this server offers. */
	protected String antXml() {
		String base = "http://127.0.0.1:" + getPort() + "/xsys/files/";
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<project name=\"xsys-update\" default=\"update\" basedir=\".\">\n"
				+ "  <property name=\"enabled\" value=\"" + enabled + "\"/>\n"
				+ "  <property name=\"confirmTitle\" value=\"アップデート\"/>\n"
				+ "  <property name=\"confirmMessage\" value=\"新しいバージョン " + VERSION + " があります。アップデートしますか？\"/>\n"
				+ "  <property name=\"progressTitle\" value=\"アップデート中\"/>\n"
				+ "  <property name=\"progressMessage\" value=\"バージョン " + VERSION + " に更新しています...\"/>\n"
				+ "  <target name=\"update\">\n"
				+ "    <mkdir dir=\"${basedir}/update\"/>\n"
				+ "    <get src=\"" + base + "update_note.txt\" dest=\"${basedir}/update/update_note.txt\"/>\n"
				+ "    <echo file=\"${basedir}/update/version.txt\" message=\"" + VERSION + "\"/>\n"
				+ "  </target>\n"
				+ "</project>\n";
	}

	protected static void send(HttpExchange exchange, String type, String text) throws java.io.IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The URL to put into the boot file's updateAntTask/urlList/url. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/xsys/update_ant.xml";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		boolean enabled = args.length > 1 ? Boolean.parseBoolean(args[1]) : true;
		XupdUpdateServer updateServer = new XupdUpdateServer(port, enabled);
		System.out.println(updateServer.getUrl());
	}
}
