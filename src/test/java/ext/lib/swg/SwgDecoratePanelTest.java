package ext.lib.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * SwgOptionPane's confirmation is a SwgDecoratePanel (SwgOptionWorkPanel) shown as a modal
 * dialog: the OK and cancel buttons of the decorate panel close it and decide what the caller
 * gets back once the modal dialog returns.
 */
class SwgDecoratePanelTest {

	static int confirmAndPress(boolean ok) throws Exception {
		CompletableFuture<Integer> result = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> result.complete(
				SwgOptionPane.showConfirmDialog(null, "続けますか。", "確認", JOptionPane.YES_NO_OPTION)));
		SwgDecoratePanel panel = null;
		long end = System.currentTimeMillis() + 15000;
		while (panel == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					Component content = ((JDialog) window).getContentPane().getComponent(0);
					if (content instanceof SwgDecoratePanel) {
						panel = (SwgDecoratePanel) content;
					}
				}
			}
		}
		assertNotNull(panel, "the dialog did not open");
		assertNotNull(((SwgOptionWorkPanel) panel).image, "the question picture (question_64x64.png)");
		JButton button = ok ? panel.okButton : panel.cancelButton;
		SwingUtilities.invokeAndWait(button::doClick);
		return result.get(10, TimeUnit.SECONDS);
	}

	@Test
	void okAndCancelDecideTheDialogsResult() throws Exception {
		assertEquals(JOptionPane.OK_OPTION, confirmAndPress(true));
		assertEquals(JOptionPane.NO_OPTION, confirmAndPress(false));
		// the pictures of the message dialogs (error, information, warning _64x64.png)
		for (int messageType : new int[] { JOptionPane.ERROR_MESSAGE, JOptionPane.INFORMATION_MESSAGE, JOptionPane.WARNING_MESSAGE }) {
			assertNotNull(SwgOptionPane.getImageIcon(messageType), "picture of message type " + messageType);
		}
	}
}
