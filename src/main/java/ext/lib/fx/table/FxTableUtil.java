/*
 * Builds JavaFX table columns from metadata column models and moves cell values between table rows
 * and callers. Column creation flows from a column model through the BcTableColumn and MmdField
 * overloads down to one base factory, which picks a checkbox or generic cell factory and a default
 * or supplied value factory. Cell access always goes through getCellValue/setCellValue, which
 * dispatch on the row's runtime type, and the column-name lookups turn names into the column index
 * used there. The remaining helpers size columns and headers from font metrics and fill the
 * controls that render or edit a single cell.
 */
package ext.lib.fx.table;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdRenderingConverter;
import ext.base.mmd.MmdUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCommonUtil;
import ext.lib.awt.AwtFontUtil;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxUtil;
import ext.lib.html.ruby.HtmlRubyParser;
import ext.lib.html.util.HtmlToPlain;
import ext.lib.swg.SwgTableViewUtil;
import ext.lib.swg.lookAndFeel.SwgLafManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.embed.swing.SwingNode;
import javafx.event.Event;
import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Labeled;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;
import javafx.scene.control.TableView;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;
import javafx.util.Callback;

import javax.swing.JComponent;

public final class FxTableUtil {
  static HtmlRubyParser rubyHtmlParser = new HtmlRubyParser();
  /**
   * Shared converter that splits HTML header text into plain lines, used both for header labels
   * and for width measurement.
   */
  static HtmlToPlain htmlToPlain = new HtmlToPlain();

  /**
   * Padding added to a text-field width when a column is sized by character count.
   */
  static double margin = 10.0;
  /**
   * A value of zero or less means the minimum width has not been computed yet; getMinWidth fills
   * it lazily and keeps it for all later calls.
   */
  static double minWidth = 0.0;

  private FxTableUtil() {

  }

  // --------------------------------------------------------------------------

