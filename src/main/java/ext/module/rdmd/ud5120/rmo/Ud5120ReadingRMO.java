/*
 * Remote methods for reading rows; each reads its input from rmoArg's request and answers through
 * its response. putReading stamps the reading with a calibration id from Ud5120CalDAO and the
 * current server time before Ud5120ReadingDAO saves it. deleteReading and getReading delegate to
 * Ud5120ReadingDAO. readingList joins readings with their element type, builds its WHERE clause in
 * parseCondition from a Ud5120Condition, and hands the query and column list to
 * ScfSqlUtil.generalListNew.
 */
package ext.module.rdmd.ud5120.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.rdmd.ud5120.dao.Ud5120CalDAO;
import ext.module.rdmd.ud5120.dao.Ud5120GrowDAO;
import ext.module.rdmd.ud5120.dao.Ud5120ReadingDAO;
import ext.module.rdmd.ud5120.model.Ud5120Condition;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud5120.model.Ud5120Reading;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Ud5120Readingテーブルをリモート操作するクラスです。
 * @see Ud5120Reading
 * @see Ud5120ReadingDAO
 * 
 */
public class Ud5120ReadingRMO extends RmiAbstractRMO {
	
	/**
	 * 指定されたIdの読取データを更新、または登録します。 
	 * 
	 * @param rmoArg RMI処理の引数情報。送信データ（request.getData()）はUd5120Reading型とUd5120Grow型で渡されます。
	 * 作成または更新したUd5120ReadingとUd5120Growのエンティティ型を、戻りデータにして返します。
	 * @throws Exception 処理時の例外。問題が発生時に例外を送出します。
	 */
	public void putReading(RmiRmoArgument rmoArg) throws Exception 
	{
		Ud5120Reading reading= (Ud5120Reading) rmoArg.getRequest().getData();
		Ud5120Grow grow= (Ud5120Grow) rmoArg.getRequest().getData();

		DtsSession dtsSes= rmoArg.getDtsSession(this);
		
		// calId is replaced with the value getLatestCalId returns for the session, overwriting any
		// value the client sent.
		reading.calId= Ud5120CalDAO.getInstance().getLatestCalId(rmoArg.getDtsSession(this));
		// The reading time is the server's time at save, not a time supplied by the client.
		reading.readingDateTime = BcTimeUtil.createCalendar();
		
		if(grow != null)
		{
			reading.growFlag= 1;
		}else{
			reading.growFlag= 0;
		}
		
		// The reading is stored first because its data id, read afterwards, becomes the glow row's
		// readingId.
		Ud5120ReadingDAO.getInstance().putEntity(dtsSes, reading);
		
		if(grow != null)
		{
			grow.readingId= reading.getDataId();
			Ud5120GrowDAO.getInstance().putEntity(dtsSes, grow);
		}
		
		// The returned reading carries the calId, readingDateTime and growFlag set on the server,
		// and the glow curve that follows it (null when none was sent) its readingId.
		rmoArg.getRespons().addData(reading);
		rmoArg.getRespons().addData(grow);
	}
	
	
	/**
	 * 指定されたIdの読取データを削除します。
	 * 
	 * @param rmoArg RMI処理の引数情報。送信データ（request.getData()）はInteger型のコレクション
	 * Collection<Integer>型でデータ指定のIdが渡されます。
	 * 削除できたIdのリストを戻りデータにして返します。
	 * @throws Exception 処理時の例外。問題が発生時に例外を送出します。
	 */
	public void deleteReading(RmiRmoArgument rmoArg) throws Exception 
	{
		int numDel;
		// Any Collection is accepted, not only a List, and the session is fetched once for all
		// deletes. Only ids for which deleteMeasurement reports more than 0 rows are returned, so
		// ids that are not found drop out.
		Collection<Integer> delIdList= (Collection<Integer>)rmoArg.getRequest().getData();
		DtsSession dtsSes= rmoArg.getDtsSession(this);
		List<Integer> delReadingIdList= new ArrayList<Integer>();
		
		for(Iterator<Integer> iterator = delIdList.iterator(); iterator.hasNext(); ) 
		{
			Integer delId= iterator.next();
			numDel= Ud5120ReadingDAO.getInstance().deleteMeasurement(dtsSes, delId);
			if(numDel > 0) delReadingIdList.add(delId);
		}
		
		rmoArg.getRespons().addData(delReadingIdList);
	}
	
	
	
	/**
	 * 指定されたIdの読取データを取得します。
	 * 
	 * @param rmoArg RMI処理の引数情報。送信データ（request.getData()）はInteger型で、
	 * 取得する読取データのIdが渡されるように設定してください。<br>
	 * 読取データのエンティティ型を戻り値にして返します。
	 * @throws Exception 処理時の例外。問題が発生時に例外を送出します。
	 */
	public void getReading(RmiRmoArgument rmoArg) throws Exception 
	{
		int measurementId= rmoArg.getRequest().getDataAsNumber().intValue();
		Ud5120Reading measurement;
		
		DtsSession dtsSes= rmoArg.getDtsSession(this);
		// The DAO result is added to the response as is, with no check for a missing row.
		measurement= Ud5120ReadingDAO.getInstance().getReading(dtsSes, measurementId);
		
		rmoArg.getRespons().addData(measurement);
	}
	
	
	/**
	 * 読取データのリストを取得する処理です。
	 * 
	 * @param rmoArg RMI処理の引数情報。
	 * @throws Exception 処理時の例外。問題が発生時に例外を送出します。
	 */
	
