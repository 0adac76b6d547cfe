/*
 * CheckBox subclass that only passes through the two standard constructors.
 */
package ext.lib.fx.control;

import javafx.scene.control.CheckBox;

public class FxCheckBox extends CheckBox {

  public FxCheckBox() {
    super();
  }

  public FxCheckBox(String text) {
    super(text);
  }

}
