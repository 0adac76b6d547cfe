/*
 * Checks that a file logger made by createLogger creates its missing log folder and writes records
 * from INFO up with their level names. For an exception, the record includes its class and message
 * and the calling method.
 */
package ext.base.log;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BcLogUtilTest {

	@Test
	void fileLoggerWritesTheLevelsFromItsLevelUp(@TempDir Path dir) throws Exception {
		File logFile = new File(dir.toFile(), "log/device.log");
		BcLogger logger = BcLogUtil.createLogger("devicelog", BcLogConstants.LogLevel.INFO, logFile);
		logger.debug("hidden debug");
		logger.info("reading started");
		logger.warning(new StringBuilder("slow reply"));
		logger.error(new IllegalStateException("port closed"));
		// Handlers are flushed so that buffered records reach the file before it is read back.
		for (java.util.logging.Handler h : logger.getJulLogger().getHandlers()) {
			h.flush();
		}
		String text = new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8);
		assertFalse(text.contains("hidden debug"));
		assertTrue(text.contains("INFO"));
		assertTrue(text.contains("reading started"));
		assertTrue(text.contains("WARNING"));
		assertTrue(text.contains("slow reply"));
		assertTrue(text.contains("ERROR"));
		assertTrue(text.contains("java.lang.IllegalStateException: port closed"));
		// The record names the test method that logged, so the calling class and method are
		// captured.
		assertTrue(text.contains("BcLogUtilTest.fileLoggerWritesTheLevelsFromItsLevelUp"));
	}
}
