/*
 * PasswordField subclass that only passes through the standard constructor.
 */
package ext.lib.fx.control;

import javafx.scene.control.PasswordField;

public class FxPasswordField extends PasswordField {

  public FxPasswordField() {
    super();
  }

}
