/*
 * Builds one Excel workbook of per-person dose records for a date range and hands the written file
 * back in the response. createReport reads the condition from the request, sets the fiscal-year
 * range and opens the logger, session and SQL context. It then calls createWorkbook, which clones
 * the template sheet once per person ID and fills its placeholders from header data and four
 * queries. The set* fillers read the shared fields (dtsSession, sqlContext, targetStartDate,
 * targetEndDate), so createReport must set them first. The finished file is written to exportDir
 * and added to fileList, which the response carries.
 */
package ext.module.zctm.z002.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniPersonWorkbookUtil;
import ext.module.zctm.z002.common.Z002Constants;
import ext.module.zctm.z002.common.Z002QueryHelper;
import ext.module.zctm.z002.common.Z002Words;
import ext.module.zctm.z002.model.Z002Condition;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 被曝線量記録作成RMO
 * 
 */
public class Z002Report01RMO extends Z002AbstractExportRMO {

	/**
	 * createReport is the only constant and matches the public method of the same name.
	 */
	public static enum Method {
			
			createReport,
	}
	
	ScfServerLogger logger;
	DtsSession dtsSession;
	SqlContext sqlContext;
	Workbook ssWorkbook;
	Z002Condition z002Condition;
	/**
	 * Both bounds are yyyyMMdd integers; every query and the header dates use them as an inclusive
	 * range.
	 */
	int targetStartDate;
	int targetEndDate;
	
	public Z002Report01RMO() throws Exception {
		
	}
	/**
	 * createWorkbook appends each written file here, and createReport puts this same list into the
	 * response.
	 */
	PsniPersonWorkbookUtil personWorkbookUtil = new PsniPersonWorkbookUtil();
	List<File> fileList = new ArrayList<>();
	/**
	 * Derives the range from BcTimeUtil's fiscal-year start and end for the given year, called
	 * with argument 3, and stores both as yyyyMMdd ints.
	 */
	protected void setTargetFiscalYear(int targetFiscalYear) {
		Calendar cal = BcTimeUtil.toFiscalYearStart(targetFiscalYear,3);
		this.targetStartDate = BcTimeUtil.toYyyyMMdd(cal);
		cal = BcTimeUtil.toFiscalYearEnd(targetFiscalYear,3);
		this.targetEndDate = BcTimeUtil.toYyyyMMdd(cal);
	}

	/**
	 * createReport always calls setTargetFiscalYear, so any range set here beforehand is
	 * overwritten during createReport.
	 */
	protected void setTargetDate(int targetStartDate,int targetEndDate) {
		this.targetStartDate = targetStartDate;
		this.targetEndDate = targetEndDate;
	}

	
	/**
	 * 被ばく線量記録作成処理
	 * 
	 * @param rmoArg DTS、リクエスト情報が格納された RmiRmoArgument
	 * @throws Exception 例外
	 */
	public void createReport(RmiRmoArgument rmoArg) throws Exception {
		// Runs first because createWorkbook writes its output file into exportDir.
		setupDirs();
		RmiRequest rmiReq = rmoArg.getRequest();
		this.z002Condition = (Z002Condition)rmiReq.getData();
		// Must come before createWorkbook, since the header dates and all four queries read the
		// range set here.
		setTargetFiscalYear(z002Condition.year);
		// The request's "lhId" object selects the logger that createWorkbook uses for per-person
		// progress lines.
		String loggerHandleId=(String)rmoArg.getRequest().getObject("lhId");
		logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		dtsSession=rmoArg.getDtsSession(this);
		dtsSession.getConnection().lendinglTimeoutDisabled(); 	// 貸与リミットを無効化
		sqlContext = dtsSession.getSqlContext();
		
		//エクセル作成
		createWorkbook();
		// The response receives the list itself, holding the single file written by
		// createWorkbook.
		rmoArg.getRespons().addData(fileList);
	}

