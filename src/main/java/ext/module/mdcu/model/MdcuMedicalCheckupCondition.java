/*
 * Holds a medical checkup search condition: an enterprise id, two judgement-date bounds, two date
 * bounds, a summary link status and a judgement.
 */
package ext.module.mdcu.model;

import java.io.Serializable;

public class MdcuMedicalCheckupCondition implements Serializable {
	private static final long serialVersionUID = 8841975427171259116L;
	
	// 企業ID
	public int enterpriseId;
	// 判定日１
	public int judgementDate1;
	// 判定日２
	public int judgementDate2;
	// 日付１
	public int date1;
	// 日付２
	public int date2;
	// サマリーリンクステイタスID
	public static final int SLS_both = -1;
	public static final int SLS_noLinked = 1;
	public static final int SLS_linked = 2;
	public int summaryLinkeStatusId;
	// 判定
	public String judgement;
	
	/* ********************************
	 * コンストラクター
	 * ********************************/
	// コンストラクター
	public MdcuMedicalCheckupCondition() {
		clear();
	}
	
	/* ********************************
	 * publicメソッド
	 * ********************************/
	// 初期化する。
	public void clear() {
		enterpriseId = -1;
		judgementDate1 = 0;
		judgementDate2 = 0;
		date1 = 0;
		date2 = 0;
		summaryLinkeStatusId = SLS_both;
		judgement = null;
	}

}
