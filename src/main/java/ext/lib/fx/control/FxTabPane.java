/*
 * TabPane subclass that only passes through the standard constructors.
 */
package ext.lib.fx.control;

import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

public class FxTabPane extends TabPane {

  public FxTabPane() {
    super();
  }

  public FxTabPane(Tab... tabs) {
    super(tabs);
  }

}
