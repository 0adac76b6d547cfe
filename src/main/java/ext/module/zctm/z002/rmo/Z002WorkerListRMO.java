/*
 * Builds a worker list on the server. Each row is one person picked by the request's person
 * condition, extended with that person's measurement count, dose totals by evaluation region and
 * period, and counts of measurements with note codes H and A. workerList stores the request data
 * as both conditions, registers column display models and passes an InnerTableModelTask to
 * ScfSqlUtil.generalListNew. That task opens a session and calls createTable, which runs the
 * person query and then createTable_p1, createTable_p2 and createTable_p3 in order. Each of these
 * merges one-row sub-tables into every main row through margeTable.
 */
package ext.module.zctm.z002.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.core.BcTimeUtil_JP;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.libx.etc.util.EtcHtmlUtil;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.server.PsniPersonListFactory;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.dao.RdexSummaryDoseDAO;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexDoseCondition;
import ext.module.rdex.model.RdexEvaluationSummary;
import ext.module.rdex.model.RdexSummaryDose;
import ext.module.zctm.z002.common.Z002Words;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;
import ext.scf3.server.ScfTableModelTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingConstants;

import nlc.module.rdex.common.RdexOrdinanceConstants;
import nlc.module.rdex.common.RdexWords2;

/**
 * The fields are set by workerList and createOrd1 and read by the table builders, so they hold the
 * state of the request being built.
 */
public class Z002WorkerListRMO extends RmiAbstractRMO{

	public static final String METHOD_workerList="workerList";

	/**
	 * Set from the request in workerList; createTable passes it to PsniPersonListFactory to choose
	 * which persons become rows.
	 */
	PsniPersonCondition personCondition;
	/**
	 * Same request object as personCondition, cast to RdexDoseCondition; it supplies the period,
	 * the health-check date, the previous-year range and denrisokuFlag.
	 */
	RdexDoseCondition doseCondition;
	/**
	 * Overwritten by every createOrd1 call with that person's 旧法令 dose. createTable_p3 calls
	 * createOrd1 before its denrisokuFlag block, so the dose added there belongs to the same
	 * person.
	 */
	RdexDose ord1Dose;

	/**
	 * The names are used both as COUNT aliases in the SQL of createMeasurement and as the column
	 * names looked up afterwards, so renaming a constant changes both.
	 */
	public enum Column{
		測定数,
		未使用数,
		未返却数,
		;

	}

	/**
	 * header becomes the first header line passed to createEvaluation; 通常 carries null.
	 */
	public enum EvaluationMode{
		通常(null),
		_20010401以後("2001/04/01以後"),
		_20010331以前("2001/03/31以前"),
		前年("前年"),
		;
		public final String header;
		EvaluationMode(String header){
			this.header=header;

		}
	}
	/**
	 * prefix is prepended to the measurement dose aliases. setColumn registers models under the
	 * same prefixed names, so the two must agree.
	 */
	public enum MeasurementMode{
		通常("t1_",null),
		;
		public final String prefix;
		public final String header;
		MeasurementMode(String prefix,String header){
			this.prefix=prefix;
			this.header=header;

		}
	}

