/*
 * Keeps an editable table of ingredient rows for a substance attribute, with columns for a
 * sequence number, a hidden attribute ID, the CAS number, names, formulas and content percentage.
 * Rows come in four ways: the add-row button adds blank rows with ID "-1", the selector dialog
 * adds rows, a typed CAS number is looked up, and setSubstanceAttribute loads rows. Each path
 * except the blank add goes through addSubsAttr. That method skips IDs already present, fetches
 * master data through SbabGeneralStub, and fills the first blank row or appends a new one. The
 * tableEventEnabled flag stops tableModelEvent from reacting to cells the code writes itself.
 * calcSummary totals the content column, and getSubstanceAttribute rebuilds the ingredient list
 * from rows that have a positive ID.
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
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.model.SbabSubsAttrIngredient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * 物質属性GUIオブジェクトの構成成分1テーブルを表現するオブジェクトです。<br>
 * <br>
 * <b>【クラスの概要】</b><br>
 * 物質属性GUIオブジェクトの構成成分1テーブルを表現し、構成成分1テーブル行のオペレーションをします。<br>
 */
public class SbabSubsAttrIngredientPanel extends SwgPanel implements ListSelectionListener {

	private static final long serialVersionUID = 5168696546201523428L;
	
	/** テーブルベースのパネル。コントロールパネルが下端に付いている。 */
	JPanel tableBasePanel = new JPanel();
	/** テーブルの最下カラムに何かパネルを乗せたい場合に使うパネルです。 （BorderLayoutの SOUTH） */
	JPanel tableSummaryPanel = new JPanel();
	/** テーブルビューのデータモデルです。 */
	BcTableModel tableModel;
	/** テーブルカラムです。 */
	BcTableColumnModel tableColumnModel;
	/** テーブルビューのオブジェクトです。 */
	TableView2 tableView;
	/** 構成成分テーブルを取り囲む（テーブルヘッダーとスクロールバーを表示する）スクロールペインです。 */
	JScrollPane tableScrollPane = new JScrollPane();
	/** 行追加、行選択追加、行削除ボタンを置くコントロールパネルです。 */
	SwgControlPanel controlPanel = new SwgControlPanel();
	/** テーブルビュー下端のサマリーフィールドです。 */
	SwgNumberField summaryField = new SwgNumberField(-1, 2, false, "0");
	/** 行追加ボタンです。 */
	JButton addButton = new JButton(BcWords.getInstance().addRow, new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
	/** 物質属性を選択して追加するボタンです。 */
	JButton selectButton = new JButton(SbabWords.getInstance().物質属性 + "を選択して追加",
		new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
	/** 行削除ボタンです。 */
	JButton deleteButton = new JButton(BcWords.getInstance().deleteRow, new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));

	/** 編集可能ならtrueです。 */
	boolean isEditable = true;

	/** テーブルイベントの列と行 */
	int colId = -1;
	/**
	 * These hold the column and last row of the most recent UPDATE event in tableModelEvent, and
	 * stay -1 until one arrives; addSubsAttr declares its own local rowId.
	 */
	int rowId = -1;
	
	/** データの読み込みをするとき、テーブルイベントを一時停止する場合、falseを指定します。 */
	boolean tableEventEnabled = true;

	// 列のインデックス番号 ----------
	static final int TMIDX_no = 0;
	/**
	 * These indices must match the order in createTableColumn, because each column takes its model
	 * index from the column count at the moment it is created.
	 */
	static final int TMIDX_subsAttrId = 1;
	static final int TMIDX_casNo = 2;
	static final int TMIDX_nameJp = 3;
	static final int TMIDX_nameEn  = 4;
	static final int TMIDX_molecularFormula  = 5;
	static final int TMIDX_typeFormura = 6;
	static final int TMIDX_containProportion = 7;

	/**
	 * パネルオブジェクトを生成します。<br>
	 * 
	 * @exception Exception
	 *                画面部品の生成処理に失敗した場合
	 */
	public SbabSubsAttrIngredientPanel() throws Exception {
		// ボタン機能をセットします。
		addButton.addActionListener(actionListener);
		// All three buttons share the listener inherited from SwgPanel; actionPerformed2 tells
		// them apart by event source.
		selectButton.addActionListener(actionListener);
		deleteButton.addActionListener(actionListener);

		// --------------------------------------------------
		// テーブルモデルのセットアップ
		// --------------------------------------------------
		// テーブルカラム・オブジェクトの生成
		createTableColumn();
		// テーブルモデル・オブジェクトの生成
		tableModel = new BcTableModel(tableColumnModel);
		// テーブルビュー・オブジェクトの生成
		tableView = new TableView2(tableModel, tableColumnModel);
		// Multiple rows can be selected, but valueChanged enables delete only when exactly one row
		// is selected.
		tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// テーブルリスナーを登録します。
		tableView.addListSelectionListener(this);
		tableModel.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent ev) {
				try {
					tableModelEvent(ev);
				} catch (Exception ex) {
					BcLogUtil.debug(ex);
				}
			}
		});

		// --------------------------------------------------
		// 画面コンポーネントの生成
		// --------------------------------------------------
		setBaseCompnent();
		setComponent();

		// No row is selected at start, so delete begins disabled.
		deleteButton.setEnabled(false);

	}

	/**
	 * テーブルビュー・パネルの基本パネルのセットアップです。
	 */
	void setBaseCompnent() {
		
		// BorderLayoutを設定します。
		setLayout(new BorderLayout());
		// コントロールパネルを下端にセットします。
		add(controlPanel, BorderLayout.SOUTH);
		
		// テーブルベースパネルのセットアップをします。
		tableBasePanel.setLayout(new BorderLayout());
		// The center position gives the table area all space above the control panel.
		add(tableBasePanel, BorderLayout.CENTER);
		
		// サマリーパネルのセットアップをします。
		tableSummaryPanel.setLayout(new GridLayout());
		// In the SOUTH position BorderLayout keeps the preferred height of 38 and stretches the
		// width, so the 8 has no effect on the final width.
		tableSummaryPanel.setPreferredSize(new Dimension(8, 38));
		// The summary strip sits directly under the scroll pane, inside the same base panel.
		tableBasePanel.add(tableSummaryPanel, BorderLayout.SOUTH);
		
		// テーブルビューをスクロールペインに乗せます。
		tableScrollPane.getViewport().add(tableView);
		// テーブルビューをテーブルベースパネルに乗せます。
		tableBasePanel.add(tableScrollPane, BorderLayout.CENTER);
	}
	
	/**
	 * 物質属性画面の構成物を設定します。<br>
	 */
	void setComponent() {
		double ly, rowHeight, rowGap;
		
		// ロケーションに使う高さ、幅を取得します。
		rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		rowGap = SwgUtil.getRowGap(getFont());
		
		ly = rowHeight;
		// The label spans x 112 to 272 and the total field starts at 272 with width 60, so the
		// total sits right of its label on the first row.
		SwgUtil.setLocation(tableSummaryPanel, new JLabel(SbabWords.getInstance().含有率 + "計", SwingConstants.RIGHT),
			112, ly, 160, rowHeight);
		SwgUtil.setLocation(tableSummaryPanel, summaryField,
			112 + 160, ly, 60, rowHeight);
		// The total is read-only; only calcSummary sets its text.
		summaryField.setEditable(false);
		ly += rowHeight + rowGap;
		
		controlPanel.add(addButton, -1);	// 行追加ボタンをセットします。
		controlPanel.add(selectButton, -1);	// 物質属性選択ボタンをセットします。
		deleteButton.setEnabled(false);
		controlPanel.add(deleteButton, -1);	// 行削除ボタンをセットします。
	}
	
	/** テーブルカラムを作成します。 */
	public void createTableColumn() {
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		// A fresh column model is built on each call, and columns get model indices 0 to 7 in the
		// order they are created.
		tableColumnModel = new BcTableColumnModel();

		// テーブルカラムの設定 ----------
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
		mmdField.javaClassType = Integer.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("subsAttrId");
		// A fixed width of 0 hides the ID column from view while keeping the ID in the model for
		// lookups.
		tableColumn.setMinWidth(0);
		tableColumn.setMaxWidth(0);
		tableColumnModel.addColumn(tableColumn);
		
		// CASNo
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 10;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(SbabWords.getInstance().casNo);
		tableColumnModel.addColumn(tableColumn);

		// 化学名
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(SbabWords.getInstance().化学名);
		tableColumnModel.addColumn(tableColumn);

		// 化学名別名
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(SbabWords.getInstance().化学名別名);
		tableColumnModel.addColumn(tableColumn);

		// 分子式
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 16;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(SbabWords.getInstance().分子式);
		tableColumnModel.addColumn(tableColumn);

		// 示性式
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 16;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(SbabWords.getInstance().示性式);
		tableColumnModel.addColumn(tableColumn);

		// 含有率
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Double.class;
		// Two decimal places, the same scale that calcSummary and getSubstanceAttribute use.
		mmdField.decimalPosition = 2;
		mmdField.columnCount = 8;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(SbabWords.getInstance().含有率 + "(%)");
		tableColumnModel.addColumn(tableColumn);
	}
	
	/**
	 * テーブルの行を指定した数だけ追加します。<br>
	 * @param rowCount 追加する行の数
	 * @return 追加後の行数
	 */
	public int addRow(int rowCount) {
		int no;			// 番号列の数値

		// テーブル行データを追加する
		no = tableModel.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			Vector valVec = new Vector();

			for (int j = 0; j < tableColumnModel.getColumnCount(); j++) {
				switch (j) {
				case TMIDX_no:
					valVec.add(Integer.toString(no + i + 1));
					break;

				case TMIDX_subsAttrId: // 物質属性IDコラムの初期値です。
					// An ID of "-1" marks the row as blank; getFirstInitialRow finds blank rows by
					// their negative ID.
					valVec.add(Integer.toString(-1));
					break;
					
				case TMIDX_containProportion:
					// New rows start at "0.0", so they parse both in calcSummary and as a
					// BigDecimal.
					valVec.add(Double.toString(0.0));
					break;

				default:
					valVec.add("");
					break;
				}
			}

			tableModel.addRow(valVec);
		}

		// Returns the new total row count, so addRow(1) - 1 is the index of the row just added.
		return tableModel.getRowCount();
	}
	
	/**
	 * 構成物質の指定されている行データフィールドを「値なし」で初期化します。<p>
	 */
	public void initRowValue(int rowId) throws Exception {
		// 行データに初期値をセットします。
		tableModel.setValueAt(Integer.toString(-1), rowId, TMIDX_subsAttrId);
		// Every column except No. is reset, and the content is cleared to "" rather than the "0.0"
		// that addRow uses; calcSummary skips empty content.
		tableModel.setValueAt("", rowId, TMIDX_casNo);
		tableModel.setValueAt("", rowId, TMIDX_nameJp);
		tableModel.setValueAt("", rowId, TMIDX_nameEn);
		tableModel.setValueAt("", rowId, TMIDX_molecularFormula);
		tableModel.setValueAt("", rowId, TMIDX_typeFormura);
		tableModel.setValueAt("", rowId, TMIDX_containProportion);
		
		// The total is recomputed because this row's content has just been cleared.
		calcSummary();
		tableView.validate();
	}

	/**
	 * 行のコラムに割り振られる数値を通しナンバーに直します。<p>
	 */
	public void renumber() {
		// Rewrites No. as 1..n; after deleting row 2 of 4, the remaining rows read 1, 2, 3.
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			tableModel.setValueAt(Integer.toString(i + 1), i, TMIDX_no);
		}
	}
	
	/**
	 * 行データが「未初期化」である最初の行のインデックスを返します。
	 * 未発見なら-1が返ります。
	 * @return 0以上の場合、テーブル行インデックス
	 */
	public int getFirstInitialRow() {
		int resRowId;
		// 初期値の行を探します。物質属性IDが負の場合、初期値の行だと考えます。
		int materialId2;
		
		// 戻り値の初期値
		resRowId = -1;
		
		// 物質属性IDを持っていない1行目を探します。
		materialId2 = -1;
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			materialId2 = BcNumberUtil.parseInteger((String) tableModel.getValueAt(i, TMIDX_subsAttrId));
			// Any negative ID counts as blank, and the first such row wins.
			if (materialId2 < 0) {
				// 識別IDがDB登録済のデータでない
				resRowId = i;
				break;
			}
		}
		
		return resRowId;
	}
	
	/**
	 * イベントリスナ
	 * 
	 * @exception Exception
	 *                イベントリスナの処理に失敗した場合
	 */
	@Override
	public void actionPerformed2(ActionEvent ev) throws Exception {
		
		super.actionPerformed2(ev);
		
		// 物質追加
		if (ev.getSource() == addButton) {
			// テーブル行を追加します。
			addRow(1);
			
		} else if (ev.getSource() == selectButton) {
			// 物質属性マスタリストを表示し、それを選択させます。
			
			// 選択ダイアログが開く前にセルの編集を終了させます。
			tableView.editingStopped(new ChangeEvent(tableView));
			
			// The dialog returns attribute IDs; each is added with content "0.0" and target -1, so
			// it fills a blank row or appends one, and IDs already in the table are skipped.
			SbabSubsAttrSelector subsAttrSelector = new SbabSubsAttrSelector();
			List<Integer> saIdList = subsAttrSelector.showAsDialog(this);
			for (int i = 0; i < saIdList.size(); i++) {
				Integer subsAttrId = saIdList.get(i);
				addSubsAttr(subsAttrId, "0.0", "", -1);
			}
	        
		} else if (ev.getSource() == deleteButton) {
			int rowViewIdxs[];
			int i;

			{
				// 選択した行を削除する
				rowViewIdxs = tableView.getSelectedRows();
				// Each selected index is passed straight to removeRow; valueChanged allows
				// deletion only with a single selection.
				for (i = rowViewIdxs.length - 1; i >= 0; i--) {
					int rowModelIdx = rowViewIdxs[i];
					tableModel.removeRow(rowModelIdx);
				}

				// The selection is gone after removal, so delete is disabled and the numbers are
				// closed up.
				deleteButton.setEnabled(false);
				renumber();

			}
		}
	}
	
	/**
	 * テーブルリスナ
	 * 
	 * 1行だけ選択されている場合に行削除ボタンを有効にします。
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent ev) {
		int rowViewIdxs[];

		// Intermediate events during a drag selection are ignored; only the final selection
		// counts.
		if (ev.getValueIsAdjusting()) {
			return;
		}

		rowViewIdxs = tableView.getSelectedRows();
		// The button is reset first and re-enabled only for exactly one selected row, so none or
		// several selected rows leave it disabled.
		deleteButton.setEnabled(false);
		if (rowViewIdxs.length == 1)
			deleteButton.setEnabled(true);
	}
	
	/**
	 * テーブルイベントを処理します。<br>
	 * CAS番号が更新された場合は物質属性を行にセットし、含有率が更新された場合は合計を再計算します。
	 * @throws Exception 
	 */
	public void tableModelEvent(TableModelEvent ev) throws Exception {
		String strVal;
		int subsAttrId;

		// The flag blocks re-entry, because addSubsAttr writes cells, including the CAS column,
		// that would raise further UPDATE events.
		if (tableEventEnabled == false)
			return;

		// 以後のイベントを禁止します。
		tableEventEnabled = false;

		switch (ev.getType()) {
		case TableModelEvent.UPDATE:
			colId = ev.getColumn();
			// For a single-cell edit the first and last row are the same, so the last row
			// identifies the edited row.
			rowId = ev.getLastRow();

			switch (colId) {
			// A typed CAS number is turned into an attribute ID and loaded into the same row. If
			// that ID already exists in another row, addSubsAttr returns without changes and the
			// typed text stays.
			case TMIDX_casNo:
				// CAS番号から物質属性IDを取得して、構成物質行を特定します。
				try {
					strVal = (String) tableModel.getValueAt(rowId, colId);
					if (! BcStringUtil.isEmpty(strVal)) {
						// CASNoで物質属性を検索して、構成物質になる物質属性IDを取得します。
						subsAttrId = SbabGeneralStub.getInstance().getSubstanceAttributeIdByCasNo(strVal);
						
						// 構成物質に属性マスタから読み込む項目と含有率をセットします。
						addSubsAttr(subsAttrId, "0.0", "", rowId);
					}
				} catch (Exception ex) {
					// Lookup failures are logged and shown in a dialog; the catch lets the flag
					// below still return to true.
					BcLogUtil.debug(ex);
					JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
				}
				break;

			case TMIDX_containProportion:
				// 含有率の合計を計算します。
				calcSummary();
				break;
				
			default:
				break;
			}
			break;

		case TableModelEvent.INSERT:
			break;

		case TableModelEvent.DELETE:
			break;
		}

		// 普通の状態に復帰します。
		tableEventEnabled = true;
	}
	
	/**
	 * 引数の物質属性IDのデータフィールドがあったテーブル行数を返します。
	 * @param subsAttrId
	 * @return 発見した場合、0以上のテーブル行数を返します。未発見なら-1が返ります。
	 */
	public int getRowIdByFoundationSubstanceId(int subsAttrId) {
		// A linear scan returns the first match; passing -1 matches the first blank row.
		int resRowId;
		int tmpDataId;
		
		// 戻り値の初期値
		resRowId = -1;
		
		// 物質属性IDを探します。
		tmpDataId = -1;
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			tmpDataId = BcNumberUtil.parseInteger((String) tableModel.getValueAt(i, TMIDX_subsAttrId));
			if (tmpDataId == subsAttrId) {
				resRowId = i;
				break;
			}
		}
		
		return resRowId;
	}
	
	/**
	 * 含有率の合計を計算してサマリーフィールドにセットします。
	 */
	protected void calcSummary() throws Exception {
		String strVal;
		double sum = 0;
		
		// Each non-empty content cell is parsed with two decimals and unparseable text is skipped:
		// "12.5", "30" and "" give 42.50.
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			strVal = (String) tableModel.getValueAt(i, TMIDX_containProportion);
			if (! BcStringUtil.isEmpty(strVal)) {
				try {
					sum += BcNumberUtil.parseDouble(strVal, 2, 0.0);
				} catch (Exception e) {
					// 文字列を数値化できないときは考慮しません。
				}
			}
		}
		

		summaryField.setText(BcNumberUtil.toString(sum, 2));
	}
	
	/**
	 * 構成物質パネルに物質属性構成成分を追加します。
	 * @param subsAttrIngredient セットする構成物質
	 * @throws Exception 
	 */
	public void addSubsAttr(SbabSubsAttrIngredient subsAttrIngredient) throws Exception {
		// Target -1 sends the ingredient to the first blank row or a new row; afterwards the total
		// and the numbering are refreshed, which the other callers of the four-argument form do
		// not do.
		addSubsAttr(subsAttrIngredient.subsAttrId, subsAttrIngredient.containProportion, subsAttrIngredient.note, -1);
		
		// 含有率の合計を計算します。
		calcSummary();
		
		// テーブル行番号を再生成します。
		renumber();
	}
	
	/**
	 * 構成物質行に物質属性を追加します。
	 * targetRowIdに-1がセットされた場合、最初の未初期化行に追加し、なければ行を追加します。
	 * @param subsAttrId セットする物質属性ID
	 * @param containProportion セットする含有率
	 * @param note セットする補足
	 * @param targetRowId 追加する行。「-1」の場合、最初の未初期化行か新しい行に追加します。
	 * @throws Exception 
	 */
	protected void addSubsAttr(int subsAttrId, String containProportion, String note, int targetRowId) throws Exception {
		int rowId;		// 行追加/挿入対象ID
		SbabSubsAttr subsAttr;			// 構成物質

		// 既にテーブルに登録されていれば、追加しません。
		if (getRowIdByFoundationSubstanceId(subsAttrId) >= 0) {
			return;
		}
		
		// 編集開始行を初期化しておく
		if (targetRowId >= 0) {
			// A given target row is cleared before the lookup, so it ends up blank even when the
			// master lookup returns null.
			initRowValue(targetRowId);
		}

		// 構成物質（構成成分）を物質属性マスタから取得します。
		subsAttr = SbabGeneralStub.getInstance().getSubstanceAttribute(
			subsAttrId);

		// With no master record, nothing is written beyond the earlier clear.
		if (subsAttr != null) {
			// 構成物の追加する行を取得します。
			rowId = targetRowId;
			// 行未指定なら
			if (targetRowId < 0) {
				// 次に未処理の構成物行を取得します。
				rowId = getFirstInitialRow();
				if (rowId < 0) {
					// 未初期化の行がなければ行を追加します。
					rowId = addRow(1) - 1;
				}
			}
			
			// 行データを初期化する
			initRowValue(rowId);

			// 以後のイベントを禁止します。
			// 追加する行に属性マスタから取得した値をセットします。
			tableEventEnabled = false;

			// Events are off while these cells are filled, so writing the CAS column does not
			// start another lookup in tableModelEvent.
			tableModel.setValueAt(Integer.toString(rowId + 1), rowId, TMIDX_no);
			tableModel.setValueAt(Integer.toString(subsAttr.id), rowId, TMIDX_subsAttrId);
			tableModel.setValueAt(subsAttr.getCode(1030), rowId, TMIDX_casNo);
			tableModel.setValueAt(subsAttr.chemiNameJp, rowId, TMIDX_nameJp);
			tableModel.setValueAt(subsAttr.chemiNameEn, rowId, TMIDX_nameEn);
			tableModel.setValueAt(subsAttr.molecularFormula, rowId, TMIDX_molecularFormula);
			tableModel.setValueAt(subsAttr.typeFormura, rowId, TMIDX_typeFormura);
			tableModel.setValueAt(containProportion, rowId, TMIDX_containProportion);

			// イベントを再開します。
			tableEventEnabled = true;
		}
	}
	
	/**
	 * 構成成分テーブルに物質属性の構成成分データをセットします。
	 * @param subsAttr 設定する物質属性オブジェクト
	 * @throws Exception 
	 */
	public void setSubstanceAttribute(SbabSubsAttr subsAttr) throws Exception {
		SbabSubsAttrIngredient subsAttrIngredient;
		
		// Rows are added on top of existing ones without clearing the table; IDs already present
		// are skipped, and the total and numbering are refreshed after each ingredient.
		for (int i = 0; i < subsAttr.getIngredientList().size(); i++) {
			subsAttrIngredient = (SbabSubsAttrIngredient) subsAttr.getIngredientList().get(i);
			addSubsAttr(subsAttrIngredient);
		}
	}
	
	/**
	 * 構成成分テーブルから物質属性の構成成分データを取得します。
	 * 物質属性のサブセットのため、物質属性フィールドのデータをセットしません。
	 * @param subsAttr セットする物質属性オブジェクト
	 */
	public void getSubstanceAttribute(SbabSubsAttr subsAttr) {
		SbabSubsAttrIngredient subsAttrIngredient;
		BigDecimal tmpBd;
		
		// The list is emptied and rebuilt from the current rows, so the table fully defines the
		// ingredients.
		subsAttr.getIngredientList().clear();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			subsAttrIngredient = new SbabSubsAttrIngredient();
			subsAttrIngredient.subsAttrId = BcNumberUtil.parseInteger(
				(String) tableModel.getValueAt(i, TMIDX_subsAttrId)); 
			// Rows with an ID of zero or less, such as blank "-1" rows, are left out.
			if (subsAttrIngredient.subsAttrId > 0) {
				try {
					tmpBd = new BigDecimal((String) tableModel.getValueAt(i, TMIDX_containProportion));
				} catch (NumberFormatException ex) {
					// 文字列を数値化できないときは、合計計算と同様に0として扱います。
					tmpBd = BigDecimal.ZERO;
				}
				// Content is rounded half up to two places, for example "12.345" becomes "12.35".
				tmpBd = tmpBd.setScale(2, BigDecimal.ROUND_HALF_UP);
				subsAttrIngredient.containProportion = tmpBd.toString();
				
				subsAttr.getIngredientList().add(subsAttrIngredient);
			}
		}
	}

	/**
	 * 画面部品の編集可否をセットします。 This method sets edit availability of parts.
	 * 
	 * @param isEditable
	 *            編集可能ならtrueです。If this value is true, edit is available.
	 */
	void setEditable(boolean isEditable) {
		// The stored flag also controls cell editing through TableView2.isCellEditable.
		this.isEditable = isEditable;
		addButton.setEnabled(isEditable);
		selectButton.setEnabled(isEditable);
		deleteButton.setEnabled(isEditable);
	}

	/**
	 * データをチェックします。
	 */
	void getDataCheckMessage(List msgList) {
	}
	
	/**
	 * Allows editing only in the CAS number and content columns, and only while the panel is
	 * editable.
	 */
	class TableView2 extends SwgTableView {
		/**
		 * 構築子
		 */
		public TableView2(BcTableModel tableModel, BcTableColumnModel tableColumnModel) throws Exception {
			super(tableModel, tableColumnModel);
		}
		
		/**
		 * テーブルセルの編集可否を判断します。 <br>
		 * This method check the edit availability of the cell in the table.
		 */
		@Override
		public boolean isCellEditable(int rowViewIdx, int columnViewIdx) {
			int columnModelIdx;
			boolean resBool;

			columnModelIdx = -1;

			resBool = false;
			// View indices are mapped to model indices, so reordering columns on screen does not
			// change which columns are editable.
			columnModelIdx = SbabSubsAttrIngredientPanel.this.tableColumnModel.toModelIndex(columnViewIdx);

			switch (columnModelIdx) {
			case TMIDX_casNo:
			case TMIDX_containProportion:
				resBool = SbabSubsAttrIngredientPanel.this.isEditable;
				break;

			default:
				break;
			}

			return resBool;
		}

	}
}
