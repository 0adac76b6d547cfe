/*
 * Receives the keys pressed on a SwgKeyboardPanel: pressed gets the text of the key ("0" to "9",
 * a letter, ...).
 */
package ext.lib.swg;

import java.util.EventListener;

public abstract class SwgTenkeyListener implements EventListener {

	/**
	 * キーが押された
	 */
	public abstract void pressed(String str);
}
