/*
 * Ready-made effects: a soft drop shadow for panes and cards, and a smaller one for buttons.
 */
package ext.lib.fx.util;

import javafx.scene.effect.DropShadow;
import javafx.scene.paint.Color;

public class FxEffectUtil {
	private FxEffectUtil() {
	}

	public static DropShadow createDropShadow() {
		DropShadow dropShadow = new DropShadow();
		dropShadow.setOffsetX(3);
		dropShadow.setOffsetY(3);
		dropShadow.setRadius(6);
		dropShadow.setColor(Color.rgb(0, 0, 0, 0.5));
		return dropShadow;
	}

	public static DropShadow createDropShadowForButton() {
		DropShadow dropShadow = new DropShadow();
		dropShadow.setOffsetX(1);
		dropShadow.setOffsetY(1);
		dropShadow.setRadius(2);
		dropShadow.setColor(Color.rgb(0, 0, 0, 0.6));
		return dropShadow;
	}
}
