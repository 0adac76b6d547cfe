/*
 * Edits a saved search: it shows the query context's name in a text field, and on completion
 * writes the name back and saves the whole context to a file. The file name comes from the profile
 * id, the search category, the name and the def file type. setData must run before a completion
 * click, since actionPerformed uses the profileId and queryContext it stores.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.XdtsQueryContext;

import javafx.event.ActionEvent;

public class XdtsSearchFunctionPane extends FxDecoratePane {

	FxFlowPane				centerPane	= new FxFlowPane(11);
	FxTextField				nameField = new FxTextField();

	FxButton completionButton = new FxButton( BcWords.getInstance().completion );
	FxButton cancelButton     = new FxButton( BcWords.getInstance().cancel     );
	
	public XdtsUiEventHandler uiEventHandler;
	
	//結果
	public boolean isCompleted;
	
	
	public XdtsSearchFunctionPane() throws Exception {

		completionButton.setOnAction(actionEventHandler);
		getControlPane().addControl(completionButton);

		cancelButton.setOnAction(actionEventHandler);
		getControlPane().addControl(cancelButton);

	}
	


	int profileId;
	XdtsQueryContext queryContext;
	
	public void setData(int profileId, XdtsQueryContext queryContext) throws Exception {
		
		this.profileId = profileId;
		this.queryContext = queryContext;

		// Cleared first so repeated setData calls do not stack duplicate rows.
		centerPane.removeAll();
		
		nameField.setPrefColumnCount(60);
		nameField.setText(queryContext.name);
		// Whatever is typed is stored unchanged as the name, which also becomes part of the file
		// name.
		FxNodeUnit controlUnit = new FxNodeUnit(new FxLabel("テーブル名.カラム名"),nameField);
		centerPane.addNodeUnit(controlUnit);

		this.setCenter(centerPane);
		
		FxUtil.defaultInitialize(this);
		
	}
	
	protected void storeData() throws Exception {
		queryContext.name = nameField.getText();
	}
	
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if ( ev.getSource() == completionButton ) {
			storeData();
			
			// Built after storeData, so the edited name is used; a renamed search is saved to a
			// new file, and the old file is not removed here.
			String fileName = XdtsPersistence.createFileName(profileId, XdtsConstants.Category.search, queryContext.name, XdtsConstants.FileType.def);
			XdtsPersistence.saveObject(fileName, queryContext);

			
			// Set only after the save returns; cancel leaves isCompleted unchanged and saves
			// nothing.
			isCompleted = true;
			if ( uiEventHandler != null ) {
				uiEventHandler.closeWindow(ev);
			}
		} else if ( ev.getSource() == cancelButton ) {
			if ( uiEventHandler != null ) {
				uiEventHandler.closeWindow(ev);
			}
		}
	}

}
