/*
 * Person table for registering lecture attendees, built on the temporary person list base panel.
 * setColumn adds a certificate code column, a note column and a hidden key column after the base
 * columns and records where each landed. The search button opens a person picker and adds every
 * chosen person who is not already in the table. loadData fetches a lecture's existing attendance
 * rows from the server and appends them, then renumbers.
 */
package ext.module.edut.swg;

import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.module.edut.common.EdutWords;
import ext.module.edut.rmo.EdutAttendanceList2RMO;
import ext.module.psni.swg.PsniAbstractTemporaryPersonListPanel;
import ext.module.psni.swg.PsniSelectPersonPanel;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * 受講者登録用のテーブルパネル。
 */
public class EdutEntryAttendanceTablePanel extends PsniAbstractTemporaryPersonListPanel {

	/**
	 * 検索ボタン
	 */
	SwgButton refButton = new SwgButton("検索",new ImageIcon(
			AwtImageHelper.getImage_icon("z_add16.gif")));

	/**
	 * Set in setColumn to the index the column received when it was appended; stays 0 until
	 * setColumn runs.
	 */
	int idxPloofCode;

	int idxNote;
	/**
	 * Created on the first search and then reused for later searches.
	 */
	PsniSelectPersonPanel selectPersonPanel;

	/**
	 * Constructor
	 * @exception Exception exception
	 */
	public EdutEntryAttendanceTablePanel() throws Exception {
		// Uses the inherited action listener, which routes the click to actionPerformed2.
		this.refButton.addActionListener(this.actionListener);
		this.tableControlPanel.addControl3(this.refButton);
	}


	/**
	 * カラムの設定を行う。
	 */
	@Override
	protected void setColumn() {
		super.setColumn();
		BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();

		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		// A new column's model index is the current column count, so it maps to the next value in
		// each row list.
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 10;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(EdutWords.getInstance().修了証コード);
		tableColumn.isEditable = true;
		tableColumnModel.addColumn(tableColumn);
		// Read right after the add, so count minus one is this column. If the base created 5
		// columns, this is 5, the note column is 6 and the hidden key column is 7.
		this.idxPloofCode = tableColumnModel.getColumnCount() - 1;
		BcLogUtil.debug("idxPloofCode=" + this.idxPloofCode);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.columnCount = 30;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("備考");
		tableColumn.isEditable = true;
		tableColumnModel.addColumn(tableColumn);
		this.idxNote = tableColumnModel.getColumnCount() - 1;

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		// Zero width and hidden; it holds the key, and its index becomes primaryKeyColmnIdx.
		mmdField.columnCount = 0;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(EdutWords.getInstance().受講ID);
		tableColumn.isEditable = false;
		tableColumn.setVisible(false);
		tableColumnModel.addColumn(tableColumn);
		this.primaryKeyColmnIdx = tableColumnModel.getColumnCount() - 1;
	}

	/**
	 * アクションイベントの処理を行う。
	 * <p>
	 *
	 * オーバーライドして機能を拡張させることができる。
	 *
	 * @param ev ActionEvent
	 * @exception Exception exception
	 */
	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// The base class handles its own actions first; the search button is handled below and
		// returns.
		super.actionPerformed2(ev);

		if (ev.getSource() == this.refButton) {
			if (this.selectPersonPanel == null) {
				this.selectPersonPanel = new PsniSelectPersonPanel();
				this.selectPersonPanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}
			Window window = SwingUtilities.windowForComponent(this);
			List<Integer> personIdList = this.selectPersonPanel.showAsDialog(window);

			for (int i = 0; i < personIdList.size(); i++) {
				Integer personId = personIdList.get(i);
				// A person already present has a row index of 0 or more and is skipped, so
				// duplicates are never added.
				if (getRowIndexByPersonId(personId) < 0) {
					// Table events are switched off while setPerson fills the row, so the table's
					// listeners do not react to this programmatic change, and are switched back on
					// afterwards.
					this.tableEventEnabled = false;
					setPerson(personId, -1);
					this.tableEventEnabled = true;
				}

			}
			return;
		}
	}

	/**
	 *
	 * テーブルのデータをロードする。
	 *
	 * @param lectureId 講習会ID
	 * @throws Exception
	 */
	protected void loadData(int lectureId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EdutAttendanceList2RMO.class.getName());
		rmiReq.setMethodName("attendanceList2");
		// 引数１ 講習会ID
		rmiReq.addData(lectureId);

		BcTableModel loadedModel = new BcTableModel();
		BcTableContext loadedContext = new BcTableContext();
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		BcMonitor mon = new BcMonitor();
		tableLoader.loadTable(loadedModel, loadedContext, rmiReq, mon);
		// Waits for the attendance rows to arrive before the loaded model is read.
		mon.sync();

		BcTableModel tableModel = getTableModel();
		loadedModel.getRowList();
		for (int i = 0; i < loadedModel.getRowCount(); i++) {
			List valList = loadedModel.getRow(i);
			// A leading -1 is inserted at position 0, so the loaded values sit one column to the
			// right in the table.
			valList.add(0, Integer.valueOf(-1));
			// Rows are appended to the current model; nothing is cleared first.
			tableModel.addRow(valList);
		}

		// addRow(40) is called only when the table still has no rows after the load.
		if (tableModel.getRowCount() == 0) {
			addRow(40);
		}

		// Runs after all rows are in place, so the numbering covers the loaded rows.
		renumber();

	}

}
