package ext.app.easyg2.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ext.module.psni.model.PsniPersonWrapper;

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

	@Test
	void cardBitmapReadsBackAsTheDrawnCard() throws Exception {
		File card = dir.resolve("card.bmp").toFile();
		EscSatoRt12.main(new String[] { card.getPath() });
		BufferedImage read = ImageIO.read(card);

		PsniPersonWrapper personWrapper = new PsniPersonWrapper();
		personWrapper.personBasic.name = "山田 花子";
		BufferedImage drawn = new EscSatoRt12().createImage(personWrapper);
		assertEquals(drawn.getWidth(), read.getWidth());
		assertEquals(drawn.getHeight(), read.getHeight());
		for (int y = 0; y < drawn.getHeight(); y++) {
			for (int x = 0; x < drawn.getWidth(); x++) {
				assertEquals(drawn.getRGB(x, y) & 0xFFFFFF, read.getRGB(x, y) & 0xFFFFFF, "pixel " + x + "," + y);
			}
		}
		// the card's white ground reaches its last column and row
		assertEquals(0xFFFFFF, read.getRGB(599, 399) & 0xFFFFFF);
	}
}
