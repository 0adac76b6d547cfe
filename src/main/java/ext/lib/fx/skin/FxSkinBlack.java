/*
 * Dark skin that supplies black-based colors, styles a node tree recursively and produces the
 * scene stylesheets. setStyle(Node) dispatches on node type, writes inline CSS through FxCssUtil,
 * and recurses into pane children, scroll content, split items, tab contents and FxFlowPane node
 * units. setCss reads CSS templates from resources; convCss and conv_table fill their ${...}
 * variables with this skin's colors and fonts and with Swing table colors. The converted text is
 * stored in BcURLStreamHandler's map and registered with the scene under an internal: URL.
 */
package ext.lib.fx.skin;

import ext.base.core.BcStringUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.net.BcURLStreamHandler;
import ext.base.runtime.BcRuntimeUtil;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxColorUtil;
import ext.lib.fx.util.FxEffectUtil;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.swg.SwgTableViewUtil;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Labeled;
import javafx.scene.control.PasswordField;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * FxSkinBlack
 */
public class FxSkinBlack extends FxSkinDefault {

  /**
   * Substituted for ${baseBg} in the templates.
   */
  @Override
  public Color getBaseColor1() throws Exception {
    return Color.BLACK;
  }

  /**
   * Dark end of the Pane gradient, the flat background of scroll, split and tab panes, and
   * ${baseBgDark}.
   */
  @Override
  public Color getBaseDarkColor() throws Exception {
    return Color.web("#0A0A0A");
  }

