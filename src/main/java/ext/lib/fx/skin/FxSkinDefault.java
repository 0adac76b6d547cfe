/*
 * The standard skin, and the base of the other skins (FxSkinBlack). It supplies the colors the
 * panes ask for and styles a node tree: setStyle(Node) walks panes, scroll, split and tab panes and
 * the node units of FxFlowPane, and gives text inputs the form style of FxCssUtil.setStyle_form_01.
 * setCss(Scene) adds the skin's stylesheets to a new scene; this skin keeps JavaFX's own
 * stylesheet, so it adds none. Skins with their own CSS templates read them with setCss(scene,
 * dir, fileName), fill the ${...} variables in convCss and register the result under an internal:
 * URL.
 */
package ext.lib.fx.skin;

import ext.base.core.BcStringUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.net.BcURLStreamHandler;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

public class FxSkinDefault {

  public Color getBaseColor1() throws Exception {
    return Color.web("#ECECEC");
  }

  public Color getBaseDarkColor() throws Exception {
    return Color.web("#D0D0D0");
  }

  public Color getBaseBrightColor() throws Exception {
    return Color.web("#F4F4F4");
  }

  /**
   * Text and line color of the skin (FxTitledPane draws its border with it).
   */
  public Color getTextColor() throws Exception {
    return Color.web("#333333");
  }

  /**
   * Background of read-only text inputs.
   */
  public Color getTextFieldReadonlyBg() throws Exception {
    return Color.web("#E4E4E4");
  }

  public void setStyle(Node node) throws Exception {
    if (node instanceof Pane) {
      setStyle(((Pane) node).getChildren());
      if (node instanceof FxFlowPane) {
        setStyle_NodeUnit(((FxFlowPane) node).nodeUnitList);
      }
    } else if (node instanceof ScrollPane) {
      setStyle(((ScrollPane) node).getContent());
    } else if (node instanceof SplitPane) {
      setStyle(((SplitPane) node).getItems());
    } else if (node instanceof TabPane) {
      List<Tab> tabList = ((TabPane) node).getTabs();
      for (int i = 0; i < tabList.size(); i++) {
        setStyle(tabList.get(i).getContent());
      }
    } else if (node instanceof TitledPane) {
      setStyle(((TitledPane) node).getContent());
    } else if (node instanceof TextInputControl) {
      FxCssUtil.setStyle_form_01((TextInputControl) node);
    }
  }

  public void setStyle(Collection<? extends Node> nodeCollection) throws Exception {
    for (Node node : nodeCollection) {
      setStyle(node);
    }
  }

  public void setStyle(FxNodeUnit nodeUnit) throws Exception {
    Node node = nodeUnit.getLeftNode();
    if (node != null) {
      setStyle(node);
    }
    for (int i = 0; i < nodeUnit.getRightNodeList().size(); i++) {
      node = nodeUnit.getRightNodeList().get(i);
      if (node != null) {
        setStyle(node);
      }
    }
  }

  public void setStyle_NodeUnit(Collection<? extends FxNodeUnit> nodeUnitCollection) throws Exception {
    for (FxNodeUnit nodeUnit : nodeUnitCollection) {
      setStyle(nodeUnit);
    }
  }

  /**
   * CSS テンプレートの変数 (基本色) を置換して戻す。
   */
  protected StringBuilder convCss(byte[] bytes) throws Exception {
    StringBuilder css = new StringBuilder(new String(bytes));
    css = BcStringUtil.replace(css, "${baseBg}", FxCssUtil.toRgba(getBaseColor1()));
    css = BcStringUtil.replace(css, "${baseBgDark}", FxCssUtil.toRgba(getBaseDarkColor()));
    css = BcStringUtil.replace(css, "${baseBgBright}", FxCssUtil.toRgba(getBaseBrightColor()));
    css = BcStringUtil.replace(css, "${labelFg}", FxCssUtil.toRgba(getTextColor()));
    css = BcStringUtil.replace(css, "${textFieldReadonlyBg}", FxCssUtil.toRgba(getTextFieldReadonlyBg()));
    css = conv_table(css);
    return css;
  }

  /**
   * CSS テンプレートのテーブル用変数を置換して戻す。
   */
  protected StringBuilder conv_table(StringBuilder css) throws Exception {
    css = BcStringUtil.replace(css, "${tableHeaderBg}", FxCssUtil.toRgba(getBaseBrightColor()));
    css = BcStringUtil.replace(css, "${tableHeaderFg}", FxCssUtil.toRgba(getTextColor()));
    css = BcStringUtil.replace(css, "${tableGridColor}", FxCssUtil.toRgba(getBaseDarkColor()));
    return css;
  }

  /**
   * The standard skin uses JavaFX's built-in stylesheet, so no stylesheet is added.
   */
  public void setCss(Scene scene) throws Exception {
  }

  protected void setCss(Scene scene, String dir, String fileName) throws Exception {
    String url = new StringBuilder().append("internal:").append(fileName).toString();
    String path = new StringBuilder().append(dir).append("/").append(fileName).toString();
    InputStream inputStream = getClass().getResourceAsStream(path);
    if (inputStream == null) {
      BcLogUtil.debug("Not found. path=" + path);
      return;
    }
    byte[] bytes = BcStreamUtil.readWithClose(inputStream);
    if (bytes == null) {
      BcLogUtil.debug("bytes is null. path=" + path);
      return;
    }
    StringBuilder css = convCss(bytes);
    BcURLStreamHandler.getInstance().map.put(fileName, css.toString().getBytes());
    scene.getStylesheets().add(url);
  }
}
