/*
 * Table of all column definitions of a table model, in the model's column order (see
 * XmmdFieldTableModel for the columns).
 */
package ext.module.xmmd.fx;

import ext.base.table.BcTableColumnModel;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xmmd.common.XmmdUtil;
import ext.module.xmmd.model.XmmdModel;

public class XmmdFieldListPane extends FxBorderPane {

	FxTableView<Object> tableView;

	XmmdFieldTableModel fieldTableModel;

	public XmmdFieldListPane() throws Exception {
		tableView = new FxTableView<Object>();
		BcTableColumnModel tableColumnModel = XdtsUtil.createColumnDefineTableColumnModel();
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		setCenter(tableView);
	}

	public void setData(XmmdModel xmmdModel, DtsWordManager wordManager) throws Exception {
		// A model read from a database's metadata carries its table name as logical name only.
		String tableName = (xmmdModel.tableName != null) ? xmmdModel.tableName : xmmdModel.logicalName;
		fieldTableModel = new XmmdFieldTableModel(tableName, XmmdUtil.toFieldNameList(xmmdModel.fieldList),
				xmmdModel.fieldNameMap, wordManager);
		tableView.setItems(new FxTableRowList(fieldTableModel));
	}
}
