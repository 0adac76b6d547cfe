/*
 * Builds and edits JavaFX inline CSS text. toRgba renders colors as rgba(...) strings, and small
 * builders wrap values into -fx- declarations through CssUtil.createProperty, returning
 * StringBuilders that callers concatenate. addProperty merges one declaration into an existing
 * style: getelemtntRange locates the old declaration, which is then replaced, or the new one is
 * appended. getCssValue and getFontSizeFromStyle read values back out of a style. Setters such as
 * setStyle_form_01 and setBackgroundColor read a node's state, assemble declarations and write
 * them back with setStyle. All members are static and share no mutable state.
 */
package ext.lib.fx.skin;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.net.BcNetUtil;
import ext.base.util.BcRangeInt;
import ext.lib.css.common.CssUtil;

import java.net.URI;
import java.util.Iterator;

import javafx.scene.Node;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

/**
 * FxCssUtil
 */
public class FxCssUtil {

  // fx_xxx
  public static final String fx_font = "-fx-font";
  public static final String fx_font_family = "-fx-font-family";
  public static final String fx_font_size = "-fx-font-size";
  public static final String fx_font_weight = "-fx-font-weight";

  public static final String fx_text_fill = "-fx-text-fill";

  public static final String fx_background_color = "-fx-background-color";
  public static final String fx_background_radius = "-fx-background-radius";

  public static final String fx_background_image = "-fx-background-image";
  public static final String fx_background_position = "-fx-background-position";
  public static final String fx_background_repeat = "-fx-background-repeat";
  public static final String fx_background_size = "-fx-background-size";

  public static final String fx_border_width = "-fx-border-width";
  public static final String fx_border_radius = "-fx-border-radius";
  public static final String fx_border_color = "-fx-border-color";

  public static final String fx_opacity = "-fx-opacity";

  public static final String fx_effect = "-fx-effect";

  // SC_xxx
  public static final String SC_background = "background";
  public static final String SC_text_field = "text-field";

  // SCSUFIX_xxx
  public static final String SCSUFIX_disabled = ":disabled";
  public static final String SCSUFIX_editable = "-editable";

  static {
    // Class.forName forces BcNetUtil to be loaded and its static initializers to run when
    // FxCssUtil is first used; a failure is only logged, so FxCssUtil still initializes.
    try {
      Class c = BcNetUtil.class;
      c = Class.forName(c.getName());
    } catch (Exception ex) {
      BcLogUtil.error(ex);
    }
  }

  private FxCssUtil() {
  }

  /**
   * Logs the node's class name and style-class count, then one line per style class in list order.
   */
  public static void styleClassLog(Node node) throws Exception {
    Iterator<String> iterator = node.getStyleClass().iterator();
    BcLogUtil.info(
        "node=" + node.getClass().getName() + " styleClass.size()=" + node.getStyleClass().size());
    while (iterator.hasNext()) {
      String styleClass = iterator.next();
      BcLogUtil.info("styleClass=" + styleClass);
    }
  }

  /**
   * @param red   0..255
   * @param green 0..255
   * @param blue  0..255
   * @param alpha 0.0..1.0
   */
  public static String toRgba(int red, int green, int blue, double alpha) {
    // Components are appended exactly as given, with no range check; alpha uses Java's double
    // formatting, so toRgba(0, 0, 0, 1) yields rgba(0,0,0,1.0).
    return new StringBuilder()
        .append("rgba(")
        .append(red)
        .append(",")
        .append(green)
        .append(",")
        .append(blue)
        .append(",")
        .append(alpha)
        .append(")")
        .toString();
  }

  /**
   * @param color 変換する色
   */
  public static String toRgba(Color color) {
    // JavaFX components run 0.0..1.0, so each is scaled to 0..255 and rounded: 0.5 becomes
    // round(127.5) = 128, and #333333 gives 51. Opacity is passed through unscaled as alpha.
    int red = (int) Math.round(color.getRed() * 255);
    int green = (int) Math.round(color.getGreen() * 255);
    int blue = (int) Math.round(color.getBlue() * 255);
    return toRgba(red, green, blue, color.getOpacity());
  }

