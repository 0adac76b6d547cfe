/*
 * Shows a list of EtcWord entries in an editable table, with buttons to add, delete and select
 * rows. setData rebuilds the column model, table model and view from a new list and puts the view
 * into the scroll pane, so the buttons depend on setData having run first. The inner table model
 * reads and writes directly on the EtcWord objects in that list, with columns 0 to 3 mapping to
 * code, language, value and note. The inner view enables the delete button only while rows are
 * selected.
 */
package ext.module.xdts.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcISO;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.common.XdtsUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

class XdtsLogicalNameTablePanel extends SwgBorderPanel {
	SwgControlPanel controlPanel = new SwgControlPanel();

	SwgButton addRowButton = new SwgButton(BcWords.getInstance().addRow, new ImageIcon(AwtImageHelper.getImage_icon("z_add16.gif")));
	SwgButton deleteRowButton = new SwgButton(BcWords.getInstance().deleteRow, new ImageIcon(AwtImageHelper.getImage_icon("z_delete16.gif")));
	SwgButton selectAllButton = new SwgButton(BcWords.getInstance().selectAll, new ImageIcon(AwtImageHelper.getImage_icon("table_selection_all_64x64.png")));

	BcTableColumnModel tableColumnModel;
	BcTableModel tableModel;
	SwgTableView tableView;
	JScrollPane tableScrollPane = new JScrollPane();

	//	------------------------------------------------------------

	public XdtsLogicalNameTablePanel() throws Exception {
		add(controlPanel, BorderLayout.SOUTH);
		add(tableScrollPane, BorderLayout.CENTER);

		addRowButton.addActionListener(actionListener);
		controlPanel.add(addRowButton, -1);
		deleteRowButton.addActionListener(actionListener);
		controlPanel.add(deleteRowButton, -1);
		selectAllButton.addActionListener(actionListener);
		controlPanel.add(selectAllButton, -1);
	}

	//	------------------------------------------------------------

	public void setData(List<EtcWord> wordList) throws Exception {
		tableColumnModel = XdtsUtil.createWordTableColumnModel();
		// The model keeps the given list itself, so table edits and added or removed rows change
		// that list.
		tableModel = new InnerTableModel(tableColumnModel, wordList);

		tableView = new InnerTableView(tableModel, tableColumnModel);
		tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableView.setRowHeight(SwgTableViewUtil.ROW_HEIGHT+ 2);

		// Removing the old view first ensures that only one table is in the viewport when setData
		// is called again, for example after an XML import.
		tableScrollPane.getViewport().removeAll();
		tableScrollPane.getViewport().add(tableView);
	}

	//	------------------------------------------------------------

	class InnerTableModel extends BcTableModel {
		private static final long serialVersionUID = 5243014823197725200L;

		List<EtcWord> wordList;

		public InnerTableModel(BcTableColumnModel tableColumnModel, List<EtcWord> wordList) throws Exception {
			super(tableColumnModel);
			this.wordList = wordList;
		}

		@Override
		public int getRowCount() {
			return wordList.size();
		}

		@Override
		public Object getValueAtModel(int rowModelId, int columnModelId) {
			EtcWord word = wordList.get(rowModelId);
			Object value = null;
			switch (columnModelId) {
			case 0:
				value = word.code;
				break;
			case 1:
				value = word.lang;
				break;
			case 2:
				value = word.value;
				break;
			case 3:
				value = word.note;
				break;
			default:
			}
			return value;
		}

		@Override
		public Object setValueAtModel(Object newValue, int rowModelId, int columnModelId) {
			EtcWord word = wordList.get(rowModelId);
			Object oldValue = null;
			switch (columnModelId) {
			case 0:
				oldValue = word.code;
				word.code = (String) newValue;
				break;
			case 1:
				oldValue = word.lang;
				word.lang = (String) newValue;
				break;
			case 2:
				oldValue = word.value;
				word.value = (String) newValue;
				break;
			case 3:
				oldValue = word.note;
				word.note = (String) newValue;
				break;
			default:
			}
			return oldValue;
		}

		@Override
		public int addRow(List<Object> row) {
			int rowId;
			// Locks on the column model, the same object removeRow locks on.
			synchronized (tableColumnModel) {
				EtcWord word = new EtcWord();
				// The row argument is ignored; every new row starts as an empty word whose
				// language is the ISO 639-1 Japanese code.
				word.lang = BcISO.ISO_639_1.Japanese.code;

				wordList.add(word);

				// The word is always appended, so its row id is the last index, for example 4 when
				// the list had four rows.
				rowId = getRowCount() - 1;
				if (indexer != null) {
					indexer.addIndex(1);
				}
				fireTableRowsInserted(rowId, rowId);
			}
			return rowId;
		}

		@Override
		public List removeRow(int rowId) {
			List row = null;
			synchronized (tableColumnModel) {
				// rowId is a view row. It is converted to a model index before the list element is
				// removed, while the indexer is updated with the view row.
				int rowModelId = toRowModelId(rowId);

				wordList.remove(rowModelId);

				if (indexer != null) {
					indexer.removeIndex(rowId, rowId);
				}
			}
			fireTableRowsDeleted(rowId, rowId);
			return row;
		}
	}

	//	------------------------------------------------------------

	class InnerTableView extends SwgTableView {
		public InnerTableView(TableModel tableModel, TableColumnModel tableColumnModel) throws Exception {
			super(tableModel, tableColumnModel);
		}

		//	------------------------------------------------------------

		@Override
		public void valueChanged(ListSelectionEvent ev) {
			// Ignores the intermediate events sent while a selection drag is still in progress.
			if (ev.getValueIsAdjusting())
				return;

			deleteRowButton.setEnabled(false);

			int rowIds[] = tableView.getSelectedRows();
			if (rowIds.length > 0)
				deleteRowButton.setEnabled(true);
		}

	}

	//	------------------------------------------------------------

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		if (ev.getSource() == addRowButton) {
			tableModel.addRow(null);
			// Scrolls to the cell rectangle of the new last row, which brings the appended row
			// into view.
			tableView.scrollRectToVisible(tableView.getCellRect(tableView.getRowCount() - 1, 0, true));
		}
		else if (ev.getSource() == deleteRowButton) {
			int rowIds[] = tableView.getSelectedRows();
			// Removes every selected view row in one call.
			List rows[] = tableModel.removeRows(rowIds);
			BcLogUtil.debug("deleted rows.lengt=" + rows.length);
		}
		else if (ev.getSource() == selectAllButton) {
			tableView.selectAll();
		}
	}

	//	------------------------------------------------------------

}
