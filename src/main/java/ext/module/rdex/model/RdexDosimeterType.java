/*
 * Describes one dosimeter type by its codes, class, vendor code, name, sort priority and note, on
 * top of the fields of OrmAdditionImpl.
 */
package ext.module.rdex.model;

import ext.lib.orm.entity.OrmAdditionImpl;

import java.io.Serializable;

/**
 * 放射線バッチ種類のモデルです。<p>
 *
 */
public class RdexDosimeterType extends OrmAdditionImpl implements Serializable, Cloneable {

	// フィールド定義

	/** シリアライズID */
	private static final long serialVersionUID = -9182696837799490279L;

	/** 放射線バッチ種類コード(1) */
	public String code01;
	/** 放射線バッチ種類区分ID(未設定の場合は -1 ) */
	public int classId;
	/** 製品の会社コード */
	public String vendorCode;
	/** 放射線バッチ種類名称 */
	public String name;
	/** 並び順 */
	public int priority;
	/** 備考 */
	public String note;

	// メソッド定義

	/** コンストラクタ */
	public RdexDosimeterType() {
		this.clear();
	}

	/** 値をクリアします。クラスインスタンス再利用のため、インスタンス自身はnullにしま
	 * せん。<p>
	 */
	@Override
	public void clear() {
		// The parent is reset first. classId and priority then use -1 for unset, and the string
		// fields use null.
		super.clear();

		this.code01 = null;
		this.classId = -1;
		this.vendorCode = null;
		this.name = null;
		this.priority = -1;
		this.note = null;
	}

} // end of RdexDosimeterType
