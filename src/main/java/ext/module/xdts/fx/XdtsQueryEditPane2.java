/*
 * Shows a labelled SQL text area of 60 columns by 8 rows and a labelled template combo box in one
 * flow pane. Picking a template appends it to the SQL text followed by a semicolon, with a line
 * separator first when text already exists. The pane has no buttons, and actionPerformed only
 * passes events to the parent.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsWords;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.stage.Stage;

class XdtsQueryEditPane2 extends FxBorderPane {

	FxFlowPane				centerPane	= new FxFlowPane(11);
	
	FxTextArea textArea = new FxTextArea();
	FxComboBox	templeteComboBox = new FxComboBox();
	
	Stage stage;
	
	public XdtsQueryEditPane2(Stage stage) throws Exception {
		this.stage = stage;
		setComponent();
	}
	


	protected void setComponent() throws Exception {

		// Column and row counts set the area's preferred size, not limits on how much text it
		// holds.
		textArea.setPrefColumnCount(60);
		textArea.setPrefRowCount(8);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().sql),textArea);
		centerPane.addNodeUnit(nodeUnit);
		
		
		// Same append rule as XdtsQueryEditPane: re-selecting the current value fires no change,
		// so it cannot append the same template twice in a row.
		templeteComboBox.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue observable, String oldValue, String newValue) {
				if ( BcStringUtil.isEmpty(textArea.getText()) == false ) {
					textArea.appendText(BcStringUtil.lineSeparator);
				}
				textArea.appendText(newValue);
				textArea.appendText(BcStringUtil.SEMICOLON_STR);
				
			}
		});
		templeteComboBox.setPrefWidth(400);
		for (int i = 0; i < templete.length; i++) {
			templeteComboBox.getItems().add(templete[i]);
		}
		
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().sqlTemplate),templeteComboBox);
		centerPane.addNodeUnit(nodeUnit);


		
		this.setCenter(centerPane);
		
	}
	

	
	/**
	 * A separate copy of the list in XdtsQueryEditPane; editing one does not change the other.
	 */
	String[] templete = {
		  "TRUNCATE ${tableName}"
		, "DELETE FROM ${tableName}"
		, "DROP TABLE ${tableName}"
	
		, "GRANT ALL ON TABLE ${tableName} TO role"
		, "GRANT SELECT, UPDATE, INSERT ON ${tableName} TO role"
		
		, "REVOKE ALL ON ${tableName} FROM role"
		, "REVOKE SELECT, UPDATE, INSERT ON ${tableName} FROM role"
	};


	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

	}

} // the end of XdtsQueryEditPane2
