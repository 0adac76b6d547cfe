/*
 * Holds one person's blood test record: a code, a test date, an execution class, the blood count
 * and serum chemistry values, lipid fractions, an omission reason, a judgement, an organ, a doctor
 * and a note. All values are kept as Strings. Nearly every value field has a matching ...Check
 * String beside it. The constructor goes through clear(), so new and cleared objects match.
 */
package ext.module.mdcu.model;

import ext.lib.orm.entity.OrmAdditionImpl;

import java.io.Serializable;

public class MdcuBloodTest extends OrmAdditionImpl implements Serializable {
	private static final long serialVersionUID = 4543997800810648824L;

	// 個人ID
	public int personId;
	// コード
	public String code01;
	// 検査日
	public int testDate;
	// 執行分類
	public short executionClassId;
	// 白血球
	public String leucosyte;
	/**
	 * Companion to leucosyte; each value field below is followed by its own ...Check field in the
	 * same way.
	 */
	public String leucosyteCheck;
	// 赤血球
	public String redCorpucle;
	public String redCorpucleCheck;
	// ヘモグロビン
	public String hemoglobin;
	public String hemoglobinCheck;
	// ヘマトクリット
	public String hemato;
	public String hematoCheck;
	// 血小板
	public String platelet;
	public String plateletCheck;
	// 比重
	public String specificGravity;
	public String specificGravityCheck;
	// MCV
	public String mcv;
	public String mcvCheck;
	// MCH
	public String mch;
	public String mchCheck;
	// MCHC
	public String mchc;
	public String mchcCheck;
	// 血清化学II
	public String item20; // ChoLesterolum
	public String item20Check;
	public String item21; // Triglyceridum
	public String item21Check;
	public String item22; // HDL Cholesterol
	public String item22Check;
	public String item23; // LDL Cholesterol
	public String item23Check;
	public String item24; // FreeFatty
	public String item24Check;
	// 血清化学I
	public String item25; // Total Protein
	public String item25Check;
	public String item26; // Glucose
	public String item26Check;
	public String item27; // UricAcid
	public String item27Check;
	public String item28; // Calcium
	public String item28Check;
	public String item29; // InorganPhosphorus
	public String item29Check;
	// 省略
	public String omissionReason;
	/**
	 * The omission reason is held twice, as text and as an id. clear resets them separately, to
	 * null and to -1.
	 */
	public int omissionReasonId;
	// 備考
	public String note;
	
	// 赤沈
	public String another01;
	public String another01Check;
	
	// 脂質分画
	public String lp01; // TotalLipid
	public String lp02; // Chylomicron
	public String lp03; // VLDL-A
	public String lp04; // VLDL-B
	public String lp05; // LDL-1
	public String lp06; // LDL-2
	public String lp07; // LDL-3
	public String lp08; // HDL
	/**
	 * Unlike the other value fields, the eight lp fields share this single check field.
	 */
	public String lpCheck;
	
	// 判定
	public String judgement;
	// 機関
	public String organ;
	// 医師
	public String doctor;
	
	/* ********************************
	 * コンストラクター
	 * ********************************/
	// コンストラクター
	public MdcuBloodTest() {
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
		leucosyte = null;
		leucosyteCheck = null;
		redCorpucle = null;
		redCorpucleCheck = null;
		hemoglobin = null;
		hemoglobinCheck = null;
		hemato = null;
		hematoCheck = null;
		platelet = null;
		plateletCheck = null;
		specificGravity = null;
		specificGravityCheck = null;
		mcv = null;
		mcvCheck = null;
		mch = null;
		mchCheck = null;
		mchc = null;
		mchcCheck = null;
		lp01 = null;
		lp02 = null;
		lp03 = null;
		lp04 = null;
		lp05 = null;
		lp06 = null;
		lp07 = null;
		lp08 = null;
		lpCheck = null;
		item20 = null;
		item20Check = null;
		item21 = null;
		item21Check = null;
		item22 = null;
		item22Check = null;
		item23 = null;
		item23Check = null;
		item24 = null;
		item24Check = null;
		item25 = null;
		item25Check = null;
		item26 = null;
		item26Check = null;
		item27 = null;
		item27Check = null;
		item28 = null;
		item28Check = null;
		item29 = null;
		item29Check = null;
		another01 = null;
		another01Check = null;
		judgement = null;
		organ = null;
		doctor = null;
		omissionReason = null;
		omissionReasonId = -1;
		note = null;
	}

	/**
	 * Returns the constant false for every instance, whatever its state.
	 */
	public boolean isAddition() {
		return false;
	}
	
}
