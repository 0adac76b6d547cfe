/*
 * Converts AWT images into JavaFX images and caches the results in static maps, one keyed by image
 * name and one by database product name, so each image is converted only once.
 * createImageView_icon scales a cached image to a width of 16, and createProductImageView scales
 * to productImageSize. createProductImageView returns null when the product has no image.
 */
package ext.module.xdts.fx;

import ext.lib.awt.AwtImageHelper;
import ext.lib.awt.AwtImageUtil;
import ext.lib.sql.context.SqlContextFactory;
import ext.module.xdts.swg.XdtsImageUtil;

import java.util.HashMap;
import java.util.Map;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class XdtsFxImageUtil {

	private XdtsFxImageUtil() throws Exception {
	}

	/**
	 * Entries are keyed by image name and are never removed.
	 */
	static Map<String, Image> imageMap = new HashMap<String, Image>();

	/**
	 * Fit width in pixels for product image views; the height follows the image's aspect ratio.
	 */
	static final float productImageSize = 48;

	public static Image getImage(String name) throws Exception {

		Image image = imageMap.get(name);
		if (image == null) {

			java.awt.Image awtImage = AwtImageHelper.getImage(name);

			image = SwingFXUtils.toFXImage(AwtImageUtil.toBufferedImage(awtImage), null);

			imageMap.put(name, image);
		}

		return image;
	}

	public static ImageView createImageView_icon(String name) throws Exception {

		Image image = getImage(name);
		ImageView imageView = new ImageView(image);
		// Keeping the ratio means a 32 by 24 image is shown at 16 by 12.
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
		imageView.setFitWidth(16);

		return imageView;
	}

	static Map<String, Image> productImageMap = new HashMap<String, Image>();

	public static ImageView createProductImageView(SqlContextFactory.DatabaseProduct databaseProduct) throws Exception {

		Image image = productImageMap.get(databaseProduct.productName);

		if (image == null) {

			java.awt.Image awtImage = XdtsImageUtil.getProductImage(databaseProduct);
			// A missing product image is not cached, so the lookup runs again on the next call for
			// that product.
			if (awtImage != null) {
				image = SwingFXUtils.toFXImage(AwtImageUtil.toBufferedImage(awtImage), null);

				productImageMap.put(databaseProduct.productName, image);
			}
		}

		if (image == null) {
			return null;
		}

		ImageView imageView = new ImageView(image);
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
		imageView.setFitWidth(productImageSize);

		return imageView;
	}
}
