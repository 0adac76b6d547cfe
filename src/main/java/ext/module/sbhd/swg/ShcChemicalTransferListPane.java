/*
 * Shows per-chemical release and transfer amounts as a four-column table inside a titled panel
 * with a control strip at the bottom. The constructor first builds the shared column model and
 * then fills a default table: one row per transfer class fetched over RMI, each starting with
 * weight 0.00 and an empty ratio. loadData can later swap in a table loaded from any request,
 * reusing the same column model. Both loaders rebuild the table view and its scroll pane and
 * revalidate the panel.
 */
package ext.module.sbhd.swg;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JScrollPane;

/**
 * 化学物質毎の排出、移動量の一覧パネル
 *
 */

class ShcChemicalTransferListPane extends SwgPanel{

	private static final long serialVersionUID = -7256377133992221328L;
	
	/**
	 * Parent summary panel given to the constructor.
	 */
	SbhdPrtrSummaryPanel pa;
	/**
	 * Single monitor reused by every RmiTableLoader call in this panel; each load is followed by
	 * mon.sync() before the loaded table is used.
	 */
	BcMonitor mon = new BcMonitor();
	
	BcTableModel tableModel;
	BcTableColumnModel tableColumnModel;
	SwgTableView tableView;
	
	JScrollPane tableViewScrollPane;
	SwgControlPanel controlPanel = new SwgControlPanel();

	
	/**
	 * コンストラクタ
	 * @param pa 親ペイン
	 * @throws Exception 
	 */
	public ShcChemicalTransferListPane(SbhdPrtrSummaryPanel pa) throws Exception {
		this.pa = pa;
		
 		// The title must be set before the layout is built; the control panel goes SOUTH and the
 		// table's scroll pane is later added CENTER.
 		setBorderTitle("化学物質毎の排出、移動量");
		
		super.setLayout(new BorderLayout());
		super.add(controlPanel, BorderLayout.SOUTH);
		
		// createTableColumn must run before generateDefauleTable, which passes tableColumnModel to
		// both the table model and the view.
		createTableColumn();
		
		generateDefauleTable();
	}
	
	
	
	@SuppressWarnings("serial")
	protected void createTableColumn() {
		tableColumnModel = new BcTableColumnModel();
		
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;
		
		//////////////
		//id
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("transfer class id");
		tableColumn.isEditable = false;
		// Min and max width of 0 keep the id column in the model but collapse it out of sight.
		tableColumn.setMinWidth(0);
		tableColumn.setMaxWidth(0);
		tableColumnModel.addColumn(tableColumn);
		
		//////////////
		//区分
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("移動先・排出先の区分");
		tableColumn.isEditable = false;
		tableColumn.setPreferredWidth(280);
		tableColumnModel.addColumn(tableColumn);
		
		//////////////
		//重量
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Double.class;
		// Weight and ratio are both Double columns shown with 2 decimal places; the ratio column
		// never sets isEditable, while the id and category columns are read-only.
		mmdField.decimalPosition = 2;
		
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("重量(Kg/年)");
		
		tableColumn.setPreferredWidth(80);
		tableColumnModel.addColumn(tableColumn);
		
		//////////////
		//割合
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Double.class;
		mmdField.decimalPosition = 2;
		
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("割合(%)");
		
		tableColumn.setPreferredWidth(80);
		tableColumnModel.addColumn(tableColumn);
		
	}
	
	/**
	 * Model column indexes of the id, category name and weight columns built in createTableColumn.
	 */
	static final int IDX_TRANSFER_CLASS_id = 0;
	static final int IDX_TRANSFER_CLASS_name = 1;
	static final int IDX_QUA = 2;
	
	protected void loadData(RmiRequest rmiReq) throws Exception {
		
		// A fresh model with no column model is filled from rmiReq, then shown through the
		// existing tableColumnModel.
		tableModel = new BcTableModel();
		
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		tableLoader.loadTable(tableModel, null, rmiReq,mon);
		mon.sync();	
		
		tableView = new SwgTableView(tableModel, tableColumnModel);
		// The old scroll pane is removed first so only the new one stays in the panel; validate
		// then lays the panel out again.
		if (tableViewScrollPane != null) {
			super.remove(tableViewScrollPane);			
		}
		tableViewScrollPane = new JScrollPane(tableView);
		super.add(tableViewScrollPane, BorderLayout.CENTER);
		
		super.validate();
	}
	
	
	protected void generateDefauleTable() throws Exception {
		// The default table is built on the column model, so each copied row must supply four
		// values in column order.
		tableModel = new BcTableModel(tableColumnModel);

		//区分テーブル(ID・名称)取得
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setMethodName("generalListByTable");
                BcTableModel transferClassTable = new BcTableModel();
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		tableLoader.loadTable(transferClassTable, null, rmiReq,mon);
		// The loop below reads transferClassTable only after the monitor has synced.
		mon.sync();

        //取得テーブル→（編集テーブル）コピー
        Vector valVec = null;

        // Columns 0 and 1 of the loaded table become the hidden id and the category name; weight
        // starts as "0.00" and ratio as "", so an empty class list gives an empty table.
        for(int i = 0; i < transferClassTable.getRowCount(); i++){
            valVec = new Vector();
            valVec.add(transferClassTable.getValueAt(i, 0));
            valVec.add(transferClassTable.getValueAt(i, 1));
            valVec.add("0.00");
            valVec.add("");

            tableModel.addRow(valVec);
        }

		tableView = new SwgTableView(tableModel, tableColumnModel);
		if (tableViewScrollPane != null) {
			super.remove(tableViewScrollPane);			
		}
		tableViewScrollPane = new JScrollPane(tableView);
		super.add(tableViewScrollPane, BorderLayout.CENTER);
		
		super.validate();
	}
	




	
}
