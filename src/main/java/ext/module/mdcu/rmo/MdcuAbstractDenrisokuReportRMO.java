/*
 * Builds the 2号 and 3号 checkup report pages for each requested person and each fiscal year in the
 * requested range. createReport reads the integer properties, loads both template pages and, for
 * each person, loads the person record, the 1号 summary dose and the supplement before calling
 * transLevel1. transLevel1 turns the occupation history into a three-column table and, per fiscal
 * year, calls transLevel2 and fills cloned template pages, four judgements per page. transLevel2
 * clears and refills parallel lists indexed by judgement position, while ord02Trans or ord03Trans
 * leave the dose period in term01Start/term01End for it to copy. replace(DcfPage, int) then fills
 * fixed shapes and calls replace(DcfShape, int), which swaps %…% placeholders using those lists
 * and the shared dose sums.
 */
package ext.module.mdcu.rmo;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.dcmn.common.DcmnDocumentUtil;
import ext.module.dcmn.rmo.DcmnAbstractReportRMO;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.mdcu.dao.MdcuBloodTestDAO;
import ext.module.mdcu.dao.MdcuEyeTestDAO;
import ext.module.mdcu.dao.MdcuOverallJudgementDAO;
import ext.module.mdcu.dao.MdcuSkinTestDAO;
import ext.module.mdcu.dao.MdcuSupplementDAO;
import ext.module.mdcu.model.MdcuBloodTest;
import ext.module.mdcu.model.MdcuDenrisokuCondition;
import ext.module.mdcu.model.MdcuEyeTest;
import ext.module.mdcu.model.MdcuOverallJudgement;
import ext.module.mdcu.model.MdcuSkinTest;
import ext.module.mdcu.model.MdcuSupplement;
import ext.module.mdcu.server.MscuDocUtil;
import ext.module.psni.common.PsniWords;
import ext.module.psni.dao.PsniOccupationHistoryDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniOccupationHistory;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniDocUtil;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.dao.RdexSummaryDoseDAO;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexEvaluationSummary;
import ext.module.rdex.model.RdexSummaryDose;
import ext.module.rdex.server.RdexDocUtil;
import ext.scf5.dao.ScfAbstractIntPropertyDAO;
import ext.scf5.dao.ZScfPropertyDAOManager;
import ext.scf5.model.ZScfIntProperties;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;
import nlc.module.rdex.common.RdexOrdinanceConstants;

/**
 * 電離則_指定様式２号・２号の２_ＲＭＯクラスの親クラス
 */
public class MdcuAbstractDenrisokuReportRMO extends DcmnAbstractReportRMO
{
	/**
	 * Supplies the inclusive fiscal year range fiscalYear1..fiscalYear2, doseClacMode (case 11 or
	 * 21 in the trans methods) and periodOffset, a month count added to the computed period dates.
	 */
	MdcuDenrisokuCondition denrisokuCondition;
	/**
	 * Read from property 1230 with 1 as the fallback; the value 2 makes the past-occupation block
	 * end before the current row, any other value makes it end with the current row.
	 */
	int occupationHistoryMode;
	/**
	 * Read from property 1240 with 0 as the fallback; in dose mode 11 it is the number of months
	 * before the judgement date used as the period start when no earlier judgement is found.
	 */
	int nonHistMonth;
	/**
	 * yyyyMMdd from property 1250; stays 0 when the property is empty, and only a positive value
	 * later than an ordinance start date replaces that start and switches the template text to the
	 * "但し … 以降" form.
	 */
	int summaryStartDate;
	/**
	 * Current year of the transLevel1 loop; transLevel2 uses it for the query date range and case
	 * 21 of the trans methods uses it as the calendar year.
	 */
	int fiscalYear;
	/**
	 * 2 for fiscal years before 2001 and 3 from 2001; it picks the template page, the trans method
	 * and the placeholder set in replace(DcfShape, int).
	 */
	int legalClassId;
	/**
	 * Stays -1 only until the constructor sets it; it is the base month for the fiscal year bounds
	 * and for the quarter and half offsets in case 21.
	 */
	int periodBeginMonthId = -1;

	/**
	 * IDs of the people to output, processed in list order; an ID with no person record produces
	 * no pages.
	 */
	List<Integer> personIdList;
	
	/**
	 * Current person, set per iteration in createReport and read by every later step for its data
	 * ID.
	 */
	PsniPersonWrapper personWrapper;
	
	/**
	 * Never null once the person loop runs, because a missing dose is replaced by an empty
	 * RdexSummaryDose, so replace(DcfShape, int) can read ord1Dose.dose directly.
	 */
	RdexSummaryDose ord1Dose;
	/**
	 * A single object reused for all people; createReport clears it before each load.
	 */
	MdcuSupplement medicalSupplement = new MdcuSupplement();
	
	// 基礎帳票
	DcfPage defPageOrd2;
	/**
	 * Selected by property 1260, so the 3号 layout can differ while the 2号 template is always the
	 * same file.
	 */
	DcfPage defPageOrd3;

	/**
	 * Number of judgement columns per page (V1_ to V4_); with 9 judgements the page loop runs for
	 * pageSeq 0, 1 and 2 (9, 5 and 1 remaining), so the third page fills only V1_.
	 */
	int mainColumnMax = 4;
	
	/**
	 * Bounds of the current fiscal year, recomputed in transLevel2 for each year.
	 */
	Calendar fiscalYearStartTime;
	Calendar fiscalYearEndTime;
	String baseQuery1;
	
	// 結果
	int ord02SummaryStartDate;											// 現在の「告示２号」の起算日を格納
	int ord03SummaryStartDate;											// 現在の「告示３号」の起算日を格納
	
	/**
	 * Dose sums before the first judgement's period, external (type 1) and internal (type 2); they
	 * are filled only when the first judgement of a year is processed and are then printed on
	 * every page of that year.
	 */
	RdexEvaluationSummary extEvaluationSum = new RdexEvaluationSummary();
	RdexEvaluationSummary intEvaluationSum = new RdexEvaluationSummary();
	
	/**
	 * Filled only by ord03Trans with the 2号 window totals, and combined with the 1号 dose for the
	 * %ORD_01_02% text.
	 */
	RdexEvaluationSummary ord02ExtEvaluationSum = new RdexEvaluationSummary();
	RdexEvaluationSummary ord02IntEvaluationSum = new RdexEvaluationSummary();

	/**
	 * Raw history rows of the current person, reloaded at the start of transLevel1.
	 */
	List<PsniOccupationHistory> occupationHistoryList;
	/**
	 * Columns are 0 start Calendar, 1 end Calendar, 2 name String; only rows with a start or an
	 * end are kept, so its row indexes may differ from occupationHistoryList.
	 */
	BcTableModel occupationHistoryTableModel;
	/**
	 * Parallel lists: index k of each test list, the period date lists and the dose lists all
	 * belong to the k-th judgement of the year in judgement-date order.
	 */
	List<MdcuOverallJudgement> overallJudgementList = new ArrayList<MdcuOverallJudgement>();
	List<MdcuBloodTest> bloodTestList = new ArrayList<MdcuBloodTest>();
	List<MdcuEyeTest> eyeTestList = new ArrayList<MdcuEyeTest>();
	List<MdcuSkinTest> skinTestList = new ArrayList<MdcuSkinTest>();
	
	// 検査の省略理由  マスタの ID のリスト
	List<Integer> omissionReasonIdList = new ArrayList<Integer>();
	
