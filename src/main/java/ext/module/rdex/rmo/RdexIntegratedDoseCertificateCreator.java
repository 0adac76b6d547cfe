/*
 * Fills a spreadsheet certificate of one person's accumulated dose by replacing ${...}
 * placeholders in a POI sheet. createDocument stores its arguments in fields and resets every
 * period total. It then loads the person's summary doses and the evaluation summaries for the
 * ordinance 2 and ordinance 3 periods, the latest fiscal year and a five-year block, and finally
 * calls replace, which reads those fields and writes text into the sheet. Because the fields carry
 * state between the two methods, replace depends on createDocument having set them first, and each
 * call to createDocument overwrites the previous person's values.
 */
package ext.module.rdex.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.lib.datasource.DtsSession;
import ext.lib.doc.util.DcfConstants;
import ext.lib.poi.PoiWorkbookUtil;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniPersonWorkbookUtil;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.dao.RdexSummaryDoseDAO;
import ext.module.rdex.model.RdexBlock5YearsDose;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexEvaluationSummary;
import ext.module.rdex.model.RdexSummaryDose;

import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import nlc.module.rdex.common.RdexOrdinanceConstants;

import org.apache.poi.ss.usermodel.Sheet;

class RdexIntegratedDoseCertificateCreator
{
    BcLogger logger;
    DtsSession dtsSession;

    /**
     * The person's summary doses are split in two: the first list returned by
     * RdexDoseUtil.separateOrd1Dose is totalled into ord1Dose, and the second is printed as up to
     * four other rows.
     */
    List<RdexSummaryDose> summaryDoseListOrd1;
    List<RdexSummaryDose> summaryDoseListOther;

    RdexSummaryDose ord1Dose;

    RdexBlock5YearsDose block5YearsDose = new RdexBlock5YearsDose();

    int doseStartDate;
    String doseLastFiscalYear;

    /**
     * Period bounds are yyyyMMdd integers set to -1 at the start of createDocument. The ord2 and
     * ord3 pairs bound the ordinance periods, and the lastYear pair runs from the first evaluation
     * in the latest fiscal year to the last evaluation end date.
     */
    int ord2StartDate, ord2EndDate, ord3StartDate, ord3EndDate;
    int lastYearStartDate, lastYearEndDate;
    RdexEvaluationSummary ord2ExEvaluation = new RdexEvaluationSummary();
    RdexEvaluationSummary ord2InEvaluation = new RdexEvaluationSummary();
    /**
     * Holds five dose slots per period, each the external value plus the internal value at the
     * same index; for example, external 0.40 and internal 0.10 give 0.50.
     */
    RdexDose ord2SumDoseValues[] =  new RdexDose[5];
    RdexEvaluationSummary ord3ExEvaluation = new RdexEvaluationSummary();
    RdexEvaluationSummary ord3InEvaluation = new RdexEvaluationSummary();
    RdexDose ord3SumDoseValues[] =  new RdexDose[5];

    /**
     * The fiscal year of the last evaluation end date. It stays 0 on a fresh instance with no
     * evaluations, which makes replace blank the five-year block.
     */
    int lastFiscalYear;
    RdexEvaluationSummary lastYearExEvaluation = new RdexEvaluationSummary();
    RdexEvaluationSummary lastYearInEvaluation = new RdexEvaluationSummary();
    RdexDose lastYearSumDoseValues[] =  new RdexDose[5];

    /**
     * The first fiscal year of the five-year block containing lastFiscalYear, used for the row
     * labels.
     */
    int b5YStartFiscalYear;

    RdexDose dose = new RdexDose();

    PsniPersonWorkbookUtil personWorkbookUtil = new PsniPersonWorkbookUtil();

    PsniPersonWrapper personWrapper;
    int personId;

    Properties replaceProps;
    Sheet ssSheet;

    public RdexIntegratedDoseCertificateCreator()
        throws Exception
    {
    }

