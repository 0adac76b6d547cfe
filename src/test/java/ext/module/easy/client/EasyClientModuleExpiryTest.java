package ext.module.easy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.appfw.common.AfbApplication;
import ext.scf5.swg.IswgSharePropertyPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A boot file whose termOfValidity is past: the easy client's start warns that the term has
 * passed and registers no setting pages.
 */
class EasyClientModuleExpiryTest {

	@TempDir
	Path root;

	@Test
	void pastTermOfValidityWarnsAndSkipsRegistration() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		File bootFile = new File(getClass().getResource("easy_expired.xml").toURI());
		System.setProperty("root", root.toString());
		try {
			AfbApplication.launch(new String[] { bootFile.getPath() });
		} finally {
			System.clearProperty("root");
		}
		int childCount = IswgSharePropertyPanel.rootTreeNode.getChildCount();

		EasyClientModule module = new EasyClientModule();
		module.getProperties().setProperty("type", "easy");
		Thread startThread = new Thread(() -> {
			try {
				module.start_L1();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		startThread.start();

		JOptionPane optionPane = null;
		for (int i = 0; i < 300 && optionPane == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					optionPane = findOptionPane((JDialog) window);
				}
			}
		}
		assertEquals("有効期限を過ぎました。", optionPane.getMessage());
		JOptionPane shown = optionPane;
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(shown).dispose());
		startThread.join(30000);

		assertEquals(childCount, IswgSharePropertyPanel.rootTreeNode.getChildCount());
	}

	static JOptionPane findOptionPane(Container container) {
		for (Component compo : container.getComponents()) {
			if (compo instanceof JOptionPane) {
				return (JOptionPane) compo;
			}
			if (compo instanceof Container) {
				JOptionPane found = findOptionPane((Container) compo);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
