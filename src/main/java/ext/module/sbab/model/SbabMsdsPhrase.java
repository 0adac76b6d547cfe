/*
 * Serializable phrase record with two int ids and five strings. The constructor runs clear(),
 * which sets id and msdsItemId to -1 and every string to null.
 */
package ext.module.sbab.model;

import java.io.Serializable;

public class SbabMsdsPhrase implements Serializable {
  private static final long serialVersionUID = 736198556045143360L;

  public int id;
  public String value;
  public String reason;
  public String note;
  public int msdsItemId;
  public String code01;
  public String code02;

  public SbabMsdsPhrase() {
    clear();
  }
  public void clear() {
    id = -1;
    value = null;
    reason = null;
    note = null;
    msdsItemId = -1;
    code01 = null;
    code02 = null;
  }
}
