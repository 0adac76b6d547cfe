/*
 * Entity for one calibration row of rdmd_ud5120_cal, keyed by the data id inherited from
 * OrmDataIdImpl through primaryKeyMethod getDataId. columnNameConvert maps each camel-case field
 * to the snake-case column that Ud5120CalRMO selects, so readerNo becomes reader_no.
 * readerFunction is marked enable=false, so it is held in memory but never persisted.
 */
package ext.module.rdmd.ud5120.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

/**
 * カリブレーションテーブルのエンティティクラスです。
 * 
 */
@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class Ud5120Cal extends OrmDataIdImpl implements Serializable 
{
	
	private static final long serialVersionUID = 7523424170533847355L;
	
	
	/** 読取器No */
	public short readerNo;
	
	/** メッセージNo */
	public short messageNo;
	
	/** 動作モード */
	public String operationMode;
	
	/** 読取日時 */
	public Calendar readingDateTime;
	
	/** 平均積算線量 */
	public String exposureAverage;
	/**
	 * Each dose is kept in three forms: raw text, unit text and a nullable Double. The Double
	 * stays null until set, unlike the primitive double fields, which default to 0.
	 */
	public String exposureAverageUnit;
	public Double exposureAverageUsv;
	
	/** ＢＧ線量 */
	public String bgExposureAverage;
	public String bgExposureUnit;
	public Double bgExposureUsv;
	
	/** 高低効率係数 */
	public double sensitivityCoefficient;

	/** ホトマル電圧 */
	public double hotomaruVoltage;
	
	/** ヒータ温度 */
	public double heaterTemperature;
	
	/** 測定回数 */
	public int readingCount;
	
	/** 読取器の動作状態 */
	@OrmPersistenceField(enable=false)
	public String readerFunction;
	
	/** 備考 */
	public String note;
	
	
	
	/**
	 * コンストラクターです。
	 * <p/>
	 * インスタンスを作成後、既定値を設定します。
	 */
	public Ud5120Cal() {
		clear();
	}
	
	
	/**
	 * 既定値を設定します。
	 */
	@Override
	public void clear() {
		
		// Only the inherited state is reset here, so calling clear() on a reused instance leaves
		// every Ud5120Cal field unchanged.
		super.clear();
		
	}
	
	
	/**
	 * インスタンスを複製して、オリジナルと、同じ値を持った別のインスタンスを作成します。
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		
		// Nothing beyond super.clone() is copied here, so this method does not duplicate the
		// Calendar in readingDateTime.
		Ud5120Cal clone = (Ud5120Cal) super.clone();
		
		
		return (Object) clone;
	}
	
	
}
