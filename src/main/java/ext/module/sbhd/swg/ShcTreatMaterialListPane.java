/*
 * Shows the raw materials handled in a fiscal year, with purchase, stock, production and handled
 * amounts, loaded over RMI. The constructor builds seven columns and a view with multi-interval
 * selection, a selection listener and a click handler, puts it in the panel centre, then calls
 * loadData with the parent's fiscalYear. loadData replaces the model and view and swaps the scroll
 * pane, but keeps the column model createTableColumn built. createRow appends blank rows to the
 * current model.
 */
package ext.module.sbhd.swg;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ShcTreatMaterialListPane extends SwgPanel implements ListSelectionListener
{

	private static final long serialVersionUID = 8953404189063541658L;

	SbhdPrtrSummaryPanel pa;

	BcMonitor mon = new BcMonitor();

	BcTableModel tableModel;

	BcTableColumnModel tableColumnModel;

	BcTableContext tblSupplement;

	SwgTableView tableView;

	JScrollPane tableViewScrollPane;

	public ShcTreatMaterialListPane(SbhdPrtrSummaryPanel pa) throws Exception
	{
		super();

		this.pa = pa;

		super.setBorderTitle("原材料");

		tableColumnModel = new BcTableColumnModel();
		tblSupplement = new BcTableContext();

		createTableColumn();

		tableModel = new BcTableModel(tableColumnModel);

		tableView = new SwgTableView(tableModel, tableColumnModel);

		tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableView.addListSelectionListener(this);

		tableView.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent ev)
			{
				mouseClickedEvent(ev);
			}
		});

		//	ScrollPane
		tableViewScrollPane = new JScrollPane(tableView);

		super.setLayout(new BorderLayout());

		super.add(tableViewScrollPane, BorderLayout.CENTER);

		// Runs after the scroll pane was added, so loadData's null check finds that pane and
		// removes it before adding the loaded view.
		loadData(pa.fiscalYear);
	}

	public void mouseClickedEvent(MouseEvent ev)
	{

	}

	protected void createTableColumn()
	{
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("原材料ID");
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("原材料、資材等名称");
		tableColumn.setPreferredWidth(160);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Double.class;
		mmdField.decimalPosition = 2;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("年間購入量（kg/年）");
		tableColumn.setPreferredWidth(140);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Double.class;
		mmdField.decimalPosition = 2;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("期末在庫量（kg/年）");
		tableColumn.setPreferredWidth(140);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Double.class;
		mmdField.decimalPosition = 2;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("期首在庫量（kg/年）");
		tableColumn.setPreferredWidth(140);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Double.class;
		mmdField.decimalPosition = 2;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("年間製造量（kg/年）");
		tableColumn.setPreferredWidth(140);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Double.class;
		mmdField.decimalPosition = 2;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("年間取扱量（kg/年）");
		tableColumn.setPreferredWidth(140);
		tableColumnModel.addColumn(tableColumn);

	}

	/**
	 * Only the fiscal year is sent. The loaded model is paired with the column model built in
	 * createTableColumn, so loaded cells are shown against those seven columns in order.
	 */
	protected void loadData(int fiscalYear) throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.addData(fiscalYear);

		//	テーブルモデルの再生成
		tableModel = new BcTableModel();
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		tableLoader.loadTable(tableModel, null, rmiReq, mon);
		//	テーブル同期
		mon.sync();

		// The new view replaces the one the constructor configured, so the selection mode and
		// listeners set there are applied to it again.
		tableView = new SwgTableView(tableModel, tableColumnModel);

		tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableView.addListSelectionListener(this);

		tableView.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent ev)
			{
				mouseClickedEvent(ev);
			}
		});

		if (tableViewScrollPane != null) super.remove(tableViewScrollPane);
		tableViewScrollPane = new JScrollPane(tableView);

		super.add(tableViewScrollPane, BorderLayout.CENTER);

		super.validate();
	}

	/**
	 * Appends rowCount rows shaped like the column model: a running number, -1 in the second cell,
	 * and empty strings for the rest. For example, with seven columns and three rows already
	 * present, createRow(2) adds rows numbered 4 and 5, each followed by -1 and five empty
	 * strings. A zero or negative count adds nothing.
	 */
	protected void createRow(int rowCount)
	{
		for (int i = 0; i < rowCount; i++) {
			Vector vec = new Vector();

			// The number is read from getRowCount on each pass, after the previous addRow, so
			// numbering continues from the rows already present.
			vec.add(new Integer(tableModel.getRowCount() + 1));
			vec.add(new Integer(-1));

			// Subtracting two accounts for the two cells added above, so every row has exactly as
			// many cells as there are columns.
			for (int j = 0; j < tableColumnModel.getColumnCount() - 2; j++) {
				vec.add("");
			}

			tableModel.addRow(vec);
		}
	}

	public void valueChanged(ListSelectionEvent ev)
	{

	}

}
