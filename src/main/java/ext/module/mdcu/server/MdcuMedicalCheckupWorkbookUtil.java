/*
 * Fills placeholder tokens on a spreadsheet sheet with a person's overall checkup judgements. The
 * multi-year replaceText loads the person's worker periods over a span of fiscal years and turns
 * each one into an active period. For each worker, the period start becomes the date of the
 * judgement found at the worker's start date, when there is one. Then, for each year up to
 * targetFiscalYear, it keeps the judgements that fall inside any active period and writes the
 * first judgementCount of them into indexed tokens. It pads unused slots with a default value and
 * gathers the dates of any extra judgements into one combined token. The single-judgement
 * overloads fill plain or suffixed tokens instead, blanking them when the judgement is null.
 */
package ext.module.mdcu.server;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.poi.PoiWorkbookUtil;
import ext.module.mdcu.dao.MdcuOverallJudgementDAO;
import ext.module.mdcu.model.MdcuOverallJudgement;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorker;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;

public class MdcuMedicalCheckupWorkbookUtil {

	/**
	 * Positions inside each two-element period list built by replaceText and read by
	 * getActiveOverallJudgement: the start date is first and the end date second.
	 */
	static final int PERIOD_LIST_INDEX_開始日 = 0;
	static final int PERIOD_LIST_INDEX_終了日 = 1;

	public MdcuMedicalCheckupWorkbookUtil() throws Exception {
	}

