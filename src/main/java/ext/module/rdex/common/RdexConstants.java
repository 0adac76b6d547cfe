/*
 * Holds the module's fixed codes, array indices, setting keys and identifiers, along with small
 * static helpers for fiscal-year date ranges, grouping keys and dosimeter-type checks. Dates are
 * plain int values in yyyyMMdd form, built arithmetically by toFiscalStartDate and
 * toFiscalEndDate. The five-year helpers are built from those two: to5YearMaxRange calls both
 * toBlock5YearStartEnd and toNear5YearStartEnd and widens the result to cover both ranges. Nothing
 * here needs setup or a particular call order.
 */
package ext.module.rdex.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.module.easy.common.ZdelConstants;

/**
 * x-RAYの固定値.
 */
public final class RdexConstants {

    /**
     * The constructor is private, so the class is used only through its static members.
     */
    private RdexConstants() {
    }

    /** 
     * プロジェクトコード.
     */ 
    public static final String PROJETCT_CODE = "rdex";

    /** 
     * 線量単位：シーベルト
     */ 
    public static final String DOSE_UNIT_Sv = "Sv";

    /** 
     * 線量単位：マイクロ系接頭辞
     */
    public static final String DOSE_UNIT_PREFIX_u = "u";

    /** マイクロシーベルト */
    public static final String DOSE_UNIT_uSv = DOSE_UNIT_PREFIX_u + DOSE_UNIT_Sv;

    /**
     * 線量単位：ミリ系接頭辞
     */
    public static final String DOSE_UNIT_PREFIX_m = "m";

    /** ミリシーベルト */
    public static final String DOSE_UNIT_mSv = DOSE_UNIT_PREFIX_m + DOSE_UNIT_Sv;

    /** カッコ付きミリシーベルト */
    public static final String DOSE_UNIT_mSv_brackets = "(" + DOSE_UNIT_mSv + ")";

    /** 線量値の小数点桁数（線量単位：ミリ） */
	public static final int DOSE_DECIMAL_POSITION_mSv = 2;

	/** 最低検出線量（文字コード） */
	public static final char DOSE_MINMUM_CODE = 'M';

	/** 最低検出線量（文字列） */
	public static final String DOSE_MINMUM_CODE_STR = "M";

	/** 線量値NULL文字列 */
	public static final String DOSE_VALUE_NULL_TEXT = "";

	/**
	 * 線量値保持用数値：3桁右シフト
	 * 
	 * 千分の一の単位（＝マイクロ）を扱うための移動。
	 */
	public static final int DOSE_VALUE_SHIFT = 3;

	/**
	 * 深さ・種類別測定線量単位数
	 * 
	 * 【説明】<br>
	 * １．深さ（1cm, 3cm, 7cm）<br>
	 * ２．種類（光子線, ベータ線, 中性子＜遅い＞, 中性子＜速い＞, 合計）<br>
	 * [0]:1cm_光子線<br>
	 * [1]: 〃 _ベータ線<br>
	 * [2]: 〃 _中性子線<遅い><br>
	 * [3]: 〃 _中性子線<速い><br>
	 * [4]: 〃 _合計<br>
	 * [5-9]: 3cm_光子線,ベータ線,中性子線<遅い>,中性子線<速い>,合計 <br>
	 * [10-14]: 7cm_光子線,ベータ線,中性子線<遅い>,中性子線<速い>,合計 <br>
	 */
	public static final int MEASUREMENT_DEPTH_COUNT = 3;
	/** [0]:1cm */
    public static final int MDI_h1 = 0;
	/** [1]:3cm */
	public static final int MDI_h3 = 1;
	/** [2]:7cm */
	public static final int MDI_h7 = 2;

	/**
	 * 放射線種類別のレコード数
	 * 
	 * 【説明】　光子線, ベータ線, 中性子線<遅い>, 中性子線<速い>, 合計
	 */
	public static final int RAY_TYPE_COUNT = 5;
	/**
	 * Ray-type indices run from 0 to 4, below RAY_TYPE_COUNT. With the MDI depth indices they
	 * address the 15-slot layout described above as depth * RAY_TYPE_COUNT + type, so 7cm beta is
	 * 2 * 5 + 1 = 11.
	 */
	public static final int RTI_xGamma = 0;
	public static final int RTI_beta = 1;
	public static final int RTI_Nth = 2;
	public static final int RTI_Nf = 3;
	public static final int RTI_sum = 4;

