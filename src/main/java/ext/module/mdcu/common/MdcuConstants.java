/*
 * Gathers the fixed keys shared across the mdcu module: table and column names, property item
 * codes, processing-mode numbers, screen item names, report placeholders, menu IDs and measurement
 * units. The class is final, has a private constructor and holds only static members, so it is
 * never instantiated. Most values are compile-time constants. The processing modes are different:
 * each is SPK_baseId plus an offset, for example PMK_MEDICAL_ADD = base + 102, and they are
 * computed when the class is initialized. Because that base comes from a method call, these modes
 * cannot serve as switch case labels. getExecutionClassName is the only method, and it turns
 * execution-class numbers into labels.
 */
package ext.module.mdcu.common;

import ext.module.easy.common.ZdelConstants;

public final class MdcuConstants {
	private MdcuConstants() {
	}

	public static final String TBNM_property = "mdcu_property";

	// *********** プロパティコード ***********
	public static final int PROPITID_organChoices = 1110;
	public static final int PROPITID_judgmentChoices = 1120;
	public static final int PROPITID_doctorChoices = 1130;
	public static final int PROPITID_comprehensiveJudgmentChoices = 1140;

	/**
	 * Property codes are grouped by hundreds, with 11xx for the choice lists and 12xx for the
	 * denrisoku settings, and neighbours within a group are spaced 10 apart.
	 */
	public static final int PROPITID_denrisokuDoseCalcMode = 1210;
	public static final int PROPITID_denrisokuPeriodOffset = 1220;
	public static final int PROPITID_denrisokuOccupationHistoryMode = 1230;
	public static final int PROPITID_denrisokuNonHistMonth = 1240;
	public static final int PROPITID_denrisokuSummaryStartDate = 1250;
	public static final int PROPITID_denrisokuReportType = 1260;

	// プロジェクトコード
	public static final String PROJETCT_CODE = "mdcu";
	// 電離放射線健康診断

	// 実施区分
	public static final int MEDICAL_TEST_CLASS_enforcement = 1;
	/**
	 * These two numbers are repeated as literal cases in getExecutionClassName, so changing either
	 * one here without editing that switch would make its label come out as "error".
	 */
	public static final int MEDICAL_TEST_CLASS_omission = 2;

	/**
	 * White-cell and platelet counts share the same unit text, as do hematocrit and MCHC; each is
	 * still a separate constant, so one can change without the other.
	 */
	public static final String 白血球数単位 = "個/mm3";
	public static final String 赤血球数単位 = "万個/mm3";
	public static final String 血色素単位 = "g/dl";
	public static final String ヘマトクリット値単位 = "%";
	public static final String 血小板数単位 = "個/mm3";
	public static final String MCV単位 = "fl";
	public static final String MCH単位 = "pg";
	public static final String MCHC単位 = "%";

	/**
	 * The answer-type tags are plain strings, so comparisons need equals on the exact
	 * case-sensitive text.
	 */
	public static final String CADT_text = "text";
	public static final String CADT_yesNo = "yesNo";

	/**
	 * These mode codes are 11 and 21 rather than consecutive numbers, while the OHM values below
	 * use 1 and 2.
	 */
	public static final int DDCM_総合判定日の前月末 = 11;
	public static final int DDCM_総合判定日の該当する期 = 21;

	public static final int OHM_1 = 1;
	public static final int OHM_2 = 2;

	// 問診
	public static final String DTBNM_interview = "mdcu_interview";
	/**
	 * Each DTCN name is its DTBNM table name plus ".id", written out as a separate literal, so
	 * renaming a table means editing both strings.
	 */
	public static final String DTCN_interview_id = "mdcu_interview.id";

	// 問診項目回答
	public static final String DTBNM_answer = "mdcu_answer";
	public static final String DTCN_answer_id = "mdcu_answer.id";

	// 血液検査
	public static final String DTBNM_bloodTest = "mdcu_blood_test";
	public static final String DTCN_bloodTest_id = "mdcu_blood_test.id";

	// 眼検査
	public static final String DTBNM_eyeTest = "mdcu_eye_test";
	public static final String DTCN_eyeTest_id = "mdcu_eye_test.id";

	// 皮膚検査
	public static final String DTBNM_skinTest = "mdcu_skin_test";
	public static final String DTCN_skinTest_id = "mdcu_skin_test.id";

	// 総合判定
	public static final String DTBNM_overallJudgement = "mdcu_overall_judgement";
	public static final String DTCN_overallJudgement_id = "mdcu_overall_judgement.id";

	// *********** 実装依存の基底ID ***********
	public static final int SPK_baseId = ZdelConstants.getBaseId(MdcuConstants.class);

