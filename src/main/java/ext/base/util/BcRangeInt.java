/*
 * A range of int positions, start and end both inclusive (-1 when not found).
 */
package ext.base.util;

import java.io.Serializable;

/**
 * int の範囲です.
 */
public class BcRangeInt implements Serializable {

	private static final long serialVersionUID = -6930218519436372205L;

	/** 開始 */
	public int start;

	/** 終了 */
	public int end;

	/**
	 * コンストラクタ.
	 *
	 * @param start 開始
	 * @param end 終了
	 */
	public BcRangeInt(int start, int end) {
		this.start = start;
		this.end = end;
	}
}
