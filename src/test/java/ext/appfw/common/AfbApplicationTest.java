package ext.appfw.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * AfbApplication reads a boot file and calls init on all modules, then start on all, the server
 * side first; client modules go by their initNo and startNo, not by their place in the file.
 */
class AfbApplicationTest {

	static final List<String> calls = new CopyOnWriteArrayList<String>();

	@TempDir
	Path root;

	@Test
	void bootFileModulesInitThenStartInOrderNumbers() throws Exception {
		File bootFile = new File(getClass().getResource("/boot/module_order.xml").toURI());
		System.setProperty("root", root.toString());
		try {
			AfbApplication application = AfbApplication.launch(new String[] { bootFile.getPath() });
			assertEquals(Arrays.asList(
					"server init", "server start",
					"client init b", "client init a", "client init c",
					"client start c", "client start a", "client start b"), calls);
			assertEquals(root.toString() + File.separator + "data/", application.toReal("${ROOT}data/"));
		} finally {
			System.clearProperty("root");
		}
	}
}
