/*
 * showConfirmDialog blocks until answered, so it is called on a pool thread through supplyAsync.
 * Checked exceptions are wrapped because a Supplier cannot throw them. Meanwhile the test thread
 * polls every 100 ms, for up to 20 s, on the JavaFX thread for a showing window whose scene root
 * is a DialogPane. It fires the requested button there and then collects the answer.
 */
package ext.lib.fx.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.fx.FxPlatform;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/**
 * showConfirmDialog blocks its caller until the user answers and gives JOptionPane's code for the
 * pressed button: 0 for OK, 2 for Cancel.
 */
class FxOptionPaneTest {

	@Test
	void confirmDialogAnswersWithPressedButton() throws Exception {
		assertEquals(FxOptionPane.OK_OPTION, answer(ButtonType.OK));
		assertEquals(FxOptionPane.CANCEL_OPTION, answer(ButtonType.CANCEL));
	}

	private int answer(ButtonType buttonToPress) throws Exception {
		CompletableFuture<Integer> answer = CompletableFuture.supplyAsync(() -> {
			try {
				return FxOptionPane.showConfirmDialog("削除しますか？", "確認", FxOptionPane.QUESTION_MESSAGE);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});

		// Wait until the dialog is showing, then press the button on the JavaFX thread.
		long deadline = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < deadline) {
			// A fresh latch and flag for each poll; the flag is set on the JavaFX thread and read
			// only after await.
			CountDownLatch checked = new CountDownLatch(1);
			boolean[] pressed = new boolean[1];
			FxPlatform.runLater(() -> {
				for (Window window : Window.getWindows()) {
					if (window.isShowing() && window.getScene() != null && window.getScene().getRoot() instanceof DialogPane) {
						DialogPane dialogPane = (DialogPane) window.getScene().getRoot();
						((Button) dialogPane.lookupButton(buttonToPress)).fire();
						pressed[0] = true;
					}
				}
				checked.countDown();
			});
			// The await result is ignored: if it times out, pressed stays false and the loop
			// simply polls again.
			checked.await(5, TimeUnit.SECONDS);
			if (pressed[0]) {
				// Once the button is pressed, the blocked call has up to 10 s to return its code.
				return answer.get(10, TimeUnit.SECONDS);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("dialog did not appear");
	}
}
