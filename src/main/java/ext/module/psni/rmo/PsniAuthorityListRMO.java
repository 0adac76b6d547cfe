/*
 * Lists every authority row from the psni_authority__vv view, ordered by code, as a table
 * response. The same column name list drives both the SELECT clause and
 * ScfMmdServerUtil.createTableColumnList, so setColumnNameList is the one place to change the
 * output columns.
 */
package ext.module.psni.rmo;

import ext.base.table.BcTableContext;
import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;

public class PsniAuthorityListRMO extends RmiAbstractRMO {
	public static final String METHOD_authorityList = "authorityList";

	public PsniAuthorityListRMO() {
	}

	/**
	 * 権限一覧
	 * @param rmoArg
	 * @throws Exception
	 */
	public void authorityList(RmiRmoArgument rmoArg) throws Exception {
		DtsSession dtsSession = rmoArg.createDtsSession();
		dtsSession.getSqlContext();

		// 抽出準備
		StringBuilder queryBuf = new StringBuilder(512);
		// No filter is applied; the empty list is still handed to the table context as its
		// condition list.
		List conditionList = new ArrayList();
		List columnNameList = new ArrayList();
		this.setColumnNameList(columnNameList);
		queryBuf.append("SELECT ").append(SqlUtil.enumerateByCommma(columnNameList));
		// The view is aliased to psni_authority so the qualified names from setColumnNameList
		// resolve against it.
		queryBuf.append(" FROM  psni_authority__vv AS psni_authority");
		queryBuf.append(" ORDER BY psni_authority.code");

		// 抽出
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try {
			SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
			List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), columnNameList);
			// マップ作成(出力準備)
			BcTableContext tableContext = new BcTableContext();
			// The table title is the localized authority word followed by the list suffix.
			tableContext.title = BcWords.getInstance().authority + "リスト";
			tableContext.setConditionList(conditionList);
			ScfSqlUtil.setRespons( dtsSession, rs, tableColumnList, tableContext, rmoArg );
		}
		catch(Exception ex) {
			stmt.close();
			throw ex;
		}
	}

	/**
	 * データの抽出項目を絞るのに使う
	 */
	public void setColumnNameList(List columnNameList) {
		// The order added here is the column order of both the query and the response table.
		columnNameList.add("psni_authority.id");
		columnNameList.add("psni_authority.code");
		columnNameList.add("psni_authority.name");
		columnNameList.add("psni_authority.note_");
	}
}
