/*
 * Main window of the module, kept as one instance created when the class loads. show() builds the
 * stage once with EstlMenuPane as its content and reuses it on later calls. Closing from the
 * window frame asks for confirmation, and once the stage is hidden by any path the whole
 * application exits.
 */
package ext.module.estl.fx;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.scf4.fx.HfxClientUtil;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

public class EstlDesktop extends FxxAbstractDesktopPane {

	private static EstlDesktop instance = new EstlDesktop();

	EstlMenuPane menuPane;

	private EstlDesktop() {
	}

	public static EstlDesktop getInstance() throws Exception {
		return instance;
	}

	@Override
	public void exitAction() throws Exception {

		// stage.close() does not fire the close-request handler, so confirmation is asked here as
		// well; the close then fires the hidden handler, which exits.
		if (HfxClientUtil.confirmExit(stage)) {
			stage.close();
		}
	}

	public void show() throws Exception {

		// Later calls only show the existing stage again and skip init and handler setup.
		if (stage != null) {
			stage.show();
			return;
		}

		init();

		menuPane = new EstlMenuPane();
		setContentNode(menuPane);

		createStage();

		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {

			}
		});

		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {

				boolean confirm = HfxClientUtil.confirmExit(stage);
				if (confirm == false) {
					// Consuming the event cancels the close when the user declines.
					ev.consume();
				}
			}
		});

		stage.setOnHidden(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				// Hiding the stage, whether from the frame or from exitAction, ends the
				// application.
				AfbApplication.getInstance().exit();
			}
		});

		Platform.runLater(new Runnable() {
			public void run() {

			}
		});

		stage.setResizable(true);
		FxUtil.setWindowSize(stage, 600, 400, true);

		AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();
		// The title combines the application name and version from the application context.
		stage.setTitle(applicationContext.appName + " " + applicationContext.version);

		FxImageHelper.setStageIcon(stage);
		stage.show();
	}

}
