/*
 * Shows a read-only table whose columns come from RdmdUtil's common column model.
 * Ud5120CommunicationLogPane reaches into tableModel and tableView directly: it inserts rows into
 * the model and then refreshes the view.
 */
package ext.module.rdmd.ud5120.fx;

import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.module.rdmd.common.RdmdUtil;

class MdDataEventTablePane extends FxBorderPane {
    FxTableView tableView = new FxTableView();
    BcTableModel tableModel;

    public MdDataEventTablePane() throws Exception {
        setComponant();
    }

    protected void setComponant() throws Exception {
        BcTableColumnModel tableColumnModel = RdmdUtil.createCommTableColumnModel();
        FxTableUtil.createColumn(tableColumnModel, tableView);

        // The model is kept in a field because the log pane adds rows to its row list, and
        // FxTableRowList wraps this same model for the view.
        tableModel = new BcTableModel(tableColumnModel);
        FxTableRowList tableRowList = new FxTableRowList(tableModel);
        tableView.setItems(tableRowList);
        tableView.setEditable(false);

        setCenter(tableView);
    }
}