	/**
	 * Start and end of each judgement's dose period as yyyyMMdd ints, copied from
	 * term01Start/term01End right after each trans call.
	 */
	List<Integer> calcStartDateList = new ArrayList<Integer>();
	List<Integer> calcEndDateList = new ArrayList<Integer>();
	/**
	 * Raw lists holding RdexEvaluationSummary (external and internal) and RdexDose (sum) objects,
	 * cast back on read in replace(DcfShape, int).
	 */
	List exDoseValueList = new ArrayList();
	List inDoseValueList = new ArrayList();
	List sumDoseValueList = new ArrayList();
	
	/**
	 * Both keyed by the omission reason ID as a string: props1 gives the numbered marker "※ 省略理由
	 * (n)", props2 the reason text from mdcu_omission_reason, and n follows omissionReasonIdList
	 * order.
	 */
	Properties omissionReasonProps1 = new Properties();
	Properties omissionReasonProps2 = new Properties();

	/**
	 * Dose period of the judgement being processed, as yyyyMMdd; the trans methods write it and
	 * transLevel2 reads it immediately afterwards.
	 */
	int term01Start;
	int term01End;

	/**
	 * Passed to DcmnDocumentUtil.replace for the fixed text on every page.
	 */
	Properties replaceProps;

	/**
	 * Integer-keyed properties, read once per report in createReport (keys 1230, 1240, 1250,
	 * 1260).
	 */
	ZScfIntProperties intProps;


	// Constructor ////////////////////////////////////////////////////////////////////
	public MdcuAbstractDenrisokuReportRMO() throws Exception
	{
		// Parent setup comes first; the fiscal start month is then taken from the business
		// context, where 0 is January and 11 is December.
		super();

		// System Table 事業情報
		periodBeginMonthId = EntpBusinessContext.getInstance().startMonthIdOfFiscalYear;		// 会計年度の開始月ID（0:1月 … 11:12月）
	}
	
	
	/**
	 * 帳票を作成する
	 */
	@Override
	public void createDocument(RmiRmoArgument rmoArg) throws Exception
	{
		// The condition, the replacement properties and the person list are all taken from the
		// request data and must be set before the parent's createDocument runs, since the report
		// methods read these fields.
		denrisokuCondition = (MdcuDenrisokuCondition)rmoArg.getRequest().getData();
		replaceProps = (Properties)rmoArg.getRequest().getData();
		personIdList = (List<Integer>)rmoArg.getRequest().getData();

		super.createDocument(rmoArg);
	}

	
	/**
	 * 帳票展開処理を行う
	 * 
	 * @throws Exception
	 */
	@Override
	public void createReport() throws Exception
	{
		// Loads the "mdcu_property" set once per report; each setting below is read from it by
		// number.
		ScfAbstractIntPropertyDAO propertyDAO = ZScfPropertyDAOManager.getInstance().getDao("mdcu_property");
		intProps = propertyDAO.getPropertyAsIntProps(dtsSession);										// 整数キーのプロパティ

		// Property 1260; the value "02" selects the alternative 3号 template logged as 捺印用, and any
		// other value, including none, selects the standard one.
		String reportType = intProps.get(1260);
		
		// 告示２号の基礎帳票を取得
		defPageOrd2 = DcfDocumentUtil.loadPage(this, "docform/mc_denrisoku_ord02.dfm");

		// 告示３号の基礎帳票を取得
		if( BcStringUtil.equals(reportType, "02") )
		{
			// Logs which 3号 template was chosen.
			BcLogUtil.info("#1捺印用");
			defPageOrd3 = DcfDocumentUtil.loadPage(this, "docform/mc_denrisoku_ord03_t21.dfm");
		}
		else
		{
			BcLogUtil.info("#1");
			defPageOrd3 = DcfDocumentUtil.loadPage(this, "docform/mc_denrisoku_ord03.dfm");
		}
		
		// プロパティ「 告示１号、２号への就業履歴の出力を可能とする期間」 1230
		String propValue = intProps.get(1230);
		// Parsed with 1 as the fallback, so an empty or non-numeric value behaves like mode 1.
		occupationHistoryMode = BcNumberUtil.parseInt(propValue, 1);
		
		// プロパティ「短時間就労者の起算日不要月数」 1240
		propValue = intProps.get(1240);
		// Parsed with 0 as the fallback, which makes the no-history period start at the judgement
		// month itself.
		nonHistMonth = BcNumberUtil.parseInt(propValue, 0);

		// プロパティ「告示１号、２号、３号４号の処分上YYYY/MM/DD以降とする」　1250
		propValue = intProps.get(1250);
		// The date override is parsed only when the property has a value; otherwise
		// summaryStartDate keeps 0 and the ordinance start dates apply unchanged.
		if(BcStringUtil.isEmpty(propValue) == false)
		{
			// The text must be in yyyy/MM/dd form; for example "2005/04/01" becomes the int
			// 20050401.
			Calendar summaryStartCalendar = BcTimeUtil.toCalendar(propValue, "yyyy/MM/dd");
			summaryStartDate = BcTimeUtil.toYyyyMMdd(summaryStartCalendar);
			
			BcLogUtil.info("summaryStartDate="+summaryStartDate);
		}

		// 個人ごとに帳票を出力する
		for(int i=0; i<personIdList.size(); i++)
		{
			// Each person gets a fresh lookup; all per-person fields below are overwritten in this
			// iteration.
			int personId = personIdList.get(i);
			
			// 個人情報を取得する
			this.logger.info(""+(i+1)+"/"+personIdList.size()+":"+PsniWords.getInstance().個人ID+"="+personId);
			// A missing person is only logged and skipped, so the rest of the list is still
			// output.
			personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(dtsSession, personId);
			if(personWrapper == null)
			{
				BcLogUtil.info("person.id="+personId+" は存在しません。");
				continue;
			}

			// 告示１号の線量
			ord1Dose = RdexSummaryDoseDAO.getInstance().getOrdinance01ByPersonId(dtsSession, personWrapper.personBasic.getDataId());
			// An empty dose object stands in when no 1号 dose exists, keeping the later dose text
			// and sum code free of null checks.
			if(ord1Dose == null)
			{
				ord1Dose = new RdexSummaryDose();
			}
			
			// 補足情報
			medicalSupplement.clear();
			// The DAO fills the passed object in place, which is why it is cleared first; without
			// the clear, values from the previous person could remain.
			MdcuSupplementDAO.getInstance().getMedicalSupplement
			(
				dtsSession,
				personWrapper.personBasic.getDataId(),
				medicalSupplement
			);
			
			// transLevel1 を呼び出す
			transLevel1();
			
			// bookFile1 is shared by all people, so the logged page count is cumulative.
			logger.info("page数:"+bookFile1.getPageCount());
		}
	}

	
	/**
	 * 転写処理を行う
	 * 
	 * @throws Exception
	 */
	protected void transLevel1() throws Exception
	{
		// 就業歴の取得
		occupationHistoryList = PsniOccupationHistoryDAO.getInstance().getOccupationHistoryList(dtsSession, personWrapper.personBasic.getDataId());

		// 就業歴情報をテーブル化
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		
		// The columns are added in a fixed order that getOccupationHistoryRowId and replace read
		// by index (0 start, 1 end, 2 name), so reordering them would break both.
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;
		
		// カラムの作成：始期
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		// Declares the Java type of the column values; the start and end columns hold Calendar
		// objects and are cast back to Calendar on read.
		mmdField.javaClassType = Calendar.class;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		
		// カラムの作成：終期
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = Calendar.class;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		
		// カラムの作成：職名
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);

		// BcTableModelの作成
		occupationHistoryTableModel = new BcTableModel(tableColumnModel);

