/*
 * Holds one dosimeter's master record: its type, number, mode, calculation mode, four
 * coefficients, two dose limits and a note. The constructor calls clear, so a fresh instance
 * carries the defaults set there instead of Java's zero values.
 */
package ext.module.rdmd.model;

import ext.module.easy.model.OrmEntityAdditionApplyTermDomain;

import java.io.Serializable;

/**
 * 線量計資料.
 */
@SuppressWarnings("serial")
public class RdmdDosimeter extends OrmEntityAdditionApplyTermDomain implements Serializable,Cloneable{

	private static final long serialVersionUID = -4995732058850753268L;

	/** 種別ID */
	public int typeId;

	/** 線量計番号 */
	public String code;

	/** モードID */
	public short modeId;
	
	/** 線量計算モード */
	public short calculationMode;

	/** 係数1 */
	public double coefficient01;

	/** 係数2 */
	public double coefficient02;

	/** 係数3 */
	public double coefficient03;

	/** 係数4 */
	public double coefficient04;

	/** 線量限度1 */
	public double limit01;

	/** 線量限度2 */
	public double limit02;

	/** 記事 */
	public String note;


	public RdmdDosimeter() {
		clear();
	}


	@Override
	public void clear() {
		super.clear();
		this.typeId=-1;
		this.code=null;
		// modeId starts at 1 rather than -1, unlike the other ids. The coefficients also default
		// to 1, while the limits use -1 as their unset value.
		this.modeId=1;
		this.calculationMode=-1;
		this.coefficient01=1;
		this.coefficient02=1;
		this.coefficient03=1;
		this.coefficient04=1;
		this.limit01=-1;
		this.limit02=-1;
		this.note=null;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAddition() {
		return false;
	}


	@Override
	public Object clone() throws CloneNotSupportedException {
		RdmdDosimeter obj=(RdmdDosimeter)super.clone();
		return obj;
	}

}
