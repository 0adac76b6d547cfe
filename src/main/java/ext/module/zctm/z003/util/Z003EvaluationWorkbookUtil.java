/*
 * Fills "${...}" placeholders in a POI sheet with one person's dose figures for one enterprise.
 * Each of the three methods fills a different layout: a quarter grid across several fiscal years,
 * a month, quarter and year breakdown of one fiscal year, or per-year and running totals across
 * fiscal years. Figures come from Z003Util or RdexEvaluationDAO through the caller's DtsSession.
 * Each dose is formatted by Z003Util.doseToString with a column code and the caller's default
 * text, then written with PoiWorkbookUtil.replaceText. The methods share no fields and write only
 * to the sheet they are given.
 */
package ext.module.zctm.z003.util;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiWorkbookUtil;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdex.model.RdexEvaluationSummary;
import ext.module.zctm.z003.common.Z003Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;

/**
 * Stateless helper: every method takes all of its inputs as parameters, so one instance can fill
 * any number of sheets.
 */
public class Z003EvaluationWorkbookUtil {
	
	/**
	 * Has an empty body, but callers must still handle the declared Exception.
	 */
	public Z003EvaluationWorkbookUtil() throws Exception {
		
	}
	
	
	/**
	 * Placeholder indexes here are 0-based: i is the offset from startFiscalYear and j is the
	 * quarter, 0 to 3. Type 1 fills the EX placeholders and type 2 fills the IN placeholders.
	 */
	public void replaceQuarterText(DtsSession dtsSession, Sheet ssSheet,int personId,int enterpriseId,int startFiscalYear,
			int fiscalYearCount,int targetFiscalYear ,  String cellDefaultValue ) throws Exception {
		
		for ( int i = 0 ; i < fiscalYearCount ; i++) {
			int tempFiscalYear = startFiscalYear + i;
			
			// These start empty for each year and are replaced only when the year is not after
			// targetFiscalYear. A later year therefore writes the empty summary into all four
			// quarters. For example, with count 3 and target equal to start + 1, offset 2 gets
			// empty values.
			RdexEvaluationSummary evaluationSummaryEx = new RdexEvaluationSummary();
			RdexEvaluationSummary evaluationSummaryIn = new RdexEvaluationSummary();
			
			
			// These hold per-year totals across the four quarters and are recreated for every
			// fiscal year.
			RdexEvaluationSummary sumExDose = new RdexEvaluationSummary();
			RdexEvaluationSummary sumInDose = new RdexEvaluationSummary();

			
			// For example, offset 1 turns "${1_FISCAL_YEAR}" into startFiscalYear + 1.
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${").append(i).append("_FISCAL_YEAR}").toString(), String.valueOf(tempFiscalYear));
			
			for ( int j = 0 ; j < 4 ; j++) {
				// Fiscal years after the target year keep empty summaries
				if (tempFiscalYear  <= targetFiscalYear ) {
					evaluationSummaryEx = Z003Util.getEvaluationQuarterSummary(dtsSession, personId,enterpriseId , tempFiscalYear , j ,1);
					evaluationSummaryIn = Z003Util.getEvaluationQuarterSummary(dtsSession, personId,enterpriseId , tempFiscalYear , j ,2);
				} 
				
				PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${").append(i).append("_").append(j).append("_D1_EX_DOSE}").toString(),  Z003Util.doseToString(evaluationSummaryEx.doses[0], 12, cellDefaultValue)); 
				PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${").append(i).append("_").append(j).append("_D2_EX_DOSE}").toString(),  Z003Util.doseToString(evaluationSummaryEx.doses[1], 12, cellDefaultValue));
				PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${").append(i).append("_").append(j).append("_D3_EX_DOSE}").toString(),  Z003Util.doseToString(evaluationSummaryEx.doses[2], 12, cellDefaultValue));
				PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${").append(i).append("_").append(j).append("_D4_EX_DOSE}").toString(),  Z003Util.doseToString(evaluationSummaryEx.doses[3], 12, cellDefaultValue));
				PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${").append(i).append("_").append(j).append("_D5_EX_DOSE}").toString(),  Z003Util.doseToString(evaluationSummaryEx.doses[4], 12, cellDefaultValue));
				PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${").append(i).append("_").append(j).append("_D1_IN_DOSE}").toString(),  Z003Util.doseToString(evaluationSummaryIn.doses[0], 22, cellDefaultValue));
				PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${").append(i).append("_").append(j).append("_D2_IN_DOSE}").toString(),  Z003Util.doseToString(evaluationSummaryIn.doses[1], 22, cellDefaultValue));
				PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${").append(i).append("_").append(j).append("_D3_IN_DOSE}").toString(),  Z003Util.doseToString(evaluationSummaryIn.doses[2], 22, cellDefaultValue));
				PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${").append(i).append("_").append(j).append("_D4_IN_DOSE}").toString(),  Z003Util.doseToString(evaluationSummaryIn.doses[3], 22, cellDefaultValue));
				PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${").append(i).append("_").append(j).append("_D5_IN_DOSE}").toString(),  Z003Util.doseToString(evaluationSummaryIn.doses[4], 22, cellDefaultValue));

				// All five dose slots are added up, but only slot 0 of the totals is written to
				// the sheet below.
				for ( int k = 0 ; k < 5 ; k++) {
					sumExDose.doses[k].add(evaluationSummaryEx.doses[k]);
				}
				
				for ( int k = 0 ; k < 5 ; k++) {
					sumInDose.doses[k].add(evaluationSummaryIn.doses[k]);
				}
				

			}
			
			// The combined EX+IN total is built from the two yearly sums, after all four quarters
			// have been added.
			RdexEvaluationSummary sumDose = Z003Util.getTotalEvaluationSummary(sumExDose, sumInDose);
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${").append(i).append("_SUM").append("_D1_EX_DOSE}").toString(),  Z003Util.doseToString(sumExDose.doses[0], 13, cellDefaultValue)); 
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${").append(i).append("_SUM").append("_D1_IN_DOSE}").toString(),  Z003Util.doseToString(sumInDose.doses[0], 23, cellDefaultValue)); 
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${").append(i).append("_SUM").append("_D1_DOSE}").toString(),  Z003Util.doseToString(sumDose.doses[0], 31, cellDefaultValue)); 
			
			
		}
		
		 
		
	}
	
	
	/**
	 * Placeholder indexes here are 1-based: quarter 1 to 4, month 1 to 3 and dose D1 to D5. Type 1
	 * and type 2 values share a placeholder stem and differ by the trailing _1, _2 or _SUM.
	 */
	public void replaceMonthText(DtsSession dtsSession, Sheet ssSheet, int personId , int fiscalYear , int enterpriseId , String cellDefaultValue , String dateFormat) throws Exception {
		
		// These yearly totals for type 1 and type 2 are built from the quarter summaries further
		// down. Every slot must hold an RdexDose first, because add is called on it.
		RdexDose[] yearDoses1    = new RdexDose[5];
		RdexDose[] yearDoses2    = new RdexDose[5];
		List<String> evaluationNoteList = new ArrayList<String>();
		// Ends up holding the evaluation of the latest month that has one, because months are
		// scanned in order and only non-null results overwrite it.
		RdexEvaluation lastEvaluation   = null;
		
		for ( int i = 0 ; i < 5 ; ++i ) {
			yearDoses1[i] = new RdexDose();
			yearDoses2[i] = new RdexDose();
		}
		
		for ( int i = 0 ; i < 4 ; ++i ) {
			
			int targetFiscalYear = 0;
			
			// The last quarter of the fiscal year falls in the next calendar year
			if ( i == 3 ) {
				targetFiscalYear = fiscalYear + 1;
			} else {
				targetFiscalYear = fiscalYear;
			}
			
			// Takes the start month of quarter i using the same 3 that replaceYearText passes when
			// it computes fiscal year bounds.
			int quarterStartMonthid = BcTimeUtil.toQuarterStartMonthId(3 , i);
			for ( int j = 0 ; j < 3 ; ++j ) {
				
				// startDate is the first day of month j of quarter i in the calendar year chosen
				// above. endDate is that month's last day, found through a Calendar.
				int startDate = BcTimeUtil.toYyyyMMdd(targetFiscalYear , quarterStartMonthid + j + 1 , 1);
				int endDate   = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toMonthEnd(BcTimeUtil.toCalendar(startDate)));
				
				RdexEvaluationSummary evaluationSummary1 = new RdexEvaluationSummary();
				// The DAO fills the summary passed as the last argument, so each summary must be
				// created before the call.
				RdexEvaluationDAO.getInstance().getEvaluationSummary(dtsSession,personId , startDate , endDate , 1 , enterpriseId ,evaluationSummary1);
				
				RdexEvaluationSummary evaluationSummary2 = new RdexEvaluationSummary();
				RdexEvaluationDAO.getInstance().getEvaluationSummary(dtsSession,personId , startDate , endDate , 2 , enterpriseId ,evaluationSummary2);
				
				RdexEvaluationSummary evaluationSummary  = Z003Util.getTotalEvaluationSummary(evaluationSummary1, evaluationSummary2);
				
				// The month's evaluation record is looked up with type 1 only. It supplies the
				// date and note for the month and feeds lastEvaluation.
				RdexEvaluation evaluation = RdexEvaluationDAO.getInstance().getEvaluation(dtsSession, personId , startDate , endDate , enterpriseId , 1 , false);
				if ( evaluation != null ) {
					lastEvaluation = evaluation;
				}
				
				for ( int k = 0 ; k < 5 ; ++k ) {
					// For example, k=0, i=0 and j=2 give "${D1_1_3_1}", "${D1_1_3_2}" and
					// "${D1_1_3_SUM}".
					PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${D").append(k + 1).append("_").append(i + 1).append("_").append(j + 1).append("_").append(1).append("}").toString(), Z003Util.doseToString(evaluationSummary1.doses[k], 11, cellDefaultValue));
					PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${D").append(k + 1).append("_").append(i + 1).append("_").append(j + 1).append("_").append(2).append("}").toString(), Z003Util.doseToString(evaluationSummary2.doses[k], 21, cellDefaultValue));
					PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${D").append(k + 1).append("_").append(i + 1).append("_").append(j + 1).append("_SUM}").toString(), Z003Util.doseToString(evaluationSummary.doses[k] , 31 , cellDefaultValue));
				}
				
				// With no evaluation, both the month's date and note fall back to
				// cellDefaultValue.
				if ( evaluation == null ) {
					PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${EVALUATION_DATE_").append(i + 1).append("_").append(j + 1).append("}").toString(), cellDefaultValue);
					PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${EVALUATION_NOTE_").append(i + 1).append("_").append(j + 1).append("}").toString(), cellDefaultValue);
				} else {
					// Only non-empty notes are collected for the year note, each ending in CRLF.
					// The month placeholder still gets the raw note, even an empty one.
					if ( !BcStringUtil.isEmpty(evaluation.note) ) {
						evaluationNoteList.add(new StringBuilder().append(evaluation.note).append('\r').append('\n').toString());
					}
					PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${EVALUATION_DATE_").append(i + 1).append("_").append(j + 1).append("}").toString(), BcTimeUtil.toString(evaluation.evaluationDate, dateFormat));
					PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${EVALUATION_NOTE_").append(i + 1).append("_").append(j + 1).append("}").toString(), evaluation.note);
				}
				
			}
		}
		
