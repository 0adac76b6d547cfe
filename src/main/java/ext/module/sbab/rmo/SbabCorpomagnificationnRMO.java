/*
 * Stores and loads one SbabCorpomagnificationn record through SbabCorpomagnificationnDAO, using
 * the session taken from the call argument. The save takes the model from the request data, and
 * the load takes a numeric id from it.
 */
package ext.module.sbab.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.sbab.dao.SbabCorpomagnificationnDAO;
import ext.module.sbab.model.SbabCorpomagnificationn;

/**
 * 法改正依頼 リモートオブジェクト
 */
public class SbabCorpomagnificationnRMO extends RmiAbstractRMO {
	/**
	 * normal コンストラクタ
	 */
	public SbabCorpomagnificationnRMO() {
	}

	/**
	 * 法改正依頼 を保存する
	 */
	public void putCorpomagnificationn(RmiRmoArgument rmoArg) throws Exception {
		SbabCorpomagnificationn model = (SbabCorpomagnificationn)rmoArg.getRequest().getData();
		SbabCorpomagnificationnDAO.getInstance().putCorpomagnificationn(rmoArg.getDtsSession(this), model);
	}

	/**
	 * 法改正依頼 を取得する
	 */
	public void getCorpomagnificationn(RmiRmoArgument rmoArg) throws Exception {
		SbabCorpomagnificationn model = new SbabCorpomagnificationn();
		model.id = rmoArg.getRequest().getDataAsNumber().intValue();
		// The DAO fills the fresh model and reports whether a row was found. On a miss, null is
		// added to the response instead, so each call adds exactly one data entry.
		if (SbabCorpomagnificationnDAO.getInstance().getCorpomagnificationn(rmoArg.getDtsSession(this), model.id, model)) {
			rmoArg.getRespons().addData(model);
		} else {
			rmoArg.getRespons().addData(null);
		}
	}
}