    public void createDocument( BcLogger logger, DtsSession dtsSession,
        PsniPersonWrapper personWrapper,
        Properties replaceProps, Sheet ssSheet )
        throws Exception
    {
        this.logger = logger;
        this.dtsSession = dtsSession;
        this.personWrapper = personWrapper;
        personId = personWrapper.personBasic.getDataId();
        this.replaceProps = replaceProps;

        this.ssSheet = ssSheet;

        // Fresh dose objects are allocated on every call, so the three sum arrays, all of length
        // 5, never hold nulls when setValue and add run.
        for ( int i = 0; i < ord2SumDoseValues.length; i ++ ) {
            ord2SumDoseValues[i] = new RdexDose();
            ord3SumDoseValues[i] = new RdexDose();
            lastYearSumDoseValues[i] = new RdexDose();
        }

        doseStartDate = -1;
        doseLastFiscalYear = null;

        {// reset the period values
            ord2StartDate = -1;
            ord2EndDate = -1;
            ord3StartDate = -1;
            ord3EndDate = -1;
            lastYearStartDate = -1;
            lastYearEndDate = -1;

            ord2ExEvaluation.clear();
            ord2InEvaluation.clear();
            for ( int i = 0; i < 5; i++ ) {
                ord2SumDoseValues[i].clear();
            }

            ord3ExEvaluation.clear();
            ord3InEvaluation.clear();
            for ( int i = 0; i < 5; i++ ) {
                ord3SumDoseValues[i].clear();
            }

            lastYearExEvaluation.clear();
            lastYearInEvaluation.clear();
            for ( int i = 0; i < 5; i++ ) {
                lastYearSumDoseValues[i].clear();
            }

            block5YearsDose.clear();
        }

        // Summary doses are loaded with -1 as the second argument and the person's data id, then
        // split before any totals are taken.
        List<RdexSummaryDose> summaryDoseList = RdexSummaryDoseDAO.getInstance().getSummaryDoseList(
            dtsSession, -1, personWrapper.personBasic.getDataId() );
        {
            BcLogUtil.debug( "summaryDoseList.size()=" + summaryDoseList.size() );
        }
        Object ret[] = RdexDoseUtil.separateOrd1Dose( summaryDoseList );
        summaryDoseListOrd1 = (List<RdexSummaryDose>)ret[0];
        summaryDoseListOther = (List<RdexSummaryDose>)ret[1];
        ord1Dose = RdexDoseUtil.calcSummary( summaryDoseListOrd1 );
        {
            BcLogUtil.debug( "ord1Dose.dose.uSv="+ord1Dose.dose.uSv+" ord1Dose.dose.minCnt="+ord1Dose.dose.minCnt );
        }
        {
            // evaluation types: 1 = external, 2 = internal
            ord2StartDate = RdexEvaluationDAO.getInstance().getFirstEvaluationStartDate(
                dtsSession, personId, RdexOrdinanceConstants.ORDINANCE_2_startDate, RdexOrdinanceConstants.ORDINANCE_2_endDate );
            // Summaries are fetched only when both the first start and the last end inside the
            // ordinance 2 bounds are positive; otherwise the period keeps its cleared values and
            // its -1 bounds.
            ord2EndDate = RdexEvaluationDAO.getInstance().getLastEvaluationEndDate(
                dtsSession, personId, RdexOrdinanceConstants.ORDINANCE_2_startDate, RdexOrdinanceConstants.ORDINANCE_2_endDate, true );
            if ( ord2StartDate > 0 && ord2EndDate > 0 ) {
                RdexEvaluationDAO.getInstance().getEvaluationSummary(
                    dtsSession, personId, ord2StartDate, ord2EndDate, 1, ord2ExEvaluation );
                RdexEvaluationDAO.getInstance().getEvaluationSummary(
                    dtsSession, personId, ord2StartDate, ord2EndDate, 2, ord2InEvaluation );
                for ( int i = 0; i < 5; i++ ) {
                    ord2SumDoseValues[i].setValue( ord2ExEvaluation.doses[i] );
                    ord2SumDoseValues[i].add( ord2InEvaluation.doses[i] );
                }
            }
            // Ordinance 3 passes -1 as the end bound, the same value the whole-history lookup
            // below passes for both bounds.
            ord3StartDate = RdexEvaluationDAO.getInstance().getFirstEvaluationStartDate(
                dtsSession, personId, RdexOrdinanceConstants.ORDINANCE_3_startDate, -1 );
            ord3EndDate = RdexEvaluationDAO.getInstance().getLastEvaluationEndDate(
                dtsSession, personId, RdexOrdinanceConstants.ORDINANCE_3_startDate, -1, true );
            if ( ord3StartDate > 0 && ord3EndDate > 0 ) {
                RdexEvaluationDAO.getInstance().getEvaluationSummary(
                    dtsSession, personId, ord3StartDate, ord3EndDate, 1, ord3ExEvaluation );
                RdexEvaluationDAO.getInstance().getEvaluationSummary(
                    dtsSession, personId, ord3StartDate, ord3EndDate, 2, ord3InEvaluation );
                for ( int i = 0; i < 5; i++ ) {
                    ord3SumDoseValues[i].setValue( ord3ExEvaluation.doses[i] );
                    ord3SumDoseValues[i].add( ord3InEvaluation.doses[i] );
                }
            }
            {
                // The latest evaluation end date over all dates anchors the last fiscal year. If
                // there is none, the last-year totals stay cleared and block5YearsDose keeps its
                // cleared object.
                int lastCalculatedDate = RdexEvaluationDAO.getInstance().getLastEvaluationEndDate(
                    dtsSession, personId, -1, -1, true );
                if ( lastCalculatedDate > 0 ) {
                    // The fiscal year is computed with the enterprise's start month. That year's
                    // first day is passed as the lower bound and lastCalculatedDate as the upper
                    // bound when looking up the first evaluation start of the last-year period.
                    lastFiscalYear = BcTimeUtil.toFiscalYear( BcTimeUtil.toCalendar(lastCalculatedDate),
                        EntpBusinessContext.getInstance().startMonthIdOfFiscalYear );
                    {
                        BcLogUtil.debug( "lastFiscalYear="+lastFiscalYear );
                    }
                    Calendar tmpCalendar = BcTimeUtil.toFiscalYearStart( lastFiscalYear,
                        EntpBusinessContext.getInstance().startMonthIdOfFiscalYear );
                    int lastFiscalYearStart = BcTimeUtil.toYyyyMMdd( tmpCalendar );
                    lastYearStartDate = RdexEvaluationDAO.getInstance().getFirstEvaluationStartDate(
                        dtsSession, personId, lastFiscalYearStart, lastCalculatedDate );
                    lastYearEndDate = lastCalculatedDate;
                    RdexEvaluationDAO.getInstance().getEvaluationSummary(
                        dtsSession, personId, lastYearStartDate, lastYearEndDate, 1, lastYearExEvaluation );
                    RdexEvaluationDAO.getInstance().getEvaluationSummary(
                        dtsSession, personId, lastYearStartDate, lastYearEndDate, 2, lastYearInEvaluation );
                    for ( int i = 0; i < 5; i++ ) {
                        lastYearSumDoseValues[i].setValue( lastYearExEvaluation.doses[i] );
                        lastYearSumDoseValues[i].add( lastYearInEvaluation.doses[i] );
                    }
                    b5YStartFiscalYear = RdexConstants.toBlock5YearStartYear( lastFiscalYear );
                    // The DAO returns a new block object, which replaces the cleared one, so the
                    // reset above only shows through when there are no evaluations.
                    block5YearsDose = RdexEvaluationDAO.getInstance().calcBlock5YearsEvaluation( dtsSession, personId, lastFiscalYear );
                }
            }
        }

        // Placeholders are written only after every total above has been computed.
        replace();
    }

