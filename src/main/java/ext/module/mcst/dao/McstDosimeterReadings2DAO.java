/*
 * Maps rows of the mcst_dosimeter_readings table to and from McstDosimeterReadings objects through
 * one shared DAO instance. getUpdateColumnList fixes the column order once. toValueList lists an
 * object's values in that same order for putDosimeterReadings, and getSelectColumns01 turns the
 * list into a SELECT clause so the row reader can take columns by position. The query methods
 * build SQL text with the session's SqlContext, run it on a statement they close themselves, and
 * map at most one row. updatePersonId rewrites person_id for the rows with a given ReadID and
 * returns the number of rows changed.
 */
package ext.module.mcst.dao;

import ext.lib.sql.SqlPreparedStatement;
import java.sql.Timestamp;
import java.util.Calendar;
import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.mcst.model.McstDosimeterReadings;

import java.util.ArrayList;
import java.util.List;

/**
 * <PRE>
 * dao.McstDosimeterReadings2DAO
 * </PRE>
 *
 */
public class McstDosimeterReadings2DAO extends OrmAbstractDAO<McstDosimeterReadings>
{
	/**
	 * Holder class for the single instance; the JVM creates the instance only when getInstance
	 * first touches this class, not when the DAO class itself is loaded.
	 */
	private static final class SingletonHolder
	{
		private static final McstDosimeterReadings2DAO instance = new McstDosimeterReadings2DAO();
	}

	/**
	 * Private, so getInstance is the only way to obtain the DAO; the table name set here is the
	 * one every query and putEntity call uses.
	 */
	private McstDosimeterReadings2DAO()
	{
		super( new McstDosimeterReadings[0] );
		setTableName("mcst_dosimeter_readings");
	}

	/**
	 * Every caller receives the same object, so the cached updateColumnList is shared by all of
	 * them.
	 */
	public static McstDosimeterReadings2DAO getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * Builds the column list on the first call and returns the same cached list on every later
	 * call. Its order is the contract for toValueList, getSelectColumns01 and the positional
	 * reader, so a column added here must be added at the same position in all three.
	 */
	@Override
	protected synchronized List<String> getUpdateColumnList() throws Exception
	{
		if( updateColumnList != null ) return updateColumnList;

		updateColumnList= new ArrayList<String>();

		// Most entries are the model's field names unchanged; the last three are snake_case and
		// map to personId, importId and importDataNo.
		updateColumnList.add( "ReaderID" );
		updateColumnList.add( "ReadID" );
		updateColumnList.add( "ProcessNumber" );
		updateColumnList.add( "ProcessType" );
		updateColumnList.add( "BadgeType" );
		updateColumnList.add( "CaseSerialNumber" );
		updateColumnList.add( "CaseType" );
		updateColumnList.add( "SlideSerialNumber" );
		updateColumnList.add( "SlideType" );
		updateColumnList.add( "Sensitivity" );
		updateColumnList.add( "HolderType" );
		updateColumnList.add( "ReaderNumber" );
		updateColumnList.add( "ReadDateTime" );
		updateColumnList.add( "ReadUserName" );
		updateColumnList.add( "ReaderCalibrationID" );
		updateColumnList.add( "NewCalibrationID" );
		updateColumnList.add( "ExposedDose" );
		updateColumnList.add( "CalibLinearityIncludeFlag" );
		updateColumnList.add( "WeakStrongSeparatorCount" );
		updateColumnList.add( "BeamUsed1" );
		updateColumnList.add( "BeamUsed2" );
		updateColumnList.add( "BeamUsed3" );
		updateColumnList.add( "BeamUsed4" );
		updateColumnList.add( "Element1ReadFlag" );
		updateColumnList.add( "Element1TestCounts" );
		updateColumnList.add( "Element1Counts" );
		updateColumnList.add( "Element1ConvValue" );
		updateColumnList.add( "Element2ReadFlag" );
		updateColumnList.add( "Element2TestCounts" );
		updateColumnList.add( "Element2Counts" );
		updateColumnList.add( "Element2ConvValue" );
		updateColumnList.add( "Element3ReadFlag" );
		updateColumnList.add( "Element3TestCounts" );
		updateColumnList.add( "Element3Counts" );
		updateColumnList.add( "Element3ConvValue" );
		updateColumnList.add( "Element4ReadFlag" );
		updateColumnList.add( "Element4TestCounts" );
		updateColumnList.add( "Element4Counts" );
		updateColumnList.add( "Element4ConvValue" );
		updateColumnList.add( "DeepDose" );
		updateColumnList.add( "LensDose" );
		updateColumnList.add( "ShallowDose" );
		updateColumnList.add( "BetaDose" );
		updateColumnList.add( "RadiationQuality" );
		updateColumnList.add( "DoseCalcErrorCode" );
		updateColumnList.add( "DoseCalcVersion" );
		updateColumnList.add( "DoseEquationUsed" );
		updateColumnList.add( "RadEnvironment" );
		updateColumnList.add( "DoseConvStd" );
		updateColumnList.add( "Energy" );
		updateColumnList.add( "ExportFlag" );
		updateColumnList.add( "ControlDose" );
		updateColumnList.add( "Notes" );
		updateColumnList.add( "person_id" );

		updateColumnList.add( "import_id" );
		updateColumnList.add( "import_data_no" );

		return updateColumnList;
	}

