/*
 * Serializable holder for one cell of dose statistics: a count, the sum, average, maximum and
 * minimum of effective dose, and a valid person count.
 */
package ext.module.rdex.rmo;

import java.io.Serializable;

public class RdexStatisticsCell implements Serializable {
	private static final long serialVersionUID = 3821962022477318652L;

	/**
	 * 人数
	 */
	public int computedDoseCount;

	/**
	 * 実効線量の合計
	 */
	public double practicalEffectSummary;

	/**
	 * 実効線量の平均
	 */
	public double practicalEffectAverage;

	/**
	 * 実効線量の最大
	 */
	public double practicalEffectMax;

	/**
	 * 実効線量の最小
	 */
	public double practicalEffectMin;

	/**
	 * 有効個人数
	 */
	public int personCount;

	/**
	 * デフォルトコンストラクタ
	 */
	public RdexStatisticsCell() {
		// Calling clear sets every field to zero, minimum and maximum included; clear can also
		// reset a cell for reuse.
		clear();
	}

	public void clear() {
		computedDoseCount = 0;
		practicalEffectSummary = 0;
		practicalEffectAverage = 0;
		practicalEffectMax = 0;
		practicalEffectMin = 0;
		personCount = 0;
	}
}
