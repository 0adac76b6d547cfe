/*
 * Look-and-feel helpers for SwgLafManager and SwgLafMenu: setFont puts a font into every ".font"
 * key of the installed look's defaults (components made or refreshed afterwards use it), and
 * getDefaultThemeName names the theme to fall back to when a chosen one fails.
 */
package ext.lib.swg.lookAndFeel;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public final class SwgLafUtil {

	private SwgLafUtil() {
	}

	/**
	 * 全ての「.font」キーにフォントを設定する
	 */
	public static void setFont(Font font) {
		UIDefaults uiDefaults = UIManager.getLookAndFeelDefaults();
		List<Object> keys = new ArrayList<Object>(uiDefaults.keySet());
		FontUIResource fontUIResource = new FontUIResource(font);
		for (Object key : keys) {
			if (key.toString().endsWith(".font")) {
				uiDefaults.put(key, fontUIResource);
			}
		}
	}

	/**
	 * 既定のテーマ名
	 */
	public static String getDefaultThemeName() {
		return SwgLafConstants.THEME_DEFAULT;
	}
}
