/*
 * Registers a SwgLafEventHandler that records the theme name it is told and builds the
 * look-and-feel menu with SwgLafMenu.createMenu for a new frame. It then clicks four items in
 * turn, checking after each the look and feel installed in UIManager and either the recorded name
 * or SwgLafManager's theme name. The handler is removed and the frame disposed in finally, because
 * SwgLafManager is a shared instance that would otherwise keep calling this test's handler.
 */
package ext.lib.swg.lookAndFeel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.Test;

import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgMenu;
import ext.lib.swg.lookAndFeel.general.theme.SwgRubyTheme;

/**
 * Choosing a look in the "Look and Feel" menu switches the look of the window and tells the
 * registered handlers.
 */
class SwgLafMenuTest {

	/**
	 * Finds an entry by its exact text, skipping components that are not buttons; a missing entry
	 * fails the test.
	 */
	static AbstractButton item(SwgMenu menu, String text) {
		for (Component component : menu.getMenuComponents()) {
			if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
				return (AbstractButton) component;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	@Test
	void switchesTheLookThroughTheMenu() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			SwgFrame frame = new SwgFrame();
			// A one-element array because a lambda can capture only effectively final locals; the
			// handler writes the latest theme name into it.
			String[] told = new String[1];
			SwgLafEventHandler handler = (fontSize, themeName) -> told[0] = themeName;
			SwgLafManager.getInstance().addLafEventHandler(handler);
			try {
				JMenu parentMenu = new JMenu("表示");
				SwgMenu lafMenu = new SwgLafMenu().createMenu(parentMenu, frame);

				// doClick runs the item's action at once on this thread, so the new look is
				// installed when the next line runs.
				item(lafMenu, "Metal(Ruby)").doClick();
				assertTrue(UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
				assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof SwgRubyTheme);
				assertEquals("Metal(Ruby)", told[0]);

				item(lafMenu, "Nimbus").doClick();
				assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
				// For Nimbus the manager's theme name is checked instead of the handler's record.
				assertEquals("Nimbus", SwgLafManager.getInstance().getThemeName());

				item(lafMenu, "Night").doClick();   // a NimROD theme, through the stand-in
				assertEquals("NimROD", UIManager.getLookAndFeel().getName());
				assertEquals("Night", told[0]);

				item(lafMenu, "Metal").doClick();
				assertEquals("Metal", UIManager.getLookAndFeel().getName());
				assertEquals("Metal", told[0]);
			} finally {
				SwgLafManager.getInstance().removeLafEventHandler(handler);
				frame.dispose();
			}
		});
	}
}
