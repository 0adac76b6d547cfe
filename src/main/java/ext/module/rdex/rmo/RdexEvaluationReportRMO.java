/*
 * Builds, for each requested person, a paged record of that person's dose evaluations within a
 * fiscal-year range, with external and internal subtotals per quarter and per fiscal year.
 * createDocument stores the request arguments, createReport loops over the person ids, transL2
 * queries one person's evaluations and feeds each row to transL3, and transL3 detects quarter and
 * fiscal-year breaks. transL3 prints each row one call late, so a break's subtotals can be written
 * before the new row is added to the totals. All drawing methods share the vertical cursor curY,
 * the current page and the dose accumulators, so they must run in the order transL3 calls them.
 */
package ext.module.rdex.rmo;

import ext.base.core.BcDouble;
import ext.base.core.BcInteger;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcConditionElement;
import ext.lib.doc.util.DcfConstants;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.dcmn.common.DcmnDocumentUtil;
import ext.module.dcmn.rmo.DcmnAbstractReportRMO;
import ext.module.entp.common.EntpWords;
import ext.module.psni.common.PsniWords;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniDocUtil;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexEvaluation;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;
import nlc.module.rdex.common.RdexOrdinanceUtil;
import nlc.module.rdex.common.RdexWords2;

public class RdexEvaluationReportRMO extends DcmnAbstractReportRMO{

	/**
	 * Set after a fiscal-year summary so that the next row starts on a fresh page; transL3
	 * consumes and clears it.
	 */
	boolean pageChenge;
	int		dataCnt = 0;			//出力データカウンタ
	/**
	 * Column cursor shared with the DAO; it is reset to 0 for each row and advanced as columns are
	 * read.
	 */
	BcInteger	columnIndex = new BcInteger();
	int		rowCntInPage;			//印字行カウンタ
	/**
	 * Vertical drawing position on the current page, shared by every drawing method; each one
	 * draws at this value and then advances it by the height it used.
	 */
	BcDouble curY		= new BcDouble();
	double	rowHeight	= 14;
	/**
	 * Vertical gap added after a quarter summary, and twice before the five-year block.
	 */
	double	intermediateTotalMargin	= 2.0;
	double	exposureClassWidth		= 30;

	/**
	 * The pre and cur pairs hold the previous row's and the current row's values; a difference
	 * between them marks a break.
	 */
	int preFiscalYear;
	int curFiscalYear;
	boolean		fiscalYearChenge;

	int preQuarterId;
	int curQuarterId;
	boolean		quarterChenge;

	/**
	 * Book for the person being processed; it stays null until the first row is read, so a person
	 * without rows yields no book.
	 */
	DcfBook		dcfBook;
	/**
	 * A4 template page; every new page is a clone of it, and its imageable height sets the
	 * page-break limits.
	 */
	DcfPage		basePage;
	DcfPage		dcfPage;

	//引数
	int					condition_enterpriseId;
	/**
	 * Inclusive fiscal-year range; the query keeps evaluations whose start date falls between the
	 * start of the first year and the end of the second.
	 */
	int					condition_fiscalYear1;
	int					condition_fiscalYear2;
	/**
	 * Zero or less means no filter on exposure class; the same holds for condition_enterpriseId.
	 */
	int					condition_exposureClass;
	Properties			condition_replace;
	List<Integer>		condition_personIdList;

	int					date1;
	int					date2;

	PsniPersonWrapper	personWrapper;

	/**
	 * Ordinance of the last accumulated row; it selects the header wording in newPage and whether
	 * the five-year block follows a year summary.
	 */
	int preOrdinanceId;
	int curOrdinanceId;
	RdexEvaluation preEvaluation;
	RdexEvaluation curEvaluation;
	/**
	 * Enterprise name read with the row; createDetail prints preEnterpriseName, which belongs to
	 * preEvaluation, the row actually being printed.
	 */
	String			preEnterpriseName;
	String			curEnterpriseName;

	/**
	 * Row counts per exposure class; a count of zero suppresses that subtotal line, and both
	 * counts being positive adds a combined line.
	 */
	int externalCountInQuarter;
	int internalCountInQuarter;

	int externalCountInYear;
	int internalCountInYear;

	/**
	 * Five dose sums in the same index order as RdexEvaluation.doses; index 0 is printed under the
	 * effective-dose column and indexes 1 to 4 under the four region columns.
	 */
	RdexDose[] externalDoseQuarter;
	RdexDose[] internalDoseQuarter;
	RdexDose[] externalDoseYear;
	RdexDose[] internalDoseYear;