	/**
	 * When true, createTable keeps only the last ten person rows before the per-person queries
	 * run.
	 */
	boolean isDebug=false;
	public void workerList(RmiRmoArgument rmoArg) throws Exception{

		//--------------------------------------------------------------------
		//condition
		personCondition=(PsniPersonCondition)rmoArg.getRequest().getData();
		// Both casts read the same request object, so that object must be an instance of both
		// condition types or a ClassCastException is thrown here.
		doseCondition=(RdexDoseCondition)rmoArg.getRequest().getData();

		 //-----------------------------------
		//taskを受け取り、information取得情報等構築する
		ScfTableModelTask tableModelTask=new InnerTableModelTask(rmoArg.getSessionFactory());

		// 引数の情報をtaskに設定する。
		ScfSqlUtil.setTableModelTaskField( tableModelTask, rmoArg );

		// Registers display models for the prefixed measurement columns and for the ord_1 and
		// other dose names before generation starts.
		setColumn();

		//-----------------------------------
		//生成
		ScfSqlUtil.generalListNew(tableModelTask, this);
	}
	/**
	 * Returns {column list, table model}, which InnerTableModelTask reads as index 0 and 1. The
	 * steps must stay in order: p2 needs the 測定数 column that p1 adds, and p3 queries only the rows
	 * p2 keeps.
	 */
	protected Object[] createTable(DtsSession dtsSession) throws Exception{

		 //------------------------------
		//Mainテーブル リスト作成
		 PsniPersonListFactory personListFactory=new PsniPersonListFactory();
		//全件対象に取得
		SqlSelectQuery selectQuery =personListFactory.createSelectQuery(dtsSession, personCondition,null);

		//先頭列の追加
		int columnId=0;
		// The inserted column goes to index 0 of the select list, so later code can address it as
		// columnId 0.
		String tableColumnName=new StringBuilder()
				.append("psni_person_summary.")
				.append(PsniConstants.toTextColumnName(3))
				.toString();
		selectQuery.getSelectColumnList().add(columnId,tableColumnName);
		SqlContext sqlContext=dtsSession.getSqlContext();
		// The line separator only formats the query for the debug log.
		StringBuilder query=sqlContext.buildSelectQuery(selectQuery, BcStringUtil.lineSeparator);;
		BcLogUtil.debug(  new StringBuilder().append("query=")
				.append(query).toString());

		SqlStatement stmt=dtsSession.getConnection().createStatement();
		BcTableModel tableModel=null;
		try{
			SqlResultSet rs=stmt.executeQuery(query);

			//TableColumnList作成
			List<BcTableColumn> tableColumnList=ScfMmdServerUtil.createTableColumnList(dtsSession,rs.getMetaData(),
					selectQuery.getSelectColumnList());

			//ResultSetよりTableModel作成
			tableModel=SqlUtil.getAsTable(rs, tableColumnList);

			rs.close();
		}catch (Exception ex) {
			// Rethrows unchanged; the finally block still closes the statement when the query or
			// table building fails.
			throw ex;
		}finally {
			stmt.close();
		}

		if(isDebug){
			//末尾10行だけ残す
			int rowCnt=tableModel.getRowCount()-10;
			// Removes rows rowCnt-1 down to 0, which are the first rowCnt rows, going backwards so
			// the remaining indices stay valid. With 25 rows rowCnt is 15, rows 14 to 0 go and the
			// last 10 stay. With ten or fewer rows rowCnt is zero or negative and nothing is
			// removed.
			for(int i=0;i<rowCnt;i++){
				tableModel.removeRow(rowCnt-1-i);
			}
		}

		//------------------------------
		//columnModel変更
		BcTableColumn bcTableColumn=tableModel.getColumn(columnId);
		// Turns the inserted column 0 into a centered Boolean column of width 6 with a header from
		// PsniWords.
		MmdField mmdField=bcTableColumn.getMmdField();
		mmdField.javaClassType=Boolean.class;
		mmdField.displayName=PsniWords.getInstance().PT4_name.toHtml();
		mmdField.horizonalAlignment=SwingConstants.CENTER;
		mmdField.columnCount=6;

		//------------------------------
		//createTable_p1
		createTable_p1(dtsSession,tableModel);
		//------------------------------
		//createTable_p2
		createTable_p2(tableModel);

		//------------------------------
		//createTable_p3
		createTable_p3(dtsSession,tableModel);


		//------------------------------
		//List<TableColumn>とtableModel
		List<BcTableColumn> tableColumnList=new ArrayList<>();
		// The list is read after all merges, so it includes every sub-table column added on the
		// last row.
		for(int i=0;i<tableModel.getColumnCount();i++){
			BcTableColumn tableColumn=tableModel.getColumn(i);
			tableColumnList.add(tableColumn);

		}

		Object[] res=new Object[]{ tableColumnList,tableModel };
		return res;

	}
	/**
	 * Adds the 測定数 block to each person. The aggregate query has no GROUP BY, so a person with no
	 * matching measurements still gets one row, with COUNT 0.
	 */
	protected void createTable_p1(DtsSession dtsSession,BcTableModel mainTable) throws Exception{

		int columnId=BcTableUtil.getColumnIndexByTableColumnName(mainTable.getTableColumnModel(),"psni_person_summary.person_id");
		for(int i=0;i<mainTable.getRowCount();i++){

			 // person_id must come back as Integer or this cast fails.
			 Integer personId=(Integer) mainTable.getValueAt(i,columnId);
			 getLogger().info(  new StringBuilder().append("personId=").append(personId).toString());

			// Only the last iteration adds the sub-table's columns, so each column appears once
			// while every row still receives values. With no rows, no columns are added.
			boolean isLast=i==mainTable.getRowCount()-1;
			BcTableModel subTable= null;

			//-----------------------------------
			//create Table
			//-----------------------------------
			//-----------------------------------
			//測定記録
			 subTable=createMeasurement(dtsSession,personId,null,Column.測定数.name(),MeasurementMode.通常.prefix);
			// Sets the count column's width on each sub-table, but only the instance built for the
			// last row ends up in the main table's column model.
			BcTableColumn tableColumn=( subTable.getTableColumnModel()).getColumn(Column.測定数.name());
			tableColumn.getMmdField().columnCount=6;
			margeTable(dtsSession,mainTable,i,isLast, subTable);


		 }

	}

