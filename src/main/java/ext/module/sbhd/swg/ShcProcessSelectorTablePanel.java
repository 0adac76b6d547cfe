/*
 * Lists process-master records in a read-only table and reports the ids of the selected rows to
 * the parent selector when a row is double-clicked. loadData must be called with a request before
 * the panel shows anything: it loads the rows over RMI, builds a new multi-select table view with
 * a mouse listener, swaps it into the panel and runs dataLoaded. dataLoaded locks every column and
 * hides the sbhdprocess.id column, which getSelectedIdList still reads by name.
 */
package ext.module.sbhd.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * 処理マスタ選択パネル.
 *
 */
class ShcProcessSelectorTablePanel extends JPanel {
	private static final long serialVersionUID = 5949550453044938968L;
	
	BcTableModel tableModel;
	BcTableColumnModel tableColumnModel;

	BcTableContext tableContext;
	SwgTableView tableView;
	JScrollPane tableViewScrollPane;

	SwgControlPanel controlPanel = new SwgControlPanel();
	SbhdProcessSelector pa;

	public ShcProcessSelectorTablePanel(SbhdProcessSelector pa) throws Exception {
		// Passes false to the JPanel constructor, turning double buffering off.
		super(false);
		this.pa = pa;
		setBaseCompnent();
	}

	void setBaseCompnent() {
		super.setLayout(new BorderLayout());
		super.add(controlPanel, BorderLayout.SOUTH);
	}

	/**
	 * Only double clicks are acted on; single clicks just change the selection.
	 */
	public final void mouseClicked2(MouseEvent ev) throws Exception {
		if (ev.getClickCount() != 2) {
			return;
		}
		pa.setDataIdList(getSelectedIdList());
	}

	public void loadData(RmiRequest rmiReq) {
		BcTableModel newTableModel = new BcTableModel();
		// Each load takes its column model from the newly loaded model, so columns follow whatever
		// the request returns.
		BcTableColumnModel newTableColumnModel = newTableModel.getTableColumnModel();
		BcTableContext newTableContext = new BcTableContext();

		try {
			RmiTableLoader tableLoader =
					new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
			tableLoader.loadTable(newTableModel, newTableContext, rmiReq);
			tableModel = newTableModel;
			tableColumnModel = newTableColumnModel;
			tableContext = newTableContext;

			tableView = new SwgTableView(tableModel, tableColumnModel);
			tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			tableView.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent ev) {
					try {
						mouseClicked2(ev);

					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			});

			// The previous scroll pane is removed so repeated loads keep a single table in the
			// panel.
			if (tableViewScrollPane != null) {
				super.remove(tableViewScrollPane);
			}
			tableViewScrollPane = new JScrollPane(tableView);
			super.add(tableViewScrollPane, BorderLayout.CENTER);

			dataLoaded();
			super.validate();

		} catch (Exception ex) {
			// A failed load is only logged, and the panel may keep showing the previous table.
			BcLogUtil.debug(ex);
		}
	}

	public void dataLoaded() {
		//
		// 各カラムの編集不可
		//
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			BcTableColumn tableColumn = (BcTableColumn) tableColumnModel.getColumn(i);
			tableColumn.isEditable = false;
		}

		//
		// ID カラムは非表示
		//
		BcTableColumn tableColumn = null;
		// Looked up by name; if the result has no such column nothing is hidden.
		tableColumn = tableColumnModel.getColumn("sbhdprocess.id");
		if (tableColumn != null) {
			tableColumn.setVisible(false);
		}
	}
	
	/**
	 * Returns the values of the hidden id column for the selected rows, using the column's index
	 * found by its table column name.
	 */
	public List getSelectedIdList() {
		int columnViewIndex =
				tableColumnModel.getIndexByTableColumnName("sbhdprocess.id");
		return SwgTableViewUtil.getSelectedValueList(tableView, columnViewIndex, true);
	}
}
