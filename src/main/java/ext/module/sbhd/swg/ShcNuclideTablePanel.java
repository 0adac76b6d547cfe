/*
 * Edits a list of nuclides with a kBq quantity each, in a three-column table of row number,
 * nuclide code and kBq. Rows are added blank, by picking codes in an NcimNuclearSelectPanel
 * dialog, or from a SbhdShev through setData; getData writes the non-empty rows back to that
 * object. A table-model listener reformats edited codes and quantities, and the tableEventEnabled
 * flag stops the writes made by that listener and by addNuclide from re-triggering it. Row numbers
 * in column 0 are rebuilt by renumber after deletes and loads, and the delete button follows the
 * current row selection.
 */
package ext.module.sbhd.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;
import ext.module.ncim.common.NcimConstants;
import ext.module.ncim.common.NcimWords;
import ext.module.ncim.swg.NcimNuclearSelectPanel;
import ext.module.sbab.model.SbabSubsAttrNuclide;
import ext.module.sbhd.model.SbhdShev;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * 核種入力パネル.
 *
 */

public class ShcNuclideTablePanel extends SwgPanel implements ListSelectionListener {
	/**
	 * Holds the table's scroll pane in CENTER and tableSummaryPanel in SOUTH.
	 */
	JPanel tableBasePanel = new JPanel();
	JPanel tableSummaryPanel = new JPanel();
	BcTableModel tableModel;
	BcTableColumnModel tableColumnModel;
	TableView2 tableView;
	JScrollPane tableScrollPane = new JScrollPane();
	SwgControlPanel controlPanel = new SwgControlPanel();

	JButton addButton = new JButton(
			BcWords.getInstance().addRow,
			new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
	JButton selectButton = new JButton(
			NcimWords.getInstance().核種 + "を選択して追加",
			new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
	JButton deleteButton = new JButton(
			BcWords.getInstance().deleteRow,
			new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
	
	/**
	 * Read by TableView2.isCellEditable and set together with the buttons by setEditable.
	 */
	boolean isEditable = true;
	
	/**
	 * Column and last row of the most recent UPDATE event, set in tableModelEvent.
	 */
	int colId = -1;
	int rowId = -1;
	/**
	 * Re-entrancy guard: while false, tableModelEvent ignores events, so writes made inside it or
	 * in addNuclide do not loop back into it.
	 */
	boolean tableEventEnabled = true;

	static final int TMIDX_no = 0;
	static final int TMIDX_nuclideCode = 1;
	static final int TMIDX_bq = 2;
	
	public ShcNuclideTablePanel() throws Exception {
		addButton.addActionListener(actionListener);
		selectButton.addActionListener(actionListener);
		deleteButton.addActionListener(actionListener);
		
		createTableColumn();
		
		// The model shares tableColumnModel, so createTableColumn must run before this line.
		tableModel = new BcTableModel(tableColumnModel);
		
		// Multiple-interval selection lets the delete button remove several rows at once; this
		// panel listens to selection changes through valueChanged.
		tableView = new TableView2(tableModel, tableColumnModel);
		tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableView.addListSelectionListener(this);
		
		tableModel.addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent ev) {
				try {
					// Exceptions from the handler are only logged at debug level so they do not
					// escape the Swing event.
					tableModelEvent(ev);
				}catch(Exception ex) {
					BcLogUtil.debug(ex);
				}
			}
		});
		
		
		setBaseCompnent();
		setComponent();
		
		deleteButton.setEnabled(false);
	}
	


	void setBaseCompnent() {

		this.setLayout(new BorderLayout());
		this.add(controlPanel, BorderLayout.SOUTH);
		
		tableBasePanel.setLayout(new BorderLayout());
		this.add(tableBasePanel, BorderLayout.CENTER);
		
		tableSummaryPanel.setLayout(new GridLayout());
		// Fixed 38-pixel height for the summary strip below the table.
		tableSummaryPanel.setPreferredSize(new Dimension(8, 38));
		tableBasePanel.add(tableSummaryPanel, BorderLayout.SOUTH);
		
		tableScrollPane.getViewport().add(tableView);
		tableBasePanel.add(tableScrollPane, BorderLayout.CENTER);
	}

