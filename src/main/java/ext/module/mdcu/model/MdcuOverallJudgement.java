/*
 * Holds one person's overall checkup judgement. It links to an interview answer, a blood test, an
 * eye test and a skin test through int id fields, and adds free-text findings, a judgement, an
 * organ, a doctor, an opinion, the opinion's doctor and a note. The constructor goes through
 * clear().
 */
package ext.module.mdcu.model;

import ext.lib.orm.entity.OrmAdditionImpl;

import java.io.Serializable;

public class MdcuOverallJudgement extends OrmAdditionImpl implements Serializable {
	private static final long serialVersionUID = 4802138811787097353L;

	// 個人ID
	public int personId;
	// コード
	public String code01;
	// 事業所ID
	public int enterpriseId;
	// 産業医の判定日
	public int judgementDate;
	// 問診
	public int interviewAnswerId;
	// 血液検査
	public int bloodTestId;
	// 眼科検査
	public int eyeTestId;
	// 皮膚科検査
	public int skinTestId;
	// その他検査項目
	public String anotherTest;
	// 外観
	public String appearance;
	// 意識・応答
	public String consociousnessAppeal;
	// 判定
	public String judgement;
	// 機関
	public String organ;
	// 医師
	public String doctor;
	// 意見
	public String opinion;
	// 意見医師
	public String opinionDoctor;
	// 備考
	public String note;
	
	/* ********************************
	 * コンストラクター
	 * ********************************/
	// コンストラクター
	public MdcuOverallJudgement() {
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
		enterpriseId = -1;
		judgementDate = 0;
		interviewAnswerId = -1;
		bloodTestId = -1;
		eyeTestId = -1;
		skinTestId = -1;
		anotherTest = null;
		appearance = null;
		consociousnessAppeal = null;
		judgement = null;
		organ = null;
		doctor = null;
		opinion = null;
		opinionDoctor = null;
		note = null;
	}

	/**
	 * Returns the constant false whatever the record holds.
	 */
	public boolean isAddition() {
		return false;
	}
	
}
