/*
 * Builds and shows the application's main desktop window as one shared instance. init places a
 * horizontal split pane holding the menu pane as the content, and createUserMenu lets that menu
 * pane fill the menu bar. show builds the stage on its first call and afterwards only brings it
 * forward. Closing the window asks for confirmation, and once the stage is hidden the whole
 * application exits.
 */
package ext.module.xsys.fx;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.xsys.common.XsysConstants;
import ext.scf4.fx.HfxClientUtil;
import ext.scf6.fx.JfxAboutPane;

import java.io.InputStream;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.MenuBar;
import javafx.scene.control.SplitPane;
import javafx.scene.image.Image;
import javafx.stage.WindowEvent;

public class XsysDesktop extends FxxAbstractDesktopPane {

	/**
	 * Created eagerly when the class loads; getInstance never builds another.
	 */
	private static XsysDesktop instance = new XsysDesktop();

	SplitPane splitPane = new SplitPane();
	XsysMenuPane menuPane1;

	private XsysDesktop() {

	}

	public static XsysDesktop getInstance() throws Exception {
		return instance;
	}

	@Override
	protected void init() throws Exception {
		// menuPane1 and the content node are assigned before super.init is called, so the
		// superclass init finds them already in place.
		this.menuPane1 = new XsysMenuPane();
		splitPane.setOrientation(Orientation.HORIZONTAL);
		splitPane.getItems().addAll(new Node[] { menuPane1 });
		setContentNode(splitPane);
		super.init();
	}

	@Override
	public void aboutAction() throws Exception {
		Image image;
		try (InputStream in = XsysConstants.class
				.getResourceAsStream("resource/rydeen_400x260.png")) {
			image = new Image(in);
		}
		JfxAboutPane aboutPane = new JfxAboutPane();
		aboutPane.imageView.setImage(image);
		aboutPane.show(stage);
	}

	@Override
	protected void createUserMenu(MenuBar menuBar) throws Exception {
		this.menuPane1.setMenu(menuBar);

	}

	@Override
	public void exitAction() throws Exception {
		// Uses the same confirmation as the window's close box; closing the stage then fires the
		// onHidden handler, which exits the application.
		if (HfxClientUtil.confirmExit(this.stage)) {
			this.stage.close();
		}
	}

	public void show() throws Exception {
		// A non-null stage means show has already run once, so later calls only raise the existing
		// window instead of building it again.
		if (stage != null) {
			stage.show();
			stage.toFront();
			return;
		}
		init();
		createStage();

		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {

			}
		});

		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				// Consuming the request keeps the window open when the user declines to exit.
				if (!HfxClientUtil.confirmExit(XsysDesktop.this.stage)) {
					ev.consume();
				}
			}
		});

		stage.setOnHidden(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				// Hiding the main stage, through exitAction or an accepted close request, ends the
				// whole application.
				AfbApplication.getInstance().exit();
			}
		});

		stage.iconifiedProperty().addListener(
				new ChangeListener<Boolean>() {
					@Override
					public void changed(
							ObservableValue<? extends Boolean> prop,
							Boolean oldValue, Boolean newValue) {

					}
				});

		final ReadOnlyBooleanProperty fullScreenProperty = stage
				.fullScreenProperty();
		fullScreenProperty.addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(
					ObservableValue<? extends Boolean> observable,
					Boolean oldValue, Boolean isFullScreen) {
				if (isFullScreen) {

				} else {

				}
			}
		});

		// divider positions can only be applied once the stage is laid out
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				splitPane.setDividerPositions(new double[] { 0.18f, 0.82f });
			}
		});

		stage.setResizable(true);

		AfbApplicationContext applicationContext = AfbApplication
				.getInstance().getApplicationContext();
		stage.setTitle(applicationContext.appName);

		FxImageHelper.setStageIcon(stage);
		FxUtil.setWindowCenter(stage, 0.8f);
		stage.show();
	}

	public static void show2() throws Exception {
		// Static shortcut that shows the shared instance.
		getInstance().show();
	}
}
