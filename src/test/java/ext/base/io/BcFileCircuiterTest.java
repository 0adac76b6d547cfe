/*
 * Checks that createJarUrlList walks a folder and its subfolders and returns a file URL for each
 * file, skipping the dot-named one.
 */
package ext.base.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ext.base.runtime.BcRuntimeUtil;

class BcFileCircuiterTest {

	@Test
	void jarFolderWalkCollectsEveryVisibleFileBelowIt(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("lib/sub"));
		Files.write(dir.resolve("lib/a.jar"), new byte[] { 1 });
		Files.write(dir.resolve("lib/sub/b.jar"), new byte[] { 2 });
		Files.write(dir.resolve("lib/.hidden.jar"), new byte[] { 3 });

		List<URL> urls = BcRuntimeUtil.createJarUrlList(dir.resolve("lib").toFile());
		List<String> names = new ArrayList<String>();
		for (URL url : urls) {
			names.add(new File(url.toURI()).getName());
		}
		// The list is compared in order, so the walk must give a.jar before the subfolder's b.jar.
		assertEquals(List.of("a.jar", "b.jar"), names);
	}
}
