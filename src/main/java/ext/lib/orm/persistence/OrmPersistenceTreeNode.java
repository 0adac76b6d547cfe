/*
 * Maps the parent node and node class of OrmTreeNode entities onto the parent_id and node_class_id
 * columns, in the order parent_id, node_class_id. Every method first checks that the object or
 * class is an OrmTreeNode and otherwise leaves its list, query or statement alone, so the proxy can
 * call it for any entity. The column, JDBC type, value, SET, select and result-set methods all
 * follow that one order, so lists built by separate methods line up by index.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.orm.entity.OrmTreeNode;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSetClause;
import ext.lib.sql.query.SqlUpdateQuery;

import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.List;

public class OrmPersistenceTreeNode extends OrmAbstractPersistence {

	@Override
	public void setSetClause(final SqlContext sqlContext, List<String> setElementList, final Object dataObject) throws Exception {

		if (!(OrmTreeNode.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmTreeNode etdmTreeNode = (OrmTreeNode) dataObject;

		setElementList.add("parent_id=" + sqlContext.toSet(etdmTreeNode.getParentId()));
		setElementList.add("node_class_id=" + sqlContext.toSet(etdmTreeNode.getNodeClassId()));
	}

	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery, final Object dataObject) throws Exception {

		if (!(OrmTreeNode.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmTreeNode etdmTreeNode = (OrmTreeNode) dataObject;

		updateQuery.addSetClause(new SqlSetClause("parent_id", etdmTreeNode.getParentId()));
		updateQuery.addSetClause(new SqlSetClause("node_class_id", etdmTreeNode.getNodeClassId()));
	}

	@Override
	public void setSetClause(List<String> setColumnList, final Class entityType) throws Exception {

		if (!(OrmTreeNode.class.isAssignableFrom(entityType))) {
			return;
		}

		setColumnList.add("parent_id");
		setColumnList.add("node_class_id");
	}

	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery, final OrmGeneralData generalData, final Class entityType) throws Exception {

		if (!(OrmTreeNode.class.isAssignableFrom(entityType))) {
			return;
		}

		// Only model fields named like the columns become set clauses, each with the value at the
		// same index in generalData.
		for (int i = 0; i < generalData.getModel().getFieldCount(); i++) {
			MmdField mmdField = generalData.getModel().getField(i);
			Object valueObject = generalData.getValue(i);
			if (mmdField.columnName.equals("parent_id")) {
				updateQuery.addSetClause(new SqlSetClause("parent_id", valueObject));
			}
			if (mmdField.columnName.equals("node_class_id")) {
				updateQuery.addSetClause(new SqlSetClause("node_class_id", valueObject));
			}
		}
	}

	@Override
	public void getJdbcTypes(List<Integer> sqlTypeList, final Class entityType) throws Exception {

		if (!(OrmTreeNode.class.isAssignableFrom(entityType))) {
			return;
		}

		sqlTypeList.add(Types.INTEGER);
		sqlTypeList.add(Types.INTEGER);
	}

	@Override
	public void setPreStmtValue(final SqlContext sqlContext, PreparedStatement preStmt, BcInteger columnIndex, final Object dataObject) throws Exception {

		if (!(OrmTreeNode.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmTreeNode etdmTreeNode = (OrmTreeNode) dataObject;

		sqlContext.setPreStmtValue(preStmt, columnIndex, etdmTreeNode.getParentId(), Types.INTEGER);
		sqlContext.setPreStmtValue(preStmt, columnIndex, etdmTreeNode.getNodeClassId(), Types.INTEGER);
	}

	@Override
	public void setValueList(List<Object> valueList, final Object dataObject) throws Exception {

		if (!(OrmTreeNode.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		final OrmTreeNode etdmTreeNode = (OrmTreeNode) dataObject;

		valueList.add(etdmTreeNode.getParentId());
		valueList.add(etdmTreeNode.getNodeClassId());
	}

	@Override
	public void getSelectColumnName(List<String> columnNameList, final String asTable, final Class entityType) throws Exception {

		if (!(OrmTreeNode.class.isAssignableFrom(entityType))) {
			return;
		}

		String asTable2 = BcStringUtil.isEmpty(asTable) ? "" : asTable + ".";

		columnNameList.add(asTable2 + "parent_id");
		columnNameList.add(asTable2 + "node_class_id");
	}

	@Override
	public void setResultSet(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception {

		if (!(OrmTreeNode.class.isAssignableFrom(dataObject.getClass()))) {
			return;
		}

		OrmTreeNode etdmTreeNode = (OrmTreeNode) dataObject;

		// Reads in the getSelectColumnName order through the shared columnIndex.
		etdmTreeNode.setParentId(rs.getInt(columnIndex));
		etdmTreeNode.setNodeClassId(rs.getInt(columnIndex));
	}
}
