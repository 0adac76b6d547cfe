/*
 * Serializable search condition for products by keyword and CAS number. The constructor calls
 * clear, so both fields start null, and an instance can be reused by calling clear again.
 */
package ext.module.sbhd.common;

import java.io.Serializable;

public class SbhdProductCondition implements Serializable {

	private static final long serialVersionUID = 4409173177117037488L;

	/*************************************************
	 *
	 *          フィールド変数
	 *
	 * ***********************************************/

	public String keyWord;

	public String casNo;

	/*************************************************
	 *
	 *         コンストラクタ
	 *
	************************************************/

	public SbhdProductCondition() {
		clear();
	}

	public void clear() {
		keyWord = null;
		casNo = null;
	}

}
