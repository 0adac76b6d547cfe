/*
 * A table screen that loads its rows from the server: doLoad sends the request through an
 * ScfTableLoadTask in the background and the panel builds a new table model and view from the
 * columns that arrive, appends each page of rows, and shows the progress in its control bar. The
 * load events reach the panel's ScfTableLoadEventHandler methods (and the control bar's) on the
 * Swing event thread, so a subclass overrides them, calls super and updates its own components
 * there. The control bar's refresh button loads the last request again; a new doLoad or close
 * stops a load still running. "online" (the default) shows each page of rows as it arrives,
 * otherwise the rows are shown when the load ends; "local" lets the user sort the rows on the
 * client by clicking a column header.
 */
package ext.scf5.swg;

import ext.base.core.BcNumberUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTableView;
import ext.scf.client.ScfClientContainer;
import ext.scf3.client.ScfTableLoadEventHandler;
import ext.scf3.client.ScfTableLoadTask;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

/**
 * サーバから行を読み込む表系パネル
 */
public class IswgLoadableTablePanel extends IswgTablePanel implements ScfTableLoadEventHandler {

	private static final long serialVersionUID = 2290717731360263826L;

	/** 最後に読み込んだリクエスト */
	protected RmiRequest rmiRequest;

	/** 実行中(または最後)のロード */
	protected volatile ScfTableLoadTask tableLoadTask;

	/** 実行中(または最後)のロードの結果 */
	protected Future<Boolean> loadFuture;

	/** 列の見出しで行を並べ替えられるか */
	protected boolean local = false;

	/** 受信した行をすぐに表示するか(false の場合は終了時にまとめて表示) */
	protected boolean online = true;

	/** 終了時に表示する行(online が false の場合) */
	protected List<List> pendingRowList = new ArrayList<List>();

	public IswgLoadableTablePanel() throws Exception {
		super();
		tableControlPanel.setRefreshButton();
		tableControlPanel.refreshButton.setEnabled(false);
	}

	/**
	 * リクエストの結果を読み込みます(バックグラウンドで実行し、すぐに戻ります)。
	 */
	public void doLoad(RmiRequest rmiReq) throws Exception {
		// Both are read before the fields are replaced, so the earlier load can still be cancelled
		// below.
		ScfTableLoadTask preTask = tableLoadTask;
		Future<Boolean> preFuture = loadFuture;
		this.rmiRequest = rmiReq;
		ScfTableLoadTask loadTask = new ScfTableLoadTask(ScfClientContainer.getInstance().getAgent(), rmiReq);
		// The panel and its control bar each get their own wrapper. It passes the events on the
		// Swing event thread, and only while loadTask is still the current tableLoadTask.
		loadTask.addTableLoadEventHandler(new EventThreadHandler(loadTask, this));
		loadTask.addTableLoadEventHandler(new EventThreadHandler(loadTask, tableControlPanel));
		// 前のロードのイベントはこれ以降渡らない
		tableLoadTask = loadTask;
		// Only a load that is still running is cancelled. On the first call preFuture is null and
		// nothing happens. The field has already been switched, so any cancel events of the old
		// task are dropped by dispatch.
		if (preFuture != null && !preFuture.isDone()) {
			preTask.cancel(this);
		}
		// start returns at once. The Future is kept so that close and the next doLoad can tell
		// whether this load has finished.
		loadFuture = loadTask.start();
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	@Override
	protected SwgTableView createTableView() throws Exception {
		SwgTableView tableView = super.createTableView();
		// local takes effect only when a view is built, which happens in tableColumnReceived. Call
		// setLocal before doLoad for it to apply to the next load.
		tableView.setAutoCreateRowSorter(local);
		return tableView;
	}

	@Override
	protected void refreshButtonAction() throws Exception {
		// Before the first doLoad there is no request, so the button does nothing. It also stays
		// disabled from the constructor until a load finishes or fails.
		if (rmiRequest != null) {
			doLoad(rmiRequest);
		}
	}

	/**
	 * 表示設定ボタン(列の並びと表示の保存)の表示を切り替えます。
	 */
	public void setVisualSaveEnavled(boolean enabled) throws Exception {
		tableControlPanel.setDisplaySettingButton(enabled);
	}

	/**
	 * 読込中の表示にします。
	 */
	protected void setPogressIndicator() {
		tableControlPanel.progressBar.setIndeterminate(true);
		tableControlPanel.progressBar.setVisible(true);
		tableControlPanel.statusLabel.setText("読込中...");
		tableControlPanel.revalidate();
	}

	protected void setStatusText(String text) {
		tableControlPanel.progressBar.setIndeterminate(false);
		tableControlPanel.progressBar.setVisible(false);
		tableControlPanel.statusLabel.setText(text);
		tableControlPanel.revalidate();
	}

	/**
	 * 読込中のロードを止め、パネルのリスナーを外します。
	 */
	@Override
	public void close() throws Exception {
		ScfTableLoadTask loadTask = tableLoadTask;
		// The check uses loadFuture, while the cancel goes to the task read once from the volatile
		// field above.
		if (loadFuture != null && !loadFuture.isDone()) {
			loadTask.cancel(this);
		}
		super.close();
	}

	// ------------------------------------------------------------------
	// ScfTableLoadEventHandler (Swing のイベントスレッドで呼ばれる)
	// ------------------------------------------------------------------

	@Override
	public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
		setPogressIndicator();
		// Refresh stays off while a load runs. tableLoadFinished or tableLoadError turns it back
		// on.
		tableControlPanel.refreshButton.setEnabled(false);
	}

