/*
 * Base of the server tasks that build a table in the background under a handle (ScfQueryTask,
 * ScfTableModelTask; ScfSqlUtil.generalListNew). The task holds the request it serves, the handle
 * its result is kept under, the column descriptions and table context it produces and the row
 * limit applied when the rows are read. A failure is kept (getThrowable) so that
 * ScfDatabaseRMO.getTableHeader, waiting for the result, can throw it to the client.
 */
package ext.scf3.server;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.task.TskAbstractCallable;
import ext.scf.common.ScfHandle;

import java.util.List;

/**
 * サーバサイドの問い合わせタスク
 */
public abstract class ScfAbstractQueryTask extends TskAbstractCallable<Object> {

	/** 依頼元のリクエスト */
	public RmiRmoArgument rmoArg;

	/** 結果を置くハンドル */
	public ScfHandle handle;

	/** 列情報(結果ができるまではnull) */
	public List<BcTableColumn> tableColumnList;

	/** テーブルコンテキスト */
	public BcTableContext tableContext = new BcTableContext();

	/** 行数制限(0以下は制限なし) */
	public int rowLimit;

	/** 処理中に発生した例外 */
	protected volatile Throwable throwable;

	public ScfAbstractQueryTask() throws Exception {
	}

	/**
	 * 処理中に発生した例外(無い場合はnull)
	 */
	public Throwable getThrowable() {
		return throwable;
	}

	@Override
	protected void taskError(Throwable throwable) {
		this.throwable = throwable;
		super.taskError(throwable);
	}
}
