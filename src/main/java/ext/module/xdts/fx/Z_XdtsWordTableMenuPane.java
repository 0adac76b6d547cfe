/*
 * Desktop window for a profile's word table. The top area holds a read-only datasource pane and
 * export, import, init and add-row buttons, and the center shows the word table pane. show2 keeps
 * one window per profile data id through BcInstanceManager and brings an existing one to the
 * front. show must run init, setContents and createStage in that order before it wires the stage
 * handlers and shows the stage. close closes the stage and removes the registry entry, so a later
 * show2 opens a new window.
 */
package ext.module.xdts.fx;

import ext.base.table.BcTableUtil;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class Z_XdtsWordTableMenuPane extends FxxAbstractDesktopPane {
	FxBorderPane borderPane1 = new FxBorderPane();
	
	XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane(31);

	FxFlowPane controlPane = new FxFlowPane(21);
	
	FxButton wordExportButton = new FxButton();
	FxButton wordImportButton = new FxButton();
	FxButton intWordButton = new FxButton();
	FxButton addRowtButton = new FxButton(BcWords.getInstance().addRow);
	
	/**
	 * Held as a field so actionPerformed can match the event source by identity.
	 */
	MenuItem closeMenuItem = new MenuItem(BcWords.getInstance().close);
	
	public Z_XdtsWordTableMenuPane() throws Exception {
	}
	
	@Override
	protected MenuBar createMenuBar() throws Exception {
		MenuBar menuBar = new MenuBar();
		
		Menu fileMenu = createFileMenu();
		if (fileMenu != null) {
			menuBar.getMenus().add(fileMenu);
		}
		
		menuBar.setMinWidth(400);

		return menuBar;
	}
	
	@Override
	protected Menu createFileMenu() throws Exception {
		Menu menu = new Menu(BcWords.getInstance().file);
		
		menu.getItems().add(closeMenuItem);
		closeMenuItem.setOnAction(actionEventHandler);
		return menu;
	}
	
	XdtsWordTablePane wordTablePane = new XdtsWordTablePane();

	/**
	 * Called from show before createStage, so it only builds nodes and must not touch the stage.
	 */
	protected void setContents() throws Exception {
		datasourcePane.setPrefSize(840, 80);
		FxUtil.setEditable(datasourcePane, false);
		
		borderPane1.setLeft(datasourcePane);
		
		wordExportButton.setOnAction(actionEventHandler);
		wordExportButton.setGraphic(FxImageHelper.createImageView_icon("z_export16.gif"));
		wordExportButton.setTooltip(new Tooltip(XdtsWords.getInstance().TOOL_TIP_exportWordXml));
		FxNodeUnit nodeUnit = new FxNodeUnit(null, wordExportButton);
		controlPane.addNodeUnit(nodeUnit);
		// The same controlPane is set as the center again after each button; the buttons appear in
		// the order export, import, init, add-row.
		borderPane1.setCenter(controlPane);
		
		wordImportButton.setOnAction(actionEventHandler);
		wordImportButton.setGraphic(FxImageHelper.createImageView_icon("z_import16.gif"));
		wordImportButton.setTooltip(new Tooltip(XdtsWords.getInstance().TOOL_TIP_importWordXml));
		nodeUnit = new FxNodeUnit(null, wordImportButton);
		controlPane.addNodeUnit(nodeUnit);
		borderPane1.setCenter(controlPane);

		intWordButton.setOnAction(actionEventHandler);
		intWordButton.setGraphic(FxImageHelper.createImageView_icon("z_delete16.gif"));
		nodeUnit = new FxNodeUnit(null, intWordButton);
		controlPane.addNodeUnit(nodeUnit);
		borderPane1.setCenter(controlPane);

		addRowtButton.setOnAction(actionEventHandler);
		addRowtButton.setGraphic(FxImageHelper.createImageView_icon("z_add16.gif"));
		nodeUnit = new FxNodeUnit(null, addRowtButton);
		controlPane.addNodeUnit(nodeUnit);
		borderPane1.setCenter(controlPane);
		
		setTop(borderPane1);

		setCenter(wordTablePane);
		
		FxUtil.defaultInitialize(this);
	}

	XdtsProfile profile;

	protected void setProfile(XdtsProfile profile) throws Exception {
		this.profile = profile;
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == this.closeMenuItem) {
			closeAction(ev);

		} else if (ev.getSource() == this.wordExportButton) {
			// The import pane is built with 1 for the export button and 2 for the import button,
			// and both get the current profile.
			Z_XdtsWordXmlImportPane wordXmlImportPane = new Z_XdtsWordXmlImportPane(1);
			wordXmlImportPane.show(profile, null);

		} else if (ev.getSource() == this.wordImportButton) {
			Z_XdtsWordXmlImportPane wordXmlImportPane = new Z_XdtsWordXmlImportPane(2);
			wordXmlImportPane.show(profile, null);

		} else if (ev.getSource() == this.intWordButton) {

		} else if (ev.getSource() == this.addRowtButton) {
			// Appends one row to the table model behind the word table pane.
			BcTableUtil.addRow(wordTablePane.swgTableModel, 1);
		}
	}

	protected void closeAction(ActionEvent ev) throws Exception {
		this.close();
	}

	public void close() throws Exception {
		this.stage.close();
		// profile must already be set, as show does, because its data id keys the registry entry
		// removed here.
		BcInstanceManager.getInstance().remove(getClass(), profile.getDataId());
	}

	protected void show(XdtsProfile profile, Window ownerWindow) throws Exception {
		setProfile(profile);

		init();
		setContents();
		createStage();

		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});

		// When the stage is hidden, close runs, so the registry entry is removed however the
		// window goes away.
		stage.setOnHidden(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				ev.consume();

				try {
					close();
				} catch (Exception ex) {
					// The handler cannot throw checked exceptions, so a failure goes to
					// handleException.
					handleException(ex);
				}
			}
		});
		stage.setResizable(true);

		// The title is the logical name table label, a colon, and the profile name.
		stage.setTitle(XdtsWords.getInstance().logicalNameTable + ":" + profile.name);

		Image image = FxImageHelper.getImage("dictionary_64x64.png");
		stage.getIcons().add(image);

		FxUtil.setWindowCascade(stage, ownerWindow, 0.7f);
		stage.show();
	}
	
	public static void show2(XdtsProfile profile, Window ownerWindow) throws Exception {
		// The registry lookup uses the class and profile data id, so a second call for the same
		// profile reuses the open window.
		Z_XdtsWordTableMenuPane wordTableMenuPane = (Z_XdtsWordTableMenuPane) BcInstanceManager.getInstance().get(Z_XdtsWordTableMenuPane.class, profile.getDataId());

		if (wordTableMenuPane != null) {
			wordTableMenuPane.stage.toFront();
		} else {
			wordTableMenuPane = new Z_XdtsWordTableMenuPane();
			BcInstanceManager.getInstance().put(profile.getDataId(), wordTableMenuPane);
			wordTableMenuPane.show(profile, ownerWindow);
		}
	}
}
