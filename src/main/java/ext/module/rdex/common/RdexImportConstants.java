/*
 * Holds the string keys that name fields of an IMN file, grouped by section: dosimeter management,
 * external exposure measurement, dose records, external and overall exposure evaluation, and
 * internal exposure. Each value must match the field name exactly as written in the file, whatever
 * the Java constant is called; the energy range key, for example, has no measurement prefix in its
 * value. Dose fields come as arrays so callers can loop by index instead of naming each key. In
 * the measurement dose table the row picks the depth and the column picks the radiation type, so
 * [1][4] is the H3 sum key.
 */
package ext.module.rdex.common;

public final class RdexImportConstants {

	/*** IMN ファイルの情報線量計管理 */

	public static final String IMN_NL事業所コード = "NL事業所コード";
	public static final String IMN_NL線量計コード = "NL線量計コード";
	public static final String IMN_CT事業所コード = "CT事業所コード";
	public static final String IMN_CT線量計コード = "CT線量計コード";
	public static final String IMN_CTデータ種別 = "CTデータ種別";
	public static final String IMN_積算開始日 = "積算開始日";
	public static final String IMN_1989年3月以前の積算線量_mSv = "1989年3月以前の積算線量_mSv";
	public static final String IMN_1989年3月以前の検出限界未満回数 = "1989年3月以前の検出限界未満回数";

	/*** IMN ファイルの外部被ばく測定 */

	public static final String IMN_外部被ばく測定_開始日 = "外部被ばく測定開始日";
	public static final String IMN_外部被ばく測定_終了日 = "外部被ばく測定終了日";
	public static final String IMN_外部被ばく測定_エネルギー範囲 = "エネルギー範囲";
	public static final String IMN_外部被ばく測定_日 = "外部被ばく測定日";
	public static final String IMN_外部被ばく測定_ノート = "外部被ばく測定ノート";

	/*** IMN ファイルの線量記録 */

	public static final String IMN_線量計種別コード１ = "線量計種別コード１";
	public static final String IMN_線量計種別コード = "線量計種別コード";
	public static final String IMN_線量計着用部位コード = "線量計着用部位コード";

	/*** IMN ファイルの EX から始まるフィールド名 */

	/**
	 * 	・外部被ばく測定の線量値のフィールド名。
		　行は深さ（H1, H3, H7）、列は線種（X, B, Nth, Nf）と合計（Sum）の並び。
	 */
	public static final String[][] IMN_measurementDoses = {

		{ "EX_DOSE_H1_X", "EX_DOSE_H1_B", "EX_DOSE_H1_Nth", "EX_DOSE_H1_Nf", "EX_DOSE_H1_Sum" },
		{ "EX_DOSE_H3_X", "EX_DOSE_H3_B", "EX_DOSE_H3_Nth", "EX_DOSE_H3_Nf", "EX_DOSE_H3_Sum" },
		{ "EX_DOSE_H7_X", "EX_DOSE_H7_B", "EX_DOSE_H7_Nth", "EX_DOSE_H7_Nf", "EX_DOSE_H7_Sum" }
	};

	/**
	 * Evaluation date, evaluator name and note keys for external exposure; they sit apart from the
	 * measurement date and note keys above.
	 */
	public static final String IMN_外部被ばく算定_日 = "外部被ばく算定日";
	public static final String IMN_外部被ばく算定_算定者氏名 = "外部被ばく算定者氏名";
	public static final String IMN_外部被ばく算定_ノート = "外部被ばく算定ノート";

	/*** IMN ファイルの被ばく算定のフィールド名 */

	/**
	 * 	・被ばく算定の線量値のフィールド名
		　実効線量、水晶体、皮膚、組織その他、腹部 の順
	 */
	public static final String[] IMN_evaluationDoses = {
		"被ばく算定_実効線量",
		"被ばく算定_水晶体",
		"被ばく算定_皮膚",
		"被ばく算定_組織その他",
		"被ばく算定_腹部",
	};

	/*** IMN ファイルの内部被ばくのフィールド名 */

	public static final String IMN_内部被ばく_NL事業所コード = "内部被ばく_NL事業所コード";
	/**
	 * Start and end of the internal exposure period, matching the start and end pair used for
	 * external measurement.
	 */
	public static final String IMN_内部被ばく_期間開始日 = "内部被ばく_期間開始日";
	public static final String IMN_内部被ばく_期間終了日 = "内部被ばく_期間終了日";

	/**
	 * 	・内部被ばくの線量値のフィールド名
		　実効線量、水晶体、皮膚、組織その他、腹部 の順
	 */
	public static final String[] IMN_internalDoses = {
		"内部被ばく_実効線量",
		"内部被ばく_水晶体",
		"内部被ばく_皮膚",
		"内部被ばく_組織その他",
		"内部被ばく_腹部",
	};

	/**
	 * Descriptive keys that follow the internal dose values; the two five-element dose arrays
	 * share one order, so index 0 is effective dose in both and index 4 is abdomen.
	 */
	public static final String IMN_内部被ばく_測定機器 = "内部被ばく_測定機器";
	public static final String IMN_内部被ばく_測定方法 = "内部被ばく_測定方法";
	public static final String IMN_内部被ばく_核種 = "内部被ばく_核種";
	public static final String IMN_内部被ばく_吸入区分 = "内部被ばく_吸入区分";
	public static final String IMN_内部被ばく_摂取量 = "内部被ばく_摂取量";
	public static final String IMN_内部被ばく_摂取経路 = "内部被ばく_摂取経路";
	public static final String IMN_内部被ばく_細胞組織 = "内部被ばく_細胞組織";
	public static final String IMN_内部被ばく_算定日 = "内部被ばく_算定日";
	public static final String IMN_内部被ばく_算定者氏名 = "内部被ばく_算定者氏名";
	public static final String IMN_内部被ばく_測定日 = "内部被ばく_測定日";
	public static final String IMN_内部被ばく_測定者氏名 = "内部被ばく_測定者氏名";
	public static final String IMN_内部被ばく_備考 = "内部被ばく_備考";

	/**
	 * Private, so the class only serves its constants and is never instantiated.
	 */
	private RdexImportConstants() {
	}
}
