/*
 * Exercises AwtImageUtil on small generated images. A one-bit page is written as a TIFF and read
 * back through ImageIO to check its pixels and tags. A grey-with-alpha PNG is decoded, scaled and
 * rotated.
 */
package ext.lib.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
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
		// A TYPE_BYTE_BINARY image starts all black; one pixel is set white so the pair checked
		// below tells the colours apart.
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
			// getAsRational returns numerator and denominator, and the numerator must equal the
			// 200 passed to writeTiff.
			assertEquals(200L, directory.getTIFFField(BaselineTIFFTagSet.TAG_X_RESOLUTION).getAsRational(0)[0]);
			assertEquals(BaselineTIFFTagSet.COMPRESSION_CCITT_T_4,
					directory.getTIFFField(BaselineTIFFTagSet.TAG_COMPRESSION).getAsInt(0));
		}
	}

	@Test
	void resizesAndRotatesDecodedGreyAlphaPng() throws Exception {
		// A grey colour space with an alpha channel has no predefined BufferedImage type, which is
		// why the decoded image is expected to be TYPE_CUSTOM.
		ComponentColorModel colorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), true,
				false, Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
		BufferedImage grey = new BufferedImage(colorModel, colorModel.createCompatibleWritableRaster(40, 20), false, null);
		// Grey 255 with alpha 255 makes the top-left pixel opaque white; every other pixel stays
		// 0, fully transparent.
		grey.getRaster().setPixel(0, 0, new int[] { 255, 255 });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(grey, "png", out);

		BufferedImage image = AwtImageUtil.toImage(out.toByteArray(), "png");
		assertEquals(BufferedImage.TYPE_CUSTOM, image.getType());
		// The result is 20 by 10, so the aspect ratio is kept: both sides scale by 0.5, the
		// smaller of 20/40 and 20/20.
		BufferedImage resized = AwtImageUtil.resizeImage(image, 20, 20);
		assertEquals(20, resized.getWidth());
		assertEquals(10, resized.getHeight());
		BufferedImage rotated = AwtImageUtil.rotate(image, 90);
		assertEquals(20, rotated.getWidth());
		assertEquals(40, rotated.getHeight());
		// A 90 degree turn swaps width and height and moves the top-left pixel to the top-right
		// corner at x 19, so the turn is clockwise.
		assertEquals(0xFFFFFFFF, rotated.getRGB(19, 0));
		assertEquals(10, AwtImageUtil.resizeImage2(image, 0.5).getHeight());
	}
}
