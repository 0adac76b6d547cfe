/*
 * Persistable record of one dosimeter reading, keyed by the inherited data id. clear sets up what
 * other code relies on: four non-null exposure slots, a calId of -1 and a growFlag of 0.
 */
package ext.module.rdmd.ud716.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

/**
 * １回分の読取を表すクラスです。
 */
@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class Ud716Reading extends OrmDataIdImpl implements Serializable {
  private static final long serialVersionUID = -7581922444701960424L;
  
  public short readerNo;
  public short messageNo;
  public String operationMode;
  public short slotNo;
  public String dosimeterType;

  public String eRank;
  public String cRank;
  public int dosimeterId;
  
  /**
   * Mapped as four column groups numbered from 1 through the element_?_ pattern, so array index 0
   * corresponds to element number 1.
   */
  @OrmPersistenceField(arrayLength = 4, baseNumber = 1, columnName = "element_?_")
  public Ud716Exposure[] doses;
  
  public double dark;
  public double referenceElement;
  public double sensitivityCoefficient;
  public String pfFlag;

  public String mark;

  public short readingSeq;
  
  public String errorCode1;
  public String errorCode2;
  public String errorCode3;
  public String errorCode4;
  
  public Calendar readingDateTime;
  
  /**
   * Holds -1 after clear until a CAL id is assigned.
   */
  public int calId;
  
  public short growFlag;

  public String note;

  public Ud716Reading() {
    clear();
  }

  @Override
  public void clear() {
    super.clear();
    
    // A fresh array of new Ud716Exposure objects is built on every clear, so the slots are never
    // null and never shared with an earlier state.
    this.doses = new Ud716Exposure[4];
    for (int i = 0; i < 4; i++) this.doses[i] = new Ud716Exposure();
    this.calId = -1;
    this.growFlag = 0;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

}
