/*
 * Static helpers for Swing table models and the BcTableModel/BcTableColumnModel types: they build
 * column lists, map column names to positions and model ids, read and write cells, add or remove
 * rows and columns, show or hide columns, and sort rows. Name lookups go through the
 * tableColumnName of each column's MmdField, matched without case, and a view position is turned
 * into a model id with toModelIndex. Sorting runs sort, then shuttlesort, then compare: rows are
 * merge-sorted by moving model row numbers between two BcIndexer permutations, and the finished
 * one is installed on the model. Methods that mutate or sort lock the table model or column model
 * while they work.
 */
package ext.base.table;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcGeneralComparator;
import ext.base.util.BcIndexer;
import ext.base.util.BcMessageCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * テーブル関係のユーティリティ。
 */
public final class BcTableUtil {

	/**
	 * コンストラクタ
	 * @throws Exception
	 */
	private BcTableUtil() throws Exception {
	}

	/**
	 * 識別子より、列オブジェクトのリストを作成する。
	 * @param tableModel テーブルモデル
	 * @param doClone カラムの複製を作成するかどうか。
	 * @param columnIdList 列の識別子
	 * @return 列のリスト
	 * @throws Exception
	 */
	public static List<BcTableColumn> craeteTableColumnList(BcTableModel tableModel, boolean doClone, List<Integer> columnIdList) throws Exception {
		// Ids are read in the given order, so the result follows the list's order, not the
		// table's, and a repeated id yields the same column twice; an empty list gives an empty
		// result.
		List<BcTableColumn> tableColumnList = new ArrayList<BcTableColumn>();

		for(int i = 0; i < columnIdList.size(); ++i) {
			int columnId = columnIdList.get(i);
			BcTableColumn tableColumn = tableModel.getColumn(columnId);

			// Cloning gives the caller copies it can change, for example the ascending flag set by
			// sort, without touching the columns the model holds.
			if(doClone) {
				tableColumnList.add(((BcTableColumn)tableColumn.clone()));
			} else {
				tableColumnList.add(tableColumn);
			}
		}

		return tableColumnList;
	}

	/**
	 * 識別子より、列オブジェクトのリストを作成する。
	 * @param tableModel テーブルモデル
	 * @param doClone カラムの複製を作成するかどうか。
	 * @param columnIds 列の識別子配列
	 * @return 列のリスト
	 * @throws Exception
	 */
	public static List<BcTableColumn> craeteTableColumnList(BcTableModel tableModel, boolean doClone, int...columnIds) throws Exception {
		// Boxes the varargs ids into a list so both overloads share one loop.
		List<Integer> columnIdList = BcNumberUtil.toList(columnIds);
		return craeteTableColumnList(tableModel, doClone, columnIdList);
	}

	/**
	 * カラムの一覧を作成する。
	 * @param tableModel テーブルモデル
	 * @param doClone カラムの複製を作成するかどうか。
	 * @return 列オブジェクトのリスト。各要素は clone されている可能性がある。
	 * @throws Exception
	 */
	public static List<BcTableColumn> createTableColumnList(BcTableModel tableModel, boolean doClone) throws Exception {
		List<BcTableColumn> tableColumnList = new ArrayList<BcTableColumn>(tableModel.getColumnCount());
		// Walks every column the model reports, from 0 up to getColumnCount, asking the model
		// itself for each column.
		for(int i = 0; i < tableModel.getColumnCount(); ++i) {
			BcTableColumn tableColumn = tableModel.getColumn(i);
			if(doClone) {
				tableColumnList.add(((BcTableColumn)tableColumn.clone()));
			} else {
				tableColumnList.add(tableColumn);
			}
		}

		return tableColumnList;
	}

	/**
	 * カラムの一覧を作成する。
	 * @param tableColumnModel 列モデル
	 * @param doClone カラムの複製を作成するかどうか。
	 * @return 列オブジェクトのリスト。各要素は clone されている可能性がある。
	 * @throws Exception
	 */
	public static List<BcTableColumn> createTableColumnList(BcTableColumnModel tableColumnModel, boolean doClone) throws Exception {
		List<BcTableColumn> tableColumnList = new ArrayList<BcTableColumn>();
		for(int i = 0; i < tableColumnModel.getColumnCount(); ++i) {
			// Columns come in the column model's current display order, and each must be a
			// BcTableColumn or the cast fails.
			BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn(i);
			if(doClone) {
				tableColumnList.add(((BcTableColumn)tableColumn.clone()));
			} else {
				tableColumnList.add(tableColumn);
			}
		}

		return tableColumnList;
	}

