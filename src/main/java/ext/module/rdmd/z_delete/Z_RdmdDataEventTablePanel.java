/*
 * Scrollable table of communication events built on the shared column model from RdmdUtil. addData
 * appends a row of timestamp, class name and value and puts its id first in the model's indexer;
 * clear empties the model.
 */
package ext.module.rdmd.z_delete;

import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.swg.SwgTableView;
import ext.module.rdmd.common.RdmdUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Z_RdmdDataEventTablePanel extends JPanel {
	private static final long serialVersionUID = 4267721043810662852L;

	protected BcTableColumnModel tableColumnumnModel;
	protected BcTableModel tableModel;
	protected BcTableContext tableContext;
	protected SwgTableView tableView;
	protected JScrollPane tableViewScrollPane = new JScrollPane();

	public Z_RdmdDataEventTablePanel() throws Exception {
		init();
	}

	protected void init() throws Exception {
		this.tableColumnumnModel = RdmdUtil.createCommTableColumnModel();
		this.tableModel = new BcTableModel(this.tableColumnumnModel);
		this.tableContext = new BcTableContext();
		this.tableView = new SwgTableView(this.tableModel, this.tableColumnumnModel);
		this.tableViewScrollPane.getViewport().add(this.tableView);

		setLayout(new BorderLayout());

		add(tableViewScrollPane, BorderLayout.CENTER);
	}

	public void clear() throws Exception {
		// Rows are removed from the last index down, so the indices still waiting to be removed do
		// not shift: with 3 rows it removes 2, then 1, then 0. The loop holds the model's monitor
		// throughout.
		synchronized (this.tableModel) {
			int rowCount = this.tableModel.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				this.tableModel.removeRow(rowCount - i - 1);
			}
		}
	}

	public int addData(String timeStamp, String className, String value) {
		List<Object> valueList = new ArrayList<Object>();
		valueList.add(timeStamp);
		valueList.add(className);
		valueList.add(value);

		int rowId = this.tableModel.addRow(valueList);
		// The id returned by addRow goes in at position 0 of the indexer, ahead of the ids already
		// there, and is also returned to the caller.
		this.tableModel.getIndexer().insertIndex(0, rowId);

		return rowId;
	}
}
