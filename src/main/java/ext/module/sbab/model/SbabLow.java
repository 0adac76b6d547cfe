/*
 * Serializable record with an id, a lowClassId and seven string fields. The constructor runs
 * clear(), which sets both ints to -1 and every string to null.
 */
package ext.module.sbab.model;

import java.io.Serializable;

public class SbabLow implements Serializable {
  private static final long serialVersionUID = -660409712601365216L;

  public int id;
  public int lowClassId;
  public String name;
  public String code;
  public String governmentNo;
  public String note01;
  public String dateStr;
  public String note02;
  public String text;

  public SbabLow() {
    clear();
  }
  /**
   * Resets in place; both ids use -1 as their empty value.
   */
  public void clear() {
    id = -1;
    lowClassId = -1;
    name = null;
    code = null;
    governmentNo = null;
    note01 = null;
    dateStr = null;
    note02 = null;
    text = null;
  }
}