	// 電離則報告書の出力タイプ
	public static final String SPV_denrisokuReportType01 = "01";
	/**
	 * Report types are two-character zero-padded strings, so "1" does not equal "01".
	 */
	public static final String SPV_denrisokuReportType02 = "02";

	// *********** 処理モード ***********

	// 101: 診察・健診
	public static final int PMK_MEDICAL_MENU = SPK_baseId + 101;
	// 102: 個人健康簿登録
	public static final int PMK_MEDICAL_ADD = SPK_baseId + 102;
	// 103: 個人健康簿更新
	public static final int PMK_MEDICAL_UPDATE = SPK_baseId + 103;
	// 121: 眼検査登録(Web)
	public static final int PMK_eyeTestAddAtWeb = SPK_baseId + 121;
	// 131: 皮膚検査登録(Web)
	public static final int PMK_skinTestAddAtWeb = SPK_baseId + 131;

	// 可変項目名
	// 血液検査画面
	public static final String IMN_血液検査日 = "血液検査日";
	/**
	 * Each IMN value repeats its identifier after the IMN_ prefix, except where noted, and the
	 * string, not the field name, is the text that has to match.
	 */
	public static final String IMN_血液検査_月日 = "血液検査_月日";
	public static final String IMN_血液検査_受付番号 = "血液検査_受付番号";
	public static final String IMN_白血球数 = "白血球数";
	public static final String IMN_白血球数異常有無 = "白血球数異常有無";
	public static final String IMN_赤血球数 = "赤血球数";
	public static final String IMN_赤血球数異常有無 = "赤血球数異常有無";
	public static final String IMN_血色素量 = "血色素量";
	public static final String IMN_血色素量異常有無 = "血色素量異常有無";
	public static final String IMN_ヘマトクリット値 = "ヘマトクリット値";
	public static final String IMN_ヘマトクリット値異常有無 = "ヘマトクリット値異常有無";
	public static final String IMN_血小板数 = "血小板数";
	public static final String IMN_血小板数異常有無 = "血小板数異常有無";
	public static final String IMN_全血比重 = "全血比重";
	public static final String IMN_全血比重異常有無 = "全血比重異常有無";
	public static final String IMN_MCV = "MCV";
	public static final String IMN_MCV異常有無 = "MCV異常有無";
	public static final String IMN_MCH = "MCH";
	public static final String IMN_MCH異常有無 = "MCH異常有無";
	public static final String IMN_MCHC = "MCHC";
	public static final String IMN_MCHC異常有無 = "MCHC異常有無";
	public static final String IMN_リンパ球 = "リンパ球";
	public static final String IMN_単球 = "単球";
	public static final String IMN_桿状核 = "桿状核";
	public static final String IMN_分葉核 = "分葉核";
	public static final String IMN_好酸球 = "好酸球";
	public static final String IMN_好塩基球 = "好塩基球";
	public static final String IMN_好中球 = "好中球";
	public static final String IMN_異型リンパ球 = "異型リンパ球";
	public static final String IMN_異形リンパ球 = "異形リンパ球";
	/**
	 * Items 20 to 29 pair a value name with the same name plus "check", following the value and
	 * 異常有無 pairing used above.
	 */
	public static final String IMN_item20	= "item20";
	public static final String IMN_item20check	= "item20check";
	public static final String IMN_item21	= "item21";
	public static final String IMN_item21check	= "item21check";
	public static final String IMN_item22	= "item22";
	public static final String IMN_item22check	= "item22check";
	public static final String IMN_item23	= "item23";
	public static final String IMN_item23check	= "item23check";
	public static final String IMN_item24	= "item24";
	public static final String IMN_item24check	= "item24check";
	public static final String IMN_item25	= "item25";
	public static final String IMN_item25check	= "item25check";
	public static final String IMN_item26	= "item26";
	public static final String IMN_item26check	= "item26check";
	public static final String IMN_item27	= "item27";
	public static final String IMN_item27check	= "item27check";
	public static final String IMN_item28	= "item28";
	public static final String IMN_item28check	= "item28check";
	public static final String IMN_item29	= "item29";
	public static final String IMN_item29check	= "item29check";
	public static final String IMN_血液検査_その他01 = "血液検査_その他01";
	public static final String IMN_血液検査_その他01_異常有無 = "血液検査_その他01_異常有無";
	public static final String IMN_白血球数百分率異常有無 = "白血球数百分率異常有無";
	public static final String IMN_血液検査省略理由 = "血液検査省略理由";
	public static final String IMN_血液検査機関 = "血液検査機関";
	public static final String IMN_血液検査判定 = "血液検査判定";
	public static final String IMN_血液検査医師 = "血液検査医師";
	public static final String IMN_血液検査備考 = "血液検査備考";

