/*
 * Category node that groups child nodes. Data added to it becomes SbabMsdsNodeText children with
 * id -1. Its title and value accessors count only children whose msdsItemId is 0 or less, so item
 * children with positive ids are skipped. getText() joins those data children's first title and
 * value into one CRLF-separated block.
 */
package ext.module.sbab.model;

import ext.base.core.BcStringUtil;

import java.io.Serializable;

public class SbabMsdsNodeCategory extends SbabMsdsNode implements java.io.Serializable {
  private static final long serialVersionUID = -886870304378787173L;

  public int titleFontSize;
  /**
   * Read only by createBlank(), which adds an empty data child when this is set.
   */
  public boolean chiledEnabled;

  public SbabMsdsNodeCategory(int msdsItemId) {
    clear();

    this.msdsItemId = msdsItemId;
    this.titleFontSize = 15;
  }

  /**
   * A separator is appended before each child whenever text already exists, whether or not that
   * child then contributes anything.
   */
  public String getText() {
    StringBuilder sb = new StringBuilder(256);
    for (int i = 0; i < this.getChildCount(); i++) {
      if (sb.length() > 0) {
        sb.append("\r\n");
      }
      SbabMsdsNode maTreeNode = (SbabMsdsNode )this.getChildAt(i);
      if ((maTreeNode.msdsItemId <= 0)
       && (maTreeNode.getDataCount() > 0)
       && (!BcStringUtil.isEmpty(maTreeNode.getValue(0)))) {
        if (!BcStringUtil.isEmpty(maTreeNode.getTitle(0))) {
          sb.append("\u3010");
          sb.append(maTreeNode.getTitle(0));
          sb.append("\u3011");
          sb.append("\r\n");
        }
        sb.append(maTreeNode.getValue(0));
      }
    }
    return sb.toString();
  }
  /**
   * Counts only children with msdsItemId <= 0, matching the entries getTitle and getValue can
   * reach.
   */
  public int getDataCount() {
    int cnt = 0;
    for (int i = 0; i < this.getChildCount(); i++) {
      SbabMsdsNode maTreeNode = (SbabMsdsNode )this.getChildAt(i);
      if (maTreeNode.msdsItemId > 0) continue;
      cnt++;
    }
    return cnt;
  }
  /**
   * Nothing is added when both title and value are empty. Otherwise a new text child with id -1
   * and this node's id as parent holds the pair, so it counts as a data child.
   */
  public void addData(int seq, String title, String value) {
    if (BcStringUtil.isEmpty(title) && BcStringUtil.isEmpty(value)) return;
    SbabMsdsNodeText msdsNode = new SbabMsdsNodeText(-1, this.msdsItemId);
    msdsNode.addData(seq, title, value);
    this.add(msdsNode);
  }

  /**
   * idx counts only children with msdsItemId <= 0. For example, children with ids 5, -1, -1 map
   * idx 0 to the second child and idx 1 to the third. Returns null when idx is out of range or the
   * matched child has no data.
   */
  public String getTitle(int idx) {
    String resStr = null;
    int idx2 = -1;
    for (int i = 0; i < this.getChildCount(); i++) {
      SbabMsdsNode msdsNode = (SbabMsdsNode)this.getChildAt(i);
      if (msdsNode.msdsItemId > 0) continue;
      idx2++;
      if (idx2 == idx) {
        if (msdsNode.getDataCount() > 0) {
          resStr = msdsNode.getTitle(0);
        }
        break;
      }
    }
    return resStr;
  }
  /**
   * Uses the same indexing as getTitle, but returns the matched child's first value.
   */
  public String getValue(int idx) {
    String resStr = null;
    int idx2 = -1;
    for (int i = 0; i < this.getChildCount(); i++) {
      SbabMsdsNode msdsNode = (SbabMsdsNode)this.getChildAt(i);
      if (msdsNode.msdsItemId > 0) continue;
      idx2++;
      if (idx2 == idx) {
        if (msdsNode.getDataCount() > 0) {
          resStr = msdsNode.getValue(0);
        }
        break;
      }
    }
    return resStr;
  }
  /**
   * When chiledEnabled is set and there are no data children, one empty text child with id -1 is added.
   * The category then has exactly one data entry.
   */
  public void createBlank() {
    if (this.chiledEnabled && this.getDataCount() == 0) {
      SbabMsdsNodeText msdsNode = new SbabMsdsNodeText(-1, this.msdsItemId);
      this.add(msdsNode);
    }
  }
}
