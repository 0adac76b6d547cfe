/*
 * Holds a year, month and day as three short fields with no validation; all three start at zero.
 */
package ext.module.rdex.model;

import java.io.Serializable;

/**
 * 年月日のモデルです。
 */
public class RdexDate implements Serializable {

	// フィールド定義

	/** シリアライズID */
	private static final long serialVersionUID = -2929813222137786769L;

	public short yyyy;
	public short mm;
	public short dd;

} // end of RdexDate