		// Logs how many raw history rows were loaded before any rows are filtered out.
		BcLogUtil.debug("transLevel1:occupationHistoryList.size()="+occupationHistoryList.size());
		
		// 就業歴の項目だけループさせ、テーブルに転記する
		for(int i=0; i<occupationHistoryList.size(); i++)
		{
			// Rows are copied in the DAO's list order, and the reverse search in
			// getOccupationHistoryRowId relies on that order.
			PsniOccupationHistory occupationHistory = occupationHistoryList.get(i);
			
			ArrayList<Object> rowValList = new ArrayList<Object>();
			
			BcLogUtil.debug("occupationHistory.getAppliTermStart()="+BcTimeUtil.toString(occupationHistory.getAppliTermStart(), "yyyy/MM/dd HH:mm:ss"));
			BcLogUtil.debug("occupationHistory.getApplyTermEnd()="+BcTimeUtil.toString(occupationHistory.getApplyTermEnd(), "yyyy/MM/dd HH:mm:ss"));
			BcLogUtil.debug("occupationHistory.occupationName="+occupationHistory.occupationName);
			
			// A row with neither a start nor an end is dropped; a row with only one of them is
			// kept.
			if( (occupationHistory.getAppliTermStart() != null) || (occupationHistory.getApplyTermEnd() != null))
			{
				rowValList.add(occupationHistory.getAppliTermStart());		// 就業歴_始期
				rowValList.add(occupationHistory.getApplyTermEnd());		// 就業歴_終期
				rowValList.add(occupationHistory.occupationName);			// 就業歴_職名
				// The row values follow the column order: start, end, name.
				occupationHistoryTableModel.addRow(rowValList);
			}
		}

		
		// 処理年度ループ
		// 指定範囲内について処理する
		DcfPage page;
		
