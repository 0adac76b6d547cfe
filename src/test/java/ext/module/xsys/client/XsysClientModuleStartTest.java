package ext.module.xsys.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.lib.fx.FxPlatform;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xupd.common.XupdUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xupd.XupdUpdateServer;

/**
 * The start-up steps of XsysClientModule, each answered on screen as a user would: the licence
 * dialog, the update check against the update server's stand-in and the update
 * it leaves, and the start-up advertisement, whose source here is a server of
 * this test alone: only a shown advertisement lifts the table and row limits.
 */
class XsysClientModuleStartTest {

	@TempDir
	static Path root;

	static XupdUpdateServer updateServer;
	static HttpServer adSource;
	static volatile String advertisement;

	@BeforeAll
	static void boot() throws Exception {
		updateServer = new XupdUpdateServer(0, true);
		adSource = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		adSource.createContext("/ad", exchange -> {
			String text = advertisement;
			if (text == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, bytes.length);
				try (OutputStream os = exchange.getResponseBody()) {
					os.write(bytes);
				}
			}
			exchange.close();
		});
		adSource.start();
		Files.createDirectories(root.resolve("config"));
		Files.copy(new File("runtime/ソフトウェア使用許諾契約書.txt").toPath(), root.resolve("ソフトウェア使用許諾契約書.txt"));
		Path bootFile = root.resolve("config/xsys_client.xml");
		Files.writeString(bootFile, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<boot>\n"
				+ "  <application appName=\"xsys\" version=\"1.0\"/>\n"
				+ "  <updateAntTask><urlList><url>" + updateServer.getUrl() + "</url></urlList></updateAntTask>\n"
				+ "  <advertisement><url>http://127.0.0.1:" + adSource.getAddress().getPort() + "/ad</url></advertisement>\n"
				+ "</boot>\n");
		AfbApplication.launch(new String[] { bootFile.toString() });
		FxPlatform.startup();
	}

	@AfterAll
	static void stop() {
		updateServer.stop();
		adSource.stop(0);
		XdtsConstants.LIMIT_tableCount = 50;
		XdtsConstants.LIMIT_recordCount = 500000;
	}

	/** Refusing writes nothing and answers false (start then exits); agreeing keeps the log. */
	@Test
	void licenceRefusedThenAgreed() throws Exception {
		File log = root.resolve("data/license_agreement.log").toFile();
		XsysClientModule module = new XsysClientModule();
		Future<Boolean> answer = CompletableFuture.supplyAsync(() -> call(module::licenseAgreement));
		press("同意しない");
		assertFalse(answer.get(20, TimeUnit.SECONDS));
		assertFalse(log.exists());

		answer = CompletableFuture.supplyAsync(() -> call(module::licenseAgreement));
		press("同意する");
		assertTrue(answer.get(20, TimeUnit.SECONDS));
		assertTrue(log.exists());
		// a later start doesn't ask again
		assertTrue(module.licenseAgreement());
	}

	/** An accepted update ends start with 21; the updater, started from its shipped boot file on the same root, then runs its Ant file. */
	@Test
	void acceptedUpdateIsAppliedByTheUpdater() throws Exception {
		XsysClientModule module = new XsysClientModule();
		Future<Integer> exitCode = CompletableFuture.supplyAsync(() -> call(module::chackUpdate));
		press("OK");
		assertEquals(21, exitCode.get(20, TimeUnit.SECONDS));
		assertTrue(XupdUtil.getAntFile1().exists());

		XsysLicenceRefusedTest.runProgram(root, UpdateUser.class, "runtime/config/xupd.xml");
		assertEquals(XupdUpdateServer.VERSION, Files.readString(root.resolve("update/version.txt")).trim());
		assertTrue(Files.readString(root.resolve("update/update_note.txt"), StandardCharsets.UTF_8).contains(XupdUpdateServer.VERSION));
	}

	/** No advertisement keeps the limits; one shown and closed lifts them. */
	@Test
	void onlyAShownAdvertisementLiftsTheLimits() throws Exception {
		XsysClientModule module = new XsysClientModule();
		advertisement = null;
		module.advertisement();
		assertEquals(50, XdtsConstants.LIMIT_tableCount);
		assertEquals(500000, XdtsConstants.LIMIT_recordCount);

		advertisement = "テスト広告";
		Future<Object> shown = CompletableFuture.supplyAsync(() -> call(() -> {
			module.advertisement();
			return null;
		}));
		press("OK");
		shown.get(20, TimeUnit.SECONDS);
		assertEquals(-1, XdtsConstants.LIMIT_tableCount);
		assertEquals(-1, XdtsConstants.LIMIT_recordCount);
	}

	/** The user: answers the updater's end message with OK, while the updater starts as from its command. */
	public static class UpdateUser {
		public static void main(String[] args) throws Exception {
			Thread user = new Thread(() -> {
				try {
					FxPlatform.startup();
					press("OK");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			});
			user.setDaemon(true);
			user.start();
			AfbApplication.main(args);
		}
	}

	static <T> T call(Callable<T> callable) {
		try {
			return callable.call();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/** Waits for a shown window with a button of that text and presses it. */
	static void press(String text) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			FutureTask<Boolean> task = new FutureTask<Boolean>(() -> {
				for (Window window : Window.getWindows()) {
					if (!window.isShowing() || window.getScene() == null) {
						continue;
					}
					for (Node node : window.getScene().getRoot().lookupAll(".button")) {
						if (node instanceof Button && text.equals(((Button) node).getText())) {
							((Button) node).fire();
							return true;
						}
					}
				}
				return false;
			});
			Platform.runLater(task);
			if (task.get()) {
				return;
			}
			Thread.sleep(200);
		}
		throw new AssertionError("no button " + text);
	}
}
