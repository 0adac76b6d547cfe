/*
 * Edits which columns a saved query (queryId) shows and in which order: the columns of the query
 * (frwk_query_column, through KscfQueryColumnRMO.queryColumnList) are listed with their display
 * position, which can be edited (0 or less: not shown). OK stores every row through
 * KscfQueryColumnRMO.putQueryColumn and closes; Cancel closes without storing.
 */
package ext.scf8.swg;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgUtil;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;
import ext.scf8.model.KscfQueryColumn;
import ext.scf8.rmo.KscfQueryColumnRMO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

public class KswgQueryColumnListPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = 3019402713358142273L;

	/**
	 * Table column names in the result of queryColumnList; they pick the name and position columns
	 * both when making the position editable and when reading rows back.
	 */
	public static final String COLUMN_columnName = "frwk_query_column.column_name";

	public static final String COLUMN_viewIndex = "frwk_query_column.view_index";

	/** 対象のクエリID */
	public int queryId = -1;

	protected BcTableModel tableModel;

	protected SwgTableView tableView;

	protected JScrollPane scrollPane = new JScrollPane();

	/**
	 * Set by showAsDialog; close checks it for null, so close also works on a panel that was never
	 * shown.
	 */
	protected Window window;

	public KswgQueryColumnListPanel() throws Exception {
		setBorderSize(8, 40, 8, 8);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(scrollPane, BorderLayout.CENTER);
		setLine();
		setDescription("列の表示位置を設定して下さい。(0以下は表示しません)", -1);
		setOkButton(BcWords.getInstance().ok);
		setCancelButton(BcWords.getInstance().cancel);
	}

	/**
	 * クエリの列を読み込みます。
	 */
	protected void loadData() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(KscfQueryColumnRMO.class.getName());
		rmiReq.setMethodName("queryColumnList");
		// queryId is the only argument, so it must be set before showAsDialog; the default -1 is
		// sent as it stands.
		rmiReq.addData(Integer.valueOf(queryId));

		tableModel = new BcTableModel(new BcTableColumnModel());
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		try {
			BcMonitor mon = new BcMonitor();
			tableLoader.loadTable(tableModel, null, rmiReq, mon);
			mon.sync();
		} finally {
			tableLoader.desturuct();
		}
		// Only the display position column is made editable; if the result has no such column, the
		// table is shown read-only.
		BcTableColumn viewIndexColumn = tableModel.getTableColumnModel().getColumn(COLUMN_viewIndex);
		if (viewIndexColumn != null) {
			viewIndexColumn.isEditable = true;
		}
		tableView = new SwgTableView(tableModel, tableModel.getTableColumnModel());
		scrollPane.setViewportView(tableView);
	}

	/**
	 * 表の内容をクエリの列にします。
	 */
	protected List<KscfQueryColumn> createQueryColumnList() {
		BcTableColumnModel columnModel = tableModel.getTableColumnModel();
		// Positions are looked up by table column name once, then converted to model indexes for
		// getValueAtModel in the loop.
		int nameModelIndex = columnModel.toModelIndex(columnModel.getIndexByTableColumnName(COLUMN_columnName));
		int viewIndexModelIndex = columnModel.toModelIndex(columnModel.getIndexByTableColumnName(COLUMN_viewIndex));
		List<KscfQueryColumn> queryColumnList = new ArrayList<KscfQueryColumn>();
		for (int row = 0; row < tableModel.getRowCount(); row++) {
			KscfQueryColumn queryColumn = new KscfQueryColumn();
			queryColumn.queryId = queryId;
			queryColumn.columnName = (String) tableModel.getValueAtModel(row, nameModelIndex);
			Object viewIndex = tableModel.getValueAtModel(row, viewIndexModelIndex);
			// A position that is not a Number, e.g. an empty cell, is stored as 0, which the
			// dialog's description treats as not shown.
			queryColumn.viewIndex = viewIndex instanceof Number ? ((Number) viewIndex).intValue() : 0;
			queryColumnList.add(queryColumn);
		}
		return queryColumnList;
	}

	@Override
	protected void okButtonAction() throws Exception {
		// An edit in progress is committed first; otherwise the value still being typed would not
		// be in the model and would not be stored.
		if (tableView.isEditing()) {
			tableView.getCellEditor().stopCellEditing();
		}
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(KscfQueryColumnRMO.class.getName());
		rmiReq.setMethodName("putQueryColumn");
		// Every row is sent as one list argument in a single call; close runs only if invoke
		// returns without throwing, so a failed store leaves the dialog open with its edits.
		rmiReq.addData(createQueryColumnList());
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		close();
	}

	@Override
	protected void cancelButtonAction() throws Exception {
		close();
	}

	@Override
	public void close() throws Exception {
		super.close();
		if (window != null) {
			window.dispose();
		}
	}

	/**
	 * 列を読み込み、モーダルダイアログで表示します。
	 */
	public void showAsDialog(Component ownerCompo) throws Exception {
		// Columns are loaded before the dialog is built, so a failed load throws before anything
		// is shown.
		loadData();
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// The close box does nothing by itself; this listener sends it through cancelButtonAction,
		// which disposes the window without storing.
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
		dialog.setTitle("表示項目の設定");
		dialog.setIconImage(AwtImageHelper.getImage_icon("settings_64x64.png"));
		window = dialog;
		SwgUtil.setCenter(window, 480.0, 560.0);
		// The dialog is modal, so this call returns only after OK or Cancel has disposed the
		// window.
		window.setVisible(true);
	}
}
