/*
 * Node holding a single constructionClassId integer. It is set by parsing the value given to
 * addData and read back as a decimal string.
 */
package ext.module.sbab.model;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;

import java.io.Serializable;

public class SbabMsdsNodeIngredientClass extends SbabMsdsNode implements Serializable {
  private static final long serialVersionUID = -1769809535946371186L;

  /**
   * Starts at 1 and stays there until addData parses a value, because the inherited clear() does
   * not touch it.
   */
  public int constructionClassId = 1;
  public SbabMsdsNodeIngredientClass(int msdsItemId) {
    clear();
    this.msdsItemId=msdsItemId;
  }
  public int getDataCount() {
    return 1;
  }
  /**
   * The value is parsed by BcNumberUtil.parseInteger and replaces the current id. The title only
   * takes part in the emptiness check.
   */
  public void addData(int seq, String title, String value) {
    if (BcStringUtil.isEmpty(title) && BcStringUtil.isEmpty(value)) return;
    this.constructionClassId = BcNumberUtil.parseInteger(value);
  }

  public String getTitle(int idx) {
    return null;
  }
  /**
   * Returns the id as decimal text for any idx; an id of 2 yields "2".
   */
  public String getValue(int idx) {
    return Integer.toString(constructionClassId);
  }
}