	/**
	 * 測定数がない行を削除
	 * @param mainTable
	 * @throws Exception
	 */
	protected void createTable_p2(BcTableModel mainTable) throws Exception{

		// Depends on createTable_p1 having added the 測定数 column.
		int columnId=BcTableUtil.getColumnIndexByTableColumnName(mainTable.getTableColumnModel(),Column.測定数.name());
		List<Integer> deleteRowIdList=new ArrayList<>();
		for(int i=0;i<mainTable.getRowCount();i++){
			// Cast to Number rather than one concrete type, so longValue works whatever numeric
			// type the count holds.
			Number measurementCount=( Number)mainTable.getValueAt(i,columnId);
			if(measurementCount.longValue()<=0){

				// Indices are collected first and removed in one removeRows call; removing inside
				// the loop would shift later rows and skip some.
				deleteRowIdList.add(i);

			}
		}

		//測定数ゼロを行削除
		 int[] deleteRowIds=deleteRowIdList.stream().mapToInt((i) -> i).toArray();
		mainTable.removeRows(deleteRowIds);


	}

	/**
	 * Appends the dose blocks to each remaining person in a fixed order. denrisokuFlag is
	 * request-wide, so every row gets the same blocks and row width keeps matching the column
	 * count.
	 */
	protected void createTable_p3(DtsSession dtsSession,BcTableModel mainTable) throws Exception{

		int columnId=BcTableUtil.getColumnIndexByTableColumnName(mainTable.getTableColumnModel(),"psni_person_summary.person_id");
		for(int i=0;i<mainTable.getRowCount();i++){

			 Integer personId=(Integer) mainTable.getValueAt(i,columnId);
			 BcLogUtil.info(  new StringBuilder().append("personId=").append(personId).toString());

			boolean isLast=i==mainTable.getRowCount()-1;
			BcTableModel subTable= null;

			//-----------------------------------
			//create Table
			//-----------------------------------
			//-----------------------------------
			//線量合計
			 subTable= createEvaluation(dtsSession,personId,doseCondition.startDate,doseCondition.endDate,-1,6,null,EvaluationMode.通常.header);
			margeTable(dtsSession,mainTable,i,isLast, subTable);

			//-----------------------------------
			//線量合計2　前法令期間
			 subTable= createEvaluation(dtsSession,personId
					 ,RdexOrdinanceConstants.ORDINANCE_2_startDate,RdexOrdinanceConstants.ORDINANCE_2_endDate
					 ,0,8,null,RdexWords.getInstance().前法令.toString());
			margeTable(dtsSession,mainTable,i,isLast, subTable);


			//-----------------------------------
			//線量合計old
			subTable=createOrd1(dtsSession,personId,true);
			margeTable(dtsSession,mainTable,i,isLast, subTable);
			//-----------------------------------
			//線量合計other
			subTable=createOrd1(dtsSession,personId,false);
			margeTable(dtsSession,mainTable,i,isLast, subTable);

			//-----------------------------------
			//健康診断線量
			if(doseCondition.denrisokuFlag){


				 //----------------------------------
				//健康診　以降前
				String preExamDateStr=new StringBuilder().append("(")
						.append(BcTimeUtil.toString(doseCondition.preMedicalCheckupDate,"yyyy/MM/dd")).append(")")
						.toString();
				 // Covers the period from ORDINANCE_3_startDate up to the previous health-check
				 // date.
				 subTable= createEvaluation(dtsSession,personId
							 ,RdexOrdinanceConstants.ORDINANCE_3_startDate,doseCondition.preMedicalCheckupDate
							 ,0,14,null
							 ,Z002Words.getInstance().前回の健康診断,preExamDateStr,Z002Words.getInstance().までの実効線量
							 ,BcTimeUtil_JP.toJpString(BcTimeUtil.toCalendar(RdexOrdinanceConstants.ORDINANCE_3_startDate)),Z002Words.getInstance().以後の実効線量);
				margeTable(dtsSession,mainTable,i,isLast, subTable);

				//----------------------------------
				//健康診　以降時

				subTable= createEvaluation(dtsSession,personId
						 ,RdexOrdinanceConstants.ORDINANCE_2_startDate,RdexOrdinanceConstants.ORDINANCE_2_endDate
						 ,0,14,ord1Dose
						 ,Z002Words.getInstance().前回の健康診断,preExamDateStr,Z002Words.getInstance().までの実効線量
						 ,BcTimeUtil_JP.toJpString( BcTimeUtil.toCalendar(RdexOrdinanceConstants.ORDINANCE_2_endDate)),Z002Words.getInstance().以前の集積線量);
				margeTable(dtsSession,mainTable,i,isLast, subTable);




				//----------------------------------
				//一年間
				String prYearStr1=new StringBuilder().append("(")
						.append(BcTimeUtil.toString(doseCondition.previousYearStart,"yyyy/MM/dd"))
						.toString();
				String prYearStr2=new StringBuilder().append("-")
						.append(BcTimeUtil.toString(doseCondition.previousYearEnd,"yyyy/MM/dd")).append(")")
						.toString();
				 subTable=createEvaluation(dtsSession,personId,doseCondition.previousYearStart,doseCondition.previousYearEnd,0,12,null
						 ,EvaluationMode.前年.header,prYearStr1,prYearStr2);
				margeTable(dtsSession,mainTable,i,isLast, subTable);
			}

			//-----------------------------------
			//未使用線量
			 subTable=createMeasurement(dtsSession,personId,"H",Column.未使用数.name(),MeasurementMode.通常.prefix);
			BcTableColumn tableColumn=( subTable.getTableColumnModel()).getColumn(Column.未使用数.name());
			tableColumn.getMmdField().columnCount=8;
			margeTable(dtsSession,mainTable,i,isLast, subTable);

			//-----------------------------------
			//未返却線量
			 subTable=createMeasurement(dtsSession,personId,"A",Column.未返却数.name(),MeasurementMode.通常.prefix);
			tableColumn=( subTable.getTableColumnModel()).getColumn(Column.未返却数.name());
			tableColumn.getMmdField().columnCount=8;
			margeTable(dtsSession,mainTable,i,isLast, subTable);

		 }

	}

