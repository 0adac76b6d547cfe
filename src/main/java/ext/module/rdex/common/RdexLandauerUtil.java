/*
 * Converts fixed-width dose strings from a Landauer file into system values in microsieverts, with
 * an all-nines code reserved for no dose and an all-zeros code for below the detection limit.
 */
package ext.module.rdex.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.module.rdex.model.RdexDose;

import java.math.BigDecimal;

public final class RdexLandauerUtil {

  final static int DOSE_VALUE_LENGTH = 7;

  public final static String VALUE_NULL = BcStringUtil.fill("9", DOSE_VALUE_LENGTH);
  public final static String VALUE_MIN = BcStringUtil.fill("0", DOSE_VALUE_LENGTH);
  /**
   * Six nines rather than seven, because the pre-1989 summary field read below is six characters
   * wide.
   */
  public static String noMeasurementCode2 = BcStringUtil.fill("9", DOSE_VALUE_LENGTH - 1); // 999999

  private RdexLandauerUtil() {
  }

  /**
   * ランダウアのファイルの線量値をシステムで扱う数値に変換
   */
  public static RdexDose doseToSystem(String src) throws Exception {

    if (BcStringUtil.isEmpty(src))
      throw new Exception("src=" + src);

    // Stays null for the no-dose code, so callers must handle a null result as well as the
    // exception thrown for empty input.
    RdexDose dose = null;

    // 線量無し
    if (src.equals(VALUE_NULL))
      return dose;

    // 検出限界未満
    if (src.equals(VALUE_MIN)) {
      dose = new RdexDose();
      dose.minCnt = 1;
      return dose;
    }

    // 7桁に満たない場合
    String srcStr2 = BcStringUtil.fillPrefix(src, DOSE_VALUE_LENGTH, '0');

    // 上5桁が整数部、下2桁が小数部の mSv 値として読む
    String tmpStr = BcNumberUtil.parseInteger(srcStr2.substring(0, 5)) + "." + srcStr2.substring(5, 7);
    // Example: 0012345 reads as 123.45 mSv, moves three places to 123450 µSv, and intValue drops
    // any remaining fraction.
    BigDecimal bigDecimal = new BigDecimal(tmpStr);
    bigDecimal = bigDecimal.movePointRight(3); // mSvでなくuSvに
    dose = new RdexDose();
    dose.uSv = bigDecimal.intValue();
    return dose;
  }

  /**
   * 1989年3月以前の積算線量（上5桁が整数部、6桁目が小数部の mSv 値）を uSv の文字列に変換。
   * 空、または noMeasurementCode2 の場合は null を返す。
   */
  public static String before1989DoseSummaryToSystem(String src) throws Exception {

    if (BcStringUtil.isEmpty(src))
      return null;

    if (src.equals(noMeasurementCode2))
      return null;

    // Needs at least six characters; 001234 reads as 123.4 mSv and returns 123400, since
    // movePointRight leaves the scale no lower than zero.
    String tmpStr = BcNumberUtil.parseInteger(src.substring(0, 5)) + "." + src.substring(5, 6);
    BigDecimal bigDecimal = new BigDecimal(tmpStr);
    bigDecimal = bigDecimal.movePointRight(3); // mSvでなくuSvに

    return bigDecimal.toString();
  }
}
