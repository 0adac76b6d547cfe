/*
 * Copies the values of a MdcuSupplement into a document page by replacing percent-delimited
 * placeholders, with the employment date formatted as yyyy/MM/dd.
 */
package ext.module.mdcu.server;

import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.module.mdcu.model.MdcuSupplement;

import nlc.lib.doc.DcfPage;

/**
 * mdcuで、帳票を取り扱う上で便利なメソッドを実装するクラスです。
 * 例) MdcuSupplementオブジェクトから置換用情報をセットして、
 * %PERSON_MEDI_DOSE_HISTORY%をdoseExistsの値に置換
 *
 */
public final class MscuDocUtil {

	/**
	 * The private constructor leaves the static textReplace as the only way to use this class.
	 */
	private MscuDocUtil() {
	}

	/**
	 * 本文の置換を行う。
	 *
	 * @param dtsSession			DB Session
	 * @param dcfPage				置換対象
	 * @param mdcuSupplement		置換される対象の値を持っているオブジェクト
	 */
	public static void textReplace(DtsSession dtsSession, DcfPage dcfPage,
								   MdcuSupplement mdcuSupplement) throws Exception {
		// A null supplement leaves the page untouched, so its placeholders stay unreplaced.
		if (mdcuSupplement == null) {
			return;
		}

		// 服薬歴
		DcfDocumentUtil.textReplace(dcfPage, "%PERSON_MEDI_DOSE_HISTORY%",
									mdcuSupplement.doseExists);

		// 判定
		DcfDocumentUtil.textReplace(dcfPage, "%PERSON_MEDI_JUDJE%",
									mdcuSupplement.judgement);

		// 採用日
		DcfDocumentUtil.textReplace(dcfPage, "%EMPLOYMENT_DATE%",
									BcTimeUtil.toString(
										mdcuSupplement.employmentDate, "yyyy/MM/dd"));

	}
}
