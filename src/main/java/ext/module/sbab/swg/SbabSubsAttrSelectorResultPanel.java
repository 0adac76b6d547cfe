/*
 * Result table for SbabSubsAttrSelector: loads rows from a remote request into a read-only table
 * that allows multiple selection. A double-click passes the selected rows' IDs back to the owning
 * selector, which stores them and closes its dialog.
 */
package ext.module.sbab.swg;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

class SbabSubsAttrSelectorResultPanel extends SwgPanel
{

	BcTableModel tableModel;
	BcTableColumnModel tableColumnModel;
	BcTableContext tableContext;
	SwgTableView tableView;
	SwgControlPanel controlPanel;
	JScrollPane tableViewScrollPane = new JScrollPane();

	/**
	 * The owning selector, which receives the chosen IDs through setDataIdList.
	 */
	SbabSubsAttrSelector pa;

	public SbabSubsAttrSelectorResultPanel(SbabSubsAttrSelector pa) throws Exception
	{
		this.pa = pa;

		this.setLayout(new BorderLayout());

		controlPanel = new SwgControlPanel();

		this.add(controlPanel, BorderLayout.SOUTH);
		this.add(tableViewScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Each call builds a new model and view and places the view in the scroll pane, so calling it
	 * again replaces the earlier table.
	 */
	public void loadData(RmiRequest rmiReq) throws Exception
	{

		tableModel = new BcTableModel();
		tableColumnModel = tableModel.getTableColumnModel();
		tableContext = new BcTableContext();

		// The loader uses the client container's agent to send the remote request and fill the
		// model and context.
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		tableLoader.loadTable(tableModel, tableContext, rmiReq);

		tableView = new SwgTableView(tableModel, tableColumnModel);
		tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableView.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent ev)
			{
				mouseClickedEvent(ev);
			}
		});

		tableViewScrollPane.getViewport().add(tableView);

		// Runs after loading, so the loaded columns exist and can all be made read-only.
		dataLoaded();

		// Lays the panel out again so the newly added table view appears.
		super.validate();
	}

	public void dataLoaded()
	{
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++)
		{
			BcTableColumn tableColumn = (BcTableColumn) tableColumnModel.getColumn(i);
			tableColumn.isEditable = false;
		}
	}

	public void mouseClickedEvent(MouseEvent ev)
	{
		// Only an exact double-click goes on; single clicks just change the selection, and three
		// or more clicks are ignored.
		if (ev.getClickCount() == 1)
		{
			return;
		}
		else if (ev.getClickCount() != 2)
		{
			return;
		}

		this.getSelectedIdList();
	}

	public void getSelectedIdList()
	{
		// This table's ID column is sbab_subs_attr.id (the name subsAttrList gives it); the values
		// of every selected row are gathered and handed to the selector, which closes its dialog.
		int columnViewIndex = tableColumnModel
				.getIndexByTableColumnName("sbab_subs_attr.id");
		List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView, columnViewIndex, true);
		pa.setDataIdList(dataIdList);
	}

}
