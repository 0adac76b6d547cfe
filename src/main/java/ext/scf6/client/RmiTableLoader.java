/*
 * Loads a table that a server method leaves under a handle into a BcTableModel on the client, one
 * page of rows after the other (through ScfTableLoadTask's protocol): it adds the columns to the
 * model, copies the received context into the given one and appends each page of rows as it
 * arrives. loadTable without a monitor loads in the caller's thread and returns with the whole
 * table. With a monitor it returns at once and the load runs on this loader's own thread; the
 * monitor is locked by loadTable and unlocked when the load has ended (also on failure), so the
 * caller waits for the whole table with monitor.sync(). Errors go to the registered handlers'
 * exceptionHandl (or the log). One loader serves any number of loads in turn; a new loadTable
 * while a load runs ends that load after its current page, and stopThread/desturuct end the
 * loader.
 */
package ext.scf6.client;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.thread.BcThread;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.scf3.client.ScfTableLoadTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * テーブルローダー
 */
public class RmiTableLoader extends BcThread {

	protected RmiAgent agent;

	/** 1ページの行数 */
	protected int pageSize = ScfTableLoadTask.PAGE_SIZE_default;

	protected List<RmiTableLoadEventHandler> tableLoadEventHandlerList = new CopyOnWriteArrayList<RmiTableLoadEventHandler>();

	/** 次に行うロード */
	protected LoadJob pendingJob;

	/** 最後に依頼されたロードの番号 */
	protected volatile long jobSerial;