	/**
     * 評価部位数
     */
	public static final int EVALUATION_REGION_COUNT = 5;
	/**
	 * Region indices run from 0 to 4, each below EVALUATION_REGION_COUNT, for arrays sized by that
	 * count.
	 */
	public static final int ERI_実効線量 = 0;
	public static final int ERI_水晶体 = 1;
	public static final int ERI_皮膚 = 2;
	public static final int ERI_その他 = 3;
	public static final int ERI_腹部 = 4;

	/**
	 * 1cm/7cm線量最大値を参照
	 */
	public static final int TMP1_COUNT = 3;
	/**
	 * Slot indices run from 0 to 2, within arrays of length TMP1_COUNT.
	 */
	public static final int TMP1_uSv = 0;
	public static final int TMP1_min = 1;
	public static final int TMP1_mSv = 2;

	/**
	 * Exposure Class: 外部被ばく
	 */
	public static final int EXPOSURE_CLASS_external = 1;
	
	/**
	 * Exposure Class: 内部被ばく
	 */
	public static final int EXPOSURE_CLASS_internal = 2;

	/**
	 * Exposure Class: 選択肢
	 * 	外部,内部
	 */
	public static final int[] exposureClassIds = {
		EXPOSURE_CLASS_external, 
		EXPOSURE_CLASS_internal
	};

	/** 報告用期首月ＩＤ */
	public static final int 報告用期首月ＩＤ = 3;

	/** QuIxelサービス開始日 */
	public static final int QuIxelサービス開始日 = 201004_01;

	/** ５年ブロック数 */
	public static final int BLOCK_5 = 5;

	/** 評価済区分(全て) */
	public static final int EVST_all = -1;
	/** 評価済区分（未評価） */
	public static final int EVST_yet = 1;
	/** 評価済区分(評価済み) */
	public static final int EVST_done = 2;

    /** 摂取放射性核種単位 */
    public static final String INTAKE_RI_UNIT = "Bq";

	/**
     * 装着部位: 胸部
     */
    public static final int wearingPosition_bust = 2;

    /**
     * 装着部位: 腹部
     */
    public static final int wearingPosition_abdomen = 3;

	/** 装着部位 ID(デフォルト) */
		public static final int wearingPosition_default = wearingPosition_bust;

	/** 装着部位ID(未入力) */
	public static final int WPID_NULL = -1;
	/**
	 * 装着部位ID(環境又はコントロール)
	 */
	public static final int WPID_環境又はコントロール = 1;
	/**
	 * Wearing-position IDs run from 1 to 10, with WPID_NULL as -1 for unset; toWearingPositionId
	 * produces these by adding one to a numeric code.
	 */
	public static final int WPID_胸部 = 2;
	public static final int WPID_腹部 = 3;
	public static final int WPID_頭頸部 = 4;
	public static final int WPID_右手指 = 5;
	public static final int WPID_左手指 = 6;
	public static final int WPID_右手首 = 7;
	public static final int WPID_左手首 = 8;
	public static final int WPID_その他体幹部 = 9;
	public static final int WPID_その他末端部 = 10;

    /**
     * CT装着部位
     */
    public static final int[] wearingPositions = {
	    WPID_環境又はコントロール, WPID_胸部, WPID_腹部,            WPID_頭頸部, WPID_右手指,           WPID_左手指, WPID_右手首, WPID_左手首, WPID_その他体幹部, WPID_その他末端部 };

    /**
     * RNCD固定値
     */
    public static final String RNCD_A = "A";
    public static final String RNCD_H = "H";

    /**
     * RNCD固定値
     */
    public static final String RNCD_K3 = "K3";

	/**
	 * -1 marks an unknown dosimeter type, matching DMCID_unknown for manufacturers.
	 */
	public static final int DMTID_unknown = -1;

    /** 線量計種類 */
	public static final int DMTID_radosDis1 = 101;
	/**
	 * Dosimeter type IDs are grouped by hundreds, and the UD800 series runs from 300 to 315 by
	 * model suffix.
	 */
	public static final int DMTID_matsushitaZp141p = 211;
	public static final int DMTID_matsushitaZp142p = 212;
	public static final int DMTID_matsushitaZp1460 = 221;
	public static final int DMTID_matsushitaTld = 241;
	public static final int DMTID_matsushitaZp144 = 251;
	public static final int DMTID_matsushitaUd800 = 300;
	public static final int DMTID_matsushitaUd801 = 301;
	public static final int DMTID_matsushitaUd802 = 302;
	public static final int DMTID_matsushitaUd803 = 303;
	public static final int DMTID_matsushitaUd804 = 304;
	public static final int DMTID_matsushitaUd805 = 305;
	public static final int DMTID_matsushitaUd806 = 306;
	public static final int DMTID_matsushitaUd807 = 307;
	public static final int DMTID_matsushitaUd808 = 308;
	public static final int DMTID_matsushitaUd809 = 309;
	public static final int DMTID_matsushitaUd810 = 310;
	public static final int DMTID_matsushitaUd811 = 311;
	public static final int DMTID_matsushitaUd812 = 312;
	public static final int DMTID_matsushitaUd813 = 313;
	public static final int DMTID_matsushitaUd814 = 314;
	public static final int DMTID_matsushitaUd815 = 315;
	public static final int DMTID_microStar = 401;
	/**
	 * User-defined dosimeter types fall in the range bounded by these two values.
	 */
	public static final int DMTID_userStart = 9001;
	public static final int DMTID_userEnd = 9004;

