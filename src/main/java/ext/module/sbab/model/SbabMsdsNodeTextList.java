/*
 * Node holding an ordered list of strings. addData appends values, getValue reads them by
 * position, and getTitle is always empty.
 */
package ext.module.sbab.model;

import ext.base.core.BcStringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class SbabMsdsNodeTextList extends SbabMsdsNode implements Serializable {
  private static final long serialVersionUID = -4613611979719800763L;

  public ArrayList nameList = new ArrayList();
  public SbabMsdsNodeTextList(int msdsItemId){
    clear();
    this.msdsItemId=msdsItemId;
  }
  /**
   * Calls only the base clear(), so entries already in nameList survive it.
   */
  public void clear() {
    super.clear();
  }
  public int getDataCount() {
    return nameList.size();
  }

  /**
   * Skipped only when both title and value are empty; otherwise the value is appended, even if it
   * is empty.
   */
  public void addData(int seq, String title, String value) {
    if (BcStringUtil.isEmpty(title) && BcStringUtil.isEmpty(value)) return;
    nameList.add(value);
  }
  public String getTitle(int idx) {
    return "";
  }
  /**
   * Throws IndexOutOfBoundsException for idx outside 0..getDataCount()-1.
   */
  public String getValue(int idx) {
    return (String)nameList.get(idx);
  }
}