  /**
   * TableColumnを作成
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public static FxTableColumn createTableColumn(Callback<CellDataFeatures<Object, Object>, ObservableValue<Object>> tableCellValueFactory,
      boolean isEditable,
      List<? extends CharSequence> textList, Class dataType) throws Exception {
    FxTableColumn tableColumn = new FxTableColumn();

    // Each entry becomes one header line; a null list leaves the header without text.
    if (textList != null) {
      for (int i = 0; i < textList.size(); i++) {
        CharSequence text = textList.get(i);
        tableColumn.tableHeaderPane.addText(text.toString());
      }
    }

    // Only editable Boolean columns get a checkbox cell; read-only Boolean columns fall through to
    // the generic cell factory.
    if (Boolean.class.equals(dataType) && isEditable) {
      tableColumn.setCellFactory(column -> {
        CheckBoxTableCell<Object, Boolean> cell = new CheckBoxTableCell<Object, Boolean>(index -> {
          // tableColumn.index is read when the cell asks for its value, not when the column is
          // built, so the index assigned after this factory returns is the one used.
          Object row = tableColumn.getTableView().getItems().get(index);
          // row毎の選択処理bind定義
          Object cellValue = getCellValue(row, tableColumn.index);
          Boolean bool = (Boolean) cellValue;
          // A fresh property is created per call, so the listener below is the only path from a
          // checkbox click back into the row data.
          BooleanProperty selected = new SimpleBooleanProperty(Boolean.TRUE.equals(bool));

          selected.addListener((o, fromValue, newValue) -> {
            setCellValue(tableColumn.getTableView(), index, tableColumn.index, newValue);
            // Writes the new value into the row first, then selects the cell so the selection
            // reflects the edited row.
            tableColumn.getTableView().getSelectionModel().select(index, tableColumn);
            // 行全体を再描画させるために行選択
            Event.fireEvent(tableColumn.getTableView(), new MouseEvent(
                MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY
                , 1, true, true, true, true, true, true, true, true, true, true, null));
          });
          return selected;
        });
        return cell;
      });
    } else {
      // Non-checkbox columns render through the shared cell factory, which can call the
      // getCellNode_* helpers below.
      FxTableCellFactory tableCellFactory = new FxTableCellFactory<>();
      tableColumn.setCellFactory(tableCellFactory);
    }

    // Per the Javadoc on createColumn, a null factory means cell values are read from the row data
    // in the item list.
    if (tableCellValueFactory == null) {
      FxTableCellValueFactory defaultValueFactory = new FxTableCellValueFactory();
      tableColumn.setCellValueFactory(defaultValueFactory);
    } else {
      tableColumn.setCellValueFactory(tableCellValueFactory);
    }

    tableColumn.setEditable(isEditable);
    return tableColumn;
  }

  public static FxTableColumn createTableColumn(MmdField mmdField,
      Callback<CellDataFeatures<Object, Object>, ObservableValue<Object>> tableCellValueFactory,
      boolean isEditable,
      Object headerValue) throws Exception {

    // The header label comes from the field's provisional header value, split into lines, while
    // the width below is measured from the headerValue argument.
    List<String> textList = htmlToPlain.toTextList(MmdUtil.getProvisionalHeaderValue(mmdField));
    // mmdField.javaClassType decides whether the column gets a checkbox cell.
    FxTableColumn tableColumn = createTableColumn(tableCellValueFactory, isEditable, textList, mmdField.javaClassType);
    tableColumn.mmdField = mmdField;

    Font font = FxFontUtil.getDefaultFont();
    double width = calcColumnWidth(mmdField, headerValue, font);

    tableColumn.setPrefWidth(width);
    return tableColumn;
  }

  public static FxTableColumn createTableColumn(BcTableColumn bcTableColumn,
      Callback<CellDataFeatures<Object, Object>, ObservableValue<Object>> tableCellValueFactory) throws Exception {
    MmdField mmdField = bcTableColumn.getMmdField();
    FxTableColumn tableColumn = null;
    // Without metadata the header is the column's header value as a single line and no width is
    // computed, so the column keeps its default width.
    if (mmdField == null) {
      List<String> textList = new ArrayList<String>();
      textList.add(bcTableColumn.getHeaderValue().toString());
      tableColumn = createTableColumn(tableCellValueFactory, bcTableColumn.isEditable, textList, null);
    } else {
      tableColumn = createTableColumn(mmdField, tableCellValueFactory, bcTableColumn.isEditable, bcTableColumn.getHeaderValue());
    }

    // The model index is what getCellValue uses to pick the value out of a row.
    tableColumn.index = bcTableColumn.getModelIndex();

    return tableColumn;
  }

  public static List<FxTableColumn> createTableColumnList(Collection<? extends BcTableColumn> bcTableColumnCollection,
      Callback<CellDataFeatures<Object, Object>, ObservableValue<Object>> tableCellValueFactory)
          throws Exception {
    List<FxTableColumn> tableColumnList = new ArrayList<FxTableColumn>();
    for (BcTableColumn bcTableColumn : bcTableColumnCollection) {
      FxTableColumn tableColumn = createTableColumn(bcTableColumn, tableCellValueFactory);
      tableColumnList.add(tableColumn);
    }
    return tableColumnList;
  }

  /**
   * @param tableCellValueFactory nullの場合は、リストのデータを参照する
   */
  public static void createColumn(BcTableColumnModel bcTableColumnModel, TableView tableView,
      Callback<CellDataFeatures<Object, Object>, ObservableValue<Object>> tableCellValueFactory)
          throws Exception {
    // The loop position overrides the model index set inside createTableColumn, so here a column
    // reads the row slot matching its position in the column model.
    for (int i = 0; i < bcTableColumnModel.getColumnCount(); i++) {
      BcTableColumn bcTableColumn = (BcTableColumn) bcTableColumnModel.getColumn(i);

      FxTableColumn tableColumn = createTableColumn(bcTableColumn, tableCellValueFactory);
      tableColumn.index = i;

      tableView.getColumns().add(tableColumn);
    }
  }

  public static void createColumn(BcTableColumnModel bcTableColumnModel, TableView tableView)
      throws Exception {
    createColumn(bcTableColumnModel, tableView, null);
  }

  // --------------------------------------------------------------------------

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public static Object getCellValue(Object row, int columnId) {

    // A null row yields null instead of throwing.
    if (row == null) {
      return null;
    }

    Object value = null;

    // Dispatch order matters: a row that is both a List and an FxCellAccessor is read as a List.
    if (row instanceof List) {
      List list = (List) row;
      value = list.get(columnId);
    } else if (row instanceof FxTableRow) {
      FxTableRow tableRow = (FxTableRow) row;
      value = tableRow.getValue(columnId);
    } else if (row instanceof FxCellAccessor) {
      FxCellAccessor cellAccessor = (FxCellAccessor) row;
      value = cellAccessor.getCellValue(columnId);
    } else {
      // Any other row type is rejected with the class name in the message.
      String msg = new StringBuilder().append("Not supported row type. ").append(row.getClass().getName()).toString();
      throw new RuntimeException(msg);
    }
    return value;
  }

  public static Object getCellValue(ObservableList tableItems, int rowId, int columnId) {
    Object row = tableItems.get(rowId);
    return getCellValue(row, columnId);
  }

