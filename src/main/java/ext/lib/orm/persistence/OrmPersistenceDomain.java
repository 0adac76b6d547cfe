/*
 * Maps the domain of OrmDomain entities onto the sy_domain_id column. Every method first checks
 * that the object or class is an OrmDomain and otherwise leaves its list, query or statement alone,
 * so the proxy can call it for any entity. The column, JDBC type, value, SET, select and result-set
 * methods all follow that one order, so lists built by separate methods line up by index.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmDomain;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSetClause;
import ext.lib.sql.query.SqlUpdateQuery;

import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.List;

public class OrmPersistenceDomain extends OrmAbstractPersistence {

	@Override
	public void setSetClause(final SqlContext sqlContext, List<String> setElementList, final Object dataObject) throws Exception {

		if (!(OrmDomain.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmDomain etdmDomain = (OrmDomain) dataObject;

		setElementList.add("sy_domain_id=" + sqlContext.toSet(etdmDomain.getDomainId()));
	}

	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery, final Object dataObject) throws Exception {

		if (!(OrmDomain.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmDomain etdmDomain = (OrmDomain) dataObject;

		updateQuery.addSetClause(new SqlSetClause("sy_domain_id", etdmDomain.getDomainId()));
	}

	@Override
	public void setSetClause(List<String> setColumnList, final Class entityType) throws Exception {

		if (!(OrmDomain.class.isAssignableFrom(entityType))) {
			return;
		}

		setColumnList.add("sy_domain_id");
	}

	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery, final OrmGeneralData generalData, final Class entityType) throws Exception {

		if (!(OrmDomain.class.isAssignableFrom(entityType))) {
			return;
		}

		// Only model fields named like the columns become set clauses, each with the value at the
		// same index in generalData.
		for (int i = 0; i < generalData.getModel().getFieldCount(); i++) {
			MmdField mmdField = generalData.getModel().getField(i);
			Object valueObject = generalData.getValue(i);
			if (mmdField.columnName.equals("sy_domain_id")) {
				updateQuery.addSetClause(new SqlSetClause("sy_domain_id", valueObject));
			}
		}
	}

	@Override
	public void getJdbcTypes(List<Integer> sqlTypeList, final Class entityType) throws Exception {

		if (!(OrmDomain.class.isAssignableFrom(entityType))) {
			return;
		}

		sqlTypeList.add(Types.INTEGER);
	}

	@Override
	public void setPreStmtValue(final SqlContext sqlContext, PreparedStatement preStmt, BcInteger columnIndex, final Object dataObject) throws Exception {

		if (!(OrmDomain.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmDomain etdmDomain = (OrmDomain) dataObject;

		sqlContext.setPreStmtValue(preStmt, columnIndex, etdmDomain.getDomainId(), Types.INTEGER);
	}

	@Override
	public void setValueList(List<Object> valueList, final Object dataObject) throws Exception {

		if (!(OrmDomain.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmDomain etdmDomain = (OrmDomain) dataObject;

		valueList.add(etdmDomain.getDomainId());
	}

	@Override
	public void getSelectColumnName(List<String> columnNameList, final String asTable, final Class entityType) throws Exception {

		if (!(OrmDomain.class.isAssignableFrom(entityType))) {
			return;
		}

		String asTable2 = BcStringUtil.isEmpty(asTable) ? "" : asTable + ".";

		columnNameList.add(asTable2 + "sy_domain_id");
	}

	@Override
	public void setResultSet(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception {

		if (!(OrmDomain.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		OrmDomain etdmDomain = (OrmDomain) dataObject;

		// Reads in the getSelectColumnName order through the shared columnIndex.
		etdmDomain.setDomainId(rs.getInt(columnIndex));
	}
}
