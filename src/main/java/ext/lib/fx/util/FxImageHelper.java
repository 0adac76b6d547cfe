/*
 * JavaFX side of AwtImageHelper: loads the same bundled images (the resources folder beside
 * AwtImageHelper) by file name, caches each decoded image, and gives icon-sized image views and
 * the window icon for stages. A missing resource is logged and gives null, as in AwtImageHelper.
 */
package ext.lib.fx.util;

import ext.base.log.BcLogUtil;
import ext.lib.awt.AwtImageHelper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;

public class FxImageHelper {
	public static final double iconSize = AwtImageHelper.iconSize;

	static Map<String, Image> imageMap = new HashMap<String, Image>();

	private FxImageHelper() {
	}

	public static synchronized Image getImage(String name) throws Exception {
		Image image = imageMap.get(name);
		if (image != null) {
			return image;
		}
		InputStream is = AwtImageHelper.class.getResourceAsStream("resources/" + name);
		if (is == null) {
			BcLogUtil.warning("Not found. " + name);
			return null;
		}
		try {
			image = new Image(is);
		} finally {
			is.close();
		}
		imageMap.put(name, image);
		return image;
	}

	/**
	 * Image view showing the named image at icon size (16x16).
	 */
	public static ImageView createImageView_icon(String name) throws Exception {
		ImageView imageView = new ImageView(getImage(name));
		imageView.setFitWidth(iconSize);
		imageView.setFitHeight(iconSize);
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
		return imageView;
	}

	/**
	 * Gives the stage the program's window icon (AwtImageHelper.getWindowIconImage).
	 */
	public static void setStageIcon(Stage stage) throws Exception {
		java.awt.Image awtImage = AwtImageHelper.getWindowIconImage();
		if (awtImage == null) {
			return;
		}
		stage.getIcons().add(FxUtil.convImage(awtImage));
	}
}
