/*
 * Builds a person's dose totals for a quarter, a fiscal year or a five-year block by querying
 * RdexEvaluationDAO once per quarter and adding the results, and formats doses as mSv text. Each
 * quarter is queried separately for exposure classes 1 and 2. Class 2 values pass through a
 * per-quarter floor before the two classes are combined, and year and five-year totals are sums of
 * those quarter results. Every summary carries five dose slots and a data count, which all the
 * combining methods add slot by slot. existsWorker separately checks whether any worker record
 * covers a given date.
 */
package ext.module.zctm.z003.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcSIUnit;
import ext.lib.datasource.DtsSession;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexEvaluationSummary;
import ext.module.rdwk.model.RdwkWorker;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

public class Z003Util {
	private Z003Util() {
	}

	/**
	 * Number of decimal places kept when a dose is shown in mSv; doseToString both rounds and
	 * formats with it.
	 */
	public static final int decimalPositionAtMSV = 1;
	
	public static final int DOSE_STRING_MODE_外部_一カ月 = 11;
	public static final int DOSE_STRING_MODE_外部_四半期 = 12;
	public static final int DOSE_STRING_MODE_外部_単年度 = 13;
	public static final int DOSE_STRING_MODE_内部_一カ月 = 21;
	public static final int DOSE_STRING_MODE_内部_四半期 = 22;
	public static final int DOSE_STRING_MODE_内部_単年度 = 23;
	public static final int DOSE_STRING_MODE_合計 = 31;
	public static final int DOSE_STRING_MODE_合計_実数 = 32;
	public static final int DOSE_STRING_MODE_合計_M数 = 33;

	/**
	 * Returns true when some record starts on or before targetDate and either has endDate 0, which
	 * is treated as open-ended, or ends on or after targetDate. For example, start 100 with end 0
	 * and target 150 gives true, while start 100 with end 120 gives false. An empty list gives
	 * false.
	 */
	public static boolean existsWorker(int targetDate, List<RdwkWorker> workerList) {
		boolean retFlag = false;
		for (int i = 0; i < workerList.size(); i++) {
			RdwkWorker worker = workerList.get(i);

			if ((worker.startDate <= targetDate) && (worker.endDate == 0)) {
				retFlag = true;
				break;
			}

			if ((worker.startDate <= targetDate) && (worker.endDate >= targetDate)) {
				retFlag = true;
				break;
			}
		}

		return retFlag;
	}
	
	//// [BEGIN] Dose ////////////////////////////////////

	public static RdexEvaluationSummary getTotalEvaluationSummary(RdexEvaluationSummary exDoseSummary, RdexEvaluationSummary inDoseSummary) throws Exception {
		// This relies on a new summary already having non-null doses entries, since add is called
		// on them directly.
		RdexEvaluationSummary retEvaluationSummary = new RdexEvaluationSummary();
		retEvaluationSummary.dataCount = exDoseSummary.dataCount + inDoseSummary.dataCount;
		for (int i = 0; i < 5; i++) {
			retEvaluationSummary.doses[i].add(addDose(exDoseSummary.doses[i], inDoseSummary.doses[i]));
		}
		
		return retEvaluationSummary;
	}

	/**
	 * The whole of exDose is added, but from inDose only uSv is taken, passed with 0 as the third
	 * argument, so no other field of inDose reaches the result.
	 */
	public static RdexDose addDose(RdexDose exDose, RdexDose inDose) throws Exception {
		RdexDose retDose = new RdexDose();
		RdexDoseUtil.add(retDose, exDose);
		RdexDoseUtil.add(retDose, inDose.uSv, 0);
		return retDose;
	}
	
	/**
	 * A null dose or a null uSv is left untouched. A uSv of 2000 or less is set to 0 and a larger
	 * one is kept: 1500 becomes 0, while 2001 stays 2001.
	 */
	public static void setQuarterInternalDose(RdexDose dose) throws Exception {
		if (dose == null) {
			return;
		}

		if (dose.uSv == null) {
			return;
		}
		
		if (dose.uSv.intValue() <= 2000) {
			dose.uSv = 0;
		}
	}


	//// [BEGIN] Evaluation ////////////////////////////////////

	public static RdexEvaluationSummary getEvaluationQuarterSummary(DtsSession dtsSession, int personId, int enterpriseId, int fiscalYear, int quarterId, int exposureClassId) throws Exception {
		int startMonthId = BcTimeUtil.toQuarterStartMonthId(3, quarterId);
		int endMonthId = BcTimeUtil.toQuarterEndMonthId(3, quarterId);

		int quarterYear = fiscalYear;
		// Quarter 3 falls in the calendar year after fiscalYear, so its dates use the following
		// year; quarters 0 to 2 use fiscalYear itself.
		if (quarterId == 3) {
			quarterYear++;
		}

		// The range runs from the first day of the start month to the last day of the end month,
		// both as the ints produced by toYyyyMMdd.
		int startDate = BcTimeUtil.toYyyyMMdd(quarterYear, startMonthId + 1, 1);
		Calendar endDateCal = BcTimeUtil.toCalendarMonthId(quarterYear, endMonthId, 1);
		int endDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.toMonthEnd(endDateCal));
		
