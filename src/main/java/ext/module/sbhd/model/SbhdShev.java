/*
 * Holds one withdrawal record as public mutable fields: links to its managing record and to the
 * record it came from, times, quantities, residuals, weights, room, process and staff IDs. The
 * constructor allocates the two lists once and then calls clear(). clear() sets IDs to -1, amounts
 * to 0 and references to null, and empties both lists in place. The nuclide list is private and
 * reachable only through getNuclideList(), which returns the live list.
 */
package ext.module.sbhd.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Vector;

/**
 * 表示: SQLResultSetからSQL文の実行結果として取得される、取出の可変のデータを保持するデータクラス。
 */
public class SbhdShev implements Serializable {
	/**
	 * 機能: シリアル ID
	 */
	private static final long serialVersionUID = 366821290383676871L;

	/**
	 * 機能：出庫ID
	 * 説明：SbhdShevを一意に識別する値。
	 * 制約：共有。可変。
	 */
	public int id;

	/**
	 * 機能：取出管理ID
	 * 制約：共有。可変。
	 */
	public int shhdId;

	/**
	 * 機能：元の出庫ID
	 */
	public int fromShevId;

	/**
	 * 機能：取出年月日
	 * 説明：取出す年月日と時刻を表す値。
	 * 制約：共有。可変。
	 */
	public Calendar handlingTime;

	/**
	 * 機能：返却年月日
	 */
	public Calendar returnTime;

	/**
	 * 機能：取出区分ID
	 * 説明：取出区分を一意に識別する識別情報。
	 * 制約：可変。
	 */
	public short handlingClassId;

	/**
	 * 機能：数量 Uo
	 * 制約：共有。可変。
	 */
	public double quantityUo;

	/**
	 * 機能：数量 Ug
	 * 制約：共有。可変。
	 */
	public double quantityUg;

	/**
	 * 機能：残量 Uo
	 */
	public double residualUo;

	/**
	 * 機能：残量 Ug
	 */
	public double residualUg;

	/**
	 * 機能：出庫重量
	 */
	public double weightOut;

	/**
	 * 機能：返却重量
	 */
	public double weightReturn;

	/**
	 * 機能：結果重量
	 */
	public double weightResult;

	/**
	 * 機能：核種のリスト
	 */
	private Vector nuclideList;

	/**
	 * 機能：部屋ID
	 */
	public int areaId;

	/**
	 * 機能：処理工程ID
	 */
	public int processId;

	/**
	 * 機能: テキスト 1
	 * 制約: 共有、可変
	 */
	public String text01;

	/**
	 * 機能: テキスト 2
	 */
	public String text02;

	/**
	 * 機能：伝票番号
	 */
	public String slipCode;

	/**
	 * 機能：廃棄容器ID
	 */
	public int wasteContainerId;

	/**
	 * 機能：備考コメント
	 */
	public String note;

	/**
	 * 機能: 作業担当者 ID のリスト
	 * 説明: 作業担当者を一意に識別する識別情報。
	 * 制約: 共有。可変。
	 */
	public Vector<Integer> personIdList;

	/**
	 * 機能：	追加時刻
	 * 説明：	データが追加された年月日時分秒を表す値。
	 */
	public Calendar addTime;

	/**
	 * 機能：更新時刻
	 * 説明：データが更新された年月日時分秒を表す値。
	 * 制約：nullを許容する。
	 */
	public Calendar updateTime;


	/**
	 * 機能：インスタンスを初期化して返す。<br>
	 * 説明：インスタンスのフィールドに既定の値をセットする。<br>
	 */
	public SbhdShev() {
		// Both lists are created before clear() because clear() calls clear() on each of them.
		// Without these lines, construction would throw NullPointerException.
		nuclideList = new Vector();
		personIdList = new Vector<>();

		clear();
	}

	/**
	 * 機能：当該インスタンスを、既定の値をセットした状態に初期化する。<br>
	 * 説明：当該インスタンスの各フィールドに既定の値をセットする。<br>
	 * 副作用：当該インスタンスの各フィールドを変更する。<br>
	 */
	public void clear() {
		id = -1;
		shhdId = -1;
		fromShevId = -1;
		handlingTime = null;
		returnTime = null;
		handlingClassId = -1;
		// Quantities, residuals and weights reset to 0 rather than -1. A cleared record therefore
		// cannot be told apart from one with real zero amounts by these fields alone.
		quantityUo = 0;
		quantityUg = 0;
		residualUo = 0;
		residualUg = 0;
		weightOut = 0;
		weightReturn = 0;
		weightResult = 0;
		// Emptying keeps the same list objects, so a list previously obtained from
		// getNuclideList() or read from personIdList shows the reset.
		nuclideList.clear();
		areaId = -1;
		processId = -1;
		text01 = null;
		text02 = null;
		slipCode = null;
		wasteContainerId = -1;
		note = null;
		personIdList.clear();
		addTime = null;
		updateTime = null;
	}



	/**
	 * Returns the internal list itself, so adding to or removing from it changes this record's
	 * nuclides directly.
	 */
	public Vector getNuclideList() {
		return nuclideList;
	}
}
