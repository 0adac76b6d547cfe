/*
 * Holds search filters for dosimeter owners: a dosimeter type ID and a from/to range of dosimeter
 * codes.
 */
package ext.module.rdex.model;

import java.io.Serializable;

/**
 * 線量計の所有者モデルの検索条件です。
 *
 */
public class RdexPersonalDosimeterOwnerCondition implements Serializable {

	// フィールド定義

	/** シリアライズID */
	private static final long serialVersionUID = 3042540014708299440L;

	// 個人線量計割り当て

	/** 個人線量計種類ID(未設定の場合、-1) */
	public int personalDosimeterClassId;
	/** 個人線量計コード(from.未設定の場合、null) */
	public String code1;
	/** 個人線量計コード(to.未設定の場合、null) */
	public String code2;

	// メソッド定義

	/** コンストラクタ */
	public RdexPersonalDosimeterOwnerCondition() {
		this.clear();
	}

	/** 値をクリアする。 */
	public void clear() {
		this.personalDosimeterClassId = -1;
		// A null code1 or code2 leaves that end of the code range open.
		this.code1 = null;
		this.code2 = null;
	}

} // end of RdexPersonalDosimeterOwnerCondition
