/*
 * Sets up the Swing look and feel of the client: the current theme of SwgLafManager (the default
 * theme when none was chosen yet) applied to a component tree, typically the main frame before it
 * is shown. setupNotException logs a failure instead of throwing it, so a start-up never stops on
 * a theme that can't be had.
 */
package ext.scf4.swg;

import ext.base.log.BcLogUtil;
import ext.lib.swg.lookAndFeel.SwgLafManager;
import ext.lib.swg.lookAndFeel.SwgLafUtil;

import java.awt.Component;

public class HswgLafHelper {

	private static HswgLafHelper instance = new HswgLafHelper();

	private HswgLafHelper() {
	}

	public static HswgLafHelper getInstance() {
		return instance;
	}

	/**
	 * ルック＆フィールを設定します。
	 */
	public void setup(Component compo) throws Exception {
		String themeName = SwgLafManager.getInstance().getThemeName();
		if (themeName == null) {
			themeName = SwgLafUtil.getDefaultThemeName();
		}
		SwgLafManager.getInstance().setTheme(compo, themeName);
	}

	/**
	 * ルック＆フィールを設定します(失敗はログのみ)。
	 */
	public void setupNotException(Component compo) {
		try {
			setup(compo);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}
}
