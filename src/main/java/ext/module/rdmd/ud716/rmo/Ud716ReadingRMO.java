/*
 * Serves remote requests for reading records: it stores a reading with its grow rows, deletes
 * readings by id, fetches one reading, and lists readings as a table. Each public method takes its
 * input from the request data of the RmiRmoArgument, works through a DtsSession, and puts its
 * results into the response of the same argument. readingList builds a SQL SELECT as a string:
 * setSelectColumnNameList fixes the column list, parseCondition fills the WHERE clause, and
 * ScfSqlUtil.setRespons sends the rows and column models back. Most of the listed column names are
 * the same keys that Ud716ServerModule registers display models for.
 */
package ext.module.rdmd.ud716.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.rdmd.common.RdmdWords;
import ext.module.rdmd.ud5120.model.Ud5120Condition;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud716.dao.Ud716GrowDAO;
import ext.module.rdmd.ud716.dao.Ud716ReadingDAO;
import ext.module.rdmd.ud716.model.Ud716Reading;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;

public class Ud716ReadingRMO extends RmiAbstractRMO{

	public Ud716ReadingRMO()
	{
	}


	/**
	 * 読取データ登録
	 */
	public void putReading( RmiRmoArgument rmoArg ) throws Exception
	{
		Ud716Reading reading = (Ud716Reading)rmoArg.getRequest().getData();
		List<Ud5120Grow> growList = (List)rmoArg.getRequest().getData();

		// The single-record methods take the session from getDtsSession(this), while readingList
		// creates its own with createDtsSession.
		DtsSession dtsSession = rmoArg.getDtsSession( this );

		// 読取日時設定
		reading.readingDateTime = BcTimeUtil.createCalendar();

		// グローフラグ設定
		reading.growFlag = 0;
		// growFlag becomes 1 only when at least one grow row is present; a null or empty list
		// leaves it 0, which Ud716ServerModule displays as 無.
		if( (growList!=null) && (growList.size()>0) ){
			reading.growFlag = 1;
		}

		// 読取データ登録
		Ud716ReadingDAO.getInstance().putEntity( dtsSession, reading );

		// グローデータ登録
		if( growList != null ){
			for( int i=0; i<growList.size(); i++ ){
				Ud5120Grow grow = growList.get( i );

				// The reading is stored before this loop, so every grow row takes the id that
				// getDataId() returns after that store.
				grow.readingId = reading.getDataId();
				Ud716GrowDAO.getInstance().putEntity( dtsSession, grow );
			}
		}

		// The response carries the stored reading first and the grow list second, in that order.
		rmoArg.getRespons().addData( reading );
		rmoArg.getRespons().addData( growList );
	}


	/**
	 * 読取データ削除
	 */
	public void deleteReading( RmiRmoArgument rmoArg ) throws Exception
	{
		List<Integer> readingIdList = (List)rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession( this );

		// Only ids for which deleteReading reported more than zero affected rows are returned, so
		// ids with no matching row are dropped from the answer without an error.
		ArrayList deletedReadingIdList = new ArrayList();
		for( Integer readingId : readingIdList ){
			int n = Ud716ReadingDAO.getInstance().deleteReading( dtsSession, readingId );
			if( n > 0 ){
				deletedReadingIdList.add( readingId );
			}
		}

		rmoArg.getRespons().addData( deletedReadingIdList );
	}


	/**
	 * 読取データ取得
	 */
	public void getReading( RmiRmoArgument rmoArg ) throws Exception
	{
		// The request holds a number, and intValue() truncates it to an int id.
		int readingId = rmoArg.getRequest().getDataAsNumber().intValue();
		DtsSession dtsSession = rmoArg.getDtsSession( this );

		Ud716Reading reading = Ud716ReadingDAO.getInstance().getReading( dtsSession, readingId );
		rmoArg.getRespons().addData( reading );
	}


