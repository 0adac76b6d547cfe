/*
 * Lists the dosimeters that are currently being worn. conditionParse turns an RdexDoseCondition
 * into WHERE terms plus readable condition labels, and it always adds the end_time Is Null filter.
 * setColumnNameList, getFromClause and getOrderByPhrase supply the other parts of the query.
 * dosimeterUnderUseList puts these into one grouped and ordered SELECT, runs it, and sends the
 * rows with a titled table context that carries the condition labels.
 */
package ext.module.rdmd.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.table.BcTableContext;
import ext.base.util.BcConditionElement;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.entp.common.EntpWords;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexDoseCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 線量計使用状況リスト.
 */
public class RdmdDosimeterUnderUseListRMO extends RmiAbstractRMO{
	

	/**
	 * 装着中の線量計リストを作成します.
	 *
	 * @param rmoArg
	 * @throws Exception
	 */
	public void dosimeterUnderUseList(RmiRmoArgument rmoArg)throws Exception{
		// The same request data is cast to both PsniPersonCondition and RdexDoseCondition, so it
		// must be an instance of both types or a ClassCastException is thrown.
		PsniPersonCondition personCondition=(PsniPersonCondition)rmoArg.getRequest().getData();
		RdexDoseCondition doseCondition=(RdexDoseCondition)rmoArg.getRequest().getData();
		DtsSession dtsSession=rmoArg.createDtsSession();
		dtsSession.getSqlContext();
		String title=RdexWords.getInstance().線量計+"使用状況リスト";		// 装着中
		
		StringBuilder queryBuf=new StringBuilder(512);
		StringBuilder whereBuf=new StringBuilder(256);
		List conditionList=new ArrayList();
		/* 条件 */
		conditionParse(rmoArg.getDtsSession(this),whereBuf,conditionList,doseCondition);
		List selectColumnList=new ArrayList();
		List nonGroupByColumnList=new ArrayList();
		setColumnNameList(rmoArg.getDtsSession(this),selectColumnList, nonGroupByColumnList,doseCondition);

		queryBuf.append("SELECT "+SqlUtil.enumerateByCommma(selectColumnList));
		queryBuf.append(" FROM "+getFromClause(rmoArg.getDtsSession(this),personCondition));
		// conditionParse always adds the end_time filter, so whereBuf is never empty by this point
		// and the WHERE clause is always present.
		if(!BcStringUtil.isEmpty(whereBuf)){
			queryBuf.append(" WHERE "+whereBuf);
		}
		// The GROUP BY list is the selected columns without those in nonGroupByColumnList.
		// setColumnNameList adds nothing to that list, so all eight selected columns are grouped.
		queryBuf.append(" GROUP BY "+SqlUtil.enumerateByCommma(SqlUtil.createGroupByColumnList(selectColumnList, nonGroupByColumnList)));
		// Rows are sorted by start date and then by start time, so uses that started on the same
		// day keep their time order.
		queryBuf.append(" ORDER BY "+getOrderByPhrase(personCondition));
		
		SqlStatement stmt=ScfSqlUtil.createStatement(dtsSession);
		try{
			SqlResultSet rs=stmt.executeQuery(queryBuf.toString());
			List tableColumnList=ScfMmdServerUtil.createTableColumnList(dtsSession,rs.getMetaData(),selectColumnList);
			BcTableContext tableContext=new BcTableContext();
			tableContext.title=title;
			tableContext.setConditionList(conditionList);
			ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
		}catch(Exception ex){
			// As in the other list operations, the statement is closed here only on failure, and
			// the exception is rethrown.
			stmt.close();
			throw ex;
		}
	}
	
	public static void setColumnNameList(DtsSession dtsSession,List selectColumnList,List nonGroupByColumnList,RdexDoseCondition doseCondition) throws Exception{
		// The table shows the columns in the order they are added here, with the use id first.
		selectColumnList.add("rdmd_dosimeter_use.id");
		selectColumnList.add("rdmd_dosimeter_use.start_date");	// 装着開始
		selectColumnList.add("rdex_dosimeter_type.name");		// 線量計種別
		selectColumnList.add("rdmd_dosimeter.code");			// 線量計番号
		selectColumnList.add("entp_enterprise.name_short");		// 線量計所有会社
		selectColumnList.add("entp_area.name");					// 測定場所
		selectColumnList.add("rdmd_dosimeter_use.PURPOSE");		// 理由
		selectColumnList.add("rdmd_dosimeter_use.note_");		// 記事
	}
	
