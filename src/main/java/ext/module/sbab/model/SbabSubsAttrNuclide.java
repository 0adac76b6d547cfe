/*
 * Serializable nuclide entry: a code plus two doubles, quaN and quaA. clear() resets them to null
 * and 0.
 */
package ext.module.sbab.model;

import java.io.Serializable;

public class SbabSubsAttrNuclide implements Serializable {
  private static final long serialVersionUID = -1623932148505324807L;
  public String nuclideCode;
  public double quaN;
  public double quaA;

  public SbabSubsAttrNuclide() {
    clear();
  }
  public void clear() {
    this.nuclideCode = null;
    this.quaN = 0;
    this.quaA = 0;
  }
}