  /**
   * @param style    既存スタイル
   * @param property 追加するスタイルの KVP ( style Key-value pair ).  ex "border-radius : 3; "
   * @throws Exception if an error occurs.
   */
  public static StringBuilder addProperty(CharSequence style, CharSequence property) throws Exception {
    // The name is the trimmed text before the first colon; property must contain a colon,
    // otherwise substring(0, -1) throws StringIndexOutOfBoundsException.
    int idx = property.toString().indexOf(':');
    String pname = property.toString().substring(0, idx);
    pname = BcStringUtil.trim(pname);
    BcRangeInt range = getelemtntRange(style, pname);
    StringBuilder newStyle = new StringBuilder(style);
    // A negative start means the name is absent, so the declaration is appended after a ';'
    // separator; otherwise the old declaration, including its closing ';', is overwritten.
    if (range.start < 0) {
      BcStringUtil.appendExceptEmpty(newStyle, ';', property);
    } else {
      // end is inclusive, hence end + 1: style "-fx-a: 1; -fx-b: 2;" with property "-fx-b: 3;"
      // gives range 10..18 and result "-fx-a: 1; -fx-b: 3;".
      newStyle.replace(range.start, range.end + 1, property.toString());
    }
    return newStyle;
  }

  /**
   * @param property 追加するスタイルの KVP ( style Key-value pair ). ex. "-fx-background-color: linear-gradient(#BBBBBB,
   *                 #888888);"
   * @throws Exception if an error occurs.
   */
  public static StringBuilder addProperty(Node node, CharSequence property) throws Exception {
    // The merged text replaces the node's whole previous style string.
    StringBuilder newStyle = addProperty(node.getStyle(), property);
    node.setStyle(newStyle.toString());
    return newStyle;
  }

