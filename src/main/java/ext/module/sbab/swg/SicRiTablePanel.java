/*
 * A table editor for a substance's radionuclides, each with a kBq quantity, plus buttons to add a
 * blank row, pick nuclides from a dialog, and delete a row. setData fills the table from a
 * SbabSubsAttr through addNuclide, which skips codes already present and reuses the first row with
 * an empty code before it appends. getData rebuilds the attribute's list from the rows that have a
 * code. A table-model listener rewrites edited code and kBq cells into a normal form, and the
 * tableEventEnabled flag stops its own writes from starting it again.
 */
package ext.module.sbab.swg;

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
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.model.SbabSubsAttrNuclide;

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

class SicRiTablePanel extends SwgPanel implements ListSelectionListener {

	private static final long serialVersionUID = -1398125932163908822L;

	JPanel tableBasePanel = new JPanel();

	JPanel tableSummaryPanel = new JPanel();

	BcTableModel tableModel = null;

	BcTableColumnModel tableColumnModel;

	TableView2 tableView;

	JScrollPane tableScrollPane = new JScrollPane();

	SwgControlPanel controlPanel = new SwgControlPanel();

	JButton addButton = new JButton(BcWords.getInstance().addRow, new ImageIcon(
			AwtImageHelper.getImage_icon("z_add16.gif")));

	JButton selectButton = new JButton(NcimWords.getInstance().核種
			+ "を選択して追加", new ImageIcon(AwtImageHelper.getImage_icon(
			"z_add16.gif")));

	JButton deleteButton = new JButton(BcWords.getInstance().deleteRow,
			new ImageIcon(AwtImageHelper
					.getImage_icon("z_delete16.gif")));

	boolean isEditable = true;

	/**
	 * Column and row of the last updated cell, taken from the model event in tableModelEvent.
	 */
	int colId = -1;

	int rowId = -1;

	/**
	 * A reentrancy guard: while false, tableModelEvent returns at once, so values written by this
	 * class are not reformatted or run through again.
	 */
	boolean tableEventEnabled = true;

