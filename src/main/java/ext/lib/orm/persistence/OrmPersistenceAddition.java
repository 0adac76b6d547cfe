/*
 * Maps the sy_noid, sy_timestamp and sy_user_id columns of OrmAddition entities onto SQL writes
 * and reads, always in that order, so that separately built column, type, value and result lists
 * line up by index. It also keeps a versioned history of rows: each row has an object id in
 * sy_oid, and sy_noid points to the row that supersedes it. preTrans decides between insert and
 * update and allocates ids from OrmSequenceDAO, and putEntity calls it before building the SQL.
 * logicalDeleted copies a row under a new oid and then links the old row to the copy.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.orm.entity.OrmAddition;
import ext.lib.orm.entity.OrmDataId;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSetClause;
import ext.lib.sql.query.SqlUpdateQuery;
import ext.lib.sql.query.SqlWhereElement;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

public class OrmPersistenceAddition extends OrmAbstractPersistence {

	boolean copyFlag = false;

	@Override
	public void setSetClause(final SqlContext sqlContext, List<String> setElementList, final Object dataObject ) throws Exception{
		
    	// Objects that are not OrmAddition add nothing, so this method can run for any entity
    	// type.
    	if ( !(OrmAddition.class.isAssignableFrom(dataObject.getClass())) ) {
    		return;
    	}
    	
        final OrmAddition etdmAddition = (OrmAddition)dataObject;
        
        // The noid and user id are appended as bare numbers; only the timestamp is rendered by
        // sqlContext.toSet.
        setElementList.add( "sy_noid=" + etdmAddition.getNoid() );
        setElementList.add( "sy_timestamp=" + sqlContext.toSet( etdmAddition.getAddTimestamp() ) );
        setElementList.add( "sy_user_id=" + etdmAddition.getAddUserId() );
	}
	
	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery, final Object dataObject ) throws Exception{
		
    	if ( !(OrmAddition.class.isAssignableFrom(dataObject.getClass())) ) {
    		return;
    	}
    	
        final OrmAddition etdmAddition = (OrmAddition)dataObject;
        
        updateQuery.addSetClause( new SqlSetClause("sy_noid",etdmAddition.getNoid()) );
        updateQuery.addSetClause( new SqlSetClause("sy_timestamp",etdmAddition.getAddTimestamp()) );
        updateQuery.addSetClause( new SqlSetClause("sy_user_id",etdmAddition.getAddUserId()) );
	}
	
	@Override
	public void setSetClause(List<String> setColumnList, final Class entityType) throws Exception{
    	
    	if ( !(OrmAddition.class.isAssignableFrom(entityType)) ) {
    		return;
    	}
		
    	// Common Column
    	setColumnList.add("sy_noid");
    	setColumnList.add("sy_timestamp");
    	setColumnList.add("sy_user_id");
	}
	
	@Override
	public void setValueList(List<Object> valueList, final Object dataObject ) throws Exception{
		
    	if ( !(OrmAddition.class.isAssignableFrom(dataObject.getClass())) ) {
    		return;
    	}
    	
        final OrmAddition etdmAddition = (OrmAddition)dataObject;
        
        valueList.add(etdmAddition.getNoid());
        valueList.add(etdmAddition.getAddTimestamp());
        valueList.add(etdmAddition.getAddUserId());
	}
	
	@Override
	public void getJdbcTypes(List<Integer> sqlTypeList, final Class entityType) throws Exception{
    	
    	if ( !(OrmAddition.class.isAssignableFrom(entityType)) ) {
    		return;
    	}
		
		// The order INTEGER, TIMESTAMP, INTEGER matches sy_noid, sy_timestamp, sy_user_id in the
		// column list.
		sqlTypeList.add( java.sql.Types.INTEGER);
		sqlTypeList.add( java.sql.Types.TIMESTAMP);
		sqlTypeList.add( java.sql.Types.INTEGER);
	}
	
	@Override
	public void setPreStmtValue(final SqlContext sqlContext, PreparedStatement preStmt, BcInteger columnIndex, final Object dataObject ) throws Exception{

    	if ( !(OrmAddition.class.isAssignableFrom(dataObject.getClass())) ) {
    		return;
    	}
    	
        final OrmAddition etdmAddition = (OrmAddition)dataObject;

		// All three bindings share the BcInteger columnIndex, so the order here must match the
		// column and type lists.
		sqlContext.setPreStmtValue( preStmt, columnIndex, etdmAddition.getNoid(), Types.INTEGER);
		sqlContext.setPreStmtValue( preStmt, columnIndex, etdmAddition.getAddTimestamp(), Types.TIMESTAMP );
		sqlContext.setPreStmtValue( preStmt, columnIndex, etdmAddition.getAddUserId(), Types.INTEGER );
	}
	
	@Override
	public void setSetClause(final SqlUpdateQuery updateQuery,final OrmGeneralData generalData, final Class entityType ) throws Exception{
    	
    	if ( !(OrmAddition.class.isAssignableFrom(entityType)) ) {
    		return;
    	}
    	
        // Only model fields named sy_noid, sy_timestamp or sy_user_id become set clauses, each
        // taking the generalData value at the same index.
        for (int i=0;i<generalData.getModel().getFieldCount();i++) {
        	MmdField mmdField = generalData.getModel().getField(i);
        	Object valueObject = generalData.getValue(i);

        	if ( mmdField.columnName.equals( "sy_noid" ) ) {
                updateQuery.addSetClause( new SqlSetClause("sy_noid",valueObject) );
        	} else if ( mmdField.columnName.equals( "sy_timestamp" ) ) {
                updateQuery.addSetClause( new SqlSetClause("sy_timestamp",valueObject) );
        	} else if ( mmdField.columnName.equals( "sy_user_id" ) ) {
                updateQuery.addSetClause( new SqlSetClause("sy_user_id",valueObject) );
        	}
        }
	}
	
	@Override
	public void getSelectColumnName(List<String> columnNameList, final String asTable, final Class entityType) throws Exception{
    	
    	if ( !(OrmAddition.class.isAssignableFrom(entityType)) ) {
    		return;
    	}
		
    	String asTable2 = null;
    	
    	// An empty or null alias gives bare names; alias "a" gives "a.sy_noid", "a.sy_timestamp"
    	// and "a.sy_user_id".
    	if ( BcStringUtil.isEmpty(asTable) ) {
    		asTable2 = "";
    	} else {
    		asTable2 = asTable + ".";
    	}
    	
		columnNameList.add( asTable2 + "sy_noid" );
		columnNameList.add( asTable2 + "sy_timestamp" );
		columnNameList.add( asTable2 + "sy_user_id" );
	}
	
	@Override
	public void setResultSet(DtsSession dtsSession,SqlResultSet rs, BcInteger columnIndex, Object dataObject ) throws Exception{
		
    	if ( !(OrmAddition.class.isAssignableFrom(dataObject.getClass())) ) {
    		return;
    	}
		
    	OrmAddition etdmAddition = (OrmAddition)dataObject;
    	dtsSession.getSqlContext();

		// The reads follow the getSelectColumnName order through the shared columnIndex.
		etdmAddition.setNoid( rs.getInt(columnIndex) );
		etdmAddition.setAddTimestamp( rs.getCalendar(columnIndex) );
		etdmAddition.setAddUserId( rs.getInt(columnIndex) );
	}

	/**
	 * Returns true when the entity must be inserted. A fresh object id is allocated from the
	 * sequence named by createTableColumnName(tableName, "sy_oid") in two cases: for an addition,
	 * or when the object id is zero or below. An entity with a positive id that is not an addition
	 * keeps its id and returns false, which means update.
	 */
	public boolean preTrans(DtsSession dtsSession,int userId, String tableName, Object entity) throws Exception {

		dtsSession.getSqlContext();
        Class entityType = entity.getClass();
        OrmAddition etdmAddition = (OrmAddition) entity;
        boolean isInsert = false;

        // For an addition, the old row, found by the entity's current object id, gets its sy_noid
        // set to the new id before the entity takes that id. Reversing the order would link the
        // wrong row.
        if ( etdmAddition.isAddition() ) 
		{
			// Create New OID 
			String dataName = MmdUtil.createTableColumnName(tableName,"sy_oid");
			// Generate NewOid
			long newObjectId = OrmSequenceDAO.getInstance().generateNumber( dtsSession, dataName );
            
			// Update NOID on data
		    updateNextObjectId( dtsSession, tableName, etdmAddition.getObjectId(), newObjectId );
			
			// Update OID on Entity
            etdmAddition.setObjectId( newObjectId );
            // The new row is stored with sy_noid -1, the value given to a row with no successor.
            etdmAddition.setNoid( -1 );
            
            etdmAddition.setAddTimestamp( BcTimeUtil.createCalendar() );
			
			// A userId of zero or below leaves the entity's existing add user unchanged.
			if(userId>0)
				etdmAddition.setAddUserId(userId);
			
            isInsert = true;
        } else if ( etdmAddition.getObjectId() <= 0 ) {
            String dataName = MmdUtil.createTableColumnName(tableName,"sy_oid");
            long newObjectId = OrmSequenceDAO.getInstance().generateNumber( dtsSession, dataName );
            
            etdmAddition.setObjectId( newObjectId );
            etdmAddition.setNoid( -1 );
            
            isInsert = true;
        }
		
		// Update add timestamp
		etdmAddition.setAddTimestamp( BcTimeUtil.createCalendar() );
        
		// Set the data ID if the entity has one and it is not assigned yet
        if ( OrmDataId.class.isAssignableFrom(entityType) ) {
            OrmDataId etdmDataId = (OrmDataId) entity;
            
            // A data id is allocated only when it is zero or below, from the sequence named by
            // createTableColumnName(tableName, "id"). A positive id is never renumbered.
            if ( etdmDataId.getDataId() <= 0 ) {
                // Generate ID
                int newDataId = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, MmdUtil.createTableColumnName(tableName,"id") );
				
                etdmDataId.setDataId( newDataId );
            }
        }

        return isInsert;
    }
    
    /**
     * Writes the entity and returns the affected row count. With doInsertCheck, preTrans chooses
     * insert or update and assigns ids; without it, the row is always inserted with whatever ids
     * the entity already holds.
     */
    @Override
    public int putEntity(DtsSession dtsSession,OrmPersistenceProxy persistenceProxy,String tableName,List<String> columnList,List<Object> valueList, Object entity,boolean doInsertCheck) throws Exception {
    	SqlContext sqlContext = dtsSession.getSqlContext();
        Class entityType = entity.getClass();
        OrmAddition etdmAddition = (OrmAddition) entity;
        boolean doInsert=false;
        
        // Update AddTimestamp, NOID and OID
		if(doInsertCheck)
		{
			// The entity's own add user id is passed as userId, so preTrans rewrites the same user
			// value rather than a caller-supplied one.
			doInsert=preTrans(dtsSession,etdmAddition.getAddUserId(),tableName,entity);
		}
		else
			doInsert=true;
		
        // Make SQL Statement
        SqlUpdateQuery updateQuery = new SqlUpdateQuery();
        updateQuery.tableName = tableName;
        
        // The common columns come first, then the caller's columns. columnList and valueList are
        // paired by index and must be the same size, or valueList.get fails.
        persistenceProxy.createCommonSetPhrase( updateQuery, entity );
        for ( int i=0; i<columnList.size(); i++ ) {
            Object value = valueList.get(i);
            SqlSetClause setClause = new SqlSetClause( columnList.get(i), value );
            updateQuery.addSetClause( setClause );
        }
        
        // Execute SQL Query
        int updateCount = 0;
        if ( doInsert ) {
            StringBuilder query = sqlContext.buildInsertQuery( updateQuery );
            SqlStatement stmt = dtsSession.getConnection().createStatement();
            try {
                updateCount = stmt.executeUpdate( query );
            } catch (Exception ex) {
                // The failing query is logged and the original exception is rethrown; the
                // statement is closed either way.
                BcLogUtil.error( "error:query=" + query );
                throw ex;
            } finally {
                stmt.close();
            }
        } else {
            // The update targets the row whose sy_oid equals the entity's object id.
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula( "sy_oid="+ etdmAddition.getObjectId() );
            updateQuery.getWhereElementList().add( whereElement );
            
            StringBuilder query = sqlContext.buildUpdateQuery( updateQuery );
            SqlStatement stmt = dtsSession.getConnection().createStatement();
            try {
                updateCount = stmt.executeUpdate( query );
                // If no row matches, the same set clauses are reused for an insert. For example,
                // object id 42 with no stored row gives an UPDATE count of 0, followed by an
                // INSERT.
                if ( updateCount <= 0 ) {
					query = sqlContext.buildInsertQuery( updateQuery );
					updateCount = stmt.executeUpdate( query );
                }
            } catch (Exception ex) {
                BcLogUtil.debug( "error:query=" + query );
                throw ex;
            } finally {
                stmt.close();
            }
        }
        // This is the count from the last statement run: the insert, the update, or the fallback
        // insert.
        return updateCount;
    }
	
	/**
	 * Builds the SQL text from the two numbers directly. For example, oid 42 and noid 57 give
	 * "UPDATE t SET sy_noid=57 WHERE sy_oid=42". The affected row count is returned.
	 */
	public static int updateNextObjectId(DtsSession dtsSession, String tableName, long oid, long noid ) throws Exception{
        // Make SQL Statement
        StringBuilder query = new StringBuilder();
        query.append("UPDATE ").append(tableName);
        query.append(" SET ").append("sy_noid").append("=").append(noid);
        query.append(" WHERE ").append("sy_oid").append("=").append(oid);
		
        // Execute SQL Statement
        return SqlUtil.executeUpdate( dtsSession.getConnection(), query.toString() );
    }
    
    /**
     * Copies the row with sy_oid equal to oid into a new row that has a new oid, sy_noid -9, the
     * current time and userid, then points the old row's sy_noid at the copy. Returns 1 if the row
     * was found and 0 otherwise; with no row, nothing is inserted or updated.
     */
    public static int logicalDeleted( BcLogger logger, DtsSession dtsSession, String tableName, long oid,int userid ) throws Exception {
    	SqlContext sqlContext = dtsSession.getSqlContext();
    	SqlConnection dbCon  = dtsSession.getConnection();
    	
    	int resValue = 0;
        // The select and the insert are built from one model, so result column i and insert
        // parameter i are the same column, and the loop uses a single index for both.
        MmdModel mmdModel = sqlContext.createModelMetaData( dbCon, tableName );
        StringBuilder selectQuery = new StringBuilder();
        selectQuery.append( sqlContext.createSelectQuery(mmdModel) );
		
        // Add Edit Condition (WHERE clause)
        selectQuery.append( " WHERE " + "sy_oid" + "=" + oid );

        StringBuilder insertQuery = sqlContext.createInsertQueryForPrepareStatement( mmdModel );
        int dataCount = 0;
        SqlStatement stmt = dtsSession.getConnection().createStatement();

        try {
            // Execute SQL Query
            ResultSet rs = stmt.executeQuery( selectQuery );
            ResultSetMetaData rsmd = rs.getMetaData();
            PreparedStatement ppst = dbCon.prepareStatement( insertQuery );
            try {
                // Insert logical deleted entity
                if ( rs.next() ) {
                	dataCount++;
					
					// Create New OID 
					String sequenceName = MmdUtil.createTableColumnName( tableName,"sy_oid" );
					// A sequence number is used only when the row exists.
					long newOid = OrmSequenceDAO.getInstance().generateNumber( dtsSession, sequenceName );
					
                    for ( int i = 0; i < rsmd.getColumnCount(); i++ ) {
                        int colmunIndex = i + 1;
                        String columnName = rsmd.getColumnName(colmunIndex);

                        if ( BcStringUtil.equalsIgnoreCase( columnName, "sy_oid" ) ) {
                            int sqlType = rsmd.getColumnType(colmunIndex);

                            // The new oid is narrowed to the column's type. A sy_oid column that
                            // is not BIGINT, INTEGER or SMALLINT throws before anything is
                            // inserted.
                            if ( sqlType == Types.BIGINT ) {
                                ppst.setObject( colmunIndex, newOid );
                            } else if ( sqlType == Types.INTEGER ) {
                                ppst.setObject( colmunIndex, (int) newOid );
                            } else if ( sqlType == Types.SMALLINT ) {
                                ppst.setObject( colmunIndex, (short) newOid );
                            } else {
                                String msg = "Not supported JDBC Type. " + sqlType;
                                throw new SQLException(msg);
                            }
							
                        } else if ( BcStringUtil.equalsIgnoreCase( columnName, "sy_noid" ) ) {
                            // The value -9 in sy_noid is what marks the copy as the logically
                            // deleted row.
                            ppst.setObject( colmunIndex, -9 );

                        } else if ( BcStringUtil.equalsIgnoreCase( columnName, "sy_timestamp" ) ) {
                            ppst.setObject( colmunIndex, new Timestamp( System.currentTimeMillis() ) );

                        } else if ( BcStringUtil.equalsIgnoreCase( columnName, "sy_user_id" ) ) {
							// The two-argument overload passes -1 here.
							ppst.setObject( colmunIndex, userid );

                        } else {
                            // Copy column data
                            sqlContext.copyRow( rs, colmunIndex, sqlContext, ppst, colmunIndex, logger );
                        }
                    }
                    // The insert runs before the old row is linked, so sy_noid only ever points to
                    // a row that has been written.
                    ppst.executeUpdate();
					
					// Update NOID
					updateNextObjectId( dtsSession, tableName, oid, newOid );
                }

            } catch (Exception ex) {
                // Both the select and insert text are logged before rethrowing, and the prepared
                // statement is closed in every case.
                logger.error( "updateQuery=" + selectQuery );
                logger.error( "insertQuery=" + insertQuery );
                throw ex;
            } finally {
                ppst.close();
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }

        return dataCount;
    }
	
    /**
     * Uses -1 as the user id stored on the copy.
     */
    public static int logicalDeleted( BcLogger logger, DtsSession dtsSession, String tableName, long oid ) throws Exception{
        return OrmPersistenceAddition.logicalDeleted( logger, dtsSession, tableName, oid, -1 );
    }
}
