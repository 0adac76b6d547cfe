/*
 * Shows the handling records of one header in a table and lets the user reload, add, open or
 * delete them. The constructor places the buttons in the control panel and loads the table at once
 * through conditionChenged. That method sends an RMI request for
 * SbhdShevHistoryRMO.shevHistoryList, filtered by this.pa.shhd.id. When the data arrives,
 * dataLoaded hides the handling-class column and puts the header's units into the two quantity
 * column titles. Opening a row, by the open button or a double click, always goes through
 * openHandling, which fetches the record and picks a dialog from its handlingClassId. Add records
 * a use; the disposal button next to it records a disposal.
 */
package ext.module.sbhd.swg;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.sbhd.common.SbhdConstants;
import ext.module.sbhd.common.SbhdShevCondition;
import ext.module.sbhd.common.SbhdWords;
import ext.module.sbhd.model.SbhdShev;
import ext.module.sbhd.rmo.SbhdShevHistoryRMO;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class SbhdHandlingHistoryPanel extends SbhdAbstractHistoryPanel {

	// 廃棄ボタン
	SwgButton deletionButton = new SwgButton(SbhdWords.getInstance().getHandlingClassName(SbhdConstants.SHC_deletion));

	public SbhdHandlingHistoryPanel(SbhdHandlingHeaderPanel pa) throws Exception {

		super(pa, -1, SbhdWords.getInstance().取扱履歴);

		// 再検索ボタン
		this.refreshButton.addActionListener(this.actionListener);
		this.controlPanel.add(this.refreshButton, -1);

		// 新規追加ボタン
		this.addButton.addActionListener(this.actionListener);
		this.controlPanel.add(this.addButton, -1);
		this.deletionButton.addActionListener(this.actionListener);
		this.controlPanel.add(this.deletionButton, -1);

		// 開くボタン
		this.openButton.addActionListener(this.actionListener);
		this.controlPanel.add(this.openButton, -1);

		// 削除ボタン
		this.deleteButton.addActionListener(this.actionListener);
		this.controlPanel.add(this.deleteButton, -1);

		// 書き出しボタン
		this.exportButton.addActionListener(this.actionListener);
		this.controlPanel.add(this.exportButton, -1);

		// Fills the table during construction, so the history is shown before the user presses
		// anything.
		this.conditionChenged();

		/////////////////////////////////
		// ボタンの制御
		/////////////////////////////////

		boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;

		// 新規追加ボタン
		this.addButton.setEnabled(hasAuthority);
		this.deletionButton.setEnabled(hasAuthority);
	}

	@Override
	public void actionPerformed2(ActionEvent ev) throws Exception {

		// The superclass sees every event first; each branch below returns once its own button
		// matches, and other sources do nothing here.
		super.actionPerformed2(ev);

		if (ev.getSource() == this.addButton) {
			// A new entry opens the use dialog with a null record, while openHandling passes the
			// fetched record for class 21.
			new SbhdSubsUsePanel().showAsDialog(this.pa.shhd, null, this);
			return;
		}
		if (ev.getSource() == this.deletionButton) {
			// A new disposal: the deletion dialog makes a class-31 record for a null shev.
			new SbhdSubsDeletionPanel().showAsDialog(this.pa.shhd, null, this);
			return;
		}
		if (ev.getSource() == this.openButton) {

			// When several rows are selected, only the first selected view row is opened.
			int[] selectedRows = this.tableView.getSelectedRows();

			if (selectedRows.length > 0) {
				int rowViewIdx = selectedRows[0];
				this.openHandling(rowViewIdx);
			}
			return;
		}
		if (ev.getSource() == this.deleteButton) {
			// Collects the id-column values of the selected rows. After the user confirms, only
			// the ids the server returns as deleted are removed from the table model, so any row
			// it did not delete stays visible.
			List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(this.tableView,
					this.tableColumnModel.getIndexByTableColumnName("sbhdshev_xx00.id"), true);

			if (dataIdList.size() > 0) {
				if (JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirm,
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					List deletedDataIdList = SbhdRequestHelper.getInstance().deleteHandling(dataIdList);
					BcTableUtil.removeRow(this.tableModel,
							this.tableColumnModel.getIndexByTableColumnName("sbhdshev_xx00.id"), deletedDataIdList);
				}
			}
			return;
		}
	}

	@Override
	public void mouseClicked2(MouseEvent ev) {

		super.mouseClicked2(ev);

		// Single clicks are left to the superclass; only a double click opens a record.
		if (ev.getClickCount() != 2) {
			return;
		}

		int rowViewIdx = this.tableView.rowAtPoint(ev.getPoint());

		// mouseClicked2 declares no checked exception, so errors from opening are logged and shown
		// in a dialog here.
		try {
			this.openHandling(rowViewIdx);
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent ev) {

		super.valueChanged(ev);

		// Intermediate events fired while a drag selection is still moving are skipped, so the
		// buttons update once for the final selection.
		if (ev.getValueIsAdjusting()) {
			return;
		}

		// 開くボタン／削除ボタン
		this.openButton.setEnabled(false);
		{
			// Open is first disabled and is enabled again only for exactly one selected row.
			// Delete is set from isUserAdmin only in that one-row case; with no rows or several
			// rows it keeps its earlier state.
			int[] selectedRows = this.tableView.getSelectedRows();

			if (selectedRows.length <= 0) {
				return;
			}

			if (selectedRows.length == 1) {
				this.openButton.setEnabled(true);

				boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;

				// 削除ボタン
				this.deleteButton.setEnabled(hasAuthority);
			}
		}
	}

	@Override
	protected void conditionChenged() {

		// The server class and method are named as strings, and the single argument is an
		// SbhdShevCondition holding only the header id.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbhdShevHistoryRMO.class.getName());
		rmiReq.setMethodName("shevHistoryList");

		SbhdShevCondition handlingCondition = new SbhdShevCondition();
		handlingCondition.headerId = this.pa.shhd.id;

		// If the request fails, the error is logged and shown, and the table keeps whatever rows
		// it already had.
		try {
			rmiReq.addData(handlingCondition);
			this.loadData(rmiReq);
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public void dataLoaded() {

		super.dataLoaded();

		// Runs after super.dataLoaded, so the columns for the loaded data exist. The
		// handling-class column stays in the model but is hidden from view.
		int columnIndex = this.tableColumnModel.getIndexByTableColumnName("sbhdshev_xx00.handling_class_id");
		BcTableColumn tableColumn = (BcTableColumn) this.tableColumnModel.getColumn(columnIndex);
		tableColumn.setVisible(false);

		columnIndex = this.tableColumnModel.getIndexByTableColumnName("sbhdshev_xx00.quantity_uo");
		tableColumn = (BcTableColumn) this.tableColumnModel.getColumn(columnIndex);
		MmdField mmdField = tableColumn.getMmdField();
		// Sets a 10-character field width and a title built from the header's unit (for a unit "g"
		// the title becomes "取扱量(g)"). setColumnWidth then sizes the column with the panel font.
		mmdField.columnCount = 10;
		tableColumn.setHeaderValue(new StringBuilder("取扱量(").append(this.pa.shhd.quantityUoUnit).append(")").toString());
		SwgTableViewUtil.setColumnWidth(tableColumn, this.getFont());

		columnIndex = this.tableColumnModel.getIndexByTableColumnName("sbhdshev_xx00.quantity_ug");
		tableColumn = (BcTableColumn) this.tableColumnModel.getColumn(columnIndex);
		mmdField = tableColumn.getMmdField();
		mmdField.columnCount = 10;
		tableColumn.setHeaderValue(new StringBuilder("取扱量(").append(this.pa.shhd.quantityUgUnit).append(")").toString());
		SwgTableViewUtil.setColumnWidth(tableColumn, this.getFont());
	}

	public void openHandling(int rowViewIdx) throws Exception {

		// The id cell is read as text from the view row and parsed; the view index is what
		// rowAtPoint and getSelectedRows supply.
		int shevId = BcNumberUtil
				.parseInteger(String.valueOf(this.tableView.getValueAt(rowViewIdx, this.tableColumnModel.getIndexByTableColumnName("sbhdshev_xx00.id"))));
		SbhdShev shev = SbhdRequestHelper.getInstance().getHandling(shevId);
		// 取扱区分に応じた画面を開く
		switch (shev.handlingClassId) {
		// Classes 11 and 12 open the receipt dialog with only the header id, 21 opens the use
		// dialog and 31 the deletion dialog, both with the fetched record. Any other class opens
		// nothing.
		case 11:
		case 12:
			new SbhdSubsReceiptPanel().showAsDialog(this.pa.shhd.id, this);
			return;
		case 21:
			new SbhdSubsUsePanel().showAsDialog(this.pa.shhd, shev, this);
			return;
		case 31:
			new SbhdSubsDeletionPanel().showAsDialog(this.pa.shhd, shev, this);
			return;
		default:
			return;
		}
	}

}
