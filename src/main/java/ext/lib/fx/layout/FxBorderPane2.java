/*
 * Builds a border pane whose four edges hold empty panes, so margins come from those panes'
 * preferred sizes.
 */
package ext.lib.fx.layout;

import javafx.scene.layout.Pane;

/**
 * 周囲の余白を上下左右のペインの大きさでコントロールする.
 */
public class FxBorderPane2 extends FxBorderPane {
  private Pane topPane = new Pane();
  private Pane rightPane = new Pane();
  private Pane bottomPane = new Pane();
  private Pane leftPane = new Pane();

  public FxBorderPane2() throws Exception {
    setTop(topPane);
    setRight(rightPane);
    setBottom(bottomPane);
    setLeft(leftPane);
  }

  /**
   * Top and bottom set preferred height; right and left set preferred width.
   */
  public void setBorderSize(double top, double right, double bottom, double left) {
    topPane.setPrefHeight(top);
    rightPane.setPrefWidth(right);
    bottomPane.setPrefHeight(bottom);
    leftPane.setPrefWidth(left);
  }
}
