/*
 * Holds one nuclide master record as public fields, which the DAO, the code parser and the
 * attenuation calculation read and write directly. The constructor and clear reset every field to
 * a sentinel value.
 */
package ext.module.ncim.model;

import java.io.Serializable;

/**
 * 核種マスタ <br>
 * 
 * 
 */
public class NcimNuclide implements Serializable {
	private static final long serialVersionUID = 7103142978321680165L;

	public int id;

	public short atomicNo;// 原子番号

	public String element;// 元素記号

	public short mass;// 質量数

	public String reiki;// 励起状態

	public float halfLifeN;// 半減期：係数

	public int halfLifeE;// 半減期：指数

	public String halfLifeUnit;// 半減期単位

	public byte groupNo;// 群区分

	public float groupCoefficient;// 群係数

	public short priorityNo;// 優先順番（核種選択画面）

	/**
	 * constructor <br>
	 */
	public NcimNuclide() {
		clear();
	}

	/**
	 * Resets the numbers used as ids or indexes to -1, the strings to null, and the mass and
	 * half-life values to zero; parceNuclideCode calls this before it parses.
	 */
	public void clear() {
		this.id = -1;
		this.atomicNo = -1;
		this.element = null;
		this.mass = 0;
		this.reiki = null;
		this.halfLifeN = 0.0F;
		this.halfLifeE = 0;
		this.halfLifeUnit = null;
		this.groupNo = -1;
		this.groupCoefficient = 0.0F;
		this.priorityNo = -1;
	}
}
