/*
 * Table of the stored timers on the task menu: name, start date-time, trigger and the trigger
 * values, in name order. doLoad reads the timers again through XdtsTimerStub; selecting a row makes
 * its timer the menu's current timer, double-clicking it opens the timer's editor.
 */
package ext.module.xdts.fx;

import ext.base.core.BcTimeUtil;
import ext.base.table.BcTableColumnModel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsTimer;
import ext.module.xdts.stub.XdtsTimerStub;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;

import javax.swing.table.AbstractTableModel;

public class XdtsTimerTablePane extends FxBorderPane {

	XdtsTaskMenuPane menuPane;

	InnerTableModel timerTableModel = new InnerTableModel();

	InnerTableView<Object> tableView;

	public XdtsTimerTablePane(XdtsTaskMenuPane menuPane) throws Exception {
		this.menuPane = menuPane;

		tableView = new InnerTableView<Object>();
		tableView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		BcTableColumnModel tableColumnModel = XdtsUtil.createTimerTableColumnModel();
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		setCenter(tableView);

		doLoad();
	}

	/** Reads the timers again; no timer is current afterwards. */
	public void doLoad() throws Exception {
		timerTableModel.timerList = XdtsTimerStub.getInstance().getTimerList();
		tableView.setItems(new FxTableRowList(timerTableModel));
		menuPane.setTimer(null);
	}

	class InnerTableView<S> extends FxTableView<S> {

		public InnerTableView() throws Exception {
		}

		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId,
				int nextRowId) throws Exception {
			super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);
			XdtsTimer timer = null;
			if (nextRowId >= 0 && nextRowId < timerTableModel.timerList.size()) {
				timer = timerTableModel.timerList.get(nextRowId);
			}
			menuPane.setTimer(timer);
		}

		@Override
		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev,
				boolean doubleClicked) throws Exception {
			super.rowSelected(tableView, tablePositionList, ev, doubleClicked);
			if (doubleClicked && menuPane.timer != null) {
				XdtsTimerTaskPane.show2(menuPane.timer.getDataId(), menuPane);
			}
		}
	}

	/** Timer name, start date-time, trigger, value 1, value 2, value 3 (not used by a timer). */
	class InnerTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		List<XdtsTimer> timerList = new ArrayList<XdtsTimer>();

		@Override
		public int getColumnCount() {
			return 6;
		}

		@Override
		public int getRowCount() {
			return timerList.size();
		}

		@Override
		public Object getValueAt(int rowId, int columnId) {
			XdtsTimer timer = timerList.get(rowId);
			switch (columnId) {
			case 0:
				return timer.name;
			case 1:
				return timer.startTime == null ? null : BcTimeUtil.toString(timer.startTime, "yyyy/MM/dd HH:mm");
			case 2:
				return Integer.toString(timer.triggerId);
			case 3:
				return timer.value1;
			case 4:
				return timer.value2;
			default:
				return null;
			}
		}
	}
}
