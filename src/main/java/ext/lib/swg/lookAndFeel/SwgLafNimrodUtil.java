/*
 * Applies NimROD themes from properties files. setTheme(String) opens a bundled theme resource by
 * name, and setTheme(InputStream) reads its color and opacity keys. iniCustomColors copies the
 * keys that are present onto a new NimRODTheme, which is then installed as the current Swing look
 * and feel. themeNames lists the names offered in the menu.
 */
package ext.lib.swg.lookAndFeel;

import com.nilo.plaf.nimrod.NimRODLookAndFeel;
import com.nilo.plaf.nimrod.NimRODTheme;

import ext.base.log.BcLogUtil;

import java.awt.Color;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.UIManager;

public class SwgLafNimrodUtil {

	public static final String THEME_suffix = "";
	public static final String[] themeNames =
			{ "Night", "DarkTabaco", "LightTabaco", "Burdeos", "Snow",
					"DarkGray_Blue_01",
					"DarkGray_Green_01",
					"DarkGray_Purple_01",
					"DarkGray_White_01",
					"DarkBlue_Blue_01",
					"DarkGren_Green_01" };

	/**
	 * Every argument is optional: null keeps the theme's own value. Colors go through
	 * Color.decode, so "#FF0000" and "0xFF0000" both give red, and a malformed value throws
	 * NumberFormatException. Opacities must be decimal integers for Integer.parseInt. Returns the
	 * same theme object it was given.
	 */
	public static NimRODTheme iniCustomColors(NimRODTheme nimRODTheme,
			String selection, String background, String p1, String p2, String p3,
			String s1, String s2, String s3,
			String w, String b, String menuOpacity, String frameOpacity) {

		if (selection != null)
			nimRODTheme.setPrimary(Color.decode(selection));
		if (background != null)
			nimRODTheme.setSecondary(Color.decode(background));

		if (p1 != null)
			nimRODTheme.setPrimary1(Color.decode(p1));
		if (p2 != null)
			nimRODTheme.setPrimary2(Color.decode(p2));
		if (p3 != null)
			nimRODTheme.setPrimary3(Color.decode(p3));
		if (s1 != null)
			nimRODTheme.setSecondary1(Color.decode(s1));
		if (s2 != null)
			nimRODTheme.setSecondary2(Color.decode(s2));
		if (s3 != null)
			nimRODTheme.setSecondary3(Color.decode(s3));

		if (w != null)
			nimRODTheme.setWhite(Color.decode(w));

		if (b != null)
			nimRODTheme.setBlack(Color.decode(b));

		if (menuOpacity != null)
			nimRODTheme.setMenuOpacity(Integer.parseInt(menuOpacity));
		if (frameOpacity != null)
			nimRODTheme.setFrameOpacity(Integer.parseInt(frameOpacity));

		return nimRODTheme;
	}

	public static void setTheme(InputStream is) throws Exception {

		Properties props = new Properties();
		// Keys missing from the file come back as null and so keep the theme defaults.
		props.load(is);

		// Colors & Opacity
		String selection = props.getProperty("nimrodlf.selection"); // 1
		String background = props.getProperty("nimrodlf.background"); // 2
		String p1 = props.getProperty("nimrodlf.p1"); // 3
		String p2 = props.getProperty("nimrodlf.p2"); // 4
		String p3 = props.getProperty("nimrodlf.p3"); // 5
		String s1 = props.getProperty("nimrodlf.s1"); // 6
		String s2 = props.getProperty("nimrodlf.s2"); // 7
		String s3 = props.getProperty("nimrodlf.s3"); // 8
		String w = props.getProperty("nimrodlf.w"); // 9
		String b = props.getProperty("nimrodlf.b"); // 10
		String menuOpacity = props.getProperty("nimrodlf.menuOpacity"); // 11
		String frameOpacity = props.getProperty("nimrodlf.frameOpacity"); // 12

		// Initialize theme with custom colors...
		NimRODTheme nimRODTheme = new NimRODTheme();
		nimRODTheme = iniCustomColors(nimRODTheme, selection, background,
				p1, p2, p3, s1, s2, s3, w, b, menuOpacity, frameOpacity);

		// Initialize NimROD Look And Feel...
		NimRODLookAndFeel nimRODLookAndFeel = new NimRODLookAndFeel();
		// The theme is set before installing the look and feel so its colors are in place when the
		// defaults are built.
		NimRODLookAndFeel.setCurrentTheme(nimRODTheme);

		// Aplicate the current theme to swing graphic objects...
		UIManager.setLookAndFeel(nimRODLookAndFeel);
	}

	public static void setTheme(String themeName) throws Exception {

		// The resource is looked up relative to NimRODTheme's package under theme/, so the
		// ".theme" file must sit among that library's resources. A missing resource gives a null
		// stream, and Properties.load then throws NullPointerException.
		String fileName = themeName.replace(THEME_suffix, "") + ".theme";
		BcLogUtil.debug("fileName=" + fileName);
		InputStream is = NimRODTheme.class
				.getResourceAsStream("theme/" + fileName);
		try {
			setTheme(is);
		} finally {
			if (is != null)
				is.close();
		}
	}

}
