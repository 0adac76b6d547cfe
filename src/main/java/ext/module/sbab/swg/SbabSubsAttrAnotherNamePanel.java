/*
 * Shows an editable table of a substance attribute's alternate names, with columns for number,
 * name, language and remark, and buttons to add and delete rows. setData feeds each name to
 * addName, which skips names already present and either reuses the first row with an empty name or
 * appends a new row. getData rebuilds the attribute's name list from the rows that have a
 * non-empty name. The No. column is renumbered after deletions and added names. tableEventEnabled
 * mutes tableModelEvent while rows are written from code.
 */
package ext.module.sbab.swg;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTableView;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.model.SbabSubsAttrName;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** 物質属性別名表パネルクラスです。
 */
public class SbabSubsAttrAnotherNamePanel extends SwgPanel implements ListSelectionListener  {
	JPanel tableBasePanel = new JPanel();
	JPanel tableSummaryPanel = new JPanel();
	BcTableModel tableModel;
	BcTableColumnModel tableColumnModel;
	TableView2 tableView;
	JScrollPane tableScrollPane = new JScrollPane();
	SwgControlPanel controlPanel = new SwgControlPanel(); 
	JButton addButton = new JButton(
		BcWords.getInstance().addRow, new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));	//行追加
	JButton deleteButton = new JButton(
		BcWords.getInstance().deleteRow, new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));	//行削除

	/**
	 * Read by TableView2.isCellEditable, so changing it also changes which cells can be edited.
	 */
	boolean isEditable = true;		//コンポーネント編集可能状態にあるかどうか

	/**
	 * Column and last row of the most recent UPDATE event; both stay -1 until the first such
	 * event.
	 */
	int colId = -1, rowId = -1;
	/**
	 * Cleared while addName writes rows, so tableModelEvent does not record those writes as user
	 * edits.
	 */
	boolean tableEventEnabled = true;
	/**
	 * Model column indices; they match the order in which createTableColumn adds the columns.
	 */
	static final int TMIDX_no = 0;
	static final int TMIDX_name = 1;
	static final int TMIDX_langCode = 2;
	static final int TMIDX_remark = 3;

	/** 新しいインスタンスを生成します.
	 */
	public SbabSubsAttrAnotherNamePanel() throws Exception {
		addButton.addActionListener(actionListener);
		deleteButton.addActionListener(actionListener);

		// The column model must exist before the table model, because the table model is built
		// from it.
		createTableColumn();
		tableModel = new BcTableModel(tableColumnModel);
		tableView =	new TableView2(tableModel, tableColumnModel);
		tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableView.addListSelectionListener(this);
		tableModel.addTableModelListener(new TableModelListener(){
			@Override
			public void tableChanged(TableModelEvent ev){ tableModelEvent(ev); }
		});

		setBaseCompnent();
		setComponent();

		// The delete button stays disabled until valueChanged sees exactly one selected row.
		deleteButton.setEnabled(false);
	}
	
	void setBaseCompnent(){
		this.setLayout(new BorderLayout());

		//コントロールパネル
		this.add(controlPanel, BorderLayout.SOUTH);
		
		//テーブルベースパネル
		tableBasePanel.setLayout(new BorderLayout());
		this.add(tableBasePanel, BorderLayout.CENTER);

		//サマリーパネル
		tableSummaryPanel.setLayout(new GridLayout());
		tableSummaryPanel.setPreferredSize(new Dimension(8, 38));
		tableBasePanel.add(tableSummaryPanel, BorderLayout.SOUTH);

		//テーブルスクロールペイン
		tableScrollPane.getViewport().add(tableView);
		tableBasePanel.add(tableScrollPane, BorderLayout.CENTER);
	}

	void setComponent(){
		controlPanel.add(addButton, -1);
		deleteButton.setEnabled(false);
		controlPanel.add(deleteButton, -1);
	}

	/** 列情報を設定します。
	 */
	public void createTableColumn(){
		tableColumnModel = new BcTableColumnModel();
		//列の追加
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		// Each column is created with the current column count as its index, so the four columns
		// get indices 0 to 3, matching the TMIDX constants.
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField(); mmdField.javaClassType = java.lang.Integer.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("No.");
		// Min, max and preferred width are all 32, so the No. column cannot be resized.
		tableColumn.setMinWidth(32); tableColumn.setMaxWidth(32); tableColumn.setPreferredWidth(32);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField(); mmdField.javaClassType = java.lang.String.class;
		mmdField.columnCount = 60;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("名称");
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField(); mmdField.javaClassType = java.lang.String.class;
		mmdField.columnCount = 10;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("言語");
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField(); mmdField.javaClassType = java.lang.String.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("備考");
		tableColumnModel.addColumn(tableColumn);

	}

	/** 指定数の空行を追加し、追加後の行数を返します。
	 * @param addRowCount 追加する行数
	 */
	public int addRow(int addRowCount){
		// New rows are numbered on from the existing count; for example, with 3 rows, addRow(2)
		// adds "4" and "5" and returns 5.
		int noOffset = tableModel.getRowCount();
		for(int i = 0; i < addRowCount; ++i){
			Vector<Object> valVec = new Vector<Object>();
			for(int j = 0; j < tableColumnModel.getColumnCount(); ++j){
				switch(j){
				case TMIDX_no:
					// Numbers are stored as strings, the same form renumber and addName write.
					valVec.add(Integer.toString(noOffset + i + 1)); break;
				case TMIDX_name:
				case TMIDX_langCode:
				case TMIDX_remark:
					valVec.add(""); break;
				default:
				}
			}
			tableModel.addRow(valVec);
		}
		return tableModel.getRowCount();
	}

	/** 指定行の値を初期化(消去)します。 */
	public void initRowValue(int rowId){
		// The No. cell gets "-1" for now; addName overwrites it right after clearing the row.
		tableView.setValueAt(Integer.toString(-1), rowId, 0);
		tableView.setValueAt("", rowId, 1);
		tableView.setValueAt("", rowId, 2);
		tableView.setValueAt("", rowId, 3);
		tableView.validate();
	}

	/** No列を更新します */
	public void renumber(){
		for(int i = 0; i < tableModel.getRowCount(); ++i){
			// Writes 1-based positions, closing any gaps left by removed rows.
			tableModel.setValueAt(Integer.toString(i + 1), i, 0);
		}
	}

	/** 最初の空白行を探してそのrowId(表示行位置)を返します。該当する物が無い場合は-1を返します。
	 */
	public int getFirstInitialRow(){
		int resRowId = -1;
		for(int i = 0; i < tableModel.getRowCount(); ++i){
			// The name column is cast to String, so it is expected to hold only strings or null; a
			// null or empty name counts as a blank row.
			String tmpValue = (String)tableModel.getValueAt(i, 1);
			if(BcStringUtil.isEmpty(tmpValue)){
				resRowId = i; break;
			}
		}
		return resRowId;
	}

	/** アクションイベントに対して処理を行います */
	@Override
	public void actionPerformed2(ActionEvent ev) throws Exception{
		super.actionPerformed2(ev);
		if(ev.getSource() == addButton){
			addRow(1);
		}
		else if(ev.getSource() == deleteButton){	//選択行削除
			// valueChanged enables the button only for a single-row selection, so normally one row
			// is removed here and renumber then closes the gap.
			int[] rowViewIdxs = tableView.getSelectedRows();
			for(int i = 0; i < rowViewIdxs.length; ++i){
				tableModel.removeRow(rowViewIdxs[i]);
			}
			deleteButton.setEnabled(false);
			renumber();
		}
	}


	/** 選択が変更された場合に呼び出されます。
	 */
	@Override
	public void valueChanged(ListSelectionEvent ev){
		// Intermediate events fired while the user is still dragging a selection are ignored.
		if(ev.getValueIsAdjusting()){
			return;
		}

		int[] rowViewIdxs = tableView.getSelectedRows();
		
		deleteButton.setEnabled(false);
		if(rowViewIdxs.length == 1){	//１行毎明細削除の場合は削除ボタン制御を行う
			deleteButton.setEnabled(true);
		}
	}

	/** TableModelEvent 発生時に呼び出されます。 */
	public void tableModelEvent(TableModelEvent ev){
		if(!tableEventEnabled){
			return;
		}

		// The flag is cleared during handling so that any model event fired from inside is
		// ignored.
		tableEventEnabled = false;
		switch(ev.getType()){
		// Only UPDATE events are recorded; inserts and deletes leave colId and rowId unchanged.
		case TableModelEvent.UPDATE:	//データの変更の場合のみ
			colId = ev.getColumn();
			rowId = ev.getLastRow();
			break;
		}
		tableEventEnabled = true;
	}

	/** 指定の名称に対応する行位置(RowID)を返します。該当する物が無い場合は-1を返します。
	 * @param name 名称
	 */
	public int getRowIdByNuclearCode(String name){
		// Linear search of the name column that returns the first row equal to name, or -1.
		int resRowId = -1;
		for(int i = 0; i < tableModel.getRowCount(); ++i){
			String tmpStr = (String)tableModel.getValueAt(i, TMIDX_name);
			if(BcStringUtil.equals(tmpStr, name)){
				resRowId = i;
				break;
			}
		}
		return resRowId;
	}
	
	/** 指定の名称を追加します.
	 * @param subsAttrName 追加する名称データ
	 */
	public void addName(SbabSubsAttrName subsAttrName) throws Exception{
		addName(
			subsAttrName.name,
			subsAttrName.langCode,
			subsAttrName.note,
			-1);
		renumber();
	}
	
	/** 指定の名称を追加します.
	 * @param name 名称
	 * @param langCode 言語コード
	 * @param note 備考
	 * @param targetRowId 追加予定行(新規追加する場合は-1)
	 */
	protected void addName(String name, String langCode, String note, int targetRowId)
			throws Exception{
		//物質属性別名表　テーブル出力
		if(getRowIdByNuclearCode(name) >= 0){
			return;
		}

		if(targetRowId >= 0){
			initRowValue(targetRowId);
		}
		int rowId = targetRowId;
		if(targetRowId < 0){
			rowId = getFirstInitialRow();
			// addRow returns the new row count, so subtracting one gives the appended row; for
			// example, with 2 rows, addRow(1) returns 3 and rowId becomes 2.
			if(rowId < 0){ rowId = addRow(1) - 1; }	//行追加
		}
		initRowValue(rowId);

		// Flag off so these programmatic writes are not recorded as user edits by tableModelEvent.
		tableEventEnabled = false;
		tableModel.setValueAt(Integer.toString(rowId + 1), rowId, TMIDX_no);
		tableModel.setValueAt(name, rowId, TMIDX_name);
		tableModel.setValueAt(langCode, rowId, TMIDX_langCode);
		tableModel.setValueAt(note, rowId, TMIDX_remark);
		tableEventEnabled = true;
	}
	
	/** 現在のGUI情報から、指定されたSbabSubsAttrに対して値を設定します。
	 * @param subsAttr データを設定する物質属性インスタンス(SbabSubsAttrataClass)
	 */
	public void getData(SbabSubsAttr subsAttr){
		//別名リストデータ作成
		subsAttr.getNameList().clear();
		// The attribute's list is cleared first, so afterwards it holds exactly the table rows
		// that have a non-empty name, in table order.
		for(int i = 0; i < tableModel.getRowCount(); ++i){
			SbabSubsAttrName subsAttrName = new SbabSubsAttrName();
			subsAttrName.name = (String)tableModel.getValueAt(i, TMIDX_name);
			if(!BcStringUtil.isEmpty(subsAttrName.name)){
				subsAttrName.langCode = (String)tableModel.getValueAt(i, TMIDX_langCode);
				subsAttrName.note = (String)tableModel.getValueAt(i, TMIDX_remark);
				subsAttr.getNameList().add(subsAttrName);
			}
		}
	}

	/** 指定されたSbabSubsAttrのデータをGUI情報に対して設定します。
	 * @param subsAttr データがセットされた物質属性インスタンス(SbabSubsAttrataClass)
	 */
	public void setData(SbabSubsAttr subsAttr) throws Exception{
		//別名リスト
		for(int i = 0; i < subsAttr.getNameList().size(); ++i){
			// The table is not cleared first, so names already in the table are skipped by addName
			// and the remaining ones fill blank rows or new rows.
			SbabSubsAttrName subsAttrName = (SbabSubsAttrName)subsAttr.getNameList().get(i);
			addName(subsAttrName);
		}
	}

	/**
	 * Passing true enables the delete button even when no row is selected.
	 */
	void setEditable(boolean isEditable){
		this.isEditable = isEditable;
		addButton.setEnabled(isEditable);
		deleteButton.setEnabled(isEditable);
	}

	void getDataCheckMessage(List msgList){
	}

	/** セルの編集可能状態を設定するための、TableViewクラスです。
	 */
	class TableView2 extends SwgTableView {
		/** 新しいインスタンスを生成します.
		 * @param tableModel 新しく生成すべきSystemTableModel
		 * @param tableColumnModel 新しく生成すべきSystemTableColumnModel
		*/
		public TableView2(BcTableModel tableModel, BcTableColumnModel tableColumnModel) throws Exception{
			super(tableModel, tableColumnModel);
		}

		/** セルの編集可能状態を設定します */
		@Override
		public boolean isCellEditable(int rowViewIdx, int columnViewIdx){
			boolean resBool = false;
			// The view column is mapped to its model index, so editability follows the column even
			// after the columns are reordered; the No. column is never editable.
			switch(SbabSubsAttrAnotherNamePanel.this.tableColumnModel.toModelIndex(columnViewIdx)){
			case TMIDX_name:
			case TMIDX_langCode:
			case TMIDX_remark:
				resBool = SbabSubsAttrAnotherNamePanel.this.isEditable; break;
			default:
			}
			return resBool;
		}
	}

}
