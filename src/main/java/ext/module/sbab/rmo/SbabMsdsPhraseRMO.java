/*
 * Request handlers for single phrases: save, delete and fetch. Each one reads its input from the
 * request data, calls the shared SbabMsdsPhraseDAO instance with the session from
 * rmoArg.getDtsSession(this), and adds one result to the response.
 */
package ext.module.sbab.rmo;

import ext.lib.sql.query.SqlSelectQuery;
import ext.scf3.rmo.ScfSqlUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.sbab.dao.SbabMsdsPhraseDAO;
import ext.module.sbab.model.SbabMsdsPhrase;

import java.util.ArrayList;
import java.util.List;

public class SbabMsdsPhraseRMO extends RmiAbstractRMO {

	/**
	 * フレーズを登録・更新する。
	 */
	public void putMsdsPhrase(RmiRmoArgument rmoArg) throws Exception {
		SbabMsdsPhrase msdsPhrase = (SbabMsdsPhrase)rmoArg.getRequest().getData();
		SbabMsdsPhraseDAO.getInstance().putMsdsPhrase(rmoArg.getDtsSession(this), msdsPhrase);
		// The response holds the id found on the object after the DAO call.
		rmoArg.getRespons().addData(msdsPhrase.id);
	}

	/**
	 * フレーズを削除する。
	 */
	public void deleteMsdsPhrase(RmiRmoArgument rmoArg) throws Exception {
		Object data = rmoArg.getRequest().getData();
		List deletedIdList = new ArrayList();
		// The exact-class check accepts one Integer id. A List is treated as a batch of ids, and
		// any other type throws IllegalArgumentException carrying the data's string form.
		if (data.getClass().equals(Integer.class)){
			Integer dataId = (Integer)data;
			// 削除実施
			if (SbabMsdsPhraseDAO.getInstance().deleteMsdsPhrase(rmoArg.getDtsSession(this), dataId) > 0){
				// Only ids for which the DAO reports more than zero deleted rows are listed, so
				// ids not found are left out silently.
				deletedIdList.add(dataId);
			}
		} else if (data instanceof List){
			List<Integer> dataIdList = (List)data;
			for (int i=0; i<dataIdList.size(); i++){
				Integer dataId = dataIdList.get(i);
				// 削除実施
				if (SbabMsdsPhraseDAO.getInstance().deleteMsdsPhrase(rmoArg.getDtsSession(this), dataId) > 0){
					deletedIdList.add(dataId);
				}
			}
		} else {
			throw new IllegalArgumentException(data.toString());
		}
		// The response is always a list, even for a single id, for example [7] after deleting id
		// 7, or an empty list if nothing was deleted.
		rmoArg.getRespons().addData(deletedIdList);
	}

	/**
	 * フレーズを取得する。
	 */
	public void getMsdsPhrase(RmiRmoArgument rmoArg) throws Exception {
		int msdsPhraseId = rmoArg.getRequest().getDataAsNumber().intValue();
		SbabMsdsPhrase msdsPhrase = new SbabMsdsPhrase();
		if (SbabMsdsPhraseDAO.getInstance().getMsdsPhrase(rmoArg.getDtsSession(this), msdsPhraseId, msdsPhrase)){
			rmoArg.getRespons().addData(msdsPhrase);
		} else {
			// When the DAO reports no phrase for the id, the response gets null, not an empty
			// phrase.
			rmoArg.getRespons().addData(null);
		}
	}



	/**
	 * sbab_unit の一覧テーブルを取得する
	 */
	public void getUnitTable(RmiRmoArgument rmoArg) throws Exception {
		SqlSelectQuery queryStatement = new SqlSelectQuery();
		queryStatement.addSelectColumn("sbab_unit.id");
		queryStatement.addSelectColumn("sbab_unit.code");
		queryStatement.addSelectColumn("sbab_unit.name");
		queryStatement.setFromClause("sbab_unit");
		queryStatement.getOrderByList().add("sbab_unit.code");
		ScfSqlUtil.generalList(rmoArg, queryStatement);
	}
}
