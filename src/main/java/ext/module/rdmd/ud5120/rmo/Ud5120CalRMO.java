/*
 * Server-side remote methods for calibration rows; each reads its input from rmoArg's request data
 * and answers through rmoArg's response. putCal, deleteCal and getCal delegate to the Ud5120CalDAO
 * singleton using the argument's data-source session. calList builds a SELECT over rdmd_ud5120_cal
 * from the columns that setSelectColumnNameList appends and the WHERE text that setCondition
 * produces, then hands the query to ScfSqlUtil.generalListNew, which runs it and sends the rows
 * back.
 */
package ext.module.rdmd.ud5120.rmo;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.rdmd.ud5120.dao.Ud5120CalDAO;
import ext.module.rdmd.ud5120.model.Ud5120Cal;
import ext.module.rdmd.ud5120.model.Ud5120Condition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Ud5120Calテーブルをリモート操作するクラスです。
 * @see Ud5120Cal
 * @see Ud5120CalDAO
 * 
 */
public class Ud5120CalRMO extends RmiAbstractRMO {
	
	/** リモートメソッド呼び出し時に指定する、メソッド名です。<br> */
	public static final String METHOD_calList= "calList";
	
	
	/**
	 * 指定されたIdのカリブレーションを更新、または登録します。 
	 * 
	 * @param rmoArg RMI処理の引数情報。送信データ（request.getData()）はUd5120Cal型で渡されます。
	 * 作成または更新したUd5120Calのエンティティ型を、戻りデータにして返します。
	 * @throws Exception 処理時の例外。問題が発生時に例外を送出します。
	 */
	public void putCal(RmiRmoArgument rmoArg) throws Exception {
		
		// The same object passed to putEntity is returned, so whatever state putEntity leaves on
		// it reaches the caller.
		Ud5120Cal cal= (Ud5120Cal) rmoArg.getRequest().getData();
		
		DtsSession dtsSes= rmoArg.getDtsSession(this);
		Ud5120CalDAO.getInstance().putEntity(dtsSes, cal);
		
		rmoArg.getRespons().addData(cal);
	}
	
	
	/**
	 * 指定されたIdのカリブレーションを削除します。
	 * 
	 * @param rmoArg RMI処理の引数情報。送信データ（request.getData()）はInteger型のリスト
	 *   List<Integer>型でデータ指定のIdが渡されます。
	 *   削除できたIdのリストを戻りデータにして返します。
	 * @throws Exception 処理時の例外。問題が発生時に例外を送出します。
	 */
	public void deleteCal(RmiRmoArgument rmoArg) throws Exception 
	{
		int numDel;
		// Ids are deleted one at a time. An id whose delete reports 0 rows, for example one
		// already removed, is left out of the returned list, so the client can compare its request
		// with the result. An empty request yields an empty list.
		List<Integer> delIdList= (List<Integer>)rmoArg.getRequest().getData();
		List<Integer> delReadingIdList= new ArrayList<Integer>();
		
		for(int delId:delIdList) 
		{
			numDel= Ud5120CalDAO.getInstance().deleteCal(rmoArg.getDtsSession(this), delId);
			if(numDel > 0) delReadingIdList.add(delId);
		}
		
		rmoArg.getRespons().addData(delReadingIdList);
	}
	
	
	/**
	 * 指定されたIdのカリブレーションを取得します。
	 * 
	 * @param rmoArg RMI処理の引数情報。送信データ（request.getData()）はInteger型で、
	 * 取得するカリブレーションのIdが渡されるように設定してください。
	 * カリブレーションのエンティティ型を、戻りデータにして返します。
	 * @throws Exception 処理時の例外。問題が発生時に例外を送出します。
	 */
	public void getCal(RmiRmoArgument rmoArg) throws Exception 
	{
		// Any Number sent as data is accepted and truncated to int. The DAO result is added to the
		// response as is, with no check for a missing row.
		int id= rmoArg.getRequest().getDataAsNumber().intValue();
		Ud5120Cal cal;
		
		DtsSession dtsSes= rmoArg.getDtsSession(this);
		cal= Ud5120CalDAO.getInstance().getCal(dtsSes, id);
		
		rmoArg.getRespons().addData(cal);
	
	}
	
	
	/**
	 * カリブレーションのリストを取得する処理です。
	 * 
	 * @param rmoArg RMI処理の引数情報。
	 * @throws Exception 処理時の例外。問題が発生時に例外を送出します。
	 */
	public void calList(RmiRmoArgument rmoArg) throws Exception {
		
		Ud5120Condition ud5120Condition = (Ud5120Condition)rmoArg.getRequest().getData();
		// queryTask supplies the session used by setCondition. It also receives the finished query
		// and column list, which generalListNew then runs.
		ScfQueryTask queryTask= ScfSqlUtil.createQueryTask(rmoArg);
		
		StringBuilder query= new StringBuilder();
		StringBuilder whereBuf= new StringBuilder();
		StringBuilder havingBuf= new StringBuilder();
		List<String> tableColumnNameList= new ArrayList<>();
		List<String> conditionList= new ArrayList<String>();
		
		setSelectColumnNameList(tableColumnNameList,ud5120Condition);
		
		query.append("SELECT " + SqlUtil.enumerateByCommma(tableColumnNameList));
		query.append(" FROM rdmd_ud5120_cal");
		
		setCondition(queryTask.dtsSession, whereBuf, havingBuf, conditionList, ud5120Condition);
		// WHERE is written only when setCondition appended something. With date1 and date2 both 0,
		// the query becomes SELECT ... FROM rdmd_ud5120_cal ORDER BY rdmd_ud5120_cal.id and lists
		// every calibration.
		if (!BcStringUtil.isEmpty(whereBuf)) {
			query.append(" WHERE " + whereBuf);
		}
		
		// Ordering by id keeps the list order stable between calls.
		query.append(" ORDER BY rdmd_ud5120_cal.id");
		
		queryTask.query= query;
		// generalListNew receives the same list object that built the SELECT clause, so the result
		// columns and their names stay in step. Adding a column only needs a change in
		// setSelectColumnNameList.
		queryTask.tableColumnNameList= tableColumnNameList;
		
		ScfSqlUtil.generalListNew(queryTask, this);
	}
	
	
	/**
	 * Appends 16 table-qualified columns in result order. The order here is the order of the
	 * columns in the list the client receives, and every call appends the same set.
	 */
	public void setSelectColumnNameList(List columnNameList, Ud5120Condition ud5120Condition) throws Exception 
	{
		columnNameList.add("rdmd_ud5120_cal.id");
		
		//指定日時
		columnNameList.add("rdmd_ud5120_cal.reading_date_time");
		
		//reader
		columnNameList.add("rdmd_ud5120_cal.reader_no");
		
		//message
		columnNameList.add("rdmd_ud5120_cal.message_no");
		
		//operation mode
		columnNameList.add("rdmd_ud5120_cal.operation_mode");
		
		//平均積算線量
		columnNameList.add("rdmd_ud5120_cal.exposure_average");
		columnNameList.add("rdmd_ud5120_cal.exposure_average_unit");
		columnNameList.add("rdmd_ud5120_cal.exposure_average_usv");
		
		//BG線量
		columnNameList.add("rdmd_ud5120_cal.bg_exposure_average");
		columnNameList.add("rdmd_ud5120_cal.bg_exposure_unit");
		columnNameList.add("rdmd_ud5120_cal.bg_exposure_usv");
		
		//高低効率係数
		columnNameList.add("rdmd_ud5120_cal.sensitivity_coefficient");
		
		//ホトマル電圧
		columnNameList.add("rdmd_ud5120_cal.hotomaru_voltage");
		
		//素子ヒータ温度
		columnNameList.add("rdmd_ud5120_cal.heater_temperature");
		
		//測定回数
		columnNameList.add("rdmd_ud5120_cal.reading_count");
		
		//備考
		columnNameList.add("rdmd_ud5120_cal.note_");
		
	}
	
	/**
	 * When either date bound is positive, adds a reading_date_time period to whereBuf, joined with
	 * AND. A bound left at 0 is still passed to toCondition_period_date as 0 for that side; for
	 * example, date1 > 0 with date2 = 0 passes both values unchanged.
	 */
	protected void setCondition(DtsSession dtsSession,
			StringBuilder whereBuf, StringBuilder havingBuf,
			List conditionList, Ud5120Condition ud5120Condition) throws Exception {
		
		SqlContext sqlContext= dtsSession.getSqlContext();
		
		if ((ud5120Condition.date1 > 0) || (ud5120Condition.date2 > 0)) 
		{
			sqlContext.margeCondition(whereBuf, "AND", sqlContext.toCondition_period_date("rdmd_ud5120_cal.reading_date_time", ud5120Condition.date1, ud5120Condition.date2));
		}
		
		
	}
	
	
}