		// Quarter figures are read again through getEvaluationQuarterSummary with the fiscal year
		// and the quarter index, not summed from the month rows above.
		for ( int i = 0 ; i < 4 ; ++i ) {
			RdexEvaluationSummary exEvaluationSummary = Z003Util.getEvaluationQuarterSummary(dtsSession , personId , enterpriseId , fiscalYear , i , 1);
			RdexEvaluationSummary inEvaluationSummary = Z003Util.getEvaluationQuarterSummary(dtsSession , personId , enterpriseId , fiscalYear , i , 2);
			
			for ( int j = 0 ; j < 5 ; ++j ) {
				PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${D").append(j + 1).append("_")
						.append(i + 1).append("_QUARTER").append("_").append(1).append("}").toString(), Z003Util.doseToString(exEvaluationSummary.doses[j], 12, cellDefaultValue));
				PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${D").append(j + 1).append("_")
						.append(i + 1).append("_QUARTER").append("_").append(2).append("}").toString(), Z003Util.doseToString(inEvaluationSummary.doses[j], 22, cellDefaultValue));
				
				// addDose returns a separate total, so the EX and IN doses are left unchanged for
				// the yearly sums below.
				RdexDose sumDose = Z003Util.addDose(exEvaluationSummary.doses[j], inEvaluationSummary.doses[j]);
				PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${D").append(j + 1).append("_").append(i + 1).append("_QUARTER_SUM}").toString(), Z003Util.doseToString(sumDose, 31, cellDefaultValue));
				
				// The yearly totals are the sum of the four quarter summaries for each dose slot.
				yearDoses1[j].add(exEvaluationSummary.doses[j]);
				yearDoses2[j].add(inEvaluationSummary.doses[j]);
			}
		}
		
