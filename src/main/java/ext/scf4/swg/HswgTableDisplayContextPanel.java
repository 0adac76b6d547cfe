/*
 * The display-settings dialog of a table: one row per column with its name, its display order and
 * whether it is shown. setTargetData takes the columns from the table's column model (their
 * present order and visibility), overridden by a saved display context where it names a column.
 * OK builds the chosen display context (displayContext2, titled like the table) and closes; Cancel
 * closes with displayContext2 left null. showAsDialog waits for the dialog and returns
 * displayContext2.
 */
package ext.scf4.swg;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.scf4.table.ScfColumnContext;
import ext.scf4.table.ScfDisplayContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class HswgTableDisplayContextPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = 5360279312318096174L;

	protected String title;

	protected List<ScfColumnContext> columnContextList = new ArrayList<ScfColumnContext>();

	protected HswgColumnContextTableModel columnContextTableModel;

	protected JTable tableView;

	/** 決定した表示コンテキスト(キャンセルでは null) */
	public ScfDisplayContext displayContext2;

	protected Window window;

	public HswgTableDisplayContextPanel() throws Exception {
		setBorderSize(8, 40, 8, 8);
		columnContextTableModel = new HswgColumnContextTableModel(columnContextList);
		tableView = new JTable(columnContextTableModel);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(new JScrollPane(tableView), BorderLayout.CENTER);
		setLine();
		setDescription("列の表示順位と表示の有無を設定して下さい。", -1);
		setOkButton(BcWords.getInstance().ok);
		setCancelButton(BcWords.getInstance().cancel);
	}

	/**
	 * 対象の表を設定します。
	 * @param tableColumnModel 表の列モデル(現在の並びと表示)
	 * @param title 表のタイトル
	 * @param displayContextOrigin 保存された表示コンテキスト(null可)
	 */
	public void setTargetData(BcTableColumnModel tableColumnModel, String title, ScfDisplayContext displayContextOrigin) throws Exception {
		this.title = title;
		columnContextList.clear();
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			BcTableColumn tableColumn = (BcTableColumn) tableColumnModel.getColumn(i);
			String columnName = HswgTableDisplayUtil.getColumnName(tableColumn);
			Object header = tableColumn.getHeaderValue();
			ScfColumnContext columnContext = new ScfColumnContext(columnName, header == null ? columnName : header.toString(), i,
					tableColumn.getVisible());
			if (displayContextOrigin != null) {
				ScfColumnContext origin = displayContextOrigin.getColumnContext(columnName);
				if (origin != null) {
					columnContext.viewIndex = origin.viewIndex;
					columnContext.visible = origin.visible;
				}
			}
			columnContextList.add(columnContext);
		}
		columnContextTableModel.fireTableDataChanged();
	}

	@Override
	protected void okButtonAction() throws Exception {
		if (tableView.isEditing()) {
			tableView.getCellEditor().stopCellEditing();
		}
		ScfDisplayContext displayContext = new ScfDisplayContext();
		displayContext.title = title;
		for (ScfColumnContext columnContext : columnContextList) {
			displayContext.columnContextList.add((ScfColumnContext) columnContext.clone());
		}
		displayContext2 = displayContext;
		close();
	}

	@Override
	protected void cancelButtonAction() throws Exception {
		displayContext2 = null;
		close();
	}

	@Override
	public void close() {
		if (window != null) {
			window.dispose();
		}
	}

	/**
	 * モーダルダイアログで表示し、決定した表示コンテキストを返します(キャンセルでは null)。
	 */
	public ScfDisplayContext showAsDialog(Component ownerCompo) throws Exception {
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		dialog.setTitle(BcWords.getInstance().configuration + (title == null ? "" : " - " + title));
		dialog.setIconImage(AwtImageHelper.getImage_icon("settings_64x64.png"));
		window = dialog;
		SwgUtil.setCenter(window, 520.0, 600.0);
		window.setVisible(true);
		return displayContext2;
	}
}
