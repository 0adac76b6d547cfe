/*
 * Holds one row of E3_EX_MEASUREMENT as public fields that G2DMeasurementDAO loads and writes
 * back, and that G2DosefileRepaier reads and overwrites directly.
 */
package ext.module.g2repaire;

import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = false)
public class G2DMeasurement implements Serializable {
	private static final long serialVersionUID = -6930679943157532683L;

	/**
	 * Primary key named in the annotation; -1 until a loaded row sets it.
	 */
	public int id;

	public int person_Id;

	public int enterprise_Id;

	public String START_DATE;

	public String END_DATE;

	/**
	 * The repair code keeps each _NUM/_MIN/_STR group in step: _NUM holds dose text or null, _MIN
	 * is 0 with a value and 1 without, and _STR repeats _NUM or is "M".
	 */
	public String H1X_NUM;

	public int H1X_MIN;

	public String H1X_STR;

	public String H1B_NUM;

	public int H1B_MIN;

	public String H1B_STR;

	public String H1N_NUM;

	public int H1N_MIN;

	public String H1N_STR;

	public String H1S_NUM;

	public int H1S_MIN;

	public String H1S_STR;

	public String H1T_NUM;

	public int H1T_MIN;

	public String H1T_STR;

	public String H7X_NUM;

	public int H7X_MIN;

	public String H7X_STR;

	public String H7B_NUM;

	public int H7B_MIN;

	public String H7B_STR;

	public String H7N_NUM;

	public int H7N_MIN;

	public String H7N_STR;

	public String H7S_NUM;

	public int H7S_MIN;

	public String H7S_STR;

	public String H7T_NUM;

	public int H7T_MIN;

	public String H7T_STR;

	/**
	 * コンストラクタです。
	 */
	public G2DMeasurement() {
		this.clear();
	}

	/**
	 * クリアします。
	 */
	public void clear() {
		this.id = -1;
	}
}