	void setComponent() {
		controlPanel.add(addButton, -1);
		controlPanel.add(selectButton, -1);
		
		deleteButton.setEnabled(false);
		controlPanel.add(deleteButton, -1);
	}

	@SuppressWarnings("serial")
	public void createTableColumn() {
		tableColumnModel = new BcTableColumnModel();

		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("No.");
		tableColumn.setMinWidth(32);
		tableColumn.setMaxWidth(32);
		tableColumn.setPreferredWidth(32);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 8;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(NcimWords.getInstance().核種);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = BigDecimal.class;
		mmdField.columnCount = 10;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("kBq");
		tableColumnModel.addColumn(tableColumn);

	}
	
	/**
	 * Appends rowCount blank rows and returns the new total row count. Numbering continues from
	 * the current count: with 3 rows, addRow(2) adds rows numbered "4" and "5" and returns 5, so
	 * the caller can use 5 - 1 = 4 as the index of the last row added.
	 */
	public int addRow(int rowCount) {
		
		int noOffset = tableModel.getRowCount();
		
		for(int i = 0; i < rowCount; i++){
			Vector valVec = new Vector();
			
			for(int j = 0; j < tableColumnModel.getColumnCount(); j++){
				switch(j){
					case TMIDX_no:
						// Values are stored as strings, including the number and the 0.0 quantity.
						valVec.add(Integer.toString(noOffset + i + 1));
						break;
					case TMIDX_nuclideCode:
						valVec.add("");
						break;
					case TMIDX_bq:
						valVec.add(Double.toString(0.0d));
						break;
				}
			}
			tableModel.addRow(valVec);
		}
		
		return tableModel.getRowCount();
	}
	
	/**
	 * Clears the code and kBq cells of rowId through the view.
	 */
	public void initRowValue(int rowId) {
			tableModel.setValueAt(Integer.toString(-1), rowId, TMIDX_nuclideCode);
			tableModel.setValueAt("", rowId, TMIDX_nuclideCode);
			tableModel.setValueAt("", rowId, TMIDX_bq);
		tableView.validate();
	}
	
	/**
	 * Rewrites column 0 as 1..n in the current row order, e.g. after rows 2 and 3 of 5 are deleted
	 * the rest read 1, 2, 3.
	 */
	public void renumber() {
		for(int i = 0; i < tableModel.getRowCount(); i++){
			tableModel.setValueAt(Integer.toString(i + 1), i, TMIDX_no);
		}
	}
	
	/**
	 * Returns the index of the first row whose code is empty, or -1 when every row holds a code or
	 * the table is empty; addNuclide fills that row before appending a new one.
	 */
	public int getFirstInitialRow() {
		int resRowId = -1;
		for(int i = 0; i < tableModel.getRowCount(); i++){
			String tmpValue = (String)tableModel.getValueAt(i, TMIDX_nuclideCode);
			if(BcStringUtil.isEmpty(tmpValue)){
				resRowId = i;
				break;
			}
		}
		return resRowId;
	}