  public static Object getCellValue(TableView tableView, int rowId, int columnId) {
    return getCellValue(tableView.getItems(), rowId, columnId);
  }

  public static Object getCellValue(TableView tableView, int rowId, String tableColumnName) {
    // Assumes the name matches a column carrying metadata.
    FxTableColumn tableColumn = getTableColumnByTableColumnName(tableView.getColumns(), tableColumnName);
    return getCellValue(tableView, rowId, tableColumn.index);
  }

  // --------------------------------------------------------------------------

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public static void setCellValue(Object row, int columnId, Object value) {

    // Mirrors getCellValue's dispatch; a List row is updated in place with List.set at the column
    // position.
    if (row instanceof List) {
      List list = (List) row;
      list.set(columnId, value);

    } else if (row instanceof FxTableRow) {
      FxTableRow tableRow = (FxTableRow) row;
      tableRow.setValue(columnId, value);

    } else if (row instanceof FxCellAccessor) {
      FxCellAccessor cellAccessor = (FxCellAccessor) row;
      cellAccessor.setCellValue(columnId, value);

    } else {
      String msg = new StringBuilder().append("Not supported row type. ").append(row.getClass().getName()).toString();
      throw new RuntimeException(msg);
    }
  }

  public static void setCellValue(ObservableList rowList, int rowId, int columnId, Object value) {
    Object row = rowList.get(rowId);
    setCellValue(row, columnId, value);
  }

  public static void setCellValue(TableView tableView, int rowId, int columnId, Object value) {
    setCellValue(tableView.getItems(), rowId, columnId, value);
  }

  // --------------------------------------------------------------------------

