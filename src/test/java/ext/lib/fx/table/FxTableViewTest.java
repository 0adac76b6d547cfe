/*
 * Each test builds the view on the JavaFX thread with the private onFx and shows it in an FxStage.
 * It then polls from the test thread every 200 ms, for up to 20 s, because cells exist only after
 * layout pulses. The first test reads six text cells, selects row 1 and fires a synthetic double
 * click. It checks that each hook saw one call and that createSelectedRowList returns the named
 * columns in the order asked for. The second test checks that a Boolean column shows check boxes
 * and that ticking a null value writes TRUE into the Swing model.
 */
package ext.lib.fx.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/**
 * An FxTableView over a Swing table model (FxTableRowList), with columns made by
 * FxTableUtil.createColumn, shows every value through FxTableCellFactory / FxTableCellValueFactory
 * and reports row selection and clicks to its hooks.
 */
class FxTableViewTest {

	/**
	 * Overrides the selection and click hooks only to record their arguments, so the assertions
	 * can count the calls and inspect them.
	 */
	static class RecordingTableView extends FxTableView<Object> {
		final List<int[]> selectionChanges = new ArrayList<int[]>();
		final List<Boolean> clicks = new ArrayList<Boolean>();

		RecordingTableView() throws Exception {
			super();
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) {
			selectionChanges.add(new int[] { prevRowId, nextRowId });
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev,
				boolean doubleClicked) {
			clicks.add(doubleClicked);
		}
	}

	/**
	 * The table column name doubles as the display name and as the name that createSelectedRowList
	 * looks up. javaClassType is the column's Java type; the second test gives Boolean.class for
	 * its check-box column.
	 */
	private static BcTableColumn column(int modelIndex, String tableColumnName, Class<?> type) {
		MmdField mmdField = new MmdField();
		mmdField.tableColumnName = tableColumnName;
		mmdField.displayName = tableColumnName;
		mmdField.javaClassType = type;
		BcTableColumn column = new BcTableColumn(modelIndex);
		column.setMmdField(mmdField);
		return column;
	}

	/**
	 * A FutureTask run through FxPlatform.runLater; get waits up to 20 s and throws
	 * TimeoutException, failing the test, if the step never runs.
	 */
	private static <T> T onFx(Callable<T> callable) throws Exception {
		FutureTask<T> task = new FutureTask<T>(callable);
		FxPlatform.runLater(task);
		return task.get(20, TimeUnit.SECONDS);
	}

	@Test
	void showsRowsThroughCellFactoriesAndReportsSelection() throws Exception {
		DefaultTableModel tableModel = new DefaultTableModel(
				new Object[][] { { "A01", "Alpha" }, { "B02", "Beta" }, { "C03", "Gamma" } },
				new Object[] { "code", "name" });
		BcTableColumnModel columnModel = new BcTableColumnModel();
		columnModel.addColumn(column(0, "code", String.class));
		columnModel.addColumn(column(1, "name", String.class));

		RecordingTableView tableView = onFx(() -> {
			RecordingTableView view = new RecordingTableView();
			FxTableUtil.createColumn(columnModel, view, null);
			view.setItems(new FxTableRowList(tableModel));
			FxStage stage = new FxStage();
			stage.setScene(new FxScene(view, 400, 300));
			stage.show();
			return view;
		});

		// The cells are made and filled during the next layout pulses.
		List<String> shown = new ArrayList<String>();
		long deadline = System.currentTimeMillis() + 20000;
		// Stops once six texts are seen or the deadline passes; the assertions afterwards print
		// what was collected.
		while (shown.size() < 6 && System.currentTimeMillis() < deadline) {
			Thread.sleep(200);
			shown = onFx(() -> {
				List<String> texts = new ArrayList<String>();
				for (Node node : tableView.lookupAll(".table-cell")) {
					// Empty cells, the rows beyond the three in the model, are skipped. The
					// graphic is cast to Label because these cells show their text through a Label
					// graphic, not through setText.
					if (node instanceof FxTableCell && !((FxTableCell<?, ?>) node).isEmpty()) {
						Node graphic = ((FxTableCell<?, ?>) node).getGraphic();
						texts.add(((Label) graphic).getText());
					}
				}
				return texts;
			});
		}
		assertTrue(shown.containsAll(Arrays.asList("A01", "Alpha", "B02", "Beta", "C03", "Gamma")), shown.toString());
		assertEquals(6, shown.size(), shown.toString());

		// select(1) picks the second row ("B02", "Beta"). The event has click count 2 with the
		// primary button, which the recording hook reports as doubleClicked.
		List<List> selectedRows = onFx(() -> {
			tableView.getSelectionModel().select(1);
			Event.fireEvent(tableView, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 2,
					false, false, false, false, true, false, false, true, false, false, null));
			return FxTableUtil.createSelectedRowList(tableView, "name", "code");
		});