	public static StringBuilder getFromClause(DtsSession dtsSession,PsniPersonCondition personCondition)throws Exception{
		StringBuilder sb=new StringBuilder(256);
		// Each LEFT JOIN wraps the joins before it in parentheses. Enterprise and area are read
		// from the __vv views under their plain table names, which matches the column names in
		// setColumnNameList. A use with no matching dosimeter, company, type or area still
		// appears, with those columns null.
		sb.append(" (((( rdmd_dosimeter_use"+
				" LEFT JOIN rdmd_dosimeter ON rdmd_dosimeter_use.dosimeter_id = rdmd_dosimeter.id )"+
				" LEFT JOIN entp_enterprise__vv AS entp_enterprise ON rdmd_dosimeter_use.enterprise_id = entp_enterprise.id )" +
				" LEFT JOIN rdex_dosimeter_type ON rdmd_dosimeter_use.dosimeter_TYPE_id = rdex_dosimeter_type.id )" +
				" LEFT JOIN entp_area__vv AS  entp_area ON rdmd_dosimeter_use.AREA_id = entp_area.id )");
		return sb;
	}

	public static StringBuilder getOrderByPhrase(PsniPersonCondition personCondition){
		StringBuilder sb=new StringBuilder(128);
		sb.append("rdmd_dosimeter_use.start_date, rdmd_dosimeter_use.start_time");
		return sb;
	}
		
	/**
	 * 条件を解析します.
	 */
	public static void conditionParse(DtsSession dtsSession,StringBuilder whereBuf,List conditionList,RdexDoseCondition doseCondition) throws Exception{
		// sqlContext.margeCondition joins each new term to whereBuf with AND.
		SqlContext sqlContext = dtsSession.getSqlContext();
		// 管理者
		if(doseCondition.enterpriseId>0){
			sqlContext.margeCondition(whereBuf, "AND",("rdmd_dosimeter_use.enterprise_id="+doseCondition.enterpriseId));
			// The label shows the company name, looked up from entp_enterprise by id.
			conditionList.add(new BcConditionElement("線量の管轄"+EntpWords.getInstance().enterprise,sqlContext.getString(dtsSession.getConnection(),"entp_enterprise","name",("id="+doseCondition.enterpriseId),"")));
		}
		// 測定期間
		if(doseCondition.startDate>0||doseCondition.endDate>0){
			sqlContext.margeCondition(whereBuf, "AND",sqlContext.toCondition_period_yyyyMMdd("rdmd_dosimeter_use.start_date", doseCondition.startDate, doseCondition.endDate));
			BcConditionElement condition=new BcConditionElement(RdexWords.getInstance().測定期間);
			condition.value=BcTimeUtil.toPeriodString(doseCondition.startDate, doseCondition.endDate, "yyyy/MM/dd HH:mm:ss");
			conditionList.add(condition);
		}
		if(doseCondition.dosimeterTypeId>0){
			sqlContext.margeCondition(whereBuf, "AND",("rdmd_dosimeter_use.dosimeter_type_id="+doseCondition.dosimeterTypeId));
			// Like the company label, the type label is the name looked up by id, and the wearing
			// position label below is built the same way.
			conditionList.add(new BcConditionElement(RdexWords.getInstance().線量計種別,sqlContext.getString(dtsSession.getConnection(),"rdex_dosimeter_type","name",("id="+doseCondition.dosimeterTypeId),"")));
		}
		if(doseCondition.wearingPositionId>0){
			sqlContext.margeCondition(whereBuf, "AND",("rdmd_dosimeter_use.wearing_position_id="+doseCondition.wearingPositionId));
			conditionList.add(new BcConditionElement(RdexWords.getInstance().線量計装着部位,sqlContext.getString(dtsSession.getConnection(),"rdex_wearing_position","name",("id="+doseCondition.wearingPositionId),"")));
		}
		// 装着中
		sqlContext.margeCondition(whereBuf, "AND","rdmd_dosimeter_use.end_date_time Is Null");
	}
}
