/*
 * Offers remote calls for a single reading. One stores the entity carried in the request; the
 * other loads a reading by the integer id in the request and adds it to the response. Both get
 * their session from getDtsSession(this) and delegate to the DAO singleton.
 */
package ext.module.rdmd.zp144.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.rdmd.zp144.dao.Zp144ReadingDataDAO;
import ext.module.rdmd.zp144.model.Zp144ReadingData;

/**
 * [ZP144読込データ]に対するリモート呼出を実行します。
 * 
 */
public class Zp144ReadingDataRMO extends RmiAbstractRMO {

	/**
	 * [ZP144読込データ]を設定します。
	 * 
	 * @param rmoArg RMO引数。
	 *  
	 */
	public void putZp144ReadingData(RmiRmoArgument rmoArg)  throws Exception {

		// [ZP144読込データ]
		Zp144ReadingData zp144ReadingData = (Zp144ReadingData) rmoArg.getRequest().getData();

		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// The request data is cast straight to the entity type; any other payload fails here with
		// a ClassCastException.
		Zp144ReadingDataDAO.getInstance().putZp144ReadingData(dtsSession, zp144ReadingData);
	}

	/**
	 * [ZP144読込データ]を取得します。
	 * 
	 * @param rmoArg RMO引数。
	 *  
	 */
	public void getZp144ReadingData(RmiRmoArgument rmoArg)  throws Exception {

		// [ZP144読込データ]ID
		int readingDataId = rmoArg.getRequest().getDataAsInteger();

		DtsSession dtsSession = rmoArg.getDtsSession(this);

		Zp144ReadingData zp144ReadingData =
			Zp144ReadingDataDAO.getInstance().getZp144ReadingData(dtsSession, readingDataId);

		// Whatever the DAO returns is added to the response as-is.
		rmoArg.getRespons().addData(zp144ReadingData);
	}
}
