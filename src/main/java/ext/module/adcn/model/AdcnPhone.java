/*
 * Holds one phone number belonging to a person as public fields, on top of an id-bearing base. The
 * constructor calls clear, so each field starts unset.
 */
package ext.module.adcn.model;

import ext.lib.orm.entity.OrmDataId;
import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;

public class AdcnPhone
 extends OrmDataIdImpl
 implements Serializable, Cloneable, OrmDataId
{
 private static final long  serialVersionUID = 7402489887816028333L;

 public int personId;
 public int seq;
 public String              className;
 public String              phoneNumber;
 public String              note;

 
public AdcnPhone ()
 {
  super();
  clear();
 }

@Override
public void clear ()
 {
  super.clear();
  // Minus one marks the person and sequence as unassigned, and every text field starts null.
  personId        = -1;
  seq             = -1;
  className       = null;
  phoneNumber     = null;
  note            = null;
 }
 

}
