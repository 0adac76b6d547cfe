/*
 * Maps the apply period of OrmApplyPeriodTimestamp entities onto the sy_apply_start and
 * sy_apply_end columns, as timestamps, in the order sy_apply_start, sy_apply_end. Every method
 * first checks that the object or class is an OrmApplyPeriodTimestamp and otherwise leaves its
 * list, query or statement alone, so the proxy can call it for any entity. The column, JDBC type,
 * value, SET, select and result-set methods all follow that one order, so lists built by separate
 * methods line up by index.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmApplyPeriodTimestamp;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSetClause;
import ext.lib.sql.query.SqlUpdateQuery;

import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.List;

public class OrmPersistenceApplyPeriodTimestamp extends OrmAbstractPersistence {

	@Override
	public void setSetClause(final SqlContext sqlContext, List<String> setElementList, final Object dataObject) throws Exception {

		if (!(OrmApplyPeriodTimestamp.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmApplyPeriodTimestamp etdmApplyPeriod = (OrmApplyPeriodTimestamp) dataObject;

		setElementList.add("sy_apply_start=" + sqlContext.toSet(etdmApplyPeriod.getAppliTermStart()));
		setElementList.add("sy_apply_end=" + sqlContext.toSet(etdmApplyPeriod.getApplyTermEnd()));
	}

	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery, final Object dataObject) throws Exception {

		if (!(OrmApplyPeriodTimestamp.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmApplyPeriodTimestamp etdmApplyPeriod = (OrmApplyPeriodTimestamp) dataObject;

		updateQuery.addSetClause(new SqlSetClause("sy_apply_start", etdmApplyPeriod.getAppliTermStart()));
		updateQuery.addSetClause(new SqlSetClause("sy_apply_end", etdmApplyPeriod.getApplyTermEnd()));
	}

	@Override
	public void setSetClause(List<String> setColumnList, final Class entityType) throws Exception {

		if (!(OrmApplyPeriodTimestamp.class.isAssignableFrom(entityType))) {
			return;
		}

		setColumnList.add("sy_apply_start");
		setColumnList.add("sy_apply_end");
	}

	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery, final OrmGeneralData generalData, final Class entityType) throws Exception {

		if (!(OrmApplyPeriodTimestamp.class.isAssignableFrom(entityType))) {
			return;
		}

		// Only model fields named like the columns become set clauses, each with the value at the
		// same index in generalData.
		for (int i = 0; i < generalData.getModel().getFieldCount(); i++) {
			MmdField mmdField = generalData.getModel().getField(i);
			Object valueObject = generalData.getValue(i);
			if (mmdField.columnName.equals("sy_apply_start")) {
				updateQuery.addSetClause(new SqlSetClause("sy_apply_start", valueObject));
			}
			if (mmdField.columnName.equals("sy_apply_end")) {
				updateQuery.addSetClause(new SqlSetClause("sy_apply_end", valueObject));
			}
		}
	}

	@Override
	public void getJdbcTypes(List<Integer> sqlTypeList, final Class entityType) throws Exception {

		if (!(OrmApplyPeriodTimestamp.class.isAssignableFrom(entityType))) {
			return;
		}

		sqlTypeList.add(Types.TIMESTAMP);
		sqlTypeList.add(Types.TIMESTAMP);
	}

	@Override
	public void setPreStmtValue(final SqlContext sqlContext, PreparedStatement preStmt, BcInteger columnIndex, final Object dataObject) throws Exception {

		if (!(OrmApplyPeriodTimestamp.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmApplyPeriodTimestamp etdmApplyPeriod = (OrmApplyPeriodTimestamp) dataObject;

		sqlContext.setPreStmtValue(preStmt, columnIndex, etdmApplyPeriod.getAppliTermStart(), Types.TIMESTAMP);
		sqlContext.setPreStmtValue(preStmt, columnIndex, etdmApplyPeriod.getApplyTermEnd(), Types.TIMESTAMP);
	}

	@Override
	public void setValueList(List<Object> valueList, final Object dataObject) throws Exception {

		if (!(OrmApplyPeriodTimestamp.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmApplyPeriodTimestamp etdmApplyPeriod = (OrmApplyPeriodTimestamp) dataObject;

		valueList.add(etdmApplyPeriod.getAppliTermStart());
		valueList.add(etdmApplyPeriod.getApplyTermEnd());
	}

	@Override
	public void getSelectColumnName(List<String> columnNameList, final String asTable, final Class entityType) throws Exception {

		if (!(OrmApplyPeriodTimestamp.class.isAssignableFrom(entityType))) {
			return;
		}

		String asTable2 = BcStringUtil.isEmpty(asTable) ? "" : asTable + ".";

		columnNameList.add(asTable2 + "sy_apply_start");
		columnNameList.add(asTable2 + "sy_apply_end");
	}

	@Override
	public void setResultSet(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception {

		if (!(OrmApplyPeriodTimestamp.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		OrmApplyPeriodTimestamp etdmApplyPeriod = (OrmApplyPeriodTimestamp) dataObject;

		// Reads in the getSelectColumnName order through the shared columnIndex.
		etdmApplyPeriod.setApplyTermStart(rs.getCalendar(columnIndex));
		etdmApplyPeriod.setApplyTermEnd(rs.getCalendar(columnIndex));
	}
}
