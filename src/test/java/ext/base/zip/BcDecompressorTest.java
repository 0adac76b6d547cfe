/*
 * Builds a small zip with the org.apache.tools.zip classes and extracts it with BcDecompressor
 * into a directory that does not exist yet. It then checks the nested files' contents and the
 * progress events fired.
 */
package ext.base.zip;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BcDecompressorTest {

	@Test
	void extractsAllEntriesKeepingPathsAndReportsProgress(@TempDir Path dir) throws Exception {
		// The archive has no .zip suffix and is opened directly as a ZipFile.
		File zip = dir.resolve("cab0001").toFile();
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
			zos.putNextEntry(new ZipEntry("app/"));
			zos.putNextEntry(new ZipEntry("app/config/boot.xml"));
			zos.write("<boot/>".getBytes(StandardCharsets.UTF_8));
			zos.putNextEntry(new ZipEntry("app/readme.txt"));
			zos.write("read me".getBytes(StandardCharsets.UTF_8));
		}
		File destDir = dir.resolve("dest").toFile();
		BcDecompressor decompressor = new BcDecompressor();
		List<String> progress = new ArrayList<String>();
		// One event per entry is expected, and the directory entry app/ counts, so three entries
		// give 1/3, 2/3 and 3/3.
		decompressor.addEventHandler(ev -> progress.add(ev.value + "/" + ev.max));
		ZipFile zipFile = new ZipFile(zip);
		try {
			decompressor.doDecompress(zipFile, destDir);
		} finally {
			// The ZipFile is closed even when extraction throws.
			zipFile.close();
		}
		assertEquals("<boot/>", Files.readString(destDir.toPath().resolve("app/config/boot.xml")));
		assertEquals("read me", Files.readString(destDir.toPath().resolve("app/readme.txt")));
		assertEquals(List.of("1/3", "2/3", "3/3"), progress);
	}
}
