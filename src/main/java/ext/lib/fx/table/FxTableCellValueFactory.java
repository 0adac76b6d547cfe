/*
 * Default cell value factory of the columns made by FxTableUtil: the value of a cell is taken from
 * the row item (a List, an FxTableRow or an FxCellAccessor) at the column's index, through
 * FxTableUtil.getCellValue.
 */
package ext.lib.fx.table;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn.CellDataFeatures;
import javafx.util.Callback;

public class FxTableCellValueFactory implements Callback<CellDataFeatures<Object, Object>, ObservableValue<Object>> {

	@Override
	public ObservableValue<Object> call(CellDataFeatures<Object, Object> cellDataFeatures) {
		FxTableColumn tableColumn = (FxTableColumn) cellDataFeatures.getTableColumn();
		Object value = FxTableUtil.getCellValue(cellDataFeatures.getValue(), tableColumn.index);
		return new ReadOnlyObjectWrapper<Object>(value);
	}
}
