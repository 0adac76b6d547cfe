package ext.module.estl.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The installer (nothing in the tree starts it) run through its public entry on an
 * install folder with the archive cab/cab0001: from the licence step, with the folder chosen, the
 * install step unpacks the archive into it and the result step follows.
 */
class EsinInstallerRootTest {

	@TempDir
	Path temp;

	@Test
	void archiveIsUnpackedIntoTheChosenFolder() throws Exception {
		File rootDir = temp.resolve("setup").toFile();
		new File(rootDir, "cab").mkdirs();
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(new File(rootDir, "cab/cab0001")))) {
			zos.putNextEntry(new ZipEntry("config/boot.xml"));
			zos.write("<boot/>".getBytes(StandardCharsets.UTF_8));
			zos.closeEntry();
			zos.putNextEntry(new ZipEntry("data/readme.txt"));
			zos.write("DOSE Term".getBytes(StandardCharsets.UTF_8));
			zos.closeEntry();
		}
		File destDir = temp.resolve("doseterm").toFile();
		destDir.mkdirs();

		EsinInstallerRoot[] installer = new EsinInstallerRoot[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				installer[0] = new EsinInstallerRoot(rootDir);
				assertEquals(0, installer[0].getCurStep());
				// the folder step's choice: a new install into an existing empty folder
				installer[0].destDir = destDir;
				installer[0].isNewInstall = true;
				installer[0].setStep(2);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		for (int i = 0; i < 100 && installer[0].getCurStep() < 3; i++) {
			Thread.sleep(100);
		}
		assertEquals(3, installer[0].getCurStep());
		assertTrue(installer[0].isSuccess);
		assertEquals("DOSE Term", Files.readString(new File(destDir, "data/readme.txt").toPath()));
		assertTrue(new File(destDir, "config/boot.xml").exists());
		SwingUtilities.invokeAndWait(() -> installer[0].mainFrame.dispose());
	}
}