	/**
	 * カラムの名称を比較する。
	 * @param tableColumn 列
	 * @param tableColumnName 検索対象のカラムの名称。
	 * @return カラムの名称が一致する場合は true を返す。
	 */
	public static boolean comparatorTableColumnName(BcTableColumn tableColumn, String tableColumnName) {
		// A column with no MmdField never matches any name, so it is treated as absent rather than
		// raising an error.
		MmdField mmdField = tableColumn.getMmdField();
		if(mmdField != null) {
			return BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, tableColumnName);
		}
		return false;
	}

	/**
	 * カラムの名称からカラムのインデックスを取得する。
	 * @param tableColumnModel 列モデル
	 * @param tableColumnName 検索対象のカラムの名称。
	 * @return カラムインデックス。無い場合は -1 を返す。
	 */
	public static int getColumnIndexByTableColumnName(BcTableColumnModel tableColumnModel, String tableColumnName) {
		int index = -1;
		// Only the first column whose name matches is used, and the index returned is a display
		// position in the column model, not a model id.
		for(int i = 0; i < tableColumnModel.getColumnCount(); ++i) {
			BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn(i);
			if(comparatorTableColumnName(tableColumn, tableColumnName)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * カラムの識別子を列の名称から一括で取得する。
	 * @param tableColumnModel テーブルモデルから取得された列モデル。
	 * @param throwException カラムがない場合に例外を送出するかどうか。
	 * @param tableColumnNames カラムの名称。
	 * @return カラムの識別子の配列。例外を送出しない場合、無いカラムの要素は 0 のままとなる。
	 * @throws Exception
	 */
	public static int[] getColumnIds(BcTableColumnModel tableColumnModel, boolean throwException, String...tableColumnNames) throws Exception {
		// The result runs parallel to tableColumnNames: slot i holds the model id of name i, and a
		// missing name leaves the default 0 unless an exception is requested.
		int[] columnIds = new int[tableColumnNames.length];
		for(int i = 0; i < tableColumnNames.length; ++i) {
			String tableColumnName = tableColumnNames[i];
			int columnIndex = getColumnIndexByTableColumnName(tableColumnModel, tableColumnName);
			if(columnIndex >= 0) {
				// The display position from the lookup is turned into a model id, so the ids stay
				// valid after the user reorders columns.
				columnIds[i] = tableColumnModel.toModelIndex(columnIndex);
			} else if(throwException) {
				// The failing name is bound into the message; the first missing name throws, and
				// ids already found for earlier names are discarded.
				String msg = BcMessageCreator.getInstance().bindMessage("\u5217 '{0}' \u306f\u5b58\u5728\u3057\u307e\u305b\u3093\u3002", tableColumnName);
				throw new Exception(msg);
			}
		}
		return columnIds;
	}

	/**
	 * カラムの識別子を列から取得する。
	 * @param tableColumnModel テーブルモデルから取得された列モデル。
	 * @param tableColumnName カラムの名称。
	 * @param throwException カラムがない場合に例外を送出するかどうか。
	 * @return カラムの識別子
	 * @throws Exception
	 */
	public static int getColumnId(BcTableColumnModel tableColumnModel, String tableColumnName, boolean throwException) throws Exception {
		// Delegates with a single name and reads slot 0; with throwException false a missing name
		// gives 0, which is also the id of model column 0.
		int[] columnIds = getColumnIds(tableColumnModel, throwException, tableColumnName);
		return columnIds[0];
	}

	/**
	 * カラムの識別子を列から取得する。
	 * @param tableColumnModel テーブルモデルから取得された列モデル。
	 * @param tableColumnName カラムの名称。
	 * @return カラムの識別子
	 * @throws Exception
	 */
	public static int getColumnId(BcTableColumnModel tableColumnModel, String tableColumnName) throws Exception {
		return getColumnId(tableColumnModel, tableColumnName, false);
	}

	/**
	 * カラムの名称からカラムのインデックスを取得する。
	 * @param tableColumnList リスト
	 * @param columnName 検索対象のカラムの名称。
	 * @return カラムインデックス
	 */
	public static int getColumnIndex(List<? extends BcTableColumn> tableColumnList, String columnName) {
		// Unlike the name lookups above, this compares mmdField.columnName rather than
		// tableColumnName, with case, and every column must have an MmdField.
		for(int i = 0; i < tableColumnList.size(); ++i) {
			BcTableColumn tableColumn = tableColumnList.get(i);
			MmdField mmdField = tableColumn.getMmdField();
			if(BcStringUtil.equals(mmdField.columnName, columnName)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * カラムオブジェクトを比較してインデックスを取得する。
	 * @param tableColumnModel 列モデル
	 * @param tableColumn 検索対象のカラムオブジェクト。
	 * @return カラムインデックス
	 */
	public static int getColumnIndex(TableColumnModel tableColumnModel, TableColumn tableColumn) {
		// Matching is by reference, so a clone of a column never matches its source; the result is
		// a position in the column model or -1.
		for(int i = 0; i < tableColumnModel.getColumnCount(); ++i) {
			TableColumn tableColumn2 = tableColumnModel.getColumn(i);
			if(tableColumn == tableColumn2) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * カラムの名称からカラムオブジェクトを取得する。
	 * @param tableColumnModel 列モデル
	 * @param tableColumnName 検索対象のカラムの名称。
	 * @return カラムオブジェクト
	 */
	public static BcTableColumn getTableColumnByTableColumnName(BcTableColumnModel tableColumnModel, String tableColumnName) {
		// The position from the name lookup is passed to getColumn; a missing name gives null.
		int columnIndex = getColumnIndexByTableColumnName(tableColumnModel, tableColumnName);
		if(columnIndex < 0) {
			return null;
		}
		BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn(columnIndex);
		return tableColumn;
	}

	/**
	 * カラムの名称からカラムオブジェクトを取得する。
	 * @param tableColumnList リスト
	 * @param tableColumnName 検索対象のカラムの名称。
	 * @return カラムオブジェクト。無い場合は null を返す。
	 */
	public static BcTableColumn getTableColumnByTableColumnName(List<? extends BcTableColumn> tableColumnList, String tableColumnName) {
		// Scans the list rather than a column model and returns the first column whose
		// tableColumnName matches without case, or null when none does.
		for(int i = 0; i < tableColumnList.size(); ++i) {
			BcTableColumn tableColumn = tableColumnList.get(i);
			tableColumn.getMmdField();
			if(comparatorTableColumnName(tableColumn, tableColumnName)) {
				return tableColumn;
			}
		}

		return null;
	}

	/**
	 * 列モデルに列を追加する。
	 * @param tableColumnModel 列モデル
	 * @param tableColumnCollection 列のリスト
	 */
	public static void addTableColumn(DefaultTableColumnModel tableColumnModel, Collection<? extends TableColumn> tableColumnCollection) {
		// Columns are appended in the collection's iteration order, which becomes their display
		// order.
		for(TableColumn tableColumn : tableColumnCollection) {
			tableColumnModel.addColumn(tableColumn);
		}
	}

	/**
	 * 列を削除する。
	 * @param tableModel テーブルモデル
	 * @param columnIndexes 削除する列のインデックス
	 * @throws Exception
	 */
	public static void removeColumns(BcTableModel tableModel, int...columnIndexes) throws Exception {
		// The caller's array is sorted in place, so its order is changed after the call.
		Arrays.sort(columnIndexes);
		BcTableColumnModel tableColumnModel = tableModel.getTableColumnModel();
		synchronized(tableColumnModel) {
			for(int i = 0; i < columnIndexes.length; ++i) {
				// Removal runs from the highest index to the lowest, so removing one column never
				// shifts the indexes still to be removed; for {1, 3}, column 3 goes before column
				// 1.
				int columnIndex = columnIndexes[columnIndexes.length - i - 1];
				BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn(columnIndex);
				tableModel.removeColumn(columnIndex);
			}
		}
	}

	/**
	 * 列モデルを作成する。
	 * @param tableColumnCollection 列のリスト
	 * @return 列モデルオブジェクト
	 */
	public static BcTableColumnModel createTableColumnModel(Collection<? extends TableColumn> tableColumnCollection) {
		// Builds an empty column model and fills it in collection order through addTableColumn.
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		addTableColumn(tableColumnModel, tableColumnCollection);

		return tableColumnModel;
	}

	/**
	 * テーブルモデルにレコードを追加する。
	 * このメソッドはレコードを表データのカラム数分に埋めてから addRow(List) を呼び出す。
	 * @param tableModel
	 * @param row 追加するレコード
	 */
	public static void addRow(BcTableModel tableModel, List row) {
		// The caller's list is padded in place to the model's column count before being added, so
		// the same list object becomes the new row.
		BcCollectionUtil.setSizeFill(row, tableModel.getColumnCount());
		tableModel.addRow(row);
	}

	/**
	 * テーブルモデルにレコードを追加する。
	 * このメソッドは表データのカラム数分のNULLデータを生成して addRow(List) を呼び出す。
	 * @param tableModel テーブルモデル
	 * @param rowCount 追加するレコードの件数
	 */
	public static void addRow(BcTableModel tableModel, int rowCount) {
		// Each new row starts as its own empty list and is padded to full width, so no two rows
		// share one list.
		for(int i = 0; i < rowCount; ++i) {
			List<Object> row = new ArrayList<Object>();
			addRow(tableModel, row);
		}
	}

	/**
	 * レコードのリストを取得する。
	 * @param tableModel テーブルモデル
	 * @param rowIds レコードの識別子
	 * @param columnIds 列の識別子
	 * @return レコードのリスト
	 */
	public static List<List> getValues(TableModel tableModel, int[] rowIds, int[] columnIds) {
		// Builds a rowIds.length by columnIds.length matrix in the order both arrays give, reading
		// cells with getValueAt.
		List<List> rowList = new ArrayList<List>();

		for(int i = 0; i < rowIds.length; ++i) {
			List row = new ArrayList();
			for(int j = 0; j < columnIds.length; ++j) {
				Object value = tableModel.getValueAt(rowIds[i], columnIds[j]);
				row.add(value);
			}
			rowList.add(row);
		}

		return rowList;
	}

	/**
	 * カラムのデータを抽出しリストに詰める。
	 * @param tableModel テーブルモデル
	 * @param rowIds レコードの識別子
	 * @param columnId 列の識別子
	 * @param valueList データを格納するリスト
	 */
	public static void getValueList(TableModel tableModel, int[] rowIds, int columnId, List valueList) {
		// Values are appended to the caller's list without clearing it, in rowIds order.
		for(int i = 0; i < rowIds.length; ++i) {
			Object value = tableModel.getValueAt(rowIds[i], columnId);
			valueList.add(value);
		}

	}

	/**
	 * カラムのデータを抽出しリストを作成する。
	 * @param tableModel テーブルモデル
	 * @param rowIds レコードの識別子
	 * @param columnId 列の識別子
	 * @return リスト
	 */
	public static List getValueList(TableModel tableModel, int[] rowIds, int columnId) {
		// Wraps the filling overload with a fresh list.
		List valueList = new ArrayList();
		getValueList(tableModel, rowIds, columnId, valueList);
		return valueList;
	}

	/**
	 * カラムのデータを抽出しリストに詰める。
	 * @param tableModel テーブルモデル
	 * @param rowIdCollection レコードの識別子
	 * @param columnId 列の識別子
	 * @param valueList データを格納するリスト
	 */
	public static void getValueList(TableModel tableModel, Collection rowIdCollection, int columnId, List valueList) {
		// The row ids are turned into an int array first so the array overload does the reading.
		int[] rowIds = BcNumberUtil.toIntArray(rowIdCollection);
		getValueList(tableModel, rowIds, columnId, valueList);
	}

	/**
	 * カラムのデータを抽出しリストを作成する。
	 * @param tableModel テーブルモデル
	 * @param rowIdCollection レコードの識別子
	 * @param columnId 列の識別子
	 * @return リスト
	 */
	public static List<Object> getValueList(TableModel tableModel, Collection rowIdCollection, int columnId) {
		// Returns a new list filled by the collection overload.
		List valueList = new ArrayList();
		getValueList(tableModel, rowIdCollection, columnId, valueList);
		return valueList;
	}

	/**
	 * 指定された要素を取得する。
	 * @param rowList 表データを示すリスト
	 * @param rowId レコードの識別子
	 * @param columnId 列の識別子
	 * @return カラム値
	 */
	@SuppressWarnings("unchecked")
	public static Object getValueAt(List<List> rowList, int rowId, int columnId) {
		// Indexes the nested lists as row first and column second; an out-of-range id fails in
		// List.get.
		List row = rowList.get(rowId);
		Object value = row.get(columnId);
		return value;
	}

	/**
	 * 指定された列のデータを抽出する。
	 * @param rowList 表データを示すリスト
	 * @param columnId 列の識別子
	 * @param valueList 格納先のリスト
	 */
	@SuppressWarnings("unchecked")
	public static <T> void getValueList(List<List> rowList, int columnId, List<T> valueList) {
		// Each row's element at columnId is fetched through BcCollectionUtil.getElement and cast
		// to T without a check, so a wrong T only fails when the caller reads the value.
		for(int i = 0; i < rowList.size(); ++i) {
			List row = rowList.get(i);
			T value = (T)BcCollectionUtil.getElement(row, columnId);
			valueList.add(value);
		}
	}

	/**
	 * 指定された列のデータを抽出する。
	 * @param rowList 表データを示すリスト
	 * @param columnId 列の識別子
	 * @return 抽出したデータのリスト
	 */
	public static List<Object> getValueList(List<List> rowList, int columnId) {
		// Collects one column of the row list into a new list.
		List<Object> valueList = new ArrayList<Object>();
		getValueList(rowList, columnId, valueList);
		return valueList;
	}

	/**
	 * 指定した列のデータを全て指定した値で置き換える。
	 * @param tableModel
	 * @param columnId
	 * @param value
	 */
	public static void setValueAllRow(TableModel tableModel, int columnId, Object value) {
		// Writes the same value into column columnId of every row, reading the row count on each
		// pass.
		for(int i = 0; i < tableModel.getRowCount(); ++i) {
			tableModel.setValueAt(value, i, columnId);
		}
	}

	/**
	 * 指定されたカラムを表示／非表示にする。
	 * @param tableColumn テーブルカラムオブジェクト
	 * @param visible 表示する場合は true。
	 */
	public static void setColumnVisible(BcTableColumn tableColumn, boolean visible) {
		// Showing restores the width; hiding pins it to zero and blocks resizing.
		if(visible) {
			// 64 is used when defaultWidth is negative, so a column with defaultWidth -1 comes
			// back 64 wide and one with 120 comes back 120 wide.
			double width = 64;
			if(tableColumn.defaultWidth >= 0) {
				width = tableColumn.defaultWidth;
			}
			// The max must be lifted first: Swing clamps the preferred width and the width to
			// maxWidth, so after hiding (max 0) a width set before this line would stay 0.
			// minWidth is left at whatever it was, 0 after a hide.
			tableColumn.setMaxWidth(Integer.MAX_VALUE);
			tableColumn.setPreferredWidth((int)width);
			tableColumn.setWidth(tableColumn.getPreferredWidth());
			tableColumn.setResizable(true);
		}else {
			// Min must drop to 0 before max is set, because Swing keeps maxWidth no smaller than
			// minWidth and would otherwise keep the column visible.
			tableColumn.setMinWidth(0);
			tableColumn.setMaxWidth(0);
			tableColumn.setWidth(0);
			tableColumn.setResizable(false);
		}
	}

	/**
	 * リストの値をもとに二次元モデルを作成する。
	 * @param headerValueList ヘッダー情報
	 * @return モデルオブジェクト
	 */
	public static BcTableModel toTableModel(List headerValueList) {
		// One new BcTableColumn is made per header value, in list order, and the model is built on
		// that column model.
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		for(int i = 0; i < headerValueList.size(); ++i) {
			Object headerValue = headerValueList.get(i);
			BcTableColumn tableColumn = new BcTableColumn();
			tableColumn.setHeaderValue(headerValue);
			tableColumnModel.addColumn(tableColumn);
		}
		BcTableModel tableModel = new BcTableModel(tableColumnModel);
		return tableModel;
	}

	/**
	 * Wraps the header values in a list so the List overload builds the model.
	 */
	@SuppressWarnings("unchecked")
	public static BcTableModel toTableModel(Object...headerValues) {
		List headerValueList = Arrays.asList(headerValues);
		return toTableModel(headerValueList);
	}

	/**
	 * 指定された Map の内容を指定されたテーブルモデルのレコードとして追加する。
	 * @param map 表のレコードを構築するための Map
	 * @param tableModel レコードが書き込まれるテーブルモデル
	 */
	@SuppressWarnings("unchecked")
	public static void toTableModel(Map<? extends Object, ? extends Object> map, BcTableModel tableModel) {
		// Each map entry becomes a two-cell row of key then value, added in the map's iteration
		// order.
		for(Map.Entry entry : map.entrySet()) {
			List<Object> row = new ArrayList<Object>();
			row.add(entry.getKey());
			row.add(entry.getValue());
			tableModel.addRow(row);
		}
	}

	/**
	 * Map の内容を表示する為のテーブルモデルを作成する。
	 * @param map 表のレコードを構築するための Map
	 * @return 表形式に変換されたテーブルモデル
	 */
	public static BcTableModel toTableModel(Map map) {
		// Creates a new BcTableModel with the no-argument constructor and fills it from the map.
		BcTableModel tableModel = new BcTableModel();
		toTableModel(map, tableModel);
		return tableModel;
	}

	/**
	 * 2つの行の比較を行う。
	 * @param tableModel テーブルモデル
	 * @param tableColumnList テーブルカラムのリスト
	 * @param rowId1 比較対象行インデックス。このパラメータにはモデルのインデックスが指定される。
	 * @param rowId2 比較対象行インデックス。このパラメータにはモデルのインデックスが指定される。
	 * @param comparator 比較処理を実行するコンパレータ。
	 * @return 比較結果を示す整数値。
	 * @throws Exception
	 */
	public static int compare(BcTableModel tableModel, List<? extends BcTableColumn> tableColumnList, int rowId1, int rowId2, Comparator comparator) throws Exception {
		// Columns are compared in list order and the first non-zero result decides, so the list
		// order sets sort priority; with columns A then B, rows tied on A are ordered by B.
		for(int i = 0; i < tableColumnList.size(); ++i) {
			BcTableColumn tableColumn = tableColumnList.get(i);
			// Both rows and columns are addressed by model index, so the result does not depend on
			// the current display order.
			Object obj1 = tableModel.getValueAtModel(rowId1, tableColumn.getModelIndex());
			Object obj2 = tableModel.getValueAtModel(rowId2, tableColumn.getModelIndex());
			int result = comparator.compare(obj1, obj2);

			if(result != 0) {
				// A descending column flips the sign: a comparator result of 1 becomes -1 when
				// ascending is false.
				return (tableColumn.ascending) ? result : -result;
			}
		}

		return 0;
	}

	/**
	 * 古典的なマージソートを行う。
	 * @param tableModel テーブルモデル
	 * @param tableColumnList テーブルカラムのリスト
	 * @param indexer1 比較を行うインデクサ。
	 * @param indexer2 格納先となるインデクサ。
	 * @param low 開始インデックス
	 * @param high 終了インデックス
	 * @param comparator 比較処理を実行するコンパレータ
	 * @throws Exception
	 */
	public static void shuttlesort(BcTableModel tableModel, List<? extends BcTableColumn> tableColumnList, BcIndexer indexer1, BcIndexer indexer2, int low, int high, Comparator comparator) throws Exception {
		// indexer1 and indexer2 must hold the same permutation on entry for [low, high); each
		// holds model row numbers by position.
		synchronized(tableModel) {
			int middle = (low + high) / 2;
			// A range of 0 or 1 entries is left as it is, because it already holds the same value
			// in both indexers.
			if (high - low < 2) {
				return;
			}
			// The halves are sorted with the roles swapped, which leaves each half sorted in
			// indexer1, ready to merge into indexer2.
			shuttlesort(tableModel, tableColumnList, indexer2, indexer1, low, middle, comparator);
			shuttlesort(tableModel, tableColumnList, indexer2, indexer1, middle, high, comparator);
			int p = low;
			int q = middle;
			// When the halves already join in order, the range is copied across without merging;
			// for ranges under 4 the merge loop runs anyway.
			if (high - low >= 4 && compare(tableModel, tableColumnList, indexer1.toModelIndex(middle - 1), indexer1.toModelIndex(middle), comparator) <= 0) {
				for (int i = low; i < high; i++) {
					indexer2.setIndex(i, (indexer1.toModelIndex(i)));
				}
				return;
			}
			for (int i = low; i < high; i++) {
				// Takes from the right half only when its row is strictly greater, so equal rows
				// keep their left-half order and the sort is stable.
				if (q < high && (p >= middle || compare(tableModel, tableColumnList, indexer1.toModelIndex(p), indexer1.toModelIndex(q), comparator) > 0)) {
					indexer2.setIndex(i, (indexer1.toModelIndex(q++)));
				} else {
					indexer2.setIndex(i, (indexer1.toModelIndex(p++)));
				}
			}
		}
	}

	/**
	 * テーブルのソート処理を行う。
	 * @param tableModel テーブルモデル
	 * @param tableColumnList テーブルカラムのリスト
	 * @param comparator 比較処理を実行するコンパレータ
	 * @throws Exception
	 */
	public static void sort(final BcTableModel tableModel, final List<? extends BcTableColumn> tableColumnList, Comparator comparator) throws Exception {
		synchronized(tableModel) {
			// The model's current indexer is the starting order, so rows that compare equal keep
			// their current displayed order; a new indexer over the row count is used when there
			// is none.
			BcIndexer indexer1 = tableModel.getIndexer();
			if (indexer1 == null) {
				indexer1 = new BcIndexer(tableModel.getRowCount());
			}
			synchronized(indexer1) {
				// The clone gives shuttlesort the matching pair it requires; the original is
				// written to during sorting, and only the clone is installed as the result.
				BcIndexer indexer2 = (BcIndexer)indexer1.clone();
				shuttlesort(tableModel, tableColumnList, indexer1, indexer2, 0, tableModel.getRowCount(), comparator);
				tableModel.setIndexer(indexer2);
			}
		}
	}

	/**
	 * テーブルのソート処理を行う。
	 * @param tableModel テーブルモデル
	 * @param tableColumnList テーブルカラムのリスト
	 * @throws Exception
	 */
	public static void sort(final BcTableModel tableModel, final List<? extends BcTableColumn> tableColumnList) throws Exception {
		// Uses BcGeneralComparator for every column.
		Comparator comparator = BcGeneralComparator.getInstance();
		sort(tableModel, tableColumnList, comparator);
	}

	/**
	 * テーブルの指定されたカラムの値でソート処理を行う。
	 * このメソッドはカラムを複数指定することが出来、カラムのソート順はカラム指定順に従う（列ソート順の指定は無効）
	 * @param tableModel テーブルモデル
	 * @param ascending 昇順の場合は true。降順の場合は false。
	 * @param comparator 比較処理を実行するコンパレータ
	 * @param columnIds 列の識別子
	 * @throws Exception
	 */
	public static void sort(final BcTableModel tableModel, boolean ascending, Comparator comparator, int...columnIds) throws Exception {
		synchronized(tableModel) {
			// Columns are cloned so setting ascending here leaves the model's own columns as they
			// were; every column gets the same direction, and columnIds order sets priority.
			List<BcTableColumn> tableColumnList = craeteTableColumnList(tableModel, true, columnIds);
			for(BcTableColumn tableColumn : tableColumnList) {
				tableColumn.ascending = ascending;
			}
			sort(tableModel, tableColumnList, comparator);
		}
	}

	/**
	 * テーブルの指定されたカラムの値でソート処理を行う。
	 * このメソッドはカラムを複数指定することが出来、カラムのソート順はカラム指定順に従う（列ソート順の指定は無効）
	 * @param tableModel テーブルモデル
	 * @param ascending 昇順の場合は true。降順の場合は false。
	 * @param columnIds 列の識別子
	 * @throws Exception
	 */
	public static void sort(final BcTableModel tableModel, boolean ascending, int...columnIds) throws Exception {
		// Sorts by the given ids with BcGeneralComparator.
		Comparator comparator = BcGeneralComparator.getInstance();
		sort(tableModel, ascending, comparator, columnIds);
	}

	/**
	 * 選択されているレコードの件数を取得する。
	 * @param listSelectionModel 選択モデル
	 * @return レコードの件数
	 */
	public static int getSelectedCount(ListSelectionModel listSelectionModel) {
		// Either index being -1 means nothing is selected, so 0 is returned at once.
		int iMin = listSelectionModel.getMinSelectionIndex();
		int iMax = listSelectionModel.getMaxSelectionIndex();
		if((iMin == -1) || (iMax == -1)) {
			return 0;
		}
		int[] rvTmp = new int[1 + (iMax - iMin)];
		int cnt = 0;
		// Only the span from min to max is scanned; with min 2, max 5 and rows 2, 3 and 5 selected
		// the count is 3.
		for(int i = iMin; i <= iMax; ++i) {
			if(listSelectionModel.isSelectedIndex(i)) {
				++cnt;
			}
		}

		return cnt;
	}

	/**
	 * 指定した列番号の値を持つレコードを検索し、その行インデクスを取得する。
	 * @param tableModel 文字列表データ
	 * @param columnId 列インデクス
	 * @param value 値
	 * @param comparator コンパレータ
	 * @return 行インデクス
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static List<Integer> getSameValueRowIndex(TableModel tableModel, int columnId, Object value, Comparator comparator) throws Exception {
		List<Integer> rowIdList = new ArrayList<Integer>();
		int rowId = -1;
		// Every row is tested, so the result lists all matches in ascending row order; the search
		// value is passed as the comparator's first argument.
		for(int i = 0; i < tableModel.getRowCount(); ++i) {
			Object value2 = tableModel.getValueAt(i, columnId);
			if(comparator.compare(value, value2) == 0) {
				rowIdList.add(i);
			}
		}
		return rowIdList;
	}

	/**
	 * 指定した列番号の値を持つレコードを検索し、その行インデクスを取得する。
	 * @param tableModel 文字列表データ
	 * @param columnId 列インデクス
	 * @param valueCollection 検索対象の値の集合。
	 * @param comparator コンパレータ
	 * @return 行インデクス
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static List<Integer> getSameValueRowIndex(TableModel tableModel, int columnId, java.util.Collection<?> valueCollection, Comparator comparator) throws Exception {
		List<Integer> rowIdList = new ArrayList<Integer>();
		// Matches for each value are concatenated in collection order, then passed through
		// BcCollectionUtil.toUniqueList before return.
		for(Object value : valueCollection) {
			List<Integer> rowIdList2 = getSameValueRowIndex(tableModel, columnId, value, comparator);
			rowIdList.addAll(rowIdList2);
		}
		rowIdList = BcCollectionUtil.toUniqueList(rowIdList);
		return rowIdList;
	}

	/**
	 * 指定した列番号の値を持つレコードを検索し、その行インデクスを取得する。
	 * @param tableModel 文字列表データ
	 * @param columnId 列インデクス
	 * @param value 値
	 * @return 行インデクス
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static List<Integer> getSameValueRowIndex(TableModel tableModel, int columnId, Object value) throws Exception {
		// Matches with BcGeneralComparator.
		Comparator comparator = BcGeneralComparator.getInstance();
		return getSameValueRowIndex(tableModel, columnId, value, comparator);
	}

	/**
	 * 比較列の値が同じであるレコードから対象列の値のリストを生成する。
	 * @param tableModel テーブルモデル
	 * @param comparisonColumnId 比較列インデクス
	 * @param comparisonValue 比較値
	 * @param targetColumnId 対象列インデクス
	 * @param valueList 値格納先リスト
	 * @throws Exception
	 */
	public static void getValueList(BcTableModel tableModel, int comparisonColumnId, Object comparisonValue, int targetColumnId, List valueList) throws Exception {
		// Finds the rows whose comparison column matches, then appends their target-column values
		// to valueList in row order.
		List<Integer> rowIdList = getSameValueRowIndex(tableModel, comparisonColumnId, comparisonValue);
		int[] rowIds = BcNumberUtil.toIntArray(rowIdList);
		getValueList(tableModel, rowIds, targetColumnId, valueList);
	}

	/**
	 * 比較列の値が同じであるレコードから対象列の値のリストを生成する。
	 * @param tableModel テーブルモデル
	 * @param comparisonTableColumnName 比較列名称
	 * @param comparisonValue 比較値
	 * @param targetTableColumnName 対象列名称
	 * @param valueList 値格納先リスト
	 * @throws Exception
	 */
	public static void getValueList(BcTableModel tableModel, String comparisonTableColumnName, Object comparisonValue, String targetTableColumnName, List valueList) throws Exception {
		// Both names are looked up as display positions and converted with toModelIndex before the
		// id-based overload runs.
		BcTableColumnModel tableColumnModel = tableModel.getTableColumnModel();

		int comparisonColumnIndex = getColumnIndexByTableColumnName(tableColumnModel, comparisonTableColumnName);
		int comparisonColumnId = tableColumnModel.toModelIndex(comparisonColumnIndex);

		int targetColumnIndex = getColumnIndexByTableColumnName(tableColumnModel, targetTableColumnName);
		int targetColumnId = tableColumnModel.toModelIndex(targetColumnIndex);

		getValueList(tableModel, comparisonColumnId, comparisonValue, targetColumnId, valueList);
	}

	/**
	 * 指定した列番号の値を持つレコードを検索し、その行インデクスを取得する。
	 * @param tableModel 文字列表データ
	 * @param columnId 列インデクス
	 * @param value 値
	 * @return 行インデクス
	 */
	@SuppressWarnings("unchecked")
	public static int getRowIndex(TableModel tableModel, int columnId, Object value) {
		// Stops at the first row that BcCompareUtil.compare reports equal and returns -1 when no
		// row matches.
		int rowId = -1;
		for(int i = 0; i < tableModel.getRowCount(); ++i) {
			Object value2 = tableModel.getValueAt(i, columnId);
			if(BcCompareUtil.compare(value, value2) == 0) {
				rowId = i;
				break;
			}
		}
		return rowId;
	}

	/**
	 * 指定した列名称の値を持つレコードを検索し、その行インデクスを取得する。
	 * @param tableModel 文字列表データ
	 * @param columnName 列名称
	 * @param value 値
	 * @return 行インデクス
	 */
	@SuppressWarnings("unchecked")
	public static int getRowIndex(BcTableModel tableModel, String columnName, Object value) {
		// The column model's getIndexByTableColumnName result is used directly as the column
		// argument.
		return getRowIndex(tableModel, tableModel.getTableColumnModel().getIndexByTableColumnName(columnName), value);
	}

	/**
	 * 指定した列 columnId の値が value と一致するレコードを表から削除する。
	 * @param tableModel テーブルモデル
	 * @param columnId 列インデクス
	 * @param value 値
	 * @param comparator コンパレータ
	 * @return 削除されたレコードの行インデクス
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static List<Integer> removeRow(BcTableModel tableModel, int columnId, Object value, Comparator comparator) throws Exception {
		// All matching rows are collected before any is removed, then removed in one removeRows
		// call, so the returned indexes are those before removal.
		List<Integer> rowIdList = getSameValueRowIndex(tableModel, columnId, value, comparator);
		int[] rowIds = BcNumberUtil.toIntArray(rowIdList);
		tableModel.removeRows(rowIds);
		return rowIdList;
	}

	/**
	 * 指定した列 columnId の値が value と一致するレコードを表から削除する。
	 * @param tableModel テーブルモデル
	 * @param columnId 列インデクス
	 * @param value 値
	 * @return 削除されたレコードの行インデクス
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static List<Integer> removeRow(BcTableModel tableModel, int columnId, Object value) throws Exception {
		// Matches with BcGeneralComparator.
		Comparator comparator = BcGeneralComparator.getInstance();
		return removeRow(tableModel, columnId, value, comparator);
	}

	/**
	 * 指定した列 columnId の値が value と一致するレコードを表から削除する。
	 * @param tableModel テーブルモデル
	 * @param columnId 列インデクス
	 * @param valueCollection 検索対象の値の集合
	 * @param comparator コンパレータ
	 * @return 削除されたレコードの行インデクス
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static List<Integer> removeRow(BcTableModel tableModel, int columnId, Collection<?> valueCollection, Comparator comparator) throws Exception {
		// Values are handled one at a time, each removal running after the last, so returned
		// indexes for later values refer to the already shrunken table; removing row 0 for value A
		// shifts B's former row 3 to 2.
		List<Integer> rowIdList = new ArrayList<Integer>();
		synchronized(tableModel) {
			synchronized(valueCollection) {
				for(Object value : valueCollection) {
					List<Integer> rowIdList2 = removeRow(tableModel, columnId, value, comparator);
					rowIdList.addAll(rowIdList2);
				}
			}
		}
		return rowIdList;
	}

	/**
	 * 指定した列 columnId の値が value と一致するレコードを表から削除する。
	 * @param tableModel テーブルモデル
	 * @param columnId 列インデクス
	 * @param valueCollection 検索対象の値の集合
	 * @return 削除されたレコードの行インデクス
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static List<Integer> removeRow(BcTableModel tableModel, int columnId, Collection<?> valueCollection) throws Exception {
		// Matches with BcGeneralComparator.
		Comparator comparator = BcGeneralComparator.getInstance();
		return removeRow(tableModel, columnId, valueCollection, comparator);
	}

	/**
	 * tableModel1 の全レコードについて、指定された名称の列の値を tableModel2 の新しいレコードとして追加する。
	 * 指定された名称の列がどちらかに無い場合は例外を送出する。
	 */
	public static void copyRows(BcTableModel tableModel1, BcTableModel tableModel2, String...tableColumnNames) throws Exception {
		// Both tables' columns are looked up with throwException true before any row is added, so
		// a missing name stops the copy with tableModel2 unchanged.
		BcTableColumnModel tableColumnModel1 = tableModel1.getTableColumnModel();
		int[] columnIds1 = getColumnIds(tableColumnModel1, true, tableColumnNames);
		BcLogUtil.debug("columnIds1.length()=" + columnIds1.length);
		// Every row index of tableModel1 is listed so getValues reads the whole table.
		int[] rowIds1 = new int[tableModel1.getRowCount()];
		for(int i = 0; i < rowIds1.length; ++i) {
			rowIds1[i] = i;
		}
		// Each row list holds the named columns' values in the order the names were given.
		List<List> rowList1 = getValues(tableModel1, rowIds1, columnIds1);

		BcTableColumnModel tableColumnModel2 = tableModel2.getTableColumnModel();
		// 名称は共通なので名称からの識別子は一括で取得。
		int[] columnIds2 = getColumnIds(tableColumnModel2, true, tableColumnNames);
		// Value j goes to the slot of name j in tableModel2; with names A and B at ids 0 and 1 in
		// table 1 and ids 3 and 0 in table 2, a row (x, y) lands as y at 0 and x at 3, other cells
		// filled.
		for(int i = 0; i < rowList1.size(); ++i) {
			// テーブル１からデータをひとつ取り出す。
			List row1 = rowList1.get(i);
			// テーブル２に追加するデータ(全カラム分)を作成する。
			List<Object> newRow = new ArrayList<Object>();
			// とりあえずカラム数分追加する。
			BcCollectionUtil.setSizeFill(newRow, tableColumnModel2.getColumnCount());

			for(int j = 0; j < row1.size(); ++j) {
				// テーブル１のデータをベースの１行分から取り出す。
				Object value = row1.get(j);
				// テーブル２用の追加するデータ(全カラム分)にセットしなおす。
				newRow.set(columnIds2[j], value);
			}

			// データを追加する。
			tableModel2.addRow(newRow);
		}
	}

	/**
	 * 存在しない列インデクスのみを持つリストを取得する。
	 * @param tableColumnModel
	 * @param tableColumnNames
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static List<Integer> createNotExistsColumnIndexList(BcTableColumnModel tableColumnModel, String...tableColumnNames) throws Exception {
		// Returns the display positions of columns whose tableColumnName matches none of the
		// names, without case; with columns ID, NAME, AGE and the name "name" the result is [0,
		// 2].
		List<Integer> columnIndexList = new ArrayList<Integer>();

		for(int i = 0; i < tableColumnModel.getColumnCount(); ++i) {
			BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn(i);

			boolean exists = false;
			for(int j = 0; j < tableColumnNames.length; ++j) {
				// The given name is the receiver, so each name must be non-null, and every column
				// must have an MmdField.
				if(tableColumnNames[j].equalsIgnoreCase(tableColumn.getMmdField().tableColumnName)) {
					exists = true;
					break;
				}
			}

			// With no names given, every position is returned.
			if(!exists) {
				columnIndexList.add(i);
			}
		}

		return columnIndexList;
	}
}