	public void readingList(RmiRmoArgument rmoArg) throws Exception {
		
		Ud5120Condition ud5120Condition = (Ud5120Condition) rmoArg.getRequest().getData();
		// queryTask supplies the session that parseCondition uses, and it later receives the
		// finished query and column list.
		ScfQueryTask queryTask= ScfSqlUtil.createQueryTask(rmoArg);
		
		StringBuilder query= new StringBuilder();
		StringBuilder whereBuf= new StringBuilder();
		StringBuilder havingBuf= new StringBuilder();
		List<String> tableColumnNameList= new ArrayList<>();
		List<String> conditionList= new ArrayList<String>();
		
		
		setSelectColumnNameList(tableColumnNameList,ud5120Condition);	// 抽出列をtableColumnNameListに登録
		query.append("SELECT " + SqlUtil.enumerateByCommma(tableColumnNameList)); // SELECT句に抽出列を追加
		// The LEFT JOIN keeps readings whose ELEMENT_TYPE_ID matches no element type; for those
		// rows, rdmd_ud5120_element_type.name comes back null instead of the reading being
		// dropped.
		query.append(" FROM  ( rdmd_ud5120_reading LEFT JOIN rdmd_ud5120_ELEMENT_TYPE ON rdmd_ud5120_reading.ELEMENT_TYPE_ID = rdmd_ud5120_ELEMENT_TYPE.id)");
		
		parseCondition(queryTask.dtsSession, whereBuf, havingBuf, conditionList, ud5120Condition); // WHERE句を組み立てる
		
		// WHERE is written only when parseCondition added something. A fresh Ud5120Condition, with
		// id -1 and both dates 0, lists all readings.
		if (!BcStringUtil.isEmpty(whereBuf)) {
			query.append(" WHERE " + whereBuf);
		}
		
		// Ordering by id keeps the list order stable between calls.
		query.append(" ORDER BY rdmd_ud5120_reading.id");
		
		queryTask.query= query;
		// The list that built the SELECT clause is the one generalListNew uses, so the result
		// columns stay aligned with their names.
		queryTask.tableColumnNameList= tableColumnNameList;
		
		ScfSqlUtil.generalListNew(queryTask, this);
	}

	
	/**
	 * Appends 16 result columns in output order. All come from the reading table except the
	 * element type name, which is why readingList needs the join.
	 */
	public void setSelectColumnNameList(List columnNameList, Ud5120Condition ud5120Condition) throws Exception 
	{
		// Identify
		columnNameList.add("rdmd_ud5120_reading.id");
		
		// READER ID
		columnNameList.add("rdmd_ud5120_reading.reader_no");
		
		// 指定日時
		columnNameList.add("rdmd_ud5120_reading.reading_date_time");
		
		// 読取順
		columnNameList.add("rdmd_ud5120_reading.reading_seq");
		
		// 線量計コード
		columnNameList.add("rdmd_ud5120_reading.dosimeter_code");
		
		// 個人・ＢＧモード
		columnNameList.add("rdmd_ud5120_reading.ab_mode");
		
		// 積算線量
		columnNameList.add("rdmd_ud5120_reading.exposure");
		columnNameList.add("rdmd_ud5120_reading.exposure_unit");
		columnNameList.add("rdmd_ud5120_reading.exposure_usv");
		
		// BG線量
		columnNameList.add("rdmd_ud5120_reading.bg_exposure");
		columnNameList.add("rdmd_ud5120_reading.bg_exposure_unit");
		columnNameList.add("rdmd_ud5120_reading.bg_exposure_usv");
		
		// 素子種別
		columnNameList.add("rdmd_ud5120_element_type.name");
		
		// 高低効率係数
		columnNameList.add("rdmd_ud5120_reading.sensitivity_coefficient");
		
		// ホトマル電圧
		columnNameList.add("rdmd_ud5120_reading.hotomaru_voltage");
		
		// 素子ヒ－タ温度
		columnNameList.add("rdmd_ud5120_reading.heater_temperature");
	}
	
	
	/**
	 * WHERE句の組み立て処理を行います。
	 * 
	 * @param dtsSession データソースセッション
	 * @param whereBuf SQLのWHERE句の文字列を格納した、StringBuilderオブジェクト。
	 * @param havingBuf SQLのHAVING句の文字列を格納した、StringBuilderオブジェクト。
	 * @param conditionList 条件項目の集合を登録した、リスト型。
	 * @param ud5120Condition 検索における各条件の値を格納した、Ud5120Conditionオブジェクト。
	 * @throws Exception 処理時の例外が発生時に例外を送出します。
	 */
	protected void parseCondition(DtsSession dtsSession,
			StringBuilder whereBuf, StringBuilder havingBuf,
			List conditionList, Ud5120Condition ud5120Condition) throws Exception {
		
		SqlContext sqlContext= dtsSession.getSqlContext();
		
		// Example: id=42 appends rdmd_ud5120_reading.id=42 to whereBuf. An id of 0 or less,
		// including the default -1, adds nothing.
		if (ud5120Condition.id > 0) {
			sqlContext.margeCondition(whereBuf, "AND",
					"rdmd_ud5120_reading.id=" + ud5120Condition.id
					);
		}
		
		// When both an id and a date bound are set, AND is passed as the joiner, so a row must
		// match both conditions.
		if ((ud5120Condition.date1 > 0) || (ud5120Condition.date2 > 0)) {
			sqlContext.margeCondition(whereBuf, "AND", sqlContext.toCondition_period_date("rdmd_ud5120_reading.reading_date_time", ud5120Condition.date1, ud5120Condition.date2));
		}
		
	}
	
}
