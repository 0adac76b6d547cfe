/*
 * Server side of the import screens: one import context by id (to resume it), and the import
 * history as a table for the history list, newest first.
 */
package ext.module.impt.rmo;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.module.impt.common.ImptWords;
import ext.module.impt.dao.ImptImportContextDAO;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * データ取込 RMO
 */
public class ImptGeneralRMO extends RmiAbstractRMO
{
	public ImptGeneralRMO()
	{
	}

	/**
	 * 要求: 取込ID  応答: 取込コンテキスト(無い場合はnull)
	 */
	public void getImportContext(RmiRmoArgument rmoArg) throws Exception
	{
		// The request carries the data id of the context, the id given to it by putImportContext.
		int importId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// The response data is null when no current version (sy_noid = -1) exists for that id.
		rmoArg.getRespons().addData(ImptImportContextDAO.getInstance().getImportContext(dtsSession, importId));
	}

	/**
	 * 取込履歴の表(新しい順)
	 */
	public void importContextList(RmiRmoArgument rmoArg) throws Exception
	{
		DtsSession dtsSession = rmoArg.createDtsSession();
		List<String> columnNameList = new ArrayList<String>();
		columnNameList.add("impt_import_context.id");
		columnNameList.add("impt_import_context.source_url");
		columnNameList.add("impt_import_context.sheet_name");
		columnNameList.add("impt_import_context.start_time");
		columnNameList.add("impt_import_context.end_time");
		columnNameList.add("impt_import_context.complete_row");
		columnNameList.add("impt_import_context.note_");
		StringBuilder query = new StringBuilder("SELECT ").append(SqlUtil.enumerateByCommma(columnNameList));
		// sy_noid = -1 keeps only current versions, the same filter the DAO's list uses.
		query.append(" FROM impt_import_context WHERE impt_import_context.sy_noid = -1");
		query.append(" ORDER BY impt_import_context.id DESC");

		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			// The table columns are built from the result metadata and the qualified names above,
			// in the same order.
			List<BcTableColumn> tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), columnNameList);
			ImptWords words = ImptWords.getInstance();
			// Headers pair with columns by index, so a column added to columnNameList needs its
			// header at the same place. The loop's bound leaves any extra column with its default
			// header.
			String[] headers = { words.取込ID, words.取込元, words.シート名, words.開始日時, words.終了日時, words.完了行, "備考" };
			for (int i = 0; i < tableColumnList.size() && i < headers.length; i++) {
				tableColumnList.get(i).setHeaderValue(headers[i]);
			}
			BcTableContext tableContext = new BcTableContext();
			tableContext.title = words.データ取込履歴;
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		} catch (Exception ex) {
			// On failure the statement is closed before the exception is rethrown.
			stmt.close();
			throw ex;
		}
	}
}
