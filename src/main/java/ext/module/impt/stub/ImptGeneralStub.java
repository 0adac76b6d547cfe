/*
 * Client proxy of the import server side: looks up an import context and runs an import whose
 * source file has been uploaded to the server.
 */
package ext.module.impt.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.rmo.ImptGeneralRMO;
import ext.module.impt.server.ImptImportMainProcess;
import ext.scf.client.ScfClientContainer;

/**
 * データ取込 スタブ
 */
public class ImptGeneralStub
{
	private static ImptGeneralStub instance = new ImptGeneralStub();

	public static ImptGeneralStub getInstance()
	{
		return instance;
	}

	/**
	 * 取込コンテキストを取得します(無い場合はnull)。
	 */
	public ImptImportContext getImportContext(int importId) throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ImptGeneralRMO.class.getName());
		rmiReq.setMethodName("getImportContext");
		rmiReq.addData(importId);
		return (ImptImportContext) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
	}

	/**
	 * 取込を実行する要求を作成します(処理中画面から送るため)。
	 * @param svFilePath サーバ上の取込ファイル(${ROOT}可)
	 */
	public RmiRequest createImportRequest(String svFilePath, ImptImportDefine importDefine,
			ImptImportCondition importCondition, ImptImportContext importContext)
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ImptImportMainProcess.class.getName());
		rmiReq.setMethodName("doImport");
		rmiReq.addData(svFilePath);
		rmiReq.addData(importDefine);
		rmiReq.addData(importCondition);
		rmiReq.addData(importContext);
		return rmiReq;
	}
}
