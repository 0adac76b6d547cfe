/*
 * Holds a search condition made of one interview id and a Vector of answer ids. clear sets the id
 * to -1 and empties the list.
 */
package ext.module.mdcu.model;

import java.io.Serializable;
import java.util.Vector;

public class MdcuInterviewCondition implements Serializable {
	private static final long serialVersionUID = 4437597979519052817L;
	
	// 問診ID
	public int interviewId;
	// 質問IDリスト
	public Vector interviewAnswerIdList = new Vector();
	
	/* ********************************
	 * コンストラクター
	 * ********************************/
	// コンストラクター
	public MdcuInterviewCondition() {
		clear();
	}
	
	/* ********************************
	 * publicメソッド
	 * ********************************/
	// 初期化する。
	public void clear() {
		interviewId = -1;
		// Empties the existing Vector in place, so anyone holding this list sees it become empty.
		interviewAnswerIdList.clear();
	}

}
