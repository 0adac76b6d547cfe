/*
 * Serializable ingredient entry linking a substance id to its proportion text and note.
 * SbabSubsAttr.packData() sets seq and parses containProportion as a number.
 */
package ext.module.sbab.model;

import java.io.Serializable;

public class SbabSubsAttrIngredient implements Serializable {
  private static final long serialVersionUID = 7385885324916133459L;
  public int seq;
  public int subsAttrId;
  public String containProportion;
  public String note;

  public SbabSubsAttrIngredient() {
    clear();
  }
  public void clear() {
    this.seq = -1;
    this.subsAttrId = -1;
    this.containProportion = null;
    this.note = null;
  }
}
