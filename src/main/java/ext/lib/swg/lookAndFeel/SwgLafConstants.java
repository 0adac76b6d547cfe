/*
 * Names of the looks SwgLafMenu offers and SwgLafManager.setTheme understands: the platform and
 * built-in looks, and the Metal themes. The NimROD theme names are in SwgLafNimrodUtil.
 */
package ext.lib.swg.lookAndFeel;

public final class SwgLafConstants {

	private SwgLafConstants() {
	}

	public static final String[] themeNames = { "Metal", "Nimbus", "Motif", "GTK", "Macintosh", "Windows" };

	public static final String[] metalThemeNames = { "Metal(Aqua)", "Metal(Emerald)", "Metal(Ruby)", "Metal(Green)",
			"Metal(Khaki)", "Metal(Charcoal)", "Metal(Contrast)", "Metal(Font18)", "Metal(BigContrast)" };

	/**
	 * 既定のテーマ
	 */
	public static final String THEME_DEFAULT = "Metal";
}
