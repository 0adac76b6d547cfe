/*
 * Handles remote requests for personal dosimeter records: registering one after a duplicate check,
 * deleting a batch, and listing those tied to one person. Each method reads its input from the
 * request data of the RmiRmoArgument and writes its result to that argument's response.
 * Registration and deletion go through the RdexPersonalDosimeterDAO singleton with the argument's
 * session. The listing builds its own select query, joining vendor and enterprise names, and hands
 * the result set to ScfSqlUtil to fill the response.
 */
package ext.module.rdex.rmo;

import ext.base.table.BcTableContext;
import ext.base.util.BcWarningException;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.dao.RdexPersonalDosimeterDAO;
import ext.module.rdex.model.RdexPersonalDosimeter;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;

public class RdexPersonalDosimeterRMO extends RmiAbstractRMO {

	public void putPersonalDosimeter(RmiRmoArgument rmoArg) throws Exception {
		RdexPersonalDosimeter personalDosimeter = (RdexPersonalDosimeter) rmoArg.getRequest().getData();
		DtsSession ds = rmoArg.getDtsSession(this);

		// The existence check runs before the insert, so a duplicate code raises a
		// BcWarningException naming that code and nothing is written; the check and the put use
		// the same session ds.
		if (RdexPersonalDosimeterDAO.getInstance().existPersonalDosimeter(ds, personalDosimeter)) {
			throw new BcWarningException(RdexWords.getInstance().線量計コード + " '" + personalDosimeter.code + "' が重複します。");
		}

		RdexPersonalDosimeterDAO.getInstance().putPersonalDosimeter(ds, personalDosimeter);
	}

	public void deletePersonalDosimeter(RmiRmoArgument rmoArg) throws Exception {
		// The request data must be a list of dosimeters; each one is deleted by its four key
		// fields: personId, enterpriseId, classId and code.
		List<RdexPersonalDosimeter> personalDosimeterList = (List<RdexPersonalDosimeter>) rmoArg.getRequest().getData();
		DtsSession ds = rmoArg.getDtsSession(this);

		// 削除したキー群を返却
		ArrayList ret = new ArrayList();
		int cnt;
		RdexPersonalDosimeter personalDosimeter;
		for (int i = 0; i < personalDosimeterList.size(); ++i) {
			personalDosimeter = personalDosimeterList.get(i);
			cnt = RdexPersonalDosimeterDAO.getInstance().deletePersonalDosimeter(ds, personalDosimeter.personId,
			        personalDosimeter.enterpriseId, personalDosimeter.classId, personalDosimeter.code);
			// Only entries whose delete touched at least one row are returned, so the caller
			// learns which keys really existed; sending three where one was already gone returns a
			// list of two.
			if (cnt > 0) {
				ret.add(personalDosimeter);
			}
		}
		// The list is added even when it is empty, so the response always carries one data item.
		rmoArg.getRespons().addData(ret);
	}

	/**
	 * 指定された個人に紐づく線量計のリストを返す。
	 * @param rmoArg
	 * @throws Exception
	 */
	public void dosimeterListPersonal(RmiRmoArgument rmoArg) throws Exception {
		// The request number is truncated to an int person id, and only that int is concatenated
		// into the where formula.
		int personId = rmoArg.getRequest().getDataAsNumber().intValue();
		DtsSession ds = rmoArg.createDtsSession();

		SqlContext context = ds.getSqlContext();
		SqlSelectQuery query = new SqlSelectQuery();
		query.addSelectColumn("rdex_personal_dosimeter.person_id");
		query.addSelectColumn("entp_enterprise.id");
		query.addSelectColumn("rdex_personal_dosimeter.class_id");
		query.addSelectColumn("entp_enterprise.name_short");
		query.addSelectColumn("rdex_dosimeter_vendor.name");
		query.addSelectColumn("rdex_personal_dosimeter.code");
		// Both joins are LEFT, so a dosimeter with no matching vendor or enterprise still appears,
		// with null name columns.
		query
		        .setFromClause("((rdex_personal_dosimeter LEFT JOIN rdex_dosimeter_vendor ON rdex_personal_dosimeter.class_id = rdex_dosimeter_vendor.id) LEFT JOIN entp_enterprise__vv AS entp_enterprise ON rdex_personal_dosimeter.enterprise_id = entp_enterprise.id)");

		SqlWhereElement dataCondition = new SqlWhereElement();
		dataCondition.setLogical_AND();
		dataCondition.setFormula("rdex_personal_dosimeter.person_id=" + personId);
		query.addWhereElement(dataCondition);

		// Rows are sorted by enterprise code even though that column is not selected, then by
		// class and dosimeter code.
		query.getOrderByList().add("entp_enterprise.code");
		query.getOrderByList().add("rdex_personal_dosimeter.class_id");
		query.getOrderByList().add("rdex_personal_dosimeter.code");
		StringBuilder sql = context.buildSelectQuery(query);

		SqlStatement statement = ScfSqlUtil.createStatement(ds);
		try {
			SqlResultSet resultSet = statement.executeQuery(sql);
			// Result columns are described from the result set metadata together with the select
			// column list, so the order of the addSelectColumn calls above fixes the column order
			// in the response.
			List tableColumnList = ScfMmdServerUtil.createTableColumnList(ds, resultSet.getMetaData(), query.getSelectColumnList());
			BcTableContext tableContext = new BcTableContext();
			ScfSqlUtil.setRespons(ds, resultSet, tableColumnList, tableContext, rmoArg);
		} catch (Exception e) {
			statement.close();
			throw e;
		}
	}

}
