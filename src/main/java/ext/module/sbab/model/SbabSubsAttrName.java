/*
 * Serializable name entry with its langCode and note. The constructor runs clear(), which sets all
 * three strings to null.
 */
package ext.module.sbab.model;

import java.io.Serializable;

public class SbabSubsAttrName implements Serializable {
  private static final long serialVersionUID = 5763858172781913748L;
  public String name;
  public String langCode;
  public String note;

  public SbabSubsAttrName() {
    clear();
  }
  public void clear() {
    this.name = null;
    this.langCode = null;
    this.note = null;
  }
}
