/*
 * Starts the easy server as a child process from a copy of its boot file with the port replaced.
 * It polls a loopback socket until the server accepts, points this JVM's client container at it
 * and registers the super user. The client exit runs in a second child process (EasyExitMain)
 * whose log is checked. The shutdown is driven from a client launched in this JVM. The order
 * annotations run the exit first, because the shutdown ends the shared server process. The
 * after-all hook only destroys that process if it is still alive.
 */
package ext.module.easy.swg;

import static ext.module.easy.swg.EasyClientDriver.answer;
import static ext.module.easy.swg.EasyClientDriver.button;
import static ext.module.easy.swg.EasyClientDriver.click;
import static ext.module.easy.swg.EasyClientDriver.find;
import static ext.module.easy.swg.EasyClientDriver.run;
import static ext.module.easy.swg.EasyClientDriver.waitOptionPane;
import static ext.module.easy.swg.EasyClientDriver.waitWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.net.BcAddressPort;
import ext.base.util.BcWords;
import ext.lib.rmi.agent.RmiSocketAgent;
import ext.lib.rmi.model.RmiNetConfig;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.scf.client.ScfClientContainer;

import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The two jobs that end a JVM, against the easy server started as its own process from its boot
 * file on an empty H2 database (own loopback port): ファイル › 終了 in a client process of
 * its own (EasyExitMain), and 保守 › サーバシャットダウン from the client started here.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EasyExitShutdownTest {

	/**
	 * Written into the server's boot file and handed to both clients. It differs from
	 * EasyJobsTest's port.
	 */
	static final int PORT = 17202;

	static {
		// Runs before the before-all hook, so the client launched in this JVM looks for the
		// Japanese texts. The child processes get -Duser.language=ja instead.
		Locale.setDefault(Locale.JAPAN);
	}

	@TempDir
	static Path root;

	/**
	 * Set by startServer. clientExits and serverShutsDown both check its liveness, and stopServer
	 * ends it if needed.
	 */
	static Process server;

	static Process java(String mainClass, String... args) throws Exception {
		// Five fixed entries come before the arguments. For example, two arguments make a
		// seven-element command whose last two entries are those arguments.
		String[] command = new String[5 + args.length];
		// Uses the java of the running JDK and the same class path, so the child sees the same
		// classes as the tests.
		command[0] = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		command[1] = "-Duser.language=ja";
		command[2] = "-cp";
		command[3] = System.getProperty("java.class.path");
		command[4] = mainClass;
		System.arraycopy(args, 0, command, 5, args.length);
		ProcessBuilder processBuilder = new ProcessBuilder(command);
		processBuilder.redirectErrorStream(true);
		// Output and errors go together to root/<main class>.log. clientExits reads the
		// EasyExitMain log from there.
		processBuilder.redirectOutput(root.resolve(mainClass + ".log").toFile());
		return processBuilder.start();
	}

	@BeforeAll
	static void startServer() throws Exception {
		String boot = new String(Files.readAllBytes(Path.of("runtime/config/easy_server.xml")), StandardCharsets.UTF_8);
		Path bootFile = Files.createDirectories(root.resolve("config")).resolve("easy_server.xml");
		// replaceFirst changes only the first port="digits" attribute of the boot file.
		Files.write(bootFile, boot.replaceFirst("port=\"\\d+\"", "port=\"" + PORT + "\"").getBytes(StandardCharsets.UTF_8));
		server = java(AfbApplication.class.getName(), bootFile.toString());
		// Each failed connect waits 100 ms. The assertion fails after 600 failures (about a
		// minute) or as soon as the server process has ended. A successful connect breaks out and
		// closes the socket.
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket("127.0.0.1", PORT)) {
				break;
			} catch (Exception ex) {
				assertTrue(i < 600 && server.isAlive(), "the server did not start");
				Thread.sleep(100);
			}
		}
		RmiNetConfig netConfig = new RmiNetConfig();
		netConfig.currentRemoteHostAddressPort = new BcAddressPort();
		netConfig.currentRemoteHostAddressPort.address = "127.0.0.1";
		netConfig.currentRemoteHostAddressPort.port = PORT;
		ScfClientContainer.getInstance().setAgent(new RmiSocketAgent(netConfig));
		// the super user as PsniSuperUserPanel registers it (EasyFirstStartTest drives that dialog)
		PsniPersonBasic personBasic = new PsniPersonBasic();
		personBasic.name = "super_user";
		// The basic returned by the server, not the local one, is the one the wrapper is built
		// from.
		personBasic = PsniGeneralSutb.getInstance().putPersonBasic(personBasic);
		PsniGeneralSutb.getInstance().putPersonWrapper(new PsniPersonWrapper(personBasic, new PsniPersonSummary()));
	}

	@AfterAll
	static void stopServer() {
		// After serverShutsDown the process has normally ended already, so destroy is only needed
		// when a test stopped earlier.
		if (server.isAlive()) {
			server.destroy();
		}
	}

	/** ファイル › 終了, はい: the client ends with status 0; the server goes on. */
	@Test
	@Order(1)
	void clientExits() throws Exception {
		// Root and port are passed as EasyExitMain reads them: the first argument is the root and
		// the second is the port.
		Process client = java(EasyExitMain.class.getName(), root.toString(), String.valueOf(PORT));
		boolean ended = client.waitFor(120, TimeUnit.SECONDS);
		// Kills the client if it is still running after 120 seconds, so no process outlives the
		// test.
		client.destroyForcibly();
		String log = new String(Files.readAllBytes(root.resolve(EasyExitMain.class.getName() + ".log")), Charset.defaultCharset());
		assertTrue(ended, log);
		// EasyExitMain exits with 5 when the client is still alive a minute after answering はい, so
		// 0 must come from the application's own exit.
		assertEquals(0, client.exitValue(), log);
		assertTrue(log.contains("AfbApplication.exit - exit status=0"), log);
		// Ending the client must not end the server.
		assertTrue(server.isAlive());
	}

	/** 保守 › サーバシャットダウン refuses a wrong confirmation key, then ends the server with the key. */
	@Test
	@Order(11)
	void serverShutsDown() throws Exception {
		// This client runs in the test JVM and reaches the server on the same port.
		EasyClientDriver.launchClient(root, PORT);
		EasyClientDriver.open("保守", "サーバシャットダウン");
		// The confirmation dialog is the showing JDialog that holds an EasyConfirmPanel anywhere
		// in its tree.
		JDialog dialog = (JDialog) waitWindow(window -> window instanceof JDialog && !EasyClientDriver.findAll((JDialog) window, EasyConfirmPanel.class).isEmpty(), "the confirmation");
		EasyConfirmPanel confirmPanel = find(dialog, EasyConfirmPanel.class);
		// The wrong key must be refused with an error pane while the server stays up.
		run(() -> confirmPanel.confirmKeyField.setText("ABC"));
		click(button(dialog, BcWords.getInstance().execute));
		answer(waitOptionPane("確認キーが正しくありません。"), JOptionPane.OK_OPTION);
		assertTrue(server.isAlive());
		// Typing the panel's own confirmKey is what lets the execute button end the server.
		run(() -> confirmPanel.confirmKeyField.setText(confirmPanel.confirmKey));
		click(button(dialog, BcWords.getInstance().execute));
		// waitFor returns false if the server is still running after 60 seconds. Its exit status
		// must then be 0.
		assertTrue(server.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, server.exitValue());
	}
}
