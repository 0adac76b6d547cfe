/*
 * Declares the hooks an entity handler supplies to build SET clauses, value lists and JDBC type
 * lists, bind prepared statement parameters, name SELECT columns and read fetched rows back into
 * an object; OrmAbstractPersistence gives every hook an empty body.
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

public interface OrmPersistence {
    public void setSetClause(SqlContext sqlContext, List<String> setElementList, Object dataObject) throws Exception;


    public void setSetClause(SqlUpdateQuery updateQuery, Object dataObject) throws Exception;

    public void setSetClause(List<String> setColumnList, Class entityType) throws Exception;

    public void setValueList(List<Object> valueList, Object dataObject) throws Exception;

    public void getJdbcTypes(List<Integer> sqlTypeList, Class entityType) throws Exception;


    /**
     * columnIndex is a mutable BcInteger rather than an int, so an implementation can advance it
     * and the caller keeps binding from the new position; setResultSet takes its index the same
     * way.
     */
    public void setPreStmtValue(SqlContext sqlContext, PreparedStatement preStmt, BcInteger columnIndex, Object dataObject) throws Exception;


    public void setSetClause(SqlUpdateQuery updateQuery, OrmGeneralData generalData, Class entityType) throws Exception;


    public void getSelectColumnName(List<String> columnNameList, String asTable, Class entityType) throws Exception;


    // FETCH時の処理
    public void setResultSet(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception;

}
