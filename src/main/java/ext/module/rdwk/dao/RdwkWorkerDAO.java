/*
 * Maps worker records between RdwkWorker objects and the rdwk_worker table, and also maintains the
 * related rdwk_worker_summary rows. Reads go through the table's "__v1" view. putWorker first
 * refreshes the item names, then builds a column list and a value list in matching order and
 * passes both to the persistence proxy. Reads build a column phrase with getSelectColumns01, and
 * the row-mapping getWorker reads the columns back in that same order by advancing one shared
 * BcInteger index. Delete, merge and summary operations run SQL on the session's connection, and
 * each closes its statement in a finally block.
 */
package ext.module.rdwk.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.rdwk.common.RdwkConstants;
import ext.module.rdwk.common.RdwkWords;
import ext.module.rdwk.model.RdwkWorker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RdwkWorkerDAO extends OrmAbstractDAO{

	/**
	 * Holds the single instance; the JVM initialises this class on first use, so the DAO is
	 * created on the first getInstance call.
	 */
	private static final class SingletonHolder{
	    private static final RdwkWorkerDAO instance = new RdwkWorkerDAO();
	}

	private RdwkWorkerDAO(){
		super();
	    setTableName( "rdwk_worker" );
	    // Reads use the view (e.g. "rdwk_worker__v1") while putWorker and the raw SQL write to the
	    // plain table.
	    setViewName( getTableName() + "__v1" );
	}

	public static RdwkWorkerDAO getInstance(){
		return RdwkWorkerDAO.SingletonHolder.instance;
	}

	/**
	 * Built once and cached in the inherited field. Its order must match toValueList position by
	 * position: 8 fixed columns, then 10 item columns, then 3 trailing columns, 21 in all.
	 */
	protected synchronized List<String> getUpdateColumnList() throws Exception{
		if ( updateColumnList != null ){
			return updateColumnList;
		}
		updateColumnList = new ArrayList<String>();

		updateColumnList.add( "person_id" );
		updateColumnList.add( "enterprise_id" );
		updateColumnList.add( "start_date" );
		updateColumnList.add( "end_date" );
		updateColumnList.add( "registration_class_id" );
		updateColumnList.add( "registration_class_name" );
		updateColumnList.add( "pre_worker_id" );
		updateColumnList.add( "x_ray_class_id" );
		// Five item slots, each adding its id column then its name column, so slot 2 gives entries
		// 12 and 13 of the list.
		for ( int i = 0 ; i < 5 ; i++ ){
			updateColumnList.add( RdwkConstants.toItemIdColumnName( i ) );
			updateColumnList.add( RdwkConstants.toItemNameColumnName( i ) );
		}
		updateColumnList.add( "import_id" );
		updateColumnList.add( "import_data_no" );
		updateColumnList.add( "note_" );

		return updateColumnList;
	}

	/**
	 * Produces values in exactly the order of getUpdateColumnList. An object that is not an
	 * RdwkWorker yields an empty list, and a null object fails at getClass.
	 */
	public List<Object> toValueList( Object dataObject ) throws Exception{
		@SuppressWarnings("rawtypes")
		Class javaClassType = dataObject.getClass();
		List<Object> valueList = new ArrayList<Object>();

		if ( RdwkWorker.class.isAssignableFrom( javaClassType ) ){
			RdwkWorker worker = (RdwkWorker) dataObject;
			valueList.add( worker.personId );
			valueList.add( worker.enterpriseId );
			valueList.add( worker.startDate );
			valueList.add( worker.endDate );
			valueList.add( worker.registrationClassId );
			// The stored registration class name is looked up from the id, not read from the
			// worker, so the name always follows the id being saved.
			valueList.add( RdwkWords.getInstance().getWorkerRegistrationClassName( worker.registrationClassId ) );
			valueList.add( worker.preWorkerId );
			valueList.add( Integer.valueOf( worker.xRayClassId ) );
			for ( int i = 0 ; i < 5 ; i++ ){
				// itemIds and itemNames must each hold at least five entries, otherwise this index
				// throws.
				valueList.add( worker.itemIds[ i ] );
				valueList.add( worker.itemNames[ i ] );
			}
			valueList.add( worker.importId );
			valueList.add( worker.importDataNo );
			valueList.add( worker.note );
		}
		return valueList;
	}

	/**
	 * Prefixes each column with " ," after the common select phrase; a table such as "w" gives "
	 * ,w.person_id". Unlike the update list it leaves out registration_class_name, and the
	 * row-mapping getWorker relies on exactly this order.
	 */
	public String getSelectColumns01( String table ) throws Exception{
		String tab = null;
		if ( BcStringUtil.isEmpty( table ) ){
			tab = " ,";
		}else{
			tab = " ," + table + ".";
		}
		String columns = getPersistenceProxy().createCommonSelectPhrase( RdwkWorker.class , table ) +
							tab + "person_id" +
							tab + "enterprise_id" +
							tab + "start_date" +
							tab + "end_date" +
							tab + "registration_class_id" +
							tab + "pre_worker_id" +
							tab + "x_ray_class_id";
		for ( int i = 0 ; i < 5 ; i++ ){
			columns += tab + RdwkConstants.toItemIdColumnName( i );
			columns += tab + RdwkConstants.toItemNameColumnName( i );
		}
		columns += tab + "import_id" +
					tab + "import_data_no" +
					tab + "note_";
		return columns;
	}

	/**
	 * Overwrites worker.itemNames in place with names looked up for each slot's id, so the saved
	 * names match the ids even if the caller set other names.
	 */
	public void putWorker( DtsSession dtsSession , RdwkWorker worker ) throws Exception{
		for ( int i = 0 ; i < 5 ; i++ ){
			worker.itemNames[ i ] =
					RdwkItemDAO.getInstance().getItemNames(
											dtsSession ,
											RdwkConstants.toItemTableName( i ) , worker.itemIds[ i ] );
		}
		List<String> columnList = getUpdateColumnList();
		List<Object> valueList = toValueList( worker );
		getPersistenceProxy().putEntity(
									dtsSession , "rdwk_worker" , columnList , valueList , worker);
	}

	/**
	 * Returns the number of rdwk_worker rows deleted, which is 0 for an unknown id. The two
	 * updates still run in that case: workers whose pre_worker_id points to this id are reset to
	 * -1 with registration class 1, and applications tied to it are detached, with status 0 and
	 * judgement fields cleared.
	 */
	public int deleteWorker( DtsSession dtsSession , int workerId ) throws Exception{
		dtsSession.getSqlContext();

		int dataCount = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			String query = "DELETE FROM rdwk_worker WHERE id = " + workerId;
			dataCount = stmt.executeUpdate( query );

			query = "UPDATE rdwk_worker SET pre_worker_id = -1," + "registration_class_id = 1" + " WHERE pre_worker_id = " + workerId;
			stmt.executeUpdate( query );

			query = "UPDATE rdwk_worker_application SET worker_id = -1,judgement_date = 0,judgement_time = 0,judgement_reason = NULL,judgement_person_id = -1,status_id = 0 WHERE worker_id = " + workerId;
			stmt.executeUpdate( query );
		}catch( Exception ex ){
			throw ex;
		}finally{
			stmt.close();
		}
		return dataCount;
	}

	/**
	 * Ensures a summary row exists for the person and enterprise, then lowers first_entry_time to
	 * the earlier of the stored value and entryDate.
	 */
	public void workerSummaryTrans(
						DtsSession dtsSession , int personId ,int enterpriseId , Calendar entryDate ) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			String query = "INSERT INTO " + "rdwk_worker_summary (" +
								"person_id, " +
								"enterprise_id) " +
						"VALUES (" +
								personId + "," +
								enterpriseId + ")";
			stmt.executeUpdate( query );
		}catch( Exception e ){
		}finally{
			stmt.close();
		}

		/// entryDate が未設定の場合はupdateしない
		if ( entryDate == null ){
			return;
		}
		stmt = dtsSession.getConnection().createStatement();
		try{
			Calendar fisrtEntryDate;
			String query = "SELECT " +
								"first_entry_time " +
							"FROM " +
								"rdwk_worker_summary " +
							"WHERE " +
								"person_id=" + personId + " AND " +
								"enterprise_id=" + enterpriseId;
			SqlResultSet rs=stmt.executeQuery( query );
			fisrtEntryDate = null;
			if ( rs.next() ){
				fisrtEntryDate = rs.getCalendar( 1 );
			}
			rs.close();
			// Before this point, a missing summary row leaves the stored date null. The combined
			// value from BcTimeUtil.min is written back only when it is non-null.
			Calendar minCal = BcTimeUtil.min( fisrtEntryDate , entryDate );
			if ( minCal != null ){
				query = "UPDATE " +
						"rdwk_worker_summary " +
					"SET " +
						"first_entry_time=" + sqlContext.toSet( minCal ) + " " +
					"WHERE " +
						"person_id=" + personId + " AND " +
						"enterprise_id=" + enterpriseId;
				stmt.executeUpdate( query );
			}
		}catch( Exception ex ){
			throw ex;
		}finally{
			stmt.close();
		}
	}

	/**
	 * The same columnIndex is passed to every read, so it works as a running cursor.
	 * transResultset consumes the common columns first, then the worker fields follow in
	 * getSelectColumns01 order; reordering either side shifts every later field.
	 */
	public void getWorker( DtsSession dtsSession , SqlResultSet rs , BcInteger columnIndex , RdwkWorker worker ) throws Exception{
		dtsSession.getSqlContext();

		getPersistenceProxy().transResultset( dtsSession , rs , columnIndex , worker);
		worker.personId = rs.getInt( columnIndex );
		worker.enterpriseId = rs.getInt( columnIndex );
		worker.startDate = rs.getInt( columnIndex );
		worker.endDate = rs.getInt( columnIndex );
		worker.registrationClassId = rs.getShort( columnIndex );
		worker.preWorkerId = rs.getInt( columnIndex );
		worker.xRayClassId = rs.getShort( columnIndex );
		for ( int i = 0 ; i < 5 ; i++ ){
			worker.itemIds[ i ] = rs.getString( columnIndex );
			worker.itemNames[ i ] = rs.getString( columnIndex );
		}
		worker.importId = rs.getInt( columnIndex );
		worker.importDataNo = rs.getInt( columnIndex );
		worker.note = rs.getString( columnIndex );
	}

	/**
	 * Maps only the first row of the query and returns null when there are no rows.
	 */
	public RdwkWorker getWorker( DtsSession dtsSession , CharSequence query ) throws Exception{
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		RdwkWorker worker = null;
		try{
			SqlResultSet rs = stmt.executeQuery( query );
			if ( rs.next() ){
				BcInteger columnIndex = new BcInteger();
				worker = new RdwkWorker();
				getWorker( dtsSession , rs , columnIndex , worker );
			}
			rs.close();
		}catch( Exception ex ){
			throw ex;
		}finally{
			stmt.close();
		}
		return worker;
	}

	/**
	 * The query selects columns without table prefixes from the view, keyed by id.
	 */
	public RdwkWorker getWorker( DtsSession dtsSession , int workerId ) throws Exception{
		dtsSession.getSqlContext();
		String query = "SELECT " + getSelectColumns01( null ) + " FROM " + getViewName() + " WHERE " + "id=" + workerId;
		return getWorker( dtsSession , query );
	}

	/**
	 * Person rows are deleted by PsniPersonWrapperDAO, which receives this table's name, and the
	 * summary rows are removed here. The returned count comes only from the delegate.
	 */
	public int deletePerson( DtsSession dtsSession , int personId ) throws Exception{
		int dataCount = PsniPersonWrapperDAO.getInstance().deletePerson( dtsSession , personId , tableName );

		dtsSession.getSqlContext();
		String query = "DELETE FROM " + "rdwk_worker_summary " + "WHERE " + "person_id=" + personId;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			stmt.executeUpdate( query );
		}catch( Exception ex ){
			throw ex;
		}finally{
			stmt.close();
		}
		return dataCount;
	}

	/**
	 * After the delegate merges person rows, summary rows move from fromPersonId to toPersonId,
	 * and the old id is kept in person_id_bak. The count comes from the delegate.
	 */
	public int margePerson( DtsSession dtsSession , int toPersonId , int fromPersonId ) throws Exception{
		int dataCount = PsniPersonWrapperDAO.getInstance().margePerson(
																	dtsSession ,
																	toPersonId ,
																	fromPersonId ,
																	tableName );
		dtsSession.getSqlContext();
		String query = "UPDATE " + "rdwk_worker_summary " + "SET " +
							"person_id=" + toPersonId + "," +
							"person_id_bak=" + fromPersonId + " " +
						"WHERE " +
							"person_id=" + fromPersonId;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			stmt.executeUpdate( query );
		}catch( Exception ex ){
			throw ex;
		}finally{
			stmt.close();
		}
		return dataCount;
	}

	/**
	 * Uses countMax 1, so the result is the match with the latest start_date and end_date, or null
	 * when nothing matches.
	 */
	public RdwkWorker getWorker( DtsSession dtsSession , int personId , int enterpriseId , int date1 , int date2 , String itemIds[] ) throws Exception{
		List<RdwkWorker> workerList = getWorkerList( dtsSession ,  personId , enterpriseId , 1 , date1 , date2 , itemIds );
		if ( workerList.size() > 0 ){
			return workerList.get( 0 );
		}else{
			return null;
		}
	}

	/**
	 * enterpriseId <= 0 drops the enterprise filter, and date1 and date2 both <= 0 drop the period
	 * filter. A countMax <= 0 means no limit. With countMax 2, the third row raises workerCount to
	 * 3 and the loop stops before mapping it.
	 */
	public List<RdwkWorker> getWorkerList(
								DtsSession dtsSession , int personId, int enterpriseId , int countMax , int date1 , int date2 , String itemIds[] ) throws Exception{
		List<RdwkWorker> workerList = new ArrayList<RdwkWorker>();
		SqlContext sqlContext = dtsSession.getSqlContext();
		StringBuilder query = new StringBuilder();
		query.append( "SELECT " + getSelectColumns01( null ) );
		// Aliasing the view as the table name lets conditions qualified with the table name refer
		// to the view's columns.
		query.append( " FROM " + getViewName() + " AS " + getInstance().getTableName() );
		query.append( " WHERE person_id = " + personId );
		if ( enterpriseId > 0 ){
			query.append( " AND enterprise_id = " + enterpriseId );
		}
		if ( date1 > 0 || date2 > 0 ){
			query.append( " AND " + sqlContext.toCondition_period_yyyyMMdd( "start_date" , "end_date" , date1 , date2 , 1 ) );
		}
		// A null table gives unqualified item column names, matching the unqualified select list.
		StringBuilder itemIdsCondition = toItemIdsCondition( sqlContext , null , itemIds );
		if ( !BcStringUtil.isEmpty( itemIdsCondition ) ){
			query.append( " AND " + itemIdsCondition );
		}
		query.append( " ORDER BY start_date DESC, end_date DESC" );

		int workerCount = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			SqlResultSet rs = stmt.executeQuery( query );
			while ( rs.next() ){
				workerCount++;
				if ( countMax > 0 ){
					if ( workerCount > countMax ){
						break;
					}
				}
				RdwkWorker worker = new RdwkWorker();
				BcInteger columnIndex = new BcInteger();
				getWorker( dtsSession , rs , columnIndex , worker );
				workerList.add( worker );
			}
			rs.close();
		}catch( Exception ex ){
			throw ex;
		}finally{
			stmt.close();
		}
		return workerList;
	}

	/**
	 * Position i of itemIds filters item slot i's id column, and non-empty conditions are joined
	 * with AND. Null itemIds returns null; when no slot yields a condition, an empty builder is
	 * returned.
	 */
	public StringBuilder toItemIdsCondition( SqlContext sqlContext , String table , String itemIds[] ) throws Exception{
		if ( itemIds == null ){
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for ( int i = 0 ; i < itemIds.length ; i++ ){
			String itemId = itemIds[ i ];
			String tmp = EtcEnumStrUtil.createWhereCondition(
											sqlContext , table , RdwkConstants.toItemIdColumnName( i ) , itemId );
			if ( !BcStringUtil.isEmpty( tmp ) ){
				if ( !BcStringUtil.isEmpty( sb ) ){
					sb.append( " AND " );
				}
				sb.append( tmp );
			}
		}
		return sb;
	}

	/**
	 * Qualifies the columns with this DAO's table name, which is the alias getWorkerList gives the
	 * view.
	 */
	public StringBuilder toItemIdsCondition( SqlContext sqlContext , String itemIds[] ) throws Exception{
		return toItemIdsCondition( sqlContext , tableName , itemIds );
	}
}
