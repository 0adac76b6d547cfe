package ext.stub.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import ext.app.easyg2.swg.EscPt9300Pc;

/** EscPt9300Pc on a pseudo-terminal against the PT-9300PC stand-in. */
class Pt9300PcStandInTest {

	@Test
	void printsTheRasterAndRefusesWithoutTape() throws Exception {
		Path dir = Files.createTempDirectory("pt9300pc");
		try (PtyPair pty = new PtyPair("pt9300pc")) {
			Pt9300PcStandIn printer = pty.start((in, out) -> new Pt9300PcStandIn(in, out, dir.toFile()));
			EscPt9300Pc pt = new EscPt9300Pc();
			pt.open(pty.parameters(EscPt9300Pc.getDefaultSerialParameters()), 2000, "test");
			try {
				// open asked for the status: 36 mm tape, waiting for data
				assertEquals(36, pt.curStatus.mediaWidth);
				assertTrue(pt.curStatus.isListeng);

				BufferedImage image = new BufferedImage(40, 234, BufferedImage.TYPE_BYTE_BINARY);
				Graphics2D g = image.createGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, 40, 234);
				g.setColor(Color.BLACK);
				g.fillRect(10, 0, 5, 234);
				pt.outputGraphic(EscPt9300Pc.PIN_CNT_24, image);
				PtyPair.waitFor(() -> printer.getLabelCount() == 1, 3000);
				BufferedImage label = ImageIO.read(new File(dir.toFile(), "pt9300pc_label_1.png"));
				assertEquals(40, label.getWidth());
				// image column 10 is the 30th raster line (right to left); pins 75-308 carry the image
				assertEquals(0x000000, label.getRGB(40 - 1 - 10, 75) & 0xFFFFFF);
				assertEquals(0xFFFFFF, label.getRGB(40 - 1 - 20, 75) & 0xFFFFFF);
				assertEquals(0xFFFFFF, label.getRGB(40 - 1 - 10, 74) & 0xFFFFFF);

				// let the status the printer sends after the closing print command arrive first
				Thread.sleep(500);
				printer.setTapeWidth(0);
				Exception refused = assertThrows(Exception.class, () -> pt.outputGraphic(EscPt9300Pc.PIN_CNT_24, image));
				assertTrue(refused.getMessage().contains("メディアなし"), refused.getMessage());
				assertEquals(1, printer.getLabelCount());
			} finally {
				pt.close();
			}
		}
	}
}
