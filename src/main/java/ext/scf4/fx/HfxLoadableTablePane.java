/*
 * A JavaFX table that loads its rows from the server: doLoad sends the request through an
 * HfxTableLoadTask (createTableLoadTask) in the background. The load events arrive on the load's
 * thread: the columns received become the column model (tableColumnModel; a subclass may add
 * columns to it after super), and the table's columns are made from it when the first rows or the
 * end of the load arrive; each page of rows is added to the table on the JavaFX thread before the
 * event returns ("online"), or all rows at the end when online is off. "local" lets the user sort
 * the columns on the client. Row selection and clicks of the default table view reach the pane's
 * FxTableViewEvent methods.
 */
package ext.scf4.fx;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.table.FxTableViewEvent;
import ext.lib.rmi.model.RmiRequest;
import ext.scf3.client.ScfTableLoadEventHandler;
import ext.scf3.client.ScfTableLoadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;

public class HfxLoadableTablePane extends FxBorderPane implements ScfTableLoadEventHandler, FxTableViewEvent {

	protected TableView tableView;

	protected BcTableColumnModel tableColumnModel = new BcTableColumnModel();

	protected BcTableContext tableContext;

	protected RmiRequest rmiRequest;

	protected volatile HfxTableLoadTask tableLoadTask;

	protected Future<Boolean> loadFuture;

	/** 列のソートを画面で行えるか */
	protected boolean local = true;

	/** 受信した行をすぐに表示するか(false の場合は終了時にまとめて表示) */
	protected boolean online = true;

	/** 表の列がまだ作られていないか */
	protected boolean columnsPending;

	protected List<List> pendingRowList = new ArrayList<List>();

	public HfxLoadableTablePane() throws Exception {
		tableView = createTableView();
		setCenter(tableView);
	}

	/**
	 * 表のビューを作ります(選択とクリックはこのペインに渡ります)。
	 */
	protected TableView createTableView() throws Exception {
		FxTableView tableView = new LoadableTableView();
		tableView.setItems(FXCollections.observableArrayList());
		return tableView;
	}

	/**
	 * ロードのタスクを作ります。
	 */
	protected HfxTableLoadTask createTableLoadTask() throws Exception {
		return new HfxTableLoadTask();
	}

	public TableView getTableView() {
		return tableView;
	}

	/**
	 * 表のビューを差し替えます(表示は setMainContent で行います)。
	 */
	public void setTableView(TableView tableView) {
		this.tableView = tableView;
	}

	/**
	 * ペインの中央に表示する内容を設定します。
	 */
	public void setMainContent(Node node) {
		setCenter(node);
	}

	/** 最後に読み込んだリクエスト */
	public RmiRequest getRequest() {
		return rmiRequest;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	/**
	 * リクエストの結果を読み込みます(バックグラウンドで実行し、すぐに戻ります)。
	 */
	public void doLoad(RmiRequest rmiReq) throws Exception {
		HfxTableLoadTask preTask = tableLoadTask;
		Future<Boolean> preFuture = loadFuture;
		this.rmiRequest = rmiReq;
		HfxTableLoadTask loadTask = createTableLoadTask();
		loadTask.setRequest(rmiReq);
		loadTask.addTableLoadEventHandler(this);
		tableLoadTask = loadTask;
		if (preFuture != null && !preFuture.isDone()) {
			preTask.cancel(this);
		}
		loadFuture = loadTask.start();
	}

	/**
	 * JavaFX のスレッドで実行し、終わるまで待ちます。
	 */
	protected static void runAndWait(final Callable<Void> callable) throws Exception {
		if (Platform.isFxApplicationThread()) {
			callable.call();
			return;
		}
		FutureTask<Void> futureTask = new FutureTask<Void>(callable);
		FxPlatform.runLater(futureTask);
		try {
			futureTask.get();
		} catch (ExecutionException ex) {
			Throwable cause = ex.getCause();
			if (cause instanceof Exception) {
				throw (Exception) cause;
			}
			throw ex;
		}
	}

	protected boolean isCurrent(ScfTableLoadTask loadTask) {
		return loadTask == tableLoadTask;
	}

	/**
	 * 列がまだ作られていなければ、列モデルから作ります(JavaFX のスレッドで呼ぶ)。
	 */
	@SuppressWarnings("unchecked")
	protected void createColumnsIfPending() throws Exception {
		if (!columnsPending) {
			return;
		}
		columnsPending = false;
		tableView.getColumns().clear();
		FxTableUtil.createColumn(tableColumnModel, tableView);
		for (Object column : tableView.getColumns()) {
			((javafx.scene.control.TableColumn) column).setSortable(local);
		}
	}

	// ------------------------------------------------------------------
	// ScfTableLoadEventHandler (ロードのスレッドで呼ばれる)
	// ------------------------------------------------------------------

	@Override
	public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
		if (!isCurrent(tableLoadTask)) {
			return;
		}
		runAndWait(() -> {
			tableView.getItems().clear();
			return null;
		});
	}

