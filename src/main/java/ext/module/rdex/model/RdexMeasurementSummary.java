/*
 * Holds totals of dosimeter measurements over a date range: a 3×5 grid of dose sums, a record
 * count, the calculation time and an optional dosimeter ID.
 */
package ext.module.rdex.model;

import java.io.Serializable;

/**
 *  個人線量計による測定の集計のモデルです。<p>
 *
 */
public class RdexMeasurementSummary implements Serializable {

	// フィールド定義

	/** シリアライズID */
	private static final long serialVersionUID = -5209521794473625730L;

	/** 開始日付 */
	public int startDate;
	/** 終了日付 */
	public int endDate;

	/** 線量集計配列 */
	public RdexDose[][] doses;

	/** データ件数 */
	public int dataCount;

	/** 計算所要時間(ミリ秒) */
	public long milliSecounds;

	/** 個人線量計ID(未設定の場合、-1) */
	public int dosimeterId;

	// メソッド定義

	// コンストラクタ
	public RdexMeasurementSummary() {
		this.clear();
	}

	/** 値をクリアします。 */
	public void clear() {
		// Every field is reset, including the dates and the timer.
		this.startDate = 0;
		this.endDate = 0;
		// The grid is rebuilt with new RdexDose objects on every clear(), so a grid read earlier
		// is not changed by it.
		this.doses = new RdexDose[3][5];
		for (int index_1 = 0; index_1 < 3; index_1 += 1) {
			for (int index_2 = 0; index_2 < 5; index_2 += 1) {
				this.doses[index_1][index_2] = new RdexDose();
			}
		}
		this.dataCount = 0;
		this.milliSecounds = 0L;
		this.dosimeterId = -1;
	}

} // end of RdexMeasurementSummary
