/*
 * startServerProcess starts the application main class on the boot file in a child JVM with this
 * JVM's class path and the temp directory as -Droot, waits for the port the child logs, and builds
 * one RmiSocketAgent on it that the ordered tests share. Orders 1 and 2 use that agent against the
 * child, order 3 uses an RmiAgent over an in-process RmiRmoInvoker, and order 4 sends the shutdown
 * through the client container so the child exits. The order matters because the last test ends
 * the server the earlier ones need. stopServerProcess then closes the agent and destroys the
 * process if it still runs.
 */
package ext.lib.rmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.net.BcAddressPort;
import ext.base.util.BcWarningException;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.agent.RmiSocketAgent;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.server.RmiRmoInvoker;
import ext.module.easy.rmo.EasyTestRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf.stub.ScfSystemStub;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.bag.HashBag;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The agent sends a request to an RMO of the program and returns its response, and a server-side
 * exception reaches the caller as that exception: over TCP to a server process started from a boot
 * file on a loopback port, and in the same process. A request holding an object of a class outside
 * Java and the program is not read. Last, ScfSystemStub.shutdown ends the server
 * process.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RmiAgentTest {

	/**
	 * The text the tests expect under "result" from consoleTest, whether it runs in the child
	 * process or in this JVM.
	 */
	static final String EASY_TEST_RESULT = "サーバから完了メッセージを送る場合はこのようにします。";

	@TempDir
	static Path root;

	static Process server;

	static RmiAgent socketAgent;

	@BeforeAll
	static void startServerProcess() throws Exception {
		File bootFile = new File(RmiAgentTest.class.getResource("/boot/rmi_server.xml").toURI());
		// Uses the running JVM's own java binary and class path, so the child sees the same
		// classes, including RmiTestWarningRMO.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		ProcessBuilder pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "-Droot=" + root,
				"ext.appfw.common.AfbApplication", bootFile.getPath());
		// Merges stderr into stdout so the single reader thread drains all output; an undrained
		// pipe can fill up and stall the child.
		pb.redirectErrorStream(true);
		server = pb.start();

		// The server logs the port it listens on; the output is read to its end so the process never blocks.
		CompletableFuture<Integer> port = new CompletableFuture<Integer>();
		Thread reader = new Thread(() -> {
			Pattern pattern = Pattern.compile("listening on \\S*:(\\d+)");
			try (BufferedReader br = new BufferedReader(new InputStreamReader(server.getInputStream(), Charset.defaultCharset()))) {
				String line;
				while ((line = br.readLine()) != null) {
					Matcher m = pattern.matcher(line);
					// Only the first match completes the future; later lines are still read so the
					// pipe keeps draining.
					if (!port.isDone() && m.find()) {
						port.complete(Integer.valueOf(m.group(1)));
					}
				}
			} catch (Exception ex) {
				port.completeExceptionally(ex);
			}
			// Reached when the output ends; if the port was already found this has no effect,
			// since a completed future ignores further completion.
			port.completeExceptionally(new IllegalStateException("server ended without listening"));
		});
		// Daemon so a child that keeps printing cannot keep the test JVM alive.
		reader.setDaemon(true);
		reader.start();

		RmiNetConfig netConfig = new RmiNetConfig();
		BcAddressPort addressPort = new BcAddressPort();
		addressPort.address = "127.0.0.1";
		// Blocks for up to 60 seconds; a timeout or an exceptional completion throws here and
		// fails the whole class before any test runs.
		addressPort.port = port.get(60, TimeUnit.SECONDS);
		netConfig.currentRemoteHostAddressPort = addressPort;
		socketAgent = new RmiSocketAgent(netConfig);
	}

	@AfterAll
	static void stopServerProcess() throws Exception {
		// Either field can still be null when startServerProcess failed part way.
		if (socketAgent != null) {
			((RmiSocketAgent) socketAgent).close();
		}
		if (server != null) {
			// If the order-4 test already ended the process, destroy has no effect and waitFor
			// returns at once.
			server.destroy();
			server.waitFor(20, TimeUnit.SECONDS);
		}
	}

	static RmiRequest consoleTestRequest() {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EasyTestRMO.class.getName());
		rmiReq.setMethodName("consoleTest");
		return rmiReq;
	}

	/**
	 * Builds a call to RmiTestWarningRMO.warn with the message as its single data item, which that
	 * RMO throws back as a BcWarningException.
	 */
	static RmiRequest warnRequest(String message) {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RmiTestWarningRMO.class.getName());
		rmiReq.setMethodName("warn");
		rmiReq.addData(message);
		return rmiReq;
	}

	@Test
	@Order(1)
	void serverProcessRunsRmoForClient() throws Exception {
		RmiRespons rmiRes = socketAgent.invoke(consoleTestRequest());
		assertEquals(EASY_TEST_RESULT, rmiRes.getObject("result"));
	}

	@Test
	@Order(2)
	void serverExceptionReachesClientAsItself() {
		// The caller gets the server's exception type and message, not a wrapper.
		BcWarningException ex = assertThrows(BcWarningException.class, () -> socketAgent.invoke(warnRequest("既に入域しています。")));
		assertEquals("既に入域しています。", ex.getMessage());
	}

	@Test
	@Order(2)
	void requestHoldingAClassOutsideJavaAndTheProgramIsNotRead() throws Exception {
		RmiRequest rmiReq = consoleTestRequest();
		// A commons-collections HashBag belongs neither to the JDK nor to the program; the call
		// has to fail with an IOException whose message ends in " lost".
		rmiReq.addData(new HashBag<String>());
		IOException ex = assertThrows(IOException.class, () -> socketAgent.invoke(rmiReq));
		assertTrue(ex.getMessage().endsWith(" lost"), ex.getMessage());
		// the server dropped only that connection
		assertEquals(EASY_TEST_RESULT, socketAgent.invoke(consoleTestRequest()).getObject("result"));
	}

	@Test
	@Order(3)
	void inProcessAgentRunsRmoAndRethrows() throws Exception {
		// No socket: RmiRmoInvoker runs the RMO in this JVM, so the result does not depend on the
		// child process.
		RmiAgent agent = new RmiAgent(new RmiRmoInvoker());
		assertEquals(EASY_TEST_RESULT, agent.invoke(consoleTestRequest()).getObject("result"));
		BcWarningException ex = assertThrows(BcWarningException.class, () -> agent.invoke(warnRequest("範囲外です。")));
		assertEquals("範囲外です。", ex.getMessage());
	}

	@Test
	@Order(3)
	void invokerRunsNoClassButRemoteObjects() {
		RmiRequest rmiReq = new RmiRequest();
		// Math.max is a real public static method; the call still has to fail because the invoker
		// runs only remote-object classes.
		rmiReq.setClassName(Math.class.getName());
		rmiReq.setMethodName("max");
		rmiReq.setMethodParameter(new Object[] { 3, 5 });
		assertThrows(Exception.class, () -> new RmiAgent(new RmiRmoInvoker()).invoke(rmiReq));
	}

	@Test
	@Order(4)
	void systemStubShutdownEndsServerProcess() throws Exception {
		// ScfSystemStub sends through the container's agent, so the socket agent is swapped in and
		// the previous one put back in finally.
		RmiAgent previousAgent = ScfClientContainer.getInstance().getAgent();
		ScfClientContainer.getInstance().setAgent(socketAgent);
		try {
			ScfSystemStub.getInstance().shutdown();
		} finally {
			ScfClientContainer.getInstance().setAgent(previousAgent);
		}
		// waitFor returns false on timeout, so this checks that the child ended within 30 seconds,
		// and then that it exited with status 0.
		assertTrue(server.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, server.exitValue());
	}
}
