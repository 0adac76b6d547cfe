/*
 * Serializable holder of one process-to-transfer-route coefficient; clear, called by the
 * constructor, resets both ids to -1 and the coefficient to 0.
 */
package ext.module.sbhd.common;

import java.io.Serializable;

public class SbhdProcessTransfer implements Serializable {

	private static final long serialVersionUID = 495075322048701899L;

	/*
	 * フィールド変数
	 */

	public int processId;
	public short transferClassId;
	/**
	 * 排出経路ごとの係数。
	 */
	public double coefficient;

	/**
	 * コンストラクタ
	 */
	public SbhdProcessTransfer() {
		clear();
	}

	public void clear() {
		processId = -1;
		transferClassId = -1;
		coefficient = 0;
	}

}
