/*
 * Base tree node for the MSDS item tree. It holds the item id, class and flags, and defines the
 * data interface (getDataCount, addData, getTitle, getValue, getText, createBlank) that subclasses
 * override. Here those methods return empty results or do nothing.
 */
package ext.module.sbab.model;

import ext.lib.tree.BcTreeNode;
import ext.module.sbab.common.SbabConstants;

import java.io.Serializable;

public class SbabMsdsNode extends BcTreeNode implements Serializable {
  private static final long serialVersionUID = -5573184984843777846L;

  public int msdsItemId;
  public int confidenceClassId;
  public int compoType;
  public boolean dataEnabled;

  /**
   * compoType is not touched here and keeps its current value.
   */
  public void clear() {
    msdsItemId = -1;
    confidenceClassId = 11;
    dataEnabled = false;
  }
  public String getText() {
    return "";
  }

  public int getDataCount() {
    return 0;
  }

  public void addData(int seq, String title, String value) {
  }

  public String getTitle(int idx) {
    return null;
  }

  public String getValue(int idx) {
    return null;
  }

  /**
   * The tree label comes from SbabConstants by item id. Any exception from that lookup shows as
   * "error" instead of leaving toString().
   */
  public String toString() {
    try {
      return SbabConstants.getMsdsItemName(this.msdsItemId, true);
    } catch (Exception ex1) {
      return "error";
    }
  }
  public void createBlank() {
  }
}