  public static FxTableColumn getTableColumnByTableColumnName(Collection<? extends TableColumn> tableColumCollection, String tableColumnName) {

    // First case-insensitive match wins; every column must be an FxTableColumn because of the
    // cast, and columns without metadata are skipped.
    for (TableColumn tableColumn : tableColumCollection) {
      FxTableColumn fxTableColumn = (FxTableColumn) tableColumn;
      MmdField mmdField = fxTableColumn.mmdField;
      if (mmdField != null) {
        if (BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, tableColumnName)) {
          return fxTableColumn;
        }
      }
    }
    return null;
  }

  public static int getColumnIdByTableColumnName(Collection<? extends TableColumn> tableColumCollection, String tableColumnName) {
    FxTableColumn fxTableColumn = getTableColumnByTableColumnName(tableColumCollection, tableColumnName);

    // A missing name gives -1 instead of null.
    if (fxTableColumn != null) {
      return fxTableColumn.index;
    }

    return -1;
  }

  public static int[] getColumnIds(Collection<? extends TableColumn> tableColumCollection, String... tableColumnNames) {
    int[] columnIds = new int[tableColumnNames.length];

    for (int i = 0; i < tableColumnNames.length; i++) {
      String tableColumnName = tableColumnNames[i];
      int columnIndex = getColumnIdByTableColumnName(tableColumCollection, tableColumnName);
      // Unknown names are only logged; the -1 stays in the result array, so later lookups receive
      // it unchanged.
      if (columnIndex < 0) {
        BcLogUtil.warning(new StringBuilder().append("Not found column. name='").append(tableColumnName).append("'").toString());
      }

      columnIds[i] = columnIndex;
    }
    return columnIds;
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public static List createValueList(Object row, int[] columnIds) {
    List valueList = new ArrayList();

    // Only List and FxTableRow rows are supported here; FxCellAccessor rows, which getCellValue
    // accepts, throw below.
    if (row instanceof List) {
      List row2 = (List) row;

      for (int i = 0; i < columnIds.length; i++) {
        int columnId = columnIds[i];

        Object value = BcCollectionUtil.getElement(row2, columnId);
        valueList.add(value);
      }
    } else if (row instanceof FxTableRow) {
      FxTableRow tableRow = (FxTableRow) row;

      for (int i = 0; i < columnIds.length; i++) {
        int columnId = columnIds[i];
        Object value = tableRow.getValue(columnId);
        valueList.add(value);
      }
    } else {
      throw new RuntimeException(new StringBuilder().append("row=").append(row).toString());
    }
    return valueList;
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public static List<List> createRowList(List rowList, int[] rowIds, int[] columnIds) {
    List<List> newRowList = new ArrayList<List>();
    // Each row id is an index into rowList, and each output row holds the values in columnIds
    // order; for example rowIds {2, 0} and columnIds {1} give [[row2 col1], [row0 col1]].
    for (int i = 0; i < rowIds.length; i++) {
      int rowId = rowIds[i];
      Object row = rowList.get(rowId);
      List newRow = createValueList(row, columnIds);
      newRowList.add(newRow);
    }
    return newRowList;
  }

  public static List<List> createRowList(FxTableView tableView, int[] rowIds, String... tableColumnNames) {
    ObservableList<TableColumn> tableColumnList = tableView.getColumns();
    int[] columnIds = getColumnIds(tableColumnList, tableColumnNames);

    List rowList = tableView.getItems();

    return createRowList(rowList, rowIds, columnIds);
  }

  public static List<List> createRowList(FxTableView tableView, List<Integer> rowIdist, String... tableColumnNames) {
    // Unboxes the list so the int[] overload does the work.
    int[] rowIds = rowIdist.stream().mapToInt(Integer::intValue).toArray();

    return createRowList(tableView, rowIds, tableColumnNames);
  }

  public static List<List> createSelectedRowList(FxTableView tableView, String... tableColumnNames) {
    // Uses the selection model's index order, so the output follows that order rather than the
    // item order.
    ObservableList<Integer> rowIdList = tableView.getSelectionModel().getSelectedIndices();
    return createRowList(tableView, rowIdList, tableColumnNames);
  }

  // --------------------------------------------------------------------------

  public static double calcColumnWidth(MmdField mmdField, Object headerValue, Font font) throws Exception {
    // A non-negative character count fixes the width to a text field of that many columns plus
    // margin; for example, a measured width of 120.0 gives 130.0, and the header is not measured
    // at all.
    if (mmdField != null) {
      if (mmdField.columnCount >= 0) {
        Dimension2D dim = FxUtil.getTextFieldSize(font, mmdField.columnCount);
        return dim.getWidth() + margin;
      }
    }

    double maxTextWidth = -1.0;
    // Non-text header values leave maxTextWidth at -1, so the minimum width below always wins for
    // them.
    if (headerValue != null && CharSequence.class.isAssignableFrom(headerValue.getClass())) {
      CharSequence charSequence = (CharSequence) headerValue;

      try {
        List<String> textList = htmlToPlain.toTextList(charSequence);
        for (int i = 0; i < textList.size(); i++) {
          String text = textList.get(i);
          Dimension2D dim = FxUtil.getTextFieldSize(font, text);
          // Width is the widest header line plus 4.0; two lines measuring 50 and 80 give 84.
          maxTextWidth = Math.max(maxTextWidth, dim.getWidth() + 4.0);
        }
      } catch (Exception ex) {
        BcLogUtil.error(ex);
      }
    }

    // A column is never narrower than getMinWidth, even for short headers.
    double width = Math.max(maxTextWidth, getMinWidth(font));
    return width;
  }

  public static double getMinWidth(Font font) {
    // Computed once from the first font passed; later calls return the cached value whatever font
    // they pass.
    if (minWidth <= 0) {
      Dimension2D dim = FxUtil.getTextFieldSize(font, 16);
      minWidth = dim.getWidth() + margin;
    }
    return minWidth;
  }

  // --------------------------------------------------------------------------

  public static Node getCellNode_Number(MmdField mmdField, Class valueClass, Object cellValue, boolean isEdit, MmdRenderingConverter renderingConverter, Labeled labeled, FxNumberField numberField)
      throws Exception {
    // Returning null lets the caller try the next cell-node helper for other value types.
    if (!Number.class.isAssignableFrom(valueClass)) {
      return null;
    }

    Number number = (Number) cellValue;

    if (isEdit) {
      // Integer types allow no decimals and floating types no limit; for a BigDecimal the digit
      // count follows the value's scale, e.g. 12.50 has scale 2 and allows 2 digits.
      if (BcNumberUtil.isIntegeraClass(valueClass)) {
        numberField.setDecimalDigit(0);
      } else if (BcNumberUtil.isFloatingaPointClass(valueClass)) {
        numberField.setDecimalDigit(-1);// no limit
      } else if (valueClass.equals(BigDecimal.class) && cellValue != null) {
        BigDecimal bigDec = (BigDecimal) cellValue;
        if (bigDec.scale() < 0) {
          // A negative scale such as 1E+3 (scale -3) cannot be expressed as a digit count and
          // stops editing with an exception.
          throw new Exception(new StringBuilder().append("bigDec.scale()=").append(bigDec.scale()).toString());
        } else {
          numberField.setDecimalDigit(bigDec.scale());
        }
      }

      // Only a metadata value of exactly 1 makes the field accept null.
      numberField.nullable = (mmdField.nullable == 1);

      numberField.setValue(number);
      numberField.selectAll();

      return numberField;
    } else {
      String text = null;
      // A null value shows null text; non-null values are formatted by the rendering converter
      // using the field metadata.
      if (cellValue != null) {
        text = renderingConverter.toString(mmdField, cellValue);
      }
      labeled.setText(text);
      return labeled;
    }
  }

  public static Node getCellNode_Calendar(MmdField mmdField, Class valueClass, Object cellValue, boolean isEdit, Labeled labeled)
      throws Exception {
    Calendar calendar = null;
    // Date values are converted to Calendar so both types share one formatting path.
    if (Calendar.class.isAssignableFrom(valueClass) || Date.class.isAssignableFrom(valueClass)) {
      if (Calendar.class.isAssignableFrom(valueClass)) {
        calendar = (Calendar) cellValue;
      } else if (Date.class.isAssignableFrom(valueClass)) {
        calendar = BcTimeUtil.toCalendar((Date) cellValue);
      }
    }

    // Null cell values and non-date types both return null, so an empty date cell is left to the
    // caller's next helper.
    if (calendar == null) {
      return null;
    }

    BcCommonUtil.improvement("JavaFX:セルCalendar型の編集モード未対応");

    // Edit mode is not handled here, so the label is returned even when isEdit is true.
    String str = BcTimeUtil.toString(calendar, mmdField.formatPatternWork);
    labeled.setText(str);

    TextAlignment textAlignment = FxUtil.toTextAlignment(MmdUtil.getHorizonalAlignment(mmdField));
    labeled.setTextAlignment(textAlignment);

    return labeled;
  }

  public static Node getCellNode_Boolean(MmdField mmdField, Class valueClass, Object cellValue, boolean isEdit, CheckBox checkBox, Labeled labeled)
      throws Exception {
    if (!Boolean.class.isAssignableFrom(valueClass)) {
      return null;
    }

    boolean bool = false;
    // A null Boolean is shown as false.
    if (cellValue != null) {
      bool = ((Boolean) cellValue);
    }

    // The checkbox state is set even in display mode, so it is already current when the caller
    // switches to editing.
    checkBox.setSelected(bool);

    if (isEdit) {
      return checkBox;
    } else {
      // Display mode shows the value as text from BcBooleanUtil.toYN rather than a checkbox.
      labeled.setText(BcBooleanUtil.toYN(bool));
      TextAlignment textAlignment = FxUtil.toTextAlignment(MmdUtil.getHorizonalAlignment(mmdField));
      labeled.setTextAlignment(textAlignment);
      return labeled;
    }
  }

  public static Node getCellNode_jComponent(MmdField mmdField, Class valueClass, Object cellValue, boolean isEdit, SwingNode swingNode)
      throws Exception {
    if (!JComponent.class.isAssignableFrom(valueClass)) {
      return null;
    }

    // The cell value is the Swing component itself, embedded as-is into the shared SwingNode.
    JComponent jComponent = (JComponent) cellValue;
    swingNode.setContent(jComponent);
    return swingNode;
  }

  public static Node getCellNode_text(MmdField mmdField, Class valueClass, Object cellValue, boolean isEdit, Labeled labeled, TextInputControl textInputControl)
      throws Exception {

    String strValue = null;
    // Strings are used as-is; other values go through BcStringUtil.toString.
    if (cellValue instanceof String) {
      strValue = (String) cellValue;
    } else {
      strValue = BcStringUtil.toString(cellValue);
    }

    if (isEdit) {
      textInputControl.setText(strValue);
      // Selecting all text lets typing replace the whole value on entering edit mode.
      textInputControl.selectAll();
      return textInputControl;
    } else {
      labeled.setText(strValue);

      // Wrapping is turned on only for fields declared with more than one row; it is never turned
      // off here, so a reused label keeps wrapping once set.
      if (mmdField.rowCount > 1) {
        labeled.setWrapText(true);
      }

      TextAlignment textAlignment = FxUtil.toTextAlignment(MmdUtil.getHorizonalAlignment(mmdField));
      labeled.setTextAlignment(textAlignment);

      labeled.setText(strValue);
      return labeled;
    }
  }

  public static double calcHeaderHeight(int rowCount) {
    // Header height is measured from the Swing look-and-feel font via AWT metrics, not from the
    // JavaFX default font used for column widths.
    int textHeight = AwtFontUtil.getTextSize(SwgLafManager.getInstance().font).height;
    double headerHeight = SwgTableViewUtil.calcHeaderHeight(textHeight, rowCount);
    return headerHeight;
  }

}
