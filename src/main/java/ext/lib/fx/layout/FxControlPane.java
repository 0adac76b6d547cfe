/*
 * Horizontal flow pane that sorts controls into numbered groups, each shown as its own inner flow
 * pane. Groups are created on demand and kept in a map by number. Each time a group is created,
 * the outer children are rebuilt in ascending group order. Alignment is shared by the outer pane
 * and every group, and clear removes all groups.
 */
package ext.lib.fx.layout;

import ext.lib.fx.util.FxUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.FlowPane;

public class FxControlPane extends FlowPane {
  static final int DEFAULT_GROUP_NUMBER = 0;
  private double height = 34.;// 高さ
  private double controlPadding = 4.f;
  private Pos alignmentPos = Pos.CENTER;
  private Map<Integer, FlowPane> groupNumberMap = new HashMap<>();

  public FxControlPane() throws Exception {
    super();
    // The gap between groups is twice the gap inside a group: 8 against 4.
    setHgap(controlPadding * 2.f);
    setOrientation(Orientation.HORIZONTAL);
    setAlignment(alignmentPos);
    setPrefHeight(height);
  }

  public void clear() throws Exception {
    for (FlowPane flowPane : groupNumberMap.values()) {
      flowPane.getChildren().clear();
    }
    groupNumberMap.clear();
    getChildren().clear();
  }

  /**
   * Returns null when the group is missing and doCreate is false. If groups 2 and then 0 are
   * created, the children end up ordered 0, 2.
   */
  public FlowPane getControlPane(int groupNumber, boolean doCreate) throws Exception {
    FlowPane flowPane = groupNumberMap.get(groupNumber);
    if (flowPane != null)
      return flowPane;
    if (doCreate == false)
      return flowPane;
    flowPane = new FlowPane();
    flowPane.setVgap(controlPadding);
    flowPane.setHgap(controlPadding);
    flowPane.setOrientation(Orientation.HORIZONTAL);
    flowPane.setAlignment(alignmentPos);
    groupNumberMap.put(groupNumber, flowPane);
    {
      // グループ番号順にソートする
      List<Integer> groupNumberList = new ArrayList<Integer>();
      groupNumberList.addAll(groupNumberMap.keySet());
      Collections.sort(groupNumberList);
      getChildren().clear();
      for (int i = 0; i < groupNumberList.size(); i++) {
        Integer groupNumber2 = groupNumberList.get(i);
        FlowPane flowPane2 = groupNumberMap.get(groupNumber2);
        getChildren().add(flowPane2);
      }
    }
    return flowPane;
  }

  /**
   * Layout setup and wrap length are reapplied after every add, so the group fits its current
   * contents.
   */
  public void addControl(int groupNumber, Node node) throws Exception {
    FlowPane flowPane = getControlPane(groupNumber, true);
    flowPane.getChildren().add(node);
    FxUtil.defaultInitialize(flowPane);
    FxUtil.setPrefWrapLength(flowPane);
  }

  public void addControl(Node node) throws Exception {
    addControl(DEFAULT_GROUP_NUMBER, node);
  }

  /**
   * Removes only the first match found. HashMap iteration order decides which group is searched
   * first.
   */
  public boolean removeControl(Node node) throws Exception {
    boolean isSuccess = false;
    for (FlowPane flowPane : groupNumberMap.values()) {
      isSuccess = flowPane.getChildren().remove(node);
      if (isSuccess)
        break;
    }
    return isSuccess;
  }

  public void setAlignmentPos(Pos alignmentPos) throws Exception {
    // Storing the value makes groups created later use the new alignment as well.
    this.alignmentPos = alignmentPos;
    for (FlowPane flowPane : groupNumberMap.values()) {
      flowPane.setAlignment(alignmentPos);
    }
    setAlignment(alignmentPos);
  }
}
