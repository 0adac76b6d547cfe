/*
 * Static, stateless arithmetic helpers: parity tests, digit rounding of ints, implied-decimal
 * conversion, sums and scientific notation. scientificNotation calls calcShiftForExponent, which
 * rounds the unscaled digits to a fixed mantissa width and reports how far it moved the point.
 * toExponentialNotation then writes the mantissa, 'E', a sign and a zero-padded exponent.
 * reformExponentialNotation parses an existing 'E' string again and sends it through the same
 * writer.
 */
package ext.base.math;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * 算術に関するbclassです。
 *
 **/
public final class BcMath
{
    /** 仮数部整数部有効桁数のデフォルト値。 */
    public static final int MANTISSA_INTEGER_DIGITS_DEFAULT = 1;

    /** 仮数部小数部有効桁数のデフォルト値。 */
    public static final int MANTISSA_DECIMAL_DIGITS_DEFAULT = 2;

    /** 指数部桁数のデフォルト値。 */
    public static final int EXPONENT_DIGITS_DEFAULT = 2;

    private BcMath()
    {
    }

    /**
     * 偶数か否かを返します。
     *
     * @param value long
     * @return boolean
     */
    public static boolean isEven(long value)
    {
        // In two's complement the low bit alone decides parity, so negatives work as well: -4 is
        // even and -3 is not.
        if ((value & 1) == 0)
            return true;
        return false;
    }

    /**
     * 偶数か否かを返します。
     *
     * @param value int
     * @return boolean
     */
    public static boolean isEven(int value)
    {
        if ((value & 1) == 0)
            return true;
        return false;
    }

    /**
     * 整数の端数を丸めます。
     *
     * ＜処理仕様＞
     * <table cellpadding="3" cellspacing="0" border="1" align="center">
     *   <thead>
     *     <tr>
     *      <td nowrap align="center" bgcolor="#c0c0c0">roundMode</td>
     *      <td nowrap align="center" bgcolor="#c0c0c0">内容</td>
     *     </tr>
     *   </thead>
     *   <tbody>
     *     <tr>
     *       <td nowrap>BigDecimal.ROUND_DOWN</td>
     *       <td nowrap>切り捨てた結果を戻します。</td>
     *     </tr>
     *       <td nowrap>BigDecimal.ROUND_UP</td>
     *       <td nowrap>切り上げた結果を戻します。</td>
     *     <tr>
     *       <td nowrap>BigDecimal.ROUND_HALF_UP</td>
     *       <td nowrap>5以上なら切り上げ、5未満なら切り捨てた結果を戻します。</td>
     *     </tr>
     *   </tbody>
     * </table>
     *
     * @param intVal int
     * @param roundScale int
     * @param roundMode int
     * @return int
     * @exception Exception
     */
    public static int integerRound(int intVal, int roundScale, int roundMode) throws Exception
    {
        int resValue = 0;
        int baesVal = 0;

        String valStr = Integer.toString(Math.abs(intVal));
        // baesVal keeps the leading digits and turns the last roundScale digits into zeros, so
        // 1234 at scale 2 gives 1200. With fewer digits than roundScale, baesVal stays 0 and
        // valStr is only zero-padded so the digit lookup below has a position to read: 42 at scale
        // 3 becomes "042".
        if (valStr.length() >= roundScale)
            baesVal =
                Integer.parseInt(valStr.substring(0, valStr.length() - roundScale) + BcStringUtil.fill("0", roundScale));
        else
            valStr = BcStringUtil.fillPrefix(valStr, roundScale, '0');

        switch (roundMode)
        {
            // 切り捨て
            case BigDecimal.ROUND_DOWN :
                resValue = baesVal;
                break;
            // 切り上げ
            case BigDecimal.ROUND_UP :
                // One unit of 10^roundScale is added to the truncated base when any dropped digit
                // is nonzero, so 1234 at scale 2 gives 1300.
                if (baesVal != Math.abs(intVal))
                    resValue = baesVal + (int) Math.pow(10, roundScale);
                else
                    resValue = baesVal;
                break;
            // 四捨五入
            case BigDecimal.ROUND_HALF_UP :
                // Only the first dropped digit decides the result: 1234 at scale 2 reads 3 and
                // gives 1200, while 1250 reads 5 and gives 1300.
                int tergetNum = Integer.parseInt(valStr.substring(valStr.length() - roundScale, valStr.length() - roundScale + 1));
                if (tergetNum >= 5)
                    resValue = baesVal + (int) Math.pow(10, roundScale);
                else
                    resValue = baesVal;
                break;

            // Any other mode leaves resValue at 0.
            default :
        }

        return intVal < 0 ? -resValue : resValue;
    }

    /**
     * 数値型long→double変換
     *
     * @param srcVal
     *            変換元数値
     * @param decimalPoint
     *            変換元数値の小数点位置
     */
    public static double longToDouble(long srcVal, int decimalPoint) throws Exception
    {
        BigDecimal bd = new BigDecimal(srcVal);
        // Dividing by 10^decimalPoint stays exact until the single conversion to double, so 12345
        // with 2 gives 123.45.
        bd = bd.movePointLeft(decimalPoint);

        return bd.doubleValue();
    }

    /**
     * 合計計算
     *
     * @param intArray int配列
     * @return 合計
     */
    public static int summary(int[] intArray)
    {
        // An empty array gives 0, and the int sum wraps on overflow.
        int sum = 0;
        for (int i=0; i<intArray.length; i++)
            sum += intArray[i];

        return sum;
    }


