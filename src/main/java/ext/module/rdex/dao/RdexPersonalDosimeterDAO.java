/*
 * Stores and reads the person-to-dosimeter links in rdex_personal_dosimeter, where each row is
 * keyed by person, enterprise and dosimeter class and holds a dosimeter code. Saving tries an
 * UPDATE of the code first and falls back to an INSERT. After saves, deletes and merges,
 * dosimeterNumberMaintanance rebuilds the person's summary texts from all of that person's rows
 * and saves the summary through the person DAOs. Every query is a concatenated string, with values
 * rendered by the session's SqlContext. Every statement comes from the session connection and is
 * closed in a finally block. One shared instance is reached through getInstance.
 */
package ext.module.rdex.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.rdex.model.RdexPersonalDosimeter;

import java.util.ArrayList;
import java.util.List;

public class RdexPersonalDosimeterDAO extends OrmAbstractDAO<RdexPersonalDosimeter>
{
	/**
	 * Holder idiom: the JVM creates the single instance when getInstance first touches this class.
	 */
	private static final class SingletonHolder
	{
		private static final RdexPersonalDosimeterDAO instance = new RdexPersonalDosimeterDAO();
	}

	private RdexPersonalDosimeterDAO()
	{
		super( new RdexPersonalDosimeter[]{} );
		setTableName( "rdex_personal_dosimeter" );
	}

	public static RdexPersonalDosimeterDAO getInstance()
	{
		return( SingletonHolder.instance );
	}

	// ******************************************************************************** 
	//
	//                    SQL カラム一覧の取得（共通）
	//
	// ******************************************************************************** 

	protected String getSelectColumns01( String asTable ) throws Exception
	{
		// A null or empty alias gives unqualified names. For alias "d" the result is "
		// d.person_id,d.enterprise_id,d.class_id,d.code".
		String tablePrefix = null; 
		if ( BcStringUtil.isEmpty( asTable ) ) tablePrefix = ""; 
		else                       tablePrefix = asTable + "."; 

		// This column order must stay in step with the read order in getPersonalDosimeter.
		String selectColumns = 
				" " + tablePrefix + "person_id" 
			+     "," + tablePrefix + "enterprise_id" 
			+     "," + tablePrefix + "class_id" 
			+     "," + tablePrefix + "code";
		return( selectColumns );
	}

	// ******************************************************************************** 
	//
	//                    登録
	//
	// ******************************************************************************** 

	public int putPersonalDosimeter( DtsSession dtsSession, RdexPersonalDosimeter personalDosimeter, boolean doMaint ) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext(); 

		// The UPDATE matches on all three key columns and changes only code. When no row has that
		// key, recCnt stays 0 and the INSERT below runs.
		String query = 
				"UPDATE " 
			+ 		tableName 
			+ 	" SET " 
			+ 		"code="            + sqlContext.toSet( personalDosimeter.code ) 
			+ 	" WHERE " 
			+ 		"person_id="       + sqlContext.toSet( personalDosimeter.personId )     
			+ 	" AND " 
			+ 		"enterprise_id="   + sqlContext.toSet( personalDosimeter.enterpriseId ) 
			+ 	" AND " 
			+ 		"class_id="        + sqlContext.toSet( personalDosimeter.classId );

		int recCnt = 0; 
		SqlStatement stmt = dtsSession.getConnection().createStatement(); 
		try
		{
			recCnt = stmt.executeUpdate( query ); 
		}
		catch ( Exception ex )
		{
			throw( ex );
		}
		finally
		{
			stmt.close(); 
		}
		// When the UPDATE changed a row, the method returns here after running the summary
		// maintenance when doMaint is true.
		if ( recCnt > 0 )
		{
			if ( doMaint ) dosimeterNumberMaintanance( dtsSession, personalDosimeter.personId ); 
			return( recCnt ); 
		}

		query =
				" INSERT INTO " 
			+ 		tableName 
			+ 	" (" 
			+ 		" person_id" 
			+ 		",enterprise_id" 
			+ 		",class_id" 
			+ 		",code" 
			+ 	") VALUES (" 
			+ 		sqlContext.toSet( personalDosimeter.personId ) 
			+ 		"," 
			+ 		sqlContext.toSet( personalDosimeter.enterpriseId ) 
			+ 		"," 
			+ 		sqlContext.toSet( personalDosimeter.classId ) 
			+ 		"," 
			+ 		sqlContext.toSet( personalDosimeter.code ) 
			+ 	")";

