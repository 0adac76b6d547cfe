/*
 * Loads a table that a server method leaves under a handle, page by page. The task sends its
 * request; the answer names the handle ("hId") and, for a query already run, the columns
 * ("tableColumnList"), the table context ("tb_ctx") and the row count ("tb_rs"). When the query
 * still runs in the background (ScfSqlUtil.generalListNew) only the handle comes back and the
 * columns are fetched with getTableHeader, which waits for the query. The rows are then read with
 * getNextRecord, pageSize rows at a time, until the server reports the end ("eod" = 1), and the
 * handle is removed, releasing the server's result set and session. A statement that returns an
 * update count in place of rows is passed on as a general result.
 * Every step is reported through the ScfTableLoadEventHandler methods of this class, which pass
 * it on to the registered handlers; a subclass overrides them to act first (e.g. to add a value
 * to each row before it is stored) and calls super. cancel stops the server's query and ends the
 * load after the current page. The task runs in the caller's thread through call/taskProcess, or
 * in the background through start.
 */
package ext.scf3.client;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.task.TskAbstractCallable;
import ext.lib.task.TskTaskManager;
import ext.scf.rmo.ScfHandleRMO;
import ext.scf3.stub.ScfDatabaseStub;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

/**
 * テーブルロードのタスク
 */
public class ScfTableLoadTask extends TskAbstractCallable<Boolean> implements ScfTableLoadEventHandler {

	/** 既定の1ページの行数 */
	public static final int PAGE_SIZE_default = 100;

	protected RmiAgent agent;

	protected RmiRequest request;

	/** 1ページの行数 */
	protected int pageSize = PAGE_SIZE_default;

	protected List<ScfTableLoadEventHandler> tableLoadEventHandlerList = new CopyOnWriteArrayList<ScfTableLoadEventHandler>();

	protected volatile String handleId;

	protected List<BcTableColumn> tableColumnList;

	protected BcTableContext tableContext;

	/** 全行数(不明の場合は-1) */
	protected int rowCount = -1;

	protected int loadedRowCount;

	protected boolean eod;

	protected volatile boolean canceled;

	protected Object generalResult;

	public ScfTableLoadTask() throws Exception {
	}

	public ScfTableLoadTask(RmiAgent agent, RmiRequest request) throws Exception {
		this.agent = agent;
		this.request = request;
	}

	public RmiAgent getAgent() {
		return agent;
	}

	public void setAgent(RmiAgent agent) {
		this.agent = agent;
	}

	public RmiRequest getRequest() {
		return request;
	}