	// 眼検査画面
	public static final String IMN_眼検査日 = "眼検査日";
	public static final String IMN_眼検査_受付番号 = "眼検査_受付番号";
	public static final String IMN_水晶体混濁有無 = "水晶体混濁有無";
	public static final String IMN_眼検査省略理由 = "眼検査省略理由";
	public static final String IMN_眼検査機関 = "眼検査機関";
	public static final String IMN_眼検査判定 = "眼検査判定";
	public static final String IMN_眼検査医師 = "眼検査医師";
	public static final String IMN_眼検査備考 = "眼検査備考";

	// 皮膚検査画面
	public static final String IMN_皮膚検査日 = "皮膚検査日";
	public static final String IMN_皮膚検査_受付番号 = "皮膚検査_受付番号";
	public static final String IMN_発赤有無 = "発赤有無";
	/**
	 * The value here uses a middle dot where the identifier has an underscore, so the stored text
	 * differs from the field name.
	 */
	public static final String IMN_乾燥_縦じわ有無 = "乾燥・縦じわ有無";
	public static final String IMN_潰瘍有無 = "潰瘍有無";
	public static final String IMN_爪の異常有無 = "爪の異常有無";
	public static final String IMN_皮膚検査省略理由 = "皮膚検査省略理由";
	public static final String IMN_皮膚検査機関 = "皮膚検査機関";
	public static final String IMN_皮膚検査判定 = "皮膚検査判定";
	public static final String IMN_皮膚検査医師 = "皮膚検査医師";
	public static final String IMN_皮膚検査備考 = "皮膚検査備考";

	// 問診
	public static final String IMN_問診日 = "問診日";
	public static final String IMN_問診_受付番号 = "問診_受付番号";
	public static final String IMN_問診機関 = "問診機関";
	public static final String IMN_問診判定 = "問診判定";
	public static final String IMN_問診医師 = "問診医師";
	public static final String IMN_問診備考 = "問診備考";

	// 総合判定画面
	public static final String IMN_総合判定日 = "総合判定日";
	public static final String IMN_その他の検査 = "その他の検査";
	public static final String IMN_全身的所見 = "全身的所見";
	public static final String IMN_自覚的訴え = "自覚的訴え";
	public static final String IMN_総合判定 = "総合判定";
	public static final String IMN_総合判定医師 = "総合判定医師";
	public static final String IMN_医師の意見 = "医師の意見";
	public static final String IMN_意見を述べた医師名 = "意見を述べた医師名";

	//個人基本情報画面
	public static final String IMN_健康診断_総合判定_事業所コード = "健康診断_総合判定_事業所コード";

	//個人健康簿画面
	public static final String IMN_電離_雇入年月日 = "電離_雇入年月日";
	public static final String IMN_電離_被ばく歴の有無 = "電離_被ばく歴の有無";
	public static final String IMN_電離_判定と処置 = "電離_判定と処置";
	public static final String IMN_電離_業務歴 = "電離_業務歴";
	public static final String IMN_電離_現在の業務名 = "電離_現在の業務名";

	//レポート 置換え文字列
	public static final String RSS_PERSON_MEDI_DOSE_HISTORY = "%PERSON_MEDI_DOSE_HISTORY%";//電離則線量推移履歴
	/**
	 * Each placeholder includes its surrounding percent signs, so matching it needs the full
	 * token, such as "%EMPLOYMENT_DATE%".
	 */
	public static final String RSS_PERSON_MEDI_JUDJE = "%PERSON_MEDI_JUDJE%";//電離則休業可否判定
	public static final String RSS_EMPLOYMENT_DATE = "%EMPLOYMENT_DATE%";//雇用開始年月日

	//メニューID
	public static final String MNID_ommisionReason = "mdcu0010";
	/**
	 * Menu IDs are "mdcu" followed by four digits, with the 00xx range for menus and the 10xx
	 * range for the data lists below, spaced 10 apart. The prefix is written as a literal rather
	 * than built from PROJETCT_CODE.
	 */
	public static final String MNID_interviewMasterList = "mdcu0020";
	public static final String MNID_addMedicalCheckupResult = "mdcu0030";
	public static final String MNID_medicalCheckupMarge = "mdcu0040";

	//健診データ一覧ID
	public static final String MNID_interviewAnswerList = "mdcu1010";
	public static final String MNID_bloodTestList = "mdcu1020";
	public static final String MNID_eyeTestList = "mdcu1030";
	public static final String MNID_skinTestList = "mdcu1040";
	public static final String MNID_overallJudgementList = "mdcu1050";

	/**
	 * 実施区分名称の取得
	 */
	public static String getExecutionClassName(int executionClassId) {
		// Matches the literal values 1 and 2; any other number, such as 0 or 3, returns the string
		// "error" instead of throwing, so every input yields some text.
		switch (executionClassId) {
		case 1:
			return "実施";
		case 2:
			return "省略";
		default:
			return "error";
		}
	}
}
