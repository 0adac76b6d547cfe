package ext.app.easyg2.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The label mains (map §3) run as written, saving their bitmap where the argument says instead of the
 * Windows path d:\temp\_test.bmp: EscBitMapUtil's "BIT MAP" image (400×200) and EscSatoRt12's sample ID
 * card, each a 1-bit BMP file.
 */
class EscMainsTest {

	@TempDir
	Path dir;

	@Test
	void mainsSaveTheirBitmapsToTheGivenFile() throws Exception {
		File bitMap = dir.resolve("bitmap.bmp").toFile();
		EscBitMapUtil.main(new String[] { bitMap.getPath() });
		byte[] bytes = Files.readAllBytes(bitMap.toPath());
		assertEquals("BM", new String(bytes, 0, 2, "US-ASCII"));
		assertEquals(400, (bytes[18] & 0xFF) | (bytes[19] & 0xFF) << 8);
		assertEquals(1, bytes[28]);

		File card = dir.resolve("card.bmp").toFile();
		EscSatoRt12.main(new String[] { card.getPath() });
		bytes = Files.readAllBytes(card.toPath());
		assertEquals("BM", new String(bytes, 0, 2, "US-ASCII"));
		assertEquals(1, bytes[28]);
	}
}