		RdexEvaluationSummary evaluationSummary = new RdexEvaluationSummary(); 
		RdexEvaluationDAO.getInstance().getEvaluationSummary(dtsSession, personId, startDate, endDate, exposureClassId, enterpriseId, evaluationSummary);
		// Only class 2 gets the floor, and it is applied to all five slots of this one quarter.
		if (exposureClassId == 2) {
			for (int i = 0; i < 5; i++) {
				setQuarterInternalDose(evaluationSummary.doses[i]);
			}
			return evaluationSummary;
		}
		
		return evaluationSummary;
	}

	public static RdexEvaluationSummary getEvaluationQuarterSummary(DtsSession dtsSession, int personId, int enterpriseId, int fiscalYear, int quarterId) throws Exception {
		// The two classes are fetched separately so that the floor applies only to class 2 before
		// getTotalEvaluationSummary merges them.
		RdexEvaluationSummary exEvaluationSummary = getEvaluationQuarterSummary(dtsSession, personId, enterpriseId, fiscalYear, quarterId, 1);
		RdexEvaluationSummary inEvaluationSummary = getEvaluationQuarterSummary(dtsSession, personId, enterpriseId, fiscalYear, quarterId, 2);
		return getTotalEvaluationSummary(exEvaluationSummary, inEvaluationSummary);
	}

	public static RdexEvaluationSummary getEvaluationYearSummary(DtsSession dtsSession, int personId, int enterpriseId, int fiscalYear, int exposureClassId) throws Exception {
		RdexEvaluationSummary evaluationSummary = new RdexEvaluationSummary();
		// Quarters 0 to 3 are summed. Because the floor is applied per quarter, four class-2
		// quarters of 1500 each give a year total of 0, not 6000.
		for (int i = 0; i < 4; i++) {
			RdexEvaluationSummary quarterSummary = getEvaluationQuarterSummary(dtsSession, personId, enterpriseId, fiscalYear, i, exposureClassId);
			addEvaluationSummary(evaluationSummary, quarterSummary);
		}
		
		return evaluationSummary;
	}

	public static RdexEvaluationSummary getEvaluationYearSummary(DtsSession dtsSession, int personId, int enterpriseId, int fiscalYear) throws Exception {
		RdexEvaluationSummary evaluationSummary = new RdexEvaluationSummary();
		for (int i = 0; i < 4; i++) {
			RdexEvaluationSummary quarterSummary = getEvaluationQuarterSummary(dtsSession, personId, enterpriseId, fiscalYear, i);
			addEvaluationSummary(evaluationSummary, quarterSummary);
		}
		
		return evaluationSummary;
	}

	public static RdexEvaluationSummary getEvaluation5yearSummary(DtsSession dtsSession, int personId, int enterpriseId, int fiscalYear, int exposureClassId) throws Exception {
		RdexEvaluationSummary evaluationSummary = new RdexEvaluationSummary();
		// Adds whole fiscal years from the block start up to fiscalYear inclusive and skips later
		// years in the block. If the block starts at S and fiscalYear is S+2, only the three years
		// S to S+2 are added.
		int startYear = RdexConstants.toBlock5YearStartYear(fiscalYear);
		for (int i = 0; i < 5; i++) {
			int targetYear = startYear + i;
			if (targetYear > fiscalYear) {
				break;
			} else {
				RdexEvaluationSummary yearSummary = getEvaluationYearSummary(dtsSession, personId, enterpriseId, targetYear, exposureClassId);
				addEvaluationSummary(evaluationSummary, yearSummary);
			}
		}
		
		return evaluationSummary;
	}

	public static RdexEvaluationSummary getEvaluation5yearSummary(DtsSession dtsSession, int personId, int enterpriseId, int fiscalYear) throws Exception {
		RdexEvaluationSummary evaluationSummary = new RdexEvaluationSummary();
		int startYear = RdexConstants.toBlock5YearStartYear(fiscalYear);
		for (int i = 0; i < 5; i++) {
			int targetYear = startYear + i;
			if (targetYear > fiscalYear) {
				break;
			} else {
				RdexEvaluationSummary yearSummary = getEvaluationYearSummary(dtsSession, personId, enterpriseId, targetYear);
				addEvaluationSummary(evaluationSummary, yearSummary);
			}
		}
		
		return evaluationSummary;
	}

	/**
	 * Unlike getEvaluation5yearSummary, this always adds five consecutive years from
	 * startFiscalYear, with no cap at any year.
	 */
	public static RdexEvaluationSummary getEvaluation5yearSummary2(DtsSession dtsSession, int personId, int enterpriseId, int startFiscalYear) throws Exception {
		RdexEvaluationSummary evaluationSummary = new RdexEvaluationSummary();
		for (int i = 0; i < 5; i++) {
			int targetFiscalYear = startFiscalYear + i;
			RdexEvaluationSummary yearSummary = getEvaluationYearSummary(dtsSession, personId, enterpriseId, targetFiscalYear);
			addEvaluationSummary(evaluationSummary, yearSummary);
		}
		
		return evaluationSummary;
	}
	
	

	/**
	 * Adds the second summary into the first in place; if either one is null, nothing changes.
	 */
	public static void addEvaluationSummary(RdexEvaluationSummary evaluationSummary1, RdexEvaluationSummary evaluationSummary2) throws Exception {
		if ((evaluationSummary1 == null) || (evaluationSummary2 == null)) {
			return;
		}
		
		evaluationSummary1.dataCount += evaluationSummary2.dataCount;
		for (int i = 0; i < 5; i++) {
			evaluationSummary1.doses[i].add(evaluationSummary2.doses[i]);
		}
	}
	
	// value表記の変更 BigDecimal型の小数第2位の四捨五入をして文字列型にする
	// ex 0.15123456 → 0.2
	public static String doseToString(RdexDose dose, int mode, String defaultValue) throws Exception {
		if (dose == null) {
			return defaultValue;
		}
		
		// A null uSv yields the default only when minCnt is 0; if minCnt is above 0, uSv counts as
		// 0 and formatting continues.
		if ((dose.uSv == null) && (dose.minCnt == 0)) {
			return defaultValue;
		}

		int usv;
		if (dose.uSv == null) {
			usv = 0;
		} else {
			usv = dose.uSv;
		}
		// The value is converted from the u prefix to the m prefix and rounded half-up to one
		// decimal, so 1250 becomes 1.25 and then 1.3.
		BigDecimal bigDecimal = BcSIUnit.convUnitPrefix(Integer.valueOf(usv), "u", "m");
		bigDecimal = bigDecimal.setScale(Z003Util.decimalPositionAtMSV, BigDecimal.ROUND_HALF_UP);

		StringBuilder doseString = new StringBuilder();
		// There is no default branch, so an unmatched mode returns an empty string.
		switch (mode) {
		// For a month, any minCnt above 0 prints just M, and the dose value is not shown.
		case DOSE_STRING_MODE_外部_一カ月:
			if ((usv == 0) && (dose.minCnt == 0)) {
				doseString.append(defaultValue);
			} else if (dose.minCnt > 0) {
				doseString.append('M');
			} else {
				doseString.append(BcNumberUtil.toString(bigDecimal, decimalPositionAtMSV));
			}
		break;
		// For a quarter or a year, the value is printed with its count, so usv 1250 with minCnt 2
		// gives "1.3 (2M)".
		case DOSE_STRING_MODE_外部_四半期:
		case DOSE_STRING_MODE_外部_単年度:
			if ((usv == 0) && (dose.minCnt == 0)) {
				doseString.append(defaultValue);
			} else {
				doseString.append(BcNumberUtil.toString(bigDecimal, decimalPositionAtMSV));
				doseString.append(" ");
				doseString.append("(");
				doseString.append(Integer.toString(dose.minCnt));
				doseString.append('M');
				doseString.append(")");
			}
		break;
		
		case DOSE_STRING_MODE_内部_一カ月:	
			if ((usv == 0) && (dose.minCnt == 0)) {
				doseString.append(defaultValue);
			} else if (dose.minCnt > 0) {
				doseString.append('M');
			} else {
				doseString.append(BcNumberUtil.toString(bigDecimal, decimalPositionAtMSV));
			}
		break;
		case DOSE_STRING_MODE_内部_四半期:
		case DOSE_STRING_MODE_内部_単年度:
			// defaultValue is never used here. The check is made on the rounded value, so usv 40
			// becomes 0.04, rounds to 0.0 and prints "0".
			if (bigDecimal.doubleValue() == 0) {
				doseString.append("0");
			} else {
				doseString.append(BcNumberUtil.toString(bigDecimal, decimalPositionAtMSV));
			}
		break;

		// The total mode joins the value and the count, so usv 1250 with minCnt 2 gives "1.3+2M".
		case DOSE_STRING_MODE_合計:	
			if ((usv == 0) && (dose.minCnt == 0)) {
				doseString.append(defaultValue);
			} else {
				doseString.append(BcNumberUtil.toString(bigDecimal, decimalPositionAtMSV));
				doseString.append("+");
				doseString.append(Integer.toString(dose.minCnt));
				doseString.append('M');
			}
		break;
		// The real-value and M-count modes ignore defaultValue and always print their figure, even
		// when it is 0.
		case DOSE_STRING_MODE_合計_実数:	
			doseString.append(BcNumberUtil.toString(bigDecimal, decimalPositionAtMSV));
		break;
		case DOSE_STRING_MODE_合計_M数:	
			doseString.append(Integer.toString(dose.minCnt));
		break;
		}

		return doseString.toString();
	}
}
