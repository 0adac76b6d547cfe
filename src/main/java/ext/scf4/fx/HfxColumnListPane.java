/*
 * Shows a list of column contexts in an editable two-column table and records which row the user
 * picks. setData wraps the list in a table model, builds a table view whose columns come from
 * createTableColumnModel, and places it in the center, so the table exists only after setData. The
 * inner table view writes the selected row index into nextRowId on every selection change. On a
 * double-click it also calls close, so nextRowId holds the chosen row when close runs.
 */
package ext.scf4.fx;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.scf4.swg.HswgColumnContextTableModel;
import ext.scf4.table.ScfColumnContext;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;

/**
 * Manages columns. <br>
 */
class HfxColumnListPane extends FxBorderPane {

	/** column context table model */
	HswgColumnContextTableModel columnContextTableModel;

	/** select button */
	Button selectButton;

	/** close button */
	Button closeButton;

	/** table view */
	InnerTableView tableView;

	/** next row id */
	int nextRowId;

	/**
	 * @throws Exception
	 */
	public HfxColumnListPane() throws Exception {
	}

	/**
	 * setup data
	 * @param columnContextList
	 */
	public void setData(List<ScfColumnContext> columnContextList) throws Exception {
		// Every call builds a new model and table view and replaces the one in the center.
		columnContextTableModel = new HswgColumnContextTableModel(columnContextList);
		FxTableRowList tableRowList = new FxTableRowList(columnContextTableModel);

		// テーブル・ビュー
		tableView = new InnerTableView();
		BcTableColumnModel tableColumnModel = createTableColumnModel();
		// The column model drives the table's columns, so adding a column there adds it to the
		// table.
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		tableView.setItems(tableRowList);
		tableView.setEditable(true);

		setCenter(tableView);
	}

	/**
	 * @return the BcTableColumnModel
	 */
	protected BcTableColumnModel createTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn;
		MmdField mmdField;

		// The first column holds the column name as a String.
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "列名";
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 16;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);

		// The second column holds the display order as an Integer.
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "表示順位";
		mmdField.javaClassType = Integer.class;
		mmdField.columnCount = 6;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		return tableColumnModel;
	}

	/**
	 * The method called when an action is taken
	 * @param ev the ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		// Both buttons lead to close, so which one was pressed makes no difference here.
		if (ev.getSource() == selectButton) {
			close();
		} else if (ev.getSource() == closeButton) {
			close();
		}
	}

	/**
	 * close this screen
	 */
	public void close() {
	}

	/**
	 * Inner TableView
	 */
	class InnerTableView<S extends Object> extends FxTableView<S> {

		/**
		 * @throws Exception
		 */
		public InnerTableView() throws Exception {
			super();
		}

		/**
		 * select line
		 * @param tableView 	the FxTableView
		 * @param rowIdList 	the ObservableList
		 * @param prevRowId 	the int
		 * @param nextRowId 	the int
		 */
		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId,
				int nextRowId) throws Exception {
			super.rowSelectionChanged(tableView, rowIdList, prevRowId, nextRowId);

			// Copied to the outer field so the choice is kept in the pane; HfxColumnListPane.this
			// is needed because the parameter has the same name.
			HfxColumnListPane.this.nextRowId = nextRowId;
		}

		/**
		 * select row
		 * @param 	tableView the FxTableView
		 * @param 	tablePositionList the ObservableList
		 * @param 	ev the MouseEvent
		 * @param	doubleClicked boolean
		 */
		@Override
		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev,
				boolean doubleClicked) throws Exception {
			super.rowSelected(tableView, tablePositionList, ev, doubleClicked);

			if (doubleClicked) {
				// Only the first selected position counts, and its row index becomes the result;
				// double-clicking the third row stores 2.
				TablePosition tablePosition = tablePositionList.get(0);
				HfxColumnListPane.this.nextRowId = tablePosition.getRow();
				// The row is recorded before close, so code run from close already sees the
				// double-clicked row.
				HfxColumnListPane.this.close();
			}
		}
	}

}
