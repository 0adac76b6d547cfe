/*
 * Serializable area record on a period-aware tree node base, holding a code, names, the owning
 * enterprise id, a note and a child count; the constructor calls clear(), so a new instance starts
 * with the base state reset, then these fields nulled, -1 or zero.
 */
package ext.module.entp.model;

import ext.scf8.model.OrmAdditionApplyPeriodTreeNodeImpl;

import java.io.Serializable;

/**
 * Area tree node (domain / building / room / storage).
 */
public class EntpArea extends OrmAdditionApplyPeriodTreeNodeImpl implements Serializable
{
  private static final long serialVersionUID = 7774577715347253421L;
  /**
   * Kind codes 1 to 4, one per area level.
   */
  public static final int AC_domain = 1;
  public static final int AC_building = 2;
  public static final int AC_room = 3;
  public static final int AC_storage = 4;
  
  /**
   * Constructor.
   */
  public EntpArea() { clear(); }
  
  public @Override void clear()
  {
    super.clear();
    
    code = null;
    name = null;
    nameShort = null;
    // -1 is the reset value, distinct from any positive enterprise id.
    enterprise_id = -1;
    note = null;

    // Reset to zero along with the rest.
    childCount = 0;
  }
  
  public @Override boolean isAddition() { return false; }
  
  public String code;
  public String name;
  public String nameShort;
  public int enterprise_id;
  public String note;
  
  public int childCount;
  
}