	public SicRiTablePanel() throws Exception {
		super();

		addButton.addActionListener(actionListener);
		selectButton.addActionListener(actionListener);
		deleteButton.addActionListener(actionListener);

		// The column model must exist first, because both the table model and the view are built
		// on it.
		createTableColumn();
		tableModel = new BcTableModel(tableColumnModel);

		tableView = new TableView2(tableModel, tableColumnModel);
		tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableView.addListSelectionListener(this);

		// tableChanged cannot throw checked exceptions, so failures in tableModelEvent are only
		// logged at debug level.
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent ev) {
				try {
					SicRiTablePanel.this.tableModelEvent(ev);
				} catch (Exception ex) {
					BcLogUtil.debug(ex);
				}
			}
		});

		setBaseCompnent();
		setComponent();
		deleteButton.setEnabled(false);
	}

	/**
	 * コンポーネントを配置します.
	 */
	void setBaseCompnent() {
		// 縦にコンポーネントを配置
		setLayout(new BorderLayout());

		add(controlPanel, BorderLayout.SOUTH);

		tableBasePanel.setLayout(new BorderLayout());
		add(tableBasePanel, BorderLayout.CENTER);

		tableSummaryPanel.setLayout(new GridLayout());
		// Under BorderLayout.SOUTH only the height of 38 matters; the width is stretched to fit
		// the panel.
		tableSummaryPanel.setPreferredSize(new Dimension(8, 38));
		tableBasePanel.add(tableSummaryPanel, BorderLayout.SOUTH);

		tableScrollPane.getViewport().add(tableView);
		tableBasePanel.add(tableScrollPane, BorderLayout.CENTER);
	}

	/**
	 * コンポーネントを配置します.
	 */
	void setComponent() {
		controlPanel.add(addButton, -1);
		controlPanel.add(selectButton, -1);
		deleteButton.setEnabled(false);
		controlPanel.add(deleteButton, -1);
	}

	// テーブルモデルの列インデックス
	static final int TMIDX_no = 0;
	static final int TMIDX_nuclideCode = 1;
	static final int TMIDX_bq = 2;

	public void createTableColumn() {

		tableColumnModel = new BcTableColumnModel();

		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		// Each column's model index is the current column count, so the three columns get 0, 1 and
		// 2, in line with the TMIDX constants.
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
		mmdField.columnCount = 8;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(NcimWords.getInstance().核種);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.columnCount = 10;
		mmdField.javaClassType = BigDecimal.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("kBq");
		tableColumnModel.addColumn(tableColumn);

	}

	/**
	 * Numbering carries on from the current row count, so with 3 rows addRow(2) adds rows numbered
	 * 4 and 5 and returns 5; addNuclide subtracts 1 to get the index of the last row. All cell
	 * values are stored as strings.
	 */
	public int addRow(int rowCount) {
		int noOffset = tableModel.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			Vector valVec = new Vector();
			for (int j = 0; j < tableColumnModel.getColumnCount(); j++) {
				switch (j) {
				case TMIDX_no:
					valVec.add(Integer.toString(noOffset + i + 1));
					break;
				case TMIDX_nuclideCode:
					valVec.add("");
					break;
				case TMIDX_bq:
					valVec.add(Double.toString(0));
					break;
				}
			}
			tableModel.addRow(valVec);
		}
		return tableModel.getRowCount();
	}

	public void initRowValue(int rowId) {
		// These writes go through the model while the table listener is active, so the cleared code
		// and kBq cells may be rewritten at once by tableModelEvent.
		tableModel.setValueAt(Integer.toString(-1), rowId, TMIDX_no);
		tableModel.setValueAt("", rowId, TMIDX_nuclideCode);
		tableModel.setValueAt("", rowId, TMIDX_bq);
		tableView.validate();
	}

	public void renumber() {
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			tableModel.setValueAt(Integer.toString(i + 1), i, TMIDX_no);
		}
	}

	/**
	 * An empty nuclide code marks a free row, which addNuclide fills before it appends a new one;
	 * returns -1 when every row has a code.
	 */
	public int getFirstInitialRow() {
		int resRowId = -1;
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			String tmpValue = (String) tableModel.getValueAt(i, TMIDX_nuclideCode);
			if (BcStringUtil.isEmpty(tmpValue)) {
				resRowId = i;
				break;
			}
		}
		return resRowId;
	}

	/**
	 * ボタンの押下処理を行います.
	 * 
	 * @param ev
	 *            ActionEvent
	 * @throws Exception
	 */
	public void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		if (ev.getSource() == addButton) {
			addRow(1);
		} else if (ev.getSource() == selectButton) {
			// Commits any cell edit still in progress before the dialog opens, so the duplicate
			// check in addNuclide sees the edited value.
			tableView.editingStopped(new ChangeEvent(tableView));
			Vector nuclideCodeList = new Vector();
			NcimNuclearSelectPanel nuclearSelectPanel = new NcimNuclearSelectPanel();
			nuclearSelectPanel.setTabelSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// The dialog fills nuclideCodeList; if it comes back empty, nothing is added.
			nuclearSelectPanel.showAsDialog(nuclideCodeList, this);
			for (int i = 0; i < nuclideCodeList.size(); i++) {
				String nuclideCode = (String) nuclideCodeList.get(i);
				addNuclide(nuclideCode, 0, -1);
			}
		} else if (ev.getSource() == deleteButton) {
			int rowViewIdxs[] = tableView.getSelectedRows();
			for (int i = 0; i < rowViewIdxs.length; i++) {
				tableModel.removeRow(rowViewIdxs[i]);
			}
			deleteButton.setEnabled(false);
			// Renumbering after the removal keeps the No. column running 1..n.
			renumber();
		}
	}

	/**
	 * テーブルの選択行のイベント処理をします.
	 * 
	 * @param ev
	 *            ListSelectionEvent
	 */
	public void valueChanged(ListSelectionEvent ev) {
		// Intermediate events during a drag-selection are ignored; only the final selection is
		// checked.
		if (ev.getValueIsAdjusting())
			return;
		int rowViewIdxs[] = tableView.getSelectedRows();
		deleteButton.setEnabled(false);
		// Delete is enabled only when exactly one row is selected; zero or several selected rows
		// leave it disabled.
		if (rowViewIdxs.length == 1) {
			deleteButton.setEnabled(true);
		}
	}

	public void tableModelEvent(TableModelEvent ev) throws Exception {
		if (!tableEventEnabled)
			return;
		// Cleared before setValueAt below, whose own update event would otherwise call this method
		// again.
		tableEventEnabled = false;

		switch (ev.getType()) {
		// Only cell updates are handled; inserted and deleted rows pass through without changes.
		case TableModelEvent.UPDATE:
			colId = ev.getColumn();
			rowId = ev.getLastRow();
			switch (colId) {
			case TMIDX_nuclideCode:
				String tmpValue = (String) tableModel.getValueAt(rowId, colId);
				tmpValue = NcimConstants.reformNuclideCode(tmpValue);
				tableModel.setValueAt(tmpValue, rowId, colId);
				break;
			case TMIDX_bq:
				tmpValue = (String) tableModel.getValueAt(rowId, colId);
				// Input that cannot be parsed becomes 0.0 before formatting, so the kBq cell never
				// keeps non-numeric text.
				tmpValue = BcNumberUtil.toString(BcNumberUtil.parseDouble(
						tmpValue, Double.valueOf(0.0)), 2);
				tableModel.setValueAt(tmpValue, rowId, colId);
				break;
			}
			break;
		}

		tableEventEnabled = true;
	}

	/**
	 * Returns the first row whose code equals the given one, or -1; addNuclide relies on it to
	 * reject codes already in the table.
	 */
	public int getRowIdByNuclearCode(String nuclideCode) {
		int resRowId = -1;
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			String tmpStr = (String) tableModel.getValueAt(i, TMIDX_nuclideCode);
			if (BcStringUtil.equals(tmpStr, nuclideCode)) {
				resRowId = i;
				break;
			}
		}
		return resRowId;
	}

	public void addNuclide(SbabSubsAttrNuclide subsAttrNuclide) throws Exception {
		// Renumbers after each insert so a row reused out of order still shows a sequential No.
		addNuclide(subsAttrNuclide.nuclideCode, subsAttrNuclide.quaN, -1);
		renumber();
	}

	/**
	 * A non-negative targetRowId overwrites that row. A negative one uses the first row with an
	 * empty code, or appends a row; e.g. with codes ["A", ""] the new code goes into row 1, and
	 * with ["A", "B"] addRow returns 3, giving row 2.
	 */
	protected void addNuclide(String nuclideCode, double bq, int targetRowId)
			throws Exception {
		if (getRowIdByNuclearCode(nuclideCode) >= 0) {
			return;
		}

		if (targetRowId >= 0) {
			initRowValue(targetRowId);
		}
		int rowId = targetRowId;
		if (targetRowId < 0) {
			rowId = getFirstInitialRow();
			if (rowId < 0) {
				rowId = addRow(1) - 1;
			}
		}
		initRowValue(rowId);
		// The listener is switched off so the code and amount are stored exactly as given; e.g. bq
		// 0 is stored as "0.0" and is not reformatted.
		tableEventEnabled = false;
		tableModel.setValueAt(Integer.toString(rowId + 1), rowId, TMIDX_no);
		tableModel.setValueAt(nuclideCode, rowId, TMIDX_nuclideCode);
		tableModel.setValueAt(Double.toString(bq), rowId, TMIDX_bq);
		tableEventEnabled = true;

	}

	public void getData(SbabSubsAttr subsAttr) {
		// The attribute's list is cleared first, so it ends up holding exactly the rows that have
		// a code, in table order; rows with an empty code are skipped.
		subsAttr.getNuclideList().clear();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			SbabSubsAttrNuclide subsAttrNuclide = new SbabSubsAttrNuclide();
			subsAttrNuclide.nuclideCode = (String) tableModel.getValueAt(i, TMIDX_nuclideCode);
			if (BcStringUtil.isEmpty(subsAttrNuclide.nuclideCode)) {
				continue;
			}
			subsAttrNuclide.quaN = BcNumberUtil.parseDouble((String) tableModel
					.getValueAt(i, TMIDX_bq), Byte.valueOf((byte) 2));
			subsAttr.getNuclideList().add(subsAttrNuclide);
		}
	}

	public void setData(SbabSubsAttr subsAttr) throws Exception {
		// Rows are added without clearing the table, and any code already present is skipped by
		// addNuclide.
		for (int i = 0; i < subsAttr.getNuclideList().size(); i++) {
			SbabSubsAttrNuclide subsAttrNuclide = (SbabSubsAttrNuclide) subsAttr
					.getNuclideList().get(i);
			addNuclide(subsAttrNuclide);
		}
	}

	void setEditable(boolean isEditable) {
		// Read by TableView2.isCellEditable, so this flag also locks the code and kBq cells.
		this.isEditable = isEditable;
		this.addButton.setEnabled(isEditable);
		this.selectButton.setEnabled(isEditable);
		this.deleteButton.setEnabled(isEditable);
	}

	void getDataCheckMessage(List msgList) {
	}

	class TableView2 extends SwgTableView {
		public TableView2(BcTableModel tableModel,
				BcTableColumnModel tableColumnModel) throws Exception {
			super(tableModel, tableColumnModel);
		}

		/**
		 * The view column is mapped to the model index first. Only the code and kBq columns can be
		 * edited, and only while isEditable is true; the No. column never can.
		 */
		public boolean isCellEditable(int rowViewIdx, int columnViewIdx) {
			boolean resBool = false;
			switch (SicRiTablePanel.this.tableColumnModel.toModelIndex(columnViewIdx)) {
			case TMIDX_nuclideCode:
				resBool = SicRiTablePanel.this.isEditable;
				break;
			case TMIDX_bq:
				resBool = SicRiTablePanel.this.isEditable;
				break;
			}
			return resBool;
		}
	}

}
