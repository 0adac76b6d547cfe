/*
 * Holds one transfer row: a code, name, transfer class ID, note and timestamps, added to what
 * OrmDataIdImpl supplies. clear() first resets the inherited part through super.clear() and then
 * resets this class's fields. The constructor simply runs clear().
 */
package ext.module.sbhd.model;

import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 表示：　SQLResultSetからSQL文の実行結果として取得される、移動の値を保持するデータクラス。
 */
public class SbhdTransfer extends OrmDataIdImpl implements Serializable {
	private static final long serialVersionUID = -5295211383694931146L;

	/**
	 * 機能：　管理番号コード フィールド（ <code>code</code> ）
	 * 説明：　移動を表す符号。
	 * 制約：　nullを許容する。 共有。可変。
	 */
	public String code;

	/**
	 * 機能：　名称 フィールド（ <code>name</code> ）
	 * 説明：　利用者が移動を説明するための文字列。
	 * 制約：　nullを許容する。 共有。可変。
	 */
	public String name;

	/**
	 * 機能: 移動区分 ID フィールド （ <code>transferClassId</code> ）
	 * 説明: 移動を分類分けするための識別情報。
	 * 制約: 可変。
	 */
	public int transferClassId;

	/**
	 * 機能：　	備考 フィールド（ <code>note</code> ）
	 * 制約：　	nullを許容する。 共有。可変。
	 */
	public String note;
	/**
	 * 機能: 追加時刻 フィールド （ <code>addTime</code> ）
	 * 説明: 移動が追加された年月日時分秒を表す値。
	 * 制約: null を許容する。可変。
	 */
	public Calendar addTime;
	/**
	 * 機能：　更新時刻 フィールド （ <code>updateTime</code> ）
	 * 説明：　移動が更新された年月日時分秒を表す値。
	 * 制約：　nullを許容する。可変。
	 */
	public Calendar updateTime;

	/**
	 * 機能：　インスタンスを初期化して返す。<br>
	 * 説明：　インスタンスのフィールドに既定の値をセットする。<br>
	 */
	public SbhdTransfer() {
		clear();
	}

	/**
	 * 機能：　当該インスタンスを、既定の値をセットした状態に初期化する。<br>
	 * 説明：　当該インスタンスの各フィールドに既定の値をセットする。<br>
	 * 副作用：　当該インスタンスの各フィールドを変更する。<br>
	 */
	@Override
	public void clear() {
		// Calling the base clear resets the state held by OrmDataIdImpl along with this class's
		// fields. Without it, inherited values from earlier use would remain.
		super.clear();
		code = null;
		name = null;
		// -1 marks that no transfer class is set; the text and time fields use null for the same
		// purpose.
		transferClassId = -1;
		note = null;
		addTime = null;
		updateTime = null;
	}
}
