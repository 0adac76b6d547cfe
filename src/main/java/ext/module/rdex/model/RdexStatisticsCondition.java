/*
 * Holds the settings for a statistics run. termMode chooses between fiscal-year and date-range
 * totals, unitMode chooses grouping by section, NL section or occupation type, and the boolean
 * flags pick which extra figures to include. Every integer uses -1 for unset.
 */
package ext.module.rdex.model;

import java.io.Serializable;

/**
 * 統計日付の検索条件です。
 */
public class RdexStatisticsCondition implements Serializable {

	// フィールド定義

	/** シリアライズID */
	private static final long serialVersionUID = -8823122178955292355L;

	// 集計期間設定

	/** 集計タイプ [ 年度集計:1 , 期間集計:2 ] */
	public static final int FISCAL_YEAR = 1;
	public static final int DATE_TERM = 2;
	/**
	 * Set to FISCAL_YEAR (1) to use fiscalYear, or to DATE_TERM (2) to use date1 to date2.
	 */
	public int termMode;
	/** 集計開始年度(未設定の場合は-1) */
	public int fiscalYear;
	/** 集計期間の開始日(未設定の場合は-1) */
	public int date1;
	/** 集計期間の終了日(未設定の場合は-1) */
	public int date2;

	// 集計単位

	/** 集計単位 [ 部署ごと:11 , NL部署ごと:12 , 職種ごと:21 ] */
	public static final int SECTION = 11;
	public static final int NL_SECTION = 12;
	public static final int CUNIT_occupationType = 21;
	/**
	 * Takes SECTION (11), NL_SECTION (12) or CUNIT_occupationType (21).
	 */
	public int unitMode;
	/** 統計対象企業ID(未設定の場合は-1) */
	public int enterpriseId;

	// 追加データ設定

	/** 線量算定件数チェック */
	public boolean isComputedDoseCount;
	/** 実効線量(平均)チェック */
	public boolean isPracticalEffectAverage;
	/** 実効線量(最高)チェック */
	public boolean isPracticalEffectMax;
	/** 実効線量(最低)チェック */
	public boolean isPracticalEffectMin;
	/** 実人数チェック */
	public boolean isPersonCount;

	// メソッド定義

	/** コンストラクタ */
	public RdexStatisticsCondition() {
		this.clear();
	}

	/** 値をクリアする。 */
	public void clear() {
		// -1 matches none of the term or unit constants, so a cleared instance has no mode chosen.
		this.termMode = -1;
		this.fiscalYear = -1;
		this.date1 = -1;
		this.date2 = -1;

		this.unitMode = -1;
		this.enterpriseId = -1;

		// All extra figures start switched off.
		this.isComputedDoseCount = false;
		this.isPracticalEffectAverage = false;
		this.isPracticalEffectMax = false;
		this.isPracticalEffectMin = false;
		this.isPersonCount = false;
	}

} // end of RdexStatisticsCondition
