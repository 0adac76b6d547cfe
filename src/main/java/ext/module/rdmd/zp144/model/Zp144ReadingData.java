/*
 * Represents one reading row as an ORM entity. The annotation names getDataId as the primary-key
 * accessor and enables column-name conversion. clear() resets the inherited state and then every
 * field to 0 or null, and the constructor calls it, so new instances start empty.
 */
package ext.module.rdmd.zp144.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * ZP144読込データを表します。
 *
 */
@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class Zp144ReadingData extends OrmDataIdImpl implements Serializable {
	
	// このクラスのバージョンＩＤ 
	private static final long serialVersionUID = -1773312376628147087L;

	/** 読込日。 */
	public int readDate;
	
	/** 読込時刻。 */
	public int readTime;
	
	/** 線量計番号。 */
	public int dosimeterNumber;
	
	/** 線量(uSv)。 */
	public int usv;
	
	/** トレンド間隔(分)。 */
	public int trenedInterval;
	
	/** トレンド値。 */
	public String trenedValues;
	
	/** 備考。 */
	public String note;

	/**
	 * 本クラスの既定のコンストラクタ。
	 */
	public Zp144ReadingData() {

		clear();
	}

	/**
	 * ZP144読込データを初期化します。
	 */
	@Override
	public void clear() {

		// The superclass is cleared first so its inherited identity state is reset along with
		// these fields.
		super.clear();

		readDate = 0;
		readTime = 0;
		dosimeterNumber = 0;
		usv = 0;
		trenedInterval = 0;
		trenedValues = null;
		note = null;
	}

	/**
	 * 本インスタンスを複製します。
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		// The shallow copy is enough here because all fields are primitives or immutable Strings.
		Zp144ReadingData obj = (Zp144ReadingData) super.clone();

		return obj;
	}
}
