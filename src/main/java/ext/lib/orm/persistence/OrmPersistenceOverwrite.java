/*
 * Maps the last change of OrmOverwrite entities onto the sy_update_time and sy_update_user_id
 * columns, in the order sy_update_time, sy_update_user_id. Every method first checks that the
 * object or class is an OrmOverwrite and otherwise leaves its list, query or statement alone, so
 * the proxy can call it for any entity. The column, JDBC type, value, SET, select and result-set
 * methods all follow that one order, so lists built by separate methods line up by index. preTrans
 * stamps the change before the entity is written.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.mmd.MmdField;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.orm.entity.OrmOverwrite;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSetClause;
import ext.lib.sql.query.SqlUpdateQuery;

import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.List;

public class OrmPersistenceOverwrite extends OrmAbstractPersistence {

	/**
	 * Stamps the change: the current time, and the user when userId is above 0 (0 or less keeps
	 * the user the entity holds).
	 */
	public void preTrans(DtsSession dtsSession, int userId, String tableName, Object entity) throws Exception {
		OrmOverwrite etdmOverwrite = (OrmOverwrite) entity;
		etdmOverwrite.setUpdateTimestamp(BcTimeUtil.createCalendar());
		if (userId > 0) {
			etdmOverwrite.setUpdateUserId(userId);
		}
	}
	@Override
	public void setSetClause(final SqlContext sqlContext, List<String> setElementList, final Object dataObject) throws Exception {

		if (!(OrmOverwrite.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmOverwrite etdmOverwrite = (OrmOverwrite) dataObject;

		setElementList.add("sy_update_time=" + sqlContext.toSet(etdmOverwrite.getUpdateTimestamp()));
		setElementList.add("sy_update_user_id=" + sqlContext.toSet(etdmOverwrite.getUpdateUserId()));
	}

	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery, final Object dataObject) throws Exception {

		if (!(OrmOverwrite.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmOverwrite etdmOverwrite = (OrmOverwrite) dataObject;

		updateQuery.addSetClause(new SqlSetClause("sy_update_time", etdmOverwrite.getUpdateTimestamp()));
		updateQuery.addSetClause(new SqlSetClause("sy_update_user_id", etdmOverwrite.getUpdateUserId()));
	}

	@Override
	public void setSetClause(List<String> setColumnList, final Class entityType) throws Exception {

		if (!(OrmOverwrite.class.isAssignableFrom(entityType))) {
			return;
		}

		setColumnList.add("sy_update_time");
		setColumnList.add("sy_update_user_id");
	}

	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery, final OrmGeneralData generalData, final Class entityType) throws Exception {

		if (!(OrmOverwrite.class.isAssignableFrom(entityType))) {
			return;
		}

		// Only model fields named like the columns become set clauses, each with the value at the
		// same index in generalData.
		for (int i = 0; i < generalData.getModel().getFieldCount(); i++) {
			MmdField mmdField = generalData.getModel().getField(i);
			Object valueObject = generalData.getValue(i);
			if (mmdField.columnName.equals("sy_update_time")) {
				updateQuery.addSetClause(new SqlSetClause("sy_update_time", valueObject));
			}
			if (mmdField.columnName.equals("sy_update_user_id")) {
				updateQuery.addSetClause(new SqlSetClause("sy_update_user_id", valueObject));
			}
		}
	}

	@Override
	public void getJdbcTypes(List<Integer> sqlTypeList, final Class entityType) throws Exception {

		if (!(OrmOverwrite.class.isAssignableFrom(entityType))) {
			return;
		}

		sqlTypeList.add(Types.TIMESTAMP);
		sqlTypeList.add(Types.INTEGER);
	}

	@Override
	public void setPreStmtValue(final SqlContext sqlContext, PreparedStatement preStmt, BcInteger columnIndex, final Object dataObject) throws Exception {

		if (!(OrmOverwrite.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmOverwrite etdmOverwrite = (OrmOverwrite) dataObject;

		sqlContext.setPreStmtValue(preStmt, columnIndex, etdmOverwrite.getUpdateTimestamp(), Types.TIMESTAMP);
		sqlContext.setPreStmtValue(preStmt, columnIndex, etdmOverwrite.getUpdateUserId(), Types.INTEGER);
	}

	@Override
	public void setValueList(List<Object> valueList, final Object dataObject) throws Exception {

		if (!(OrmOverwrite.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmOverwrite etdmOverwrite = (OrmOverwrite) dataObject;

		valueList.add(etdmOverwrite.getUpdateTimestamp());
		valueList.add(etdmOverwrite.getUpdateUserId());
	}

	@Override
	public void getSelectColumnName(List<String> columnNameList, final String asTable, final Class entityType) throws Exception {

		if (!(OrmOverwrite.class.isAssignableFrom(entityType))) {
			return;
		}

		String asTable2 = BcStringUtil.isEmpty(asTable) ? "" : asTable + ".";

		columnNameList.add(asTable2 + "sy_update_time");
		columnNameList.add(asTable2 + "sy_update_user_id");
	}

	@Override
	public void setResultSet(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception {

		if (!(OrmOverwrite.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		OrmOverwrite etdmOverwrite = (OrmOverwrite) dataObject;

		// Reads in the getSelectColumnName order through the shared columnIndex.
		etdmOverwrite.setUpdateTimestamp(rs.getCalendar(columnIndex));
		etdmOverwrite.setUpdateUserId(rs.getInt(columnIndex));
	}
}