	RdexBlock5YearsReport block5YearsReport	= new RdexBlock5YearsReport();

	public RdexEvaluationReportRMO() throws Exception{
	}

	/*
	===========================================================================================================
	帳票作成
	===========================================================================================================
	*/
	public void createDocument( RmiRmoArgument p_rmoArg )
	throws Exception
	{
		// The six arguments are read one after another from the same request, so this order fixes
		// the order in which the request data must be supplied.
		condition_enterpriseId	= p_rmoArg.getRequest().getDataAsNumber().intValue();
		condition_fiscalYear1	= p_rmoArg.getRequest().getDataAsNumber().intValue();
		condition_fiscalYear2	= p_rmoArg.getRequest().getDataAsNumber().intValue();
		condition_exposureClass	= p_rmoArg.getRequest().getDataAsNumber().intValue();
		condition_replace		= (Properties)p_rmoArg.getRequest().getData();
		condition_personIdList	= (List)p_rmoArg.getRequest().getData();
		super.createDocument( p_rmoArg );
	}
	/**
	 * Builds every person's pages and appends them to bookFile1, one person after another.
	 */
	public void createReport()
	throws Exception
	{
		// The accumulators are allocated once here and are only cleared at breaks afterwards, so
		// transL3 never has to allocate them.
		externalDoseQuarter		= new RdexDose[5];
		internalDoseQuarter		= new RdexDose[5];
		externalDoseYear		= new RdexDose[5];
		internalDoseYear		= new RdexDose[5];
		for( int i=0; i<5; ++i ){
			externalDoseQuarter[i]	= new RdexDose();
			internalDoseQuarter[i]	= new RdexDose();
			externalDoseYear[i]		= new RdexDose();
			internalDoseYear[i]		= new RdexDose();
		}

		basePage		= DcfDocumentUtil.createReportPage();
		basePage.setPaperSize( MediaSize.ISO.A4, 0 );

		// Converts the year range into start and end dates once, for use in every person's query.
		date1	= RdexConstants.toFiscalStartDate( condition_fiscalYear1 );
		date2	= RdexConstants.toFiscalEndDate( condition_fiscalYear2 );

		for( int i=0; i<condition_personIdList.size(); ++i ){
			Integer personId	= condition_personIdList.get(i);
			logger.info( ( i + 1 ) + "/" + condition_personIdList.size() + ":" + PsniWords.getInstance().個人ID + "=" + personId);
			personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper( dtsSession, personId );
			// A person id with no record is logged and skipped instead of failing the whole
			// report.
			if( personWrapper == null ){
				logger.info("personId=" + personId + " は存在しません。" );
			} else {
				DcfBook dcfBook	= transL2();
				if( dcfBook != null ) {
					for( int j=0; j<dcfBook.getPageCount(); j++){
						// Footer placeholders are filled with the page number within this person's
						// book (j+1 of the book's count), so numbering restarts for each person
						// before the pages are merged into bookFile1.
						DcfPage dcfPage = dcfBook.getPage(j);

						//フッタ情報置換
						DcmnDocumentUtil.replace( dcfPage, condition_replace, j+1, dcfBook.getPageCount() );

						//ページヘッダ情報置換
						PsniDocUtil.textReplace( dtsSession, dcfPage, personWrapper );
						bookFile1.addPage( dcfPage );
					}
					logger.info("page数:" + bookFile1.getPageCount() );
				}
			}
		}
	}

