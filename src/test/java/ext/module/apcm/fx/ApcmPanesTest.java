package ext.module.apcm.fx;

import static ext.lib.fx.FxTestHelper.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import ext.lib.rmi.model.RmiUser;

import java.util.ArrayList;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/**
 * The common panes of the apcm screens (their callers lie outside the xsys program: their public
 * entries): the About window, the logged-in user and the desktop's tabs.
 */
class ApcmPanesTest {

	/** About opens its window, and its close button closes it. */
	@Test
	void aboutWindowOpensAndCloses() throws Exception {
		ApcmAboutPane aboutPane = onFx(() -> new ApcmAboutPane());
		Platform.runLater(() -> {
			try {
				aboutPane.show(null);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		Window window = null;
		for (int i = 0; i < 100 && window == null; i++) {
			Thread.sleep(100);
			window = onFx(() -> {
				for (Window shown : new ArrayList<Window>(Window.getWindows())) {
					if (shown.isShowing() && shown.getScene().getRoot() == aboutPane) {
						return shown;
					}
				}
				return null;
			});
		}
		assertNotNull(window);
		Window about = window;
		assertEquals(false, onFx(() -> {
			aboutPane.closeButton.fire();
			return about.isShowing();
		}));
	}

	/** The logged-in user's name is shown. */
	@Test
	void loggedInUserIsShown() throws Exception {
		RmiUser user = new RmiUser() {
			public int getUserId() {
				return 7;
			}

			public String getUserName() {
				return "suzuki";
			}
		};
		assertEquals("suzuki", onFx(() -> {
			ApcmUserInfoPane userInfoPane = new ApcmUserInfoPane();
			userInfoPane.setUser(user);
			return userInfoPane.userNameField.getText();
		}));
	}

	/** A screen added to the desktop gets its own titled tab beside the menu tree. */
	@Test
	void screenIsAddedAsATab() throws Exception {
		assertEquals("台帳", onFx(() -> {
			ApcmDesktopContentPane contentPane = new ApcmDesktopContentPane();
			contentPane.addTab(new Label("内容"), "台帳");
			assertEquals(2, contentPane.splitPane1.getItems().size());
			return contentPane.mainTabPane.getTabs().get(0).getText();
		}));
	}
}
