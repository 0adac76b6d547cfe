/*
 * Holds one person's eye test record: a code, a test date, an execution class, one result field
 * with its detail, a judgement, an organ, a doctor, an omission reason and a note. The constructor
 * goes through clear(), so new and cleared objects match.
 */
package ext.module.mdcu.model;

import ext.lib.orm.entity.OrmAdditionImpl;

import java.io.Serializable;

public class MdcuEyeTest extends OrmAdditionImpl implements Serializable {
	private static final long serialVersionUID = -5876827204854431220L;

	// 個人ID
	public int personId;
	// コード
	public String code01;
	// 検査日
	public int testDate;
	// 執行分類
	public short executionClassId;
	// 眼底
	public String item01;
	public String item01Detail;
	// 判定
	public String judgement;
	// 機関
	public String organ;
	// 医師
	public String doctor;
	// 省略
	public String omissionReason;
	public int omissionReasonId;
	// 備考
	public String note;
	
	/* ********************************
	 * コンストラクター
	 * ********************************/
	// コンストラクター
	public MdcuEyeTest() {
		clear();
	}
	
	/* ********************************
	 * publicメソッド
	 * ********************************/
	// 初期化する。
	public void clear() {
		super.clear();
	
		personId = -1;
		code01 = null;
		testDate = 0;
		executionClassId = 1;
		item01 = null;
		item01Detail = null;
		judgement = null;
		organ = null;
		doctor = null;
		omissionReason = null;
		omissionReasonId = -1;
		note = null;
	}

	public boolean isAddition() {
		return false;
	}
	
}
