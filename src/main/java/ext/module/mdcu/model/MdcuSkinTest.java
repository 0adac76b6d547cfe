/*
 * Holds one person's skin test record: a code, a test date, an execution class, eight finding
 * fields item01 to item08, a judgement, an organ, a doctor, an omission reason and a note. Unlike
 * the blood test, the findings have no ...Check fields. The constructor goes through clear(), so
 * new and cleared objects match.
 */
package ext.module.mdcu.model;

import ext.lib.orm.entity.OrmAdditionImpl;

import java.io.Serializable;

public class MdcuSkinTest extends OrmAdditionImpl implements Serializable {
	private static final long serialVersionUID = -7156687731043243279L;

	// 個人ID
	public int personId;
	// コード
	public String code01;
	// 検査日
	public int testDate;
	// 執行分類
	public short executionClassId;
	// 角化
	public String item01;
	// ガサガサ
	public String item02;
	// 紅斑
	public String item03;
	// 小水疱
	public String item04;
	// 丘疹
	public String item05;
	// 鱗屑
	public String item06;
	// 乾燥
	public String item07;
	// 疥癬
	public String item08;
	// 判定
	public String judgement;
	// 機関
	public String organ;
	// 医師
	public String doctor;
	// 省略
	public String omissionReason;
	/**
	 * The id that goes with omissionReason; the two are reset separately, to -1 and to null.
	 */
	public int omissionReasonId;
	// 備考
	public String note;
	
	/* ********************************
	 * コンストラクター
	 * ********************************/
	// コンストラクター
	public MdcuSkinTest() {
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
		item02 = null;
		item03 = null;
		item04 = null;
		item05 = null;
		item06 = null;
		item07 = null;
		item08 = null;
		judgement = null;
		organ = null;
		doctor = null;
		omissionReason = null;
		omissionReasonId = -1;
		note = null;
	}

	/**
	 * Returns the constant false for every instance.
	 */
	public boolean isAddition() {
		return false;
	}
	
}
