/*
 * Holds one calibration record from the reader as a persistable entity keyed by the data id
 * inherited from OrmDataIdImpl. Column names are converted from the field names, matching columns
 * such as bg_exposure_unit that Ud716CalRMO selects. Each exposure is kept three ways: as raw
 * text, as its unit, and as a separate nullable Double.
 */
package ext.module.rdmd.ud716.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * １回分のCAL（校正）を表すクラスです。
 */
@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class Ud716Cal extends OrmDataIdImpl implements Serializable {
  private static final long serialVersionUID = 66974057153628589L;
  
  public short readerNo;
  public short messageNo;
  public String operationMode;
  public Calendar readingDateTime;
  public String exposure;
  public String exposureUnit;
  public Double exposureUsv;
  public String bgExposure;
  public String bgExposureUnit;
  public Double bgExposureUsv;
  public double sensitivityCoefficient;
  public double hotomaruVoltage;
  public double lampVoltage;
  
  public int lampFlashCount;

  public String readerFunction;
  public String mark;
  public String pCounterConversion;
  public String fCounterConversion;
  public String errorCode1;
  public String errorCode2;
  public String errorCode3;
  public String errorCode4;
  public String note;

  public Ud716Cal() {
    clear();
  }

  /**
   * 初期化します。
   */
  @Override
  public void clear() {
    // Only the inherited state and note are reset. The other fields keep whatever values they
    // already hold.
    super.clear();
    
    this.note = null;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

}
