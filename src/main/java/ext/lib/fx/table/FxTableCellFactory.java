/*
 * Cell factory of the generic (non check box) columns made by FxTableUtil.createTableColumn:
 * every cell is an FxTableCell for its FxTableColumn, which renders and edits the value from the
 * column's field metadata.
 */
package ext.lib.fx.table;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class FxTableCellFactory<S, T> implements Callback<TableColumn<S, T>, TableCell<S, T>> {

	@Override
	public TableCell<S, T> call(TableColumn<S, T> tableColumn) {
		try {
			return new FxTableCell<S, T>((FxTableColumn) tableColumn);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
