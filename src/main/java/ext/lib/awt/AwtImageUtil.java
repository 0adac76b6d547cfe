/*
 * Converts, scales, crops, rotates, recolours, reads and writes raster images with Java2D and
 * Image I/O. The scaling methods share one path. A target box is either computed by
 * calcKeepRatioSize or taken as given, then rounded by toRectangleInt and scaled through
 * getScaledInstance. toBufferedImage then copies the result into a BufferedImage after
 * setRenderingHint has been applied. Reading goes from a file or byte array, through a suffix
 * lookup, to the first ImageReader that decodes image 0. writeTiff builds resolution metadata with
 * createMetadata before it sets compression, and no method keeps state between calls.
 */
package ext.lib.awt;

import ext.base.core.BcNumberUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcMessageCreator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.print.attribute.standard.MediaSize;

public class AwtImageUtil {
	/**
	 * The private constructor keeps the class from being instantiated; every member is static.
	 */
	private AwtImageUtil() {
	}

	/**
	 * 指定されたサイズ（インチ単位）と、解像度（DPI）を用いて、画像サイズをピクセル単位に変換します。
	 * 
	 * @param wInch
	 * @param hInch
	 * @param dpi
	 * @return
	 * @throws Exception
	 */
	public static java.awt.Dimension calcPixelDimension(double wInch, double hInch, int dpi) throws Exception {
		// Inches times dots per inch gives pixels, rounded to the nearest dot; for example 8.5
		// inches at 300 dpi gives 2550 and 11 inches gives 3300.
		long wDot = Math.round(wInch * dpi);
		long hDot = Math.round(hInch * dpi);
		java.awt.Dimension dim = new java.awt.Dimension(BcNumberUtil.toIntRoundHalfUp(wDot),
				BcNumberUtil.toIntRoundHalfUp(hDot));
		return dim;
	}

	/**
	 * 
	 * @param mediaSize
	 * @param dpi
	 * @return
	 * @throws Exception
	 */
	public static java.awt.Dimension calcPixelDimension(MediaSize mediaSize, int dpi) throws Exception {
		// MediaSize is asked for its size in inches, so a named paper size goes through the
		// inch-based overload with the same rounding.
		double wInch = mediaSize.getX(MediaSize.INCH);
		double hInch = mediaSize.getY(MediaSize.INCH);
		return calcPixelDimension(wInch, hInch, dpi);
	}

	/**
	 * 
	 * 
	 * @param rectangle2D
	 * @return
	 */
	public static java.awt.Rectangle toRectangleInt(Rectangle2D.Double rectangle2D) {
		// Position and size are rounded independently, so the right and bottom edges are not
		// recomputed from the rounded x, y, width and height.
		java.awt.Rectangle rectangle = new java.awt.Rectangle();
		rectangle.setBounds(BcNumberUtil.toIntRoundHalfUp(rectangle2D.x), BcNumberUtil.toIntRoundHalfUp(rectangle2D.y),
				BcNumberUtil.toIntRoundHalfUp(rectangle2D.width), BcNumberUtil.toIntRoundHalfUp(rectangle2D.height));
		return rectangle;
	}

	/**
	 * [srcWidth]x[srcHeight]の図形の縦横比を保ったまま、[targetWidth]x[targetHeight]に収まるように拡大・縮小した際のRectangleサイズを返します。
	 * 
	 * @param srcWidth
	 * @param srcHeight
	 * @param targetWidth
	 * @param targetHeight
	 * @return
	 */
	public static Rectangle2D.Double calcKeepRatioSize(double srcWidth, double srcHeight, double targetWidth,
			double targetHeight) {
		// 幅と高さの拡大率をそれぞれ計算
		double wRatio = targetWidth / srcWidth;
		// Each ratio is how much that side must scale to meet its target exactly; for a 400x300
		// source and a 200x200 target, width gives 0.5 and height about 0.667.
		double hRatio = targetHeight / srcHeight;

		/*
		 * どちらの拡大率が小さいか（＝幅と高さのどちらを基準に拡大・縮小するか）を判別し、 基準となる図形に収まるようにもう一辺のサイズを自動算出します。
		 */
		double ratio = Math.min(wRatio, hRatio);
		// In that example the smaller ratio, 0.5, yields 200x150, which fits both limits. x and y
		// stay 0, so callers get only a size and must place it themselves.
		Rectangle2D.Double rectangle = new Rectangle2D.Double();
		rectangle.width = srcWidth * ratio;
		rectangle.height = srcHeight * ratio;

		return rectangle;
	}

