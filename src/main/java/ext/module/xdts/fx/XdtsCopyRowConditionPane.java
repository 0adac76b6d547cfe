/*
 * Builds a condition pane for one of two modes chosen by the constructor's mode argument. Mode 1
 * shows destination directory, condition text and error file rows. Mode 4 shows destination
 * datasource, condition text, destination table, commit mode and error file rows. storeCondition
 * adds the destination datasource as profile2 only in mode 4, and any other mode value builds no
 * extra rows.
 */
package ext.module.xdts.fx;

import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsProfile;

import javafx.event.ActionEvent;
import javafx.stage.Stage;

class XdtsCopyRowConditionPane extends XdtsAbstractConditionPane {
	/**
	 * Created for every mode but laid out and read only when mode is 4.
	 */
	XdtsDatasourcePane destDatasourcePane = new XdtsDatasourcePane(2);
	
	int mode;
	
	public XdtsCopyRowConditionPane(int mode, Stage stage) throws Exception {
		super(stage);
		
		this.mode = mode;
		
		switch(mode) {
		case 1:
			setComponent_createInsertQuery();
			break;
			
		case 4:
			setComponent_CopyRow();
			break;

		}
	}
	
	protected void setComponent_CopyRow() throws Exception {
		FxTitledPane drasourceTitledPane = new FxTitledPane();
		drasourceTitledPane.setTitle(XdtsWords.getInstance().destinationDatasource);
		// Sizes the titled pane 20 wider and 20 taller than the datasource pane's preferred size.
		drasourceTitledPane.setPrefSize(
				destDatasourcePane.getPrefWidth() + 20, 
				destDatasourcePane.getPrefHeight() + 20);
		drasourceTitledPane.setContentNode(destDatasourcePane);
		
		FxNodeUnit nodeUnit = new FxNodeUnit(drasourceTitledPane);
		nodeUnit.leftNodeHandling = 1;
		centerPane.addNodeUnit(nodeUnit);
		
		conditionTextArea.setPrefColumnCount(60);
		conditionTextArea.setPrefRowCount(4);
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().wherePhrase), conditionTextArea);
		centerPane.addNodeUnit(nodeUnit);

		newTableNameField.setPrefColumnCount(20);
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().destinationTable), newTableNameField);
		centerPane.addNodeUnit(nodeUnit);
		
		setCommitMode();
		setErrorFile();
			
		FxUtil.defaultInitialize(this);
	}

	protected void setComponent_createInsertQuery() throws Exception {
		setDestDir();
		
		conditionTextArea.setPrefColumnCount(60);
		conditionTextArea.setPrefRowCount(4);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().wherePhrase), conditionTextArea);
		centerPane.addNodeUnit(nodeUnit);
		
		setErrorFile();
			
		FxUtil.defaultInitialize(this);
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
	}

	@Override
	public void storeCondition(XdtsProcessCondition processCondition) throws Exception {
		super.storeCondition(processCondition);
		
		if(mode == 4) {
			// A fresh profile is filled from the destination pane each time, so profile2 reflects
			// the pane at the moment conditions are stored.
			XdtsProfile destProfile = new XdtsProfile();
			destDatasourcePane.storeData(destProfile);
			processCondition.profile2 = destProfile;
		}
	}
}
