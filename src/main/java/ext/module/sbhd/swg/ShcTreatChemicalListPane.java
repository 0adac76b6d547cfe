/*
 * Shows a read-only table of chemical substances for one fiscal year, fetched from the server
 * through an RmiTableLoader. The constructor defines three columns and then calls loadData with
 * the parent panel's fiscalYear, so the parent must have that year set before this pane is built.
 * loadData builds a new table model, loads it over RMI under the shared monitor, syncs, and swaps
 * a new scroll-wrapped view into the panel centre.
 */
package ext.module.sbhd.swg;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

class ShcTreatChemicalListPane extends SwgPanel
{

	private static final long serialVersionUID = -8743570720838071610L;

	SbhdPrtrSummaryPanel pa;

	/**
	 * One monitor is reused for every load; loadData passes it to loadTable and calls sync on it
	 * before the view reads the model.
	 */
	BcMonitor mon = new BcMonitor();

	BcTableModel tableModel;

	BcTableColumnModel tableColumnModel;

	BcTableContext tblSupplement;

	SwgTableView tableView;

	JScrollPane tableViewScrollPane;

	SwgControlPanel controlPanel = new SwgControlPanel();

	public ShcTreatChemicalListPane(SbhdPrtrSummaryPanel pa) throws Exception
	{
		super();

		this.pa = pa;

		super.setBorderTitle("化学物質");

		tableColumnModel = new BcTableColumnModel();
		tblSupplement = new BcTableContext();

		createTableColumn();

		tableModel = new BcTableModel(tableColumnModel);

		super.setLayout(new BorderLayout());

		loadData(pa.fiscalYear);
	}

	/**
	 * Can be called again to reload for another year. The table model is replaced and takes the
	 * columns the loader receives, and the view shows it through the three columns
	 * createTableColumn added.
	 */
	protected void loadData(int fiscalYear) throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.addData(fiscalYear);

		tableModel = new BcTableModel();

		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());

		tableLoader.loadTable(tableModel, null, rmiReq, mon);

		mon.sync();

		tableView = new SwgTableView(tableModel, tableColumnModel);

		// Removing the previous pane keeps only one view as a child of the panel; the field is
		// null only on the first call, from the constructor.
		if (tableViewScrollPane != null) super.remove(tableViewScrollPane);
		tableViewScrollPane = new JScrollPane(tableView);

		super.add(tableViewScrollPane, BorderLayout.CENTER);

		// Lays the panel out again after the child swap so the new pane is shown.
		super.validate();
	}

	protected void createTableColumn()
	{
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		// Each column's index is the current column count, so the columns get indexes 0, 1 and 2
		// in the order they are added.
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("CAS No.");
		tableColumn.setPreferredWidth(80);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("化学物質名");
		tableColumn.setPreferredWidth(160);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Double.class;
		mmdField.decimalPosition = 2;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("年間取扱量の合計（kg/年）");
		tableColumn.setPreferredWidth(140);
		tableColumnModel.addColumn(tableColumn);
	}

}
