/*
 * Maps the apply period of an entity onto the sy_apply_start and sy_apply_end columns, in the order
 * sy_apply_start, sy_apply_end. Every method first checks that the object or class is of the period
 * type the subclass names and otherwise leaves its list, query or statement alone, so the proxy can
 * call it for any entity. The column, JDBC type, value, SET, select and result-set methods all
 * follow that one order, so lists built by separate methods line up by index. The subclass gives
 * the period type, the JDBC type of both columns, the two values and how a row is read back.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSetClause;
import ext.lib.sql.query.SqlUpdateQuery;

import java.sql.PreparedStatement;
import java.util.List;

public abstract class OrmAbstractPersistenceApplyPeriod extends OrmAbstractPersistence {

	private final Class<?> periodType;

	private final int jdbcType;

	/**
	 * @param periodType the entity interface whose objects have the period
	 * @param jdbcType the java.sql.Types code of both columns
	 */
	protected OrmAbstractPersistenceApplyPeriod(Class<?> periodType, int jdbcType) {
		this.periodType = periodType;
		this.jdbcType = jdbcType;
	}

	/**
	 * The value of sy_apply_start of a periodType object.
	 */
	protected abstract Object getApplyStart(Object dataObject);

	/**
	 * The value of sy_apply_end of a periodType object.
	 */
	protected abstract Object getApplyEnd(Object dataObject);

	/**
	 * Reads sy_apply_start and then sy_apply_end through the shared columnIndex into a periodType
	 * object.
	 */
	protected abstract void readApplyPeriod(SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception;

	@Override
	public void setSetClause(final SqlContext sqlContext, List<String> setElementList, final Object dataObject) throws Exception {

		if (!(periodType.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		setElementList.add("sy_apply_start=" + sqlContext.toSet(getApplyStart(dataObject)));
		setElementList.add("sy_apply_end=" + sqlContext.toSet(getApplyEnd(dataObject)));
	}

	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery, final Object dataObject) throws Exception {

		if (!(periodType.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		updateQuery.addSetClause(new SqlSetClause("sy_apply_start", getApplyStart(dataObject)));
		updateQuery.addSetClause(new SqlSetClause("sy_apply_end", getApplyEnd(dataObject)));
	}

	@Override
	public void setSetClause(List<String> setColumnList, final Class entityType) throws Exception {

		if (!(periodType.isAssignableFrom(entityType))) {
			return;
		}

		setColumnList.add("sy_apply_start");
		setColumnList.add("sy_apply_end");
	}

	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery, final OrmGeneralData generalData, final Class entityType) throws Exception {

		if (!(periodType.isAssignableFrom(entityType))) {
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

		if (!(periodType.isAssignableFrom(entityType))) {
			return;
		}

		sqlTypeList.add(jdbcType);
		sqlTypeList.add(jdbcType);
	}

	@Override
	public void setPreStmtValue(final SqlContext sqlContext, PreparedStatement preStmt, BcInteger columnIndex, final Object dataObject) throws Exception {

		if (!(periodType.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		sqlContext.setPreStmtValue(preStmt, columnIndex, getApplyStart(dataObject), jdbcType);
		sqlContext.setPreStmtValue(preStmt, columnIndex, getApplyEnd(dataObject), jdbcType);
	}

	@Override
	public void setValueList(List<Object> valueList, final Object dataObject) throws Exception {

		if (!(periodType.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		valueList.add(getApplyStart(dataObject));
		valueList.add(getApplyEnd(dataObject));
	}

	@Override
	public void getSelectColumnName(List<String> columnNameList, final String asTable, final Class entityType) throws Exception {

		if (!(periodType.isAssignableFrom(entityType))) {
			return;
		}

		String asTable2 = BcStringUtil.isEmpty(asTable) ? "" : asTable + ".";

		columnNameList.add(asTable2 + "sy_apply_start");
		columnNameList.add(asTable2 + "sy_apply_end");
	}

	@Override
	public void setResultSet(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception {

		if (!(periodType.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		// Reads in the getSelectColumnName order through the shared columnIndex.
		readApplyPeriod(rs, columnIndex, dataObject);
	}
}