	/**
	 *  測定ごとの線量数MAP作成
	 */
	protected BcTableModel createMeasurement(DtsSession dtsSession,Integer personId,String reportNote,String countAlias,String prefix) throws Exception{

		// Builds a one-row aggregate for one person over the request period. Without a note code
		// it also sums dose columns and counts measurements not coded A or H. With a note code it
		// only counts measurements carrying that code.
		SqlContext sqlContext=dtsSession.getSqlContext();

		//測定テーブル指定

		SqlSelectQuery selectQuery=new SqlSelectQuery();
		//線量追加
		if(BcStringUtil.isEmpty(reportNote)) {
			// Only ray type index 4 is summed, for each of the three depths. Both columns of each
			// pair are aliased as prefix plus the DAO column name, matching the names setColumn
			// registers.
			for(int i=0;i<3;i++){
				for(int j=0;j<5;j++){
					//線種4の線量のみ対象
					if(j==4) {
						String tableColumnName=RdexMeasurementDAO.getInstance().doseColumns[i][j][0];
						selectQuery.addSelectColumn(new StringBuilder().append("SUM(").append(tableColumnName).append(") AS ")
									.append(prefix).append(tableColumnName).toString() );
						tableColumnName=RdexMeasurementDAO.getInstance().doseColumns[i][j][1];
						selectQuery.addSelectColumn(new StringBuilder().append("SUM(").append(tableColumnName).append(") AS ")
								.append(prefix).append(tableColumnName).toString() );
					}
				}//end j
			}//end i
		}
		//件数追加
		selectQuery.addSelectColumn(new StringBuilder().append("COUNT(*) AS ").append(countAlias).toString());

		//main表指定
		selectQuery.setFromClause("rdex_measurement__vv AS rdex_measurement");

		//MainID指定
		SqlWhereElement whereElement=new SqlWhereElement();
		whereElement.setLogical_AND();
		whereElement.setFormula(new StringBuilder().append("rdex_measurement.person_id = ").append(personId).toString());
		selectQuery.addWhereElement(whereElement);

		//日付指定
		SqlConditionParser.getInstance().period_yyyyMMdd(selectQuery, sqlContext, "rdex_measurement.start_date", doseCondition.startDate, doseCondition.endDate);

		//備考コード指定
		SqlWhereElement whereElement1=new SqlWhereElement();
		whereElement1.setLogical_AND();
		if(BcStringUtil.isEmpty(reportNote)) {
			// Rows with a null or empty note_code are kept explicitly, because NOT IN is not true
			// for NULL in SQL.
			whereElement1.setFormula("( rdex_measurement.note_code NOT IN ('A','H') OR rdex_measurement.note_code Is NULL OR rdex_measurement.note_code='' )");
		}else {
			whereElement1.setFormula(new StringBuilder().append("rdex_measurement.note_code IN ('").append(reportNote).append("')").toString());
		}
		selectQuery.addWhereElement(whereElement1);

		return createTable_4(dtsSession, selectQuery);
	}