	public void setRequest(RmiRequest request) {
		this.request = request;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void addTableLoadEventHandler(ScfTableLoadEventHandler eventHandler) {
		tableLoadEventHandlerList.add(eventHandler);
	}

	public boolean removeTableLoadEventHandler(ScfTableLoadEventHandler eventHandler) {
		return tableLoadEventHandlerList.remove(eventHandler);
	}

	public String getHandleId() {
		return handleId;
	}

	public List<BcTableColumn> getTableColumnList() {
		return tableColumnList;
	}

	public BcTableContext getTableContext() {
		return tableContext;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getLoadedRowCount() {
		return loadedRowCount;
	}

	public boolean isEod() {
		return eod;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public Object getGeneralResult() {
		return generalResult;
	}

	/**
	 * バックグラウンドで実行します。
	 */
	public Future<Boolean> start() {
		return TskTaskManager.getInstance().startTask(this);
	}

	/**
	 * ロードを中止します(サーバの問い合わせを止め、現在のページの後で終える)。
	 */
	public void cancel(Object source) throws Exception {
		if (canceled) {
			return;
		}
		canceled = true;
		cancelStarted(this, source);
		String handleIdWk = handleId;
		if (handleIdWk != null) {
			ScfDatabaseStub.getInstance().stopQuery(agent, handleIdWk);
		}
	}

	/**
	 * ロードを続けない場合true(中止された場合)。
	 */
	protected boolean isAborted() {
		return canceled;
	}

	/**
	 * ロード(全行を受信した場合true)
	 */
	@Override
	protected Boolean taskProcess() throws Exception {
		handleId = null;
		tableColumnList = null;
		tableContext = null;
		rowCount = -1;
		loadedRowCount = 0;
		eod = false;
		generalResult = null;
		try {
			tableLoadStarted(this);

			RmiRespons rmiRes = agent.invoke(request);
			handleId = rmiRes.getDataAsString("hId");
			Object columnObj = rmiRes.getObject("tableColumnList");
			if (columnObj == null && handleId != null && !isAborted()) {
				// 非同期の問い合わせ: 結果ができるまでサーバで待つ
				rmiRes = ScfDatabaseStub.getInstance().getTableHeader(agent, handleId);
				columnObj = rmiRes.getObject("tableColumnList");
			}

			if (columnObj instanceof List) {
				tableColumnList = toTableColumnList((List<?>) columnObj);
				tableContext = (BcTableContext) rmiRes.getObject("tb_ctx");
				if (tableContext == null) {
					tableContext = new BcTableContext();
				}
				Object rowCountObj = rmiRes.getObject("tb_rs");
				if (rowCountObj instanceof Number) {
					rowCount = ((Number) rowCountObj).intValue();
				}
				tableColumnReceived(this, tableColumnList, rowCount, tableContext);

				while (!eod && !isAborted()) {
					RmiRespons pageRes = ScfDatabaseStub.getInstance().getNextRecord(agent, handleId, pageSize);
					@SuppressWarnings("unchecked")
					List<List> rowList = (List<List>) pageRes.getObject("tb_rl");
					if (rowList == null) {
						rowList = new ArrayList<List>();
					}
					Object eodObj = pageRes.getObject("eod");
					eod = eodObj instanceof Number && ((Number) eodObj).intValue() == 1;
					loadedRowCount += rowList.size();
					rowListReceived(this, rowList);
					loadedRowSizeChanged(this, rowCount, loadedRowCount);
				}
			} else if (columnObj != null) {
				// 更新件数などの表でない結果
				generalResult = columnObj;
				eod = true;
				generalResultReceived(this, generalResult);
			} else {
				eod = !isAborted();
			}
		} catch (Exception ex) {
			tableLoadError(this, ex);
			throw ex;
		} finally {
			removeHandle();
		}
		if (canceled) {
			canceled(this);
		}
		tableLoadFinished(this, eod);
		return Boolean.valueOf(eod);
	}

	@SuppressWarnings("unchecked")
	protected List<BcTableColumn> toTableColumnList(List<?> list) {
		return (List<BcTableColumn>) list;
	}

	/**
	 * サーバのハンドルを削除し、資源を解放します(失敗はログのみ)。
	 */
	protected void removeHandle() {
		String handleIdWk = handleId;
		if (handleIdWk == null) {
			return;
		}
		try {
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(ScfHandleRMO.class.getName());
			rmiReq.setMethodName("removeHandle");
			rmiReq.addData(handleIdWk);
			agent.invoke(rmiReq);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	// ------------------------------------------------------------------
	// ScfTableLoadEventHandler: 登録されたハンドラへ渡す
	// ------------------------------------------------------------------

	@Override
	public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
		for (ScfTableLoadEventHandler eventHandler : tableLoadEventHandlerList) {
			eventHandler.tableLoadStarted(tableLoadTask);
		}
	}

	@Override
	public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int tableRowCount, BcTableContext tableContext) throws Exception {
		for (ScfTableLoadEventHandler eventHandler : tableLoadEventHandlerList) {
			eventHandler.tableColumnReceived(tableLoadTask, tableColumnList, tableRowCount, tableContext);
		}
	}

	@Override
	public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception {
		for (ScfTableLoadEventHandler eventHandler : tableLoadEventHandlerList) {
			eventHandler.rowListReceived(tableLoadTask, rowList);
		}
	}

	@Override
	public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
		for (ScfTableLoadEventHandler eventHandler : tableLoadEventHandlerList) {
			eventHandler.tableLoadFinished(tableLoadTask, eod);
		}
	}

	@Override
	public void loadedRowSizeChanged(ScfTableLoadTask tableLoadTask, int tableRowCount, int loadedRowCount) throws Exception {
		for (ScfTableLoadEventHandler eventHandler : tableLoadEventHandlerList) {
			eventHandler.loadedRowSizeChanged(tableLoadTask, tableRowCount, loadedRowCount);
		}
	}

	@Override
	public void generalResultReceived(ScfTableLoadTask tableLoadTask, Object generalResult) throws Exception {
		for (ScfTableLoadEventHandler eventHandler : tableLoadEventHandlerList) {
			eventHandler.generalResultReceived(tableLoadTask, generalResult);
		}
	}

	@Override
	public void cancelStarted(ScfTableLoadTask tableLoadTask, Object source) throws Exception {
		for (ScfTableLoadEventHandler eventHandler : tableLoadEventHandlerList) {
			eventHandler.cancelStarted(tableLoadTask, source);
		}
	}

	@Override
	public void canceled(ScfTableLoadTask tableLoadTask) throws Exception {
		for (ScfTableLoadEventHandler eventHandler : tableLoadEventHandlerList) {
			eventHandler.canceled(tableLoadTask);
		}
	}

	@Override
	public void tableLoadError(ScfTableLoadTask tableLoadTask, Throwable e) {
		for (ScfTableLoadEventHandler eventHandler : tableLoadEventHandlerList) {
			eventHandler.tableLoadError(tableLoadTask, e);
		}
	}
}
