/*
 * Static helpers for SwgTableView: reading the selected rows' values of a column or of named
 * columns, filling a column of every row, locking the columns against editing, sizing a column
 * from its MmdField, the row colours and header height shared with the JavaFX tables, the
 * read-only table that shows a search's conditions, and the cell components that
 * SwgTableCellRenderer and SwgTableCellEditor use. Each getCellComponent_ method handles one kind
 * of value (number, date, boolean, anything else as text) and returns null for other kinds: as an
 * editor it fills and returns the given input field, as a renderer the given label.
 */
package ext.lib.swg;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.util.BcConditionElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Row and column indexes given in view order are turned into model indexes before the model is
 * read or written, so sorting or moved columns do not change which values come back. Column lookup
 * by name goes through each BcTableColumn's MmdField. format is the one place that turns a cell
 * value into display text for the number, date and text cells. The getCellComponent_ methods
 * return null for other kinds of value, so a caller tries them in turn and ends with the text one,
 * which never returns null.
 */
public final class SwgTableViewUtil {

	/**
	 * 行の高さ（既定）
	 */
	public static final int ROW_HEIGHT = 18;

	/**
	 * ヘッダの高さ（既定）
	 */
	public static final int HEADER_HEIGHT = 24;

	/**
	 * 日時の既定の書式
	 */
	public static final String CALENDAR_FORMAT = "yyyy/MM/dd HH:mm:ss";

	/**
	 * Only static members; the private constructor prevents instances.
	 */
	private SwgTableViewUtil() {
	}

	/**
	 * 選択されている行の、指定列の値のリストを取得する。
	 * isViewColumn が true の場合、columnIndex は表示上の列の位置（列モデルの位置）、false の場合はモデルの列番号。
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List getSelectedValueList(JTable tableView, int columnIndex, boolean isViewColumn) {
		int columnId = isViewColumn ? tableView.convertColumnIndexToModel(columnIndex) : columnIndex;
		List valueList = new ArrayList();
		TableModel tableModel = tableView.getModel();
		for (int rowViewId : tableView.getSelectedRows()) {
			// Selected rows are view indexes, and with a sorter or filter a view row can differ
			// from its model row, so reading the model with the view index would return another
			// row's value.
			int rowId = tableView.convertRowIndexToModel(rowViewId);
			valueList.add(tableModel.getValueAt(rowId, columnId));
		}
		return valueList;
	}

	/**
	 * 行の、名称で指定した列の値のリストを取得する（列の名称は MmdField の tableColumnName）
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List getRowList(JTable tableView, int rowViewId, String[] tableColumnNames) {
		// Names are resolved before the row is read; an unknown name throws here, so no partial
		// list is returned.
		int[] columnIds = getColumnIds(tableView, tableColumnNames);
		int rowId = tableView.convertRowIndexToModel(rowViewId);
		List row = new ArrayList();
		for (int columnId : columnIds) {
			row.add(tableView.getModel().getValueAt(rowId, columnId));
		}
		return row;
	}

	/**
	 * 選択されている行ごとに、名称で指定した列の値のリストを取得する
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List getSelectedRowList(JTable tableView, String[] tableColumnNames) {
		List rowList = new ArrayList();
		for (int rowViewId : tableView.getSelectedRows()) {
			// Each selected row gives one inner list in the order of tableColumnNames; no
			// selection gives an empty outer list.
			rowList.add(getRowList(tableView, rowViewId, tableColumnNames));
		}
		return rowList;
	}

	/**
	 * 列の名称からモデルの列番号を取得する（無い名称は例外）
	 */
	protected static int[] getColumnIds(JTable tableView, String[] tableColumnNames) {
		int[] columnIds = new int[tableColumnNames.length];
		// -1 marks a name not yet found, since a model index is never negative.
		Arrays.fill(columnIds, -1);
		for (int i = 0; i < tableView.getColumnModel().getColumnCount(); i++) {
			TableColumn tableColumn = tableView.getColumnModel().getColumn(i);
			if (!(tableColumn instanceof BcTableColumn)) {
				continue;
			}
			MmdField mmdField = ((BcTableColumn) tableColumn).getMmdField();
			for (int j = 0; j < tableColumnNames.length; j++) {
				// Names match case-insensitively; the columnIds[j] < 0 test keeps the first match
				// in column-model order when two columns share a name. Columns that are not
				// BcTableColumn or have no MmdField never match.
				if (mmdField != null && columnIds[j] < 0 && tableColumnNames[j].equalsIgnoreCase(mmdField.tableColumnName)) {
					columnIds[j] = tableColumn.getModelIndex();
				}
			}
		}
		for (int j = 0; j < columnIds.length; j++) {
			if (columnIds[j] < 0) {
				// The exception names the first unresolved entry, for example "column 'x' does not
				// exist." when "x" matches no column.
				throw new IllegalArgumentException("column '" + tableColumnNames[j] + "' does not exist.");
			}
		}
		return columnIds;
	}