	/**
	 *  部位ごとの評価線量テーブル作成
	 */
	protected BcTableModel createEvaluation(DtsSession dtsSession,Integer personId,int startDate,int endDate
			,int targetRegionId,int columnCount,RdexDose addDose,String ... headers ) throws Exception{

		// Each column's header starts from a copy of these base lines.
		List<String> baseHeaders=new ArrayList<>(Arrays.asList(headers));

		// One summary per call for the given period; doses is read by region index 0 to 4.
		RdexEvaluationSummary evaluationSummary=RdexEvaluationDAO.getInstance().getEvaluationSummary(dtsSession,personId,startDate,endDate,1,-1);
		BcTableModel tableModel= new BcTableModel();

		List row=  new ArrayList();
		for(int i=0;i<5;i++){

			int regionId=i;
			// With targetRegionId 0 or above, only that region gets columns; -1 yields all five
			// regions, two columns each.
			if(targetRegionId>=0&& regionId!=targetRegionId){
				continue;
			}

			//mSvでの表示
			BcTableColumn tableColumn=createTableColumn_dose_usv();
			MmdField mmdField=tableColumn.getMmdField();
			// A fresh copy per column keeps the region name and unit lines from piling up across
			// regions. Headers {A} for a region give the lines A, region name, (mSv).
			List<String> headerRow=new ArrayList<>(baseHeaders);
			String regionName=RdexWords2.getInstance().evaluationRegionNames[i];
			headerRow.add(regionName);
			headerRow.add("(mSv)");
			mmdField.displayName=EtcHtmlUtil.connectBrTagCenter(headerRow);
			mmdField.columnCount=columnCount;
			tableModel.getTableColumnModel().addColumn(tableColumn);

			//M数
			tableColumn=createTableColumn_dose_min();
			mmdField=tableColumn.getMmdField();
			headerRow=new ArrayList<>(baseHeaders);
			headerRow.add(regionName);
			headerRow.add(RdexWords.getInstance().M数 );
			mmdField.displayName=EtcHtmlUtil.connectBrTagCenter(headerRow);
			mmdField.columnCount=columnCount;
			tableModel.getTableColumnModel().addColumn(tableColumn);

			RdexDose dose=evaluationSummary.doses[i];
			// addDose is added into the region's dose before its values are read, and it applies
			// to every region kept.
			if(addDose!=null){
				RdexDoseUtil.add(dose, addDose);
			}
			row.add( dose.uSv);
			row.add(dose.minCnt);

		}

		//値
		tableModel.addRow( row);

		return tableModel;
	}

