/*
 * RadioButton subclass that only passes through the standard constructors.
 */
package ext.lib.fx.control;

import javafx.scene.control.RadioButton;

public class FxRadioButton extends RadioButton {

  public FxRadioButton() {
    super();
  }

  public FxRadioButton(String text) {
    super(text);
  }

}
