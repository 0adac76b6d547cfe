/*
 * Base of the Metal themes that set their own colours: the name, the three primary shades and,
 * where the theme gives them, the three secondary (control and panel) shades. A theme given no
 * secondary shades keeps the default Metal greys. Each colour is made once per theme object and
 * handed out by the getters.
 */
package ext.lib.swg.lookAndFeel.general.theme;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public abstract class SwgAbstractColorTheme extends DefaultMetalTheme {

	private final String name;

	private final ColorUIResource primary1;
	private final ColorUIResource primary2;
	private final ColorUIResource primary3;

	/** null: the default Metal grey */
	private final ColorUIResource secondary1;
	private final ColorUIResource secondary2;
	private final ColorUIResource secondary3;

	/**
	 * A theme of its own primary shades on the default Metal greys.
	 */
	protected SwgAbstractColorTheme(String name, ColorUIResource primary1, ColorUIResource primary2, ColorUIResource primary3) {
		this(name, primary1, primary2, primary3, null, null, null);
	}

	/**
	 * A theme of its own primary and secondary shades.
	 */
	protected SwgAbstractColorTheme(String name, ColorUIResource primary1, ColorUIResource primary2, ColorUIResource primary3,
			ColorUIResource secondary1, ColorUIResource secondary2, ColorUIResource secondary3) {
		this.name = name;
		this.primary1 = primary1;
		this.primary2 = primary2;
		this.primary3 = primary3;
		this.secondary1 = secondary1;
		this.secondary2 = secondary2;
		this.secondary3 = secondary3;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	protected ColorUIResource getPrimary1() {
		return primary1;
	}

	@Override
	protected ColorUIResource getPrimary2() {
		return primary2;
	}

	@Override
	protected ColorUIResource getPrimary3() {
		return primary3;
	}

	@Override
	protected ColorUIResource getSecondary1() {
		return secondary1 != null ? secondary1 : super.getSecondary1();
	}

	@Override
	protected ColorUIResource getSecondary2() {
		return secondary2 != null ? secondary2 : super.getSecondary2();
	}

	@Override
	protected ColorUIResource getSecondary3() {
		return secondary3 != null ? secondary3 : super.getSecondary3();
	}
}
