/*
 * Converts colours between java.awt.Color, hex strings and int RGB triples, and derives related
 * colours: inverses, shifts clamped to 0..255, a max-plus-min complement and a two-way selection
 * colour. The colorChange overloads all funnel down to the single-channel version, which does the
 * clamping. RGB_MIN and RGB_MAX bound the range checks and the clamping.
 */
package ext.lib.awt;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;

import java.awt.Color;

/**
 * 根據某顏色,得互補色
 */
public class AwtColorUtil {
  private AwtColorUtil()
  {
      
  }
  
  /** color 最小值 */
  public final static int RGB_MIN = 0;
  /** color 最大值 */
  public final static int RGB_MAX = 255;

  /**
   * Hex 字串轉換成 Color
   * 
   * @param hex 16進制字串
   */
  public static Color hexToColor(String hex)
  {
      // The hex text must fit a signed int; Color(int) then keeps only the low 24 bits as an
      // opaque colour, so "2B2B9E" gives red 0x2B, green 0x2B and blue 0x9E.
      int intValue = Integer.parseInt(hex, 16);

      Color color = new Color(intValue);

      return color;
  }

  /**
   * Color 轉換成 Hex 字串
   */
  public static String toHex(Color color)
  {
      // getRGB includes the alpha byte, so an opaque colour gives eight digits, e.g. pure red
      // gives "ffff0000".
      return Integer.toHexString(color.getRGB());
  }

  /**
   * 算RGB反色
   */
  public static int[] revers(int r, int g, int b)
  {

      int[] rgb = new int[3];

      // Each channel is mirrored about 255, so (10, 200, 255) becomes (245, 55, 0); inputs are not
      // range-checked.
      rgb[0] = 0xFF - r;
      rgb[1] = 0xFF - g;
      rgb[2] = 0xFF - b;

      return rgb;
  }

  /**
   * 判斷elem是否超越RGB範圍
   */
  public static boolean chackRGB(int elem)
  {

      // Both bounds are inclusive.
      if (elem >= RGB_MIN && elem <= RGB_MAX) {
	  return true;
      }

      return false;
  }

  /**
   * 判斷rgb是否超越RGB範圍
   */
  public static boolean chackRGB(int... rgb)
  {

      // Returns false at the first channel outside 0..255; an empty argument list returns true.
      for (int i = 0; i < rgb.length; i++) {

	  if (chackRGB(rgb[i]) == false) {
	      return false;
	  }
      }

      return true;
  }

  /**
   * 算色彩變化 <br>
   * 加減RGB, 超過0~255則補為0與255
   */
  public static int colorChange(int elem1, int gap)
  {

      int elem2 = elem1 + gap;

      // Clamps rather than wraps: 250 + 10 gives 255, and 5 - 10 gives 0.
      if (elem2 < RGB_MIN) {
	  elem2 = RGB_MIN;
      } else if (elem2 > RGB_MAX) {
	  elem2 = RGB_MAX;
      }

      return elem2;
  }

  /**
   * 算色彩變化 <br>
   * 加減RGB, 超過0~255則補為0與255
   */
  public static int[] colorChange(int[] rgb1, int gap)
  {

      // The result always has three slots; rgb1 must not have more than three elements, and a
      // shorter one leaves zeros in the remaining slots.
      int[] rgb2 = new int[3];

      for (int i = 0; i < rgb1.length; i++) {

	  rgb2[i] = colorChange(rgb1[i], gap);
      }

      return rgb2;
  }

  /**
   * 算色彩變化 <br>
   * 加減RGB, 超過0~255則補為0與255
   */
  public static int[] colorChange(int r, int g, int b, int gap)
  {
      int[] rgb = { r, g, b };

      return colorChange(rgb, gap);
  }

  /**
   * 算色彩變化 <br>
   * 加減RGB, 超過0~255則補為0與255
   */
  public static int[] colorChange(Color baseColor, int gap)
  {

      return colorChange(baseColor.getRed(), baseColor.getGreen(),
	      baseColor.getBlue(), gap);
  }

