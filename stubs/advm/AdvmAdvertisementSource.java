/*
 * STAND-IN for the outside advertisement service that the xsys start-up fetches its advertisement
 * from (AdvmAdvertisementManager, boot file <advertisement><url>...</url></advertisement>). It is
 * not that service: a plain HTTP server on loopback that serves no advertisement, answering every
 * request with 404, so the start-up shows none and the xsys table and row limits stay in force.
 * The shipped boot files name no advertisement source.
 *
 *   java advm.AdvmAdvertisementSource [port]      (port 0: any free port)
 */
package advm;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public class AdvmAdvertisementSource {

	protected HttpServer server;

	public AdvmAdvertisementSource(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
	}

	/** The URL to put into the boot file. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/advertisement";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		AdvmAdvertisementSource source = new AdvmAdvertisementSource(port);
		System.out.println(source.getUrl());
	}
}
