/*
 * Node holding one pair of names, nameJp and nameEn, set through addData by seq and read back
 * through getValue by index.
 */
package ext.module.sbab.model;

import java.io.Serializable;

public class SbabMsdsNodeGeneralName extends SbabMsdsNode implements java.io.Serializable {
  private static final long serialVersionUID = -3237484994011116887L;

  protected int dataCount;
  public String nameJp;
  public String nameEn;

  public SbabMsdsNodeGeneralName(int msdsItemId) {
    clear();

    this.msdsItemId = msdsItemId;
  }
  /**
   * Overrides the base clear() without calling it. confidenceClassId and dataEnabled therefore
   * keep their field defaults (0 and false), not the base reset values.
   */
  public void clear() {
    this.dataCount = 0;
    this.nameJp = null;
    this.nameEn = null;
  }
  public int getDataCount() {
    return 2;
  }
  /**
   * seq 0 sets nameJp and seq 1 sets nameEn. Other seq values and the title are ignored, and empty
   * or null values are stored as given.
   */
  public void addData(int seq, String title, String value) {
    switch (seq) {
      case 0:
        this.nameJp = value;
        break;
      case 1:
        this.nameEn = value;
        break;
    }
  }

  public String getTitle(int idx) {
    return null;
  }
  /**
   * Index 0 returns nameJp; any other index, including negatives, returns nameEn, in line with
   * getDataCount() of 2.
   */
  public String getValue(int idx) {
    switch (idx) {
      case 0:
        return this.nameJp;
      default:
        return this.nameEn;
    }
  }
}
