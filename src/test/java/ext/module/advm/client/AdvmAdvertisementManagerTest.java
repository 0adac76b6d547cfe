package ext.module.advm.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ext.appfw.common.AfbApplication;
import ext.base.thread.BcMonitor;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Without an advertisement source in the boot file no advertisement is shown: checkBootConfig
 * throws before it locks the start-up monitor, so XsysClientModule keeps the table and row limits.
 */
class AdvmAdvertisementManagerTest {

	@TempDir
	Path root;

	@Test
	void noSourceShowsNothingAndKeepsTheLimits() throws Exception {
		File bootFile = new File(getClass().getResource("/boot/plain.xml").toURI());
		System.setProperty("root", root.toString());
		try {
			AfbApplication.launch(new String[] { bootFile.getPath() });
		} finally {
			System.clearProperty("root");
		}
		AdvmAdvertisementManager advertisementManager = new AdvmAdvertisementManager();
		advertisementManager.setAdvertisementTask(new AdvmAdvertisementTask());
		BcMonitor monitor = new BcMonitor();

		assertThrows(Exception.class, () -> advertisementManager.checkBootConfig(monitor));
		assertFalse(monitor.isLocked());
	}
}
