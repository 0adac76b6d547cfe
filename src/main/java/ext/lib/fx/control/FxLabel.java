/*
 * Label that can copy its text to the system clipboard from a context menu and recomputes its
 * preferred size whenever its text or style changes. init, called by every constructor, wires the
 * mouse, text and style listeners and builds the one-item menu. Every handler catches exceptions
 * and passes them to handleException, which hands them to SwgUtil's exception handler with this
 * label as the source.
 */
package ext.lib.fx.control;

import ext.base.util.BcWords;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.swg.SwgUtil;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class FxLabel extends Label {
  protected ContextMenu contextMenu = new ContextMenu();
  /**
   * The menu caption comes from the shared BcWords instance.
   */
  protected MenuItem copyMenuItem = new MenuItem(BcWords.getInstance().copy);
  protected EventHandler<MouseEvent> mouseEventHandler = new EventHandler<MouseEvent>() {

    @Override
    public void handle(MouseEvent ev) {
      try {
        FxLabel.this.mouseEvent(ev);
      } catch (Exception ex) {
        FxLabel.this.handleException(ex);
      }
    }
  };
  protected EventHandler contextMeneEventHandler = new EventHandler() {

    @Override
    public void handle(Event ev) {
      try {
        FxLabel.this.contextMenuHandle(ev);
      } catch (Exception ex) {
        FxLabel.this.handleException(ex);
      }
    }
  };

  public FxLabel() {
    super();
    init();
  }

  public FxLabel(String text) {
    super(text);
    init();
  }

  public FxLabel(String text, Node graphic) {
    super(text, graphic);
    init();
  }

  protected void init() {
    // The context menu is attached at construction and again on a secondary-button click.
    setContextMenu(contextMenu);
    setOnMouseClicked(mouseEventHandler);

    styleProperty().addListener(new ChangeListener<String>() {
      @Override
      public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
        try {
          FxLabel.this.styleChanged(oldValue, newValue);
        } catch (Exception ex) {
          FxLabel.this.handleException(ex);
        }
      }

    });
    textProperty().addListener(new ChangeListener<String>() {


      @Override
      public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
        try {
          FxLabel.this.textChanged(oldValue, newValue);
        } catch (Exception ex) {
          FxLabel.this.handleException(ex);
        }

      }

    });
    contextMenu.getItems().add(copyMenuItem);
    copyMenuItem.setOnAction(contextMeneEventHandler);

    // If the icon fails to load, the error is reported and the menu item stays usable without a
    // graphic.
    try {
      // メニューアイコン
      ImageView imageView = FxImageHelper.createImageView_icon("z_copy16.gif");
      copyMenuItem.setGraphic(imageView);
    } catch (Exception ex) {
      handleException(ex);
    }

  }

  protected void mouseEvent(MouseEvent ev) throws Exception {
    if (ev.getButton().equals(MouseButton.SECONDARY)) {
      setContextMenu(contextMenu);

    }

  }

  /**
   * The source check lets further menu items share this handler; only the copy item puts the
   * current text on the system clipboard.
   */
  public void contextMenuHandle(Event ev) throws Exception {
    if (ev.getSource() == copyMenuItem) {
      Clipboard clipboard = Clipboard.getSystemClipboard();
      ClipboardContent content = new ClipboardContent();
      content.putString(getText());
      clipboard.setContent(content);
    }

  }

  /**
   * Size is recomputed on every text change so the label's preferred size follows its content.
   */
  protected void textChanged(String oldValue, String newValue) throws Exception {
    FxUtil.setPrefSize_Labeled(this);
  }

  protected void styleChanged(String oldValue, String newValue) throws Exception {
    FxUtil.setPrefSize_Labeled(this);
  }

  protected void handleException(Throwable throwable) {
    SwgUtil.getExceptionHandler().handleException(throwable, this);
  }
}