	/**
	 * Names the classpath template that getWorkbook loads, and supplies the output file's
	 * extension.
	 */
	String templateName = "KEK_被ばく線量の記録_20220306.xlsx";
	Z002QueryHelper z002QueryHelper = new Z002QueryHelper();
	/**
	 * エクセル作成処理
	 */
	protected void createWorkbook() throws Exception {
		// Sheet 0 of the template holds the placeholders and is used only as the source for
		// clones.
		ssWorkbook = getWorkbook();
		List<Integer> personIdList = z002Condition.personIdList;
		for (int i=0; i< personIdList.size(); i++) {
			int personId = personIdList.get(i);
			logger.info("個人ID="+personId+" ["+(i+1)+"/"+personIdList.size()+"]");
			PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);
			// The sheet name is texts[15] and the person's name joined by "_". Sheet names must be
			// unique in a workbook, so two people sharing both values would make setSheetName
			// fail.
			String personCode1 = personWrapper.personSummary.texts[15];
			// cloneSheet appends a copy of sheet 0, so each person's placeholders are replaced on
			// their own copy and the template stays intact for the next person.
			Sheet ssSheet = ssWorkbook.cloneSheet(0);
			ssWorkbook.setSheetName(ssWorkbook.getSheetIndex(ssSheet), personCode1+"_"+personWrapper.personBasic.name);
			//ヘッダ情報
			personWorkbookUtil.replaceText(dtsSession,ssSheet,personWrapper);
			PoiWorkbookUtil.replaceText(ssSheet,"${TARGET_START_DATE}",BcTimeUtil.toString(targetStartDate,"yyyy.MM.dd"));
			PoiWorkbookUtil.replaceText(ssSheet,"${TARGET_END_DATE}",BcTimeUtil.toString(targetEndDate,"yyyy.MM.dd"));
	
			//測定記録関連情報
			setMeasurement(dtsSession,personId,ssSheet);
			
			//評価情報
			setEvaluationInformation(dtsSession,personId,ssSheet);
			
			//医療判定情報
			setMediculJudgementInformation(dtsSession,personId,ssSheet);
			
			//教育関連情報
			setEducationInformation(dtsSession,personId,ssSheet);
		}
	