	public void actionPerformed2(ActionEvent ev) throws Exception {
		// The base class handles the event first; this method then checks which of its own buttons
		// fired.
		super.actionPerformed2(ev);
		if (ev.getSource() == addButton) {
			addRow(1);
			
		} else if(ev.getSource() == selectButton) {
			// Ends any cell edit in progress so a value being typed is committed before rows are
			// added.
			tableView.editingStopped(new ChangeEvent(tableView));
			Vector nuclideCodeList = new Vector();
			NcimNuclearSelectPanel nuclearSelectPanel = new NcimNuclearSelectPanel();
			nuclearSelectPanel.setTabelSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			nuclearSelectPanel.showAsDialog(nuclideCodeList, this);
			
			// nuclideCodeList is read after showAsDialog returns; each chosen code is added with a
			// quantity of 0, and codes already in the table are skipped by addNuclide.
			for(int i = 0; i < nuclideCodeList.size(); i++){
				String nuclideCode = (String)nuclideCodeList.get(i);
				addNuclide(nuclideCode,0d,-1);
			}
			return;
			
		} else if (ev.getSource() == deleteButton) {
			int[] rowViewIdxs = tableView.getSelectedRows();
			
			// 後ろの行から削除して、行番号のずれを防ぐ
			for(int i = rowViewIdxs.length - 1; i >= 0; i--){
				tableModel.removeRow(rowViewIdxs[i]);
			}
			deleteButton.setEnabled(false);
			// Row numbers are rebuilt because the deleted rows leave gaps.
			renumber();
		}
	}
	
	
	@Override
	public void valueChanged(ListSelectionEvent ev) {
		// Only the final event of a selection change is handled.
		if(ev.getValueIsAdjusting()){
			return;
		}

		int[] selectedRows = tableView.getSelectedRows();
		deleteButton.setEnabled(false);
		
		if(isEditable && 0 < selectedRows.length){
			deleteButton.setEnabled(true);
		}	
	}
	
	
	/**
	 * Normalises an edited cell: a code cell goes through NcimConstants.reformNuclideCode, and a
	 * kBq cell is parsed with 0d as the fallback argument and rewritten with BcNumberUtil.toString
	 * using 2 digits. The guard is cleared before the rewrite, since setValueAt fires another
	 * UPDATE event; other event types and columns leave the cells unchanged and only restore the
	 * guard.
	 */
	public void tableModelEvent(TableModelEvent ev) throws Exception {	
		if(!tableEventEnabled){
			return;
		}
		tableEventEnabled = false;
		
		switch(ev.getType()){
			case TableModelEvent.UPDATE:
				colId = ev.getColumn();
				rowId = ev.getLastRow();

				switch(colId){
					case TMIDX_nuclideCode:
						String tmpValue = (String)tableModel.getValueAt(rowId, colId);
						tmpValue = NcimConstants.reformNuclideCode(tmpValue);
						tableModel.setValueAt(tmpValue, rowId, colId);
						tableEventEnabled = true;
						return;
					case TMIDX_bq:
						tmpValue = (String)tableModel.getValueAt(rowId, colId);
						tmpValue = BcNumberUtil.toString(BcNumberUtil.parseDouble(tmpValue, 0d),2);
						tableModel.setValueAt(tmpValue, rowId, colId);
						tableEventEnabled = true;
						return;
				}
		}
		tableEventEnabled = true;
	}
	
	/**
	 * Linear search for the first row whose code equals nuclideCode under BcStringUtil.equals;
	 * returns -1 when none matches.
	 */
	public int getRowIdByNuclearCode(String nuclideCode) {
		int resRowId = -1;
		for(int i = 0; i < tableModel.getRowCount(); i++){
			String tmpStr = (String)tableModel.getValueAt(i, TMIDX_nuclideCode);
			if(BcStringUtil.equals(tmpStr, nuclideCode)){
				resRowId = i;
				break;
			}
		}
		return resRowId;
	}
	
	/**
	 * Adds one nuclide into the first free row, then rebuilds all row numbers.
	 */
	public void addNuclide(SbabSubsAttrNuclide subsAttrNuclide) throws Exception{
		addNuclide(subsAttrNuclide.nuclideCode,subsAttrNuclide.quaN,-1);
		renumber();
	}

