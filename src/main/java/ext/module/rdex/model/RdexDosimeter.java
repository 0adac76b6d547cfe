/*
 * Describes one personal dosimeter by its code, type and note, on top of the fields of
 * OrmEntityAdditionDomain.
 */
package ext.module.rdex.model;

import ext.scf5.model.OrmEntityAdditionDomain;

import java.io.Serializable;

/**
 * 個人線量計のモデルです。<p>
 *
 */
public class RdexDosimeter extends OrmEntityAdditionDomain
		implements Serializable, Cloneable {

	// フィールド定義

	/** シリアライズID */
	private static final long serialVersionUID = -5130547698141076609L;

	/** 個人線量計コード */
	public String code;
	/** 線量計種類ID (未設定の場合は-1) */
	public int dosimeterTypeId;
	/** 備考 */
	public String note;

	// メソッド定義

	/** コンストラクタ */
	public RdexDosimeter() {
		this.clear();
	}

	/** 値をクリアします。クラスインスタンス再利用のため、インスタンス自身はnullにしま
	 * せん。<p>
	 */
	@Override
	public void clear() {
		// Resets the inherited fields first, then sets this class's own unset markers.
		super.clear();

		this.code = null;
		this.dosimeterTypeId = -1;
		this.note = null;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The own fields are a String and an int, so the copy made by super.clone() needs no
		// further work here.
		RdexDosimeter obj = (RdexDosimeter)super.clone();
		return obj;
	}

} // end of RdexDosimeter
