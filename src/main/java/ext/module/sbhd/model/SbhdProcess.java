/*
 * Holds one processing-step row as public mutable fields plus a raw list of detail entries,
 * serializable for transport. The constructor creates the list once and then calls clear().
 * clear() resets every field to its not-set value and empties that same list instance.
 */
package ext.module.sbhd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 表示：　SQLResultSetからSQL文の実行結果として取得される、処理工程の可変のデータを保持するデータクラス。
 *
 * @see ext.module.sbhd.dao.SbhdProcessDAO
 */
public class SbhdProcess implements Serializable {
	private static final long serialVersionUID = -2355693313861706913L;

	/**
	 * 機能：　処理工程IDフィールド（ <code>id</code> ）
	 * 説明：　処理工程を一意に識別する値。<br>
	 * 制約：　共有。可変。
	 */
	public int id;

	/**
	 * 機能：　処理工程FSIDフィールド（ <code>fsId</code> ）<br>
	 * 制約：　共有。可変。
	 */
	public int fsId;

	/**
	 * 機能：　管理番号フィールド（ <code>code</code> ）<br>
	 * 説明：　利用者が処理工程を識別するための符号。<br>
	 * 制約：　nullを許容する。 共有。 可変。
	 */
	public String code;

	/**
	 * 機能：　名称フィールド（ <code>name</code> ）<br>
	 * 説明：　利用者が処理工程を説明するための文字列。<br>
	 * 制約：　nullを許容する。 共有。 可変。
	 */
	public String name;

	/**
	 * 機能：　備考フィールド（ <code>note</code> ）
	 */
	public String note;

	/**
	 * 機能：　追加時刻フィールド（ <code>addTime</code> ）<br>
	 * 説明：　データが追加された年月日時分秒を表す値。<br>
	 * 制約：　共有。 可変。<br>
	 */
	public Calendar addTime;

	/**
	 * 機能：　更新時刻フィールド（ <code>updateTime</code> ）<br>
	 * 説明：　データが更新された年月日時分秒を表す値。<br>
	 * 制約：　nullを許容する。 共有。 可変。<br>
	 */
	public Calendar updateTime;

	/**
	 * 機能：　明細のリスト。
	 */
	public ArrayList detailList;

	/**
	 * 機能：　インスタンスを初期化して返す。<br>
	 * 説明：　インスタンスのフィールドに既定の値をセットする。<br>
	 */
	public SbhdProcess() {
	    // The list must exist before clear() runs, because clear() empties it instead of replacing
	    // it. Swapping these two lines would make construction throw NullPointerException.
	    detailList = new ArrayList();
		clear();
	}

	/**
	 * 機能：　当該インスタンスを、既定の値をセットした状態に初期化する。<br>
	 * 説明：　当該インスタンスの各フィールドに既定の値をセットする。<br>
	 * 副作用：　当該インスタンスの各フィールドを変更する。<br>
	 */
	public void clear() {
		id = -1;
		fsId = -1;
		code = null;
		name = null;
		note = null;
		addTime = null;
		updateTime = null;
		// The list object is kept and only emptied, so any caller holding a reference to
		// detailList sees it become empty too.
		detailList.clear();
	}
}
