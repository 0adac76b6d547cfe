/*
 * Holds totals over a date range: five dose slots, a record count and the calculation time in
 * milliseconds.
 */
package ext.module.rdex.model;

import java.io.Serializable;

/**
 *  線量評価結果の集計のモデルです。<p>
 *
 */
public class RdexEvaluationSummary implements Serializable {

	// フィールド定義

	/** シリアライズID */
	private static final long serialVersionUID = 8028138359718241244L;

	/** 開始日付 */
	public int startDate;
	/** 終了日付 */
	public int endDate;

	/** 線量集計配列 */
	public RdexDose[] doses;

	/** 線量評価結果のデータ件数 */
	public int dataCount;

	/** 計算所要時間(ミリ秒) */
	public long milliSecounds;

	// メソッド定義

	// コンストラクタ
	public RdexEvaluationSummary() {
		this.clear();
	}

	/** 値をクリアします。 */
	public void clear() {
		// clear() builds a new array each time, so an array handed out earlier keeps its old
		// values. startDate, endDate and milliSecounds are left unchanged.
		this.doses = new RdexDose[5];
		for (int index = 0; index < 5; index += 1) {
			this.doses[index] = new RdexDose();
		}
		this.dataCount = 0;
	}

} // end of RdexEvaluationSummary
