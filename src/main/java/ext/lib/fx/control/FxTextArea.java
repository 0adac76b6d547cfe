/*
 * TextArea subclass. setContentStyle sets an inline style on the area's inner content region (the
 * part behind the text, which the TextArea's own style does not reach); the style is kept and
 * applied again whenever a new skin builds a new content region.
 */
package ext.lib.fx.control;

import javafx.scene.Node;
import javafx.scene.control.TextArea;

public class FxTextArea extends TextArea {
  private String contentStyle;

  public FxTextArea() {
    super();
    init();
  }

  public FxTextArea(String text) {
    super(text);
    init();
  }

  protected void init() {
    skinProperty().addListener((ov, oldSkin, newSkin) -> applyContentStyle());
  }

  public String getContentStyle() {
    return contentStyle;
  }

  public void setContentStyle(String contentStyle) {
    this.contentStyle = contentStyle;
    applyContentStyle();
  }

  private void applyContentStyle() {
    if (contentStyle == null || getSkin() == null) {
      return;
    }
    Node content = lookup(".content");
    if (content != null) {
      content.setStyle(contentStyle);
    }
  }
}