	/**
	 * Produces one value per entry of getUpdateColumnList, index for index, so putEntity can pair
	 * column i with value i. Primitive fields are boxed with valueOf, while String and date fields
	 * are added as they are, including null.
	 */
	public List<Object> toValueList( McstDosimeterReadings dosimeterReadings ) throws Exception
	{
		List<Object> valueList= new ArrayList<Object>();

		// The boxed type follows the model field: int fields become Integer, double fields become
		// Double and short flag fields become Short.
		valueList.add( Integer.valueOf( dosimeterReadings.ReaderID ));
		valueList.add( Integer.valueOf( dosimeterReadings.ReadID ));
		valueList.add( dosimeterReadings.ProcessNumber );
		valueList.add( dosimeterReadings.ProcessType );
		valueList.add( dosimeterReadings.BadgeType );
		valueList.add( dosimeterReadings.CaseSerialNumber );
		valueList.add( dosimeterReadings.CaseType );
		valueList.add( dosimeterReadings.SlideSerialNumber );
		valueList.add( dosimeterReadings.SlideType );
		valueList.add( Double.valueOf( dosimeterReadings.Sensitivity ));
		valueList.add( dosimeterReadings.HolderType );
		valueList.add( dosimeterReadings.ReaderNumber );
		valueList.add( dosimeterReadings.ReadDateTime );
		valueList.add( dosimeterReadings.ReadUserName );
		valueList.add( Integer.valueOf( dosimeterReadings.ReaderCalibrationID ));
		valueList.add( Integer.valueOf( dosimeterReadings.NewCalibrationID ));
		valueList.add( Double.valueOf( dosimeterReadings.ExposedDose ));
		valueList.add( Short.valueOf( dosimeterReadings.CalibLinearityIncludeFlag ));
		valueList.add( Integer.valueOf( dosimeterReadings.WeakStrongSeparatorCount ));
		valueList.add( dosimeterReadings.BeamUsed1 );
		valueList.add( dosimeterReadings.BeamUsed2 );
		valueList.add( dosimeterReadings.BeamUsed3 );
		valueList.add( dosimeterReadings.BeamUsed4 );
		valueList.add( Short.valueOf( dosimeterReadings.Element1ReadFlag ));
		valueList.add( Integer.valueOf( dosimeterReadings.Element1TestCounts ));
		valueList.add( Integer.valueOf( dosimeterReadings.Element1Counts ));
		valueList.add( Double.valueOf( dosimeterReadings.Element1ConvValue ));
		valueList.add( Short.valueOf( dosimeterReadings.Element2ReadFlag ));
		valueList.add( Integer.valueOf( dosimeterReadings.Element2TestCounts ));
		valueList.add( Integer.valueOf( dosimeterReadings.Element2Counts ));
		valueList.add( Double.valueOf( dosimeterReadings.Element2ConvValue ));
		valueList.add( Short.valueOf( dosimeterReadings.Element3ReadFlag ));
		valueList.add( Integer.valueOf( dosimeterReadings.Element3TestCounts ));
		valueList.add( Integer.valueOf( dosimeterReadings.Element3Counts ));
		valueList.add( Double.valueOf( dosimeterReadings.Element3ConvValue ));
		valueList.add( Short.valueOf( dosimeterReadings.Element4ReadFlag ));
		valueList.add( Integer.valueOf( dosimeterReadings.Element4TestCounts ));
		valueList.add( Integer.valueOf( dosimeterReadings.Element4Counts ));
		valueList.add( Double.valueOf( dosimeterReadings.Element4ConvValue ));
		valueList.add( Double.valueOf( dosimeterReadings.DeepDose ));
		valueList.add( Double.valueOf( dosimeterReadings.LensDose ));
		valueList.add( Double.valueOf( dosimeterReadings.ShallowDose ));
		valueList.add( Double.valueOf( dosimeterReadings.BetaDose ));
		valueList.add( dosimeterReadings.RadiationQuality );
		valueList.add( dosimeterReadings.DoseCalcErrorCode );
		valueList.add( dosimeterReadings.DoseCalcVersion );
		valueList.add( dosimeterReadings.DoseEquationUsed );
		valueList.add( dosimeterReadings.RadEnvironment );
		valueList.add( dosimeterReadings.DoseConvStd );
		valueList.add( Integer.valueOf( dosimeterReadings.Energy ));
		valueList.add( Short.valueOf( dosimeterReadings.ExportFlag ));
		valueList.add( Double.valueOf( dosimeterReadings.ControlDose ));
		valueList.add( dosimeterReadings.Notes );
		valueList.add( Integer.valueOf( dosimeterReadings.personId ));

		// Kept in the same position as import_id and import_data_no at the end of the column list.
		valueList.add( Integer.valueOf( dosimeterReadings.importId ));
		valueList.add( Integer.valueOf( dosimeterReadings.importDataNo ));

		return valueList;
	}

