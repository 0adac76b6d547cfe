package ext.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;

/**
 * A black-and-white page written as a fax TIFF through the JDK's TIFF writer keeps its pixels
 * and carries the requested resolution.
 */
class AwtImageUtilTest {

	@Test
	void writesFaxTiffWithResolution() throws Exception {
		BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_BYTE_BINARY);
		image.setRGB(5, 7, 0xFFFFFF);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		AwtImageUtil.writeTiff(image, 200, out);

		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(out.toByteArray()))) {
			ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
			reader.setInput(in);
			BufferedImage read = reader.read(0);
			assertEquals(64, read.getWidth());
			assertEquals(0xFFFFFFFF, read.getRGB(5, 7));
			assertEquals(0xFF000000, read.getRGB(6, 7));
			IIOMetadata metadata = reader.getImageMetadata(0);
			TIFFDirectory directory = TIFFDirectory.createFromMetadata(metadata);
			assertEquals(200L, directory.getTIFFField(BaselineTIFFTagSet.TAG_X_RESOLUTION).getAsRational(0)[0]);
			assertEquals(BaselineTIFFTagSet.COMPRESSION_CCITT_T_4,
					directory.getTIFFField(BaselineTIFFTagSet.TAG_COMPRESSION).getAsInt(0));
		}
	}
}
