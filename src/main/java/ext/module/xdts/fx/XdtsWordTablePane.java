/*
 * Editable table of a profile's logical-name dictionary: physical name, language, logical name and
 * note, one row per word. The rows live in swgTableModel; rows added to it show after refresh.
 */
package ext.module.xdts.fx;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.module.xdts.common.XdtsUtil;

import javax.swing.event.TableModelEvent;

public class XdtsWordTablePane extends FxBorderPane {

	public BcTableModel swgTableModel;

	FxTableView<Object> tableView;

	public XdtsWordTablePane() throws Exception {
		BcTableColumnModel tableColumnModel = XdtsUtil.createWordTableColumnModel();
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			((BcTableColumn) tableColumnModel.getColumn(i)).isEditable = true;
		}
		swgTableModel = new BcTableModel(tableColumnModel);

		tableView = new FxTableView<Object>();
		tableView.setEditable(true);
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		tableView.setItems(new FxTableRowList(swgTableModel));
		// The row list does not follow the model by itself, so any change to the model redraws.
		swgTableModel.addTableModelListener((TableModelEvent ev) -> {
			try {
				tableView.setItems(new FxTableRowList(swgTableModel));
			} catch (Exception ex) {
				handleException(ex);
			}
		});
		setCenter(tableView);
	}
}
