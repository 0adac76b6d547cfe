/*
 * A table kept on the server under a handle: the rows of a table model built by an RMO (or by a
 * table-model task running in the background, held in tmpObject until its columns are ready) and
 * its context. rowSeq is the last row sent to the client (-1 before the first), so
 * ScfDatabaseRMO.getNextRecord pages through the model from where it stopped.
 */
package ext.scf2.server;

import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.scf.common.ScfHandleResource;

/**
 * テーブルモデルのハンドル資源
 */
public class ScfTableHandleResource implements ScfHandleResource {

	/** テーブルモデル */
	public BcTableModel tableModel;

	/** テーブルコンテキスト */
	public BcTableContext tableContext;

	/** 送信済みの最後の行(-1は送信前) */
	public int rowSeq = -1;

	/** 作業用オブジェクト(非同期のタスクなど) */
	public Object tmpObject;

	public ScfTableHandleResource() {
	}

	@Override
	public void releaseResource() throws Exception {
		tableModel = null;
		tableContext = null;
		tmpObject = null;
		rowSeq = -1;
	}
}
