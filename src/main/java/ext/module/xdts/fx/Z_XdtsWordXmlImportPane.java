/*
 * A dialog pane that exports or imports an XML file, depending on the mode passed to the
 * constructor. The constructor picks the window title from the mode and builds the path field,
 * browse button and the completion and close buttons. show stores the profile, builds the stage
 * and blocks until the window closes. Clicks reach actionPerformed: browse opens a save or open
 * chooser, completion runs exportAction or importAction, and close shuts the stage. show must run
 * before any action, because stage and profile are set only there.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.common.XdtsWordXmlCreator;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.rmo.XdtsWordRMO;
import ext.module.xdts.stub.XdtsWordStub;
import ext.scf.client.ScfClientContainer;

import java.io.File;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class Z_XdtsWordXmlImportPane
	extends FxDecoratePane
{
	FxFlowPane centerPane = new FxFlowPane(11);
	FxTextField filePathField = new FxTextField();
	FxButton fileChooseButton
		= FxUtil.createBrowsButton(null);
	FileChooser fileChooser = new FileChooser();
	
	Button completionButton;
	Button cancelButton;
	
	XdtsProfile profile;
	
	/**
	 * Mode values; any other value leaves title null and makes the completion button do nothing.
	 */
	static final int MODE_export = 1;
	static final int MODE_import = 2;
	int mode;
	
	String title;
	
	Stage stage;
	
	
	
	public Z_XdtsWordXmlImportPane(int mode)
		throws Exception {

		super();
		this.mode = mode;
		
		// An unknown mode matches neither case, so title stays null.
		switch(this.mode) {
			case MODE_export:
				title = XdtsWords.getInstance().exportLogicalNameXml;
			break;
			
			case MODE_import:
				title = XdtsWords.getInstance().importLogicalNameXml;
			break;
		}
		
		setComponent();
	}

	
	
	protected void setComponent()
		throws Exception {
		
		
		completionButton 
			= createButton(BcWords.getInstance().completion);
		
		cancelButton 
			= createButton(BcWords.getInstance().close);
	
		filePathField.setPrefColumnCount(80);
		// The browse button goes through the shared action handler, so its clicks arrive in
		// actionPerformed.
		fileChooseButton.setOnAction(this.actionEventHandler);
		FxNodeUnit nodeUnit = new FxNodeUnit(
			new FxLabel("XML"), filePathField, fileChooseButton);
		centerPane.addNodeUnit(nodeUnit);
		setCenter(centerPane);
		
	
		FxUtil.defaultInitialize(this);
	}
	
	
	@Override
	protected void actionPerformed(ActionEvent ev)
		throws Exception {
		
		// The superclass handling runs first, before the source of the event is checked.
		super.actionPerformed(ev);
		
		if (ev.getSource() == fileChooseButton) {
			
			// The chooser is given the current field text before each dialog opens.
			FxUtil.initFileChooser(
				fileChooser, filePathField.getText());
			File file = null;
			// Export asks for a file to save to, while import asks for an existing file to open.
			if(mode == MODE_export)
				file =	fileChooser.showSaveDialog(stage);	
			else
				file =	fileChooser.showOpenDialog(stage);
			
			// A cancelled dialog returns null, so the field keeps its previous text.
			if(file != null)
				filePathField.setText(file.getPath());
		}
		
		else if (ev.getSource() == completionButton) {
			
			switch(mode) {
				case MODE_export:
					exportAction();
				break;
				
				case MODE_import:
					importAction();
				break;
			}
		}
		else if (ev.getSource() == cancelButton) {
			close();
		}
	}
	
	
	protected void exportAction()
		throws Exception {
		
		// The profile's words are written to the path as it appears in the field.
		File destFile = new File(filePathField.getText());
		List<EtcWord> wordList = XdtsWordStub.getInstance().getWordList(profile.getDataId());
		new XdtsWordXmlCreator().createXml(wordList, destFile);
		close();
	}
	
	
	protected void importAction()
			throws Exception {
		
		// The path is taken exactly as it appears in the field, whether it was typed or chosen.
		File targetFile = new File(filePathField.getText());
				
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsWordRMO.class.getName());
		rmiReq.setMethodName("wordXmlImport");
		// The remote method receives the profile's data id first and the file second, so this
		// order must match its parameters.
		rmiReq.addData(profile.getDataId());
		rmiReq.addData(targetFile);

		// close runs only if invoke returns normally, so a failed import throws and leaves the
		// dialog open.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		close();
	}
	
	
	
	public void close()
		throws Exception {
		
		// stage is null until show has been called.
		stage.close();
	}
	
	
	public void show(XdtsProfile profile, Window ownerWindow) 
		throws Exception {
		
		this.profile = profile;
		
		stage = new FxStage();
		// With a null owner the stage gets no owner and no modality.
		if(ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		
		stage.setOnShown(new EventHandler<WindowEvent>() {
			
			@Override
			public void handle(WindowEvent ev) {
			}
		});

		// Closing the window also calls close. That call can't throw out of a handler, so any
		// exception is passed to handleException.
		stage.setOnHidden(new EventHandler<WindowEvent>() {
			
			@Override
			public void handle(WindowEvent ev) {

				try {
					close();
				}
				catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(800);
		stage.setHeight(400);
		stage.setResizable(true);
		stage.setTitle(title);
		stage.getIcons().add(FxImageHelper.getImage("z_import16.gif"));
		// showAndWait blocks the caller until the stage is hidden.
		stage.showAndWait();
	}
}