	/**
	 * Adds a code with its quantity. A code already in the table is ignored, so nothing is
	 * duplicated. With targetRowId below 0 the first row with an empty code is reused, or one row
	 * is appended when none is free; otherwise the given row is overwritten. The guard is off
	 * while the three cells are written, so the code and quantity are stored exactly as passed and
	 * are not reformatted.
	 */
	protected void addNuclide(String nuclideCode, double quaN, int targetRowId) throws Exception{
		//同名存在チェック
		if(0 <= getRowIdByNuclearCode(nuclideCode)){
			return;
		}
		
		//テーブルの空行に追加
		if(0 <= targetRowId){
			initRowValue(targetRowId);
		}
		
		int rowId = targetRowId;
		if(targetRowId < 0) {
			rowId = getFirstInitialRow();
			if(rowId < 0){
				rowId = this.addRow(1) - 1;
			}
		}
		initRowValue(rowId);
		
		tableEventEnabled = false;
		tableModel.setValueAt(Integer.toString(rowId + 1), rowId, TMIDX_no);
		tableModel.setValueAt(nuclideCode, rowId, TMIDX_nuclideCode);
		tableModel.setValueAt(Double.toString(quaN), rowId, TMIDX_bq);
		tableEventEnabled = true;
		
	}

	/**
	 * Counts only rows with a non-empty code; blank rows added by addRow are not counted.
	 */
	public int getNuclideCount() {
		int resValue = 0;
		for(int i = 0; i < tableModel.getRowCount(); i++){
			String nuclideCode = (String)tableModel.getValueAt(i, TMIDX_nuclideCode);
			if(BcStringUtil.isEmpty(nuclideCode)){
				continue;
			}
			resValue += 1;
		}
		return resValue;
	}
	
	public void getDataCheckMessage(List msgList) {
	}

	/**
	 * Replaces the nuclide list of handling with the table's contents. Rows with an empty code and
	 * rows whose kBq value parses to 0 are left out, so a freshly added blank row or a picked code
	 * whose quantity was never entered is not saved.
	 */
	public void getData(SbhdShev handling) {
		SbabSubsAttrNuclide subsAttrNuclide;
		
		handling.getNuclideList().clear();
		
		for(int i = 0; i < tableModel.getRowCount(); i++){
			subsAttrNuclide = new SbabSubsAttrNuclide();
			subsAttrNuclide.nuclideCode = (String)tableModel.getValueAt(i, TMIDX_nuclideCode);
			if(BcStringUtil.isEmpty(subsAttrNuclide.nuclideCode)){
				continue;
			}
			if(BcStringUtil.isEmpty(subsAttrNuclide.nuclideCode)){
				continue;
			}
			subsAttrNuclide.quaN = BcNumberUtil.parseDouble((String)tableModel.getValueAt(i, TMIDX_bq), (byte)2);
			if(subsAttrNuclide.quaN == 0d){
				continue;
			}
			handling.getNuclideList().add(subsAttrNuclide);
		}
	}

	/**
	 * Appends each nuclide of handling to the table without clearing it first; codes already shown
	 * are skipped by addNuclide.
	 */
	public void setData(SbhdShev handling) throws Exception {
		SbabSubsAttrNuclide subsAttrNuclide;
		
		for(int i = 0; i < handling.getNuclideList().size(); i++){
			subsAttrNuclide = (SbabSubsAttrNuclide)handling.getNuclideList().get(i);
			addNuclide(subsAttrNuclide);
		}
	}

	/**
	 * Toggles all three buttons and, through isEditable, the code and kBq cells.
	 */
	void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
		
		addButton.setEnabled(isEditable);
		selectButton.setEnabled(isEditable);
		deleteButton.setEnabled(isEditable);
	}
	
	class TableView2 extends SwgTableView {

		public TableView2(BcTableModel tableModel, BcTableColumnModel tableColumnModel) throws Exception {
			super(tableModel, tableColumnModel);
		}

		/**
		 * Maps the view column to its model index, so moving columns does not change which cells
		 * may be edited; the No. column is never editable, and the code and kBq columns follow
		 * isEditable.
		 */
		public boolean isCellEditable(int rowViewIdx, int columnViewIdx) {
			boolean resBool = false;
			
			switch(ShcNuclideTablePanel.this.tableColumnModel.toModelIndex(columnViewIdx)){
				case TMIDX_nuclideCode:
				case TMIDX_bq:
					resBool = ShcNuclideTablePanel.this.isEditable;
					break;
			}
			return resBool;
		}
	}

}
