/*
 * Shows and edits the ingredient list of one MSDS as a table, with a read-only field for the total
 * of the content-ratio column. The constructor builds the column model first, then the table model
 * and view from it, wires the selection and model listeners, and lays out the table above a button
 * bar. Cell values are stored as strings. The hidden id column holds -1 for a row not yet tied to
 * a substance attribute, and lookups parse it back to an int. Model updates pass through
 * tableModelEvent, which recalculates the total when a content-ratio cell changes, while rows are
 * added and removed through addRow, renumber and the button handler.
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
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgUtil;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.model.SbabSubsAttrIngredient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * MSDS成分表示パネル
 */
public class SbabMsdsIngredientPanel extends SwgPanel implements ListSelectionListener {
	//==============================================================
	//	コントロール
	//==============================================================

	JPanel tableBasePanel = new JPanel();
	/**
	 * Strip under the table with a preferred height of 38 pixels, placed below the scroll pane by
	 * setBaseCompnent.
	 */
	JPanel tableSummaryPanel = new JPanel();

	BcTableModel tableModel;
	BcTableColumnModel tableColumnModel;
	/**
	 * Inner view class that keeps the No. and id columns from being edited.
	 */
	TableView2 tableView;
	JScrollPane tableScrollPane = new JScrollPane();

