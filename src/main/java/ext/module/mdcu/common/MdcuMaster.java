/*
 * Holds one selector master entry: id, code, display value and priority. clear, called by the
 * constructor, resets these to -1, empty strings and 0.
 */
package ext.module.mdcu.common;

import java.io.Serializable;

/**
 * 各セレクタのマスタ項目クラス
 */
public class MdcuMaster implements Serializable {

	private static final long serialVersionUID = -2275381640205323424L;

	/**
	 * ID
	 */
	public int id;

	/**
	 * コード
	 */
	public String code;

	/**
	 * 名称
	 */
	public String value;

	/**
	 * 優先順位
	 */
	public int priority;

	public MdcuMaster() {

		this.clear();

	}

	public void clear() {

		this.id = -1;
		this.code = "";
		this.value = "";
		this.priority = 0;

	}

}
