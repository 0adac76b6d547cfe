/*
 * Compares the schema of one profile against a second profile the user picks, and lists each
 * message from the compare as a numbered row in a table window. In schemaCompare, a selection pane
 * supplies the second profile, and the schema stub compares tables and views. The error list of
 * the returned BcResult becomes rows of the two-column model that createTableColumnModel builds,
 * and FxTableView shows those rows. modelCreateTest fetches a name-to-model map for a list of
 * schema objects in one call, then hands each model over one at a time.
 */
package ext.module.xdts.fx;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcResult;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XsysCompareCondition;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.stub.XmmdModelStub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.scene.Node;

class XdtsProfileTreeTemp {

    public XdtsProfileTreeTemp() {
        
    }

	public static void schemaCompare(XdtsProfile profile, Node node) throws Exception {
		
		XdtsProfileSelectPane profileSelectPane = new XdtsProfileSelectPane();
		// The selection pane is owned by the window that holds node; the caller's profile is
		// always the first side of the comparison and the picked one the second.
		XdtsProfile selectedProfile = profileSelectPane.show(node.getScene().getWindow());
		
		XsysCompareCondition compareCondition = new XsysCompareCondition();
		compareCondition.profileId1 = profile.getDataId();
		compareCondition.profileId2 = selectedProfile.getDataId();
		compareCondition.isTable = true;
		compareCondition.isView = true;
		BcResult result = XdtsSchemaStub.getInstance().schemaCompare(compareCondition, node.getScene().getWindow());
		
		BcTableColumnModel tableColumnModel = createTableColumnModel();
		BcTableModel tableModel = new BcTableModel(tableColumnModel);
		// Each entry of the error list is shown as compare output, one row per entry, numbered
		// from 1, so the third entry gets number 3.
		for (int i = 0; i < result.getErrorList().size(); i++) {
			Object value = result.getErrorList().get(i);
			List row = new ArrayList();
			row.add(i + 1);
			row.add(value);
			tableModel.addRow(row);
		}
		FxTableView tableView = new FxTableView();
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		FxTableRowList tableRowList = new FxTableRowList(tableModel);
		tableView.setItems(tableRowList);
		
		// No owner or modality is set, so the result window stays open independently of the window
		// that started the compare.
		FxStage stage = new FxStage();
		FxScene scene = new FxScene(tableView);
		stage.setScene(scene);
		stage.setWidth(920);
		stage.setHeight(640);
		stage.setResizable(true);
		FxImageHelper.setStageIcon(stage);
		stage.show();
		
		
	}

	/**
	 * Column order matches the rows schemaCompare builds: an Integer number column 3 wide, then a
	 * String content column 160 wide (80*2).
	 */
	public static BcTableColumnModel createTableColumnModel() throws Exception {

		BcTableColumnModel tableColumnModel = new BcTableColumnModel();

		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.columnName = "No.";
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 3;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.columnName = "内容";
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 80*2;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		
		return tableColumnModel;
	}
	
	public static void modelCreateTest(XdtsProfile profile, List<XdtsSchemaObject> tableObjectList) throws Exception {
		List<String> objectNameList = XdtsUtil.toNameList(tableObjectList);
	    // The map is looked up below with the same names that were sent, so its keys must match
	    // what XdtsUtil.toNameList produced; models are put in list order.
	    Map<String,XmmdModel> xmmdMap = XdtsSchemaStub.getInstance().getXmmdModelMap(profile.getDataId(), objectNameList);
	    
	    for (int i = 0; i < objectNameList.size(); i++) {
	    	String shemaObjectName = objectNameList.get(i);
	    	XmmdModel xmmdModel = xmmdMap.get(shemaObjectName);
	    	XmmdModelStub.getInstance().putDataModel(xmmdModel);
		}
	    
	}

}