	/**
	 * 受信した列で新しいテーブルモデルとビューを作ります。
	 */
	@Override
	public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int tableRowCount, BcTableContext tableContext) throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableModel tableModel = new BcTableModel(tableColumnModel);
		for (BcTableColumn tableColumn : tableColumnList) {
			// The model index is the column's position. getColumnCount grows by one with each
			// addColumn, so the first column gets 0, the second 1, and so on.
			tableColumn.setModelIndex(tableModel.getColumnCount());
			tableModel.addColumn(tableColumn);
		}
		tableModel.addTableModelListener(tableModelListener2);
		setTableModel(tableModel);
		this.tableContext = tableContext;
		// Rows held back for the previous table are dropped, because they belong to the old
		// columns.
		this.pendingRowList = new ArrayList<List>();

		// A new view is built for each load, so that createTableView applies the current local
		// setting to it.
		SwgTableView tableView = createTableView();
		setTableView(tableView);
		tableControlPanel.tableModelCreated(tableModel);
		tableControlPanel.tableViewCreated(tableView);
	}

	@Override
	public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception {
		// When online is false, rows wait in pendingRowList and reach the model together in
		// tableLoadFinished.
		if (online) {
			tableModel.addRowList(rowList);
		} else {
			pendingRowList.addAll(rowList);
		}
	}

	@Override
	public void loadedRowSizeChanged(ScfTableLoadTask tableLoadTask, int tableRowCount, int loadedRowCount) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append(BcNumberUtil.toString(loadedRowCount));
		// A negative total is not shown. With loadedRowCount 1200 and tableRowCount 5000 the label
		// shows both numbers separated by " / ". With tableRowCount -1 it shows only 1200,
		// followed by 件.
		if (tableRowCount >= 0) {
			sb.append(" / ").append(BcNumberUtil.toString(tableRowCount));
		}
		sb.append(" 件");
		tableControlPanel.statusLabel.setText(sb.toString());
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		// Rows held back when online is false are added in one call, and a fresh list replaces the
		// old one.
		if (!pendingRowList.isEmpty()) {
			tableModel.addRowList(pendingRowList);
			pendingRowList = new ArrayList<List>();
		}
		// tableModel is still null when a load ends before any column arrives, and 0 rows is shown
		// then.
		int rowCount = tableModel == null ? 0 : tableModel.getRowCount();
		// When eod is false, the count gets the suffix (中断). For example, 300 rows show as 300 件
		// (中断).
		setStatusText(BcNumberUtil.toString(rowCount) + " 件" + (eod ? "" : " (中断)"));
		tableControlPanel.refreshButton.setEnabled(true);
		// 操作パネルが読込の開始で止めた画面のボタン(addControl3)を戻す(選択で決まるボタンは画面がこの後で止める)
		tableControlPanel.setControlEnabled3(true);
	}

	@Override
	public void generalResultReceived(ScfTableLoadTask tableLoadTask, Object generalResult) throws Exception {
		// The server's general result replaces the row count in the status text.
		setStatusText(String.valueOf(generalResult));
	}

	@Override
	public void cancelStarted(ScfTableLoadTask tableLoadTask, Object source) throws Exception {
		tableControlPanel.statusLabel.setText("中止中...");
	}

	@Override
	public void canceled(ScfTableLoadTask tableLoadTask) throws Exception {
	}

	@Override
	public void tableLoadError(ScfTableLoadTask tableLoadTask, Throwable e) {
		// The status is cleared and refresh turned back on, so the user can retry the same request
		// after the error is shown.
		setStatusText("");
		tableControlPanel.refreshButton.setEnabled(true);
		handleException(e);
	}

	/**
	 * ロードのイベントを Swing のイベントスレッドで渡すハンドラ。
	 * 置き換えられた(古い)ロードのイベントは渡しません。
	 */
	protected class EventThreadHandler implements ScfTableLoadEventHandler {

		/**
		 * This is the load this handler was made for. dispatch compares it with the panel's
		 * current task.
		 */
		protected ScfTableLoadTask loadTask;

		protected ScfTableLoadEventHandler eventHandler;

		public EventThreadHandler(ScfTableLoadTask loadTask, ScfTableLoadEventHandler eventHandler) {
			this.loadTask = loadTask;
			this.eventHandler = eventHandler;
		}

		protected void dispatch(final EventCall call) throws Exception {
			// Events from a load that doLoad has replaced are dropped, so an old load cannot
			// overwrite the newer table.
			if (loadTask != IswgLoadableTablePanel.this.tableLoadTask) {
				return;
			}
			// When already on the event thread, the call runs directly.
			// SwingUtilities.invokeAndWait cannot be called from that thread.
			if (SwingUtilities.isEventDispatchThread()) {
				call.call();
				return;
			}
			// The array carries an exception thrown by the handler out of the Runnable.
			// invokeAndWait keeps the loading thread waiting until the panel has handled each
			// event, so events are applied in the order they came.
			final Exception[] thrown = new Exception[1];
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						try {
							call.call();
						} catch (Exception ex) {
							thrown[0] = ex;
						}
					}
				});
			} catch (InvocationTargetException ex) {
				Throwable cause = ex.getCause();
				if (cause instanceof Exception) {
					throw (Exception) cause;
				}
				throw ex;
			}
			if (thrown[0] != null) {
				throw thrown[0];
			}
		}

		@Override
		public void tableLoadStarted(final ScfTableLoadTask tableLoadTask) throws Exception {
			dispatch(() -> eventHandler.tableLoadStarted(tableLoadTask));
		}

		@Override
		public void tableColumnReceived(final ScfTableLoadTask tableLoadTask, final List<BcTableColumn> tableColumnList, final int tableRowCount, final BcTableContext tableContext) throws Exception {
			dispatch(() -> eventHandler.tableColumnReceived(tableLoadTask, tableColumnList, tableRowCount, tableContext));
		}

		@Override
		public void rowListReceived(final ScfTableLoadTask tableLoadTask, final List<List> rowList) throws Exception {
			dispatch(() -> eventHandler.rowListReceived(tableLoadTask, rowList));
		}

		@Override
		public void tableLoadFinished(final ScfTableLoadTask tableLoadTask, final boolean eod) throws Exception {
			dispatch(() -> eventHandler.tableLoadFinished(tableLoadTask, eod));
		}

		@Override
		public void loadedRowSizeChanged(final ScfTableLoadTask tableLoadTask, final int tableRowCount, final int loadedRowCount) throws Exception {
			dispatch(() -> eventHandler.loadedRowSizeChanged(tableLoadTask, tableRowCount, loadedRowCount));
		}

		@Override
		public void generalResultReceived(final ScfTableLoadTask tableLoadTask, final Object generalResult) throws Exception {
			dispatch(() -> eventHandler.generalResultReceived(tableLoadTask, generalResult));
		}

		@Override
		public void cancelStarted(final ScfTableLoadTask tableLoadTask, final Object source) throws Exception {
			dispatch(() -> eventHandler.cancelStarted(tableLoadTask, source));
		}

		@Override
		public void canceled(final ScfTableLoadTask tableLoadTask) throws Exception {
			dispatch(() -> eventHandler.canceled(tableLoadTask));
		}

		@Override
		public void tableLoadError(final ScfTableLoadTask tableLoadTask, final Throwable e) {
			// tableLoadError declares no exception, so a failure while dispatching it is shown
			// through the panel's handleException.
			try {
				dispatch(() -> eventHandler.tableLoadError(tableLoadTask, e));
			} catch (Exception ex) {
				handleException(ex);
			}
		}
	}

	/** イベントスレッドで行う呼出し */
	protected interface EventCall {
		/**
		 * One handler call put off to the event thread. The lambdas in EventThreadHandler each
		 * supply one.
		 */
		void call() throws Exception;
	}
}