	/**
	 * Queries one person's evaluations and runs the break logic over them; it returns null when no
	 * rows match.
	 */
	protected DcfBook transL2()
	throws Exception
	{
		// The entp_enterprise name column is selected right after the evaluation columns, so it is
		// read at the column index that the DAO leaves behind.
		StringBuilder	query	= new StringBuilder();
			query.append( "SELECT ").append( RdexEvaluationDAO.getInstance().getSelectColumns01("a") )
			.append(", entp_enterprise.name")
				.append( " FROM " )
					.append("(")
					.append("rdex_evaluation__vv AS a")
					.append(" LEFT JOIN entp_enterprise__vv AS entp_enterprise ON a.enterprise_id = entp_enterprise.id")
					.append(")")
				.append(" WHERE ")
					.append( "a.person_id=" ).append( personWrapper.personBasic.getDataId() )
					.append( " AND " )
					.append( sqlContext.toCondition_period_yyyyMMdd( "a.start_date", date1, date2 ) )
					.append( " AND a.end_date > 0" )
				;
			if( condition_enterpriseId > 0 ) {
			query.append( " AND a.enterprise_id = " ).append( condition_enterpriseId );
			}
			if( condition_exposureClass > 0 ){
			query.append( " AND a.exposure_class_id=" ).append( condition_exposureClass );
			}
			// Sorting by start date is required: quarter and year breaks are detected only by
			// comparing consecutive rows, so unsorted rows would produce repeated or split
			// subtotals.
			query.append(" ORDER BY a.start_date, a.exposure_class_id");
		BcLogUtil.debug( "query=" + query );

		//初期化
		pageChenge = false;
		// All break state is reset per person; without this, a later person would inherit the
		// previous person's quarter, year and page.
		dataCnt = 0;
		rowCntInPage = 0;
		dcfBook = null;
		dcfPage = null;
		preFiscalYear = -1;
		curFiscalYear = -1;
		fiscalYearChenge = false;
		preQuarterId = -1;
		curQuarterId = -1;
		quarterChenge = false;
		preEvaluation = null;
		curEvaluation = null;

		// The statement is closed in finally even when reading fails; the exception itself is
		// rethrown unchanged.
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			SqlResultSet	rs = stmt.executeQuery( query );
			while( rs.next() ) {
				++dataCnt;
				columnIndex.value = 0;
				curEvaluation = new RdexEvaluation();
				RdexEvaluationDAO.getInstance().getEvaluation( dtsSession, rs, columnIndex, curEvaluation );
				// Reads the enterprise name at the column where getEvaluation stopped.
				curEnterpriseName	= rs.getString(columnIndex);

				// The book is created lazily on the first row.
				if( dataCnt == 1 ){
					dcfBook = new DcfBook();
				}
				transL3( false );
			}
			rs.close();
		}catch( Exception ex ){
			throw ex;
		}finally{
			stmt.close();
		}
		// A final call flushes the last pending row and writes the closing quarter and year
		// summaries; it is skipped when no rows were read, because no book or page exists then.
		if( dataCnt > 0 ){
			transL3(true);
		}
		return dcfBook;
	}
	/**
	 * Handles one row (eod false) or the end of data (eod true), keeping one row of lag. For
	 * example, with rows A and B: the call for A only accumulates, the call for B prints A and
	 * then handles breaks, and the eod call prints B and closes the summaries. Breaks are checked
	 * after printing the previous row but before adding the current row, so subtotals cover
	 * exactly the rows already printed.
	 */
	protected void transL3( boolean eod )
	throws Exception
	{
		// The first row has nothing pending, so printing starts from the second call.
		if(( dataCnt > 1 || eod ) ) {
			// 28.0 is the footer height kept free at the bottom of each page; a new page is
			// started when one more row would overlap it.
			if( ( dcfPage == null ) 	||
				( curY.value + 28.0 + rowHeight > basePage.getPageFormat().getImageableHeight() ) ){
				dcfPage	= newPage();
				dcfBook.addPage( dcfPage );
			}
			this.createDetail( dcfPage.getGroup("rh"), preEvaluation );
			++rowCntInPage;
		}

		//四半期切り替わりの判定
		curQuarterId = BcTimeUtil.toQuarterId( 3, BcTimeUtil.toCalendar( curEvaluation.startDate ) );
		// At eod, curEvaluation is still the last row, so eod itself forces the break.
		// preQuarterId < 0 marks the first row, where no summary is written because no page exists
		// yet.
		if(( preQuarterId< 0 ) || ( preQuarterId != curQuarterId ) || ( preFiscalYear != BcTimeUtil.toFiscalYear( curEvaluation.startDate, 3 ) ) || eod	){
			quarterChenge = true;
		}
		if( quarterChenge ){
			quarterChenge = false;
			// Space for three rows plus the footer is checked before the summary, so the summary can
			// move to a new page instead of overrunning the footer.
			if( dcfPage != null ){
				//最終行で改ページ出あった場合
				if( curY.value + 28.0 + rowHeight*3 > basePage.getPageFormat().getImageableHeight() ){
					dcfPage	= newPage();
					dcfBook.addPage( dcfPage );
				}
				this.createQuarterSummary( dcfPage.getGroup("rh"),preQuarterId );
				curY.value += intermediateTotalMargin;
			}
			// Quarter totals are cleared only after the summary has been printed, and before the
			// current row is added below.
			externalCountInQuarter = 0;
			internalCountInQuarter = 0;
			for( int i=0; i<5; ++i ) {
				externalDoseQuarter[i].clear();
				internalDoseQuarter[i].clear();
			}
		}

		//年度切り替わりの判定
		curFiscalYear = BcTimeUtil.toFiscalYear( curEvaluation.startDate, 3 );
		if(( preFiscalYear< 0 ) || ( preFiscalYear != curFiscalYear ) || eod	){
			fiscalYearChenge = true;
		}
		if( fiscalYearChenge ){
			fiscalYearChenge = false;
			// The year summary follows the quarter summary of the same break, so a year change
			// always closes its last quarter first.
			if( dcfPage != null ){
				//最終行で改ページ出あった場合
				if( curY.value + 28.0 + rowHeight*3 > basePage.getPageFormat().getImageableHeight() ){
					dcfPage	= newPage();
					dcfBook.addPage( dcfPage );
				}
				this.createYearSummary( dcfPage.getGroup("rh") );
				// Only ordinance 3 appends the five-year block; it uses preFiscalYear, the year
				// just closed, and is moved to a new page when its height plus the footer would
				// not fit.
				switch( preOrdinanceId ) {
				case 3:
					curY.value += intermediateTotalMargin;
					//年度集計と被ばく集計の間の隙間
					curY.value	+= intermediateTotalMargin;
					//最終行で改ページ出あった場合
					if( curY.value + 28.0 + block5YearsReport.HEIGHT> basePage.getPageFormat().getImageableHeight() ){
						dcfPage	= newPage();
						dcfBook.addPage( dcfPage );
					}
					//過去5年間の集計
					block5YearsReport.setBlock5Year( dtsSession, personWrapper.personBasic.getDataId(), preFiscalYear, dcfPage.getGroup("rh"), curY.value );
					break;
				}
			}
			// Forces the next row onto a fresh page, so each fiscal year begins on its own page.
			pageChenge	= true;
			externalCountInYear = 0;
			internalCountInYear = 0;
			for( int i=0; i<5; ++i ) {
				externalDoseYear[i].clear();
				internalDoseYear[i].clear();
			}
		}

		// Worked out per row so that newPage and the year break use the ordinance of the year
		// being printed.
		curOrdinanceId	= RdexOrdinanceUtil.getOrdinanceIdByFiscalYear( curFiscalYear );

		// At end of data, the footer of the last page is placed and the method returns, so nothing
		// is accumulated again and the pre values stay as they are.
		if( eod ){
			dcfPage.getGroup("pf").setY( dcfPage.getPageFormat().getImageableHeight() - 28.0 );
			DcmnDocumentUtil.createPageFooterElement( dcfPage, dcfPage.getGroup("pf") );
			return;
		}

		// The current page gets its footer now, and clearing dcfPage makes the next detail line
		// call newPage.
		if( pageChenge ){
			if( dcfPage != null ){
				dcfPage.getGroup("pf").setY( dcfPage.getPageFormat().getImageableHeight() - 28.0 );
				DcmnDocumentUtil.createPageFooterElement( dcfPage, dcfPage.getGroup("pf") );
			}
			pageChenge	= false;
			dcfPage = null;
		}

		// Exposure class 1 feeds the external sums and class 2 the internal sums; any other class
		// is printed as a detail line but left out of every subtotal.
		switch( curEvaluation.exposureClassId ) {
		case 1:
			for( int i=0; i<5; ++i ) {
				externalDoseQuarter[i].add(curEvaluation.doses[i]);
				externalDoseYear[i].add(curEvaluation.doses[i]);
			}
			externalCountInQuarter++; externalCountInYear++;
			break;
		case 2:
			for( int i=0; i<5; ++i ) {
				internalDoseQuarter[i].add(curEvaluation.doses[i]);
				internalDoseYear[i].add(curEvaluation.doses[i]);
			}
			internalCountInQuarter++; internalCountInYear++;
			break;
		}

		// These become the previous values that the next call compares against and prints.
		preQuarterId	= curQuarterId;
		preFiscalYear	= curFiscalYear;
		preOrdinanceId	= curOrdinanceId;
		preEvaluation	= curEvaluation;
		preEnterpriseName	= curEnterpriseName;
	}
	/**
	新規ページの作成
	*/
	protected DcfPage newPage()
	throws Exception
	{
		// Finishes the page being left by placing its footer, so callers only need to add the
		// returned page to the book.
		if( dcfPage != null ){
			dcfPage.getGroup("pf").setY( dcfPage.getPageFormat().getImageableHeight() - 28.0 );
			DcmnDocumentUtil.createPageFooterElement( dcfPage, dcfPage.getGroup("pf") );
		}
		ArrayList conditionList	= new ArrayList();
		PsniPersonBasicDAO.getInstance().setCondition( dtsSession, personWrapper, conditionList );
		// Adds the name under DEGN_signaturePersonName from the replacement properties to the
		// header conditions.
		conditionList.add( new BcConditionElement( RdexWords.getInstance().集計者, condition_replace.getProperty( DcfConstants.DEGN_signaturePersonName) ) );
		DcfPage newPage	= (DcfPage)basePage.clone();
		// The header title and column labels depend on preOrdinanceId. Only ids 2 and 3 draw a
		// header and reset curY to 84.0, the first line below the standard header.
		switch( preOrdinanceId ) {
			case 2:{
					DcfDocumentUtil.setStandardHeader( newPage.getGroup("rh"), 0.0, RdexWords.getInstance().被ばく線量当量算定記録, null, conditionList );
					curY.value	= 84.0;
					this.createPageHeader( newPage, preOrdinanceId );
				}break;
			case 3:{
					DcfDocumentUtil.setStandardHeader( newPage.getGroup("rh"), 0.0, RdexWords.getInstance().被ばく線量算定記録, null, conditionList );
					curY.value	= 84.0;
					this.createPageHeader( newPage, preOrdinanceId );
				}break;
		}
		// Resets the printed-line count for the new page.
		rowCntInPage	= 0;
		return newPage;
	}
	/*
		ページヘッダ
	*/
	protected void createPageHeader( DcfPage p_page, int p_reagalClassId )
	throws Exception
	{
		DcfShapeGroup shapeGroup	= p_page.getGroup("ph");
		DcfTextShape baseTextShape	= new DcfTextShape();
						baseTextShape.setLine( true );
						// Style 2 is Font.ITALIC in AWT.
						baseTextShape.font			= new Font( "ＭＳ Ｐ明朝", 2, 8 );
						baseTextShape.verticalAlign	= 0;
						baseTextShape.horizontalAlign	= 0;
						baseTextShape.doClip		= true;
		DcfTextShape textShape	= null;
						textShape	= (DcfTextShape)baseTextShape.clone();
						textShape.getRectangle().setRect( 0.0, curY.value, 110.0, 28.0 );
						textShape.value	= RdexWords.getInstance().算定期間;
						shapeGroup.addShape( textShape );

						textShape	= (DcfTextShape)baseTextShape.clone();
						textShape.getRectangle().setRect( 110.0, curY.value, 30.0, 28.0 );
						textShape.value	= "内訳";
						shapeGroup.addShape( textShape );

						textShape	= (DcfTextShape)baseTextShape.clone();
						textShape.getRectangle().setRect( 140.0, curY.value, 60.0, 28.0 );
						// Column 140 to 200 is the effective-dose title; its wording differs
						// between ordinances 2 and 3.
						switch( p_reagalClassId ) {
						case 2:
							textShape.value	= RdexWords2.getInstance().実効 + RdexWords.getInstance().線量当量 + "\n"
											+ "(" + "mSv" + ")" ;
							break;
						case 3:
							textShape.value	= RdexWords2.getInstance().実効 + RdexWords.getInstance().線量 + "\n"
											+ "(" + "mSv" + ")" ;
							break;
						}
						shapeGroup.addShape( textShape );

						// The top half spans the four 60-point region columns from 200 to 440; the
						// sub-titles go in the bottom half.
						textShape	= (DcfTextShape)baseTextShape.clone();
						textShape.getRectangle().setRect(
							200.0,
							curY.value,
							240.0,
							14.0
						);
						switch( p_reagalClassId ) {
						case 2:
							textShape.value	= RdexWords.getInstance().組織 + RdexWords.getInstance().線量当量
											+ "(" + "mSv" + ")";
							break;
						case 3:
							textShape.value	= RdexWords.getInstance().等価 + RdexWords.getInstance().線量
											+ "(" + "mSv" + ")";
							break;
						}
						shapeGroup.addShape( textShape );

						// Region names are taken from index 1 to 4, matching doses[1] to doses[4];
						// under ordinance 3 the fourth sub-cell is left blank.
						for( int i=0; i<4; ++i ){
							int index	= i+1;
							textShape	= (DcfTextShape)baseTextShape.clone();
							textShape.getRectangle().setRect(
								200 + i*60,
								curY.value+14.0,
								60.0,
								14.0
							);

							if( i == 3 ){
								//最終セル
								switch( p_reagalClassId ) {
								case 2:
									textShape.value	= RdexWords2.getInstance().evaluationRegionNames[index] ;
									break;
								case 3:
									textShape.value	= "" ;
									break;
								}
							} else {
								textShape.value	= RdexWords2.getInstance().evaluationRegionNames[index] ;
							}
							shapeGroup.addShape( textShape );
						}

						// The last three columns (440, 500 and 620) hold the evaluation date, the
						// evaluator and the enterprise, as in createDetail.
						textShape	= (DcfTextShape)baseTextShape.clone();
						textShape.getRectangle().setRect(
							440.0,
							curY.value,
							60.0,
							28.0
						);
						textShape.value	= RdexWords.getInstance().算定日;
						shapeGroup.addShape( textShape );

						textShape	= (DcfTextShape)baseTextShape.clone();
						textShape.getRectangle().setRect(
							500.0,
							curY.value,
							120.0,
							28.0
						);
						textShape.value	= RdexWords.getInstance().算定者;
						shapeGroup.addShape( textShape );


						textShape	= (DcfTextShape)baseTextShape.clone();
						textShape.getRectangle().setRect(
							620.0,
							curY.value,
							180.0,
							28.0
						);
						textShape.value	= "線量の管轄" + EntpWords.getInstance().enterprise;
						shapeGroup.addShape( textShape );

		// Moves the cursor below the header so the first detail line starts under it.
		curY.value	+= 28.0;
	}
	/**
	明細行の作成
	*/
	protected void createDetail( DcfShapeGroup shapeGroup, RdexEvaluation evaluation )
	throws Exception
	{
		// Prints one evaluation as a single row of rowHeight at curY, then moves curY down by that
		// height.
		DcfTextShape baseTextShape	= new DcfTextShape();
						baseTextShape.setLine( true );
						baseTextShape.font			= new Font( "ＭＳ Ｐ明朝", Font.PLAIN, 8 );
						baseTextShape.verticalAlign	= 1;
						baseTextShape.horizontalAlign	= 2;
						baseTextShape.doClip		= true;
		DcfTextShape textShape	= null;
						textShape	= (DcfTextShape)baseTextShape.clone();
						textShape.getRectangle().setRect( 0.0, curY.value, 110.0, rowHeight );
						// Shows the period as its start and end dates joined by a range mark.
						textShape.value	= BcTimeUtil.toString(evaluation.startDate,"yyyy/MM/dd") + " ～ " + BcTimeUtil.toString(evaluation.endDate,"yyyy/MM/dd");
						shapeGroup.addShape( textShape );

						textShape	= (DcfTextShape)baseTextShape.clone();
						textShape.getRectangle().setRect( 110.0, curY.value, exposureClassWidth, rowHeight );
						// Exposure classes other than 1 and 2 get a fixed fallback label.
						if(evaluation.exposureClassId == 1) {
							textShape.value	= RdexWords.getInstance().外部;
						}else if(evaluation.exposureClassId == 2) {
							textShape.value	= RdexWords.getInstance().内部;
						}else{
							textShape.value	= "不明";
						}
						shapeGroup.addShape( textShape );

						// The five doses fill x = 140, 200, 260, 320 and 380, each 60 wide, ending
						// at 440 where the date column begins.
						for( int i=0; i<5; ++i ){
							textShape	= (DcfTextShape)baseTextShape.clone();
							textShape.getRectangle().setRect(
								140 + i*60,
								curY.value,
								60.0,
								rowHeight
							);
							textShape.horizontalAlign	= 4;
							textShape.value	= evaluation.doses[i].get_mSv_text( );
							shapeGroup.addShape( textShape );
						}

						textShape	= (DcfTextShape)baseTextShape.clone();
						textShape.getRectangle().setRect(
								440.0,
								curY.value,
								60.0,
								rowHeight
							);
						textShape.value	= BcTimeUtil.toString( evaluation.evaluationDate, "yyyy/MM/dd" );
						shapeGroup.addShape( textShape );

						textShape	= (DcfTextShape)baseTextShape.clone();
						textShape.getRectangle().setRect(
								500.0,
								curY.value,
								120.0,
								rowHeight
							);
						textShape.value	= evaluation.evaluationBy;
						shapeGroup.addShape( textShape );

						textShape	= (DcfTextShape)baseTextShape.clone();
						textShape.getRectangle().setRect(
								620.0,
								curY.value,
								180.0,
								rowHeight
							);
						// Uses the field rather than the argument; transL3 updates
						// preEnterpriseName together with preEvaluation, so the two always
						// describe the same row.
						textShape.value	= preEnterpriseName;
						shapeGroup.addShape( textShape );

		curY.value	+= rowHeight;
	}
	/**
	 * Writes up to three subtotal lines for the quarter, plus a label cell on the left that spans
	 * all of them. The quarter argument 0 to 3 selects the label; any other value leaves the label
	 * empty.
	 */
	protected void createQuarterSummary( DcfShapeGroup shapeGroup, int quarter )
	throws Exception
	{
		DcfTextShape baseTextShape	= new DcfTextShape();
						baseTextShape.setLine( true );
						baseTextShape.font			= new Font( "ＭＳ Ｐ明朝", Font.PLAIN, 8 );
						baseTextShape.verticalAlign	= 1;
						baseTextShape.horizontalAlign	= 2;
		DcfTextShape textShape	= null;

		// startY is kept so that the label cell can cover every line written below it.
		double startY	= curY.value;
		// A line is written only when its class has rows; with both classes the summary is three
		// lines (42 points), and with one class it is one line.
		if( externalCountInQuarter > 0 ){
			textShape	= (DcfTextShape)baseTextShape.clone();
			textShape.getRectangle().setRect( 110.0, curY.value, 30.0, rowHeight );
			textShape.font = new Font( "ＭＳ Ｐ明朝", Font.ITALIC, 8 );
			textShape.value	= RdexWords.getInstance().外部;
			shapeGroup.addShape( textShape );

			for( int i=0; i<externalDoseQuarter.length; ++i ) {
				textShape	= (DcfTextShape)baseTextShape.clone();
				textShape.getRectangle().setRect(
					140 + 60*i,
					curY.value,
					60.0,
					rowHeight
				);
				textShape.horizontalAlign	= 4;
				textShape.value	= externalDoseQuarter[i].getText(0);
				shapeGroup.addShape( textShape );
			}
			curY.value	+= rowHeight;
		}
		if( internalCountInQuarter > 0 ){
			textShape	= (DcfTextShape)baseTextShape.clone();
			textShape.getRectangle().setRect( 110.0, curY.value, exposureClassWidth, rowHeight );
			textShape.font = new Font( "ＭＳ Ｐ明朝", Font.ITALIC, 8 );
			textShape.value	= RdexWords.getInstance().内部;
			shapeGroup.addShape( textShape );

			for( int i=0; i<internalDoseQuarter.length; ++i ) {
				textShape	= (DcfTextShape)baseTextShape.clone();
				textShape.getRectangle().setRect(
					140 + 60*i,
					curY.value,
					60.0,
					rowHeight
				);
				textShape.horizontalAlign	= 4;
				textShape.value	= internalDoseQuarter[i].getText(0);
				shapeGroup.addShape( textShape );
			}
			curY.value	+= rowHeight;
		}
		// The combined line appears only when both classes have rows; with a single class, that
		// class's line already equals the total.
		if( ( externalCountInQuarter > 0 ) && ( internalCountInQuarter > 0 ) ){
			textShape	= (DcfTextShape)baseTextShape.clone();
			textShape.getRectangle().setRect( 110.0, curY.value, 30.0, rowHeight );
			textShape.font = new Font( "ＭＳ Ｐ明朝", Font.ITALIC, 8 );
			textShape.value	= "計";
			shapeGroup.addShape( textShape );

			for( int i=0; i<externalDoseQuarter.length; ++i ) {
				textShape	= (DcfTextShape)baseTextShape.clone();
				textShape.getRectangle().setRect(
					140 + 60*i,
					curY.value,
					60.0,
					rowHeight
				);
				textShape.horizontalAlign	= 4;
				// The internal sums are added into the external quarter sums in place; this is
				// harmless only because transL3 clears the quarter sums right after this summary.
				externalDoseQuarter[i].add( internalDoseQuarter[i] );
				textShape.value	= externalDoseQuarter[i].getText(0);
				shapeGroup.addShape( textShape );
			}
			curY.value	+= rowHeight;
		}
		// The label cell's height is curY minus startY; with no counted rows it has zero height.
		textShape	= (DcfTextShape)baseTextShape.clone();
		textShape.getRectangle().setRect( 0.0, startY, 110.0, curY.value - startY );
		textShape.font = new Font( "ＭＳ Ｐ明朝", Font.ITALIC, 8 );
		textShape.verticalAlign	= 0;
		textShape.horizontalAlign	= 0;
		switch( quarter ) {
		case 0:		textShape.value	= "第１四半期";	break;
		case 1:		textShape.value	= "第２四半期";	break;
		case 2:		textShape.value	= "第３四半期";	break;
		case 3:		textShape.value	= "第４四半期";	break;
		}
		shapeGroup.addShape( textShape );
	}
	/**
	 * Same layout as createQuarterSummary but with the fiscal-year sums, and an extra gap of
	 * rowHeight after the block.
	 */
	protected void createYearSummary( DcfShapeGroup shapeGroup )
	throws Exception
	{
		DcfTextShape baseTextShape	= new DcfTextShape();
						baseTextShape.setLine( true );
						baseTextShape.font			= new Font( "ＭＳ Ｐ明朝", Font.PLAIN, 8 );
						baseTextShape.verticalAlign	= 1;
						baseTextShape.horizontalAlign	= 2;
		DcfTextShape textShape	= null;

		// startY is kept so that the fiscal-year label cell can span every subtotal line.
		double startY	= curY.value;
		if( externalCountInYear > 0 ){
			textShape	= (DcfTextShape)baseTextShape.clone();
			textShape.getRectangle().setRect( 110.0, curY.value, 30.0, rowHeight );
			textShape.font = new Font( "ＭＳ Ｐ明朝", Font.ITALIC, 8 );
			textShape.value	= RdexWords.getInstance().外部;
			shapeGroup.addShape( textShape );

			for( int i=0; i<externalDoseQuarter.length; ++i ) {
				textShape	= (DcfTextShape)baseTextShape.clone();
				textShape.getRectangle().setRect(
					140 + 60*i,
					curY.value,
					60.0,
					rowHeight
				);
				textShape.horizontalAlign	= 4;
				textShape.value	= (externalDoseYear[i].getText(0));
				shapeGroup.addShape( textShape );
			}
			curY.value	+= rowHeight;
		}
		if( internalCountInYear > 0 ){
			textShape	= (DcfTextShape)baseTextShape.clone();
			textShape.getRectangle().setRect( 110.0, curY.value, exposureClassWidth, rowHeight );
			textShape.font = new Font( "ＭＳ Ｐ明朝", Font.ITALIC, 8 );
			textShape.value	= RdexWords.getInstance().内部;
			shapeGroup.addShape( textShape );

			for( int i=0; i<internalDoseYear.length; ++i ) {
				textShape	= (DcfTextShape)baseTextShape.clone();
				textShape.getRectangle().setRect(
					140 + 60*i,
					curY.value,
					60.0,
					rowHeight
				);
				textShape.horizontalAlign	= 4;
				textShape.value	= internalDoseYear[i].getText(0);
				shapeGroup.addShape( textShape );
			}
			// 14.0 equals rowHeight, so this advances by the same amount as the other lines.
			curY.value	+= 14.0;
		}
		if( ( externalCountInYear > 0 ) && ( internalCountInYear > 0 ) ){
			textShape	= (DcfTextShape)baseTextShape.clone();
			textShape.getRectangle().setRect( 110.0, curY.value, 30.0, rowHeight );
			textShape.font = new Font( "ＭＳ Ｐ明朝", Font.ITALIC, 8 );
			textShape.value	= "計";
			shapeGroup.addShape( textShape );

			for( int i=0; i<externalDoseQuarter.length; ++i ) {
				textShape	= (DcfTextShape)baseTextShape.clone();
				textShape.getRectangle().setRect(
					140 + 60*i,
					curY.value,
					60.0,
					rowHeight
				);
				textShape.horizontalAlign	= 4;
				// The year sums are merged in place the same way, and are cleared by transL3 after
				// this call.
				externalDoseYear[i].add( internalDoseYear[i] );
				textShape.value	= externalDoseYear[i].getText(0);
				shapeGroup.addShape( textShape );
			}
			curY.value	+= rowHeight;
		}
		textShape	= (DcfTextShape)baseTextShape.clone();
		textShape.getRectangle().setRect( 0.0, startY, 110.0, curY.value - startY );
		textShape.font = new Font( "ＭＳ Ｐ明朝", Font.ITALIC, 8 );
		textShape.verticalAlign	= 0;
		textShape.horizontalAlign	= 0;
		textShape.value	= "年度計";
		shapeGroup.addShape( textShape );
		// Leaves a blank line after the year block, before whatever transL3 draws next.
		curY.value	+= rowHeight;
	}
}
