/*
 * Maps the data id of OrmDataId entities onto the id column. Every method first checks that the
 * object or class is an OrmDataId and otherwise leaves its list, query or statement alone, so the
 * proxy can call it for any entity. The column, JDBC type, value, SET, select and result-set
 * methods all follow that one order, so lists built by separate methods line up by index. preTrans
 * gives a new entity its id, and putEntity writes the entity with the values bound as parameters:
 * an UPDATE of the row with its id, or an INSERT when the entity is new or the UPDATE found no row.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.orm.entity.OrmDataId;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.sql.SqlPreparedStatement;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSetClause;
import ext.lib.sql.query.SqlUpdateQuery;
import ext.lib.sql.query.SqlWhereElement;

import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.List;

public class OrmPersistenceDataId extends OrmAbstractPersistence {

	/**
	 * Gives the entity a data id when it has none (0 or less), drawn from the sequence named by
	 * createTableColumnName(tableName, "id"). Returns true when it did, that is, the row is new.
	 */
	public boolean preTrans(DtsSession dtsSession, String tableName, Object entity) throws Exception {
		OrmDataId etdmDataId = (OrmDataId) entity;
		if (etdmDataId.getDataId() > 0) {
			return false;
		}
		int newDataId = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, MmdUtil.createTableColumnName(tableName, "id"));
		etdmDataId.setDataId(newDataId);
		return true;
	}

	/**
	 * Writes the common columns of the entity followed by the caller's columns (columnList and
	 * valueList pair by index) and returns the affected row count. With doInsertCheck, preTrans
	 * decides between insert and update; without it the row is always inserted.
	 */
	@Override
	public int putEntity(DtsSession dtsSession, OrmPersistenceProxy persistenceProxy, String tableName, List<String> columnList, List<Object> valueList, Object dataObject, boolean doInsertCheck) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		OrmDataId etdmDataId = (OrmDataId) dataObject;
		boolean doInsert = true;
		if (doInsertCheck) {
			doInsert = preTrans(dtsSession, tableName, dataObject);
		}

		SqlUpdateQuery updateQuery = new SqlUpdateQuery();
		updateQuery.tableName = tableName;
		persistenceProxy.createCommonSetPhrase(updateQuery, dataObject);
		for (int i = 0; i < columnList.size(); i++) {
			updateQuery.addSetClause(new SqlSetClause(columnList.get(i), valueList.get(i)));
		}

		int updateCount = 0;
		if (!doInsert) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("id = ?");
			updateQuery.addWhereElement(whereElement);
			updateCount = executeUpdate(dtsSession, sqlContext.buildUpdateQueryForPrepareStatement(updateQuery), updateQuery, etdmDataId.getDataId());
		}
		// A new entity, or one whose row is gone, is inserted with the same set clauses.
		if (updateCount <= 0) {
			updateCount = executeUpdate(dtsSession, sqlContext.buildInsertQueryForPrepareStatement(updateQuery), updateQuery);
		}
		return updateCount;
	}

	/**
	 * Binds the set clause values in order (clauses with a function take no parameter), then the
	 * key values, and runs the statement.
	 */
	protected int executeUpdate(DtsSession dtsSession, CharSequence query, SqlUpdateQuery updateQuery, Object... keyValues) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(query);
		try {
			BcInteger parameterIndex = new BcInteger();
			for (SqlSetClause setClause : updateQuery.getSetClauseList()) {
				if (BcStringUtil.isEmpty(setClause.function)) {
					sqlContext.setPreStmtValue(ppst, parameterIndex, setClause.value, Types.NULL);
				}
			}
			for (Object keyValue : keyValues) {
				sqlContext.setPreStmtValue(ppst, parameterIndex, keyValue, Types.NULL);
			}
			return ppst.executeUpdate();
		} catch (Exception ex) {
			BcLogUtil.error("error:query=" + query);
			throw ex;
		} finally {
			ppst.close();
		}
	}
	@Override
	public void setSetClause(final SqlContext sqlContext, List<String> setElementList, final Object dataObject) throws Exception {

		if (!(OrmDataId.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmDataId etdmDataId = (OrmDataId) dataObject;

		setElementList.add("id=" + sqlContext.toSet(etdmDataId.getDataId()));
	}

	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery, final Object dataObject) throws Exception {

		if (!(OrmDataId.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmDataId etdmDataId = (OrmDataId) dataObject;

		updateQuery.addSetClause(new SqlSetClause("id", etdmDataId.getDataId()));
	}

	@Override
	public void setSetClause(List<String> setColumnList, final Class entityType) throws Exception {

		if (!(OrmDataId.class.isAssignableFrom(entityType))) {
			return;
		}

		setColumnList.add("id");
	}

	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery, final OrmGeneralData generalData, final Class entityType) throws Exception {

		if (!(OrmDataId.class.isAssignableFrom(entityType))) {
			return;
		}

		// Only model fields named like the columns become set clauses, each with the value at the
		// same index in generalData.
		for (int i = 0; i < generalData.getModel().getFieldCount(); i++) {
			MmdField mmdField = generalData.getModel().getField(i);
			Object valueObject = generalData.getValue(i);
			if (mmdField.columnName.equals("id")) {
				updateQuery.addSetClause(new SqlSetClause("id", valueObject));
			}
		}
	}

	@Override
	public void getJdbcTypes(List<Integer> sqlTypeList, final Class entityType) throws Exception {

		if (!(OrmDataId.class.isAssignableFrom(entityType))) {
			return;
		}

		sqlTypeList.add(Types.INTEGER);
	}

	@Override
	public void setPreStmtValue(final SqlContext sqlContext, PreparedStatement preStmt, BcInteger columnIndex, final Object dataObject) throws Exception {

		if (!(OrmDataId.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmDataId etdmDataId = (OrmDataId) dataObject;

		sqlContext.setPreStmtValue(preStmt, columnIndex, etdmDataId.getDataId(), Types.INTEGER);
	}

	@Override
	public void setValueList(List<Object> valueList, final Object dataObject) throws Exception {

		if (!(OrmDataId.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmDataId etdmDataId = (OrmDataId) dataObject;

		valueList.add(etdmDataId.getDataId());
	}

	@Override
	public void getSelectColumnName(List<String> columnNameList, final String asTable, final Class entityType) throws Exception {

		if (!(OrmDataId.class.isAssignableFrom(entityType))) {
			return;
		}

		String asTable2 = BcStringUtil.isEmpty(asTable) ? "" : asTable + ".";

		columnNameList.add(asTable2 + "id");
	}

	@Override
	public void setResultSet(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception {

		if (!(OrmDataId.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		OrmDataId etdmDataId = (OrmDataId) dataObject;

		// Reads in the getSelectColumnName order through the shared columnIndex.
		etdmDataId.setDataId(rs.getInt(columnIndex));
	}
}
