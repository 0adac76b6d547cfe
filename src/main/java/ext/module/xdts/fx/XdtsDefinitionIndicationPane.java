/*
 * Dialog that builds a table definition spreadsheet for the schema objects passed to
 * setSchemaObjectList, using the word list and models of the given profile. It starts with a
 * default template, table_definition.xlsx in the template resource directory, and a timestamped
 * destination in the export directory, and both paths can be changed through file choosers. On
 * completion it loads the profile's words into a word manager and fetches an MmdModel for each
 * object name. It converts each model to an XmmdModel, fills a workbook read from the template
 * through InnerDefinitionCreator, writes that workbook to the destination path and closes. show
 * builds a new stage and blocks until it closes.
 */
package ext.module.xdts.fx;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileUtil;
import ext.base.mmd.MmdModel;
import ext.base.util.BcWords;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.datasource.util.DtsWordManagerImpl;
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
import ext.lib.poi.PoiWorkbookUtil;
import ext.libx.etc.model.EtcWord;
import ext.libx.etc.util.EtcWordUtil;
import ext.module.xdts.common.XdtsDefinitionCreator;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.module.xdts.stub.XdtsWordStub;
import ext.module.xmmd.common.XmmdUtil;
import ext.module.xmmd.model.XmmdModel;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.apache.poi.ss.usermodel.Workbook;

public class XdtsDefinitionIndicationPane extends FxDecoratePane {

	FxFlowPane centerPane = new FxFlowPane(11);

	FxButton tableSelectionButton = FxUtil.createBrowsButton(null);

	XdtsProfile profile;

	/**
	 * The text in this field is the only record of the template path; both the chooser and
	 * completion read it.
	 */
	FxTextField templeteFilePathField = new FxTextField();
	FxButton templeteFileChooseButton = FxUtil.createBrowsButton(null);
	FxTextField destFilePathField = new FxTextField();
	FxButton destFileChooseButton = FxUtil.createBrowsButton(null);

	FileChooser fileChooser = new FileChooser();

	/**
	 * Must be set through setSchemaObjectList before Completion is pressed, because completion
	 * turns it into the list of names.
	 */
	List<XdtsSchemaObject> schemaObjectList;

	Button completionButton;
	Button cancelButton;

	/**
	 * Null until show runs; the file choosers use it as their owner, and close() dereferences it.
	 */
	Stage stage;

	public XdtsDefinitionIndicationPane(XdtsProfile profile) throws Exception {

		this.profile = profile;

		setComponent();
	}

	protected void setComponent() throws Exception {

		completionButton = createButton(BcWords.getInstance().completion);
		cancelButton = createButton(BcWords.getInstance().close);

		templeteFilePathField.setPrefColumnCount(80);
		templeteFileChooseButton.setOnAction(this.actionEventHandler);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel("テンプレート"), templeteFilePathField, templeteFileChooseButton);
		centerPane.addNodeUnit(nodeUnit);

		destFilePathField.setPrefColumnCount(80);
		destFileChooseButton.setOnAction(this.actionEventHandler);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().destination), destFilePathField,
				destFileChooseButton);
		centerPane.addNodeUnit(nodeUnit);

		setCenter(centerPane);

		// Both default locations are resolved from ${ROOT} paths through AfbApplication.toReal.
		File tempateDir = new File(AfbApplication.getInstance().toReal("${ROOT}resource/template/"));

		File templeteFile = new File(tempateDir, "table_definition.xlsx");

		templeteFilePathField.setText(templeteFile.getPath());

		File destDir = new File(AfbApplication.getInstance().toReal("${ROOT}export/"));

		// The default name is table_definition_ followed by the text from
		// BcFileUtil.createYyyyMMddHHmmss and then .xlsx.
		String destFileName = new StringBuilder("table_definition_").append(BcFileUtil.createYyyyMMddHHmmss())
				.append(".xlsx").toString();
		File destFile = new File(destDir, destFileName);
		destFilePathField.setText(destFile.getPath());

		FxUtil.defaultInitialize(this);
	}

	public void setSchemaObjectList(List<XdtsSchemaObject> schemaObjectList) throws Exception {

		this.schemaObjectList = schemaObjectList;
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == templeteFileChooseButton) {

			// The chooser is initialised from the path currently in the field.
			FxUtil.initFileChooser(fileChooser, templeteFilePathField.getText());

			File chosenFile = fileChooser.showOpenDialog(stage);

			// A null file means the dialog was cancelled, so the existing path is kept.
			if (chosenFile != null) {
				templeteFilePathField.setText(chosenFile.getPath());
			}
		} else if (ev.getSource() == destFileChooseButton) {

			FxUtil.initFileChooser(fileChooser, destFilePathField.getText());

			File chosenFile = fileChooser.showSaveDialog(stage);
			if (chosenFile != null) {
				destFilePathField.setText(chosenFile.getPath());
			}
		} else if (ev.getSource() == completionButton) {

			// The word list is keyed by the profile's data id and loaded into a new manager on
			// every completion.
			List<EtcWord> wordList = XdtsWordStub.getInstance().getWordList(profile.getDataId());

			DtsWordManager wordManager = new DtsWordManagerImpl();

			EtcWordUtil.setWordCollection(wordManager, wordList);

			// Names keep the order of schemaObjectList, and that order carries through to xmmdList
			// and to the generated workbook.
			List<String> objectNameList = XdtsUtil.toNameList(schemaObjectList);
			Map<String, MmdModel> mmdMap = XdtsSchemaStub.getInstance().getMmdModelMap(profile.getDataId(),
					objectNameList);

			List<XmmdModel> xmmdList = new ArrayList<>();

			for (int i = 0; i < objectNameList.size(); i++) {
				String objectName = objectNameList.get(i);
				// If the stub returns no entry for a name, get yields null, and that null is
				// passed to toXmmdModel as is.
				MmdModel mmdModel = mmdMap.get(objectName);

				XmmdModel xmmdModel = XmmdUtil.toXmmdModel(mmdModel);
				xmmdList.add(xmmdModel);
			}

			File templateFile = new File(templeteFilePathField.getText());

			// The workbook is built from the template's contents; the template file itself is
			// never written, because the result goes to destFile.
			Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(new FileInputStream(templateFile));

			InnerDefinitionCreator definitionCreator = new InnerDefinitionCreator();

			definitionCreator.createDefinition(xmmdList, wordManager, ssWorkbook);

			File destFile = new File(destFilePathField.getText());
			PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);

			// An exception thrown by any earlier step skips this call, so the dialog stays open
			// after a failure.
			close();
		} else if (ev.getSource() == cancelButton) {
			close();
		}
	}

	public void close() throws Exception {
		stage.close();
	}

	public void show(Window ownerWindow) throws Exception {

		// A new stage on every call means initModality and initOwner always run on a stage that
		// has not been shown, which JavaFX requires.
		stage = new FxStage();

		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {

			}
		});
		// Runs whenever the stage is hidden, including through its window controls. Exceptions
		// from close are passed to handleException because an event handler cannot throw checked
		// exceptions.
		stage.setOnHidden(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {

				try {
					close();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(800);
		stage.setHeight(400);
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().cretaeDefinition);

		stage.getIcons().add(FxImageHelper.getImage("document_64x64.png"));

		// Blocks until the stage is hidden, whether by Completion, Close or the window controls.
		stage.showAndWait();
	}

	/**
	 * Adds nothing to XdtsDefinitionCreator; createDefinition runs with the inherited behaviour.
	 */
	class InnerDefinitionCreator extends XdtsDefinitionCreator {

		public InnerDefinitionCreator() throws Exception {

		}
	}
}
