/*
 * Entity for one glow-curve row, keyed by the pair readingId and elementNo rather than by a data
 * id. Ud5120ReadingRMO sets readingId from the saved reading's data id. The values field is stored
 * in column values_ through an explicit columnName.
 */
package ext.module.rdmd.ud5120.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyField="readingId, elementNo", columnNameConvert=true)
public class Ud5120Grow extends OrmAbstractEntity implements Serializable {
	
	private static final long serialVersionUID = -8831518395020726742L;
	
	/** 計測管理ID(読込み結果テーブル ID) */
	public int readingId;
	
	/**	素子NO */
	public int elementNo;

	/** カーブ種別 */
	public String curveSource;
	
	/** サンプリング時間 */
	public int samplingTime;
	
	/** 計測値 */
	@OrmPersistenceField(columnName="values_")
	public String values;
	
	
	/**
	 * コンストラクターです。
	 * <p/>
	 * インスタンスを作成後、既定値を設定します。
	 */
	public Ud5120Grow() {
		clear();
	}
	
	
	/**
	 * 既定値を設定します。
	 */
	@Override
	public void clear() {
		
		super.clear();
		
		// -1 marks the key parts and samplingTime as unassigned, so a row saved before readingId
		// is set keeps -1 in its key.
		readingId= -1;
		elementNo= -1;
		
		curveSource= null;
		samplingTime= -1;
		
		values= null;
	}
	
	
	/**
	 * インスタンスを複製して、オリジナルと、同じ値を持った別のインスタンスを作成します。
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		
		Ud5120Grow clone= (Ud5120Grow) super.clone();
		
		
		return (Object) clone;
	}
	
	
}
