/*
 * Server side of ScfPropertyStub: reads and writes the integer-keyed settings of a property table
 * named by the client ("rdwk_property", "xdts_property", ...) through ZScfPropertyDAOManager, on
 * the request's session (committed by the invoker).
 */
package ext.scf5.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.scf5.dao.ScfAbstractIntPropertyDAO;
import ext.scf5.dao.ZScfPropertyDAOManager;
import ext.scf5.model.ZScfIntProperties;

/**
 * プロパティのRMO
 */
public class ScfPropertyRMO extends RmiAbstractRMO {

	public ScfPropertyRMO() {
		objectPoolEnabled = true;
	}

	/**
	 * 全プロパティの取得<br>
	 * Request 0: テーブル名 (String)<br>
	 * Respons 0: プロパティ (ZScfIntProperties)
	 */
	public void getProperties(RmiRmoArgument rmoArg) throws Exception {
		String tableName = rmoArg.getRequest().getDataAsString();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		ScfAbstractIntPropertyDAO propertyDAO = ZScfPropertyDAOManager.getInstance().getDao(tableName);
		rmoArg.getRespons().addData(propertyDAO.getPropertyAsIntProps(dtsSession));
	}

	/**
	 * プロパティの登録<br>
	 * Request 0: テーブル名 (String), 1: プロパティ (ZScfIntProperties)
	 */
	public void putProperties(RmiRmoArgument rmoArg) throws Exception {
		RmiRequest rmiReq = rmoArg.getRequest();
		String tableName = rmiReq.getDataAsString();
		ZScfIntProperties intProps = (ZScfIntProperties) rmiReq.getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		ZScfPropertyDAOManager.getInstance().getDao(tableName).putProperties(dtsSession, intProps);
	}

	/**
	 * 値の取得<br>
	 * Request 0: テーブル名 (String), 1: キー (Integer)<br>
	 * Respons 0: 値 (String、無い場合はnull)
	 */
	public void getProperty(RmiRmoArgument rmoArg) throws Exception {
		RmiRequest rmiReq = rmoArg.getRequest();
		String tableName = rmiReq.getDataAsString();
		int key = rmiReq.getDataAsInteger().intValue();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		rmoArg.getRespons().addData(ZScfPropertyDAOManager.getInstance().getDao(tableName).getValue(dtsSession, key));
	}

	/**
	 * 値の登録<br>
	 * Request 0: テーブル名 (String), 1: キー (Integer), 2: 値 (String)
	 */
	public void putProperty(RmiRmoArgument rmoArg) throws Exception {
		RmiRequest rmiReq = rmoArg.getRequest();
		String tableName = rmiReq.getDataAsString();
		int key = rmiReq.getDataAsInteger().intValue();
		String value = rmiReq.getDataAsString();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		ZScfPropertyDAOManager.getInstance().getDao(tableName).putValue(dtsSession, key, value);
	}
}