	/** 線量計製造会社 */
	public static final int DMCID_unknown = -1;
	/**
	 * These are manufacturer IDs; DMCID_unknown above marks an unknown manufacturer with -1.
	 */
	public static final int DMCID_landauer = 11;
	public static final int DMCID_chiyoda = 21;
	public static final int DMCID_aloka = 31;

	/** NL_企業コードの桁数 */
	public static final int NL_ENTERPRISE_CODE_LENGTH = 5;
	/** NL_線量計コードの桁数 */
	public static final int NL_DOSIMETER_CODE_LENGTH = 5;
	/** CT企業コードの桁数 */
	public static final int CT_ENTERPRISE_CODE_LENGTH = 6;
	/** CT線量計コードの桁数 */
	public static final int CT_DOSIMETER_CODE_LENGTH = 8;

    /**
     * CT装着部位コードから装着部位IDに変換する
     */
    public static int toWearingPositionId(String wearingPositionCode) {
      // A numeric code is shifted up by one, so "0" becomes 1 (WPID_環境又はコントロール) and "1" becomes 2
      // (WPID_胸部); -1 is passed as parseInt's default.
      int wearingPositionid = BcNumberUtil.parseInt(wearingPositionCode, -1);
      // Only non-negative results are shifted, so a failed parse stays -1, equal to WPID_NULL, and
      // a negative code such as "-3" comes back unchanged.
      if(wearingPositionid >= 0) {
        wearingPositionid += 1;
      }
      return wearingPositionid;
    }

	/** 5年ブロックの開始年 */
	public static int toBlock5YearStartYear(int yyyyy) {
		// Groups years into five-year blocks that start at years ending in 1 or 6: 2023 gives
		// (2022 / 5) * 5 + 1 = 2021, 2021 stays 2021, and 2020 gives 2016.
		int x = (yyyyy-1) / 5;
			return (x * 5) + 1;
	}

	/** ５年ブロックの開始日から終了日までの日付 */
	public static int[] toBlock5YearStartEnd(int fiscalYear) {
		// The range starts on 1 April of the block's first fiscal year and ends at
		// toFiscalEndDate(start + 4); for 2023 the block start is 2021, giving 20210401 and
		// 20260331.
		int b5YStartYear = toBlock5YearStartYear(fiscalYear);
		//Block5YearStartEnd
		int[] dates = new int[2];
		dates[0] = toFiscalStartDate(b5YStartYear);
		dates[1] = toFiscalEndDate(b5YStartYear + 4);
		return dates;
	}

	/** 基準年から5年さかのぼって基準年まで、の開始日と終了日の日付 */
	public static int[] toNear5YearStartEnd(int fiscalYear) {
		//Near5YearStartEnd
		int[] dates = new int[2];
		// Covers fiscal year minus five through the given fiscal year: 2023 gives 20180401 to
		// 20240331.
		dates[0] = toFiscalStartDate(fiscalYear-5);
		dates[1] = toFiscalEndDate(fiscalYear);
		return dates;
	}

	/** 基準年から５年ブロック法に基づき算出される全最大範囲の開始日と終了日の日付 */
	public static int[] to5YearMaxRange( int fiscalYear ) {
		// Both ranges are computed and then merged into one span, from the earliest start to the
		// latest end. For 2023 that is min(20210401, 20180401) = 20180401 and max(20260331,
		// 20240331) = 20260331. Comparing the ints works because yyyyMMdd values sort in date
		// order.
		int[] b5yDates = toBlock5YearStartEnd(fiscalYear);
		int[] n5yDates = toNear5YearStartEnd(fiscalYear);
		
		//Near5YearStartEnd
		int[] dates = new int[2];
		dates[0] = Math.min(b5yDates[0], n5yDates[0]);
		dates[1] = Math.max(b5yDates[1], n5yDates[1]);
		return dates;
	}
	
