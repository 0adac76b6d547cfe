/*
 * Bundles one SbabSubsAttr and one SbabMsds, clearing and packing them together. SbabMsds.clear()
 * rebuilds its tree, so construction builds the tree twice.
 */
package ext.module.sbab.model;

import java.io.Serializable;

public class SbabSubsAttrPack implements Serializable {
  private static final long serialVersionUID = -2229449939278577857L;

  public SbabSubsAttr subsAttr = new SbabSubsAttr();
  public SbabMsds msds = new SbabMsds();

  public SbabSubsAttrPack() throws Exception {
    clear();
  }
  public void clear() throws Exception {
    this.subsAttr.clear();
    this.msds.clear();
  }
  /**
   * subsAttr is packed before msds; each packData works only on its own object.
   */
  public void packData() throws Exception {
     this.subsAttr.packData();
     this.msds.packData();
   }
}
