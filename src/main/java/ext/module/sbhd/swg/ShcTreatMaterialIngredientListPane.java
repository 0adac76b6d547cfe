/*
 * Lists the chemical substances contained in one raw material, fetched over RMI by material id.
 * The constructor defines five columns, one of them hidden, and then loads for material id 1.
 * loadData can be called again with another id; each call rebuilds the model and context, loads
 * through RmiTableLoader under the shared monitor, syncs, and replaces the scroll pane in the panel
 * centre, whose view shows the model through the five defined columns. Unlike the chemical list,
 * this pane hands a BcTableContext to the loader.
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

class ShcTreatMaterialIngredientListPane extends SwgPanel
{

	private static final long serialVersionUID = -3193357750874556143L;

	SbhdPrtrSummaryPanel pa;

	BcMonitor mon = new BcMonitor();

	BcTableModel tableModel;

	BcTableColumnModel tableColumnModel;

	BcTableContext tblSupplement;

	SwgTableView tableView;

	JScrollPane tableViewScrollPane;

	SwgControlPanel controlPanel = new SwgControlPanel();

	public ShcTreatMaterialIngredientListPane(SbhdPrtrSummaryPanel pa) throws Exception
	{
		super();

		this.pa = pa;

		super.setBorderTitle("原材料に含まれる化学物質");

		tableColumnModel = new BcTableColumnModel();
		tblSupplement = new BcTableContext();

		createTableColumn();

		tableModel = new BcTableModel(tableColumnModel);

		super.setLayout(new BorderLayout());

		loadData(1);
	}

	protected void createTableColumn()
	{
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 6;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("No.");
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("ID");
		// The ID column stays in the column model at index 1 but is not shown, so the other cells
		// keep their positions: CAS No. at 2, name at 3 and amount at 4.
		tableColumn.setVisible(false);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("CAS No.");
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 40;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("化学物質名");
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Double.class;
		// The amount is a Double shown with two decimal places, like the total column of the
		// chemical list.
		mmdField.decimalPosition = 2;
		mmdField.columnCount = 40;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("化学物質の年間取扱量（kg/年）");
		tableColumnModel.addColumn(tableColumn);
	}

	/**
	 * materialId is the only value put into the request.
	 */
	protected void loadData(int materialId) throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.addData(materialId);

		//	テーブルモデルの再生成
		tableModel = new BcTableModel();
		// The loader adds the received columns to the new table model's own column model; the view
		// built below shows the model through the five columns createTableColumn defined.
		// A fresh context is created for each load and passed to the loader with the model, so the
		// context from an earlier material's load is never passed in again.
		tblSupplement = new BcTableContext();
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		tableLoader.loadTable(tableModel, tblSupplement, rmiReq, mon);
		//	テーブル同期
		mon.sync();

		tableView = new SwgTableView(tableModel, tableColumnModel);

		// On reload the previous scroll pane is removed first, so the centre holds only the view
		// for the current material; validate then redoes the layout.
		if (tableViewScrollPane != null) super.remove(tableViewScrollPane);
		tableViewScrollPane = new JScrollPane(tableView);

		super.add(tableViewScrollPane, BorderLayout.CENTER);

		super.validate();
	}

}