	/**
	 * Joins the cached column list with commas and optionally qualifies each name. For example,
	 * asTable "r" gives "r.ReaderID,r.ReadID,..." and a null or empty asTable gives
	 * "ReaderID,ReadID,...". There is no leading or trailing comma.
	 */
	public String getSelectColumns01( String asTable ) throws Exception
	{
		String asTable2= null;
		if( BcStringUtil.isEmpty( asTable ))
			asTable2= "";
		else
			asTable2= asTable + ".";

		StringBuilder sb=  new StringBuilder();

		// getUpdateColumnList is called on every pass, but after the first call it only returns
		// the cached list.
		for( int i= 0; i < getUpdateColumnList().size(); i++ )
		{
			// A separator goes before every column except the first, so a list of n columns yields
			// n-1 commas.
			if( i > 0 ) sb.append( "," );
			sb.append( asTable2 + getUpdateColumnList().get( i ));
		}

		return sb.toString();
	}

	/**
	 * Sends the column list and the matching value list for one object to the persistence proxy,
	 * which writes them to tableName. The two lists must be the same length and in the same order.
	 */
	public void putDosimeterReadings( DtsSession dtsSession, McstDosimeterReadings dosimeterReadings ) throws Exception
	{
		List<String> columnList= getUpdateColumnList();
		List<Object> valueList=  toValueList( dosimeterReadings );

		// The reading is neither an OrmAddition nor an OrmDataId, so the persistence proxy would write
		// nothing: the row is inserted with the columns and values in the same order.
		StringBuilder query= new StringBuilder( "INSERT INTO " ).append( tableName ).append( " (" )
			.append( String.join( ",", columnList ) ).append( ") VALUES (?" ).append( ",?".repeat( columnList.size() - 1 ) ).append( ")" );
		try( SqlPreparedStatement stmt= dtsSession.getConnection().prepareStatement( query.toString() ) ) {
			for( int i= 0; i < valueList.size(); i++ ) {
				Object value= valueList.get( i );
				stmt.setObject( i + 1, value instanceof Calendar ? new Timestamp( ((Calendar) value).getTimeInMillis() ) : value );
			}
			stmt.executeUpdate();
		}
	}