	/**
	 * [srcRect]の図形の縦横比を保ったまま、[targetRect]に収まるように拡大・縮小した際のRectangleサイズを返します。
	 * 
	 * @param srcRect
	 * @param targetRect
	 * @return
	 */
	public static Rectangle2D.Double calcKeepRatioSize(Rectangle2D.Double srcRect, Rectangle2D.Double targetRect) {
		// Only the widths and heights of both rectangles are used; their positions are ignored.
		return calcKeepRatioSize(srcRect.getWidth(), srcRect.getHeight(), targetRect.getWidth(), targetRect.getHeight());
	}

	/**
	 * Graphics2D にレンダリングヒントを設定します！
	 * 
	 * @param g2d
	 */
	public static void setRenderingHint(Graphics2D g2d) {
		// Every hint favours quality over speed: antialiasing for shapes and text, bilinear
		// interpolation for scaled images, dithering and fractional font metrics. toBufferedImage
		// and extractImage both apply these hints before drawing, so their copies render the same
		// way.
		g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
	}

	/**
	 * Image を BufferedImage に変換します．
	 * 
	 * @param srcImage
	 * @param imageType
	 * @return
	 */
	public static BufferedImage toBufferedImage(Image srcImage, int imageType) {
		// No observer is registered, so the source must already know its width and height when
		// this runs.
		ImageObserver imageObserver = null;
		int srcWidth = srcImage.getWidth(imageObserver);
		int srcHeight = srcImage.getHeight(imageObserver);

		// 元の画像と同じサイズの BufferedImage を生成します．
		BufferedImage bufferedImage = new BufferedImage(srcWidth, srcHeight, imageType);

		// Graphics を得てレンダリングヒントを設定します．
		Graphics2D g2d = bufferedImage.createGraphics();
		// The hints only affect drawing done after they are set, so this must come before
		// drawImage.
		AwtImageUtil.setRenderingHint(g2d);

		// 元の画像を描画します．
		g2d.drawImage(srcImage, 0, 0, imageObserver);
		return bufferedImage;
	}

	/**
	 * Uses the source's own type when it is a BufferedImage (TYPE_INT_ARGB for a TYPE_CUSTOM one)
	 * and TYPE_INT_RGB otherwise, so a plain Image loses any alpha in the copy.
	 */
	public static BufferedImage toBufferedImage(Image srcImage) {
		int imageType = getImageType(srcImage);
		return toBufferedImage(srcImage, imageType);
	}

	/**
	 * TYPE_INT_RGB is the fallback for any Image that is not a BufferedImage; for a BufferedImage
	 * its getType value is returned as is, except TYPE_CUSTOM, which no new image can take, gives
	 * TYPE_INT_ARGB.
	 */
	public static int getImageType(Image image) {
		int imageType = BufferedImage.TYPE_INT_RGB;
		if (image instanceof BufferedImage) {
			BufferedImage bufferedImage = (BufferedImage) image;
			imageType = bufferedImage.getType();
			if (imageType == BufferedImage.TYPE_CUSTOM) {
				imageType = BufferedImage.TYPE_INT_ARGB;
			}
		}
		return imageType;
	}

