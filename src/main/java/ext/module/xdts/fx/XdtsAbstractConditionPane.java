/*
 * Base form for process conditions that subclasses build by calling the set… methods they need.
 * Each call adds one labeled row to centerPane, so the calling order is the on-screen order. Each
 * path row starts from a value stored in the xdts_property group, or from a default under the
 * user's home directory. storeCondition copies every widget into an XdtsProcessCondition and
 * writes the non-empty paths back under the same keys, so the next pane opens with the last paths
 * used. actionPerformed serves the browse buttons and keeps the commit-mode box enabled only while
 * queries are executed.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.context.SqlContextFactory;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.scf5.stub.ScfPropertyStub;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

class XdtsAbstractConditionPane extends FxBorderPane{
	FxFlowPane centerPane = new FxFlowPane(11);

	FxTextField destFilePathField = new FxTextField();
	FxButton destFileChooseButton = FxUtil.createBrowsButton(null);
	FxTextField destDirPathField = new FxTextField();
	FxButton destDirChooseButton = FxUtil.createBrowsButton(null);
	FxTextField errorFilePathField = new FxTextField();
	FxButton errorFileChooseButton = FxUtil.createBrowsButton(null);
	/**
	 * One FileChooser is shared by the destination-file and error-file rows; it is reinitialized
	 * from the relevant field before each use.
	 */
	FileChooser fileChooser = new FileChooser();
	DirectoryChooser directoryChooser = new DirectoryChooser();
	
	FxCheckBox executeQueryCheckBox = new FxCheckBox("ABC");
	FxCheckBox ignoreExceptionCheckBox = new FxCheckBox();
	XdtsCommitModeComboBox commitModeComboBox = new XdtsCommitModeComboBox();
	
	FxTextArea conditionTextArea = new FxTextArea();
	
	XdtsProductComboBox productComboBox = new XdtsProductComboBox();
	FxTextField newTableNameField = new FxTextField("${tableName}");
	
	/**
	 * Owner window for the file and directory dialogs.
	 */
	Stage stage;
	
	public XdtsAbstractConditionPane(Stage stage) throws Exception{
		this.stage = stage;
		
		setCenter(centerPane);
		// The handler is registered here, not in setSqlCommitExecute, so the checkbox is wired
		// even if that row is never added. It starts checked, which matches the commit-mode box
		// starting enabled.
		executeQueryCheckBox.setOnAction(actionEventHandler);
		executeQueryCheckBox.setSelected(true);
	}
	

	
	protected void setDestFile() throws Exception{
		destFilePathField.setPrefColumnCount(60);
		destFileChooseButton.setOnAction(actionEventHandler);
		
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().sqlDestination), destFilePathField, destFileChooseButton);
		centerPane.addNodeUnit(nodeUnit);
		
		// Key 1011 holds the SQL destination file; storeCondition writes to the same key.
		String propVal = ScfPropertyStub.getInstance().getProperty("xdts_property", 1011);
		File destFile = null;
		// A null or empty stored value falls back to a fixed file name in the user's home
		// directory.
		if(BcStringUtil.isEmpty(propVal)){
			destFile = new File(System.getProperty("user.home"), "rydeen_sql.txt");
		}else{
			destFile = new File(propVal);
		}
		destFilePathField.setText(destFile.getPath());
	}
	
	protected void setDestDir() throws Exception{
		destDirPathField.setPrefColumnCount(60);
		destDirChooseButton.setOnAction(actionEventHandler);
		
		// The directory row reuses the SQL destination label, and its stored path lives under key
		// 1012.
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().sqlDestination), destDirPathField, destDirChooseButton);
		centerPane.addNodeUnit(nodeUnit);
		
		String propVal = ScfPropertyStub.getInstance().getProperty("xdts_property", 1012);
		File destFile = null;
		if(BcStringUtil.isEmpty(propVal)){
			// With nothing stored, the default is the home directory itself rather than a file
			// inside it.
			destFile = new File(System.getProperty("user.home"));
		}else{
			destFile = new File(propVal);
		}
		destDirPathField.setText(destFile.getPath());
	}
	
	protected void setErrorFile() throws Exception{
		errorFilePathField.setPrefColumnCount(60);
		errorFileChooseButton.setOnAction(actionEventHandler);
		
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().exceptionDestination), errorFilePathField, errorFileChooseButton);
		centerPane.addNodeUnit(nodeUnit);
		
		// Key 1031 holds the exception output file and falls back to a file in the home directory,
		// the same way as the SQL destination.
		String propVal = ScfPropertyStub.getInstance().getProperty("xdts_property", 1031);
		File destFile = null;
		if(BcStringUtil.isEmpty(propVal)){
			destFile = new File(System.getProperty("user.home"), "rydeen_error.txt");
		}else{
			destFile = new File(propVal);
		}
		errorFilePathField.setText(destFile.getPath());	
	}
	
	protected void setSqlCommitExecute() throws Exception{

		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().executeSql), executeQueryCheckBox);
		centerPane.addNodeUnit(nodeUnit);
	}
	
	protected void setCommitMode() throws Exception{
		// Preselects the first commit mode so getCommitMode has a selection to read in
		// storeCondition.
		commitModeComboBox.getSelectionModel().select(0);
		
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().commitMode), commitModeComboBox);
		centerPane.addNodeUnit(nodeUnit);		
		
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().ignoreSqlException), ignoreExceptionCheckBox);
		centerPane.addNodeUnit(nodeUnit);
	}
	
	protected void setTargetProdct() throws Exception{
		productComboBox.getSelectionModel().select(0);
		
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().targetProduct), productComboBox);
		centerPane.addNodeUnit(nodeUnit);			
	}
	
	/**
	 * Reads every field whether or not its row was added to the layout; fields never shown keep
	 * their initial text, for example the newTableName template "${tableName}".
	 */
	protected void storeCondition(XdtsProcessCondition processCondition) throws Exception{
		
		processCondition.destFilePath = destFilePathField.getText();
		processCondition.destDirPath = destDirPathField.getText();
		processCondition.errorFilePath = errorFilePathField.getText();
		
		processCondition.executeQuery = executeQueryCheckBox.isSelected();
		processCondition.commitMode = commitModeComboBox.getCommitMode();
		processCondition.iqnoreException = ignoreExceptionCheckBox.isSelected();
		
		processCondition.query = conditionTextArea.getText();
		
		SqlContextFactory.DatabaseProduct databaseProduct = productComboBox.getDatabaseProduct();
		// Only the product id is kept in the condition, not the product object.
		processCondition.targetSqlContextId = databaseProduct.productId;
		processCondition.newTableName = newTableNameField.getText();
		
		// Empty paths are not saved, so clearing a field leaves the earlier stored path in place,
		// and that path reappears the next time the pane is built.
		if(!BcStringUtil.isEmpty(destFilePathField.getText())){
			ScfPropertyStub.getInstance().putProperty("xdts_property", 1011, destFilePathField.getText());
		}
		if(!BcStringUtil.isEmpty(destDirPathField.getText())){
			ScfPropertyStub.getInstance().putProperty("xdts_property", 1012, destDirPathField.getText());
		}
		if(!BcStringUtil.isEmpty(errorFilePathField.getText())){
			ScfPropertyStub.getInstance().putProperty("xdts_property", 1031, errorFilePathField.getText());
		}
	}

	
	//################################################################
	//# Action
	//################################################################
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception{
		super.actionPerformed(ev);
		
		// Works out which control raised the event by comparing hash codes; at most one branch
		// runs for each event.
		if(ev.getSource().hashCode() == destFileChooseButton.hashCode()){
			// Starts the chooser from the path currently in the field. Cancelling the dialog
			// returns null, which leaves the field unchanged.
			FxUtil.initFileChooser(fileChooser, destFilePathField.getText());
			File selectedFile = fileChooser.showSaveDialog(stage);
			if(selectedFile != null){
				destFilePathField.setText(selectedFile.getPath());
			}						
		}else if(ev.getSource().hashCode() == destDirChooseButton.hashCode()){
			FxUtil.initDirectoryChooser(directoryChooser, destDirPathField.getText());
			File selectedFile = directoryChooser.showDialog(stage);
			if(selectedFile != null){
				destDirPathField.setText(selectedFile.getPath());
			}			
		}else if(ev.getSource().hashCode() == errorFileChooseButton.hashCode()){
			FxUtil.initFileChooser(fileChooser, errorFilePathField.getText());
			File selectedFile = fileChooser.showSaveDialog(stage);
			if(selectedFile != null){
				errorFilePathField.setText(selectedFile.getPath());
			}			
		}else if(ev.getSource().hashCode() == executeQueryCheckBox.hashCode()){
			// Unchecking execute disables commit-mode selection; the ignore-exception checkbox
			// stays enabled either way.
			commitModeComboBox.setDisable(!executeQueryCheckBox.isSelected());
		}
	}
}