		stmt = dtsSession.getConnection().createStatement(); 
		try
		{
			recCnt = stmt.executeUpdate( query ); 
		}
		catch ( Exception ex )
		{
			throw( ex );
		}
		finally
		{
			stmt.close(); 
		}
		// With doMaint false the summary texts are not refreshed, and the caller must run
		// dosimeterNumberMaintanance for them to include this row.
		if ( doMaint ) dosimeterNumberMaintanance( dtsSession, personalDosimeter.personId ); 
		return( recCnt ); 
	}

	/**
	 * Same as the three-argument form with maintenance turned on.
	 */
	public int putPersonalDosimeter( DtsSession dtsSession, RdexPersonalDosimeter personalDosimeter ) throws Exception
	{
		return( putPersonalDosimeter( dtsSession, personalDosimeter, true ) ); 
	}

	// ******************************************************************************** 
	//
	//                    削除
	//
	// ******************************************************************************** 

	public int deletePersonalDosimeter( DtsSession dtsSession, int personId, int enterpriseId, int personalDosimeterClassId, String personalDosimeterCode ) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext(); 

		// The delete matches the full key plus the code. The ids are concatenated as plain ints,
		// and only the code goes through toSet.
		String query = 
				"DELETE FROM "
			+ 		tableName 
			+ 	" WHERE " 
			+ 		"person_id="     + personId 
			+ 	" AND " 
			+ 		"enterprise_id=" + enterpriseId 
			+ 	" AND " 
			+ 		"class_id="      + personalDosimeterClassId 
			+ 	" AND " 
			+ 		"code="          + sqlContext.toSet( personalDosimeterCode );

		int recCnt = 0; 
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try
		{
			recCnt = stmt.executeUpdate( query ); 
		}
		catch ( Exception ex )
		{
			throw( ex );
		}
		finally
		{
			stmt.close(); 
		}
		// The summary is rebuilt even when no row matched, so an unmatched delete still rewrites
		// the person's texts from the current rows.
		dosimeterNumberMaintanance( dtsSession, personId ); 
		return( recCnt ); 
	}

	// ******************************************************************************** 
	//
	//                    指定した線量計番号は存在しているかどうか判定
	//
	// ******************************************************************************** 

	public boolean existPersonalDosimeter( DtsSession dtsSession, RdexPersonalDosimeter personalDosimeter ) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext(); 

		// toCondition_string supplies both the operator and the rendered value that follow the
		// column name "code". One returned row is enough for true.
		String query = 
				"SELECT person_id FROM " 
			+ 		tableName 
			+ 	" WHERE " 
			+ 		"person_id="     + personalDosimeter.personId 
			+ 	" AND " 
			+ 		"enterprise_id=" + personalDosimeter.enterpriseId 
			+ 	" AND " 
			+ 		"class_id="      + personalDosimeter.classId 
			+ 	" AND " 
			+ 		"code"           + sqlContext.toCondition_string( "=", personalDosimeter.code );

		boolean resValue = false; 
		SqlStatement stmt = dtsSession.getConnection().createStatement(); 
		try
		{
			SqlResultSet rs = stmt.executeQuery( query ); 
			if ( rs.next() )
			{
				resValue = true; 
			}
			rs.close(); 
		}
		catch ( Exception ex )
		{
			throw( ex );
		}
		finally
		{
			stmt.close(); 
		}
		return( resValue ); 
	}

	// ******************************************************************************** 
	//
	//                    読取り
	//
	// ******************************************************************************** 

	protected void getPersonalDosimeter( DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, RdexPersonalDosimeter personalDosimeter ) throws Exception
	{
		@SuppressWarnings("unused")
		SqlContext sqlContext = dtsSession.getSqlContext(); 

		// The four reads share columnIndex, and callers set its value to 0 before each row. The
		// read order must match getSelectColumns01.
		personalDosimeter.personId      = rs.getInt   ( columnIndex ); 
		personalDosimeter.enterpriseId  = rs.getInt   ( columnIndex ); 
		personalDosimeter.classId       = rs.getInt   ( columnIndex ); 
		personalDosimeter.code          = rs.getString( columnIndex ); 
	}

	// ******************************************************************************** 
	//
	//                    線量計一覧の取得
	//
	// ******************************************************************************** 

	public List<RdexPersonalDosimeter> getPersonalDosimeterList( DtsSession dtsSession, int personId, int enterpriseId, int personalDosimeterClassId ) throws Exception
	{
		@SuppressWarnings( "unused" )
		SqlContext sqlContext = dtsSession.getSqlContext(); 

		// person_id is always a filter. The enterprise and class filters are added only for
		// positive values, so 0 or -1 means any. For example, (5, 0, 11) gives "... WHERE
		// person_id=5 AND class_id=11". There is no ORDER BY, so the database decides the list
		// order.
		String query =
			"SELECT " + getSelectColumns01( null ) + " FROM " + tableName 
			+ 	" WHERE " 
			+ 		"person_id="    + personId;

		if ( enterpriseId        > 0 ) query += " AND " + "enterprise_id=" + enterpriseId; 
		if ( personalDosimeterClassId > 0 ) query += " AND " + "class_id="      + personalDosimeterClassId; 

		List<RdexPersonalDosimeter> entityList = new ArrayList<RdexPersonalDosimeter>();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try
		{
			SqlResultSet rs = stmt.executeQuery( query ); 
			BcInteger columnIndex = new BcInteger(); 
			while ( rs.next() )
			{
				// Resets the shared index so each row is read from its first column.
				columnIndex.value = 0; 

				RdexPersonalDosimeter personalDosimeter = new RdexPersonalDosimeter(); 
				getPersonalDosimeter( dtsSession, rs, columnIndex, personalDosimeter ); 
				entityList.add( personalDosimeter ); 
			}
			rs.close(); 
		}
		catch ( Exception ex )
		{
			throw( ex );
		}
		finally
		{
			stmt.close(); 
		}
		return( entityList ); 
	}

	// ******************************************************************************** 
	//
	//                    人物ID取得
	//
	// ******************************************************************************** 

	public int getPersonIdByDosimeterCode( DtsSession dtsSession, int enterpriseId, String dosimeterCode, int personalDosimeterClassId ) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext(); 

		// If several rows match, the query does not fix which person_id comes first, and only that
		// first one is returned.
		String query = 
				"SELECT person_id" 
			+ 	" FROM " 
			+ 		"rdex_personal_dosimeter" 
			+ 	" WHERE " 
			+ 		"enterprise_id=" + enterpriseId 
			+ 	" AND " 
			+ 		"class_id=" + personalDosimeterClassId 
			+ 	" AND " 
			+ 		"code" + sqlContext.toCondition_string( "=", dosimeterCode ); 

		// -1 is returned when no row matches.
		int personId = -1; 
		SqlStatement stmt = dtsSession.getConnection().createStatement(); 
		try
		{
			SqlResultSet rs = stmt.executeQuery( query ); 
			if ( rs.next() )
			{
				personId = rs.getInt( 1 ); 
			}
			rs.close(); 
		}
		catch ( Exception ex )
		{
			throw( ex );
		}
		finally
		{
			stmt.close(); 
		}
		return( personId ); 
	}

	// ******************************************************************************** 
	//
	//                    線量計番号（人物毎）を取得
	//
	// ******************************************************************************** 

	public void setDosimeterNumberList( DtsSession dtsSession, int personId, PsniPersonSummary personGeneral ) throws Exception
	{
		@SuppressWarnings( "unused" )
		SqlContext sqlContext = dtsSession.getSqlContext(); 

		// With the LEFT JOIN, a dosimeter whose enterprise has no row in the view is still listed;
		// its nl_code and ct_code then come back as null.
		String query = 
				"SELECT " 
			+ 		" rdex_personal_dosimeter.enterprise_id" 
			+ 		",rdex_personal_dosimeter.class_id" 
			+ 		",rdex_personal_dosimeter.code" 
			+ 		",entp_enterprise.nl_code" 
			+ 		",entp_enterprise.ct_code" 
			+ 	" FROM " 
			+ 		"rdex_personal_dosimeter" 
			+ 	" LEFT JOIN " 
			+ 		"entp_enterprise__vv AS entp_enterprise ON rdex_personal_dosimeter.enterprise_id=entp_enterprise.id" 
			+ 	" WHERE " 
			+ 		"person_id=" + personId; 

		SqlStatement stmt = dtsSession.getConnection().createStatement(); 
		SqlResultSet rs = stmt.executeQuery( query ); 

		StringBuilder nlCodeBuf = new StringBuilder(); 
		StringBuilder ctCodeBuf = new StringBuilder(); 
		try
		{
			while ( rs.next() )
			{
				// Column 1 (enterprise_id) is read and discarded, and only the enterprise codes
				// from the join are used.
				rs.getInt( 1 ); 
				int dosimeterClassId = rs.getInt( 2 ); 
				String code = rs.getString( 3 );
				String enterpriseNlCode   = rs.getString( 4 ); 
				String enterpriseCtCode   = rs.getString( 5 ); 

				// 11: NL, 21: CT
				if ( dosimeterClassId == 11 )
				{
					// A comma goes only between entries. For rows (11, "A1", nl "N") and (11,
					// "A2", nl "N"), the NL text becomes "N-A1,N-A2". Rows of any class other than
					// 11 or 21 are skipped.
					if ( nlCodeBuf.length() > 0 ) nlCodeBuf.append( "," ); 
					nlCodeBuf.append( enterpriseNlCode + "-" + code ); 
				}
				else if ( dosimeterClassId == 21 )
				{
					if ( ctCodeBuf.length() > 0 ) ctCodeBuf.append( "," ); 
					ctCodeBuf.append( enterpriseCtCode + "-" + code ); 
				}
			}
			rs.close(); 
		}
		catch ( Exception ex )
		{
			throw( ex );
		}
		finally
		{
			stmt.close(); 
		}
		// texts[0]: NL線量計番号, texts[1]: CT線量計番号
		personGeneral.texts[ 0 ] = nlCodeBuf.toString(); 
		// Both texts are always overwritten. A class with no rows gets an empty string, so a
		// person with no dosimeters has both texts cleared.
		personGeneral.texts[ 1 ] = ctCodeBuf.toString(); 
	}

	// ******************************************************************************** 
	//
	//                    線量計コードの管理
	//
	// ******************************************************************************** 

	public void dosimeterNumberMaintanance( DtsSession dtsSession, int personId ) throws Exception
	{
		// The summary is rebuilt and saved only when the loaded summary carries a positive
		// personId; otherwise nothing is written.
		PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper( dtsSession, personId ); 
		if ( personWrapper.personSummary.personId > 0 )
		{
			// The texts must be filled before putEntity, which persists the whole summary object.
			setDosimeterNumberList( dtsSession, personId, personWrapper.personSummary ); 
			PsniPersonSummaryDAO.getInstance().putEntity( dtsSession, personWrapper.personSummary ); 
		}
	} 

	// ******************************************************************************** 
	//
	//                    人物削除
	//
	// ******************************************************************************** 

	public int deletePerson( DtsSession dtsSession, int personId ) throws Exception
	{
		// Deletion of this table's rows for the person is handed to the person wrapper DAO. No
		// summary maintenance follows.
		int dataCount = PsniPersonWrapperDAO.getInstance().deletePerson( dtsSession, personId, tableName ); 
		return( dataCount ); 
	}

	// ******************************************************************************** 
	//
	//                    人物のマージ
	//
	// ******************************************************************************** 

	public int margePerson( DtsSession dtsSession, int toPersonId, int fromPersonId ) throws Exception
	{
		// The rows are merged by the person wrapper DAO first, and then only the target person's
		// summary is rebuilt. The source person's summary is not touched here.
		int dataCount = PsniPersonWrapperDAO.getInstance().margePerson( dtsSession, toPersonId, fromPersonId, tableName ); 
		dosimeterNumberMaintanance( dtsSession, toPersonId );
		return( dataCount ); 
	}

}