	SwgControlPanel controlPanel = new SwgControlPanel();
	/**
	 * Made read-only in setComponent; calcSummary writes the two-decimal content-ratio total into
	 * it.
	 */
	SwgNumberField summaryField = new SwgNumberField(
		-1, 2, false, "0");
	JButton addButton = new JButton(
		BcWords.getInstance().addRow,
		new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
	JButton selectButton = new JButton(
		"物質を選択して追加",
		new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
	JButton deleteButton = new JButton(
		BcWords.getInstance().deleteRow,
		new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));

	/**
	 * Read by TableView2.isCellEditable for every column except No. and the id column, and changed
	 * through setEditable.
	 */
	boolean isEditable = true;
	/**
	 * Decides whether tableModelEvent takes the CAS number branch.
	 */
	boolean isDatabaseSupported = false;

	/**
	 * Column and last row of the most recent UPDATE event, overwritten by tableModelEvent on each
	 * update.
	 */
	int colId = -1;
	int rowId = -1;

	/**
	 * Guard against re-entry: tableModelEvent clears it while handling an event, so model changes
	 * made during handling, such as calcSummary's work, do not start a nested pass.
	 */
	boolean tableEventEnabled = true;

	int msdsId;

	//==============================================================
	//	変数
	//==============================================================

	// 	カラム番号（０開始）
	static final int TMIDX_no = 0;		// 行
	/**
	 * Model column indexes in the order createTableColumn adds the columns; addRow, initRowValue,
	 * tableModelEvent and isCellEditable switch on them, so they must stay in step with that
	 * order.
	 */
	static final int TMIDX_subsAttrId = 1;
	static final int TMIDX_casNo = 2;	// caseNo
	static final int TMIDX_nameJp = 3;	// 成分名
	static final int TMIDX_anotherName = 4;	// 成分名別名
	static final int TMIDX_containProportion = 5;	// 含有率
	static final int TMIDX_chemicalFormura = 6;	// 分子式
	static final int TMIDX_kashinhouNo = 7;
	static final int TMIDX_anneihouNo = 8;
	static final int TMIDX_remark = 9;

	//==============================================================
	//	処理群
	//==============================================================

	/**
	 * コンストラクタ
	 */
	public SbabMsdsIngredientPanel(int msdsId, boolean isDatabaseSupported) throws Exception {
		this.msdsId = msdsId;
		this.isDatabaseSupported = isDatabaseSupported;

		// All three buttons share the panel's inherited actionListener; actionPerformed2 tells
		// them apart by event source.
		addButton.addActionListener(actionListener);
		selectButton.addActionListener(actionListener);
		deleteButton.addActionListener(actionListener);

		// The column model must exist before the table model and view, because both are built from
		// it.
		createTableColumn();
		tableModel = new BcTableModel(tableColumnModel);
		tableView = new TableView2(tableModel, tableColumnModel);
		tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Selection changes drive the delete button's state through valueChanged.
		tableView.addListSelectionListener(this);
		// Every model change, including the appends made by addRow, reaches tableModelEvent
		// through this listener.
		tableModel.addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent ev) {
				tableModelEvent(ev);
			}
		});

		// Layout runs after the view exists, because setBaseCompnent puts tableView into the
		// scroll pane.
		setBaseCompnent();
		setComponent();

		// ボタンの状態を定義する
		deleteButton.setEnabled(false);
	}

	/**
	 * Places the button bar at the bottom of the panel, and in the center a base panel holding the
	 * table's scroll pane with the summary strip beneath it.
	 */
	void setBaseCompnent() {
		setLayout(new BorderLayout());
		add(controlPanel, BorderLayout.SOUTH);

		tableSummaryPanel.setLayout(new GridLayout());
		tableSummaryPanel.setPreferredSize(new Dimension(8, 38));
		tableBasePanel.setLayout(new BorderLayout());
		tableBasePanel.add(tableSummaryPanel, BorderLayout.SOUTH);
		tableBasePanel.add(tableScrollPane, BorderLayout.CENTER);
		tableScrollPane.getViewport().add(tableView);
		add(tableBasePanel, BorderLayout.CENTER);
	}

	/**
	 * Makes the total field read-only and adds the add, select and delete buttons to the bar in
	 * that order, with delete starting disabled.
	 */
	void setComponent()  {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int y;			// Graphics Position

		// summaryの設定
		y = rowHeight;

		summaryField.setEditable(false);
		tableSummaryPanel.add(summaryField);
		y += rowHeight + rowGap;

		// コントロールパネルの作成
		controlPanel.add(addButton, -1);
		controlPanel.add(selectButton, -1);
		deleteButton.setEnabled(false);
		controlPanel.add(deleteButton, -1);
	}

	// テーブルカラムの作成
	public void createTableColumn() {
		// Each column takes the current column count as its model index, so the order of the
		// blocks below fixes the TMIDX_ values: No. gets 0, the hidden id column 1, and remarks 9.
		// The first two columns declare Integer as their type and the rest declare String.
		tableColumnModel = new BcTableColumnModel();

		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		// 行
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("No.");
		// Min, max and preferred width are all 32, so the No. column cannot be resized.
		tableColumn.setMinWidth(32);
		tableColumn.setMaxWidth(32);
		tableColumn.setPreferredWidth(32);
		tableColumnModel.addColumn(tableColumn);

		// msdsId
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("msdsId");
		// A min and max width of 0 keeps this column in the model but invisible in the view.
		tableColumn.setMinWidth(0);
		tableColumn.setMaxWidth(0);
		tableColumnModel.addColumn(tableColumn);

		// cas no
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(SbabWords.getInstance().casNo);
		tableColumn.setPreferredWidth(80);
		tableColumnModel.addColumn(tableColumn);

		// 成分名
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(SbabWords.getInstance().化学名);
		tableColumn.setPreferredWidth(200);
		tableColumnModel.addColumn(tableColumn);

		// 成分名別名
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(SbabWords.getInstance().化学名別名);
		tableColumn.setPreferredWidth(200);
		tableColumnModel.addColumn(tableColumn);

		// 含有率
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		// The content ratio is typed as a String; calcSummary parses its text with BigDecimal.
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(SbabWords.getInstance().含有率);
		tableColumn.setPreferredWidth(100);
		tableColumnModel.addColumn(tableColumn);

		// 分子式
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(SbabWords.getInstance().分子式);
		tableColumn.setPreferredWidth(200);
		tableColumnModel.addColumn(tableColumn);

		// 化審法番号
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(SbabWords.getInstance().kashinhouNo);
		tableColumn.setPreferredWidth(200);
		tableColumnModel.addColumn(tableColumn);

		// 安衛法番号
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(SbabWords.getInstance().annneihouNo);
		tableColumn.setPreferredWidth(200);
		tableColumnModel.addColumn(tableColumn);

		// 備考
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("備考");
		tableColumn.setPreferredWidth(180);
		tableColumnModel.addColumn(tableColumn);
	}

	/**
	 * Appends rowCount blank rows and returns the new total row count. Numbering continues from
	 * the current count. For example, with 3 rows, addRow(2) adds rows numbered "4" and "5", each
	 * with id "-1", content ratio "0.0" and empty strings elsewhere, and returns 5. A rowCount of
	 * zero or less adds nothing and returns the current count.
	 */
	public int addRow(int rowCount) {
		int noOffset = tableModel.getRowCount();
		for(int i = 0; i < rowCount; i++ ) {
			// Builds one value per column in model order, so the switch on j lines up with the
			// TMIDX_ constants.
			Vector valVec = new Vector();
			for( int j = 0; j < tableColumnModel.getColumnCount(); j++ ) {
				switch(j) {
				case TMIDX_no:
					valVec.add(Integer.toString(noOffset + i + 1));
					break;
				case TMIDX_subsAttrId:
					valVec.add(Integer.toString(-1));
					break;
				case TMIDX_containProportion:
					valVec.add(Double.toString(0.0));
					break;
				default:
					valVec.add("");
					break;
				}
			}
			tableModel.addRow(valVec);
		}
		return tableModel.getRowCount();
	}

	/**
	 * Clears every column except No. in the given row and sets the id back to -1, so
	 * getFirstInitialRow treats the row as unassigned again. The total is then recomputed. The
	 * content ratio becomes an empty string, which calcSummary skips.
	 */
	public void initRowValue(int rowId) {
		tableModel.setValueAt(Integer.toString(-1), rowId, TMIDX_subsAttrId);
		tableModel.setValueAt("", rowId, TMIDX_casNo);
		tableModel.setValueAt("", rowId, TMIDX_nameJp);
		tableModel.setValueAt("", rowId, TMIDX_anotherName);
		tableModel.setValueAt("", rowId, TMIDX_containProportion);
		tableModel.setValueAt("", rowId, TMIDX_chemicalFormura);
		tableModel.setValueAt("", rowId, TMIDX_kashinhouNo);
		tableModel.setValueAt("", rowId, TMIDX_anneihouNo);
		tableModel.setValueAt("", rowId, TMIDX_remark);

		// 含有率集計
		calcSummary();

		// viewの再表示
		tableView.validate();
	}

	/**
	 * Rewrites column 0 as 1..n in model order, so the numbers stay consecutive after rows are
	 * removed.
	 */
	public void renumber() {
		// 番号の再連番
		for(int i = 0; i < tableModel.getRowCount(); i++ ) {
			// Each write fires an update for column 0, which tableModelEvent reaches but has no
			// case for.
			tableModel.setValueAt(Integer.toString(i + 1), i, TMIDX_no);
		}
	}

	/**
	 * Returns the index of the first row whose id column parses below zero, such as a row still
	 * holding the -1 written by addRow or initRowValue. Returns -1 when every row has an id or the
	 * table is empty.
	 */
	public int getFirstInitialRow() {
		int resRowId = -1;
		int subsAttrId = -1;

		for (int i = 0; i < tableModel.getRowCount(); i++) {
			subsAttrId = BcNumberUtil.parseInteger((String)tableModel.getValueAt(i, TMIDX_subsAttrId));
			if (subsAttrId < 0) {
				resRowId = i;
				break;
			}
		}

		return resRowId;
	}

	/**
	 * イベント処理（override用）
	 * @param ev
	 * @throws Exception
	 */
	public void actionPerformed2(ActionEvent ev) throws Exception {
		// The base class handles the event before the button checks below.
		super.actionPerformed2(ev);

		if( ev.getSource() == addButton ) {
			// 行追加
			addRow(1);
		} else if( ev.getSource() == selectButton ) {
			// Stops any cell edit still in progress, so the typed value is committed to the model.
			tableView.editingStopped(new ChangeEvent(tableView));
		} else if( ev.getSource() == deleteButton ) {
			// 行削除
			int[] rowViewIdxs = tableView.getSelectedRows();
			// Removes rows by the indexes the view reports as selected; valueChanged turns delete
			// on when exactly one row is selected.
			for(int i = rowViewIdxs.length - 1; i >= 0; i--) {
				tableModel.removeRow(rowViewIdxs[i]);
			}
			// Disabled again because the removed row is no longer selected; renumber then closes
			// the gap in the No. column.
			deleteButton.setEnabled(false);
			renumber();
		} else {
			return;
		}
	}

	/**
	 * 選択イベント
	 */
	public void valueChanged(ListSelectionEvent ev) {
		// Skips intermediate events during a drag, so the button is updated once per finished
		// selection.
		if( ev.getValueIsAdjusting() ) return;

		int[] rowViewIdxs = tableView.getSelectedRows();
		// Delete is enabled for exactly one selected row; zero or several selected rows leave it
		// off.
		deleteButton.setEnabled(false);
		if( rowViewIdxs.length == 1 && isEditable ) {
			deleteButton.setEnabled(true);
		}
	}

	/**
	 * テーブルイベント
	 * @param ev
	 */
	public void tableModelEvent(TableModelEvent ev) {
		// Returns at once if an event is already being handled.
		if( !tableEventEnabled ) return;
		tableEventEnabled = false;

		switch( ev.getType() ) {
		case TableModelEvent.UPDATE:
			// getColumn gives a model column; for an update spanning all columns it is
			// TableModelEvent.ALL_COLUMNS (-1), which matches no case below.
			colId = ev.getColumn();
			// Last row of the updated range; for a single-cell edit it is the edited row.
			rowId = ev.getLastRow();
			switch( colId ) {
			case TMIDX_subsAttrId:
				break;
			case TMIDX_casNo:
				// When database support is on, a CAS number edit reads the cell and stops at an
				// empty value; any exception is logged and shown in an error dialog instead of
				// propagating.
				if( isDatabaseSupported ) {
					try {
						String casNo = (String)tableModel.getValueAt(rowId, colId);
						if(BcStringUtil.isEmpty(casNo)) break;
					} catch( Exception ex ) {
						BcLogUtil.debug(ex);
						JOptionPane.showMessageDialog(this,
							ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
					}
				}
				break;
			case TMIDX_containProportion:
				// 含有率集計
				calcSummary();
				break;
			}
			break;
		}

		// Re-armed on every path, because the switch has no early return and calcSummary catches
		// its own parse errors.
		tableEventEnabled = true;
	}

	//==============================================================
	//	テーブルModelを使った共通処理
	//==============================================================

	/**
	 * 既存の主物質IDと列行を取得する
	 * @param subsAttrId
	 * @return
	 */
	public int getRowIdByFoundationSubstanceId(int subsAttrId) {
		// Scans the id column from the top and returns the first row whose parsed value equals
		// subsAttrId, or -1 if no row matches.
		int resRowId = -1;
		int tmpDataId = -1;

		for( int i = 0; i < tableModel.getRowCount(); i++ ) {
			tmpDataId = BcNumberUtil.parseInteger((String)tableModel.getValueAt(i, TMIDX_subsAttrId));
			if( tmpDataId == subsAttrId ) {
				resRowId = i;
				break;
			}
		}
		return resRowId;
	}

	/**
	 * 含有率合計を求める
	 */
	protected void calcSummary() {
		// Rounds each cell half-up to two decimals before adding, so "12.345" counts as 12.35 and
		// "0.004" as 0.00. The empty catch skips cells BigDecimal cannot parse, such as the empty
		// string from initRowValue. For example, rows "12.345", "" and "50" give a total of 62.35.
		BigDecimal tmpBd, sumBd;
		sumBd = new BigDecimal("0");
		// Starting at scale 2 keeps the total printed with two decimals even with no rows, which
		// gives "0.00".
		sumBd = sumBd.setScale(2, BigDecimal.ROUND_HALF_UP);
		for( int i = 0; i < tableModel.getRowCount(); i++ ) {
			try {
				tmpBd = new BigDecimal((String)tableModel.getValueAt(i, TMIDX_containProportion));
				tmpBd = tmpBd.setScale(2, BigDecimal.ROUND_HALF_UP);
				sumBd = sumBd.add(tmpBd);
			} catch( Exception e ) {}
		}
		summaryField.setText(sumBd.toString());
	}

	/**
	 * 主物質を追加する
	 * @param subsAttrIngredient
	 * @throws Exception
	 */
	public void addFoundationSubstance(SbabSubsAttrIngredient subsAttrIngredient) throws Exception {
		int rowId = addRow(1) - 1;
		tableModel.setValueAt(Integer.toString(subsAttrIngredient.subsAttrId), rowId, TMIDX_subsAttrId);
		tableModel.setValueAt(subsAttrIngredient.containProportion, rowId, TMIDX_containProportion);
		tableModel.setValueAt(subsAttrIngredient.note, rowId, TMIDX_remark);
	}

	/**
	 * 主物質を追加する
	 * @param subsAttrId
	 * @param containProportion
	 * @param remark
	 * @param targetRowId
	 * @throws Exception
	 */
	protected void addFoundationSubstance(
		int subsAttrId, String containProportion, String remark, int targetRowId) throws Exception {
		// Does nothing if any row already holds this id, so the same substance attribute is not
		// listed twice.
		if( getRowIdByFoundationSubstanceId(subsAttrId) >= 0 ) return;

		if( targetRowId >= 0 ) {
			// 値が入っている行
			initRowValue(targetRowId);
		}
	}

	//==============================================================
	//	その他
	//==============================================================

	/**
	 * 編集可能状態を設定する
	 * @param isEditable
	 */
	void setEditable(boolean isEditable) {
		// Stores the flag that isCellEditable reads for the data columns and turns all three
		// buttons on or off together.
		this.isEditable = isEditable;
		addButton.setEnabled(isEditable);
		selectButton.setEnabled(isEditable);
		deleteButton.setEnabled(isEditable);
	}

	//==============================================================
	//	データテーブル定義（初期設定）
	//==============================================================
	// テーブルクラス
	class TableView2 extends SwgTableView {

		//------------------------------------------------
		//	コンストラクタ
		//------------------------------------------------
		public TableView2(BcTableModel tableModel, BcTableColumnModel tableColumnModel)
			throws Exception
		{
			super(tableModel, tableColumnModel);
		}

		//------------------------------------------------
		//	（ほかのクラスをoverrideする場合に記述）
		//------------------------------------------------
		/**
		 *	各項目エディタの有効化判断
		 * @param	rowId ：行番号
		 * @param	columnId ：列番号
		 * @return	有効化判断
		 */
		public boolean isCellEditable(int rowId, int columnId) {
			boolean resBool = false;

			// columnId is a view index; toModelIndex maps it, so the No. and id columns stay
			// read-only even if the columns are reordered.
			switch( SbabMsdsIngredientPanel.this.tableColumnModel.toModelIndex(columnId) ) {
			case TMIDX_no:
			case TMIDX_subsAttrId:
				resBool = false;
				break;
			default:
				resBool = SbabMsdsIngredientPanel.this.isEditable;
				break;
			}
			return resBool;
		}
	}


}