	public void replaceText(
			DtsSession dtsSession, Sheet ssSheet,
			int personId,
			int enterpriseId,
			int startFiscalYear,
			int fiscalYearCount,
			int judgementCount,
			int				targetFiscalYear,
			String cellDefaultValue, String dateFormat) throws Exception {

		int													targetStartDate;
		int													targetEndDate;

		// The query range runs from the start of startFiscalYear to the end of its last counted
		// year, so a start year Y with fiscalYearCount 3 covers Y, Y+1 and Y+2.
		targetStartDate = BcTimeUtil.toYyyyMMdd(
				BcTimeUtil.toFiscalYearStart(startFiscalYear, 3));
		targetEndDate =	BcTimeUtil.toYyyyMMdd(
				BcTimeUtil.toFiscalYearEnd(startFiscalYear + fiscalYearCount - 1, 3));

		List<RdwkWorker> workerList = RdwkWorkerDAO.getInstance().getWorkerList(
				dtsSession,
				personId,
				enterpriseId,
				-1,
				targetStartDate,
				targetEndDate,
				null);
		List<List<Integer>> activePeriodList = new ArrayList<>();
		RdwkWorker worker;
		MdcuOverallJudgement overallJudgement;
		List<Integer> period;
		List<RdwkWorker> reversedWorkerList = new ArrayList<>();

		// The order of activePeriodList does not change which judgements are kept, because
		// getActiveOverallJudgement accepts a match against any period.
		BcCollectionUtil.reverse(workerList, reversedWorkerList);
		for (int i = 0; i < reversedWorkerList.size(); i++) {

			worker				= reversedWorkerList.get(i);
			overallJudgement = MdcuOverallJudgementDAO.getInstance().getOverallJudgement(
					dtsSession, personId, -1, 0, worker.startDate);
			period = new ArrayList<>();
			// Without a judgement at the worker's start date, the period begins at the worker's
			// own start date.
			if (overallJudgement == null) {
				period.add(worker.startDate);
			} else {
				period.add(overallJudgement.judgementDate);
			}
			// A worker endDate of 0 is kept as is, and getActiveOverallJudgement reads it as an
			// open-ended period.
			period.add(worker.endDate);
			activePeriodList.add(period);
		}

		List<MdcuOverallJudgement> overallJudgementList;
		StringBuilder otherJudgements = new StringBuilder();
		StringBuilder tempOtherJudgements;
		int tempFiscalYear;
		int startDate;
		int endDate;

		for (int i = 0; i < fiscalYearCount; i++) {

			tempOtherJudgements = new StringBuilder();
			tempFiscalYear	= startFiscalYear + i;
			startDate		= BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearStart(tempFiscalYear, 3));
			endDate			= BcTimeUtil.toYyyyMMdd(BcTimeUtil.toFiscalYearEnd(tempFiscalYear, 3));

			// The list starts empty, so years after targetFiscalYear get only default values and
			// add nothing to OTHER_JUDGEMENTS.
			overallJudgementList = new ArrayList<>();
			// 対象年度以前の場合のみ健診の判定結果を取得
			if (tempFiscalYear <= targetFiscalYear) {

				overallJudgementList = MdcuOverallJudgementDAO.getInstance().getOverallJudgementList(
						dtsSession, personId, -1, startDate, endDate, true);
				// 稼働期間に重なっている健康診断を取得
				overallJudgementList = getActiveOverallJudgement(overallJudgementList, activePeriodList);
			}

			// 出力対象
			for (int j = 0; j < overallJudgementList.size(); j++) {

				// Tokens are keyed by the 0-based year offset i, not the fiscal year, and by the
				// slot j; the second kept judgement of the first year fills ${0_1_JUDGEMENT_TIME}
				// and ${0_1_JUDGEMENT}.
				if (j >= judgementCount) {
					break;
				}

				overallJudgement = overallJudgementList.get(j);

				PoiWorkbookUtil.replaceText(
						ssSheet, "${" + i + "_" + j + "_" + "JUDGEMENT_TIME}",
						BcTimeUtil.toString(overallJudgementList.get(j).judgementDate, dateFormat));
				PoiWorkbookUtil.replaceText(
						ssSheet, "${" + i + "_" + j + "_" + "JUDGEMENT}",
						overallJudgementList.get(j).judgement);
			}

			// 本来の検診個数が指定の件数より小さい場合は、指定の件数に達するまで指定の値で埋める。
			for (int j = overallJudgementList.size(); j < judgementCount; j++) {
				PoiWorkbookUtil.replaceText(ssSheet, "${" + i + "_" + j + "_" + "JUDGEMENT_TIME}", cellDefaultValue);
				PoiWorkbookUtil.replaceText(ssSheet, "${" + i + "_" + j + "_" + "JUDGEMENT}", cellDefaultValue);
			}

			// 他の健康診断結果を設定
			for (int j = judgementCount; j < overallJudgementList.size(); j++) {

				tempOtherJudgements.append(
						BcTimeUtil.toString(overallJudgementList.get(j).judgementDate, dateFormat) + '\r' + '\n');
			}

			// Dates from every year are appended in year order and written once after the loop.
			otherJudgements.append(tempOtherJudgements);
		}

