/*
 * Holds one person's answers to one interview, with the answer date, judgement, organ, doctor and
 * note, and a raw HashMap of answer values. The constructor goes through clear(), so a new object
 * and a cleared one start from the same state.
 */
package ext.module.mdcu.model;

import ext.lib.orm.entity.OrmAdditionImpl;

import java.io.Serializable;
import java.util.HashMap;

public class MdcuAnswer extends OrmAdditionImpl implements Serializable {
	private static final long serialVersionUID = 3931856640344189498L;
	
	// 個人ID
	public int personId;
	// 問診ID
	public int interviewId;
	// 問診日付
	public int answerDate;
	// 判定
	public String judgement;
	// 機関
	public String organ;
	// 医師
	public String doctor;
	// 備考
	public String note;
	// 問診回答マップ
	public HashMap answerValueMap = new HashMap();
	
	/* ********************************
	 * コンストラクター
	 * ********************************/
	// コンストラクター
	public MdcuAnswer() {
		clear();
	}
	
	/* ********************************
	 * publicメソッド
	 * ********************************/
	// 初期化する。
	public void clear() {
		super.clear();
	
		personId = -1;
		interviewId = -1;
		answerDate = 0;
		judgement = null;
		organ = null;
		doctor = null;
		note = null;
		if (answerValueMap != null) {
			answerValueMap.clear();
		}
	}

	public boolean isAddition() {
		return false;
	}
	
	// Clone
	public Object clone() throws CloneNotSupportedException {
		MdcuAnswer obj = (MdcuAnswer) super.clone();
		if (answerValueMap != null) {
			obj.answerValueMap = (HashMap) answerValueMap.clone();
		}
		return obj;
	}
	
}