    /**
     * Replaces the person fields first, then the dose placeholders. Each name is built from a
     * prefix and a 1-based index; for example, slot i = 0 of ordinance 2 fills ${ORD2_EX1},
     * ${ORD2_IN1} and ${ORD2_S1}.
     */
    protected void replace() throws Exception
    {
        personWorkbookUtil.replaceText( dtsSession, ssSheet, personWrapper );

        String ord1_period=null, ord1_value=null;
        // ord1_period and ord1_value stay null when ord1Dose is null, and both are still passed to
        // replaceText.
        if ( ord1Dose != null ) {
            ord1_period = BcTimeUtil.toPeriodString( ord1Dose.startDate, ord1Dose.endDate, "yyyy/MM/dd" );
            ord1_value = RdexDoseUtil.toString( ord1Dose.dose, 0 );
        }
        PoiWorkbookUtil.replaceText( ssSheet, "${BEFORE_1989_DOSE_PERIOD}", ord1_period );
        PoiWorkbookUtil.replaceText( ssSheet, "${BEFORE_1989_DOSE}", ord1_value );

        {// each period
            {
                String ord2_period = BcTimeUtil.toPeriodString(
                    ord2StartDate, ord2EndDate, "yyyy/MM/dd" );
                PoiWorkbookUtil.replaceText( ssSheet, "${ORD2_PERIOD}", ord2_period );
                for ( int i = 0; i < 5; i++ ) {
                    // External and internal slots print through get_mSv_text, while the summed
                    // slot prints through getText(0), the same formatter the five-year block uses.
                    PoiWorkbookUtil.replaceText( ssSheet, "${ORD2_EX"+(i+1)+"}", ord2ExEvaluation.doses[i].get_mSv_text() );
                    PoiWorkbookUtil.replaceText( ssSheet, "${ORD2_IN"+(i+1)+"}", ord2InEvaluation.doses[i].get_mSv_text() );
                    PoiWorkbookUtil.replaceText( ssSheet, "${ORD2_S"+(i+1)+"}", ord2SumDoseValues[i].getText(0) );
                }
            }
            {
                String ord3_period = BcTimeUtil.toPeriodString(
                    ord3StartDate, ord3EndDate, "yyyy/MM/dd" );
                PoiWorkbookUtil.replaceText( ssSheet, "${ORD3_PERIOD}", ord3_period );
                for ( int i = 0; i < 5; i++ ) {
                    PoiWorkbookUtil.replaceText( ssSheet, "${ORD3_EX"+(i+1)+"}", ord3ExEvaluation.doses[i].get_mSv_text() );
                    PoiWorkbookUtil.replaceText( ssSheet, "${ORD3_IN"+(i+1)+"}", ord3InEvaluation.doses[i].get_mSv_text() );
                    PoiWorkbookUtil.replaceText( ssSheet, "${ORD3_S"+(i+1)+"}", ord3SumDoseValues[i].getText(0) );
                }
            }
            {
                String lastYear_period = BcTimeUtil.toPeriodString(
                    lastYearStartDate, lastYearEndDate, "yyyy/MM/dd" );
                PoiWorkbookUtil.replaceText( ssSheet, "${LY_PERIOD}", lastYear_period );
                for ( int i = 0; i < 5; i++ ) {
                    PoiWorkbookUtil.replaceText( ssSheet, "${LY_EX"+(i+1)+"}", lastYearExEvaluation.doses[i].get_mSv_text() );
                    PoiWorkbookUtil.replaceText( ssSheet, "${LY_IN"+(i+1)+"}", lastYearInEvaluation.doses[i].get_mSv_text() );
                    PoiWorkbookUtil.replaceText( ssSheet, "${LY_S"+(i+1)+"}", lastYearSumDoseValues[i].getText(0) );
                }
            }
        }

        // The block has six rows: rows 1 to 5 label consecutive fiscal years from
        // b5YStartFiscalYear (a start of 2021 gives 2021 to 2025). Row 6 reads index 5 of exDoses,
        // inDoses and sumDoses, so those arrays need six entries.
        if ( lastFiscalYear >= 2001 ) {// from fiscal year 2001
            for ( int i = 0; i < 6; i++ ) {
                PoiWorkbookUtil.replaceText( ssSheet, "${B5Y_FISCAL_YEAR_"+(i+1)+"}", i < 5 ? Integer.toString(b5YStartFiscalYear+i)+" 年度" : "計" );// the sixth row is the total
                PoiWorkbookUtil.replaceText( ssSheet, "${B5Y_EX"+(i+1)+"}", block5YearsDose.exDoses[i].getText(0) );
                PoiWorkbookUtil.replaceText( ssSheet, "${B5Y_IN"+(i+1)+"}", block5YearsDose.inDoses[i].getText(0) );
                PoiWorkbookUtil.replaceText( ssSheet, "${B5Y_S"+(i+1)+"}", block5YearsDose.sumDoses[i].getText(0) );
            }
        }
        else {// before fiscal year 2001
            // For a last fiscal year before 2001, including the default 0, all 24 block
            // placeholders are replaced with empty strings rather than left in the sheet.
            for ( int i = 0; i < 6; i++ ) {
                PoiWorkbookUtil.replaceText( ssSheet, "${B5Y_FISCAL_YEAR_"+(i+1)+"}", "" );
                PoiWorkbookUtil.replaceText( ssSheet, "${B5Y_EX"+(i+1)+"}", "" );
                PoiWorkbookUtil.replaceText( ssSheet, "${B5Y_IN"+(i+1)+"}", "" );
                PoiWorkbookUtil.replaceText( ssSheet, "${B5Y_S"+(i+1)+"}", "" );
            }
        }

        // Exactly four rows of other doses are written. Missing entries write null for period,
        // dose and note, and entries past the fourth are not printed.
        for ( int i = 0; i < 4; i ++ ) {
            String s1 = null, s2 = null, s3 = null;
            if ( i < summaryDoseListOther.size() ) {
                RdexSummaryDose summaryDose = summaryDoseListOther.get(i);
                // The period text joins the trimmed start and end strings with a full-width tilde.
                s1 = BcStringUtil.trim(RdexDoseUtil.toString(summaryDose.startDate))
                    +"～"+BcStringUtil.trim(RdexDoseUtil.toString(summaryDose.endDate));
                s2 = RdexDoseUtil.toString( summaryDose.dose, 0 );
                s3 = summaryDose.note;
            }
            PoiWorkbookUtil.replaceText( ssSheet, "${OTHER_PERIOD_"+(i+1)+"}", s1 );
            PoiWorkbookUtil.replaceText( ssSheet, "${OTHER_DOSE_"+(i+1)+"}", s2 );
            PoiWorkbookUtil.replaceText( ssSheet, "${OTHER_NOTE_"+(i+1)+"}", s3 );
        }

        // The creation date is taken from the current calendar at the moment replace runs,
        // formatted yyyy/MM/dd.
        String nowDateString = BcTimeUtil.toString( BcTimeUtil.createCalendar(), "yyyy/MM/dd" );
        PoiWorkbookUtil.replaceText( ssSheet, "${CREATE_DATE}", nowDateString );

        // Signature section and person names come from replaceProps under the same DcfConstants
        // keys used in the placeholders; Properties.getProperty returns null for a key that is
        // absent.
        PoiWorkbookUtil.replaceText( ssSheet, "${"+DcfConstants.DEGN_signatureSectionName+"}",
            replaceProps.getProperty(DcfConstants.DEGN_signatureSectionName) );
        PoiWorkbookUtil.replaceText( ssSheet, "${"+DcfConstants.DEGN_signaturePersonName+"}",
            replaceProps.getProperty(DcfConstants.DEGN_signaturePersonName) );
    }
}
