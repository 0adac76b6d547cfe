/*
 * Holds one transfer-class row, a short ID with its name and note, as mutable serializable fields.
 * clear() resets them, and the constructor initialises them through clear().
 */
package ext.module.sbhd.model;

import java.io.Serializable;

/**
 * 表示：　SQLResultSetからSQL文の実行結果として取得される、移動区分の値を保持するデータクラス。
 */
public class SbhdTransferClass implements Serializable {
	/**
	 * 機能： シリアル ID
	 */
	private static final long serialVersionUID = -1678638466276077705L;

	/**
	 * 機能：移動区分ID フィールド（ <code>id</code> ）
	 * 説明:　移動を分類分けするための単位。
	 * 制約：　共有。可変。
	 */
	public short id;

	/**
	 * 機能：移動区分名 フィールド（ <code>name</code> ）
	 * 制約：　nullを許容する。 共有。 可変。
	 */
	public String name;

	/**
	 * 機能：　備考 フィールド（ <code>note</code> ）
	 * 制約：　nullを許容する。 共有。 可変。
	 */
	public String note;

	/**
	 * 機能：　インスタンスを初期化して返す。<br>
	 * 説明：　インスタンスのフィールドに既定の値をセットする。<br>
	 */
	public SbhdTransferClass() {
		clear();
	}

	/**
	 * 　　　機能：　当該インスタンスを、既定の値をセットした状態に初期化する。<br>
	 * 　　　説明：　当該インスタンスの各フィールドに既定の値をセットする。<br>
	 * 副作用：　当該インスタンスの各フィールドを変更する。<br>
	 */
	public void clear() {
		// -1 marks an unset class, and name and note fall back to null.
		id = -1;
		name = null;
		note = null;
	}
}