	public RmiTableLoader(RmiAgent agent) throws Exception {
		super();
		setName("RmiTableLoader");
		this.agent = agent;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void addTableLoadEventHandler(RmiTableLoadEventHandler eventHandler) {
		tableLoadEventHandlerList.add(eventHandler);
	}

	public boolean removeTableLoadEventHandler(RmiTableLoadEventHandler eventHandler) {
		return tableLoadEventHandlerList.remove(eventHandler);
	}

	/**
	 * テーブルをロードします。 全行を受信してから戻ります。
	 *
	 * @param tableModel 行と列を追加するテーブルモデル
	 * @param tableContext 受信したコンテキストを写すコンテキスト(null可)
	 * @param rmiReq テーブルを作るリクエスト
	 */
	public void loadTable(BcTableModel tableModel, BcTableContext tableContext, RmiRequest rmiReq) throws Exception {
		LoadJob job = new LoadJob();
		job.serial = ++jobSerial;
		job.tableModel = tableModel;
		job.tableContext = tableContext;
		job.rmiReq = rmiReq;
		runJob(job);
	}

	/**
	 * テーブルのロードを開始します。 monitor はロードの終了までロックされます。
	 */
	public void loadTable(BcTableModel tableModel, BcTableContext tableContext, RmiRequest rmiReq, BcMonitor monitor) throws Exception {
		if (monitor != null) {
			monitor.lock();
		}
		synchronized (this) {
			if (pendingJob != null && pendingJob.monitor != null) {
				// 実行されないまま置き換わるロード
				pendingJob.monitor.unLock();
			}
			LoadJob job = new LoadJob();
			job.serial = ++jobSerial;
			job.tableModel = tableModel;
			job.tableContext = tableContext;
			job.rmiReq = rmiReq;
			job.monitor = monitor;
			pendingJob = job;
			startThread();
			if (isStopped()) {
				pendingJob = null;
				if (monitor != null) {
					monitor.unLock();
				}
				throw new IllegalStateException("RmiTableLoader is stopped.");
			}
		}
	}

	@Override
	protected void run2() throws Exception {
		LoadJob job;
		synchronized (this) {
			job = pendingJob;
			pendingJob = null;
			if (job == null) {
				suspendThread();
				return;
			}
		}
		runJob(job);
	}

	protected void runJob(LoadJob job) {
		try {
			InnerLoadTask loadTask = new InnerLoadTask(job);
			loadTask.setPageSize(pageSize);
			loadTask.call();
		} catch (Exception ex) {
			fireException(ex);
		} finally {
			if (job.monitor != null) {
				job.monitor.unLock();
			}
		}
	}

	/**
	 * ローダーを終了します。
	 */
	public void desturuct() {
		stopThread();
		synchronized (this) {
			if (pendingJob != null && pendingJob.monitor != null) {
				pendingJob.monitor.unLock();
			}
			pendingJob = null;
		}
		tableLoadEventHandlerList.clear();
	}

	protected void fireException(Throwable ex) {
		if (tableLoadEventHandlerList.isEmpty()) {
			BcLogUtil.error(ex);
			return;
		}
		for (RmiTableLoadEventHandler eventHandler : tableLoadEventHandlerList) {
			try {
				eventHandler.exceptionHandl(ex);
			} catch (Exception ex2) {
				BcLogUtil.error(ex2);
			}
		}
	}

	/**
	 * 1回のロード
	 */
	protected static class LoadJob {
		long serial;
		BcTableModel tableModel;
		BcTableContext tableContext;
		RmiRequest rmiReq;
		BcMonitor monitor;
	}

	/**
	 * ロードの手順を実行し、テーブルモデルとハンドラへ渡すタスク
	 */
	protected class InnerLoadTask extends ScfTableLoadTask {

		protected LoadJob job;

		public InnerLoadTask(LoadJob job) throws Exception {
			super(RmiTableLoader.this.agent, job.rmiReq);
			this.job = job;
		}

		@Override
		protected boolean isAborted() {
			return super.isAborted() || job.serial != jobSerial || RmiTableLoader.this.isStopped();
		}

		@Override
		protected void taskError(Throwable throwable) {
			// 例外は呼出し元(run2)がハンドラへ渡す
		}

		@Override
		public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
			for (RmiTableLoadEventHandler eventHandler : RmiTableLoader.this.tableLoadEventHandlerList) {
				eventHandler.tableLoadStarted();
			}
		}

		@Override
		public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int tableRowCount, BcTableContext tableContext) throws Exception {
			for (RmiTableLoadEventHandler eventHandler : RmiTableLoader.this.tableLoadEventHandlerList) {
				eventHandler.tableColumnListReceived(tableColumnList);
			}

			BcTableModel tableModel = job.tableModel;
			for (BcTableColumn tableColumn : tableColumnList) {
				tableColumn.setModelIndex(tableModel.getColumnCount());
				tableModel.addColumn(tableColumn);
			}
			for (RmiTableLoadEventHandler eventHandler : RmiTableLoader.this.tableLoadEventHandlerList) {
				eventHandler.tableColumnModelCreated();
			}

			BcTableContext tableContextWk = tableContext;
			if (job.tableContext != null) {
				copyTableContext(tableContext, job.tableContext);
				tableContextWk = job.tableContext;
			}
			for (RmiTableLoadEventHandler eventHandler : RmiTableLoader.this.tableLoadEventHandlerList) {
				eventHandler.tableContextReceived(tableContextWk);
			}
			for (RmiTableLoadEventHandler eventHandler : RmiTableLoader.this.tableLoadEventHandlerList) {
				eventHandler.rowCountReceived(tableRowCount);
			}
		}

		@Override
		public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception {
			job.tableModel.addRowList(rowList);
		}

		@Override
		public void loadedRowSizeChanged(ScfTableLoadTask tableLoadTask, int tableRowCount, int loadedRowCount) throws Exception {
			for (RmiTableLoadEventHandler eventHandler : RmiTableLoader.this.tableLoadEventHandlerList) {
				eventHandler.loadedRowSizeChanged(tableRowCount, loadedRowCount);
			}
		}

		@Override
		public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
			for (RmiTableLoadEventHandler eventHandler : RmiTableLoader.this.tableLoadEventHandlerList) {
				eventHandler.tableLoadFinished(eod);
			}
		}

		@Override
		public void tableLoadError(ScfTableLoadTask tableLoadTask, Throwable e) {
		}
	}

	/**
	 * 受信したコンテキストの内容を呼出し元のコンテキストへ写します。
	 */
	protected static void copyTableContext(BcTableContext from, BcTableContext to) {
		if (from == null || from == to) {
			return;
		}
		to.title = from.title;
		to.tableName = from.tableName;
		to.elapsedTime = from.elapsedTime;
		to.setConditionList(from.getConditionList());
	}
}
