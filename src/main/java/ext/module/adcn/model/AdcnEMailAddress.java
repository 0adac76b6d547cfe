/*
 * Holds one e-mail address belonging to a person as public fields, on top of an id-bearing base.
 * The constructor calls clear, so each field starts unset.
 */
package ext.module.adcn.model;

import ext.lib.orm.entity.OrmDataId;
import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;

public class AdcnEMailAddress
 extends OrmDataIdImpl
 implements Serializable, Cloneable, OrmDataId
{
 private     static final long  serialVersionUID = 3666167076392393864L;

 public int personId;
 public int seq;
 public String              className;
 public String              address;
 public String              note;
 
public AdcnEMailAddress ()
 {
  super();
  clear();
 }

@Override
public void clear ()
 {
  super.clear();
  // Minus one marks the person and sequence as unassigned, and every text field starts null.
  personId           = -1;
  seq          = -1;
  className = null;
  address = null;
  note = null;
 }
}
