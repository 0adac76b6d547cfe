/*
 * Holds the filters for a reading-data list request: a read-date range and dosimeter number text.
 * clear() zeroes both dates and nulls the number, and the constructor calls it, so a new condition
 * filters nothing.
 */
package ext.module.rdmd.zp144.model;

import java.io.Serializable;

/**
 * [ZP144データ]のために抽出条件です。
 *
 */
public class Zp144Condition implements Serializable, Cloneable {

	// このクラスのバージョンＩＤ 
	private static final long serialVersionUID = 8119230388071654759L;

	/** 読込日-1。 */
	public int readDate1;
	
	/** 読込日-2。 */
	public int readDate2;
	
	/** 線量計番号。 */
	public String dosimeterNumber;

	/**
	 * 本クラスの既定のコンストラクタ。
	 */
	public Zp144Condition() {

		clear();
	}

	/**
	 * 抽出条件を初期化します。
	 */
	public void clear() {
		
		readDate1 = 0;
		readDate2 = 0;
		dosimeterNumber = null;
	}

	/**
	 * 本インスタンスを複製します。
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		// This is a shallow copy; the only reference field is an immutable String, so the copy is
		// independent.
		Zp144Condition obj = (Zp144Condition) super.clone();

		return obj;
	}
}
