/*
 * Builds a "Look and Feel" submenu of radio items, one for each built-in, NimROD and Metal theme
 * name. All items share one ButtonGroup, so only one can be checked. Selecting an item passes its
 * text to SwgLafManager.setTheme for the stored root component, falling back to the default theme
 * on failure. In development builds a TEST item opens a file chooser and applies a chosen NimROD
 * theme file directly.
 */
package ext.lib.swg.lookAndFeel;

import ext.base.core.BcConstants;
import ext.base.log.BcLogUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.lib.swg.SwgMenu;
import ext.lib.swg.SwgMenuItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

public class SwgLafMenu {

	//*********************************************
	//Field
	//*********************************************
	//initial directory for the TEST theme file chooser
	File themaDir = new File(
			"C:/ext_develop/ews_ext_g31/2221_swing/src/com/nilo/plaf/nimrod/theme/");
	/**
	 * Shared by every radio item. Only SELECTED is handled, so the DESELECTED event fired for the
	 * previously checked item does not apply a theme a second time.
	 */
	protected ItemListener itemListener = new ItemListener() {
		@Override
		public void itemStateChanged(final ItemEvent ev) {
			if (ev.getStateChange() == ItemEvent.SELECTED) {
				try {
					itemSelected(ev);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		}
	};
	protected ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Set by createMenu and read by both listeners, so createMenu must be called before any item
	 * can act.
	 */
	protected Component rootComp;
	SwgMenuItem testMenu = new SwgMenuItem("TEST");

	//*********************************************
	//Method
	//*********************************************
	public SwgMenu createMenu(final JMenu parentMenu, final Component rootComp) {

		this.rootComp = rootComp;
		SwgMenu lookAndFeelMenu = new SwgMenu("Look and Feel");
		parentMenu.add(lookAndFeelMenu);

		JRadioButtonMenuItem menuItem = null;
		final int osType = BcRuntimeUtil.getOsType();

		String themeName;
		for (int i = 0; i < SwgLafConstants.themeNames.length; i++) {
			themeName = SwgLafConstants.themeNames[i];
			menuItem = new JRadioButtonMenuItem(themeName);
			menuItem.addItemListener(itemListener);
			buttonGroup.add(menuItem);
			lookAndFeelMenu.add(menuItem);

			if (themeName.equals("GTK")) {
				// This entry stays enabled only when getOsType returns the code checked here;
				// entries with no such check are always enabled.
				menuItem.setEnabled(osType == 11);
			}

			if (themeName.equals("Macintosh")) {
				menuItem
						.setEnabled(osType == 21);
			}

			if (themeName.equals("Windows")) {
				menuItem
						.setEnabled(osType == 31);
			}

		}

		//themeTypes
		lookAndFeelMenu.addSeparator();
		for (int i = 0; i < SwgLafNimrodUtil.themeNames.length; i++) {
			menuItem = new JRadioButtonMenuItem(SwgLafNimrodUtil.themeNames[i]);
			menuItem.addItemListener(itemListener);
			buttonGroup.add(menuItem);
			lookAndFeelMenu.add(menuItem);
		}

		//themeTypes
		lookAndFeelMenu.addSeparator();
		for (int i = 0; i < SwgLafConstants.metalThemeNames.length; i++) {
			themeName = SwgLafConstants.metalThemeNames[i];
			menuItem = new JRadioButtonMenuItem(themeName);
			menuItem.addItemListener(itemListener);
			buttonGroup.add(menuItem);
			lookAndFeelMenu.add(menuItem);
		}

		// Only testMenu, wired to actionListener, is added to the menu; it is a plain item and not
		// part of the radio group.
		if (BcConstants.DEVELOPMENT) {
			menuItem = new JRadioButtonMenuItem("TEST");
			menuItem.addItemListener(itemListener);
			buttonGroup.add(menuItem);
			testMenu.addActionListener(actionListener);
			lookAndFeelMenu.add(testMenu);
		}
		return lookAndFeelMenu;
	}

	protected void itemSelected(final ItemEvent ev) throws Exception {

		// The item's label is used as the theme name, so menu texts must match the names setTheme
		// recognises.
		AbstractButton button = (AbstractButton) ev.getSource();
		try {
			String themeName = button.getText();
			SwgLafManager.getInstance().setTheme(rootComp, themeName);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			// If the default theme also fails, that exception propagates to itemListener, which
			// logs it.
			String themeName = SwgLafUtil.getDefaultThemeName();
			SwgLafManager.getInstance().setTheme(rootComp, themeName);
		}
	}

	public final ActionListener actionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				actionEvent(ev);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	};

	protected void actionEvent(ActionEvent ev) throws Exception {

		// Only events from the TEST item are handled; any other source is ignored.
		if (ev.getSource().hashCode() == testMenu.hashCode()) {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setCurrentDirectory(themaDir);
			switch (fileChooser.showDialog(rootComp,
					"選択")) {
			case JFileChooser.APPROVE_OPTION:
				File file = fileChooser.getSelectedFile();
				FileInputStream io = new FileInputStream(file);

				// This bypasses SwgLafManager, so handlers are not notified, the stored theme name
				// stays as it was, and the ".font" defaults are not reapplied.
				try {
					SwgLafNimrodUtil.setTheme(io);
				} finally {
					io.close();
				}
				SwingUtilities.updateComponentTreeUI(rootComp);
				break;
			default:
				break;
			}
		}
	}
}
