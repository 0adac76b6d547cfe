/*
 * Keeps one application-wide look-and-feel state: the monospaced font and its size, the last
 * applied theme name, and a few shared colors. setTheme maps a theme name to a Swing look and
 * feel, which is a Metal variant with a custom theme, a platform look, or a NimROD theme for any
 * other name. It then overwrites every ".font" default with the current font, refreshes the given
 * component tree and notifies registered handlers. setFontSize rebuilds the font and notifies the
 * same handlers, which receive the size and theme name.
 */
package ext.lib.swg.lookAndFeel;

import ext.base.log.BcLogUtil;
import ext.lib.swg.lookAndFeel.general.theme.SwgAquaMetalTheme;
import ext.lib.swg.lookAndFeel.general.theme.SwgBigContrastMetalTheme;
import ext.lib.swg.lookAndFeel.general.theme.SwgCharcoalTheme;
import ext.lib.swg.lookAndFeel.general.theme.SwgContrastMetalTheme;
import ext.lib.swg.lookAndFeel.general.theme.SwgDemoMetalTheme;
import ext.lib.swg.lookAndFeel.general.theme.SwgEmeraldMetalTheme;
import ext.lib.swg.lookAndFeel.general.theme.SwgGreenMetalTheme;
import ext.lib.swg.lookAndFeel.general.theme.SwgKhakiMetalTheme;
import ext.lib.swg.lookAndFeel.general.theme.SwgRubyTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class SwgLafManager {
	//****************************************************
	//Internal Class
	//****************************************************
	private static final class SingletonHolder {
		private final static SwgLafManager instance = new SwgLafManager();
	}

	//****************************************************
	//Field
	//****************************************************
	protected List<SwgLafEventHandler> lafEventHandlerList = new ArrayList<>();

	public static final int FONT_SIZE_DEFAULT = 12;
	protected int fontSize = FONT_SIZE_DEFAULT;
	public Font font;
	/**
	 * Static, yet written through the instance in setTheme; it stays null until a setTheme call
	 * succeeds.
	 */
	protected static String themeName;

	//Color
	public Color textField_EditablFG = Color.WHITE;
	public Color textField_NotEditablFG = new Color(220, 220, 220);
	public Color consoleBgColor = new Color(27, 49, 75);
	public Color consoleFgColor = new Color(85, 170, 170);

	//****************************************************
	//Method
	//****************************************************
	private SwgLafManager() {
		font = new Font("Monospaced", Font.PLAIN, fontSize);
	}

	public static SwgLafManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * The new font reaches the UI defaults only through SwgLafUtil.setFont; the current theme is
	 * not reapplied, and handlers get the new size with the unchanged theme name.
	 */
	public void setFontSize(int fontSize) throws Exception {
		this.fontSize = fontSize;
		font = new Font("Monospaced", Font.PLAIN, fontSize);
		SwgLafUtil.setFont(font);
		lafChanged();
	}

	public int getFontSize() {
		return fontSize;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setTheme(Component compo, String themeName) throws Exception {
		BcLogUtil.debug("setLookAndFeelMode:themeName=" + themeName);

		// Names are matched exactly and case-sensitively; a null name throws NullPointerException
		// here, before any look and feel is changed.
		if (themeName.equals("Motif")) {// UnixUI
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
		} else if (themeName.equals("GTK")) {// GTKUI
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
		} else if (themeName.equals("Nimbus")) {// NimbusUI
			UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
			// These Nimbus overrides go into the defaults of the look and feel just installed, so
			// they are lost when another theme is chosen later.
			UIManager.getLookAndFeelDefaults().put("TextField.contentMargins",
					new Insets(2, 6, 2, 6));
			UIManager.getLookAndFeelDefaults()
					.put("Table.cellNoFocusBorder", BorderFactory.createEmptyBorder());
			UIManager.getLookAndFeelDefaults()
					.put("Table.focusCellHighlightBorder", BorderFactory.createEmptyBorder());

		} else if (themeName.equals("Macintosh")) {// AquaUI(Mac)
			UIManager.setLookAndFeel("apple.laf.AquaLookAndFeel");
		} else if (themeName.equals("Windows")) {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} else if (themeName.equals("Metal")) {
			// The Metal theme is set before setLookAndFeel because Metal reads the current theme
			// when it installs its defaults.
			MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} else if (themeName.equals("Metal(Aqua)")) {
			MetalLookAndFeel.setCurrentTheme(new SwgAquaMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} else if (themeName.equals("Metal(Emerald)")) {
			MetalLookAndFeel.setCurrentTheme(new SwgEmeraldMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} else if (themeName.equals("Metal(Ruby)")) {
			MetalLookAndFeel.setCurrentTheme(new SwgRubyTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} else if (themeName.equals("Metal(Green)")) {
			MetalLookAndFeel.setCurrentTheme(new SwgGreenMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} else if (themeName.equals("Metal(Khaki)")) {
			MetalLookAndFeel.setCurrentTheme(new SwgKhakiMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} else if (themeName.equals("Metal(Charcoal)")) {
			MetalLookAndFeel.setCurrentTheme(new SwgCharcoalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} else if (themeName.equals("Metal(Contrast)")) {
			MetalLookAndFeel.setCurrentTheme(new SwgContrastMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} else if (themeName.equals("Metal(Font18)")) {
			MetalLookAndFeel.setCurrentTheme(new SwgDemoMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} else if (themeName.equals("Metal(BigContrast)")) {
			MetalLookAndFeel.setCurrentTheme(new SwgBigContrastMetalTheme());
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} else if (themeName.startsWith("")) {
			SwgLafNimrodUtil.setTheme(themeName);
		} else {
			String msg = "Not supported theme. '" + themeName + "'";
			throw new Exception(msg);
		}

		// Installing a look and feel replaces these defaults, so the font has to be reapplied
		// after every theme switch, not once.
		UIDefaults uiDefaults = UIManager.getLookAndFeelDefaults();
		uiDefaults.get("TextField[Enabled].borderPainter");

		//全ての「.font」キーに現在のフォントを設定する
		Enumeration keys = uiDefaults.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			if (key.toString().endsWith(".font")) {
				uiDefaults.put(key, font);
			}
		}

		// Must come after the defaults are updated so the reinstalled UI delegates pick up the new
		// fonts and colors; components outside compo's tree are not refreshed.
		SwingUtilities.updateComponentTreeUI(compo);
		this.themeName = themeName;

		lafChanged();
	}

	public boolean addLafEventHandler(SwgLafEventHandler eventHandler) {
		return lafEventHandlerList.add(eventHandler);
	}

	public boolean removeLafEventHandler(SwgLafEventHandler eventHandler) {
		return lafEventHandlerList.remove(eventHandler);
	}

	/**
	 * Iterates over an array copy, so a handler may add or remove handlers while being notified
	 * without disturbing this loop. A failing handler is logged and the remaining ones still run.
	 */
	public void lafChanged() throws Exception {
		SwgLafEventHandler[] lafEventHandlers = lafEventHandlerList
				.toArray(new SwgLafEventHandler[0]);
		for (int i = 0; i < lafEventHandlers.length; i++) {
			BcLogUtil.debug("lafChanged：lafEventHandlers=" + lafEventHandlers);
			try {
				lafEventHandlers[i].lafChanged(fontSize, themeName);

			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	}

}