	//線量　旧法令　1　そのほか
	public BcTableModel createOrd1(DtsSession dtsSession,Integer personId,boolean isOrd1) throws Exception{

		// Uses the person's whole summary dose list. Index 0 of the result is shown as 旧法令 and
		// index 1 as その他.
		List<RdexSummaryDose> summaryDoseList =RdexSummaryDoseDAO.getInstance().getSummaryDoseList(dtsSession, -1, personId);
		RdexSummaryDose[] summaryDoses=RdexDoseUtil.calcOrd1DoseSummary(summaryDoseList);
		RdexSummaryDose ord1SummaryDose= summaryDoses[0];
		// Side effect: every call stores the 旧法令 dose for later use in createTable_p3, whichever
		// branch is returned.
		ord1Dose= ord1SummaryDose.dose;
		RdexSummaryDose otherSummaryDose=summaryDoses[1];

		//返す線量値
		RdexDose dose=null;
		String header=null;
		if(isOrd1) {
			dose=ord1SummaryDose.dose;
			header=RdexWords.getInstance().旧法令;
		}else {
			dose=otherSummaryDose.dose;
			header="その他";
		}

		BcTableModel tableModel= new BcTableModel();

		//usv
		BcTableColumn tableColumn=createTableColumn_dose_usv();
		MmdField mmdField=tableColumn.getMmdField();
		// Three header lines: the 旧法令 or その他 label, the 積算線量 words, and the unit.
		mmdField.displayName=EtcHtmlUtil.connectBrTagCenter(header
				, BcStringUtil.marge2(RdexWords2.getInstance().積算線量)
				, "(mSv)");
		mmdField.columnCount=8;
		tableModel.getTableColumnModel().addColumn(tableColumn);

		tableColumn=createTableColumn_dose_min();
		mmdField=tableColumn.getMmdField();
		mmdField.displayName=EtcHtmlUtil.connectBrTagCenter(header
				, BcStringUtil.marge2(RdexWords2.getInstance().積算線量)
				, RdexWords.getInstance().M数);
		mmdField.columnCount=8;
		tableModel.getTableColumnModel().addColumn(tableColumn);

		//値
		List row=  new ArrayList();
		row.add( dose.uSv);
		row.add(dose.minCnt);

		tableModel.addRow( row);

		return tableModel;
	}

	/**
	 * Executes a built query and turns its result into a table. Columns come from the result
	 * metadata and the select list. The statement is closed in finally.
	 */
	protected BcTableModel createTable_4(DtsSession dtsSession,SqlSelectQuery selectQuery) throws Exception{
		SqlContext sqlContext=dtsSession.getSqlContext();
		//query作成
		StringBuilder query=sqlContext.buildSelectQuery(selectQuery);

		 //---------------------------------------------------------------------
		//ResultSet取得
		SqlStatement stmt=dtsSession.getConnection().createStatement();
		BcTableModel tableModel=null;
		try{
			SqlResultSet rs=stmt.executeQuery(query);

			//TableColumnList作成
			List<BcTableColumn> tableColumnList=ScfMmdServerUtil.createTableColumnList(dtsSession,rs.getMetaData(),
					selectQuery.getSelectColumnList());

			//ResultSetよりTableModel作成
			tableModel=SqlUtil.getAsTable(rs, tableColumnList);

			rs.close();
		}catch (Exception ex) {
			throw ex;
		}finally {
			stmt.close();
		}
		return tableModel;
	}

