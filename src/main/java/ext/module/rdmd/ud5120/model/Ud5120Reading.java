/*
 * Entity for one dosimeter reading row in rdmd_ud5120_reading, keyed by the inherited data id.
 * Besides raw and unit-tagged doses and reader settings, it links to a calibration row through
 * calId and records in growFlag whether a glow curve exists. Ud5120ReadingRMO.putReading
 * overwrites calId and readingDateTime on the server before saving, so the client's values for
 * these two fields do not persist.
 */
package ext.module.rdmd.ud5120.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 読取データテーブルのエンティティクラスです。
 * 
 */
@OrmPersistenceEntity(primaryKeyMethod="getDataId", columnNameConvert=true)
public class Ud5120Reading extends OrmDataIdImpl implements Serializable 
{
	private static final long serialVersionUID = 8705603253532797705L;
	
	/** 読取器No */
	public short readerNo;
	
	/** メッセージNo */
	public short messageNo;
	
	/** 動作モード */
	public String operationMode;

	/** 管理番号 */
	public short managementNo;
	
	/** 素子種類Id */
	public short elementTypeId;

	/** 読取日時 */
	public Calendar readingDateTime;
	
	/** 線量計番号 */
	public int dosimeterId;
	
	/** 線量計コード */
	public String dosimeterCode;
	
	/** 積算線量(生データ) */
	public String exposure;
	/**
	 * Same triple as Ud5120Dose: raw text, unit, and a Double that stays null rather than 0 until
	 * it is set.
	 */
	public String exposureUnit;
	public Double exposureUsv;
	
	/** BG線量（生データ） */
	public String bgExposure;
	public String bgExposureUnit;
	public Double bgExposureUsv;
	
	/** 素子調整係数 */
	public double elementAdjustCoeficient;

	/** 出力調整係数 */
	public double outputAdjustCoeficient;
	
	/** ホトマル電圧 */
	public double hotomaruVoltage;
	
	/** ヒータ温度 */
	public double heaterTemperature;
	
	/** 高低効率係数 */
	public double sensitivityCoefficient;
	
	/** 個人・ＢＧモード */
	public String abMode;
	
	/** 読取機単機能 */
	public String readerFunction;
	
	/** 読取順番 */
	public short readingSeq;
	
	/** カリブレーションID */
	public int calId;
	
	/** グロー曲線有無: 0： 無し;  1: 有り */
	public short growFlag;
	
	/** 備考 */
	public String note;
	
	
	
	/**
	 * コンストラクターです。
	 * <p/>
	 * インスタンスを作成後、既定値を設定します。
	 */
	public Ud5120Reading() {
		clear();
	}
	
	
	/**
	 * 既定値を設定します。
	 */
	@Override
	public void clear() {
		
		super.clear();

		// -1 means no calibration is linked. growFlag 0 means no glow curve, following the field's
		// 0/1 meaning.
		calId= -1;
		growFlag= 0;
		
	}
	
	
	/**
	 * インスタンスを複製して、オリジナルと、同じ値を持った別のインスタンスを作成します。
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		
		Ud5120Reading clone= (Ud5120Reading) super.clone();
		
		return (Object) clone;
	}

}
