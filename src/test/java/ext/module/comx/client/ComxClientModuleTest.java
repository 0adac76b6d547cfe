package ext.module.comx.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

import ext.appfw.common.AfbApplication;
import ext.lib.fx.FxTestHelper;
import ext.lib.fx.table.FxTableRow;
import ext.stub.device.ComxDeviceStandIn;

/**
 * The comx module from the shipped boot file comx.xml and device folder: the module opens a monitor for
 * config/device1 and writes each telegram of the device (the stand-in on a socat pair) as a line.
 * The device is set to Shift_JIS in its control.yml: the file and the monitor show its text.
 */
class ComxClientModuleTest {

	@Test
	void deviceFolderTelegramsGoToItsFile() throws Exception {
		// A fresh root per run; the boot file copied below expects its config and data folders
		// under it.
		File root = Files.createTempDirectory("comx").toFile();
		File device = new File(root, "config/device1");
		device.mkdirs();
		new File(root, "data").mkdirs();
		// The process id keeps the link names apart between test JVMs running at once; "A" and "B"
		// are appended for the two ends.
		String pty = "/tmp/comx-test-" + ProcessHandle.current().pid();
		// Both ends are raw with echo off, so bytes pass unchanged. socat's output is discarded so
		// its pipe can never fill and block it.
		Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + pty + "A", "pty,raw,echo=0,link=" + pty + "B")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			// Waits at most 100 × 50 ms = 5 s for link B. If it never appears the loop just ends,
			// and opening B below fails.
			for (int i = 0; i < 100 && !new File(pty + "B").exists(); i++) {
				Thread.sleep(50);
			}
			Files.copy(new File("runtime/config/comx.xml").toPath(), new File(root, "config/comx.xml").toPath());
			// The port is swapped in by plain text replacement, so it only takes effect while the
			// shipped file holds exactly "/tmp/ttyA".
			Files.writeString(new File(device, "serial_port.yml").toPath(),
					Files.readString(new File("runtime/config/device1/serial_port.yml").toPath()).replace("/tmp/ttyA", pty + "A"));
			Files.writeString(new File(device, "control.yml").toPath(),
					Files.readString(new File("runtime/config/device1/control.yml").toPath()).replace("encodingCharset: UTF-8", "encodingCharset: Shift_JIS"));

			ComxDeviceStandIn stand = new ComxDeviceStandIn(new FileInputStream(pty + "B"), new FileOutputStream(pty + "B"), Charset.forName("Shift_JIS"));
			Thread thread = new Thread(stand);
			thread.setDaemon(true);
			thread.start();

			AfbApplication.launch(new String[] { new File(root, "config/comx.xml").getPath() });
			File out = new File(root, "data/device1.txt");
			// Up to 10 s for the module to create the file; the telegram is only sent after that.
			for (int i = 0; i < 100 && !out.exists(); i++) {
				Thread.sleep(100);
			}
			// report returns the line the module is expected to write for this text.
			String line = stand.report("温度 23.5 C");
			for (int i = 0; i < 50 && out.length() == 0; i++) {
				Thread.sleep(100);
			}
			// The file is read as UTF-8 while the device speaks Shift_JIS, so this passes only
			// when the module decodes the telegram; exactly one line is allowed.
			assertEquals(List.of(line), Files.readAllLines(out.toPath(), StandardCharsets.UTF_8));
			// the monitor window's received telegrams
			String shown = FxTestHelper.onFx(() -> {
				StringBuilder text = new StringBuilder();
				for (Window window : Window.getWindows()) {
					// Windows without a scene are skipped; every table view of every window is
					// searched.
					for (Node node : window.getScene() == null ? List.<Node>of() : window.getScene().getRoot().lookupAll(".table-view")) {
						for (Object row : ((TableView<?>) node).getItems()) {
							// Column 3 of each row is taken as the telegram text.
							text.append(((FxTableRow) row).getValue(3));
						}
					}
				}
				return text.toString();
			});
			assertTrue(shown.contains("温度 23.5 C"), shown);
		} finally {
			// Destroying socat also removes its two pty links.
			socat.destroy();
		}
	}
}
