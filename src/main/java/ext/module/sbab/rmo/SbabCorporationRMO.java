/*
 * Remote entry points for SbabCorporation records: a save that passes the request's model to
 * SbabCorporationDAO, a load by numeric id, and a list query over sbab_corporation. Each call
 * works through the DTS session obtained from the argument.
 */
package ext.module.sbab.rmo;

import ext.lib.sql.query.SqlSelectQuery;
import ext.scf3.rmo.ScfSqlUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.sbab.dao.SbabCorporationDAO;
import ext.module.sbab.model.SbabCorporation;

/**
 * オーナー情報 リモートオブジェクト
 */
public class SbabCorporationRMO extends RmiAbstractRMO {
	/**
	 * normal コンストラクタ
	 */
	public SbabCorporationRMO() {
	}

	/**
	 * オーナー情報 を保存する
	 */
	public void putCorporation(RmiRmoArgument rmoArg) throws Exception {
		SbabCorporation model = (SbabCorporation)rmoArg.getRequest().getData();
		SbabCorporationDAO.getInstance().putCorporation(rmoArg.getDtsSession(this), model);
	}

	/**
	 * オーナー情報 を取得する
	 */
	public void getCorporation(RmiRmoArgument rmoArg) throws Exception {
		SbabCorporation model = new SbabCorporation();
		model.id = rmoArg.getRequest().getDataAsNumber().intValue();
		// When nothing matches, null is added to the response in place of the empty model, so the
		// client can tell a miss from a found record.
		if (SbabCorporationDAO.getInstance().getCorporation(rmoArg.getDtsSession(this), model.id, model)) {
			rmoArg.getRespons().addData(model);
		} else {
			rmoArg.getRespons().addData(null);
		}
	}

	/**
	 * sbab_corporation の一覧テーブルを取得する
	 */
	public void getCorporationTable(RmiRmoArgument rmoArg) throws Exception {
		// Only id, code and name are selected, sorted by code. This method only builds the query;
		// it hands the query together with the request argument to ScfSqlUtil.generalList.
		SqlSelectQuery queryStatement = new SqlSelectQuery();
		queryStatement.addSelectColumn("sbab_corporation.id");
		queryStatement.addSelectColumn("sbab_corporation.code");
		queryStatement.addSelectColumn("sbab_corporation.name");
		queryStatement.setFromClause("sbab_corporation");
		queryStatement.getOrderByList().add("sbab_corporation.code");
		ScfSqlUtil.generalList(rmoArg, queryStatement);
	}
}