  /**
   * 算RGB變化色 <br>
   * 算出之RGB若超過0~255, 則反向
   */
  public static Color toColor(Color baseColor, int gap)
  {

      // Each channel moves by gap; if any leaves 0..255 the colour moves by -gap instead, clamped
      // by colorChange, e.g. (250, 10, 128) with gap 20 gives (230, 0, 108).
      int[] rgb = { baseColor.getRed() + gap, baseColor.getGreen() + gap,
	      baseColor.getBlue() + gap };

      // 如超過RGB範圍
      if (chackRGB(rgb) == false) {
	  BcLogUtil.debug("isRangeOrver");
	  // 反向
	  rgb = colorChange(baseColor, gap * -1);
      }

      // 產生Color物件
      Color newColor = new Color(rgb[0], rgb[1], rgb[2]);

      return newColor;
  }
  
  /**
   * 取得顏色補色
   *
   * <br>
   * 以RGB最大值與最小值之和, 減去各RGB值
   *
   * @return Complementary color
   */
  public static Color toComplementaryColor(Color baseColor, int gap)
  {
      int max = BcNumberUtil.max(baseColor.getRed(),baseColor.getGreen(), baseColor.getBlue());
      int min = BcNumberUtil.min(new int[] { baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue() });
      
      // Each channel is reflected within the colour's own min..max span, so results stay in range:
      // (200, 100, 50) gives x 250 and the colour (50, 150, 200).
      int x = max + min;
      
      int r = x - baseColor.getRed();
      int g = x - baseColor.getGreen();
      int b = x - baseColor.getBlue();

      Color newColor = new Color(r,g, b);

      return newColor;
  }

  /**
   * 選取色
   */
  public static Color toSelectionColor(Color baseColor, int gap)
  {
      int sum = baseColor.getRed() + baseColor.getGreen() + baseColor.getBlue();

      // This is an integer average of the three channels: (200, 150, 40) sums to 390, averages 130
      // and picks BLUE, while an average of exactly 128 picks CYAN.
      int average = sum / 3;

      Color newColor = null;
      
      if (average > 128) 
      {
	  newColor = Color.BLUE;
      } else {
	  newColor = Color.CYAN;
      }

      return newColor;
  }

  /**
   * 
   * @return java.awt.Color
   * @param rgb
   *            2B2B9E
   */
  public static Color createColor(String rgb)
  {

      // 2B2B9E = 0x2B(RED) 0x2B(GREEN) 0x9E(BLUE)
      int cr = Integer.parseInt(rgb.substring(0, 2), 16);
      // Channels come from fixed two-digit slices at offsets 0, 2 and 4; the text needs at least
      // six characters, and anything after the sixth is ignored.
      int cg = Integer.parseInt(rgb.substring(2, 4), 16);
      int cb = Integer.parseInt(rgb.substring(4, 6), 16);

      return new Color(cr, cg, cb);
  }

  /**
   * 判斷兩個顏色是相等
   * 
   * @see java.awt.Color#getRed()
   */
  public static boolean compare(Color color1, Color color2)
  {

      // Only red, green and blue are compared, so two colours that differ only in alpha count as
      // equal here, unlike Color.equals.
      if (color1.getRed() != color2.getRed()) {
	  return false;
      }

      if (color1.getGreen() != color2.getGreen()) {
	  return false;
      }

      if (color1.getBlue() != color2.getBlue()) {
	  return false;
      }

      return true;
  }

  /**
   * 取得顏色反色
   */
  public static Color toBisidesColor(Color color1)
  {
      // Same mirroring as revers, but the result is always opaque because alpha is not carried
      // over.
      int red = 255 - color1.getRed();
      int green = 255 - color1.getGreen();
      int blue = 255 - color1.getBlue();

      Color color2 = new Color(red, green, blue);

      return color2;
  }

  /**
   * 取得RGB配律之十六進位 色碼，如004466等等
   */
  public static String toHexString(Color color) throws Exception
  {

      StringBuilder sb = new StringBuilder(6);

      // Integer.toString with radix 16 gives lowercase digits without padding, so each channel is
      // widened to two characters with '0': (0, 68, 102) gives "004466". Alpha is left out.
      sb.append(BcStringUtil.fillPrefix(Integer.toString(color.getRed(), 16),
	      2, '0'));

      sb.append(BcStringUtil.fillPrefix(Integer.toString(color.getGreen(), 16),
	      2, '0'));

      sb.append(BcStringUtil.fillPrefix(Integer.toString(color.getBlue(), 16),
	      2, '0'));

      return sb.toString();
  }
}