  public static Color setOpacity(Color baseColor, double opacity) {
    // Keeps the RGB components and substitutes the opacity; Color.color throws
    // IllegalArgumentException for values outside 0.0..1.0.
    Color newColor = Color.color(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), opacity);
    return newColor;
  }

  public static StringBuilder backgroundColor(CharSequence propertyValue) {
    StringBuilder sb = new StringBuilder();
    if (BcStringUtil.isEmpty(propertyValue)) {
      // NOP
    } else {
      sb.append(CssUtil.createProperty(fx_background_color, propertyValue));
    }
    return sb;
  }

  /**
   * @see FxCssUtil#toRgba(Color)
   */
  public static StringBuilder backgroundColor(Color bgColor) {
    StringBuilder sb = new StringBuilder();
    // A null color yields an empty builder, so callers can append the result unconditionally.
    if (bgColor == null) {
      // NOP
    } else {
      sb.append(backgroundColor(toRgba(bgColor)));
    }
    return sb;
  }

  /**
   * <pre>
   * ex.
   *  String rgba1 = FxCssUtil.toRgba(Color.BURLYWOOD);
   *  String rgba2 = FxCssUtil.toRgba(Color.GRAY);
   *  StringBuilder css = css_backgroundColor_linearGradient(rgba1, rgba2, 3);
   * </pre>
   *
   * @see FxCssUtil#toRgba(Color)
   */
  public static StringBuilder css_backgroundColor_linearGradient(
      String rgbaColor1, String rgbaColor2, int borderRadius) {
    StringBuilder sb = new StringBuilder();
    // Both colors go into linear-gradient(...) unchanged, so any CSS color text works, such as the
    // plain hex values used by setStyle_form_01.
    String propertyValue = new StringBuilder()
        .append("linear-gradient(")
        .append(rgbaColor1)
        .append(",")
        .append(rgbaColor2)
        .append(")")
        .toString();
    sb.append(backgroundColor(propertyValue));
    // A radius of zero or less leaves -fx-background-radius out.
    if (borderRadius > 0) {
      sb.append(CssUtil.createProperty(fx_background_radius, borderRadius));
    }
    return sb;
  }

  public static StringBuilder css_backgroundColor_linearGradient(
      Color color1, Color color2, int borderRadius) {
    return css_backgroundColor_linearGradient(toRgba(color1), toRgba(color2), borderRadius);
  }

  public static StringBuilder css_border(
      String borderWidth, String borderRadius, String rgbaColor) {
    StringBuilder sb = new StringBuilder();
    // Each declaration is emitted only when its value is non-empty, always in the order width,
    // radius, color.
    if (BcStringUtil.isEmpty(borderWidth)) {
      // NOP;
    } else {
      sb.append(CssUtil.createProperty(fx_border_width, borderWidth));
    }
    if (BcStringUtil.isEmpty(borderRadius)) {
      // NOP;
    } else {
      sb.append(CssUtil.createProperty(fx_border_radius, borderRadius));
    }
    if (BcStringUtil.isEmpty(rgbaColor)) {
      // NOP;
    } else {
      sb.append(CssUtil.createProperty(fx_border_color, rgbaColor));
    }
    return sb;
  }

  public static StringBuilder css_border(
      int borderWidth, int borderRadius, Color color) {
    String borderWidthStr = null;
    // Non-positive width or radius and a null color are forwarded as null: css_border(0, 3, null)
    // passes (null, "3", null).
    if (borderWidth > 0) {
      borderWidthStr = Integer.toString(borderWidth);
    }
    String borderRadiusStr = null;
    if (borderRadius > 0) {
      borderRadiusStr = Integer.toString(borderRadius);
    }
    String rgbaColor = null;
    if (color != null) {
      rgbaColor = toRgba(color);
    }
    return css_border(borderWidthStr, borderRadiusStr, rgbaColor);
  }

  public static StringBuilder createStyle_TextFill(Color textFillColor) {
    StringBuilder sb = new StringBuilder();
    if (textFillColor == null) {
      // NOP
    } else {
      sb.append(CssUtil.createProperty(fx_text_fill, toRgba(textFillColor)));
    }
    return sb;
  }

  public static StringBuilder createStyle_BG_FG(Color bgColor, Color textFillColor) {
    StringBuilder sb = new StringBuilder();
    // Background comes first, then text fill; either part is empty when its color is null.
    sb.append(backgroundColor(bgColor));
    sb.append(createStyle_TextFill(textFillColor));
    return sb;
  }

  /**
   * name に一致する要素の値を検索して戻す ( "pt" は除去する )
   */
  public static String getCssValue(String name, String text) throws Exception {
    // Takes the first occurrence of name, skips to the next ':' and keeps the text up to the next
    // ';' or the end. For "-fx-font-size: 12pt; -fx-text-fill: red" the slice " 12pt" is trimmed
    // to "12pt" and becomes "12" once pt is removed. An absent name returns null.
    int nameIdx = text.indexOf(name);
    if (nameIdx < 0) {
      return null;
    }
    String remain = text.substring(nameIdx + name.length());
    int colonIdx = remain.indexOf(":");
    remain = remain.substring(colonIdx + 1);
    int colonIdx2 = remain.indexOf(";");
    if (colonIdx2 < 0) {
      colonIdx2 = remain.length();
    }
    String value = remain.substring(0, colonIdx2);
    value = BcStringUtil.trim(value);
    value = BcStringUtil.replace(value, "pt", null).toString();
    return value;
  }

  /**
   * -fx-font-size ${fontSize}pt; を取得する。
   */
  public static double getFontSizeFromStyle(Node node) throws Exception {
    // -1 means no usable size: it is returned when the style holds no value, and it stays in place
    // when parsing fails, because the exception is only logged.
    double fontSize = -1;
    try {
      String fontSizeStr = getCssValue(fx_font_size, node.getStyle());
      if (BcStringUtil.isEmpty(fontSizeStr)) {
        return -1;
      }
      fontSize = Double.parseDouble(fontSizeStr);
    } catch (Exception ex) {
      BcLogUtil.error(ex);
    }
    return fontSize;
  }

  /**
   * Font から、css を作成する。
   *
   * @param font Font
   */
  public static StringBuilder createStyle_Font(Font font) {
    StringBuilder sb = new StringBuilder();
    // The family is wrapped in double quotes, so a name containing spaces stays a single CSS
    // token.
    sb.append(CssUtil.createProperty(fx_font_family,
        BcStringUtil.sandwiche(font.getFamily(), BcStringUtil.DOUBLE_QUOTATION_STR)));
    sb.append(" ");
    sb.append(CssUtil.createProperty(fx_font_size,
        new StringBuilder().append(Double.toString(font.getSize())).append("pt").toString()));
    // The style name is written verbatim as the weight, for example Bold, except when it is
    // "Regular". The size is written as getSize plus pt, so 12.0 becomes 12.0pt.
    if (!font.getStyle().equals("Regular")) {
      sb.append(" ");
      sb.append(CssUtil.createProperty(fx_font_weight, font.getStyle()));
    }
    return sb;
  }

  public static String createInnershadow() {
    // The same text serves as the inner shadow in setStyle_form_01 and as the ${textFieldEffect}
    // template value.
    return "innershadow(three-pass-box ,rgba(0,0,0,0.7), 2, 0.0, 0, 1)";
  }

  public static void setStyle_form_01(TextInputControl textInputControl) throws Exception {
    final StringBuilder style = new StringBuilder();
    // The existing style, without earlier effect and background declarations, is kept first; the
    // state-specific declarations follow it and are written back in a single setStyle call.
    CharSequence baseStyle = textInputControl.getStyle();
    baseStyle = removeProperty(baseStyle, fx_effect);
    baseStyle = removeProperty(baseStyle, fx_background_color);
    baseStyle = removeProperty(baseStyle, fx_background_radius);
    BcStringUtil.appendExceptEmpty(style, ';', baseStyle);
    // Disabled is checked before editable, so a disabled editable field gets the grey gradient
    // with radius 4 and no inner shadow.
    if (textInputControl.isDisabled()) {
      BcStringUtil.appendExceptEmpty(style, ';',
          css_backgroundColor_linearGradient("#666666", "#888888", 4));
    } else if (textInputControl.isEditable()) {
      BcStringUtil.appendExceptEmpty(style, ';', new StringBuilder()
          .append(FxCssUtil.fx_effect)
          .append(": ")
          .append(createInnershadow())
          .toString());
    } else {
      // Read-only fields take their background from the current skin and also get the inner
      // shadow.
      Color textFieldReadonlyBg = FxSkinUtil.getSkin().getTextFieldReadonlyBg();
      BcStringUtil.appendExceptEmpty(style, ';', backgroundColor(textFieldReadonlyBg));
      BcStringUtil.appendExceptEmpty(style, ';', new StringBuilder()
          .append(FxCssUtil.fx_effect)
          .append(": ")
          .append(createInnershadow())
          .toString());
    }
    textInputControl.setStyle(style.toString());
  }

  private static CharSequence removeProperty(CharSequence style, String pname) throws Exception {
    if (style == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(style);
    BcRangeInt range = getelemtntRange(sb, pname);
    while (range.start >= 0) {
      sb.delete(range.start, range.end + 1);
      range = getelemtntRange(sb, pname);
    }
    return sb;
  }

  /**
   * @param style         -fx- で始まるcss
   * @param propertyPname 要素名
   * @return style 内の propertyPname の範囲 ( 開始と終了を含む idx )。 start が 0 以上なら、
   *         propertyPname が存在し、 start から end ( ';' の位置、無ければ最終位置 ) までの範囲である。
   *         start が負なら、propertyPname が存在しない。
   * @throws Exception if an error occurs.
   */
  public static BcRangeInt getelemtntRange(CharSequence style, String propertyPname) throws Exception {
    BcRangeInt location = new BcRangeInt(-1, -1);
    String rel = style.toString();
    // Matches the name as plain text at its first occurrence; end is the first ';' after the name,
    // and both indexes are inclusive. A missing name keeps (-1, -1).
    location.start = rel.indexOf(propertyPname);
    if (location.start < 0) {
      // 見つからない場合
    } else {
      location.end = rel.indexOf(';', location.start + propertyPname.length());
      if (location.end < 0) { // 見つからない場合は最終まで。
        // Without a later ';', the range runs to the last character, so addProperty replaces
        // through the end of the style.
        location.end = style.length() - 1;
      }
    }
    return location;
  }

  public static String createBackgroundImage(URI uri, double opacity) throws Exception {
    StringBuilder sb = new StringBuilder();
    // Four fixed declarations, each ending in ';': the URL in single quotes, then centered,
    // stretched and cover sizing.
    sb.append(new StringBuilder().append(fx_background_image).append(": ").append("url('").append(uri).append("');").toString());
    sb.append(new StringBuilder().append(fx_background_position).append(": ").append("center center;").toString());
    sb.append(new StringBuilder().append(fx_background_repeat).append(": ").append("stretch;").toString());
    sb.append(new StringBuilder().append(fx_background_size).append(": ").append("cover;").toString());
    // A negative opacity omits -fx-opacity, while 0 is still written.
    if (opacity >= 0) {
      sb.append(new StringBuilder().append(fx_opacity).append(": ").append(opacity).append(";").toString());
    }
    return sb.toString();
  }

  public static void setBackgroundColor(Region region, Color color) throws Exception {
    // The region's whole inline style is replaced with just this declaration, so other inline
    // properties are dropped; a null color leaves the style empty.
    final StringBuilder css = backgroundColor(color);
    region.setStyle(css.toString());
  }

  /**
   * for debug
   */
  public static void setBackgroundColorForDebug(Region region) throws Exception {
    setBackgroundColor(region, Color.AQUA);
    // Opacity is set on the node rather than in CSS, so it fades the region's children too.
    region.setOpacity(0.8);
  }

}
