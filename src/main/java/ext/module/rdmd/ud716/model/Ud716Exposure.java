/*
 * Holds one dose value as text, its unit and a nullable Double, mapped with converted column
 * names. Ud716Reading keeps four of these, one per element.
 */
package ext.module.rdmd.ud716.model;

import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

@OrmPersistenceEntity(columnNameConvert = true)
public class Ud716Exposure implements Serializable, Cloneable {
  private static final long serialVersionUID = -6261013887510732749L;
  
  public String exposure;
  public String exposureUnit;
  public Double exposureUsv;
  

  public Ud716Exposure() {
    clear();
  }

  /**
   * 初期化します。
   */
  public void clear() {
    
    // All three fields are set to null, so an exposure that was never filled stays distinguishable
    // from a zero value.
    this.exposure = null;
    this.exposureUnit = null;
    this.exposureUsv = null;
    
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

}
