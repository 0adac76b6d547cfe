/*
 * Handles two remote requests for processing steps. Storage is delegated to the SbhdProcessDAO
 * singleton on the request's session, and outcomes are written to the response.
 */
package ext.module.sbhd.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.sbhd.dao.SbhdProcessDAO;
import ext.module.sbhd.model.SbhdProcess;

/**
 * 処理工程に関する各種処理をおこなう
 */
public class SbhdProcessRMO extends RmiAbstractRMO {
	/**
	 * 機能：　リクエストの処理工程を保存する。<br>
	 * 説明：　保存した処理工程の ID をレスポンスに設定して返す。<br>
	 */
	public int putProcess(RmiRmoArgument rmoArg) throws Exception {
		SbhdProcess process = (SbhdProcess) rmoArg.getRequest().getData();

		SbhdProcessDAO.getInstance().putProcess(rmoArg.getDtsSession(this), process);
		// The id is read after the DAO call, so whatever value the DAO leaves in process.id is
		// what the response and the return value carry.
		rmoArg.getRespons().addData( process.id );
		return process.id;
	}

	/**
	 * 機能：　リクエストの ID に一致する処理工程を取得し、レスポンスに設定する。<br>
	 * 説明：　見つからない場合は null を設定する。<br>
	 */
	public void getProcess(RmiRmoArgument rmoArg) throws Exception {
		SbhdProcess process = new SbhdProcess();

		// The ID is placed on a fresh SbhdProcess whose other fields hold the cleared defaults.
		// The DAO's boolean result then decides whether this object or null is sent.
		process.id = rmoArg.getRequest().getDataAsNumber().intValue();
		if (SbhdProcessDAO.getInstance().getProcess(rmoArg.getDtsSession(this), process.id, process)) {
		    rmoArg.getRespons().addData( process );
		}
		else {
		    // Adding null keeps exactly one response entry whether or not the step exists, so
		    // callers check that entry for null.
		    rmoArg.getRespons().addData(null);
		}
    }
}
