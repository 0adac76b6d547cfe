/*
 * STAND-IN for the NimROD look and feel, which no served package provides: the Metal look and
 * feel drawn with the current NimRODTheme. setCurrentTheme installs the theme as Metal's current
 * theme, so UIManager.setLookAndFeel(new NimRODLookAndFeel()) then builds the defaults from its
 * colours. The theme files that SwgLafNimrodUtil loads by name ("theme/Night.theme", ...) are the
 * stand-in's own, in src/main/resources/com/nilo/plaf/nimrod/theme/.
 */
package com.nilo.plaf.nimrod;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class NimRODLookAndFeel extends MetalLookAndFeel {

	private static NimRODTheme theme = new NimRODTheme();

	public NimRODLookAndFeel() {
		super();
	}

	public static void setCurrentTheme(NimRODTheme nimRODTheme) {
		theme = nimRODTheme;
		MetalLookAndFeel.setCurrentTheme(nimRODTheme);
	}

	@Override
	public String getName() {
		return "NimROD";
	}

	@Override
	public String getID() {
		return "NimROD";
	}

	@Override
	public String getDescription() {
		return "NimROD look and feel (Metal stand-in)";
	}

	@Override
	protected void createDefaultTheme() {
		MetalLookAndFeel.setCurrentTheme(theme);
	}
}