	/**
	 * 指定したImage をイメージサイズを変更して BufferedImage を返します！
	 * 
	 * @param srcImage
	 * @param targetWidth
	 * @param targetHeight
	 * @param isKeepRatio
	 * @param imageType
	 * @return
	 */
	public static BufferedImage resizeImage(Image srcImage, double targetWidth, double targetHeight,
			boolean isKeepRatio, int imageType) {
		/*
		 * 指定サイズが 0 以下の場合は元のイメージのサイズを使います．
		 */
		ImageObserver imageObserver = null;
		// A non-positive target falls back to the source size. With keep-ratio on, a 400x300
		// source and a 100x0 target become 100x300, so the width alone limits the result to
		// 100x75.
		if (targetWidth <= 0.0) {
			targetWidth = srcImage.getWidth(imageObserver);
		}
		if (targetHeight <= 0.0) {
			targetHeight = srcImage.getHeight(imageObserver);
		}

		// Both branches fill targetRect with a size only; its x and y stay 0 and are not used
		// below.
		Rectangle2D.Double targetRect = null;
		if (isKeepRatio) {
			/*
			 * イメージのアスペクト比を保って拡大・縮小します．
			 */

			/*
			 * 入力画像の幅、高さを設定します。
			 */
			Rectangle2D.Double srcRectangle = new Rectangle2D.Double();
			srcRectangle.width = srcImage.getWidth(imageObserver);
			srcRectangle.height = srcImage.getHeight(imageObserver);

			/*
			 * アスペクト比を保ったまま幅、高さを指定サイズ内に収まるように拡大、縮小した際のサイズを取得します。
			 */
			targetRect = calcKeepRatioSize(srcRectangle.width, srcRectangle.height, targetWidth, targetHeight);
		} else {
			/*
			 * イメージのアスペクト比を保たない拡大・縮小します．
			 */

			/*
			 * targetRect オブジェクトを作って，イメージの幅、高さを設定します。
			 */
			targetRect = new Rectangle2D.Double();
			// Without keep-ratio the target is used as given, so the image is stretched to exactly
			// that box.
			targetRect.width = targetWidth;
			targetRect.height = targetHeight;
		}

		/*
		 * Rectangle2D のイメージ幅，イメージ高さを int にします。
		 */
		Rectangle targetRectInt = AwtImageUtil.toRectangleInt(targetRect);

		/*
		 * イメージを指定サイズに拡大・縮小します。
		 */
		Image targetImage = srcImage.getScaledInstance(targetRectInt.width, targetRectInt.height, BufferedImage.SCALE_SMOOTH);

		/*
		 * イメージを BufferedImage に変換します。
		 */
		BufferedImage bufferedImage = toBufferedImage(targetImage, imageType);

		return bufferedImage;
	}

	public static BufferedImage resizeImage(Image srcImage, double targetWidth, double targetHeight, boolean isKeepRatio) {
		// Unlike getImageType, which falls back to TYPE_INT_RGB, this overload falls back to
		// TYPE_4BYTE_ABGR for a plain Image or a TYPE_CUSTOM one, so transparency survives the resize.
		int imageType = BufferedImage.TYPE_4BYTE_ABGR;
		if (srcImage instanceof BufferedImage && ((BufferedImage) srcImage).getType() != BufferedImage.TYPE_CUSTOM) {
			BufferedImage bufferedImage = (BufferedImage) srcImage;
			imageType = bufferedImage.getType();
		}
		return resizeImage(srcImage, targetWidth, targetHeight, isKeepRatio, imageType);
	}

	public static BufferedImage resizeImage(Image srcImage, double targetWidth, double targetHeight) {
		// Keeps the aspect ratio and fits the result inside targetWidth by targetHeight.
		return resizeImage(srcImage, targetWidth, targetHeight, true);
	}

	public static BufferedImage resizeImage(Image srcImage, Rectangle2D.Double targetRect) {
		// Only the size of targetRect is used; its position is ignored.
		return resizeImage(srcImage, targetRect.width, targetRect.height, true);
	}

	public static BufferedImage resizeImage(Image srcImage, double ratio) {
		ImageObserver imageObserver = null;
		// Both sides are multiplied by the same ratio, so fitting changes nothing beyond rounding;
		// 0.5 on 640x480 gives 320x240. A ratio of zero or below makes both targets non-positive,
		// and resizeImage replaces them with the source size.
		double targetWidth = srcImage.getWidth(imageObserver) * ratio;
		double targetHeight = srcImage.getHeight(imageObserver) * ratio;
		return resizeImage(srcImage, targetWidth, targetHeight, true);
	}

	public static BufferedImage toImage(byte[] bytes, String fileExtention) throws Exception {
		// The bytes are decoded by a reader chosen from the given suffix, not from their content.
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		return loadImage(fileExtention, bais);
	}

