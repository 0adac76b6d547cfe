/*
 * Button subclass that only passes through the standard constructors; clicks reach the owning pane
 * through the action handler it is given (see FxBorderPane.actionEventHandler).
 */
package ext.lib.fx.control;

import javafx.scene.Node;
import javafx.scene.control.Button;

public class FxButton extends Button {

  public FxButton() {
    super();
  }

  public FxButton(String text) {
    super(text);
  }

  public FxButton(String text, Node graphic) {
    super(text, graphic);
  }

}
