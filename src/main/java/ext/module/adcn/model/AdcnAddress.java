/*
 * Holds one postal address belonging to a person as public fields, on top of a base with an apply
 * period and timestamps. The constructor calls clear, so every field starts at its unset value.
 */
package ext.module.adcn.model;

import ext.lib.orm.entity.OrmApplyPeriodTimestamp;
import ext.lib.orm.entity.OrmApplyPeriodTimestampImpl;

import java.io.Serializable;

public class AdcnAddress
 extends OrmApplyPeriodTimestampImpl
 implements Serializable, Cloneable, OrmApplyPeriodTimestamp
{
 private static final long  serialVersionUID = 5973729067971364646L;
 
 public int                 personId;
 public short               seq;
 public String              className;
 public String              country;
 public String              postalCode;
 public String              city1;
 public String              city2;
 public String              placeNumber;
 public String              note;

 
public AdcnAddress ()
 {
  super();
  clear();
 }

@Override
public void clear ()
 {
  super.clear();
  // Minus one marks personId and seq as unassigned. city1, city2 and note start as empty strings,
  // while className, country, postalCode and placeNumber start as null.
  personId    = -1;
  seq         = -1;
  className   = null;
  country     = null;
  postalCode  = null;
  city1       = "";
  city2       = "";
  placeNumber = null;
  note        = "";
 }
 

}