	/**
	 * 読み取りデータ一覧取得
	 */
	public void readingList( RmiRmoArgument rmoArg ) throws Exception
	{
		Ud5120Condition ud5120Condition = (Ud5120Condition)rmoArg.getRequest().getData();

		DtsSession dtsSession = rmoArg.createDtsSession();
		SqlContext sqlContext = dtsSession.getSqlContext();

		// クエリーの構築をする
		StringBuilder queryBuf = new StringBuilder( 512 );
		StringBuilder whereBuf = new StringBuilder( 256 );
		StringBuilder havingBuf = new StringBuilder( 256 );

		// 表示列を作成
		ArrayList selectColumnList	= new ArrayList();
		ArrayList conditionList	= new ArrayList();

		// selectColumnList is used both as the SELECT list and as the key list for
		// createTableColumnList, so its order fixes the table's column order.
		this.setSelectColumnNameList( selectColumnList,  ud5120Condition );

		queryBuf.append( new StringBuilder().append("SELECT ").append(SqlUtil.enumerateByCommma( selectColumnList )).toString() );
		queryBuf.append( " FROM ((" );
		queryBuf.append( " rdmd_ud716_reading" );
		queryBuf.append( " LEFT JOIN rdmd_dosimeter ON rdmd_dosimeter.id = rdmd_ud716_reading.dosimeter_id" );
		queryBuf.append( ") LEFT JOIN rdex_dosimeter_type__vv AS rdex_dosimeter_type ON rdex_dosimeter_type.id = rdmd_dosimeter.type_id)" );

		this.parseCondition( dtsSession, whereBuf, havingBuf,  conditionList, ud5120Condition );

		// When neither an id nor a date is set, no WHERE is added and every reading is listed.
		if( !BcStringUtil.isEmpty( whereBuf ) ){
			queryBuf.append( new StringBuilder().append(" WHERE ").append(whereBuf).toString() );
		}

		queryBuf.append(" ORDER BY rdmd_ud716_reading.id" );

		SqlStatement stmt = ScfSqlUtil.createStatement( dtsSession );

		try
		{
			SqlResultSet rs = stmt.executeQuery( queryBuf.toString() );
	
			// Column models are built from the result set metadata together with the same names
			// that went into the SELECT.
			List tableColumnList = ScfMmdServerUtil.createTableColumnList( dtsSession, rs.getMetaData(), selectColumnList );
			for( int i=0; i<tableColumnList.size(); i++ ){
				BcTableColumn tableColumn = (BcTableColumn)tableColumnList.get( i );
	
				tableColumn.getMmdField();
			}
	
			BcTableContext tableContext = new BcTableContext();
			// The title and the applied conditions are sent along with the rows in the table
			// context.
			tableContext.title = RdmdWords.getInstance().読取データリスト;
			tableContext.setConditionList( conditionList );
	
			ScfSqlUtil.setRespons( dtsSession, rs, tableColumnList, tableContext, rmoArg );
		}
		catch( Exception ex )
		{
			stmt.close();
			throw ex;
		}
	}


	/**
	 * 表示列名を設定
	 */
	public void setSelectColumnNameList( List columnNameList, Ud5120Condition ud5120Condition ) throws Exception
	{
		// The column order is six fixed columns, then three per element for four elements
		// (twelve), then the coefficient and the grow flag, which gives twenty columns in all.
		columnNameList.add( "rdmd_ud716_reading.id" );
		columnNameList.add( "rdmd_ud716_reading.reading_date_time" );
		columnNameList.add( "rdmd_ud716_reading.reading_seq" );
		columnNameList.add( "rdmd_dosimeter.code" );
		columnNameList.add( "rdex_dosimeter_type.name" );
		columnNameList.add( "rdmd_ud716_reading.dosimeter_type" );

		for( int i=0; i<4; i++ ){
			int n = i+1;
			// For i=0 this adds element_1_exposure, element_1_exposure_unit and
			// element_1_exposure_usv; i=3 adds the same three columns for element_4.
			columnNameList.add( new StringBuilder().append("rdmd_ud716_reading.element_").append(n).append("_exposure").toString() );
			columnNameList.add( new StringBuilder().append("rdmd_ud716_reading.element_").append(n).append("_exposure_unit").toString() );
			columnNameList.add( new StringBuilder().append("rdmd_ud716_reading.element_").append(n).append("_exposure_usv").toString() );
		}
		columnNameList.add( "rdmd_ud716_reading.sensitivity_coefficient" );
		columnNameList.add( "rdmd_ud716_reading.grow_flag" );
	}


	/**
	 * 取得条件を生成
	 */
	protected void parseCondition( DtsSession dtsSession, StringBuilder whereBuf, StringBuilder havingBuf,  List conditionList, Ud5120Condition ud5120Condition ) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();

		// Each filter applies only when its value is positive, so zero or a negative value means
		// no filter; filters are joined with AND, and the id is appended to the SQL as a number.
		if( ud5120Condition.id > 0 ){
			sqlContext.margeCondition( whereBuf, "AND", new StringBuilder().append("rdmd_ud716_reading.id=").append(ud5120Condition.id).toString() );
		}
		// A period filter is added when either date is positive, so a single bound alone is passed
		// to toCondition_period_date along with the other value as given.
		if( ud5120Condition.date1 > 0 || ud5120Condition.date2 > 0 ){
			sqlContext.margeCondition( whereBuf, "AND", sqlContext.toCondition_period_date( "rdmd_ud716_reading.reading_date_time", ud5120Condition.date1, ud5120Condition.date2 ) );
		}
	}

}
