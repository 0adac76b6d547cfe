/*
 * Read-only table that lists the modules registered in ScfClientContainer, built once in the
 * constructor. The columns are defined first. Then one row per module is added, holding a 1-based
 * number and the module name, and the view is wrapped in a scroll pane centred in a BorderLayout.
 * Nothing in the panel rebuilds the rows later, so modules registered afterwards do not appear.
 */
package ext.module.easy.swg;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;
import ext.scf.client.ScfClientContainer;
import ext.scf.client.ScfClientModule;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;

/**
 * インストールされているモジュールに関する情報パネルです。<br>
 */
class EasyModuleInfoPanel extends SwgPanel {

	//==============================================================
	// フィールド定義
	//--------------------------------------------------------------
	private static final long serialVersionUID = 2762213359634077239L;

	BcTableColumnModel tableColumnModel;
	BcTableModel tableModel;
	SwgTableView tableView;
	JScrollPane tableScrollPane = new JScrollPane();
	
	//==============================================================
	// コンストラクター
	//--------------------------------------------------------------
	/**
	 * コンストラクタです。
	 * @throws Exception
	 */
	public EasyModuleInfoPanel() throws Exception {
		tableColumnModel = new BcTableColumnModel();
		tableModel = new BcTableModel();
		
		// The columns are created before any rows are added. Each row's values must follow the
		// same column order: number first, then module name.
		createTableColumn(tableColumnModel);
		
		ScfClientContainer clientContainer = ScfClientContainer.getInstance();
		// Modules are read by index from 0 to getModuleCount() - 1, in container order.
		for ( int i = 0; i < clientContainer.getModuleCount(); i++) {
			ScfClientModule clientModule = clientContainer.getModule(i);
			List<Object> valueList = new ArrayList<Object>();
			// Adding 1 to the index makes the numbering start at 1: the module at index 0 shows as
			// No. 1.
			valueList.add(i+1);
			valueList.add(clientModule.getModuleName());
			tableModel.addRow(valueList);
		}
		
		// The view is built only after the column and table models are filled.
		tableView = new SwgTableView(tableModel, tableColumnModel);
		
        tableScrollPane = new JScrollPane();
        tableScrollPane.getViewport().add(tableView);
		setLayout(new BorderLayout());
		add(tableScrollPane, BorderLayout.CENTER);
	}
	
	//==============================================================
	// テーブル定義
	//--------------------------------------------------------------
	/**
	 * モジュール情報テーブルに表示するテーブル列の定義を行います。
	 * @param tableColumnModel 
	 */
	protected void createTableColumn(BcTableColumnModel tableColumnModel) {

		BcTableColumn tableColumn = null;
		MmdField mmdField = null;
		
		//====================
		// No.を表示する。
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		// The number column is given a columnCount of 4, against 60 for the name column.
		mmdField.columnCount = 4;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("No.");
		// Both columns are marked non-editable, which keeps the whole table read-only.
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		//====================
		// モジュール名を表示する。
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 60;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("モジュール名");
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

	}

}
