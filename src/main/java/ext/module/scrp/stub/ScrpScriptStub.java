/*
 * Client proxy of ScrpScriptRMO: runs a server maintenance script by name and lists the scripts.
 */
package ext.module.scrp.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.module.scrp.rmo.ScrpScriptRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

/**
 * スクリプト スタブ
 */
public class ScrpScriptStub
{
	/**
	 * Created eagerly at class load; getInstance always returns this one object.
	 */
	private static ScrpScriptStub instance = new ScrpScriptStub();

	public static ScrpScriptStub getInstance()
	{
		return instance;
	}

	/**
	 * スクリプトを実行します。
	 * @return 終了コード(0:正常)
	 */
	public Object doScriptByName(String name) throws Exception
	{
		// Built by createScriptRequest so the same request can also be sent from elsewhere, e.g. a
		// progress screen.
		RmiRequest rmiReq = createScriptRequest(name);
		// The response data is the server's exit code, 0 for a normal end.
		return ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
	}

	/**
	 * スクリプトを実行する要求(処理中画面などで送るため)
	 */
	public RmiRequest createScriptRequest(String name)
	{
		// The class and method names pick the server object and method; the name added as data is
		// what the server reads as the script to run.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScrpScriptRMO.class.getName());
		rmiReq.setMethodName("doScriptByName");
		rmiReq.addData(name);
		return rmiReq;
	}

	/**
	 * スクリプト名のリスト
	 */
	@SuppressWarnings("unchecked")
	public List<String> scriptList() throws Exception
	{
		// Carries no data; the server answers with the list of script names.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScrpScriptRMO.class.getName());
		rmiReq.setMethodName("scriptList");
		return (List<String>) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
	}
}