	/**
	 * Sums both dose columns of each of the five evaluation regions for one person over the
	 * request period, aliased with tmp_, through createTable_4.
	 */
	protected BcTableModel createTable_tmp1(DtsSession dtsSession,Integer personId) throws Exception{
		SqlContext sqlContext=dtsSession.getSqlContext();

		//SQL作成
		SqlSelectQuery selectQuery=new SqlSelectQuery();
		for(int i=0;i<5;i++){
			int regionId=i;

			//線量追加
			String tableColumnName=RdexEvaluationDAO.getInstance().doseColumns[regionId][0];
			selectQuery.addSelectColumn(new StringBuilder().append("SUM(").append(tableColumnName).append(") AS tmp_").append(tableColumnName).toString() );

			tableColumnName=RdexEvaluationDAO.getInstance().doseColumns[regionId][1];
			selectQuery.addSelectColumn(new StringBuilder().append("SUM(").append(tableColumnName).append(") AS tmp_").append(tableColumnName).toString() );


		}//end i

		//main表指定
		selectQuery.setFromClause("rdex_evaluation__vv AS rdex_evaluation");

		//MainID指定
		SqlWhereElement whereElement=new SqlWhereElement();
		whereElement.setLogical_AND();
		whereElement.setFormula(new StringBuilder().append("rdex_evaluation.person_id = ").append(personId).toString());
		selectQuery.addWhereElement(whereElement);

		//日付指定
		SqlConditionParser.getInstance().period_yyyyMMdd(selectQuery, sqlContext, "rdex_evaluation.start_date", doseCondition.startDate, doseCondition.endDate);

		return createTable_4(dtsSession, selectQuery);
	}


	/**
	 * Appends one row's values and, only when isLast is true, the sub-table's columns. Callers
	 * must pass isLast true exactly once, for the final row, or columns are missing or duplicated.
	 */
	protected void margeTable(DtsSession dtsSession,BcTableModel mainTable,int rowId,boolean isLast,BcTableModel subTable) throws Exception{

		//--------------------------
		//	行マージ　main=mainTable　sub=subTable
		 List mainRow=mainTable.getRow(rowId);
		 List subRow=null;
		 // An empty sub-table still contributes values filled to its column count, so row width
		 // stays aligned with the columns added on the last row.
		 if(subTable.getRowCount()>0){
			 subRow=subTable.getRow(0);
		 }else{
			subRow=new ArrayList();
			 BcCollectionUtil.setSizeFill(subRow,subTable.getColumnCount());
		 }
		mainRow.addAll(subRow);


		//--------------------------
		//列　最後だけマージ
		if(isLast){
			 BcTableColumnModel mainColumnModel=mainTable.getTableColumnModel();
			 BcTableColumnModel subColumnModel=subTable.getTableColumnModel();
			 // Adds the sub-table's own column objects, so the widths and headers set on them
			 // carry over.
			 for(int i=0;i<subColumnModel.getColumnCount();i++){

				//Columnマージ
				 BcTableColumn tableColumn=(BcTableColumn)subColumnModel.getColumn(i);
				mainTable.addColumn(tableColumn);
			 }


		}
	}

	/**
	 * Template for dose columns: integer display with shift 3, two decimal positions and width 8;
	 * callers then set the header and width.
	 */
	public BcTableColumn createTableColumn_dose_usv() throws Exception{

		MmdField mmdField=new MmdField();
		mmdField.displayJavaClassType=Integer.class;
		mmdField.shift=3;
		mmdField.decimalPosition=2;
		mmdField.columnCount=8;

		BcTableColumn tableColumn=new BcTableColumn();
		tableColumn.setMmdField( mmdField );

		return tableColumn;
	}
	/**
	 * Template for M数 count columns: integer display, width 8, no shift.
	 */
	public BcTableColumn createTableColumn_dose_min() throws Exception{

		MmdField mmdField=new MmdField();
		mmdField.displayJavaClassType=Integer.class;
		mmdField.columnCount=8;

		BcTableColumn tableColumn=new BcTableColumn();
		tableColumn.setMmdField( mmdField );

		return tableColumn;
	}

