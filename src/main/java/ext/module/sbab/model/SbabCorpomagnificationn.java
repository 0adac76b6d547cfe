/*
 * Serializable holder of an int id and nine public string fields. The constructor runs clear(), so
 * a new or reset instance always has id -1 and every string null.
 */
package ext.module.sbab.model;

import java.io.Serializable;

public class SbabCorpomagnificationn implements Serializable {
  private static final long serialVersionUID = -5940965520670397541L;

  public int id;
  public String code;
  public String name;
  public String address;
  public String section;
  public String charger;
  public String telNo;
  public String faxNo;
  public String emergencyTelNo;
  public String emergencyFaxNo;

  public SbabCorpomagnificationn() {
    clear();
  }
  /**
   * Resets the object in place rather than replacing it, so existing references see the emptied
   * values.
   */
  public void clear() {
    id = -1;
    code = null;
    name = null;
    address = null;
    section = null;
    charger = null;
    telNo = null;
    faxNo = null;
    emergencyTelNo = null;
    emergencyFaxNo = null;
  }
}
