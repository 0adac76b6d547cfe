/*
 * Implements every OrmPersistence hook with an empty body, so a subclass overrides only the steps
 * it needs and the rest leave the caller's lists, query objects, statements and index counters
 * unchanged. putEntity is an extra method that the interface does not declare.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlUpdateQuery;

import java.sql.PreparedStatement;
import java.util.List;

public class OrmAbstractPersistence implements OrmPersistence {

    @Override
    public void setSetClause(SqlContext sqlContext, List<String> setElementList, Object dataObject) throws Exception {

    }

    @Override
    public void setSetClause(SqlUpdateQuery updateQuery, Object dataObject) throws Exception {

    }

    @Override
    public void setSetClause(List<String> setColumnList, Class entityType) throws Exception {

    }

    @Override
    public void setValueList(List<Object> valueList, Object dataObject) throws Exception {

    }

    @Override
    public void getJdbcTypes(List<Integer> sqlTypeList, Class entityType) throws Exception {

    }

    @Override
    public void setPreStmtValue(SqlContext sqlContext, PreparedStatement preStmt, BcInteger columnIndex, Object dataObject) throws Exception {

    }

    @Override
    public void setSetClause(SqlUpdateQuery updateQuery, OrmGeneralData generalData, Class entityType) throws Exception {

    }

    @Override
    public void getSelectColumnName(List<String> columnNameList, String asTable, Class entityType) throws Exception {

    }

    /**
     * columnIndex is left as passed, so a caller that expects this hook to advance it reads the
     * same position afterwards.
     */
    @Override
    public void setResultSet(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception {

    }

    /**
     * Writes nothing and ignores every argument, including isInsertCheck; each call returns -1, so
     * a subclass that stores rows must override it.
     */
    public int putEntity(DtsSession dtsSession, OrmPersistenceProxy persistenceProxy, String tableName, List<String> columnList, List<Object> valueList, Object dataObject,
                         boolean isInsertCheck) throws Exception {
        return -1;
    }
}
