/*
 * Scene subclass used for every window of the JavaFX screens. The constructor hands the new scene
 * to the current skin (FxSkinUtil.getSkin), which adds the stylesheets it needs.
 */
package ext.lib.fx.scene;

import ext.lib.fx.skin.FxSkinUtil;

import javafx.scene.Parent;
import javafx.scene.Scene;

public class FxScene extends Scene {

	public FxScene(Parent root) throws Exception {
		super(root);
		FxSkinUtil.getSkin().setCss(this);
	}

	public FxScene(Parent root, double width, double height) throws Exception {
		super(root, width, height);
		FxSkinUtil.getSkin().setCss(this);
	}
}
