/*
 * Node storing a list of ingredient strings. addData appends values, and getValue reads them back
 * by position.
 */
package ext.module.sbab.model;

import ext.base.core.BcStringUtil;

import java.io.Serializable;
import java.util.Vector;

public class SbabMsdsNodeIngredient extends SbabMsdsNode implements Serializable {
  private static final long serialVersionUID = -8670981925467983367L;

  /**
   * Raw Vector; getValue casts each entry back to String.
   */
  public Vector subsAttrIngredientList = new Vector();
  public SbabMsdsNodeIngredient(int msdsItemId) {
    clear();
    this.msdsItemId=msdsItemId;
  }
  public void clear() {
    super.clear();
    subsAttrIngredientList.clear();
  }
  public int getDataCount() {
    return this.subsAttrIngredientList.size();
  }
  /**
   * The call is skipped only when both title and value are empty. A title with an empty value
   * still appends that value.
   */
  public void addData(int seq, String title, String value) {
    if (BcStringUtil.isEmpty(title) && BcStringUtil.isEmpty(value)) return;
    this.subsAttrIngredientList.add(value);
  }

  public String getTitle(int idx) {
    return "";
  }
  /**
   * Throws ArrayIndexOutOfBoundsException for idx outside 0..getDataCount()-1.
   */
  public String getValue(int idx) {
    return (String)this.subsAttrIngredientList.get(idx);
  }
}