		// 全ての「他の健康診断」の年度を結合し、設定。
		PoiWorkbookUtil.replaceText(ssSheet, "${OTHER_JUDGEMENTS}", otherJudgements);
	}

	/**
	 * Returns, in input order, the judgements whose date falls inclusively within at least one
	 * period, or on or after its start when its end is 0. An empty period list yields an empty
	 * result, and a judgement matching several periods is still added only once.
	 */
	private List<MdcuOverallJudgement> getActiveOverallJudgement(
			List<MdcuOverallJudgement> judgementList,
			List<List<Integer>> exclusionPeriodList) {

		List<MdcuOverallJudgement> retList = new ArrayList<>();
		MdcuOverallJudgement	overallJudgement;
		List<Integer>			period;
		int						startDate;
		int						endDate;
		int						judgementDate;
		boolean					activeFlag;

		for (int i = 0; i < judgementList.size(); i++) {

			overallJudgement	= judgementList.get(i);
			activeFlag			= false;

			for (int j = 0; j < exclusionPeriodList.size(); j++) {

				period = exclusionPeriodList.get(j);
				startDate = period.get(PERIOD_LIST_INDEX_開始日);
				endDate = period.get(PERIOD_LIST_INDEX_終了日);
				judgementDate = overallJudgement.judgementDate;

				if (judgementDate >= startDate
						&& judgementDate <= endDate) {
					activeFlag = true;
					break;
				}

				// For a period with start S and end 0, a judgement dated S or later is kept,
				// whereas the inclusive check above failed because every date exceeds 0.
				if (judgementDate >= startDate
						&& endDate == 0) {
					activeFlag = true;
					break;
				}
			}

			if (activeFlag) {
				retList.add(overallJudgement);
			}
		}

		return retList;
	}

	/**
	 * An index above 0 adds a suffix, so index 2 targets tokens such as ${JUDGEMENT_2}; 0 or a
	 * negative index targets the plain names such as ${JUDGEMENT}.
	 */
	public void replaceText(
			DtsSession dtsSession, Sheet ssSheet, MdcuOverallJudgement overallJudgement,
			int index, String dateFormat) throws Exception {

		String	indexStr			= "";

		if (index > 0) {
			indexStr = "_" + Integer.toString(index);
		}

		// With no judgement, the year, month and day tokens get 4, 2 and 2 spaces, matching the
		// widths of yyyy, MM and dd, while the time and judgement tokens become empty.
		if (overallJudgement == null) {

			PoiWorkbookUtil.replaceText(ssSheet,     "${JUDGEMENT_TIME" + indexStr + "}",        "");
			PoiWorkbookUtil.replaceText(ssSheet,     "${JUDGEMENT_YEAR" + indexStr + "}",        BcStringUtil.fill(' ', 4));
			PoiWorkbookUtil.replaceText(ssSheet,     "${JUDGEMENT_MONTH" + indexStr + "}",       BcStringUtil.fill(' ', 2));
			PoiWorkbookUtil.replaceText(ssSheet,     "${JUDGEMENT_DATE" + indexStr + "}",        BcStringUtil.fill(' ', 2));
			PoiWorkbookUtil.replaceText(ssSheet,     "${JUDGEMENT" + indexStr + "}",             "");
		} else {

			PoiWorkbookUtil.replaceText(ssSheet,     "${JUDGEMENT_TIME" + indexStr + "}",        BcTimeUtil.toString(overallJudgement.judgementDate, dateFormat));
			PoiWorkbookUtil.replaceText(ssSheet,     "${JUDGEMENT_YEAR" + indexStr + "}",        BcTimeUtil.toString(overallJudgement.judgementDate, "yyyy"));
			PoiWorkbookUtil.replaceText(ssSheet,     "${JUDGEMENT_MONTH" + indexStr + "}",       BcTimeUtil.toString(overallJudgement.judgementDate, "MM"));
			PoiWorkbookUtil.replaceText(ssSheet,     "${JUDGEMENT_DATE" + indexStr + "}",        BcTimeUtil.toString(overallJudgement.judgementDate, "dd"));
			PoiWorkbookUtil.replaceText(ssSheet,     "${JUDGEMENT" + indexStr + "}",             overallJudgement.judgement);
		}

	}

	public void replaceText(
			DtsSession dtsSession, Sheet ssSheet, MdcuOverallJudgement overallJudgement) throws Exception {

		// Index -1 selects the unsuffixed tokens, and a null dateFormat is passed for
		// JUDGEMENT_TIME.
		this.replaceText(dtsSession, ssSheet, overallJudgement, -1, null);
	}

	public void replaceText(
			DtsSession dtsSession, Sheet ssSheet, MdcuOverallJudgement overallJudgement,
			String dateFormat) throws Exception {

		// Same as the overload above, but JUDGEMENT_TIME is formatted with the caller's
		// dateFormat.
		this.replaceText(dtsSession, ssSheet, overallJudgement, -1, dateFormat);
	}
}