	public static BufferedImage permeation(BufferedImage bufferedImage, int color) throws Exception {
		// The match compares the full ARGB value from getRGB, so the key must carry its alpha
		// byte: opaque white is 0xFFFFFFFF, and 0x00FFFFFF matches no opaque pixel.
		int w = bufferedImage.getWidth();
		int h = bufferedImage.getHeight();
		// TYPE_INT_ARGB gives the copy an alpha channel whatever the source type, so matched
		// pixels can become clear.
		BufferedImage img2 = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (bufferedImage.getRGB(x, y) == color) {
					// 0 is fully transparent black in ARGB.
					img2.setRGB(x, y, 0);
				} else {
					img2.setRGB(x, y, bufferedImage.getRGB(x, y));
				}
			}
		}
		return img2;
	}

	public static BufferedImage permeation(BufferedImage bufferedImage, Color color, int gap) throws Exception {
		// Color(int) ignores the alpha byte, so closeness is measured on red, green and blue only,
		// as a sum of absolute differences from 0 to 765.
		int w = bufferedImage.getWidth();
		int h = bufferedImage.getHeight();
		BufferedImage img2 = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				Color tmpColor = new Color(bufferedImage.getRGB(x, y));
				int gr = Math.abs(color.getRed() - tmpColor.getRed());
				int gg = Math.abs(color.getGreen() - tmpColor.getGreen());
				int gb = Math.abs(color.getBlue() - tmpColor.getBlue());
				// A white key (255,255,255) and a pixel (250,250,250) differ by 15. With gap 15
				// the pixel turns transparent, and with gap 14 it is copied unchanged; gap 0
				// clears exact RGB matches only.
				if (gr + gg + gb <= gap) {
					img2.setRGB(x, y, 0);
				} else {
					img2.setRGB(x, y, bufferedImage.getRGB(x, y));
				}
			}
		}
		return img2;
	}

	/**
	 * 
	 * 
	 * @param srcImage
	 * @param targetWidth
	 * @param targetHeight
	 * @return
	 */
	public static BufferedImage extractImage(Image srcImage, double targetWidth, double targetHeight) {
		/*
		 * 入力画像の幅、高さを設定します。
		 */
		ImageObserver imageObserver = null;
		// Unlike resizeImage, this fills the whole target and crops whatever overflows it.
		double srcWidth = srcImage.getWidth(imageObserver);
		double srcHeight = srcImage.getHeight(imageObserver);

		/*
		 * アスペクト比を保ったまま指定サイズ全体を覆うように拡大、縮小した際のサイズと、
		 * 指定サイズの中央に配置した際の位置を計算します。はみ出した部分は切り抜かれます。
		 */
		double wRatio = targetWidth / srcWidth;
		double hRatio = targetHeight / srcHeight;
		// The larger ratio makes the scaled image cover the target. For a 200x100 source and a
		// 100x100 target the ratios are 0.5 and 1.0, so the image stays 200x100 and x = (100 -
		// 200) / 2 = -50, cutting 50 pixels from each side.
		double ratio = Math.max(wRatio, hRatio);
		Rectangle2D.Double rectangle = new Rectangle2D.Double();
		rectangle.width = srcWidth * ratio;
		rectangle.height = srcHeight * ratio;
		rectangle.x = (targetWidth - rectangle.width) / 2;
		rectangle.y = (targetHeight - rectangle.height) / 2;

		Rectangle rectangleInt = AwtImageUtil.toRectangleInt(rectangle);

		/*
		 * 幅のみを指定し、高さは縦横比を保つよう -1 とします。
		 */
		Image tempImage = srcImage.getScaledInstance(rectangleInt.width, -1, BufferedImage.SCALE_SMOOTH);

		/*
		 * Graphics2Dを生成するためのBufferedImageを生成します。
		 */
		BufferedImage bufferedImage = new BufferedImage(BcNumberUtil.toIntRoundHalfUp(targetWidth),
				BcNumberUtil.toIntRoundHalfUp(targetHeight), BufferedImage.TYPE_INT_RGB);

		/*
		 * Graphics2Dにイメージサイズ計算後のイメージを書き出します。
		 */
		Graphics2D g2d = bufferedImage.createGraphics();
		// TYPE_INT_RGB has no alpha and starts all black, so any transparent part of the source
		// shows as black.
		AwtImageUtil.setRenderingHint(g2d);
		// Negative offsets from the centring put the overflow outside the canvas, where it is
		// clipped.
		g2d.drawImage(tempImage, rectangleInt.x, rectangleInt.y, imageObserver);

		return bufferedImage;
	}

	/**
	 * 
	 * @param imageWriter
	 * @param imageWriteParam
	 * @param resolution
	 * @return
	 * @throws IIOInvalidTreeException
	 */
	public static IIOMetadata createMetadata(ImageWriter imageWriter, ImageWriteParam imageWriteParam, int resolution)
			throws IIOInvalidTreeException {
		/*
		 * Metadata object を生成します.
		 */
		ImageTypeSpecifier imageTypeSpecifier = imageWriteParam.getDestinationType();
		// The default metadata is built for the param's destination type; writeTiff calls this
		// before it changes any compression settings on the param.
		IIOMetadata iioMetadata = imageWriter.getDefaultImageMetadata(imageTypeSpecifier, imageWriteParam);
		// Converting to a TIFFDirectory lets fields be added by tag, and getAsMetadata turns it
		// back into IIOMetadata at the end.
		TIFFDirectory tiffDirectory = TIFFDirectory.createFromMetadata(iioMetadata);

		/*
		 * Tag を作ります。 282 は X軸の解像度、283は Y軸の解像度
		 */
		BaselineTIFFTagSet baseTagSet = BaselineTIFFTagSet.getInstance();
		TIFFTag tagXRes = baseTagSet.getTag(282);
		TIFFTag tagYRes = baseTagSet.getTag(283);

		/*
		 * Field object を作ります。
		 */
		TIFFField fieldXRes = new TIFFField(tagXRes, TIFFTag.TIFF_RATIONAL, 1, new long[][] { { resolution, 1 } });
		// Each resolution is one RATIONAL value stored as a numerator and a denominator, so 300
		// becomes 300/1; both axes get the same value.
		TIFFField fieldYRes = new TIFFField(tagYRes, TIFFTag.TIFF_RATIONAL, 1, new long[][] { { resolution, 1 } });

		/*
		 * Field object を Directory object に追加します。
		 */
		tiffDirectory.addTIFFField(fieldXRes);
		tiffDirectory.addTIFFField(fieldYRes);

		// The result holds the default fields plus both resolutions, and writeTiff attaches it to
		// the IIOImage.
		return tiffDirectory.getAsMetadata();
	}

	public static BufferedImage loadImage(Iterator<ImageReader> imageReadersIterator, InputStream is) throws Exception {
		// Readers are tried in iterator order, and each one reads from the same stream. A reader
		// that throws is logged and the next is tried; null comes back when none succeeds.
		try (MemoryCacheImageInputStream iis = new MemoryCacheImageInputStream(is)) {
			while (imageReadersIterator.hasNext()) {
				ImageReader imageReader = imageReadersIterator.next();
				try {
					iis.seek(0);
					imageReader.setInput(iis);
					// Index 0 reads only the first image of a multi-image file.
					BufferedImage bufferedImage = imageReader.read(0);
					return bufferedImage;
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				} finally {
					imageReader.dispose();
				}
			}
		}
		return null;
	}

	public static BufferedImage loadImage(String fileExtention, InputStream is) throws Exception {
		// The suffix alone decides which readers are tried.
		Iterator imageReadersIterator = ImageIO.getImageReadersBySuffix(fileExtention);
		// An unknown suffix fails here with an exception, so a null result means readers existed
		// but all of them failed.
		if (imageReadersIterator.hasNext() == false) {
			throw new Exception("No imageReader");
		}
		return loadImage(imageReadersIterator, is);
	}

	public static BufferedImage loadImage(File file, InputStream is) throws Exception {
		// The caller keeps ownership of is and must close it.
		return loadImage(BcFileUtil.getExtention(file), is);
	}

	public static BufferedImage loadImage(File file) throws Exception {
		// try-with-resources closes the stream after decoding, whether it succeeds or fails.
		try (InputStream is = new FileInputStream(file)) {
			return loadImage(file, is);
		}
	}

	public static BufferedImage loadImage2(File file) throws Exception {
		// ImageIO.read picks a reader from the file's contents, not its name, and returns null
		// when no registered reader accepts it.
		BufferedImage bufferedImage = ImageIO.read(file);
		return bufferedImage;
	}

	public static void writeTiff(BufferedImage bufferedImage, int resolution, String compressionType, float compressionQuality,
			Object output) throws Exception {
		/*
		 * TIFFImageWriter object を作ります.
		 */
		// The JDK's TIFF writer is taken from the ImageIO registry by format name.
		ImageWriter imageWriter = ImageIO.getImageWritersByFormatName("tiff").next();

		/*
		 * ImageWriteParam object を作ります.
		 */
		ImageWriteParam imageWriteParam = imageWriter.getDefaultWriteParam();

		/*
		 * Metadata object を生成します.
		 */
		IIOMetadata iioMetadata = createMetadata(imageWriter, imageWriteParam, resolution);

		/*
		 * ImageWriteParam に パラメータを設定します.
		 */
		imageWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		// ImageWriteParam accepts a compression type and quality only once MODE_EXPLICIT is set,
		// so these three calls must keep this order. The quality runs from 0.0 to 1.0, and the
		// type must be one the TIFF writer offers.
		imageWriteParam.setCompressionType(compressionType);
		imageWriteParam.setCompressionQuality(compressionQuality);

		/*
		 * ImageOutputStreamを生成します.
		 */
		ImageOutputStream imageOs = ImageIO.createImageOutputStream(output);

		/*
		 * 書き込みます.
		 */
		try {
			// The image is written with its metadata and without stream metadata. finally closes
			// the output stream on both success and failure, and the exception still reaches the
			// caller.
			imageWriter.setOutput(imageOs);
			IIOImage iioImage = new IIOImage(bufferedImage, null, iioMetadata);
			imageWriter.write(null, iioImage, imageWriteParam);

		} catch (Exception ex) {
			throw ex;
		} finally {
			/*
			 * Streamを閉じます。
			 */
			imageOs.close();
		}
	}

	public static void writeTiff(BufferedImage bufferedImage, int resolution, Object output) throws Exception {
		// CCITT T.4 is a bilevel fax compression, so this default suits one-bit black-and-white
		// images.
		AwtImageUtil.writeTiff(bufferedImage, resolution, "CCITT T.4", 0.5f, output);
	}

	/**
	 * 指定したImageを 90、180、270 度のいずれかの角度で回転させます。
	 * 
	 * @param sourceImage
	 * @param angle
	 * @return
	 * @throws Exception
	 */
	public static BufferedImage rotate(BufferedImage sourceImage, int angle) throws Exception {
		/*
		 * BufferedImage を生成します。
		 */
		int imageType = getImageType(sourceImage);
		BufferedImage outputImage;
		int width = sourceImage.getWidth();
		int height = sourceImage.getHeight();
		// Only 90, 180 and 270 are accepted; any other angle throws before anything is drawn.
		switch (angle) {
		case 90:
		case 270:
			// A quarter turn swaps the sides, so a 400x300 image gives a 300x400 canvas.
			outputImage = new BufferedImage(height, width, imageType);
			break;
		case 180:
			outputImage = new BufferedImage(width, height, imageType);
			break;
		default:
			String msg = BcMessageCreator.getInstance().bindMessage("指定したされた角度 {0} はサポートしません。", angle);
			throw new Exception(msg);
		}

		/*
		 * Graphics2Dにイメージを書き出します。
		 */
		Graphics2D g2d = outputImage.createGraphics();
		AffineTransform afRotate = new AffineTransform();
		AffineTransform afTrans = new AffineTransform();
		// Rotating about the origin moves the image into negative coordinates; the translation
		// below shifts it back onto the canvas.
		afRotate.rotate(Math.toRadians(angle), 0, 0);
		switch (angle) {
		case 90:
			afTrans.translate(height, 0);
			break;
		case 180:
			afTrans.translate(width, height);
			break;
		case 270:
			afTrans.translate(0, width);
			break;
		// The first switch has already rejected other angles, so this branch is never reached.
		default:
			break;
		}
		// concatenate makes the rotation apply first and the translation second. At 90 degrees a
		// point (x, y) becomes (-y, x) and then (height - y, x), so a 400x300 source fills the
		// 300x400 canvas exactly. At 180 it becomes (width - x, height - y), and at 270 (y, width
		// - x).
		afTrans.concatenate(afRotate);
		g2d.drawImage(sourceImage, afTrans, null);

		return outputImage;
	}

	/**
	 * イメージを指定 倍率 ratio で、拡大、縮小します。
	 * 
	 * 画質を優先して BICUBIC 補間を使います．<br />
	 * AffineTransformOp(AffineTransform t, int interpolationType) を使います．<br />
	 * 
	 * @param image
	 * @param ratio
	 * @return
	 * @throws IOException
	 */
	public static BufferedImage resizeImage2(BufferedImage image, double ratio) throws IOException {
		/*
		 * 出力先のイメージを生成します．
		 */
		int width = (int) (image.getWidth() * ratio);
		// The casts truncate, so 101 pixels at ratio 0.5 become 50, not 51.
		int height = (int) (image.getHeight() * ratio);
		BufferedImage resizedImage = new BufferedImage(width, height, getImageType(image));

		/*
		 * 拡大、縮小を実行します．
		 */
		AffineTransform transform = AffineTransform.getScaleInstance(ratio, ratio);
		// One scale factor on both axes keeps the aspect ratio, and bicubic interpolation smooths
		// the scaled pixels into resizedImage.
		AffineTransformOp op = new AffineTransformOp(transform, AffineTransformOp.TYPE_BICUBIC);
		op.filter(image, resizedImage);

		/*
		 * イメージを返します．
		 */
		return resizedImage;
	}
}
