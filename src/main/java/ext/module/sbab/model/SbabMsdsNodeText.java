/*
 * Leaf node holding one title/value pair and the id of its parent category. Categories create
 * these with id -1 as their data children, and a positive id makes it a labelled item in the tree.
 */
package ext.module.sbab.model;

import ext.base.core.BcStringUtil;

import java.io.Serializable;

public class SbabMsdsNodeText extends SbabMsdsNode implements java.io.Serializable {
  private static final long serialVersionUID = 2524771710828641863L;

  public static final int MIN = 11;
  public static final int MIDDLE = 21;
  public static final int MAX = 31;

  /**
   * This field hides the inherited compoType, so code reading compoType through a SbabMsdsNode
   * reference sees the base field, not this MIDDLE default.
   */
  public int compoType = MIDDLE;
  int titleFontSize = 14;

  String title;
  String value;

  public int parentMsdsItemId;
  public SbabMsdsNodeText(int msdsItemId, int parentMsdsItemId) {
    clear();

    this.msdsItemId = msdsItemId;
    this.parentMsdsItemId = parentMsdsItemId;
  }
  /**
   * Concatenates title and value with no separator and skips whichever is empty. Title "A" with
   * value "B" gives "AB".
   */
  public String getText() {
    StringBuilder sb = new StringBuilder(256);
    if (!BcStringUtil.isEmpty(title)) {
      sb.append(title);
    }
    if (!BcStringUtil.isEmpty(value)) {
      sb.append(value);
    }
    return sb.toString();
  }
  public int getDataCount() {
    return 1;
  }

  /**
   * A later call overwrites both title and value, and seq is ignored, so the node holds at most
   * one pair. getTitle and getValue ignore idx for the same reason.
   */
  public void addData(int seq, String title, String value) {
    if (BcStringUtil.isEmpty(title) && BcStringUtil.isEmpty(value)) return;
    this.title = title;
    this.value = value;
  }
  public String getTitle(int idx) {
    return title;
  }
  public String getValue(int idx) {
    return value;
  }
  /**
   * Data children (id <= 0) show an empty label in the tree; item nodes use the base label lookup.
   */
  public String toString() {
    if (this.msdsItemId > 0) {
      return super.toString();
    }
    else {
      return "";
    }
  }
}
