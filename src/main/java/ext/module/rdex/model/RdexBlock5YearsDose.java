/*
 * Holds external, internal and total dose records for one year in three parallel arrays of six
 * RdexDose slots each. The constructor fills every slot, so clear() and clone() can dereference
 * elements without null checks. Clearing resets the slots in place rather than replacing them.
 * Cloning copies each slot, so the copy shares no RdexDose with the original.
 */
package ext.module.rdex.model;

import java.io.Serializable;

/**
 *  5年間分の被ばく線量のブロックです。<p>
 *
 */
public class RdexBlock5YearsDose implements Serializable, Cloneable {

	// フィールド定義

	/** シリアライズID */
	private static final long serialVersionUID = 8369013628932317577L;

	/** 配列のサイズ */
	public static final int ALLAY_SIZE = 6;

	/** 年度 */
	public int year;

	/** 外部被ばく線量 */
	public RdexDose[] exDoses = new RdexDose[ALLAY_SIZE];
	/** 内部被ばく線量 */
	public RdexDose[] inDoses = new RdexDose[ALLAY_SIZE];
	/** 合計被ばく線量 */
	public RdexDose[] sumDoses = new RdexDose[ALLAY_SIZE];

	// メソッド定義

	/** コンストラクタ */
	public RdexBlock5YearsDose() {
		int index;
		// Every slot of all three arrays gets its own RdexDose here; later code assumes no element
		// is ever null.
		for (index = 0; index < ALLAY_SIZE; index += 1) {
			this.exDoses[index] = new RdexDose();
			this.inDoses[index] = new RdexDose();
			this.sumDoses[index] = new RdexDose();
		}
	}

	/** 値をクリアします。クラスインスタンス再利用のため、インスタンス自身はnullにしま
	 * せん。<p> */
	public void clear() {
		int index;
		// The bound comes from exDoses alone and is also used to index inDoses and sumDoses, so
		// all three arrays must keep the same length; year is left unchanged.
		for (index = 0; index < this.exDoses.length; index += 1) {
			this.exDoses[index].clear();
			this.inDoses[index].clear();
			this.sumDoses[index].clear();
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		RdexBlock5YearsDose obj = (RdexBlock5YearsDose)super.clone();
		// Cloning an array gives a new array that still points at the same RdexDose objects, so
		// the loop below replaces each element with its own copy.
		obj.exDoses = this.exDoses.clone();
		obj.inDoses = this.inDoses.clone();
		obj.sumDoses = this.sumDoses.clone();
		int index;
		for (index = 0; index < ALLAY_SIZE; index++) {
			// 線量（外部）のクローン
			obj.exDoses[index] = (RdexDose)this.exDoses[index].clone();
			// 線量（内部）のクローン
			obj.inDoses[index] = (RdexDose)this.inDoses[index].clone();
			// 線量合計のクローン
			obj.sumDoses[index] = (RdexDose)this.sumDoses[index].clone();
		}
		return obj;
	}

} // end of RdexBlock5YearsDose
