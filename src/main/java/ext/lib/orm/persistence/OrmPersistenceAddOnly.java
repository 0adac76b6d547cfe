/*
 * Maps the add timestamp and add user of OrmAddOnly entities onto the sy_timestamp and sy_user_id
 * columns for SQL writes and reads. Every method first checks that the object or class is an
 * OrmAddOnly and otherwise returns without touching its list, query or statement. The column list,
 * JDBC type list, value list, prepared statement binding, select column names and result set reads
 * all use the same order, timestamp then user id, so lists built by separate methods stay aligned
 * by index. preTrans stamps only new entities, so later saves rewrite the original add values.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.mmd.MmdField;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmAddOnly;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSetClause;
import ext.lib.sql.query.SqlUpdateQuery;

import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.List;

public class OrmPersistenceAddOnly extends OrmAbstractPersistence {

	/**
	 * The entity is cast without a check, so a non-OrmAddOnly object throws ClassCastException.
	 * Only a data id of zero or below counts as new; for example, id 0 gets the current time and
	 * userId, while id 17 keeps its stored stamp.
	 */
	public void preTrans(final DtsSession dtsSession,int userId, final String tableName, final Object entity) throws Exception {

		OrmAddOnly etdmAddOnly = (OrmAddOnly) entity;
		boolean isInsert = false;

		// New entity: stamp creation time and user
		if ( etdmAddOnly.getDataId() <= 0 ) {
			etdmAddOnly.setAddTimestamp(BcTimeUtil.createCalendar());
			etdmAddOnly.setAddUserId(userId);
		}
    }

	@Override
	public void setSetClause(final SqlContext sqlContext, List<String> setElementList, final Object dataObject ) throws Exception{
		
    	if ( !(OrmAddOnly.class.isAssignableFrom(dataObject.getClass())) ) {
    		return;
    	}
    	
        final OrmAddOnly etdmAddOnly = (OrmAddOnly)dataObject;
        
        // The timestamp goes through sqlContext.toSet to become SQL text, while the user id is
        // appended as a bare int literal.
        setElementList.add( "sy_timestamp=" + sqlContext.toSet( etdmAddOnly.getAddTimestamp() ) );
        setElementList.add( "sy_user_id=" + etdmAddOnly.getAddUserId() );
	}
	
	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery, final Object dataObject ) throws Exception{
		
    	if ( !(OrmAddOnly.class.isAssignableFrom(dataObject.getClass())) ) {
    		return;
    	}
    	
        final OrmAddOnly etdmAddOnly = (OrmAddOnly)dataObject;
        
        updateQuery.addSetClause( new SqlSetClause("sy_timestamp",etdmAddOnly.getAddTimestamp()) );
        updateQuery.addSetClause( new SqlSetClause("sy_user_id",etdmAddOnly.getAddUserId()) );
	}
	
	@Override
	public void setSetClause(List<String> setColumnList, final Class entityType) throws Exception{
    	
    	if ( !(OrmAddOnly.class.isAssignableFrom(entityType)) ) {
    		return;
    	}
		
    	// Common Column
    	setColumnList.add("sy_timestamp");
    	setColumnList.add("sy_user_id");
	}
	
	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery,final OrmGeneralData generalData, final Class entityType ) throws Exception{
    	
    	if ( !(OrmAddOnly.class.isAssignableFrom(entityType)) ) {
    		return;
    	}
    	
        // Only model fields whose column is exactly sy_timestamp or sy_user_id become set clauses,
        // with the value at the same index in generalData; if the model lacks those fields,
        // nothing is added.
        for (int i=0;i<generalData.getModel().getFieldCount();i++) {
        	MmdField mmdField = generalData.getModel().getField(i);
        	Object valueObject = generalData.getValue(i);

        	if ( mmdField.columnName.equals( "sy_timestamp" ) ) {
                updateQuery.addSetClause( new SqlSetClause("sy_timestamp",valueObject) );
        	} else if ( mmdField.columnName.equals( "sy_user_id" ) ) {
                updateQuery.addSetClause( new SqlSetClause("sy_user_id",valueObject) );
        	}
        }
	}
	
	@Override
	public void getJdbcTypes(List<Integer> sqlTypeList, final Class entityType) throws Exception{
    	
    	if ( !(OrmAddOnly.class.isAssignableFrom(entityType)) ) {
    		return;
    	}
		
		// These types must follow the column order of the type-based setSetClause, so the
		// TIMESTAMP entry pairs with sy_timestamp and the INTEGER entry with sy_user_id.
		sqlTypeList.add( java.sql.Types.TIMESTAMP);
		sqlTypeList.add( java.sql.Types.INTEGER);
	}
	
	@Override
	public void setPreStmtValue(final SqlContext sqlContext, PreparedStatement preStmt, BcInteger columnIndex, final Object dataObject ) throws Exception{

    	if ( !(OrmAddOnly.class.isAssignableFrom(dataObject.getClass())) ) {
    		return;
    	}
    	
        final OrmAddOnly etdmAddOnly = (OrmAddOnly)dataObject;

    	// Both calls share the same BcInteger columnIndex, and binding follows the column order,
    	// so it must stay timestamp first, user id second.
    	sqlContext.setPreStmtValue( preStmt, columnIndex, etdmAddOnly.getAddTimestamp(), Types.TIMESTAMP );
    	sqlContext.setPreStmtValue( preStmt, columnIndex, etdmAddOnly.getAddUserId(), Types.INTEGER );
	}
	
	@Override
	public void setValueList(List<Object> valueList, final Object dataObject ) throws Exception{
		
    	if ( !(OrmAddOnly.class.isAssignableFrom(dataObject.getClass())) ) {
    		return;
    	}
    	
        final OrmAddOnly etdmAddOnly = (OrmAddOnly)dataObject;
        
        valueList.add(etdmAddOnly.getAddTimestamp());
        valueList.add(etdmAddOnly.getAddUserId());
	}
	
	@Override
	public void getSelectColumnName(List<String> columnNameList, final String asTable, final Class entityType) throws Exception{
    	
    	if ( !(OrmAddOnly.class.isAssignableFrom(entityType)) ) {
    		return;
    	}
		
    	String asTable2 = null;
    	
    	// An empty or null alias gives bare names; for example, alias "t" yields "t.sy_timestamp"
    	// and "t.sy_user_id".
    	if ( BcStringUtil.isEmpty(asTable) ) {
    		asTable2 = "";
    	} else {
    		asTable2 = asTable + ".";
    	}
    	
		columnNameList.add( asTable2 + "sy_timestamp" );
		columnNameList.add( asTable2 + "sy_user_id" );
	}
	
	@Override
	public void setResultSet(DtsSession dtsSession,SqlResultSet rs, BcInteger columnIndex, Object dataObject ) throws Exception{
		
    	if ( !(OrmAddOnly.class.isAssignableFrom(dataObject.getClass())) ) {
    		return;
    	}
		
    	OrmAddOnly etdmAddOnly = (OrmAddOnly)dataObject;
    	SqlContext sqlContext = dtsSession.getSqlContext();
		
		// The reads take the shared columnIndex in the same order that getSelectColumnName lists
		// the columns, so the two methods must change together.
		etdmAddOnly.setAddTimestamp( rs.getCalendar(columnIndex) );
		etdmAddOnly.setAddUserId( rs.getInt(columnIndex) );
	}
}