    /**
     * 指数値のための計算をします。
     *
     * @param bigDec BigDecimal
     * @param mantissaIntegerDigits int
     * @param mantissaDecimalDigits int
     * @return Object[]
     * @exception Exception 各種例外
     */
    public static Object[] calcShiftForExponent(BigDecimal bigDec, int mantissaIntegerDigits, int mantissaDecimalDigits) throws Exception
    {
        BigInteger w1 = bigDec.unscaledValue();
        int signum = w1.signum();
        w1 = w1.abs();
        int digitSize = w1.toString().length();
        BigDecimal shiftedValue = new BigDecimal(w1);
        // tScale rounds the digits with HALF_UP to mantissaIntegerDigits + mantissaDecimalDigits
        // significant digits, or pads zeros when it is positive. For example, unscaled 12345 with
        // 1 and 2 gives tScale -2 and 123 × 10^2.
        int tScale = mantissaIntegerDigits + mantissaDecimalDigits - digitSize;
        shiftedValue = shiftedValue.setScale(tScale, BigDecimal.ROUND_HALF_UP);
        w1 = shiftedValue.toBigInteger();
        // The digits are counted again because rounding can carry: 9999 with 1 and 2 rounds to
        // 1000 × 10^1, which is 10000 and has five digits, so shift is 4 and the mantissa is 1.00.
        digitSize = w1.toString().length();
        // The number of places the point moves left to leave mantissaIntegerDigits integer digits.
        // A negative value moves it right: unscaled 5 with 3 and 2 gives -2 and 500.00.
        int shit = digitSize - mantissaIntegerDigits;
        // A zero shift means the scale already equals mantissaDecimalDigits.
        if (shit != 0)
        {
            shiftedValue = shiftedValue.movePointLeft(shit);
            // Rounding already happened above, so this only drops the extra zero that a carry
            // leaves, turning 1.000 into 1.00.
            shiftedValue = shiftedValue.setScale(mantissaDecimalDigits, BigDecimal.ROUND_DOWN);
        }
        if (signum < 0)
            shiftedValue = shiftedValue.negate();

        // Slot 0 holds the signed BigDecimal mantissa and slot 1 holds the shift as an Integer.
        Object[] result = {shiftedValue, shit};
        return result;
    }

    /**
     * 指数表現をします。
     *
     * @param mantissa BigDecimal 符号を持つ仮数。
     * @param exponent int 符号を持つ指数値。
     * @param exponentSize int 指数部桁数。
     * @return String
     * @exception Exception 各種例外
     */
    public static String toExponentialNotation(BigDecimal mantissa, int exponent, int exponentSize) throws Exception
    {
        StringBuilder sb = new StringBuilder();
        sb.append(mantissa.toPlainString());
        sb.append('E');
        // The sign and the digits are written separately, with the absolute value zero-padded to
        // exponentSize: -3 with size 2 gives the sign symbol and then 03.
        sb.append(BcNumberUtil.getSignSymbol(exponent, false));
        sb.append(BcStringUtil.fillPrefix(Math.abs(exponent) + "", exponentSize, '0'));
        return sb.toString();
    }

    /**
     * 指数表現値を再構成します。
     *
     * 指数表現値を仮数部と指数部へ分解し、双方の数値型が合致するよう、再生成します。
     *
     * @param value String 指数表現値。
     * @return String 再構成された文字列。
     * @exception Exception 何らかの例外。
     */
    public static String reformExponentialNotation(String value) throws Exception
    {
        // The value must contain an uppercase 'E'; without one, indexOf returns -1 and substring
        // throws.
        int expPos = value.indexOf('E');
        String mantissa = value.substring(0, expPos);
        String exponent = value.substring(expPos + 1);

        // The exponent width is fixed at 2, and the mantissa keeps the scale it was parsed with:
        // "1.5E3" becomes 1.5, E, the sign symbol and 03.
        return toExponentialNotation(new BigDecimal(mantissa), Integer.parseInt(exponent), 2);
    }

    /**
     * 指数表現をします。
     *
     * @param value BigDecimal 数値。
     * @param mantissaIntegerDigits 仮数部の整数部が占める桁数。
     * @param mantissaDecimalDigits 仮数部の小数部が占める桁数。
     * @param exponentDigits 指数部が占める桁数。
     * @return String
     * @exception Exception 各種例外
     */
    public static String scientificNotation(BigDecimal value, int mantissaIntegerDigits, int mantissaDecimalDigits, int exponentDigits) throws Exception
    {
        Object[] shiftResult = calcShiftForExponent(value, mantissaIntegerDigits, mantissaDecimalDigits);
        BigDecimal shiftedValue = (BigDecimal) shiftResult[0];
        int shit = (Integer) shiftResult[1];
        // The value equals unscaled × 10^-scale, and the mantissa is the unscaled value moved left
        // by shift, so the exponent is shift - scale. For 123.45 the unscaled value is 12345 and
        // the scale is 2; shift is 4, so the exponent is 2 and the mantissa is 1.23.
        int exponent = shit - value.scale();
        String notation = toExponentialNotation(shiftedValue, exponent, exponentDigits);
        return notation;
    }

    /**
     * 指数表現をします。
     *
     *　＜処理仕様＞
     * デフォルト書式に基づき指数表現をします。<br>
     *
     * 環境を選ぶので利用には注意が必要<br>
     * 入力された数値をそのまま指数表現文字列⇔仮数/指数のセットへ双方向変換する場合、<br>
     * 入力値がデフォルト書式に合致していないと逆変換時に不正な値になることがあります。<br>
     *
     * @param value BigDecimal 数値。
     * @return String
     * @exception Exception 各種例外
     */
    public static String scientificNotation(BigDecimal value) throws Exception
    {
        return scientificNotation(value, MANTISSA_INTEGER_DIGITS_DEFAULT, MANTISSA_DECIMAL_DIGITS_DEFAULT, EXPONENT_DIGITS_DEFAULT);
    }
}