	/**
	 * 受信した列で列モデルを作り直します(表の列は最初の行か終了の時に作ります)。
	 */
	@Override
	public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int tableRowCount, BcTableContext tableContext) throws Exception {
		if (!isCurrent(tableLoadTask)) {
			return;
		}
		BcTableColumnModel columnModel = new BcTableColumnModel();
		for (int i = 0; i < tableColumnList.size(); i++) {
			BcTableColumn tableColumn = tableColumnList.get(i);
			tableColumn.setModelIndex(i);
			columnModel.addColumn(tableColumn);
		}
		this.tableColumnModel = columnModel;
		this.tableContext = tableContext;
		this.pendingRowList = new ArrayList<List>();
		this.columnsPending = true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void rowListReceived(ScfTableLoadTask tableLoadTask, final List<List> rowList) throws Exception {
		if (!isCurrent(tableLoadTask)) {
			return;
		}
		runAndWait(() -> {
			createColumnsIfPending();
			if (online) {
				tableView.getItems().addAll(rowList);
			} else {
				pendingRowList.addAll(rowList);
			}
			return null;
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		if (!isCurrent(tableLoadTask)) {
			return;
		}
		runAndWait(() -> {
			createColumnsIfPending();
			if (!pendingRowList.isEmpty()) {
				tableView.getItems().addAll(pendingRowList);
				pendingRowList = new ArrayList<List>();
			}
			return null;
		});
	}

	@Override
	public void loadedRowSizeChanged(ScfTableLoadTask tableLoadTask, int tableRowCount, int loadedRowCount) throws Exception {
	}

	@Override
	public void generalResultReceived(ScfTableLoadTask tableLoadTask, Object generalResult) throws Exception {
	}

	@Override
	public void cancelStarted(ScfTableLoadTask tableLoadTask, Object source) throws Exception {
	}

	@Override
	public void canceled(ScfTableLoadTask tableLoadTask) throws Exception {
	}

	@Override
	public void tableLoadError(ScfTableLoadTask tableLoadTask, Throwable e) {
		if (isCurrent(tableLoadTask)) {
			handleException(e);
		}
	}

	/**
	 * 選択とクリックをペインに渡す表 (not named InnerTableView: a subclass pane's own InnerTableView would be hidden by it)
	 */
	protected class LoadableTableView extends FxTableView<Object> {

		public LoadableTableView() throws Exception {
			super();
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			super.rowSelectionChanged(tableView, rowIdList, prevRowId, nextRowId);
			HfxLoadableTablePane.this.rowSelectionChanged(tableView, rowIdList, prevRowId, nextRowId);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception {
			super.rowSelected(tableView, tablePositionList, ev, doubleClicked);
			HfxLoadableTablePane.this.rowSelected(tableView, tablePositionList, ev, doubleClicked);
		}
	}
}