	public static int toFiscalStartDate(int fiscalYear) {
		// Builds 1 April as yyyyMMdd: 2023 * 10000 + 401 = 20230401. The year must be small enough
		// for the product to fit in an int.
		return fiscalYear * (int) Math.pow(10, 4) + 4_01;
	}

	public static int toFiscalEndDate(int fiscalYear) {
		// A fiscal year ends on 31 March of the next calendar year: 2023 gives 2024 * 10000 + 331
		// = 20240331.
		return (fiscalYear + 1) * (int) Math.pow(10, 4) + 3_31;
	}

	/**
	 * Exposure Class: キーを年月日で生成する.
	 */
	public static String toKey_yyyyMMdd( int yyyyMMdd, int exposureClassId ) {
		// Keys join a period value and the exposure class with a hyphen, e.g. 20230401 and
		// EXPOSURE_CLASS_external give "20230401-1".
		return Integer.toString( yyyyMMdd ) + "-" + exposureClassId;
	}

	/**
	 * Exposure Class: キーを年月で生成する.
	 */
	public static String toKey_ffffMM( int ffffMM, int exposureClassId ) {
		// This key has the same form as the day and year keys, so a month key and a year key
		// differ only in how many digits the number has.
		return Integer.toString(ffffMM) + "-" + exposureClassId;
	}

	/**
	 * Exposure Class: キーをQで生成する.
	 */
	public static String toKey_ffffQ( int ffffQ, int exposureClassId ) {
		// The Q prefix keeps quarter keys apart from the year, month and day keys, which use the
		// bare number.
		return "Q" + Integer.toString( ffffQ ) + "-" + exposureClassId;
	}

	/**
	 * Exposure Class: キーを年で生成する.
	 */
	public static String toKey_ffff( int ffff, int exposureClassId ) {
		return Integer.toString( ffff ) + "-" + exposureClassId;
	}

	/**
	 * Exposure Class: キーを集計値で生成する.
	 */
	public static String toKey_summary( int exposureClassId ) {
		// The literal SUM takes the place of a period, giving one summary key per exposure class.
		return "SUM" + "-" + exposureClassId;
	}


	/** LuXel線量計区分コード */
	public static final String[] luxelTypeCodes = {
		"C", "F", "G", "J", "K", "L", "N", "P", "Q", "R",
		"T", "V", "W", "Y",
		"E"      , "U", "Z", "S", "B"
	};
	/** LuXel線量計区分コードの判断 */
	public static boolean isLuxel( String dosimeterTypeCode ) {
		// Scans luxelTypeCodes in order. Several codes, such as "S", "F" and "K", also appear in
		// quixelTypeCodes, so one code can pass both isLuxel and isQuIxel.
		for (int i=0; i<luxelTypeCodes.length; i++) {
			if ( BcStringUtil.equals(dosimeterTypeCode, luxelTypeCodes[i]) ) {
				return true;
			}
		}
		return false;
	}
	
	/** QuIxel線量計区分コード */
	public static final String[] quixelTypeCodes = {
		"S", "L", "K", "F", "N",
		"T", "X", "A"
	};
	/** QuIxel線量計区分コードの判断 */
	public static boolean isQuIxel( String dosimeterTypeCode ) {
		// Runs the same scan over quixelTypeCodes; "X" and "A" appear only in this list.
		for (int i=0; i<quixelTypeCodes.length; i++) {
			if ( BcStringUtil.equals(dosimeterTypeCode, quixelTypeCodes[i]) ) {
				return true;
			}
		}
		return false;
	}


	/** QuIxelサイト開始日。2010年4月1日 */
	public static final int QUIXEL_START_DATE = 20100401;

    // SPK ------------------------------------------------------------------
    
	/** 系統定義ID */
	public static final int SPK_baseId = ZdelConstants.getBaseId(RdexConstants.class);

	/** 線量取込時のy2の基準値 */
	public static final int SPK_rc_y2BaseWhenImport = SPK_baseId + 100;

	/** 線量取込時に腹部線量を作成するか */
	public static final int SPK_rc_createAbdomenDoseWhenImport = SPK_baseId + 210;

	/** 線量取込時に確認済み自動作成するか */
	public static final int SPK_rc_createConfirmWhenImport = SPK_baseId + 230;

	/** 線量取込時の過去データモード判別 */ 
	public static final int SPK_rc_nlDoseImportMode = SPK_baseId + 240;

