/*
 * Links a personal dosimeter code to its owner's person, enterprise and dosimeter type; -1 marks
 * an unset ID.
 */
package ext.module.rdex.model;

import java.io.Serializable;

/**
 * 線量計の所有者モデルです。
 *
 */
public class RdexPersonalDosimeter implements Serializable, Cloneable {

	// フィールド定義

	/** シリアライズID */
	private static final long serialVersionUID = 9076364371758230296L;

	// 個人線量計割り当て

	/** 所有者の個人ID(未設定の場合、-1)。 */
	public int personId;
	/** 所有者の企業ID(未設定の場合、-1)。 */
	public int enterpriseId;
	/** 所有者の個人線量計種類ID(未設定の場合、-1)。 */
	public int classId;
	/** 個人線量計コード */
	public String code;

	// メソッド定義

	/** コンストラクタ */
	public RdexPersonalDosimeter() {
		this.clear();
	}

	/** 値をクリアする。 */
	public void clear() {
		// All three IDs start at -1 and the code at null, so a new instance has no owner assigned.
		this.personId = -1;
		this.enterpriseId = -1;
		this.classId = -1;
		this.code = null;
	}

} // end of RdexPersonalDosimeter