		// Inclusive year range; if fiscalYear1 is greater than fiscalYear2, this person gets no
		// pages.
		for(int i=denrisokuCondition.fiscalYear1; i<=denrisokuCondition.fiscalYear2; i++)
		{
			// fiscalYear must be set before transLevel2, which derives the query range and the
			// case-21 periods from it.
			fiscalYear = i;
			
			// 対象年度から様式を決める
			// 2000年度まで：２号
			// 2001年度以降：３号
			if(fiscalYear <  2001) { legalClassId = 2; }
			else { legalClassId = 3; }
			
			
			// 対象年度のデータの読み込みを行う
			transLevel2();
			
			// 帳票を作成する
			for(int pageSeq=0; (overallJudgementList.size()-(mainColumnMax*pageSeq))>0; pageSeq++)
			{
				// Pages are added while judgements remain, one per four; a year with no judgements
				// adds no page. The template is chosen by legalClassId, so 2号 is used before 2001
				// and 3号 from 2001.
				switch(legalClassId)
				{
				case 3:
					// The template is cloned so that the text replaced on this page does not
					// change the template used for later pages.
					page = (DcfPage)defPageOrd3.clone();
					break;
				default:
					page = (DcfPage)defPageOrd2.clone();
				}
				
				// Fills the clone using the lists built by transLevel2 for this year.
				replace(page, pageSeq);
				
				// Pages are appended in person, year and page order.
				bookFile1.addPage(page);
			}
		}
	}

	
	/**
	 * 転写処理を行う
	 * 
	 * @throws Exception
	 */
	protected void transLevel2() throws Exception
	{
		// All parallel lists start empty for each year; the trans methods detect the first
		// judgement through overallJudgementList.size(), so these lists must not be left filled.
		overallJudgementList.clear();
		bloodTestList.clear();
		eyeTestList.clear();
		skinTestList.clear();
		omissionReasonIdList.clear();
		calcStartDateList.clear();
		calcEndDateList.clear();
		exDoseValueList.clear();
		inDoseValueList.clear();
		sumDoseValueList.clear();
		
		// 総合判定を取得するSQL文形成
		StringBuilder queryBuf = new StringBuilder();
		StringBuilder whereBuf = new StringBuilder();

		// The bounds come from the fiscal year and its start month and limit the judgement date
		// range of the query.
		fiscalYearStartTime = BcTimeUtil.toFiscalYearStart(fiscalYear, periodBeginMonthId);
		fiscalYearEndTime = BcTimeUtil.toFiscalYearEnd(fiscalYear, periodBeginMonthId);
		
		// 総合判定
		queryBuf.append("SELECT id");
		// Only IDs are selected; each full judgement is loaded through the DAO in the loop.
		queryBuf.append(" FROM mdcu_overall_judgement__v1 AS mdcu_overall_judgement");

		// Conditions are joined with AND: the person's data ID and a judgement_date range given as
		// yyyyMMdd bounds of the fiscal year.
		sqlContext.margeCondition(whereBuf, "AND", "mdcu_overall_judgement.person_id = "+personWrapper.personBasic.getDataId());															// 個人
		sqlContext.margeCondition(whereBuf,"AND",sqlContext.toCondition_period_yyyyMMdd("mdcu_overall_judgement.judgement_date", BcTimeUtil.toYyyyMMdd(fiscalYearStartTime), BcTimeUtil.toYyyyMMdd(fiscalYearEndTime)));	// 対象年度

		queryBuf.append(" WHERE "+whereBuf.toString());

		// Ascending date order matters: the trans methods treat the previous list element as the
		// previous judgement, and the pages list the columns in this order.
		queryBuf.append(" ORDER BY mdcu_overall_judgement.judgement_date");
		
		// SQLを実行する
		SqlConnection dbCon = dtsSession.getConnection();
		SqlStatement stmt = dbCon.createStatement();
		SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
		
		while(rs.next())
		{
			// Column 1 is the judgement ID selected above.
			int overallJudgementId = rs.getInt(1);

			MdcuOverallJudgement overallJudgement = MdcuOverallJudgementDAO.getInstance().getOverallJudgement(dtsSession, overallJudgementId);
			// The judgement is added before the trans call, so inside it size()==1 marks the first
			// judgement and size()-2 indexes the previous one.
			overallJudgementList.add(overallJudgement);
			
			// Case 3 uses half-year periods and ord03Trans; any other class falls back to
			// ord02Trans with quarter periods.
			switch(legalClassId)
			{
			case 3:
				ord03Trans(overallJudgement);
				break;
			default:
				ord02Trans(overallJudgement);
				break;
			}
			
			// 算定期間
			calcStartDateList.add(term01Start);
			calcEndDateList.add(term01End);
			
			// 期間線量
			RdexEvaluationSummary exEvaluationSum = new RdexEvaluationSummary();
			// Type 1 is external dose and type 2 internal dose, each summed over the same period
			// into a new summary object per judgement.
			RdexEvaluationDAO.getInstance().getEvaluationSummary(dtsSession, personWrapper.personBasic.getDataId(), term01Start, term01End, 1, exEvaluationSum);
			exDoseValueList.add(exEvaluationSum);
			
			RdexEvaluationSummary inEvaluationSum = new RdexEvaluationSummary();
			RdexEvaluationDAO.getInstance().getEvaluationSummary(dtsSession, personWrapper.personBasic.getDataId(), term01Start, term01End, 2, inEvaluationSum);
			inDoseValueList.add(inEvaluationSum);
			
			// 期間線量（合計）
			RdexDose dose = new RdexDose(); 
			// The total for the column is doses[0] of the external summary plus doses[0] of the
			// internal summary.
			dose.setValue(exEvaluationSum.doses[0]);
			dose.add(inEvaluationSum.doses[0]);
			sumDoseValueList.add(dose);
		}
		// The result set and statement are closed before the test records are loaded.
		rs.close();
		stmt.close();

		// A second pass loads the test records after the query is closed, keeping index k aligned
		// with the k-th judgement.
		for(int i=0; i<overallJudgementList.size(); i++)
		{
			MdcuOverallJudgement medicalCheckupOverallJudgement = overallJudgementList.get(i);

			// An empty test object is stored when the judgement has no test ID (0 or less), so the
			// test lists always match the judgement list in length.
			MdcuBloodTest bloodTest = new MdcuBloodTest();
			if(medicalCheckupOverallJudgement.bloodTestId > 0)
			{
				MdcuBloodTestDAO.getInstance().getBloodTest(dtsSession, medicalCheckupOverallJudgement.bloodTestId, bloodTest);
				// Reason IDs are kept unique and in first-seen order: blood, eye, then skin for
				// each judgement; for example blood 5, eye 5 and skin 7 give [5, 7].
				if( (bloodTest.omissionReasonId > 0) && (omissionReasonIdList.indexOf(bloodTest.omissionReasonId)<0) )
				{
					omissionReasonIdList.add(bloodTest.omissionReasonId);
				}
			}
			bloodTestList.add(bloodTest);
			
			MdcuEyeTest eyeTest = new MdcuEyeTest();
			if(medicalCheckupOverallJudgement.eyeTestId > 0)
			{
				MdcuEyeTestDAO.getInstance().getEyeTest(dtsSession, medicalCheckupOverallJudgement.eyeTestId, eyeTest);
				if( (eyeTest.omissionReasonId > 0) && (omissionReasonIdList.indexOf(eyeTest.omissionReasonId)<0) )
				{
					omissionReasonIdList.add(eyeTest.omissionReasonId);
				}
			}
			eyeTestList.add(eyeTest);
			
			MdcuSkinTest skinTest = new MdcuSkinTest();
			if(medicalCheckupOverallJudgement.skinTestId > 0)
			{
				MdcuSkinTestDAO.getInstance().getSkinTest(dtsSession, medicalCheckupOverallJudgement.skinTestId, skinTest);
				if( (skinTest.omissionReasonId > 0) && (omissionReasonIdList.indexOf(skinTest.omissionReasonId)<0) )
				{
					omissionReasonIdList.add(skinTest.omissionReasonId);
				}
			}
			skinTestList.add(skinTest);
		}
	}

	
	/**
	 * 告示２号様式の転写処理を行う
	 * 
	 * @param overallJudgement
	 * @throws Exception
	 */
	protected void ord02Trans(MdcuOverallJudgement overallJudgement) throws Exception
	{
		// Calendar months are 0-based; the quarter index is taken relative to the fiscal start
		// month, as case 21 expects.
		int judgeMonthId = BcTimeUtil.toCalendar(overallJudgement.judgementDate).get(Calendar.MONTH);
		int quaSeq = BcTimeUtil.toQuarterId(periodBeginMonthId, judgeMonthId);

		// A fresh calendar; case 11 replaces it and case 21 sets its date fields explicitly.
		Calendar tmpCalendar = BcTimeUtil.createCalendar();

		// 線量算定条件（doseClacMode）によって処理を分ける
		switch(denrisokuCondition.doseClacMode)
		{
			// 「前回の総合判定日～今回の総合判定日の前月末」を対象とする
			case 11:
			{
				// 前月末を算定終了日とする
				tmpCalendar = BcTimeUtil.toCalendar(overallJudgement.judgementDate);
				// The period ends at the end of the month before the judgement, shifted by
				// periodOffset; for example a judgement on 2000/07/15 with offset 0 gives the end
				// of June 2000.
				tmpCalendar.add(Calendar.MONTH, -1);

				// 要オフセット調整
				tmpCalendar.add(Calendar.MONTH, denrisokuCondition.periodOffset);
				
				// Moves the date to the month end before it is converted to the yyyyMMdd end date.
				BcTimeUtil.setMonthEnd(tmpCalendar);
				
				// term01End is set first because the lookup below uses it.
				term01End = BcTimeUtil.toYyyyMMdd(tmpCalendar);

				//--------------------------------------------------------------
				// 算定対象期間自身ではなく、一つ前の総合判定日と比較しないとならない。
				if(overallJudgementList.size() <= 1) // 初回
				{
					// 前の診断日を取得しにいく
					MdcuOverallJudgement preOverallJudgement = MdcuOverallJudgementDAO.getInstance().getOverallJudgement(dtsSession, personWrapper.personBasic.getDataId(), term01End);
					// For the first judgement of the year, the DAO is asked for a judgement by
					// person and term01End; if one is returned, the first day of its month,
					// shifted by periodOffset, becomes the start.
					if(preOverallJudgement != null) // 前の診断日が存在した
					{
						tmpCalendar = BcTimeUtil.toCalendar(preOverallJudgement.judgementDate);
						tmpCalendar.add(Calendar.MONTH, denrisokuCondition.periodOffset);

						BcTimeUtil.setMonthStart(tmpCalendar);
						BcTimeUtil.initTimeField(tmpCalendar);
					
						term01Start = BcTimeUtil.toYyyyMMdd(tmpCalendar);
					}
					else // 前の診断日が無い場合、nonHistMonth か月前を起算とする
					{
						tmpCalendar = BcTimeUtil.toCalendar(overallJudgement.judgementDate);
						// With no earlier judgement, the start goes back nonHistMonth months and
						// then periodOffset; for example 6 months from 2000/07/15 with offset 0
						// gives 2000/01/01.
						tmpCalendar.add(Calendar.MONTH, (nonHistMonth*-1));
						tmpCalendar.add(Calendar.MONTH, denrisokuCondition.periodOffset);
	
						BcTimeUtil.setMonthStart(tmpCalendar);
						BcTimeUtil.initTimeField(tmpCalendar);
					
						term01Start = BcTimeUtil.toYyyyMMdd(tmpCalendar);
					}
				}
				else //２行目以降
				{
					// 前の診断日を取得しにいく
					MdcuOverallJudgement preOverallJudgement = overallJudgementList.get(overallJudgementList.size() -2);
					// Later judgements start at the month of the previous judgement in this year's
					// list; the current one is last, so the previous one is at size()-2.
					tmpCalendar = BcTimeUtil.toCalendar(preOverallJudgement.judgementDate);
					// periodOffset is applied to both the start and the end, so the period moves
					// as a whole.
					tmpCalendar.add(Calendar.MONTH, denrisokuCondition.periodOffset);

					BcTimeUtil.setMonthStart(tmpCalendar);
					BcTimeUtil.initTimeField(tmpCalendar);
				
					term01Start = BcTimeUtil.toYyyyMMdd(tmpCalendar);
				}
			}
			break;
			
			// 「健康診断実施日の属する四半期の３か月」
			case 21:
			{
				// Quarter start is the fiscal start month plus 3 times the quarter index; with
				// start month 3 and quarter 1 this gives month 6, so the period runs from July 1
				// to the end of September. Month values above 11 roll into the next year under
				// Calendar's default lenient mode.
				tmpCalendar.set(fiscalYear, (periodBeginMonthId)+(quaSeq*3), 1);
				// オフセット月数を加算する
				tmpCalendar.add(Calendar.MONTH, denrisokuCondition.periodOffset);
				
				// Day 1 was set above, so the start is the first day of the quarter's first month.
				term01Start = BcTimeUtil.toYyyyMMdd(tmpCalendar);

				// The end is computed from the quarter's third month (+2) and then moved to the
				// end of that month.
				tmpCalendar.set(fiscalYear, (periodBeginMonthId)+(quaSeq*3)+2, 1);
				tmpCalendar.add(Calendar.MONTH, denrisokuCondition.periodOffset);

				BcTimeUtil.setMonthEnd(tmpCalendar);
				
				term01End = BcTimeUtil.toYyyyMMdd(tmpCalendar);
			}
			break;
		}

		// 初回の総合判定時のみ、前回の健康診断までの実効線量を集計する
		if(overallJudgementList.size() == 1)
		{
			// The earlier dose window ends at the 2号 end date or at the day before term01Start,
			// whichever is earlier.
			int calcTerm02End = RdexOrdinanceConstants.ORDINANCE_2_endDate;

			// 算定開始日の前日の方が早い場合は、そちらを終了日とする
			if(term01Start > 0)
			{
				// For example, term01Start 20000101 gives 19991231, which replaces the end date
				// only if it is not after the 2号 end date.
				int preLastCalendar = BcTimeUtil.add_yyyyMMdd(term01Start, Calendar.DATE, -1);
				if(preLastCalendar <= calcTerm02End) { calcTerm02End = preLastCalendar; }
			}
			
			// 本プロパティがある場合、現在の「告示２号」の起算日を置き換える
			ord02SummaryStartDate = RdexOrdinanceConstants.ORDINANCE_2_startDate;
			// The property date replaces the 2号 start only when it is later, so the window can
			// shrink but never grow.
			if( (summaryStartDate > 0) && (summaryStartDate>ord02SummaryStartDate) ) { ord02SummaryStartDate = summaryStartDate; }
			
			BcLogUtil.debug("「前回の健康診断までの実効線量」の期間="+BcTimeUtil.toString(ord02SummaryStartDate, "yyyy/MM/dd HH:mm:ss")+" ～ "+BcTimeUtil.toString(calcTerm02End, "yyyy/MM/dd HH:mm:ss"));

			// 外部
			RdexEvaluationDAO.getInstance().getEvaluationSummary(dtsSession, personWrapper.personBasic.getDataId(), ord02SummaryStartDate, calcTerm02End, 1, extEvaluationSum);
			
			// 内部
			RdexEvaluationDAO.getInstance().getEvaluationSummary(dtsSession, personWrapper.personBasic.getDataId(), ord02SummaryStartDate, calcTerm02End, 2, intEvaluationSum);
		}
	}

	
	/**
	 * 告示３号様式の転写処理を行う
	 * 
	 * @param overallJudgement
	 * @throws Exception
	 */
	protected void ord03Trans(MdcuOverallJudgement overallJudgement) throws Exception
	{
		// Same month derivation as ord02Trans, but the index is a half year for the 3号 layout.
		int judgeMonthId = BcTimeUtil.toCalendar(overallJudgement.judgementDate).get(Calendar.MONTH);
		// quaSeq holds the half-year index here, and case 21 steps by 6 months.
		int quaSeq = BcTimeUtil.toHalfId(periodBeginMonthId, judgeMonthId);

		// A fresh calendar; case 11 replaces it and case 21 sets its date fields explicitly.
		Calendar tmpCalendar = BcTimeUtil.createCalendar();

		// 線量算定条件（doseClacMode）によって処理を分ける
		switch(denrisokuCondition.doseClacMode)
		{
			// 「前回の総合判定日～今回の総合判定日の前月末」を対象とする
			case 11:
			{
				// 前月末を算定終了日とする
				tmpCalendar = BcTimeUtil.toCalendar(overallJudgement.judgementDate);
				// As in ord02Trans, the end is the end of the month before the judgement, shifted
				// by periodOffset.
				tmpCalendar.add(Calendar.MONTH, -1);

				// 要オフセット調整
				tmpCalendar.add(Calendar.MONTH, denrisokuCondition.periodOffset);
				
				// Moves the date to the month end before it is converted to the yyyyMMdd end date.
				BcTimeUtil.setMonthEnd(tmpCalendar);
				
				// term01End is set first because the lookup below uses it.
				term01End = BcTimeUtil.toYyyyMMdd(tmpCalendar);

				//--------------------------------------------------------------
				// 算定対象期間自身ではなく、一つ前の総合判定日と比較しないとならない。
				if(overallJudgementList.size() <= 1) // 初回
				{
					// 前の診断日を取得しにいく
					MdcuOverallJudgement preOverallJudgement = MdcuOverallJudgementDAO.getInstance().getOverallJudgement(dtsSession, personWrapper.personBasic.getDataId(), term01End);
					// If the DAO returns a judgement for this person and term01End, the start is
					// the first day of its month, shifted by periodOffset.
					if(preOverallJudgement != null) // 前の診断日が存在した
					{
						tmpCalendar = BcTimeUtil.toCalendar(preOverallJudgement.judgementDate);
						tmpCalendar.add(Calendar.MONTH, denrisokuCondition.periodOffset);

						BcTimeUtil.setMonthStart(tmpCalendar);
						BcTimeUtil.initTimeField(tmpCalendar);
					
						term01Start = BcTimeUtil.toYyyyMMdd(tmpCalendar);
					}
					else // 前の診断日が無い場合、nonHistMonth か月前を起算とする
					{
						tmpCalendar = BcTimeUtil.toCalendar(overallJudgement.judgementDate);
						// Without an earlier judgement, the start goes back nonHistMonth months
						// and is then shifted by periodOffset.
						tmpCalendar.add(Calendar.MONTH, (nonHistMonth*-1));
						tmpCalendar.add(Calendar.MONTH, denrisokuCondition.periodOffset);
	
						BcTimeUtil.setMonthStart(tmpCalendar);
						BcTimeUtil.initTimeField(tmpCalendar);
					
						term01Start = BcTimeUtil.toYyyyMMdd(tmpCalendar);
					}
				}
				else //２行目以降
				{
					// 前の診断日を取得しにいく
					MdcuOverallJudgement preOverallJudgement = overallJudgementList.get(overallJudgementList.size() -2);
					// Later judgements in the year start at the first day of the previous list
					// entry's month, shifted by periodOffset.
					tmpCalendar = BcTimeUtil.toCalendar(preOverallJudgement.judgementDate);
					tmpCalendar.add(Calendar.MONTH, denrisokuCondition.periodOffset);

					BcTimeUtil.setMonthStart(tmpCalendar);
					BcTimeUtil.initTimeField(tmpCalendar);
				
					term01Start = BcTimeUtil.toYyyyMMdd(tmpCalendar);
				}
			}
			break;
			
			// 「健康診断実施日の属する半期の６か月」
			case 21:
			{
				// Half start is the fiscal start month plus 6 times the half index; with start
				// month 3 and half 1 this gives month 9 (October), and the end month 14 rolls into
				// March of the next year.
				tmpCalendar.set(fiscalYear, (periodBeginMonthId)+(quaSeq*6), 1);
				tmpCalendar.add(Calendar.MONTH, denrisokuCondition.periodOffset);
				
				term01Start = BcTimeUtil.toYyyyMMdd(tmpCalendar);

				// The end uses the half's sixth month (+5), moved to its month end after the
				// offset.
				tmpCalendar.set(fiscalYear, (periodBeginMonthId)+(quaSeq*6)+5, 1);
				tmpCalendar.add(Calendar.MONTH, denrisokuCondition.periodOffset);

				BcTimeUtil.setMonthEnd(tmpCalendar);
				
				term01End = BcTimeUtil.toYyyyMMdd(tmpCalendar);
			}
			break;
		}
				
		// 初回の総合判定時のみ、前回の健康診断までの実効線量を集計する
		if(overallJudgementList.size() == 1)
		{
			// プロパティ対応
			ord03SummaryStartDate = RdexOrdinanceConstants.ORDINANCE_3_startDate;
			// The 3号 window starts at the later of the 3号 start date and a positive property date.
			if( (summaryStartDate > 0) && (summaryStartDate>ord03SummaryStartDate) ) { ord03SummaryStartDate = summaryStartDate; }
			
			// 算定開始日の前日までの実効線量
			int preLastDate = -1;
			// The 3号 window ends the day before the first period starts; for example 20010401
			// gives 20010331.
			if(term01Start > 0) { preLastDate = BcTimeUtil.add_yyyyMMdd(term01Start, Calendar.DATE, -1); }

			// Logs the 3号 window that is summed below.
			BcLogUtil.debug("「前回の健康診断までの実効線量」の期間="+BcTimeUtil.toString(ord03SummaryStartDate, "yyyy/MM/dd HH:mm:ss")+" ～ "+BcTimeUtil.toString(preLastDate, "yyyy/MM/dd HH:mm:ss"));

			// 外部
			RdexEvaluationDAO.getInstance().getEvaluationSummary(dtsSession, personWrapper.personBasic.getDataId(), ord03SummaryStartDate, preLastDate, 1, extEvaluationSum);
			
			// 内部
			RdexEvaluationDAO.getInstance().getEvaluationSummary(dtsSession, personWrapper.personBasic.getDataId(), ord03SummaryStartDate, preLastDate, 2, intEvaluationSum);
			
			// 告示２号
			// プロパティ対応
			ord02SummaryStartDate = RdexOrdinanceConstants.ORDINANCE_2_startDate;
			// The 2号 window is summed here as well, into the ord02 sums that only the 3号 page
			// shows inside %ORD_01_02%.
			if( (summaryStartDate > 0) && (summaryStartDate>ord02SummaryStartDate) ) { ord02SummaryStartDate = summaryStartDate; }
			
			// Logs the 2号 window that is summed below.
			BcLogUtil.debug("「前回の健康診断までの実効線量」の期間2="+BcTimeUtil.toString(ord02SummaryStartDate, "yyyy/MM/dd HH:mm:ss")+" ～ "+BcTimeUtil.toString(RdexOrdinanceConstants.ORDINANCE_2_endDate, "yyyy/MM/dd HH:mm:ss"));

			// 外部
			RdexEvaluationDAO.getInstance().getEvaluationSummary(dtsSession, personWrapper.personBasic.getDataId(), ord02SummaryStartDate, RdexOrdinanceConstants.ORDINANCE_2_endDate, 1, ord02ExtEvaluationSum);
			
			// 内部
			RdexEvaluationDAO.getInstance().getEvaluationSummary(dtsSession, personWrapper.personBasic.getDataId(), ord02SummaryStartDate, RdexOrdinanceConstants.ORDINANCE_2_endDate, 2, ord02IntEvaluationSum);
		}
	}

	
	/**
	 * 対象の日付が就業履歴テーブル内のどの行に該当するかを調べ行を返す
	 * 
	 * @param judgementDate
	 * @return
	 * @throws Exception
	 */
	protected int getOccupationHistoryRowId(int judgementDate) throws Exception
	{
		// 末尾から逆にループする
		for(int i=0; i<occupationHistoryTableModel.getRowCount(); i++)
		{
			// The scan runs from the last row back, so the result is the last row in list order
			// whose start is on or before the date. For example, starts 19950401, 19980401 and
			// 20020401 with date 20000715 give row 1. Rows without a start are skipped, and -1
			// means no row matched.
			int rowId = ((occupationHistoryTableModel.getRowCount()-1) - i);
			
			// Both the start and the end are read from the row, but only the start decides the
			// match.
			Calendar occupationApplyStart = (Calendar)occupationHistoryTableModel.getValueAt(rowId, 0);							// 就業歴_始期
			Calendar occupationApplyEnd = (Calendar)occupationHistoryTableModel.getValueAt(rowId, 1);							// 就業歴_終期

			if(occupationApplyStart != null)
			{	
				if(BcTimeUtil.toYyyyMMdd(occupationApplyStart) <= judgementDate)
				{
					// The first match from the end is returned at once.
					return rowId;
				}
			}
		}
		
		// No row has a start on or before the date.
		return -1;
	}
	
	
	/**
	 * テキスト置換処理を行う
	 * 
	 * @param dcfPage
	 * @param pageSeq
	 * @throws Exception
	 */
	protected void replace(DcfPage dcfPage, int pageSeq) throws Exception
	{
		// ■ 前職記述
		MdcuOverallJudgement firstOverallJudgement = overallJudgementList.get(0);
		// Uses the first judgement of the year, not of the page, so every page of that year shows
		// the same past-occupation block; the list is never empty here because pages are only made
		// when it has entries.
		int rowId1 = getOccupationHistoryRowId(firstOverallJudgement.judgementDate);
		// Number of past-occupation slots, matching the shapes pastOccupation1 to pastOccupation3.
		int elemCount = 3;
		
		// The block is filled only when the current row has an index of 1 or more; for row 0 or no
		// match (-1) the shapes keep their template text.
		if(rowId1 > 0)
		{
			int rowIdOffset = 0;
			
			// Mode 2 starts three rows before the current one; other modes start two rows before.
			// For example, row 5 gives rows 2 to 4 in mode 2 and rows 3 to 5 otherwise.
			if(occupationHistoryMode == 2) { rowIdOffset = rowId1 - elemCount; }
			else { rowIdOffset = rowId1 - elemCount + 1; }

			// Clamped to 0 near the top of the table; for example, row 1 in mode 1 gives rows 0
			// and 1.
			if(rowIdOffset < 0) { rowIdOffset = 0; }
			
			for(int i=0; i<elemCount; i++)
			{
				// The loop stops at the end of the table, at the current row in mode 2, or after
				// the current row in other modes.
				int rowId2 = rowIdOffset+i;
				
				// 自データを含まない場合すり抜け
				if(rowId2 >= occupationHistoryTableModel.getRowCount()) { break; }
				else if(occupationHistoryMode == 2) { if(rowId2 >= rowId1) { break; } }
				else { if(rowId2 > rowId1) { break; } }
				
				Calendar occupationHistoryStart = (Calendar)occupationHistoryTableModel.getValueAt(rowId2, 0);							// 就業歴_始期
				// The end stays null for the current row, so that entry shows an open-ended "start
				// ～".
				Calendar occupationHistoryEnd = null;

				// 自データは、終期を空白とする
				if(rowId2 != rowId1) { occupationHistoryEnd = (Calendar)occupationHistoryTableModel.getValueAt(rowId2, 1); }
				
				// Builds "yyyy/MM/dd ～ yyyy/MM/dd", leaving out a missing side but keeping the
				// tilde when either side exists.
				StringBuilder termStrBuf = new StringBuilder();
				if(occupationHistoryStart != null) { termStrBuf.append(BcTimeUtil.toString(occupationHistoryStart,"yyyy/MM/dd")); }
				if( (occupationHistoryStart != null) || (occupationHistoryEnd != null) ) { termStrBuf.append(" ～ "); }
				if(occupationHistoryEnd != null) { termStrBuf.append(BcTimeUtil.toString(occupationHistoryEnd,"yyyy/MM/dd")); }

				// 期間
				String shapeName = "pastOccupation"+(i+1)+"Term";
				// The template must contain these names as text shapes, since the cast and the
				// write below have no type or null check.
				DcfTextShape textShape = (DcfTextShape)dcfPage.getShape(shapeName);
				textShape.value = termStrBuf.toString();
				
				// 名前
				shapeName = "pastOccupation"+(i+1)+"Name";
				textShape = (DcfTextShape)dcfPage.getShape(shapeName);
				// Column 2 holds the occupation name.
				textShape.value = (String)occupationHistoryTableModel.getValueAt(rowId2, 2);
			}
		}
		
		// ■ 現職記述
		for(int i=0; i<mainColumnMax; i++)
		{
			// Position of this column's judgement in the year's lists; for example pageSeq 1 and
			// column 2 (i=2) give index 6.
			int dataArrayIndex = mainColumnMax*pageSeq+i;
			if(dataArrayIndex < overallJudgementList.size())
			{
				// occupationHistoryTable から総合判定日に該当する就業歴を取得する
				MdcuOverallJudgement medicalCheckupOverallJudgement = overallJudgementList.get(dataArrayIndex);
				
				// The occupation shown is the row in effect on that judgement's date.
				int rowId = getOccupationHistoryRowId(medicalCheckupOverallJudgement.judgementDate); 
				// When no row matches, the name shape keeps its template text.
				if(rowId >= 0)
				{
					// 名前
					String shapeName = "occupation"+(i+1)+"Name";
					
					DcfShape shape = dcfPage.getShape(shapeName);
					// Unlike the past-occupation shapes, this shape is written only when it is a
					// text shape.
					if(DcfTextShape.class.isAssignableFrom(shape.getClass()) == true)
					{
						DcfTextShape textShape = (DcfTextShape)shape;
						textShape.value = (String)occupationHistoryTableModel.getValueAt(rowId, 2);
					}
				}
			}
		}
		
		// ■ 共通
		// プロパティテキストを定型部に転記する		
		DcmnDocumentUtil.replace(dcfPage, replaceProps, pageSeq+1, -1);
		
		// 個人情報
		PsniDocUtil.textReplace(dtsSession, dcfPage, personWrapper);
		
		// 告示１号の線量
		RdexDocUtil.textReplace(dtsSession, dcfPage, ord1Dose);
		
		// 補足情報
		MscuDocUtil.textReplace(dtsSession, dcfPage, medicalSupplement);

		
		// The reason maps are rebuilt for every page from the year's ID list, before
		// replace(DcfShape, int) reads them; setProperty replaces any earlier entry for the same
		// ID.
		for(int i=0; i<omissionReasonIdList.size(); i++)
		{
			int omissionReasonId = omissionReasonIdList.get(i);
			// The marker number is the position in omissionReasonIdList; for example, the list [5,
			// 7] maps "5" to "(1)" and "7" to "(2)".
			omissionReasonProps1.setProperty(Integer.toString(omissionReasonId), "※ 省略理由 ("+(i+1)+")");
			// The reason text is read from mdcu_omission_reason by ID, with one query per reason
			// on every page.
			omissionReasonProps2.setProperty(Integer.toString(omissionReasonId), sqlContext.getString(dtsSession.getConnection(), "mdcu_omission_reason", "TEXT_VALUE", "ID="+omissionReasonIdList.get(i), "error"));
		}
		
		//--------------------------------------------------------------------------------
		// １階層目
		for(int i=0; i<dcfPage.getGroupCount(); i++)
		{
			// ２階層目
			DcfShapeGroup shapeGroup = dcfPage.getGroup(i);
			// Only shapes inside the page's groups are passed to the placeholder replacement
			// below.
			for(int j=0; j<shapeGroup.getShapeCount(); j++)
			{
				// ２－１　シェープ
				DcfShape shape = shapeGroup.getShape(j);
				// Each shape is handled on its own, with the same pageSeq that selects its four
				// judgement columns.
				replace(shape, pageSeq);
			} // end of シェープ繰り返し
		} // end of ２階層目
	}

	
	/**
	 * テキスト置換処理を行う
	 * 
	 * @param shape
	 * @param pageSeq
	 * @throws Exception
	 */
	protected void replace(DcfShape shape, int pageSeq) throws Exception
	{
		// Only text shapes with a non-empty value containing "%" can hold placeholders; all other
		// shapes return at once.
		if(DcfTextShape.class.isAssignableFrom(shape.getClass()) == false) { return; }

		DcfTextShape textShape = (DcfTextShape)shape;
		if(BcStringUtil.isEmpty(textShape.value)) { return; }
		if(textShape.value.indexOf("%") < 0) { return; }

		String tmpStr = null;
		// Working dose objects whose values are set from the summaries before their text is read.
		RdexDose tmpDoseValue = new RdexDose();
		RdexDose tmpDoseValue2 = new RdexDose();
		
		// 告示２号、告示３号で差し替え名称が違うので注意
		switch(legalClassId)
		{
			// The 2号 page uses the %ORD_02_…% names, while the 3号 page uses %ORD_03_…% and
			// %ORD_01_02%.
			case 2:
			{
				// ・期間線量（ord02）
				// 外部
				tmpDoseValue.setValue(extEvaluationSum.doses[0]);
				
				// doses[0] of the earlier-dose external sum fills the 2号 external placeholder.
				textShape.value = BcStringUtil.replace(textShape.value, "%ORD_02_EX_DOSE%", tmpDoseValue.getText(0)).toString();
				
				// 内部
				tmpDoseValue.setValue(intEvaluationSum.doses[0]);
				// doses[0] of the internal sum fills the 2号 internal placeholder.
				textShape.value = BcStringUtil.replace(textShape.value, "%ORD_02_IN_DOSE%", tmpDoseValue.getText(0)).toString();
				
				
				// Without the date property, the text shows the 1号 dose total, and "____" when
				// that text is empty.
				if(summaryStartDate <= 0) // プロパティに日付を定義しない場合
				{
					String tmpStr2 = RdexDoseUtil.toString(ord1Dose.dose, 0);
					if(BcStringUtil.isEmpty(tmpStr2)){ tmpStr2 = "____"; }
					
					tmpStr = new StringBuilder().append("（ ").append("1989/03/31 以前計 ").append(tmpStr2).append(" ）").toString();
				}
				else // プロパティに日付を定義した場合
				{
					// With the date property, only the "但し yyyy/MM/dd 以降" note is shown and no
					// dose total.
					tmpStr = new StringBuilder().append("（ ").append("但し ").append(BcTimeUtil.toString(summaryStartDate, "yyyy/MM/dd")).append(" 以降  ）").toString();
				}
				
				// The 1号 text goes into %ORD_01%.
				textShape.value = BcStringUtil.replace(textShape.value, "%ORD_01%", tmpStr).toString();
			}
			break;
			case 3:
			{
				// ・期間線量（ord03）
				// 外部
				tmpDoseValue.setValue(extEvaluationSum.doses[0]);
				// doses[0] of the earlier-dose external sum fills the 3号 external placeholder.
				textShape.value = BcStringUtil.replace(textShape.value, "%ORD_03_EX_DOSE%", tmpDoseValue.getText(0)).toString();
				
				// 内部
				tmpDoseValue.setValue(intEvaluationSum.doses[0]);
				// doses[0] of the internal sum fills the 3号 internal placeholder.
				textShape.value = BcStringUtil.replace(textShape.value, "%ORD_03_IN_DOSE%", tmpDoseValue.getText(0)).toString();

				// 告示２号の外部・内部と告示１号の線量の合計
				
				// 外部
				tmpDoseValue.setValue(ord02ExtEvaluationSum.doses[0]);
				// The 2号 external sum and the 1号 dose are added into one value.
				tmpDoseValue.add(ord1Dose.dose);

				// 内部
				tmpDoseValue2.setValue(ord02IntEvaluationSum.doses[0]); 
				// The 2号 internal sum is then added, so the text shows 1号 plus 2号 external plus 2号
				// internal.
				tmpDoseValue.add(tmpDoseValue2);
				
				// Without the date property, the combined total is printed, and "____" when its
				// text is empty.
				if(summaryStartDate <= 0) // プロパティに日付を定義しない場合
				{
					String tmpStr2 = tmpDoseValue.getText(0);
					if(BcStringUtil.isEmpty(tmpStr2)){ tmpStr2 = "____"; }

					tmpStr = new StringBuilder().append("（ ").append("2001/03/31 以前計 ").append(tmpStr2).append(" ）").toString();
				}
				else
				{
					// With the date property, only the "但し yyyy/MM/dd 以降" note is shown, as on the
					// 2号 page.
					tmpStr = new StringBuilder().append("（ ").append("但し ").append(BcTimeUtil.toString(summaryStartDate, "yyyy/MM/dd")).append(" 以降  ）").toString();
				}

				// The combined text goes into %ORD_01_02%.
				textShape.value = BcStringUtil.replace(textShape.value, "%ORD_01_02%", tmpStr).toString();
			}
			break;
		}
		
		//--------------------------------------------------------------------------------------------------
		// 今回の期間線量
		RdexEvaluationSummary exEvaluationSum = null;
		RdexEvaluationSummary inEvaluationSum = null;

		// Each of the four columns is always processed, so a page with fewer judgements still has
		// its V2_ to V4_ placeholders cleared.
		for(int i=0; i<mainColumnMax; i++)
		{
			// Same index as in replace(DcfPage, int): four columns per page, offset by the page
			// number.
			int dataArrayIndex = mainColumnMax*pageSeq+i;

			if(dataArrayIndex < overallJudgementList.size())
			{
				MdcuOverallJudgement overallJudgement = overallJudgementList.get(dataArrayIndex);
				// The judgement and its three tests are filled through replace2 under the column
				// prefix V1_ to V4_; tests get the marker map so omitted tests can show their
				// reason number.
				MdcuOverallJudgementDAO.getInstance().replace2(shape,"V"+(i+1)+"_", overallJudgement);

				MdcuBloodTest bloodTest = bloodTestList.get(dataArrayIndex);
				MdcuOverallJudgementDAO.getInstance().replace2(shape,"V"+(i+1)+"_", bloodTest, omissionReasonProps1);
				
				MdcuEyeTest eyeTest = eyeTestList.get(dataArrayIndex);
				MdcuOverallJudgementDAO.getInstance().replace2(shape,"V"+(i+1)+"_", eyeTest, omissionReasonProps1);

				MdcuSkinTest skinTest = skinTestList.get(dataArrayIndex);
				MdcuOverallJudgementDAO.getInstance().replace2(shape,"V"+(i+1)+"_", skinTest, omissionReasonProps1);
			}
			else
			{
				// Columns without data get empty objects and no marker map, so their placeholders
				// are still replaced.
				MdcuOverallJudgementDAO.getInstance().replace2(shape,"V"+(i+1)+"_", new MdcuOverallJudgement());
				MdcuOverallJudgementDAO.getInstance().replace2(shape,"V"+(i+1)+"_", new MdcuBloodTest(), null);
				MdcuOverallJudgementDAO.getInstance().replace2(shape,"V"+(i+1)+"_", new MdcuEyeTest(), null);
				MdcuOverallJudgementDAO.getInstance().replace2(shape,"V"+(i+1)+"_", new MdcuSkinTest(), null);
			}
			
			// 外部
			if(dataArrayIndex < exDoseValueList.size())
			{
				// The external summary of this column also provides the five external values
				// below.
				exEvaluationSum = (RdexEvaluationSummary)exDoseValueList.get(dataArrayIndex);

				// The dose period of this column, shown as "yyyy/MM/dd ～ yyyy/MM/dd".
				tmpStr = BcTimeUtil.toString(calcStartDateList.get(dataArrayIndex), "yyyy/MM/dd")+" ～ "+BcTimeUtil.toString(calcEndDateList.get(dataArrayIndex), "yyyy/MM/dd");
				textShape.value = BcStringUtil.replace(textShape.value, "%V"+(i+1)+"_EX_TERM%", tmpStr).toString();
				
				// doses[0] to doses[4] of the external summary map to EXDV1 to EXDV5 in mSv text.
				for(int j=0; j<5; j++)
				{
					textShape.value = BcStringUtil.replace(textShape.value, "%V"+(i+1)+"_EXDV"+(j+1)+"%", exEvaluationSum.doses[j].get_mSv_text()).toString();
				}

				// The accident placeholder is always blanked.
				textShape.value = BcStringUtil.replace(textShape.value, "%V"+(i+1)+"_ACCIDENT%", "").toString();	// ACCIDENT DOSE 未実装
			}
			else
			{
				// 外部
				textShape.value = BcStringUtil.replace(textShape.value, "%V"+(i+1)+"_EX_TERM%", "").toString();
				// An empty column blanks the same five external placeholders.
				for(int j=0; j<5; j++)
				{
					textShape.value = BcStringUtil.replace(textShape.value, "%V"+(i+1)+"_EXDV"+(j+1)+"%", "").toString();
				}

				textShape.value = BcStringUtil.replace(textShape.value, "%V"+(i+1)+"_ACCIDENT%", "").toString();	// ACCIDENT DOSE 未実装
			}
			
			// Only doses[0] of the internal summary is printed, as INDV1.
			if(dataArrayIndex < inDoseValueList.size())
			{
				inEvaluationSum = (RdexEvaluationSummary)inDoseValueList.get(dataArrayIndex);

				textShape.value = BcStringUtil.replace(textShape.value, "%V"+(i+1)+"_INDV1%", inEvaluationSum.doses[0].get_mSv_text()).toString();
			}
			else // 内部
			{
				textShape.value = BcStringUtil.replace(textShape.value, "%V"+(i+1)+"_INDV1%", "").toString();
			}
			
			// The total is the external-plus-internal RdexDose built in transLevel2.
			if(dataArrayIndex < sumDoseValueList.size())
			{
				RdexDose doseValue = (RdexDose)sumDoseValueList.get(dataArrayIndex);
				textShape.value = BcStringUtil.replace(textShape.value, "%V"+(i+1)+"_DOSE_TOTAL%", doseValue.getText(0)).toString();
			}
			else
			{
				textShape.value = BcStringUtil.replace(textShape.value, "%V"+(i+1)+"_DOSE_TOTAL%", "").toString();
			}
		}
		
		//--------------------------------------------------------------------------------------------------
		// 省略理由関係
		for(int i=0; i<3; i++)
		{
			// Only the first three reasons get a footnote line; the check is the same as i <
			// size().
			if(i <= (omissionReasonIdList.size()-1))
			{
				// The footnote repeats the same number as the marker from omissionReasonProps1, so
				// markers and footnotes line up.
				String reason = "※ 省略理由 ("+(i+1)+") : "+omissionReasonProps2.getProperty(Integer.toString(omissionReasonIdList.get(i)), "error");
				textShape.value = BcStringUtil.replace(textShape.value, "%OMISSION_REASON_0"+(i+1)+"%", reason).toString();
			}
			else
			{
				// Unused footnote slots are blanked so no placeholder text remains on the page.
				textShape.value = BcStringUtil.replace(textShape.value, "%OMISSION_REASON_0"+(i+1)+"%", "").toString();
			}
		}
	}
	
}
