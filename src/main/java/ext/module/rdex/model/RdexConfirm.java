/*
 * Records one confirmation for a person, class, year and month, with its timestamp; -1 marks an
 * unset integer and null an unset time.
 */
package ext.module.rdex.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 確定情報のモデルです。
 */
public class RdexConfirm implements Serializable {

	// フィールド定義

	/** シリアライズID */
	private static final long serialVersionUID = -7971551719730569695L;

	/** 個人ID */
	public int personId;
	/** 確定区分 */
	public int classId;
	/** 年 */
	public int year;
	/** 月 */
	public int month;
	/** 確定日時 */
	public Calendar confirmTime;

	// メソッド定義

	/** コンストラクタ */
	public RdexConfirm() {
		// Starting from clear() makes a new instance hold the -1 and null markers instead of
		// Java's default zeros.
		this.clear();
	}

	/** 値をクリアする。 */
	public void clear() {
		this.personId = -1;
		this.classId = -1;
		this.year = -1;
		this.month = -1;
		this.confirmTime = null;
	}

} // end of RdexConfirm
