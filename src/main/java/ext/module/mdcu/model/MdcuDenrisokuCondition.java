/*
 * Holds the search condition for a fiscal-year range, a display mode and a month offset for the
 * period. clear sets the years and the mode to -1 and the offset to 0.
 */
package ext.module.mdcu.model;

import java.io.Serializable;

public class MdcuDenrisokuCondition implements Serializable {
	private static final long serialVersionUID = 2070648698248251688L;
	
	// 年度１
	public int fiscalYear1;
	// 年度２
	public int fiscalYear2;
	// 表示モード
	public int doseClacMode;
	// 期間のオフセット（Month）
	public int periodOffset;
	
	/* ********************************
	 * コンストラクター
	 * ********************************/
	// コンストラクター
	public MdcuDenrisokuCondition() {
		clear();
	}
	
	/* ********************************
	 * publicメソッド
	 * ********************************/
	// 初期化する。
	public void clear() {
		fiscalYear1 = -1;
		fiscalYear2 = -1;
		doseClacMode = -1;
		// The offset clears to 0, not -1, so a cleared condition applies no shift.
		periodOffset = 0;
	}

}
