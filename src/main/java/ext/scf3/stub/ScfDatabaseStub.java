/*
 * Client stub of ScfDatabaseRMO. generalList builds the request for a query on a named datasource
 * (run by a table loader, which then reads the rows through the handle it answers with);
 * getTableHeader, getNextRecord and stopQuery are the handle calls of a table load;
 * remakeSequenceTable brings the sequence numbers in line with the tables.
 */
package ext.scf3.stub;

import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf3.rmo.ScfDatabaseRMO;

/**
 * データベースのスタブ
 */
public class ScfDatabaseStub {

	private static ScfDatabaseStub instance = new ScfDatabaseStub();

	private ScfDatabaseStub() {
	}

	public static ScfDatabaseStub getInstance() {
		return instance;
	}

	protected RmiRequest createRequest(String methodName) {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName(methodName);
		return rmiReq;
	}

	/**
	 * 問い合わせのリクエスト
	 *
	 * @param query SqlSelectQuery または SQL文(CharSequence)
	 */
	public RmiRequest generalList(String datasourceName, Object query) throws Exception {
		RmiRequest rmiReq = createRequest(ScfDatabaseRMO.METHOD_generalList);
		rmiReq.addData(datasourceName);
		if (query instanceof CharSequence) {
			rmiReq.addData(query.toString());
		} else {
			rmiReq.addData(query);
		}
		return rmiReq;
	}

	/**
	 * ハンドルの列情報(結果ができるまでサーバで待つ)<br>
	 * Respons "tableColumnList", "tb_ctx", "tb_rs"
	 */
	public RmiRespons getTableHeader(RmiAgent agent, String handleId) throws Exception {
		RmiRequest rmiReq = createRequest(ScfDatabaseRMO.METHOD_getTableHeader);
		rmiReq.addData(handleId);
		return agent.invoke(rmiReq);
	}

	/**
	 * ハンドルの次の行<br>
	 * Respons "tb_rl": 行のリスト, "eod": 1=終端
	 *
	 * @param recordCount 要求行数(0以下は全行)
	 */
	public RmiRespons getNextRecord(RmiAgent agent, String handleId, int recordCount) throws Exception {
		RmiRequest rmiReq = createRequest(ScfDatabaseRMO.METHOD_getNextRecord);
		rmiReq.addData(handleId);
		rmiReq.addData(Integer.valueOf(recordCount));
		return agent.invoke(rmiReq);
	}

	/**
	 * ハンドルの問い合わせの中止
	 */
	public void stopQuery(RmiAgent agent, String handleId) throws Exception {
		RmiRequest rmiReq = createRequest(ScfDatabaseRMO.METHOD_stopQuery);
		rmiReq.addData(handleId);
		agent.invoke(rmiReq);
	}

	/**
	 * 採番テーブルの再構築
	 */
	public void remakeSequenceTable(RmiAgent agent) throws Exception {
		RmiRequest rmiReq = createRequest(ScfDatabaseRMO.METHOD_remakeSequenceTable);
		agent.invoke(rmiReq);
	}
}