		// Each year total is the type 1 total plus the type 2 total for the same dose slot.
		RdexDose[] yearDosesSum = new RdexDose[5];
		for ( int i = 0 ; i < 5 ; ++i ) {
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${D")
					.append(i + 1).append("_YEAR_").append(1).append("}").toString(), Z003Util.doseToString(yearDoses1[i], 13, cellDefaultValue));
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${D")
					.append(i + 1).append("_YEAR_").append(2).append("}").toString(), Z003Util.doseToString(yearDoses2[i], 23, cellDefaultValue));
			
			yearDosesSum[i] = Z003Util.addDose(yearDoses1[i], yearDoses2[i]);
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${D").append(i + 1).append("_YEAR_SUM}").toString(), Z003Util.doseToString(yearDosesSum[i], 31, cellDefaultValue));
		}
		
		// The year date uses the latest month evaluation found in the month loop, or the default
		// text if no month had one.
		if ( lastEvaluation == null ) {
			PoiWorkbookUtil.replaceText(ssSheet, "${EVALUATION_DATE_YEAR}", cellDefaultValue);
		} else {
			PoiWorkbookUtil.replaceText(ssSheet, "${EVALUATION_DATE_YEAR}", BcTimeUtil.toString(lastEvaluation.evaluationDate, dateFormat));
		}
		
