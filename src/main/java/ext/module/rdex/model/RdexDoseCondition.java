/*
 * Collects search filters for dose queries, using -1, null or false to mean "no filter" for each
 * field. The constructor and clear() set those markers, so one instance can be reused between
 * searches. The two Integer arrays hold range bounds, where a null entry means that bound is not
 * checked.
 */
package ext.module.rdex.model;

import java.io.Serializable;

/**
 * 線量モデルの検索条件です。
 *
 */
public class RdexDoseCondition implements Serializable {

	// フィールド定義

	/** シリアライズID */
	private static final long serialVersionUID = 950294958892008675L;

	// 対象者選択

	/** 検索対象の企業ID( -1の場合、全企業対象) */
	public int enterpriseId;

	// 共通期間条件

	/** 検索対象の開始日付(未設定の場合、-1) */
	public int startDate;
	/** 検索対象の終了日付(未設定の場合、-1) */
	public int endDate;

	/** 検索対象の装着部位ID (未設定の場合、-1) */
	public int wearingPositionId;
	/** 個人線量計種類ID( -1の場合、全て対象) */
	public int dosimeterTypeId;
	/** 測定線量の範囲。- null はチェックなし、 xxx-null は xxx以上のみ チェック */
	public Integer[] measurement_uv = new Integer[3];
	/** 総合評価レポートのコメントコード(空文字はチェックなし) */
	public String reportNoteCode;
	/** 評価状態ID (未設定の場合は -1) */
	public int evaluationStatusId;
	/** 不完全フラグ */
	public boolean isInperfect;
	/** 腹部の評価線量を作成するか */
	public boolean doseCreateEvaluationAbdomen;
	public boolean bool01;

	/** 一覧モード */
	public static final int LIST_MODE_detail_1 = 1;
	/**
	 * listMode takes one of these values: 1, 2 or 5.
	 */
	public static final int LIST_MODE_detail_2 = 2;
	public static final int LIST_MODE_summary = 5;
	/** 一覧モード (未設定の場合は -1 ) */
	public int listMode;
	/** 線量期間イベントか */
	public boolean isDoseTermEvent;
	/** 評価作成モード */
	public String createEvaluationMode;
	/** 線量区分ID (未設定の場合は -1 ) */
	public int doseClassId;
	/** 評価線量の範囲。
	 * - null はチェックなし、 xxx-null は xxx以上のみ チェック */
	public Integer[] evaluation_uv = new Integer[5];
	/** 集計単位 */
	public static final int UNIT_yyyyMMdd = 1;
	/**
	 * unit takes one of these values: 1 for daily, 2 for monthly and 3 for yearly.
	 */
	public static final int UNIT_yyyyMM = 2;
	public static final int UNIT_yyyy = 3;
	public int unit;

	/** 線量をロードする年度 */
	public int fiscalYear;
	/** 線量をロードする前回健康診断日 */
	public int preMedicalCheckupDate;
	/** 線量をロードする前年度開始日付(未設定の場合、-1) */
	public int previousYearStart;
	/** 線量をロードする前年度終了日付(未設定の場合、-1) */
	public int previousYearEnd;
	/** 電離則フラグ */
	public boolean denrisokuFlag;

	// メソッド定義

	/** コンストラクタ */
	public RdexDoseCondition() {
		this.clear();
	}

	/** 値をクリアする。 */
	public void clear() {
		this.enterpriseId = -1;

		this.startDate = -1;
		this.endDate = -1;

		this.wearingPositionId = -1;
		this.dosimeterTypeId = -1;
		// The bound arrays are emptied in place and not reallocated, so a caller holding the array
		// sees the reset.
		for (int index = 0; index < 3; index += 1) this.measurement_uv[index] = null;
		this.reportNoteCode = null;
		this.evaluationStatusId = -1;
		this.listMode = -1;
		this.isDoseTermEvent = false;
		this.isInperfect = false;
		this.createEvaluationMode = null;
		this.doseCreateEvaluationAbdomen = false;
		this.bool01 = false;

		this.doseClassId = -1;
		// evaluation_uv has five entries against three in measurement_uv, and each loop bound must
		// match its array's size.
		for (int index = 0; index < 5; index += 1) this.evaluation_uv[index] = null;

		this.fiscalYear = -1;
		// This field resets to 0, while the other date fields use -1 for unset. unit and
		// denrisokuFlag are reset to the same values that a new instance has.
		this.preMedicalCheckupDate = 0;
		this.previousYearStart = -1;
		this.previousYearEnd = -1;
		this.unit = 0;
		this.denrisokuFlag = false;
	}

} // end of RdexDoseCondition