  /**
   * Light end of the Pane gradient, ${baseBgBright}, and the table header background.
   */
  @Override
  public Color getBaseBrightColor() throws Exception {
    return Color.web("#333333");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setStyle(Node node) throws Exception {
    // Branches are tested in order and only the first match applies; a null node matches none, so
    // empty scroll content or a tab without content is skipped.
    if (node instanceof Pane) {
      Pane pane = (Pane) node;
      // A dark-to-bright gradient with radius 4, merged into the pane's existing inline style;
      // children are styled afterwards, depth first.
      StringBuilder style1 = FxCssUtil.css_backgroundColor_linearGradient(getBaseDarkColor(), getBaseBrightColor(), 4);
      FxCssUtil.addProperty(node, style1);
      //
      setStyle(pane.getChildren());
      if (node instanceof FxFlowPane) {
        FxFlowPane flowPane = (FxFlowPane) node;
        // FxFlowPane node units are walked in addition to the ordinary children.
        setStyle_NodeUnit(flowPane.nodeUnitList);
      }
    } else if (node instanceof ScrollPane) {
      ScrollPane scrollPane = (ScrollPane) node;
      StringBuilder style1 = FxCssUtil.backgroundColor(getBaseDarkColor());
      FxCssUtil.addProperty(node, style1);
      setStyle(scrollPane.getContent());
    } else if (node instanceof SplitPane) {
      SplitPane splitPane = (SplitPane) node;
      StringBuilder style1 = FxCssUtil.backgroundColor(getBaseDarkColor());
      FxCssUtil.addProperty(node, style1);
      setStyle(splitPane.getItems());
    } else if (node instanceof TabPane) {
      TabPane tabPane = (TabPane) node;
      StringBuilder style1 = FxCssUtil.backgroundColor(getBaseDarkColor());
      FxCssUtil.addProperty(node, style1);
      List<Tab> tabList = tabPane.getTabs();
      for (int i = 0; i < tabList.size(); i++) {
        Tab tab = tabList.get(i);
        setStyle(tab.getContent());
      }
    } else if (node instanceof Labeled) {
      // Buttons other than check boxes only get the drop shadow effect; no inline CSS is written
      // for them.
      if (node instanceof ButtonBase) {
        if (node instanceof CheckBox) {
        } else {

          ButtonBase buttonBase = (ButtonBase) node;
          buttonBase.setEffect(FxEffectUtil.createDropShadowForButton());
        }

      } else if (node instanceof TitledPane) {
        TitledPane titledPane = (TitledPane) node;
        setStyle(titledPane.getContent());
      }
    } else if (node instanceof TextField) {
      // Text inputs get the state-dependent form style, which is appended to their existing style.
      TextField textField = (TextField) node;
      FxCssUtil.setStyle_form_01(textField);
    } else if (node instanceof TextArea) {
      TextArea textArea = (TextArea) node;
      FxCssUtil.setStyle_form_01(textArea);
    } else if (node instanceof PasswordField) {
      PasswordField passwordField = (PasswordField) node;
      FxCssUtil.setStyle_form_01(passwordField);
    } else if (node instanceof ComboBox<?>) {
      ComboBox cmb = (ComboBox) node;
    }

  }

  @Override
  public void setStyle(Collection<? extends Node> nodeCollection) throws Exception {
    for (Node node : nodeCollection) {
      setStyle(node);
    }
  }

  @Override
  public void setStyle(FxNodeUnit nodeUnit) throws Exception {
    Node node = nodeUnit.getLeftNode();
    if (node != null) {
      // The left node is optional; the right nodes are styled after it, in list order.
      setStyle(node); // recursiv
    }
    for (int i = 0; i < nodeUnit.getRightNodeList().size(); i++) {
      node = nodeUnit.getRightNodeList().get(i);
      setStyle(node); // recursiv
    }
  }

  @Override
  public void setStyle_NodeUnit(Collection<? extends FxNodeUnit> nodeUnitCollection) throws Exception {
    for (FxNodeUnit nodeUnit : nodeUnitCollection) {
      setStyle(nodeUnit);
    }
  }

  /**
   * CSS テンプレートの変数を置換して戻す。
   */
  @Override
  protected StringBuilder convCss(byte[] bytes) throws Exception {
    // Bytes are decoded with the platform default charset before each ${...} variable is replaced.
    StringBuilder css = new StringBuilder(new String(bytes));

    css = BcStringUtil.replace(css, "${baseBg}", FxCssUtil.toRgba(getBaseColor1()));
    css = BcStringUtil.replace(css, "${baseBgDark}", FxCssUtil.toRgba(getBaseDarkColor()));
    css = BcStringUtil.replace(css, "${baseBgBright}", FxCssUtil.toRgba(getBaseBrightColor()));

    // Runs before the static defaultFontName and defaultFontWeight fields are read into the
    // template.
    FxFontUtil.getDefaultFont();
    // The size is fixed at 9pt; family and name both take defaultFontName, and weight takes the
    // enum constant's name.
    css = BcStringUtil.replace(css, "${fontSize1}", "9pt");
    css = BcStringUtil.replace(css, "${fontFamily1}", FxFontUtil.defaultFontName);
    css = BcStringUtil.replace(css, "${fontName1}", FxFontUtil.defaultFontName);
    css = BcStringUtil.replace(css, "${fontWeight1}", FxFontUtil.defaultFontWeight.name());

    css = BcStringUtil.replace(css, "${labelFg}", FxCssUtil.toRgba(Color.WHITE));

    css = BcStringUtil.replace(css, "${textFieldBg}", FxCssUtil.toRgba(Color.BLACK));
    css = BcStringUtil.replace(css, "${textFieldFg}", FxCssUtil.toRgba(Color.AQUA));
    css =
        BcStringUtil.replace(css, "${textFieldReadonlyBg}", FxCssUtil.toRgba(Color.CORAL));
    css = BcStringUtil.replace(css, "${textFieldEffect}", FxCssUtil.createInnershadow());

    css = BcStringUtil.replace(css, "${buttonBg}", "linear-gradient(#AAAAAA, #999999)");

    // Table variables are filled last, from the Swing look and feel.
    css = conv_table(css);

    return css;
  }

  @Override
  protected StringBuilder conv_table(StringBuilder css) throws Exception {
    UIDefaults uiDefaults = UIManager.getLookAndFeelDefaults();

    // The Swing panel background is the base for the row colors; black is used when the key is
    // absent, and a value that is not an AWT Color fails the cast with ClassCastException.
    Object value = uiDefaults.get("Panel.background");
    if (value == null) {
      value = java.awt.Color.BLACK;
    }
    java.awt.Color panelbackgroundColor = (java.awt.Color) value;

    Color tableGridColor = FxSkinUtil.getColorByKey("Table.gridColor");
    css = BcStringUtil.replace(css, "${tableGridColor}", FxCssUtil.toRgba(tableGridColor));

    css = BcStringUtil.replace(css, "${tableHeaderBg}", FxCssUtil.toRgba(getBaseBrightColor()));
    Color tempColor = FxSkinUtil.getColorByKey("TableHeader.foreground");
    css = BcStringUtil.replace(css, "${tableHeaderFg}", FxCssUtil.toRgba(tempColor));

    // Odd and even row backgrounds are derived from the panel background by SwgTableViewUtil, then
    // converted to JavaFX colors.
    tempColor = FxColorUtil.convColorFromAwt(SwgTableViewUtil.toRowOddBg(panelbackgroundColor));
    css = BcStringUtil.replace(css, "${tableRowOddBg}", FxCssUtil.toRgba(tempColor));

    tempColor = FxColorUtil.convColorFromAwt(SwgTableViewUtil.toRowEvenBg(panelbackgroundColor));
    css = BcStringUtil.replace(css, "${tableRowEvenBg}", FxCssUtil.toRgba(tempColor));

    tempColor =
        FxColorUtil.convColorFromAwt(SwgTableViewUtil.toRowSelectedBg(panelbackgroundColor));
    tempColor = Color.web("#003856");
    css = BcStringUtil.replace(css, "${tableRowSelectedBg}", FxCssUtil.toRgba(tempColor));

    tempColor =
        FxColorUtil.convColorFromAwt(SwgTableViewUtil.toRowSelectedFg(panelbackgroundColor));
    tempColor = Color.web("#A2D7D4");
    css = BcStringUtil.replace(css, "${tableRowSelectedFg}", FxCssUtil.toRgba(tempColor));
    return css;
  }

  @Override
  public void setCss(Scene scene) throws Exception {
    String dir = null;
    // Only a Java 1.8 runtime is handled, and the five css_v1_8 templates are added in this order;
    // any other runtime throws.
    if (BcRuntimeUtil.isJava_1_8()) {
      dir = "css_v1_8";
      setCss(scene, dir, "base.css");
      setCss(scene, dir, "tableView.css");
      setCss(scene, dir, "treeView.css");
      setCss(scene, dir, "tab.css");
      setCss(scene, dir, "contextMenu.css");
    } else {
      throw new Exception("Not Supported Java Verson.");
    }
  }

  @Override
  protected void setCss(Scene scene, String dir, String fileName) throws Exception {
    // The map key below is fileName, the same text that follows internal: in this URL.
    String url = new StringBuilder().append("internal:").append(fileName).toString();
    String path = new StringBuilder().append(dir).append("/").append(fileName).toString();
    // The path is relative, so it resolves against FxSkinBlack's package, for example
    // ext/lib/fx/skin/css_v1_8/base.css.
    InputStream inputStream = FxSkinBlack.class.getResourceAsStream(path);
    byte[] bytes = BcStreamUtil.readWithClose(inputStream);
    // When no bytes are read, the case is logged at debug level and this stylesheet is skipped
    // while the others still load.
    if (bytes == null) {
      BcLogUtil.debug("bytes is null. path=" + path);
      return;
    }
    StringBuilder css = convCss(bytes);
    // The converted CSS is stored before its URL is added to the scene; getBytes also uses the
    // default charset.
    BcURLStreamHandler.getInstance().map.put(fileName, css.toString().getBytes());
    scene.getStylesheets().add(url);
  }

}
