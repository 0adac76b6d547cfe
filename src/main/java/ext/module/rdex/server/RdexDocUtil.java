/*
 * Replaces two placeholders on a certificate page with the period and the value of a summary dose.
 * The period runs from the dose's start date to a fixed end date set by the ordinance constants.
 */
package ext.module.rdex.server;

import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.model.RdexSummaryDose;

import nlc.lib.doc.DcfPage;
import nlc.module.rdex.common.RdexOrdinanceConstants;

/**
 * 証明書ドキュメント作成ユーティリティ
 */
public final class RdexDocUtil {

	private RdexDocUtil() {
	}

	/**
	 * 法令1期間の被ばく線量をセットする。<br>
	 * 
	 * @param dtsSession DtsSession
	 * @param dcfPage 証明書ページ
	 * @param summaryDose 集計線量
	 * @throws Exception Exception
	 */
	public static void textReplace(final DtsSession dtsSession, final DcfPage dcfPage, final RdexSummaryDose summaryDose) throws Exception {
		// Both stay null when summaryDose is null, and the period also stays null when startDate
		// is 0 or negative. Both are still passed to textReplace, so the two placeholders are
		// always processed.
		String dosePeriod = null;
		String doseValue = null;
		if (summaryDose != null) {
			if (summaryDose.startDate > 0) {
				// Both dates are formatted yyyy/MM/dd and joined by " ～ "; only the start comes
				// from the dose, the end is always RdexOrdinanceConstants.ORDINANCE_1_endDate.
				dosePeriod = BcTimeUtil.toString(summaryDose.startDate, "yyyy/MM/dd") + " ～ " + BcTimeUtil.toString(RdexOrdinanceConstants.ORDINANCE_1_endDate, "yyyy/MM/dd");
			}
			doseValue = RdexDoseUtil.toString(summaryDose.dose, 0);
		}
		DcfDocumentUtil.textReplace(dcfPage, "${BEFORE_1989_DOSE_PERIOD}", dosePeriod);
		DcfDocumentUtil.textReplace(dcfPage, "${BEFORE_1989_DOSE}", doseValue);

	}
}
