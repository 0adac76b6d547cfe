/*
 * Holds extra values for a checkup: the visit date as a Calendar, a dose-presence flag and a
 * judgement. Unlike the record classes, it has no superclass clear to call, and clear sets all
 * three fields to null.
 */
package ext.module.mdcu.model;

import java.io.Serializable;
import java.util.Calendar;

public class MdcuSupplement implements Serializable {
	private static final long serialVersionUID = -8116590826014750372L;
	
	// 雇入時、配置転換、作業内容変更時（特定の作業）の受診日。
	public Calendar employmentDate;
	// 線量の有無。
	public String doseExists;
	// 判定。
	public String judgement;
	
	/* ********************************
	 * コンストラクター
	 * ********************************/
	// コンストラクター
	public MdcuSupplement() {
		clear();
	}
	
	/* ********************************
	 * publicメソッド
	 * ********************************/
	// 初期化する。
	public void clear() {
		employmentDate = null;
		doseExists = null;
		judgement = null;
	}

}