		// Only the template is left when the ID list is empty; a placeholder sheet is added so the
		// workbook still has a sheet after sheet 0 is removed.
		if (ssWorkbook.getNumberOfSheets()==1) {
			//該当個人なし
			logger.debug("該当個人なし");
			ssWorkbook.createSheet("該当個人なし");
		}
		//テンプレートシート（0番目）を削除
		ssWorkbook.removeSheetAt(0);
		// The file name is the record word, "_", the current yyyyMMddHHmmss stamp and the
		// template's extension, for example "…_20240101120000.xlsx".
		String fileName = Z002Words.getInstance().被ばく線量の記録+"_"+BcFileUtil.createYyyyMMddHHmmss()+"."+BcFileUtil.getExtention(templateName);	
		File destFile = new File(exportDir, fileName);
		PoiWorkbookUtil.writeWorkbook(ssWorkbook, destFile);
		fileList.add(destFile);
	}
	
	/**
	 * 評価情報の出力処理
	 * 
	 * @param dtsSession
	 * @param personId
	 * @param ssSheet
	 * @throws SQLException
	 * @throws Exception
	 */
	protected void setEvaluationInformation(
			DtsSession dtsSession, 
			int personId, 
			Sheet ssSheet) throws SQLException, Exception {
		// personId and both dates are ints appended straight into the SQL text. The ordering by
		// start_date, end_date and id makes the first row the earliest evaluation that starts in
		// range.
		String query = new StringBuilder()
				.append("SELECT ")
				.append("evaluation_date,exposure_class_id,d1")
				.append(" FROM rdex_evaluation__vv")
				.append(" WHERE person_id = ")
				.append(personId)
				.append(" AND start_date >= ")
				.append(targetStartDate)
				.append(" AND start_date <= ")
				.append(targetEndDate)
				.append(" ORDER BY start_date, end_date, id")
				.toString();
		BcLogUtil.debug("query="+query);
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			// Only the first row is read; any later evaluations in the range are ignored.
			if (rs.next()) {
				int evaluationDate = rs.getInt("evaluation_date");
				int exposureClassId = rs.getInt("exposure_class_id");
				int d1usv = rs.getInt("d1");
				
				PoiWorkbookUtil.replaceText(ssSheet,"${MEASUREMENT_DATE}",BcTimeUtil.toString(evaluationDate,"yyyy.MM.dd"));
				String exposureClassName = toExposureClassName(exposureClassId);
				PoiWorkbookUtil.replaceText(ssSheet,"${TYPE}",exposureClassName);
				PoiWorkbookUtil.replaceText(ssSheet,"${EVALUATION}",Z002Constants.doseToString(d1usv));
			} else {
				// With no evaluation, the date cell shows "／" and the type and value cells are
				// blanked.
				PoiWorkbookUtil.replaceText(ssSheet,"${MEASUREMENT_DATE}","／");
				PoiWorkbookUtil.replaceText(ssSheet,"${TYPE}","");
				PoiWorkbookUtil.replaceText(ssSheet,"${EVALUATION}","");
			}
		} catch(Exception ex) {
			throw ex;
		} finally {
			stmt.close();	
		}
	}
	
	/**
	 * 被ばく形態IDを被ばく形態名に変換
	 * 
	 * @param exposureClassId
	 * @return
	 */
	protected String toExposureClassName(int exposureClassId) {
		// Ids 1 and 2 map to the two labels; any other id returns null.
		switch (exposureClassId) {
		case 1: return "外部";
		case 2: return "内部";
		}
		return null;
	}
	
	/**
	 * 測定記録関連の出力処理
	 * 
	 * @param dtsSession
	 * @param personId
	 * @param ssSheet
	 * @throws Exception
	 */
	protected void setMeasurement(
			DtsSession dtsSession, 
			int personId, 
			Sheet ssSheet) throws Exception {
		// The helper's query yields columns read by position: start date, end date, then three
		// dose values.
		StringBuilder query = z002QueryHelper.createMeasurementQuery(sqlContext, personId, targetStartDate, targetEndDate);
		
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			// The template has 12 measurement rows. Rows past 12 are still counted so the overflow
			// total is known, but they are not written.
			int rowMax = 12;
			int cnt = 0;
			while (rs.next()) {
				cnt++;
				if (cnt>rowMax) {
					continue;
				}
				int startDate = rs.getInt(1);
				int endDate = rs.getInt(2);
				int h1xg = rs.getInt(3);
				int h1nt = rs.getInt(4);
				int h1nf = rs.getInt(5);
				String wearingPeriod = BcTimeUtil.toString(startDate,"MM.dd")+"～"+BcTimeUtil.toString(endDate,"MM.dd");
								
				PoiWorkbookUtil.replaceText(ssSheet,"${WEARING_PERIOD_"+cnt+"}",wearingPeriod);
				PoiWorkbookUtil.replaceText(ssSheet,"${XG_"+cnt+"}",Z002Constants.doseToString(h1xg));
				PoiWorkbookUtil.replaceText(ssSheet,"${NTH_"+cnt+"}",Z002Constants.doseToString(h1nt));
				PoiWorkbookUtil.replaceText(ssSheet,"${NF_"+cnt+"}",Z002Constants.doseToString(h1nf));
				// DISPOSAL cells 1 to 11 are blanked here. DISPOSAL_12 is left for after the loop,
				// where it carries the overflow note.
				if (cnt<rowMax) {
					PoiWorkbookUtil.replaceText(ssSheet,"${DISPOSAL_"+cnt+"}","");
				}
			}
			
			// For example, 15 rows give cnt=15 and gap=3, so DISPOSAL_12 becomes "他3件". 5 rows
			// give gap=-7, so it is blanked and rows 6 to 12 are cleared below.
			int gap = cnt-rowMax;
			String disposal = "";
			if (gap>0) {
				disposal = "他"+(gap)+"件";				
			}
			PoiWorkbookUtil.replaceText(ssSheet,"${DISPOSAL_"+rowMax+"}",disposal);
			for (int i=cnt+1; i<=rowMax; i++) {
				PoiWorkbookUtil.replaceText(ssSheet,"${WEARING_PERIOD_"+i+"}","");
				PoiWorkbookUtil.replaceText(ssSheet,"${XG_"+i+"}","");
				PoiWorkbookUtil.replaceText(ssSheet,"${NTH_"+i+"}","");
				PoiWorkbookUtil.replaceText(ssSheet,"${NF_"+i+"}","");
				PoiWorkbookUtil.replaceText(ssSheet,"${DISPOSAL_"+i+"}","");
			}
		} catch(Exception ex) {
			throw ex;
		} finally {
			stmt.close();	
		}
	}

	/**
	 * 教育関連の出力処理
	 * 
	 * @param dtsSession
	 * @param personId
	 * @param ssSheet
	 * @throws Exception
	 */
	protected void setEducationInformation(
			DtsSession dtsSession, 
			int personId, 
			Sheet ssSheet) throws Exception {
		// Joins attendance to lecture and keeps lectures whose start date falls within the range
		// built by sqlContext.
		String query = new StringBuilder()
				.append("SELECT")
				.append(" b.start_date,a.note_")
				.append(" FROM edut_attendance__vv a,edut_lecture__vv b")
				.append(" WHERE a.lecture_id = b.id")
				.append(" AND a.person_id = ")
				.append(personId)
				.append(" AND ")
				.append(sqlContext.toCondition_period_yyyyMMdd("b.start_date", targetStartDate, targetEndDate))
				.append(" ORDER BY b.start_date, b.code")
				.toString();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			// Only positions up to 4 are padded below; results are not capped at 4 the way
			// measurements are.
			int endRow = 4;
			int cnt = 0;
			while (rs.next()) {
				cnt++;
				Calendar enforcingDate = BcTimeUtil.toCalendar(rs.getInt(1));
				String note = rs.getString(2);
				PoiWorkbookUtil.replaceText(ssSheet,"${ENFORCING_DATE_"+cnt+"}",BcTimeUtil.toString(enforcingDate,"yyyy.MM.dd"));
				PoiWorkbookUtil.replaceText(ssSheet,"${LECTURE_NOTE_"+cnt+"}",note);
			}
			// Unused slots up to 4 get "／" as the date and an empty note.
			for (int i=cnt+1; i<=endRow; i++) {
				PoiWorkbookUtil.replaceText(ssSheet,"${ENFORCING_DATE_"+i+"}","／");
				PoiWorkbookUtil.replaceText(ssSheet,"${LECTURE_NOTE_"+i+"}","");
			}
			rs.close();
		} catch(Exception ex) {
			throw ex;
		} finally {
			stmt.close();	
		}
	}
	
	/**
	 * 医療判定項目の出力処理
	 * 
	 * @param dtsSession
	 * @param personId
	 * @param ssSheet
	 * @throws Exception
	 */
	protected void setMediculJudgementInformation(
			DtsSession dtsSession, 
			int personId, 
			Sheet ssSheet) throws Exception {
		// Lists overall medical judgements for the person whose judgement date falls in range,
		// oldest first.
		String query = new StringBuilder()
				.append("SELECT judgement_date,judgement,note_")
				.append(" FROM mdcu_overall_judgement__v1")
				.append(" WHERE person_id = ")
				.append(personId)
				.append(" AND ")
				.append(sqlContext.toCondition_period_yyyyMMdd("judgement_date", targetStartDate, targetEndDate))
				.append(" ORDER BY judgement_date")
				.toString();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			int cnt = 0;
			while (rs.next()) {
				cnt++;
				int judgementDate = rs.getInt("judgement_date");
				String judgement = rs.getString("judgement");
				String note = rs.getString("note_");
				
				PoiWorkbookUtil.replaceText(ssSheet,"${JUDGEMENT_DATE_"+cnt+"}",BcTimeUtil.toString(judgementDate,"yyyy.MM.dd"));
				// Judgement and note are joined with no separator and empty parts are skipped; "A"
				// and "x" give "Ax", and two empties give "".
				StringBuffer sb = new StringBuffer();
				if (!BcStringUtil.isEmpty(judgement)) sb.append(judgement);
				if (!BcStringUtil.isEmpty(note)) sb.append(note);
				PoiWorkbookUtil.replaceText(ssSheet,"${JUDGEMENT_NOTE_"+cnt+"}",sb);
			}
			rs.close();
			// The template has four judgement slots; unused ones get "／" and an empty note.
			for (int i=cnt+1; i<=4; i++) {
				PoiWorkbookUtil.replaceText(ssSheet,"${JUDGEMENT_DATE_"+i+"}","／");
				PoiWorkbookUtil.replaceText(ssSheet,"${JUDGEMENT_NOTE_"+i+"}","");
			}
		} catch(Exception ex) {
			throw ex;
		} finally {
			stmt.close();	
		}
	}
	
	/**
	 * テンプレートからワークブックインスタンス生成
	 * 
	 * @return Workbook
	 * @throws Exception 例外
	 */
	protected Workbook getWorkbook() throws Exception{
		// The path is relative to this class's package, so the template must sit in a "template"
		// folder beside it on the classpath.
		InputStream is = this.getClass().getResourceAsStream("template/"+templateName);
		Workbook ssWorkbook=PoiWorkbookUtil.createWorkbook(is);
		return ssWorkbook;
	}

}
