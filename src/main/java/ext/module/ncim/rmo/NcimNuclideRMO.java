/*
 * Serves remote requests for nuclide master data. getNuclide reads an integer id from the request,
 * loads the row through the DAO and adds it to the response. nuclideList builds a SELECT over
 * ncim_nuclide, narrowing and ordering it by priority_no when the request's condition is in
 * selection mode, and passes the result set to ScfSqlUtil.setRespons as table data.
 */
package ext.module.ncim.rmo;

import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.ncim.dao.NcimNuclideDAO;
import ext.module.ncim.model.NcimNuclide;
import ext.module.ncim.model.NcimNuclideCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.List;

/**
 * 核種マスタＲＭＯ <br>
 * 
 * 
 */
public class NcimNuclideRMO extends RmiAbstractRMO {

	/**
	 * 核種取得 <br>
	 * 
	 * @param rmoArg リモート引数
	 * @throws Exception
	 */
	public void getNuclide(RmiRmoArgument rmoArg) throws Exception {

		// The request data is taken as an integer and used as the nuclide id.
		int nuclideId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.createDtsSession();
		NcimNuclide nuclide = NcimNuclideDAO.getInstance().getNuclide(
				dtsSession, nuclideId);

		// The added data is null when no row has that id.
		rmoArg.getRespons().addData(nuclide);

	}

	/**
	 * 核種一覧取得 <br>
	 * 
	 * @param rmoArg リモート引数
	 * @throws Exception
	 * 
	 *             <pre>
	 * １．選択モードは優先順序が0より大きい核種を優先順序昇順に一覧データを作成
	 * ２．管理モードは全核種の一覧データを作成
	 *            </pre>
	 */
	public void nuclideList(RmiRmoArgument rmoArg) throws Exception {

		// The request data must be an NcimNuclideCondition, or the cast throws.
		NcimNuclideCondition nuclearCondition = (NcimNuclideCondition) rmoArg
				.getRequest().getData();

		DtsSession dtsSession = rmoArg.createDtsSession();

		SqlContext sqlContext = dtsSession.getSqlContext();

		SqlSelectQuery selectQuery;

		selectQuery = new SqlSelectQuery();
		selectQuery.addSelectColumn("ncim_nuclide.id");
		selectQuery.addSelectColumn("ncim_nuclide.atomic_no");
		selectQuery.addSelectColumn("ncim_nuclide.element");
		selectQuery.addSelectColumn("ncim_nuclide.mass");
		selectQuery.addSelectColumn("ncim_nuclide.reiki");
		selectQuery.addSelectColumn("ncim_nuclide.half_life_n");
		selectQuery.addSelectColumn("ncim_nuclide.half_life_e");
		selectQuery.addSelectColumn("ncim_nuclide.half_life_unit");
		selectQuery.addSelectColumn("ncim_nuclide.group_no");
		selectQuery.addSelectColumn("ncim_nuclide.group_coefficient");
		selectQuery.setFromClause("ncim_nuclide");

		// Selection mode keeps only nuclides with priority_no > 0 and orders them by priority_no
		// ascending; maintenance mode adds no filter and no order.
		if (nuclearCondition.mode == NcimNuclideCondition.SELECT) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("ncim_nuclide.priority_no > 0");
			selectQuery.addWhereElement(whereElement);
			selectQuery.getOrderByList().add("ncim_nuclide.priority_no");
		}

		StringBuilder query;
		// The SQL context of the session builds the query text from the select definition.
		query = sqlContext.buildSelectQuery(selectQuery);
		SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);

		try {

			SqlResultSet rs = stmt.executeQuery(query);
			// Table column definitions are derived from the result metadata together with the
			// select column list, in the same order as the columns added above.
			List tableColumnList = ScfMmdServerUtil.createTableColumnList(
					dtsSession, rs.getMetaData(),
					selectQuery.getSelectColumnList());
			BcTableContext tableContext = new BcTableContext();

			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList,
					tableContext, rmoArg);
		} catch (Exception ex) {
			stmt.close();
			throw ex;
		}
	}
}