	/**
	 * Registers display models by column name for 3 depths by 5 ray types, two columns per pair
	 * with the t1_ prefix, and for the ord_1 and other dose names. The mSv calls pass 3 and 2, the
	 * same figures createTableColumn_dose_usv sets as shift and decimalPosition.
	 */
	protected void setColumn() throws Exception{

		for(int i=0;i<3;i++){

			for(int j=0;j<5;j++){
				String depthName=RdexWords2.getInstance().depthNames[i];
				String rayTypeName=RdexWords2.getInstance().rayTypeNames[j];
				String tableColumnName=new StringBuilder().append(MeasurementMode.通常.prefix).append(RdexMeasurementDAO.getInstance().doseColumns[i][j][0]).toString();

				String header=EtcHtmlUtil.connectBrTagCenter( depthName,rayTypeName ,"(mSv)");
				ScfMmdServerUtil.addColumnNameAndModel(tableColumnName,Integer.class,null,3,2,6,header,null);

				tableColumnName=new StringBuilder().append(MeasurementMode.通常.prefix).append(RdexMeasurementDAO.getInstance().doseColumns[i][j][1]).toString();
				header=EtcHtmlUtil.connectBrTagCenter( depthName,rayTypeName ,RdexWords.getInstance().M数);
				ScfMmdServerUtil.addColumnNameAndModel(tableColumnName,0,6,header);
			}
		}
		//基準以降
		{
			String header=null;

			header=EtcHtmlUtil.connectBrTagCenter( RdexWords.getInstance().旧法令
					, BcStringUtil.marge2(RdexWords2.getInstance().積算線量)
					, "(mSv)");
			ScfMmdServerUtil.addColumnNameAndModel("ord_1_dose_usv",Integer.class,null,3,2,8,header,null);

			header=EtcHtmlUtil.connectBrTagCenter( RdexWords.getInstance().旧法令
					, BcStringUtil.marge2(RdexWords2.getInstance().積算線量)
					, RdexWords.getInstance().M数);
			ScfMmdServerUtil.addColumnNameAndModel("ord_1_dose_min",0,8,header);

			//基準外
			header=EtcHtmlUtil.connectBrTagCenter( "その他の"
					, BcStringUtil.marge2(RdexWords2.getInstance().積算線量)
					, "(mSv)");
			ScfMmdServerUtil.addColumnNameAndModel("other_dose_usv",Integer.class,null,3,2,8,header,null);

			header=EtcHtmlUtil.connectBrTagCenter( "その他の"
					, BcStringUtil.marge2(RdexWords2.getInstance().積算線量)
					, RdexWords.getInstance().M数);
			ScfMmdServerUtil.addColumnNameAndModel("other_dose_min",0,8,header);
		}
	}
	/**
	 * Runs createTable in its own session and copies the result into the inherited tableModel,
	 * tableContext and tableColumnList fields.
	 */
	class InnerTableModelTask extends ScfTableModelTask{
		DtsSessionFactory dtsSessionFactory;
		public InnerTableModelTask(DtsSessionFactory dtsSessionFactory)  throws Exception{
			this.dtsSessionFactory=dtsSessionFactory;

		}

		@Override
		protected Object taskProcess() throws Exception {
			// The session closes when this block ends, after createTable has run every per-person
			// query.
			try(DtsSession dtsSession=dtsSessionFactory.createSession(this);){
				dtsSession.getConnection().lendinglTimeoutDisabled();
				Object[] res= Z002WorkerListRMO.this.createTable(dtsSession);

				//-----------------------------------
				//setInformation
				tableModel=(BcTableModel)res[1];
				tableContext=new BcTableContext();
				tableContext.title=Z002Words.getInstance().KEK有効従事者リスト;
				// Index 0 of createTable's result is the column list, index 1 the model.
				tableColumnList=(List)res[0];
			}

			// Returns null; the result is passed back through the inherited fields set above.
			return null;

		}
	}

}
