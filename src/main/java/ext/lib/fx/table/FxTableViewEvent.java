/*
 * Selection events of an FxTableView. The view calls rowSelected on every mouse click (with the
 * selected cells and whether it was a primary-button double click) and rowSelectionChanged when the
 * selected row index changes (-1 for none). Both default to doing nothing; table views and the
 * panes holding them override what they need.
 */
package ext.lib.fx.table;

import javafx.collections.ObservableList;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;

public interface FxTableViewEvent {

	@SuppressWarnings("rawtypes")
	default void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev,
			boolean doubleClicked) throws Exception {
	}

	@SuppressWarnings("rawtypes")
	default void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId)
			throws Exception {
	}
}
