/*
 * Serializable enterprise record mapped to a table through the entity annotation, with the primary
 * key taken from getObjectId and column names converted. clear(), called by the constructor,
 * resets the text fields to null and replaces exv with a fresh 40-element array whose elements are
 * all null.
 */
package ext.module.entp.model;

import ext.lib.orm.entity.OrmAdditionApplyPeriodDateImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyMethod = "getObjectId", columnNameConvert = true)
public class EntpEnterprise extends OrmAdditionApplyPeriodDateImpl implements Serializable
{
  private static final long serialVersionUID = -3239893427654988296L;
  
  public EntpEnterprise() { clear(); }
  
  public @Override void clear()
  {
    super.clear();
    
    code = null;
    name = null;
    nameShort = null;
    jriaCode = null;
    nlCode = null;
    ctCode = null;
    note = null;
    // The length 40 matches arrayLength on the field annotation; keep the two equal when changing
    // either.
    exv = new String[40];
  }
  
  public @Override boolean isAddition() { return false; }
  
  public String code;
  
  public String name;
  
  public String nameShort;
  
  public String jriaCode;
  
  public String nlCode;
  
  public String ctCode;
  
  public String note;
  
  /**
   * One array element per numbered column; baseNumber = 1 sets where the column numbering starts.
   */
  @OrmPersistenceField(columnName = "exv_????", arrayLength = 40, baseNumber = 1)
  public String[] exv;
  
}
