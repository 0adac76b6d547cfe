/*
 * Holds one row of aggregated transfer totals keyed by year, month, day, room, attribute and
 * transfer class. It carries sums in several mass units, a date text and a fiscal year. clear()
 * sets the keys to -1, the totals to 0 and the text to null, and the constructor relies on it.
 * clone() gives a field-by-field copy through Object.clone.
 */
package ext.module.sbhd.model;

import java.io.Serializable;

/**
 * 表示: 移動の集計のデータ。
 */
public class SbhdTransferSummary implements Cloneable, Serializable {
	/**
	 * 機能: シリアル ID
	 */
	private static final long serialVersionUID = -6081784813036479534L;

	/**
	 * フィールド(Field): yyyy
	 */
	public int yyyy;

	/**
	 * フィールド(Field): mm
	 */
	public int mm;

	/**
	 * フィールド(Field): dd
	 */
	public int dd;

	/**
	 * フィールド(Field): areaId
	 */
	public int areaId;

	/**
	 * フィールド(Field): subsAttrId
	 */
	public int subsAttrId;

	/**
	 * フィールド(Field): transferClassId See {@link SbhdTransferClass#id}
	 */
	public short transferClassId;

	/**
	 * 機能: ミリグラム 説明: ミリグラム単位の集計値。
	 */
	public double milliGram;

	/**
	 * 機能: グラム 説明: グラム単位の集計値。
	 */
	public double gram;

	/**
	 * 機能: キログラム 説明: キログラム単位の集計値。
	 */
	public double kiloGram;

	/**
	 * 機能: メガグラム 説明: メガグラム単位の集計値。
	 */
	public double megaGram;

	/**
	 * 機能: ミリグラム TEQ 単位の集計値。
	 */
	public double milliGramTeq;

	/**
	 * フィールド(Field): dateText
	 */
	public String dateText;

	/**
	 * 機能:　年度
	 * 制約:　共有。
	 */
	public int fiscalYear;

	/**
	 * 機能: インスタンスを初期化して返す。 説明: インスタンスのフィールドに既定の値をセットする。
	 */
	public SbhdTransferSummary() {
		clear();
	}

	/**
	 * 機能: 当該インスタンスを、既定の値をセットした状態に初期化する。 説明: 当該インスタンスの各フィールドに既定の値をセットする。 副作用: 当該インスタンスの各フィールドを変更する。
	 */
	public void clear() {
		// Date parts and fiscalYear start at -1, so an unset date differs from any real year,
		// month or day. The mass totals start at 0.
		yyyy = -1;
		mm = -1;
		dd = -1;
		areaId = -1;
		subsAttrId = -1;
		transferClassId = -1;
		milliGram = 0;
		gram = 0;
		kiloGram = 0;
		megaGram = 0;
		milliGramTeq = 0;
		dateText = null;
		fiscalYear = -1;
	}

	/*
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// This works because the class implements Cloneable, so Object.clone does not throw. The
		// copy is shallow, which suffices here because every field is a primitive or an immutable
		// String.
		return super.clone();
	}
}
