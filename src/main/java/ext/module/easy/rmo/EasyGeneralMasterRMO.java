/*
 * Remote handlers for simple master tables addressed by name. They put, delete and fetch a single
 * EasyGeneralMaster through EasyGeneralMasterDAO, and list id, code, name and name_short ordered
 * by code. Each handler reads its parameters from the request in a fixed order and places its
 * result in the response. The three single-record handlers take their session from
 * getDtsSession(this), while the list builds its own session with createDtsSession().
 */
package ext.module.easy.rmo;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.module.easy.dao.EasyExclusiveDAO;
import ext.module.easy.dao.EasyGeneralMasterDAO;
import ext.module.easy.model.EasyGeneralMaster;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.List;

/**
 * 汎用マスタ
 * 
 */
public class EasyGeneralMasterRMO extends RmiAbstractRMO {
	/**
	 * This string equals the name of the generalList method below, so the two must change
	 * together.
	 */
	public static final String METHOD_generalList = "generalList";

	/**
	 * マスタの更新
	 */
	public void putGeneralMaster(RmiRmoArgument rmoArg) throws Exception {
		// テーブル名を取得
		String tableName = rmoArg.getRequest().getDataAsString();
		// The table name is read first and the record second, matching the order the caller writes
		// them.
		EasyGeneralMaster generalMaster = (EasyGeneralMaster) rmoArg.getRequest().getData();

		// ローカルトランザクション「あり」
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// CHECK排他TIMESTAMP
		EasyExclusiveDAO.getInstance().checkTimestamp(dtsSession, tableName, generalMaster);
		// 更新
		EasyGeneralMasterDAO.getInstance().putGeneralMaster(dtsSession, tableName, generalMaster);

		// The response carries the same object that was passed to the DAO, in whatever state the
		// DAO left it.
		rmoArg.getRespons().addData(generalMaster);
	}

	/**
	 * マスタを削除する
	 */
	public void deleteGeneralMaster(RmiRmoArgument rmoArg) throws Exception {
		// テーブル名を取得
		String tableName = rmoArg.getRequest().getDataAsString();
		// ID
		int dataId = rmoArg.getRequest().getDataAsInteger();

		// ローカルトランザクション「あり」
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// 削除する
		int deletedCount = EasyGeneralMasterDAO.getInstance().deleteGeneralMaster(dtsSession, tableName, dataId);

		// The response holds the count returned by deleteGeneralMaster.
		rmoArg.getRespons().addData(deletedCount);
	}

	/**
	 * データ取得
	 */
	public void getGeneralMaster(RmiRmoArgument rmoArg) throws Exception {
		// テーブル名を取得
		String tableName = rmoArg.getRequest().getDataAsString();
		// ID
		int dataId = rmoArg.getRequest().getDataAsInteger();

		// ローカルトランザクション「あり」
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// 取得する
		EasyGeneralMaster generalMaster = EasyGeneralMasterDAO.getInstance().getGeneralMaster(dtsSession, tableName, dataId);
		rmoArg.getRespons().addData(generalMaster);
	}

	/**
	 * データ一覧取得
	 */
	public void generalList(RmiRmoArgument rmoArg) throws Exception {
		// バインド対象に対するパラメータ
		String tableName = rmoArg.getRequest().getDataAsString();
		// Accepts a plain identifier or one schema-qualified identifier, such as 'easy_m' or
		// 'app.easy_m'. Names such as 'a;b' or 'x y' throw. The check matters because the name is
		// pasted into the select list, FROM and ORDER BY text.
		if (tableName == null || !tableName.matches("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?")) {
			throw new IllegalArgumentException("invalid table name");
		}

		// ローカルトランザクションなし
		DtsSession dtsSession = rmoArg.createDtsSession();
		SqlContext sqlContext = dtsSession.getSqlContext();

		//自動生成クラス概念の無いテーブルの検索条件はこの様に使う
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		//カラム
		selectQuery.getSelectColumnList().add(tableName + ".id");
		// Columns are qualified by the given name, so 'app.easy_m' yields 'app.easy_m.id' and the
		// others.
		selectQuery.getSelectColumnList().add(tableName + ".code");
		selectQuery.getSelectColumnList().add(tableName + ".name");
		selectQuery.getSelectColumnList().add(tableName + ".name_short");

		// FromClause
		StringBuilder sb = new StringBuilder(256);
		sb.append(tableName);

		selectQuery.setFromClause(sb);

		// SET Order by 
		selectQuery.getOrderByList().add(tableName + ".code");

		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		BcLogUtil.debug("query=" + query);

		// The statement is created through ScfSqlUtil.createStatement, not directly from the
		// session's connection.
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);

		try {
			SqlResultSet rs = stmt.executeQuery(query);

			// build TableColumn list from the result set metadata

			List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectQuery.getSelectColumnList());

			// テーブルコンテキストを生成

			BcTableContext tableContext = new BcTableContext();
			// The table context is titled with the table name and uses the four selected column
			// names as its condition list. ScfSqlUtil.setRespons then writes the result rows to
			// the response.
			tableContext.title = tableName;
			// 条件文
			tableContext.setConditionList(selectQuery.getSelectColumnList());

			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		} catch (Exception ex) {
			// The failure path closes the statement before rethrowing the exception unchanged.
			stmt.close();
			throw ex;
		}
	}
}
