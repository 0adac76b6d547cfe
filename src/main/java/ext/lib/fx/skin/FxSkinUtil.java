/*
 * Holds the skin in use (the standard FxSkinDefault) and reads colors of the Swing look and feel
 * for skins that follow it.
 */
package ext.lib.fx.skin;

import ext.lib.fx.util.FxColorUtil;

import javafx.scene.paint.Color;

import javax.swing.UIManager;

public class FxSkinUtil {
  private static FxSkinDefault skin = new FxSkinDefault();

  private FxSkinUtil() {
  }

  public static FxSkinDefault getSkin() {
    return skin;
  }

  /**
   * Swing の UIManager の色 (key) を JavaFX の Color で返す。未定義なら黒。
   */
  public static Color getColorByKey(String key) throws Exception {
    java.awt.Color awtColor = UIManager.getColor(key);
    if (awtColor == null) {
      return Color.BLACK;
    }
    return FxColorUtil.convColorFromAwt(awtColor);
  }
}
