/*
 * Starts the editor in a separate JVM through the nested ExitByMenu class, with a Japanese locale,
 * the test class path and a copy of the boot file beside an empty config. The child clicks the
 * exit menu item and answers any option pane it finds with YES, printing confirmed. The parent
 * waits up to two minutes and expects that output and exit status 0.
 */
package ext.mmsl.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MEC-8: the editor started in its own process from runtime/config/mec.xml ends through ファイル→終了
 * and its confirmation with status 0.
 */
class MecExitTest {

	@TempDir
	Path root;

	@Test
	void exitMenuEndsTheProcess() throws Exception {
		File config = Files.createDirectories(root.resolve("config")).toFile();
		Files.write(new File(config, "chemi_repo_light.xml").toPath(), "<config/>".getBytes(StandardCharsets.UTF_8));
		File bootFile = new File(config, "mec.xml");
		Files.copy(new File("runtime/config/mec.xml").toPath(), bootFile.toPath());
		// Surefire's surefire.test.class.path is used when it is set, and java.class.path
		// otherwise.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.language=ja",
				"-Duser.country=JP", "-cp", classPath, ExitByMenu.class.getName(), bootFile.getPath()).redirectErrorStream(true).start();
		assertTrue(process.waitFor(120, TimeUnit.SECONDS), "the editor did not end");
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The confirmed line proves that a confirmation dialog appeared before the process ended.
		assertTrue(output.contains("confirmed"), output);
		assertEquals(0, process.exitValue(), output);
	}

	/** The editor's process: starts as AfbApplication.main does, chooses 終了 and answers the confirmation with はい. */
	public static class ExitByMenu {
		public static void main(String[] args) throws Exception {
			AfbApplication.main(args);
			Mec mec = Mec.getInstance();
			SwingUtilities.invokeLater(() -> mec.menuPanel.systemCloseMenuItem.doClick());
			// Polls every 100 ms for about a minute; a process still alive after that exits with
			// status 3, which fails the parent's check for 0.
			for (int i = 0; i < 600; i++) {
				Thread.sleep(100);
				for (Window window : Window.getWindows()) {
					// Only showing JDialogs are searched, using MecEditorTest.find to locate the
					// option pane inside.
					JOptionPane optionPane = window instanceof JDialog && window.isShowing() ? MecEditorTest.find((JDialog) window, JOptionPane.class, p -> true) : null;
					if (optionPane != null) {
						System.out.println("confirmed");
						// Setting YES_OPTION on the pane closes its dialog as if はい had been
						// pressed; it is run on the event thread.
						SwingUtilities.invokeLater(() -> optionPane.setValue(JOptionPane.YES_OPTION));
					}
				}
			}
			System.exit(3);
		}
	}
}
