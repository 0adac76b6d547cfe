/*
 * Builds and indexes a tree of SbabMsdsNode items. clear() creates a root node through
 * SbabConstants, wraps it in an LbTreeModel, lets SbabConstants build the children, then walks the
 * tree to fill treeNodeHashtable under keys from createKey(msdsItemId, -1). Lookups by item id
 * (getMsdsNode, getText) go only through that table, so they only see nodes indexed by the walk or
 * by the model's insert listener. The constructor runs clear(), so the table is filled before any
 * lookup.
 */
package ext.module.sbab.model;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.module.sbab.common.SbabConstants;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import nlc.lib.tree.LbTreeModel;

public class SbabMsds implements java.io.Serializable, Cloneable {
  private static final long serialVersionUID = -3786223113569475700L;

  public LbTreeModel treeModel;
  /**
   * Raw table from createKey strings to SbabMsdsNode objects; getMsdsNode casts entries back to
   * SbabMsdsNode.
   */
  public Hashtable treeNodeHashtable = new Hashtable();

  public SbabMsds() throws Exception {
    clear();
  }
  public void clear() throws Exception {
    SbabMsdsNode SiMsdsNodeRoot = SbabConstants.createMsdsChildNode(0);
    this.treeModel = new LbTreeModel(SiMsdsNodeRoot);
    // The listener indexes nodes reported through the model's insert events under the same key
    // format. It takes the last component of the event's tree path. A failed put is only logged at
    // debug level, so the insert event itself is not interrupted.
    this.treeModel.addTreeModelListener(new TreeModelListener(){
      public void treeNodesChanged(TreeModelEvent ev) {
      }
      public void treeNodesInserted(TreeModelEvent ev) {
        TreePath treePath = ev.getTreePath();
        SbabMsdsNode SiMsdsNode = (SbabMsdsNode) treePath.getLastPathComponent();
        try {
          SbabMsds.this.treeNodeHashtable.put(createKey(SiMsdsNode.msdsItemId, -1), SiMsdsNode);
        } catch (Exception ex1) {
          BcLogUtil.debug(ex1);
        }
      }
      public void treeNodesRemoved(TreeModelEvent ev) {
      }
      public void treeStructureChanged(TreeModelEvent ev) {
      }
    });
    SbabConstants.createMsdsTree(SiMsdsNodeRoot);
    // Indexing runs after the tree is built. It stores only descendants of the root, never the
    // root itself.
    createHashtable(SiMsdsNodeRoot);
  }

  /**
   * Depth-first walk: each child is stored, then its own subtree is indexed, so every descendant
   * of the starting node lands in the table. A later node with the same msdsItemId replaces the
   * earlier entry.
   */
  protected void createHashtable(SbabMsdsNode parentTreeNode) throws Exception {
    SbabMsdsNode SiMsdsNode;
    for (int i = 0; i < parentTreeNode.getChildCount(); i++) {
      SiMsdsNode = (SbabMsdsNode)parentTreeNode.getChildAt(i);
      this.treeNodeHashtable.put(this.createKey(SiMsdsNode.msdsItemId, -1), SiMsdsNode);
      createHashtable(SiMsdsNode);
    }
  }
  /**
   * Returns null when no node with that id was indexed.
   */
  public SbabMsdsNode getMsdsNode(int msdsItemId) throws Exception {
    SbabMsdsNode SiMsdsNode = (SbabMsdsNode)this.treeNodeHashtable.get(this.createKey(msdsItemId, -1));
    return SiMsdsNode;
  }
  /**
   * Yields the node's first value. It yields an empty string when the id is not indexed or that
   * value is empty; each subclass decides what getValue(0) returns.
   */
  public String getText(int msdsItemId) throws Exception {
    StringBuilder sb = new StringBuilder(256);
    SbabMsdsNode msdsNode = getMsdsNode(msdsItemId);
    if (msdsNode != null && msdsNode.getDataCount() > 0) {
      String str = msdsNode.getValue(0);
      if (!BcStringUtil.isEmpty(str)) {
        sb.append(str);
      }
    }
    return sb.toString();
  }
  public void packData() throws Exception {
    // The cast throws ClassCastException if the node stored under this id is another type; a
    // missing node casts to null without error.
    SbabMsdsNodeTextList msdsNodeTextList = (SbabMsdsNodeTextList)getMsdsNode(202080);
  }
  /**
   * Both parts go through fillPrefix with width 8 and '0'. The element part is appended only when
   * elementIdx is 0 or more, so (5, -1) and (5, 0) give different keys: the second carries an
   * extra padded segment.
   */
  public static String createKey(int itemId, int elementIdx) throws Exception {
    StringBuilder sb = new StringBuilder(16);
    sb.append(BcStringUtil.fillPrefix(itemId, 8, '0'));
    if (elementIdx >= 0) {
      sb.append(BcStringUtil.fillPrefix(elementIdx, 8, '0'));
    }
    return sb.toString();
  }
}