		assertEquals(1, tableView.selectionChanges.size());
		// -1 as the previous row means nothing was selected before.
		assertEquals(-1, tableView.selectionChanges.get(0)[0]);
		assertEquals(1, tableView.selectionChanges.get(0)[1]);
		assertEquals(Arrays.asList(Boolean.TRUE), tableView.clicks);
		// Asking for "name" then "code" gives the row's values in that order: ["Beta", "B02"].
		assertEquals(Arrays.asList(Arrays.asList("Beta", "B02")), selectedRows);
	}

	@Test
	void ticksAnEditableBooleanCellWhoseValueIsEmpty() throws Exception {
		DefaultTableModel tableModel = new DefaultTableModel(
				new Object[][] { { "A01", Boolean.TRUE }, { "B02", null } },
				new Object[] { "code", "checked" });
		BcTableColumnModel columnModel = new BcTableColumnModel();
		columnModel.addColumn(column(0, "code", String.class));
		columnModel.addColumn(column(1, "checked", Boolean.class));

		RecordingTableView tableView = onFx(() -> {
			RecordingTableView view = new RecordingTableView();
			FxTableUtil.createColumn(columnModel, view, null);
			view.setItems(new FxTableRowList(tableModel));
			view.setEditable(true);
			FxStage stage = new FxStage();
			stage.setScene(new FxScene(view, 400, 300));
			stage.show();
			return view;
		});

		// The check boxes of both rows are made during the next layout pulses.
		List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
		long deadline = System.currentTimeMillis() + 20000;
		while (checkBoxes.size() < 2 && System.currentTimeMillis() < deadline) {
			Thread.sleep(200);
			checkBoxes = onFx(() -> {
				CheckBox[] boxes = new CheckBox[2];
				for (Node node : tableView.lookupAll(".table-cell")) {
					TableCell<?, ?> cell = (TableCell<?, ?>) node;
					// Boxes are placed by cell index, so the list is ordered by row and not by the
					// order lookupAll returns.
					if (!cell.isEmpty() && cell.getGraphic() instanceof CheckBox && cell.getIndex() >= 0 && cell.getIndex() < 2) {
						boxes[cell.getIndex()] = (CheckBox) cell.getGraphic();
					}
				}
				// Returns an empty list until both rows have a box, which keeps the polling loop
				// going.
				return boxes[0] == null || boxes[1] == null ? new ArrayList<CheckBox>() : Arrays.asList(boxes);
			});
		}
		assertEquals(2, checkBoxes.size());
		CheckBox filledRowBox = checkBoxes.get(0);
		CheckBox emptyRowBox = checkBoxes.get(1);
		// The TRUE row shows ticked and the null row unticked, so an empty value is shown as
		// false.
		assertEquals(Arrays.asList(true, false), onFx(() -> Arrays.asList(filledRowBox.isSelected(), emptyRowBox.isSelected())));

		// Ticking the row whose value is empty writes true into the table model.
		onFx(() -> {
			// fire() toggles the box and must run on the JavaFX thread.
			emptyRowBox.fire();
			return null;
		});
		assertEquals(Boolean.TRUE, tableModel.getValueAt(1, 1));
		// The other row's value stays as it was.
		assertEquals(Boolean.TRUE, tableModel.getValueAt(0, 1));
	}
}