	/** [値] SPK_rc_nlDoseImportMode: 通常モード */ 
	public static final String SPV_nlDoseImportMode_normal = "0";

	/** [値] SPK_rc_nlDoseImportMode: 過去データ */ 
	public static final String SPV_nlDoseImportMode_pastData = "pastData";

	/** 過去データモード用の取込ＩＤ */ 
	public static final int SPK_rc_nlDoseImportTargetImportId = 250;

	/** Web未確認コメントを表示するか */ 
	public static final int SPK_WEB_UNCONFIRMED_DOSE = SPK_baseId + 300;

	/** [値] SPK_WEB_UNCONFIRMED_DOSE: Web未確認コメントを表示する */ 
	public static final String SPV_WEB_UNCONFIRMED_DOSE_SHOW = "show";

	// PMK ------------------------------------------------------------------

	/**
	 * 線量画面_メニュー
	 */
	public static final int PMK_doseMenu = SPK_baseId + 100;

	/**
	 * 測定値画面_新規
	 */
	public static final int PMK_measurementAdd = SPK_baseId + 110;

	/**
	 * 測定値画面_更新
	 */
	public static final int PMK_measurementUpdate = SPK_baseId + 120;

	/**
	 * 評価値画面_新規
	 */
	public static final int PMK_evaluationAdd = SPK_baseId + 130;

	/**
	 * 評価値画面_更新
	 */
	public static final int PMK_evaluationUpdate = SPK_baseId + 140;

	// RSS ------------------------------------------------------------------

	/** [置換IF]1989年以前期間 */
	public static final String RSS_BEFORE_1989_DOSE_PERIOD = "${BEFORE_1989_DOSE_PERIOD}";

	/** [置換IF]1989年以前実効線量値 */
	public static final String RSS_BEFORE_1989_DOSE = "${BEFORE_1989_DOSE}";

	// EJBRES ------------------------------------------------------------------

	/** [EJBRES] 被ばく線量が更新されました。 */
	public static final String EJBRES_MEASURD_DOSE_UPDATED = "rdex0010";

	// MNID ------------------------------------------------------------------

	/** [MNID] 測定値情報リスト */
	public static final String MNID_MEASURED_DOSE_LIST = "rdex2020";

	/** [MNID] 異常測定値リスト */
	public static final String MNID_measurementInperfectList = "rdex1130";
	
	/** [MNID] 計算値情報リスト */
	public static final String MNID_COMPUTED_DOSE_LIST = "rdex2030";

	/** [MNID] 線量計未回収リスト */
	public static final String MNID_DOSIMETER_NON_RETURN_LIST = "rdex2040";

	/** [MNID] 測定値情報リスト：帳票出力 */
	public static final String MNID_MEASURED_DOSE_REPORT = "rdex3010";

	/** [MNID] 計算値情報リスト：帳票出力 */
	public static final String MNID_COMPUTED_DOSE_REPORT = "rdex3020";

	/** [MNID] 内部被ばく線量情報リスト */
	public static final String MNID_INTERNAL_COMPUTED_DOSE_REPORT = "rdex3030";

	/** [MNID] 被ばく歴 */
	public static final String MNID_integratedDoseCertificate = "rdex3040";

	/** [MNID] 統計情報 */
	public static final String MNID_STATISTICS = "rdex3050";

	// TAG ------------------------------------------------------------------

	/** [TAG] メニュー拡張 */
	public static final String TAG_extendsMenu = "extendsMenu";

	/** [TAG] 管理会社でない */
	public static final String TAG_anotherCorporation = "anotherCorporation";

	/**
	 * NL線量データ連携キー
	 */
	public static String WDCD_外部被ばく測定データ = "rdex_externalDoseMeasurementData";

	/**
	 * NL評価値連携接続キー
	 */
	public static String WDCD_被ばく線量算定データ = "rdex_evaluationData";

	/**
	 * MiddleDose: 連携ID
	 */
	public static final int WCDC_DOSE = 301;


	// IMPROP ------------------------------------------------------------------

	/** 実施者 */
	public static final String IMPROP_measurementBy = "measurementBy";

	/** 評価者 */
	public static final String IMPROP_evaluationBy = "evaluationBy";

	/** 評価日付 */
	public static final String IMPROP_evaluationDate = "evaluationDate";

	/** 評価時刻 */
	public static final String IMPROP_evaluationTime = "evaluationTime";

	/** 評価日付は報告書日付を使う */
	public static final String IMPROP_evaluationDateIsReportDate = "evaluationDateIsReportDate";
}
