/*
 * Provides a SQL editing pane with a text area plus Completion and Cancel buttons; choosing a
 * template from the combo box appends it to the text. Callers read the outcome afterwards through
 * isCompleted and getText, and closing the window is left to uiEventHandler.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.layout.FxDecoratePane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.scene.layout.VBox;

public class XdtsQueryEditPane extends FxDecoratePane {

	protected VBox vBox = new VBox();
	protected FxComboBox	templeteComboBox = new FxComboBox();
	public FxTextArea textArea = new FxTextArea();

	FxButton completionButton = new FxButton( BcWords.getInstance().completion );
	FxButton cancelButton     = new FxButton( BcWords.getInstance().cancel     );

	
	public XdtsUiEventHandler uiEventHandler;
	
	//結果
	public boolean isCompleted;
	
	
	public XdtsQueryEditPane() throws Exception {
		setComponent();
	}
	protected void setComponent() throws Exception {
		

		// Both buttons share actionEventHandler, which leads to actionPerformed below.
		completionButton.setOnAction(actionEventHandler);
		getControlPane().addControl(completionButton);

		cancelButton.setOnAction(actionEventHandler);
		getControlPane().addControl(cancelButton);

		
		
		templeteComboBox.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue observable, String oldValue, String newValue) {
				// A line separator is added only when text already exists, and every template ends
				// with a semicolon: picking DELETE after DROP gives two lines, each ending in a
				// semicolon. Picking the same item twice in a row fires nothing, since the value
				// does not change.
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
		getControlPane().addControl(templeteComboBox);
		
		vBox.setPrefWidth(40);
		this.setLeft(vBox);
		this.setCenter(textArea);
		
	}
	

	/**
	 * The ${tableName} and role placeholders go into the text as written; nothing in this pane
	 * replaces them.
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
		// Reset on every action so only the completion button leaves it true.
		isCompleted = false;
		if ( ev.getSource() == completionButton ) {
			isCompleted = true;
			
			// Without a handler the buttons set the result but leave the window open.
			if ( uiEventHandler != null ) {
				uiEventHandler.closeWindow(ev);
			}
			
		} else if ( ev.getSource() == cancelButton ) {
			
			if ( uiEventHandler != null ) {
				uiEventHandler.closeWindow(ev);
			}
		}
	}


	public String getText() {
		return textArea.getText();
	}
	public void setText(String text) {
		textArea.setText(text);
	}


} // the end of XdtsQueryEditPane
