/*
 * Holds one withdrawal-management record as public mutable fields, a private embedded SbhdShev for
 * its first withdrawal, and the plain ID of its last one. The constructor creates that SbhdShev
 * once and then calls clear(). clear() resets this object's fields and clears the embedded record
 * in place, so one call resets both. Callers reach the embedded record only through getFirstShev()
 * and edit it there.
 */
package ext.module.sbhd.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 表示：　SQLResultSetからSQL文の実行結果として取得される、取出管理の値を保持するデータクラス。
 */
public class SbhdShhd implements Serializable {
	private static final long serialVersionUID = 6807029611753108587L;

	/**
	 * 機能：　取出管理ID フィールド （ <code>id</code> ）
	 * 説明：　取出管理を一意に識別する値。
	 * 制約：　共有。可変。
	 */
	public int id;

	/**
	 * フィールド（Field）: code01
	 */
	public String code01;

	/**
	 * フィールド（Field）: code02
	 */
	public String code02;

	/**
	 * 機能：　ライブラリ属性ID フィールド (<code>subsAttrId</code>)
	 * 説明：　ライブラリ属性を一意に識別する値。
	 * 制約：　共有。可変。
	 */
	public int subsAttrId;

	/**
	 * フィールド（Field）: name
	 */
	public String name;

	/**
	 * 機能：　ロット番号 フィールド (<code>lotNo</code>)
	 * 説明：　ロットに付された番号。
	 * 制約：　共有。可変。
	 */
	public String lotNo;

	/**
	 * フィールド（Field）: quantityUoUnit
	 */
	public String quantityUoUnit;

	/**
	 * フィールド（Field）: quantityUgUnit
	 */
	public String quantityUgUnit;

	/**
	 * フィールド（Field）: calcStartDate
	 */
	public int calcStartDate;

	/**
	 * フィールド（Field）: useValidTerm
	 */
	public Calendar useValidTerm;

	/**
	 * フィールド（Field）: useValidNotice
	 */
	public int useValidNotice;

	/**
	 * 機能：　価格 フィールド （ <code>price</code> ）
	 * 　説明：　購入した価格。<br>
	 * 制約：　共有。 可変。
	 */
	public int price;

	/**
	 * 機能：　調達機関 フィールド（ <code>agency</code> ）<br>
	 * 制約：　nullを許容する。 共有。 可変。
	 */
	public String agency;

	/**
	 * フィールド（Field）: personId
	 */
	public int personId;

	/**
	 * フィールド（Field）: sectionId
	 */
	public int sectionId;

	/**
	 * フィールド（Field）: groupId
	 */
	public int groupId;

	/**
	 * 機能：　備考 フィールド （ <code>note</code> ）<br>
	 * 制約：　nullを許容する。 共有。 可変。
	 */
	public String note;

	/**
	 * 機能：　最初の取出。
	 */
	private SbhdShev firstShev;

	/**
	 * 機能：　最後の取出の ID。
	 */
	public int lastShevId;

	/**
	 * 機能：　インスタンスを初期化して返す。<br>
	 * 説明：　インスタンスのフィールドに既定の値をセットする。<br>
	 */
	public SbhdShhd() {
		// This must come before clear(), since clear() calls firstShev.clear(). With the order
		// swapped, construction fails with NullPointerException.
		firstShev = new SbhdShev();
		clear();
	}

	/**
	 * 機能：　当該インスタンスを、既定の値をセットした状態に初期化する。<br>
	 * 説明：　当該インスタンスの各フィールドに既定の値をセットする。<br>
	 * 副作用：　当該インスタンスの各フィールドを変更する。<br>
	 */
	public void clear() {
		id = -1;
		code01 = null;
		code02 = null;
		subsAttrId = -1;
		name = null;
		lotNo = null;
		quantityUoUnit = null;
		quantityUgUnit = null;
		// calcStartDate and useValidNotice are ints reset to -1 like the IDs, while price resets
		// to 0.
		calcStartDate = -1;
		useValidTerm = null;
		useValidNotice = -1;
		price = 0;
		agency = null;
		personId = -1;
		sectionId = -1;
		groupId = -1;
		note = null;
		// The first withdrawal is cleared, not replaced, so a reference taken earlier from
		// getFirstShev() stays attached to this record.
		firstShev.clear();
		lastShevId = -1;
	}

	/**
	 * Returns the embedded instance itself, so changes made through it alter this record.
	 */
	public SbhdShev getFirstShev() {
		return firstShev;
	}
}
