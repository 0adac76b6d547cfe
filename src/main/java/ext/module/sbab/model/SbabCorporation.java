/*
 * Serializable holder of an int id and nine public string fields. The constructor calls clear(),
 * so every new or reset instance starts with id -1 and all strings null.
 */
package ext.module.sbab.model;

import java.io.Serializable;

public class SbabCorporation implements Serializable {
  private static final long serialVersionUID = 1828215933618463125L;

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

  public SbabCorporation() {
    clear();
  }
  /**
   * Resets the same object in place, so references already handed out see the emptied values.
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
