/*
 * Holds a wearing position's ID, code and name; -1 marks an unset ID and null an unset string.
 */
package ext.module.rdex.model;

import java.io.Serializable;

/**
 * 装着部位のモデルです。
 *
 */
public class RdexWearingPosition implements Serializable, Cloneable {

	// フィールド定義

	/** シリアライズID */
	private static final long serialVersionUID = 1008363502095975893L;

	/** ID */
	public int id;
	/** コード */
	public String code;
	/** 名称 */
	public String name;

	// メソッド定義

	/** コンストラクタ */
	public RdexWearingPosition() {
		this.clear();
	}

	/** 値をクリアする。 */
	public void clear() {
		// A new or cleared instance has id -1 and null code and name.
		this.id = -1;
		this.code = null;
		this.name = null;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		RdexWearingPosition obj = (RdexWearingPosition)super.clone();
		return obj;
	}

} // end of RdexWearingPosition
