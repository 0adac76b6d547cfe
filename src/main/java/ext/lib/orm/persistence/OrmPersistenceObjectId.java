/*
 * Maps the object id of OrmObjectId entities (OrmAddition among them) onto the sy_oid column. Every
 * method first checks that the object or class is an OrmObjectId and otherwise leaves its list,
 * query or statement alone, so the proxy can call it for any entity. The column, JDBC type, value,
 * SET, select and result-set methods all follow that one order, so lists built by separate methods
 * line up by index.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.orm.entity.OrmObjectId;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSetClause;
import ext.lib.sql.query.SqlUpdateQuery;

import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.List;

public class OrmPersistenceObjectId extends OrmAbstractPersistence {

	@Override
	public void setSetClause(final SqlContext sqlContext, List<String> setElementList, final Object dataObject) throws Exception {

		if (!(OrmObjectId.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmObjectId etdmObjectId = (OrmObjectId) dataObject;

		setElementList.add("sy_oid=" + sqlContext.toSet(etdmObjectId.getObjectId()));
	}

	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery, final Object dataObject) throws Exception {

		if (!(OrmObjectId.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmObjectId etdmObjectId = (OrmObjectId) dataObject;

		updateQuery.addSetClause(new SqlSetClause("sy_oid", etdmObjectId.getObjectId()));
	}

	@Override
	public void setSetClause(List<String> setColumnList, final Class entityType) throws Exception {

		if (!(OrmObjectId.class.isAssignableFrom(entityType))) {
			return;
		}

		setColumnList.add("sy_oid");
	}

	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery, final OrmGeneralData generalData, final Class entityType) throws Exception {

		if (!(OrmObjectId.class.isAssignableFrom(entityType))) {
			return;
		}

		// Only model fields named like the columns become set clauses, each with the value at the
		// same index in generalData.
		for (int i = 0; i < generalData.getModel().getFieldCount(); i++) {
			MmdField mmdField = generalData.getModel().getField(i);
			Object valueObject = generalData.getValue(i);
			if (mmdField.columnName.equals("sy_oid")) {
				updateQuery.addSetClause(new SqlSetClause("sy_oid", valueObject));
			}
		}
	}

	@Override
	public void getJdbcTypes(List<Integer> sqlTypeList, final Class entityType) throws Exception {

		if (!(OrmObjectId.class.isAssignableFrom(entityType))) {
			return;
		}

		sqlTypeList.add(Types.BIGINT);
	}

	@Override
	public void setPreStmtValue(final SqlContext sqlContext, PreparedStatement preStmt, BcInteger columnIndex, final Object dataObject) throws Exception {

		if (!(OrmObjectId.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmObjectId etdmObjectId = (OrmObjectId) dataObject;

		sqlContext.setPreStmtValue(preStmt, columnIndex, etdmObjectId.getObjectId(), Types.BIGINT);
	}

	@Override
	public void setValueList(List<Object> valueList, final Object dataObject) throws Exception {

		if (!(OrmObjectId.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmObjectId etdmObjectId = (OrmObjectId) dataObject;

		valueList.add(etdmObjectId.getObjectId());
	}

	@Override
	public void getSelectColumnName(List<String> columnNameList, final String asTable, final Class entityType) throws Exception {

		if (!(OrmObjectId.class.isAssignableFrom(entityType))) {
			return;
		}

		String asTable2 = BcStringUtil.isEmpty(asTable) ? "" : asTable + ".";

		columnNameList.add(asTable2 + "sy_oid");
	}

	@Override
	public void setResultSet(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception {

		if (!(OrmObjectId.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		OrmObjectId etdmObjectId = (OrmObjectId) dataObject;

		// Reads in the getSelectColumnName order through the shared columnIndex.
		etdmObjectId.setObjectId(rs.getLong(columnIndex));
	}
}