	/**
	 * 全ての行の指定列（ビューの列番号）に値を設定する
	 */
	public static void setValueAllRow(JTable tableView, Object value, int columnId) {
		if (tableView.isEditing()) {
			// A running edit is stopped first; left running, the editor could later write its own
			// value back over the one just set in its cell.
			tableView.getCellEditor().stopCellEditing();
		}
		TableModel tableModel = tableView.getModel();
		// Every model row is set, including rows a filter hides, while columnId is a view position
		// converted to a model index.
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			tableModel.setValueAt(value, i, tableView.convertColumnIndexToModel(columnId));
		}
	}

	/**
	 * 全ての列の編集可否を設定する
	 */
	public static void setEditable(BcTableColumnModel tableColumnModel, boolean isEditable) {
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			TableColumn tableColumn = tableColumnModel.getColumn(i);
			// Columns that are not BcTableColumn are skipped; SwgTableView asks the model whether
			// their cells can be edited.
			if (tableColumn instanceof BcTableColumn) {
				((BcTableColumn) tableColumn).isEditable = isEditable;
			}
		}
	}

	/**
	 * 列の幅を MmdField の桁数（columnCount）と見出しから設定する
	 */
	public static void setColumnWidth(BcTableColumn tableColumn, Font font) {
		int textLength = 0;
		MmdField mmdField = tableColumn.getMmdField();
		if (mmdField != null) {
			// Without an MmdField the length stays 0, so the header text decides the width.
			textLength = mmdField.columnCount;
		}
		Object headerValue = tableColumn.getHeaderValue();
		int width = SwgUtil.getTextFieldSize(font, textLength).width;
		if (headerValue != null) {
			// The column takes the wider of the digit-count field and the header text.
			width = Math.max(width, SwgUtil.getTextFieldSize(font, headerValue.toString()).width);
		}
		tableColumn.defaultWidth = width;
		tableColumn.setPreferredWidth(width);
		// A hidden column only records the computed default and preferred widths; its current
		// width is left alone.
		if (tableColumn.getVisible()) {
			tableColumn.setWidth(width);
		}
	}

	/**
	 * ヘッダの高さを計算する（文字の高さ×行数＋余白）
	 */
	public static double calcHeaderHeight(int textHeight, int rowCount) {
		// For example textHeight 14 and rowCount 2 give 14 × 2 + 8 = 36.
		return textHeight * rowCount + 8;
	}

	/**
	 * 明るさ（0～255）
	 */
	protected static double luminance(Color color) {
		// The weights sum to 1, so white gives 255 and black 0.
		return 0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 * color.getBlue();
	}

	protected static Color shift(Color color, int amount) {
		// Every channel moves by the same amount and is clipped, so (250,250,250) shifted by 16
		// gives (255,255,255).
		return new Color(clip(color.getRed() + amount), clip(color.getGreen() + amount), clip(color.getBlue() + amount));
	}

	protected static int clip(int value) {
		return Math.max(0, Math.min(255, value));
	}

	/**
	 * 奇数行の背景色（背景色から少しずらした色）
	 */
	public static Color toRowOddBg(Color background) {
		// A light background is darkened and a dark one lightened: white gives (239,239,239),
		// black gives (16,16,16).
		return shift(background, luminance(background) < 128 ? 16 : -16);
	}

	/**
	 * 偶数行の背景色（背景色そのもの）
	 */
	public static Color toRowEvenBg(Color background) {
		return background;
	}

	/**
	 * 選択行の背景色（背景色と青の中間）
	 */
	public static Color toRowSelectedBg(Color background) {
		Color blue = new Color(51, 122, 204);
		// Each channel is the integer mean with (51,122,204); white gives (153,188,229).
		return new Color((background.getRed() + blue.getRed()) / 2, (background.getGreen() + blue.getGreen()) / 2,
				(background.getBlue() + blue.getBlue()) / 2);
	}

	/**
	 * 選択行の文字色（選択行の背景色で読める白または黒）
	 */
	public static Color toRowSelectedFg(Color background) {
		// On white the selected shade (153,188,229) has luminance about 182, so text is black; on
		// black the shade (25,61,102) has about 55, so text is white.
		return luminance(toRowSelectedBg(background)) < 128 ? Color.WHITE : Color.BLACK;
	}

	/**
	 * 検索条件（名称と値）を表示する表を作る
	 */
	@SuppressWarnings("rawtypes")
	public static SwgTableView createConditionTableView(BcTableContext tableContext) throws Exception {
		BcTableColumnModel columnModel = new BcTableColumnModel();
		BcTableModel tableModel = new BcTableModel(columnModel);
		// Model indexes 0 and 1 match the order of each row's values below: name, then value.
		BcTableColumn nameColumn = new BcTableColumn(0);
		nameColumn.isEditable = false;
		nameColumn.setPreferredWidth(120);
		tableModel.addColumn(nameColumn);
		BcTableColumn valueColumn = new BcTableColumn(1);
		valueColumn.isEditable = false;
		valueColumn.setPreferredWidth(260);
		tableModel.addColumn(valueColumn);

		List conditionList = tableContext.getConditionList();
		if (conditionList != null) {
			for (Object element : conditionList) {
				// Every element must be a BcConditionElement; a null list leaves the table empty.
				BcConditionElement condition = (BcConditionElement) element;
				List<Object> row = new ArrayList<Object>();
				row.add(condition.name);
				row.add(condition.value);
				tableModel.addRow(row);
			}
		}
		SwgTableView tableView = new SwgTableView(tableModel, columnModel);
		// Without header or focus the table only shows the conditions and stays out of keyboard
		// navigation.
		tableView.setTableHeader(null);
		tableView.setFocusable(false);
		return tableView;
	}

	/**
	 * 表示する文字列（MmdField の書式があればそれを使う）
	 */
	protected static String format(MmdField mmdField, Object cellValue) {
		String pattern = (mmdField == null) ? null : mmdField.formatPattern;
		if (cellValue instanceof Calendar || cellValue instanceof Date) {
			// A Calendar is reduced to its Date so one SimpleDateFormat call serves both kinds;
			// without a pattern CALENDAR_FORMAT is used.
			Date date = (cellValue instanceof Calendar) ? ((Calendar) cellValue).getTime() : (Date) cellValue;
			return new SimpleDateFormat(pattern != null ? pattern : CALENDAR_FORMAT).format(date);
		}
		if (cellValue instanceof Integer && mmdField != null && mmdField.displayJavaClassType != null && Date.class.isAssignableFrom(mmdField.displayJavaClassType)) {
			// a date kept as the number yyyyMMdd (a column registered as a date, e.g. edut_lecture.start_date)
			Calendar calendar = ext.base.core.BcTimeUtil.toCalendar((Integer) cellValue);
			return calendar == null ? "" : format(mmdField, calendar);
		}
		if (cellValue instanceof Number) {
			if (pattern != null) {
				// A pattern applies to every Number kind; "#,##0" turns 1234567 into 1,234,567.
				return new DecimalFormat(pattern).format(cellValue);
			}
			if (cellValue instanceof BigDecimal) {
				// toPlainString keeps exponent notation out: a BigDecimal of 1E+3 shows as 1000.
				return ((BigDecimal) cellValue).toPlainString();
			}
		}
		return cellValue == null ? "" : cellValue.toString();
	}

	/**
	 * 数値のセル（数値でなければ null）
	 */
	@SuppressWarnings("rawtypes")
	public static Component getCellComponent_Number(MmdField mmdField, Object cellValue, Class valueClass, boolean isEditor,
			SwgTextField textField, SwgNumberField numberField, JLabel label) {
		if (!Number.class.isAssignableFrom(valueClass)) {
			return null;
		}
		if (isEditor) {
			// As an editor the number field is preferred; otherwise the text field gets plain
			// toString, without the display pattern.
			if (numberField != null) {
				numberField.setValue((Number) cellValue);
				return numberField;
			}
			textField.setText(cellValue.toString());
			return textField;
		}
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setText(format(mmdField, cellValue));
		return label;
	}

	/**
	 * 日時のセル（Calendar、Date でなければ null）
	 */
	@SuppressWarnings("rawtypes")
	public static Component getCellComponent_Calendar(MmdField mmdField, Object cellValue, Class valueClass, boolean isEditor,
			SwgTextField textField, JLabel label) {
		if (!Calendar.class.isAssignableFrom(valueClass) && !Date.class.isAssignableFrom(valueClass)) {
			return null;
		}
		// The same formatted text serves editing and display, so an editor starts from the
		// pattern's form.
		String text = format(mmdField, cellValue);
		if (isEditor) {
			textField.setText(text);
			return textField;
		}
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setText(text);
		return label;
	}

	/**
	 * 真偽値のセル（Boolean でなければ null）。チェックボックスが無い場合はラベルに文字で表示する。
	 */
	@SuppressWarnings("rawtypes")
	public static Component getCellComponent_Boolean(MmdField mmdField, Object cellValue, Class valueClass, boolean isEditor,
			boolean isCenter, SwgCheckBox checkBox, JLabel label) {
		if (!Boolean.class.isAssignableFrom(valueClass)) {
			return null;
		}
		// Only Boolean.TRUE counts as selected; FALSE or null gives an unchecked box.
		boolean selected = Boolean.TRUE.equals(cellValue);
		if (checkBox != null) {
			checkBox.setSelected(selected);
			checkBox.setHorizontalAlignment(isCenter ? SwingConstants.CENTER : SwingConstants.LEADING);
			return checkBox;
		}
		label.setHorizontalAlignment(isCenter ? SwingConstants.CENTER : SwingConstants.LEADING);
		// Without a check box the label shows "true" or "false".
		label.setText(Boolean.toString(selected));
		return label;
	}

	/**
	 * 文字列のセル（どの値も文字列にする）
	 */
	@SuppressWarnings("rawtypes")
	public static Component getCellComponent_Text(MmdField mmdField, Object cellValue, Class valueClass, boolean isEditor,
			SwgTextField textField, JLabel label) {
		// Accepts any value, null included, and never returns null, which is why callers try it
		// last.
		String text = format(mmdField, cellValue);
		if (isEditor) {
			textField.setText(text);
			return textField;
		}
		label.setHorizontalAlignment(SwingConstants.LEADING);
		label.setText(text);
		return label;
	}
}