	/**
	 * Fills an existing object from the current row of rs. Every getter receives the same
	 * BcInteger cursor, so the order of the assignments must match the column order from
	 * getSelectColumns01. Moving or removing a line shifts every field after it onto the wrong
	 * column.
	 */
	public void getDosimeterReadings( DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex,
		McstDosimeterReadings dosimeterReadings ) throws Exception
	{
		SqlContext sqlContext= dtsSession.getSqlContext();

		dosimeterReadings.ReaderID= rs.getInt( columnIndex );
		dosimeterReadings.ReadID= rs.getInt( columnIndex );
		dosimeterReadings.ProcessNumber= rs.getString( columnIndex );
		dosimeterReadings.ProcessType= rs.getString( columnIndex );
		dosimeterReadings.BadgeType= rs.getString( columnIndex );
		dosimeterReadings.CaseSerialNumber= rs.getString( columnIndex );
		dosimeterReadings.CaseType= rs.getString( columnIndex );
		dosimeterReadings.SlideSerialNumber= rs.getString( columnIndex );
		dosimeterReadings.SlideType= rs.getString( columnIndex );
		dosimeterReadings.Sensitivity= rs.getDouble( columnIndex );
		dosimeterReadings.HolderType= rs.getString( columnIndex );
		dosimeterReadings.ReaderNumber= rs.getString( columnIndex );
		// ReadDateTime is read as a Calendar, matching the object that toValueList passes back on
		// write.
		dosimeterReadings.ReadDateTime= rs.getCalendar( columnIndex );
		dosimeterReadings.ReadUserName= rs.getString( columnIndex );
		dosimeterReadings.ReaderCalibrationID= rs.getInt( columnIndex );
		dosimeterReadings.NewCalibrationID= rs.getInt( columnIndex );
		dosimeterReadings.ExposedDose= rs.getDouble( columnIndex );
		dosimeterReadings.CalibLinearityIncludeFlag= rs.getShort( columnIndex );
		dosimeterReadings.WeakStrongSeparatorCount= rs.getInt( columnIndex );
		dosimeterReadings.BeamUsed1= rs.getString( columnIndex );
		dosimeterReadings.BeamUsed2= rs.getString( columnIndex );
		dosimeterReadings.BeamUsed3= rs.getString( columnIndex );
		dosimeterReadings.BeamUsed4= rs.getString( columnIndex );
		dosimeterReadings.Element1ReadFlag= rs.getShort( columnIndex );
		dosimeterReadings.Element1TestCounts= rs.getInt( columnIndex );
		dosimeterReadings.Element1Counts= rs.getInt( columnIndex );
		dosimeterReadings.Element1ConvValue= rs.getDouble( columnIndex );
		dosimeterReadings.Element2ReadFlag= rs.getShort( columnIndex );
		dosimeterReadings.Element2TestCounts= rs.getInt( columnIndex );
		dosimeterReadings.Element2Counts= rs.getInt( columnIndex );
		dosimeterReadings.Element2ConvValue= rs.getDouble( columnIndex );
		dosimeterReadings.Element3ReadFlag= rs.getShort( columnIndex );
		dosimeterReadings.Element3TestCounts= rs.getInt( columnIndex );
		dosimeterReadings.Element3Counts= rs.getInt( columnIndex );
		dosimeterReadings.Element3ConvValue= rs.getDouble( columnIndex );
		dosimeterReadings.Element4ReadFlag= rs.getShort( columnIndex );
		dosimeterReadings.Element4TestCounts= rs.getInt( columnIndex );
		dosimeterReadings.Element4Counts= rs.getInt( columnIndex );
		dosimeterReadings.Element4ConvValue= rs.getDouble( columnIndex );
		dosimeterReadings.DeepDose= rs.getDouble( columnIndex );
		dosimeterReadings.LensDose= rs.getDouble( columnIndex );
		dosimeterReadings.ShallowDose= rs.getDouble( columnIndex );
		dosimeterReadings.BetaDose= rs.getDouble( columnIndex );
		dosimeterReadings.RadiationQuality= rs.getString( columnIndex );
		dosimeterReadings.DoseCalcErrorCode= rs.getString( columnIndex );
		dosimeterReadings.DoseCalcVersion= rs.getString( columnIndex );
		dosimeterReadings.DoseEquationUsed= rs.getString( columnIndex );
		dosimeterReadings.RadEnvironment= rs.getString( columnIndex );
		dosimeterReadings.DoseConvStd= rs.getString( columnIndex );
		dosimeterReadings.Energy= rs.getInt( columnIndex );
		dosimeterReadings.ExportFlag= rs.getShort( columnIndex );
		dosimeterReadings.ControlDose= rs.getDouble( columnIndex );
		dosimeterReadings.Notes= rs.getString( columnIndex );
		dosimeterReadings.personId= rs.getInt( columnIndex );

		// These two columns come last in the select list, so they are read last.
		dosimeterReadings.importId= rs.getInt( columnIndex );
		dosimeterReadings.importDataNo= rs.getInt( columnIndex );
	}

