/*
 * Serializable set of filters for listing handling records: header id, list class, user codes,
 * time ranges, handling class and area. The constructor runs clear, so numeric filters start at -1
 * and the code and time filters at null.
 */
package ext.module.sbhd.common;

import java.io.Serializable;
import java.util.Calendar;

/**
 *  物質取扱受払リストの抽出条件を保持するJavaBeans。
 */

public class SbhdShevCondition implements Serializable {

	private static final long serialVersionUID = -3986395448564201986L;

	/*
	 *  フィールド変数
	 */

	public int headerId;

	/**
	 * 受払い区分。
	 */

	public static final int LC_default = -1;
	public static final int LC_receipt = 11;
	public static final int LC_stroage = 31;
	public static final int LC_stroage2 = 32;
	public static final int LC_use = 41;
	public static final int LC_underUse = 42;
	public static final int LC_shipment = 51;
	public static final int LC_completion = 61;
	public int listClassId;

	public String userCode01;

	public String userCode02;

	public Calendar receiptTime1;

	public Calendar receiptTime2;

	public Calendar useValidTime1;

	public Calendar useValidTime2;

	public Calendar handlingTime1;

	public Calendar handlingTime2;

	public int handlingClassId;

	public int areaId;


	/**
	 *  コンストラクタ
	 */

	public SbhdShevCondition() {
		clear();
	}

	/**
	 *  コンストラクタが使用するClear。
	 */

	public void clear() {
		headerId = -1;
		listClassId = -1;
		userCode01 = null;
		userCode02 = null;
		receiptTime1 = null;
		receiptTime2 = null;
		useValidTime1 = null;
		useValidTime2 = null;
		handlingTime1 = null;
		handlingTime2 = null;
		handlingClassId = -1;
		areaId = -1;
	}
}
