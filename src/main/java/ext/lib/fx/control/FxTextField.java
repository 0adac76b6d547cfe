/*
 * TextField base class. Leaving the field (focus lost) or pressing Enter first calls textEdited,
 * where subclasses normalise the typed text (FxNumberField), and focus loss then calls focusOut,
 * where owners such as table cells commit the value. setMaxLength limits the number of characters
 * that can be typed or pasted (0 or less means no limit); setFullWidth makes the preferred width
 * follow prefColumnCount full-width characters instead of half-width ones. Hook failures go to
 * handleException.
 */
package ext.lib.fx.control;

import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxUtil;
import ext.lib.swg.SwgUtil;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

public class FxTextField extends TextField {
  private int maxLength;
  private boolean fullWidth;

  public FxTextField() {
    super();
    init();
  }

  public FxTextField(String text) {
    super(text);
    init();
  }

  protected void init() {
    focusedProperty().addListener(new ChangeListener<Boolean>() {
      @Override
      public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        try {
          if (newValue) {
            focusIn();
          } else {
            textEdited();
            focusOut();
          }
        } catch (Exception ex) {
          handleException(ex);
        }
      }
    });
    addEventHandler(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
      @Override
      public void handle(ActionEvent ev) {
        try {
          textEdited();
        } catch (Exception ex) {
          handleException(ex);
        }
      }
    });
    setTextFormatter(new TextFormatter<String>(change -> {
      if (maxLength > 0 && change.getControlNewText().length() > maxLength) {
        return null;
      }
      return change;
    }));
    prefColumnCountProperty().addListener((ov, oldValue, newValue) -> applyFullWidth());
  }

  /**
   * 入力確定 (フォーカス喪失・Enter) 時に呼ばれる。
   */
  public void textEdited() {
  }

  protected void focusIn() throws Exception {
  }

  protected void focusOut() throws Exception {
  }

  public int getMaxLength() {
    return maxLength;
  }

  public void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
    // 既に長すぎる文字列は切り詰める
    if (maxLength > 0 && getText() != null && getText().length() > maxLength) {
      setText(getText().substring(0, maxLength));
    }
  }

  public boolean isFullWidth() {
    return fullWidth;
  }

  public void setFullWidth(boolean fullWidth) {
    this.fullWidth = fullWidth;
    applyFullWidth();
  }

  private void applyFullWidth() {
    if (!fullWidth) {
      return;
    }
    Dimension2D dim = FxFontUtil.getTextSize(FxFontUtil.getDefaultFont(), getPrefColumnCount(), true);
    setPrefWidth(dim.getWidth() + FxUtil.FIELD_MARGIN_H);
  }

  protected void handleException(Throwable throwable) {
    SwgUtil.getExceptionHandler().handleException(throwable, this);
  }
}