	/**
	 * Runs the given SQL and maps only the first row, if there is one; the result is null when the
	 * query returns no rows. The statement is always closed in the finally block, whether or not
	 * the query throws.
	 */
	public McstDosimeterReadings getDosimeterReadings( DtsSession dtsSession, CharSequence query ) throws Exception
	{
		McstDosimeterReadings dosimeterReadings= null;
		SqlStatement stmt= dtsSession.getConnection().createStatement();
		try
		{
			SqlResultSet rs= stmt.executeQuery( query );
			// Only one call to next, so any further rows are ignored.
			if( rs.next())
			{
				// A fresh cursor for each row, so the reader starts from the first selected
				// column.
				BcInteger columnIndex=  new BcInteger();

				dosimeterReadings=  new McstDosimeterReadings();

				getDosimeterReadings( dtsSession, rs, columnIndex, dosimeterReadings );
			}
			rs.close();
		}
		catch( Exception ex )
		{
			// The exception is rethrown unchanged; the catch only exists alongside the finally
			// that closes the statement.
			throw ex;
		}
		finally
		{
			stmt.close();
		}

		return dosimeterReadings;
	}

	/**
	 * Selects the row whose ReadID equals the argument, using the dialect's numeric condition from
	 * SqlContext. The result is null if no such row exists.
	 */
	public McstDosimeterReadings getDosimeterReadings( DtsSession dtsSession, int ReadID ) throws Exception
	{
		SqlContext sqlContext= dtsSession.getSqlContext();

		String query=  "SELECT " + getSelectColumns01( null ) + " FROM " + tableName
			+ " WHERE " + "ReadID" + sqlContext.toCondition_number( "=", Integer.valueOf( ReadID ))
			;

		return getDosimeterReadings( dtsSession, query );
	}

	/**
	 * Finds the reading of one case with the largest ReadID strictly below the given one. For
	 * example, if a case has ReadIDs 3, 7 and 12 and ReadID is 10, rows 3 and 7 qualify, the
	 * descending order puts 7 first, and 7 is returned. The result is null when no earlier reading
	 * exists.
	 */
	public McstDosimeterReadings getLatestDosimeterReadingsByCaseSerialNumber( DtsSession dtsSession, String CaseSerialNumber, int ReadID ) throws Exception
	{
		SqlContext sqlContext= dtsSession.getSqlContext();

		String query=  "SELECT " + getSelectColumns01( null ) + " FROM " + tableName
			+ " WHERE " + "CaseSerialNumber" + sqlContext.toCondition_string( "=", CaseSerialNumber ) + " AND "  + "ReadID <" + ReadID
			+ " ORDER BY " + "ReadID DESC"
			;

		// The dialect-specific setLimit cuts the ordered result to a single row; the mapper would
		// read only the first row anyway.
		query= sqlContext.setLimit( query, 1, 0 ).toString();

		return getDosimeterReadings( dtsSession, query );
	}

	/**
	 * Returns the JDBC-style update count: 0 when no row has this ReadID, otherwise the number of
	 * rows whose person_id was set.
	 */
	public int updatePersonId( DtsSession dtsSession, int ReadID, int personId ) throws Exception
	{
		SqlContext sqlContext= dtsSession.getSqlContext();

		// Both values are ints concatenated straight into the SQL text, so no SqlContext
		// formatting is applied.
		String query   = " UPDATE " + tableName
			+ " SET " + "person_id=" +personId
			+ " WHERE " + "ReadID=" + ReadID;

		SqlStatement stmt= dtsSession.getConnection().createStatement();

		int updateCount= 0;

		try
		{
			updateCount= stmt.executeUpdate( query );
		}
		catch( Exception ex )
		{
			throw ex;
		}
		finally
		{
			// Closed in finally so that a failed update does not leave the statement open.
			stmt.close();
		}

		return updateCount;
	}
}