		// The collected notes, each already ending in CRLF, are passed to marge in month order,
		// and its result fills the single year note placeholder.
		StringBuilder evaluationNote = BcStringUtil.marge(evaluationNoteList);
		PoiWorkbookUtil.replaceText(ssSheet, "${EVALUATION_NOTE}", evaluationNote);
	}
	
	
	
	
	
	/**
	 * Placeholder indexes here are 1-based by year offset. Only years up to targetFiscalYear are
	 * read, and later years get cellDefaultValue in every placeholder.
	 */
	public void replaceYearText(DtsSession dtsSession, Sheet ssSheet, int personId , int startFiscalYear , int fiscalYearCount , int targetFiscalYear , int enterpriseId , String cellDefaultValue , String dateFormat) throws Exception {
		// This running total spans all fiscal years of the loop. For example, with year doses a
		// and then b, TOTAL_1 shows a and TOTAL_2 shows a + b.
		RdexEvaluationSummary totalEvaluationSummary = new RdexEvaluationSummary();
		
		for ( int i = 0 ; i < fiscalYearCount ; ++i ) {
			int tempFiscalYear = startFiscalYear + i;
			// The bounds cover the whole fiscal year, computed with the same 3 used for quarter
			// start months. The year's evaluation date is searched in this range.
			int startDate  = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearStart(tempFiscalYear, 3));
			int endDate    = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearEnd(tempFiscalYear, 3));
			
			PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${FISCAL_YEAR_").append(i + 1).append("}").toString(), String.valueOf(tempFiscalYear));
			
			// The running total is advanced only in this branch, so years after the target add
			// nothing to it.
			if (tempFiscalYear <= targetFiscalYear) {
				RdexEvaluation evaluation = RdexEvaluationDAO.getInstance().getEvaluation(dtsSession, personId, startDate, endDate,enterpriseId, 1, false);
				if ( evaluation == null ) {
					PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${FISCAL_YEAR_SUMMARY_DATE_").append(i + 1).append("}").toString(), cellDefaultValue);
				} else {
					PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${FISCAL_YEAR_SUMMARY_DATE_").append(i + 1).append("}").toString(), BcTimeUtil.toString(evaluation.evaluationDate, dateFormat));
				}
	
				// The per-year summary is added into the running total before both are written.
				// This is why the TOTAL placeholder for year i already includes year i.
				RdexEvaluationSummary evaluationSummary = Z003Util.getEvaluationYearSummary(dtsSession, personId, enterpriseId , tempFiscalYear);
				for ( int j = 0 ; j < evaluationSummary.doses.length ; ++j ) {
					totalEvaluationSummary.doses[j].add(evaluationSummary.doses[j]);
					PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${D").append(j + 1).append("_FISCAL_YEAR_").append(i + 1).append("}").toString(), Z003Util.doseToString(evaluationSummary.doses[j] , 31 , cellDefaultValue));
					PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${D").append(j + 1).append("_FISCAL_YEAR_TOTAL_").append(i + 1).append("}").toString(), Z003Util.doseToString(totalEvaluationSummary.doses[j], 31 , cellDefaultValue));
				}
			} else {
				
				// All five dose placeholders of a later year are filled with the default text.
				for ( int j = 0 ; j < 5 ; ++j ) {
					PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${FISCAL_YEAR_SUMMARY_DATE_").append(i + 1).append("}").toString(), cellDefaultValue);
					PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${D").append(j + 1).append("_FISCAL_YEAR_").append(i + 1).append("}").toString(), cellDefaultValue);
					PoiWorkbookUtil.replaceText(ssSheet, new StringBuilder().append("${D").append(j + 1).append("_FISCAL_YEAR_TOTAL_").append(i + 1).append("}").toString(), cellDefaultValue);
				}
				
			}
		}
	}
	
 

}
