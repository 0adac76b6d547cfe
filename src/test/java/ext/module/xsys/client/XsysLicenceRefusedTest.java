package ext.module.xsys.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence rule: xsys started from its shipped boot file on a root where the licence was never
 * agreed shows the agreement; refusing it ends the program (status 0) before the desktop opens,
 * and nothing is recorded as agreed. Run as its own process, as a user starts it.
 */
public class XsysLicenceRefusedTest {

	@TempDir
	Path root;

	@Test
	void refusedLicenceEndsTheProgram() throws Exception {
		Files.copy(new File("runtime/ソフトウェア使用許諾契約書.txt").toPath(), root.resolve("ソフトウェア使用許諾契約書.txt"));
		String output = runProgram(root, Refuser.class, "runtime/config/xsys.xml");
		assertTrue(output.contains("refused"), output);
		assertFalse(output.contains("XsysDesktop"), output);
		assertFalse(root.resolve("data/license_agreement.log").toFile().exists());
	}

	/** Runs the main class with the boot file on the root as a program of its own (Japanese locale, as the README starts programs); it must end with 0. Gives what it printed. */
	static String runProgram(Path root, Class<?> main, String bootFile) throws Exception {
		return runProgram(root, main, bootFile, 0);
	}

	/** The same, ending with the status. */
	public static String runProgram(Path root, Class<?> main, String bootFile, int status) throws Exception {
		Path out = root.resolve(main.getSimpleName() + "_out.txt");
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.language=ja", "-Duser.country=JP",
				"-Droot=" + root + "/", "-cp", System.getProperty("java.class.path"), main.getName(), new File(bootFile).getAbsolutePath())
				.redirectErrorStream(true).redirectOutput(out.toFile()).start();
		boolean ended = process.waitFor(90, TimeUnit.SECONDS);
		process.destroyForcibly();
		String output = Files.readString(out, StandardCharsets.UTF_8);
		assertTrue(ended, output);
		assertEquals(status, process.exitValue(), output);
		return output;
	}

	/** The user: waits for the agreement and answers 同意しない, while the program starts as from its command. */
	public static class Refuser {
		public static void main(String[] args) throws Exception {
			Thread user = new Thread(() -> {
				try {
					ext.lib.fx.FxPlatform.startup();
					XsysClientModuleStartTest.press("同意しない");
					System.out.println("refused");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			});
			user.setDaemon(true);
			user.start();
			AfbApplication.main(args);
			// start returned: the desktop was opened instead of the program ending
			System.out.println("XsysDesktop opened");
			System.exit(3);
		}
	}
}
