/*
 * Converts Japanese postal codes between three forms: a hyphenated "NNN-NNNN" string, a
 * seven-digit string with no hyphen, and an int. Every string input is first split by
 * separatePostalCode into a post-office part and a district part, each parsed as a short. The
 * parts are then zero-padded back through toPostOfficeNumber and toDistrictNumber. Converting a
 * string to the hyphen form goes string, then int, then a seven-digit padded string, then the
 * split and join, so leading zeros lost in the int are restored by the padding. main runs the
 * package's test class.
 */
package ext.libx.business.address;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;

//------------------------------------------------------------------------------
// 郵便番号
//------------------------------------------------------------------------------

public final class BsnPostalUtil
{

    //--------------------------------------------------------------------------
    // frame-field
    //--------------------------------------------------------------------------

    public static final int POST_OFFICE_NUMBER_LENGTH = 3;
    /**
     * The two lengths add up to 7, the full digit count used when padding an int or a string
     * without a hyphen.
     */
    public static final int DISTRICTNUMBER_LENGTH     = 4;

    public static final String DELIMITER         = BcStringUtil.HYPHEN_STR;
    public static final String POSTAL_CODE_FORMAT = "000-0000";
    /**
     * Accepts exactly three digits, a hyphen and four digits: "123-4567" matches, "12-456" does
     * not.
     */
    public static final String POSTAL_CODE_REGEX  = "^\\d{3}-\\d{4}$";

    //==========================================================================
    // constructor
    //==========================================================================

    private BsnPostalUtil()
    {
        // no usage
    }

    //--------------------------------------------------------------------------
    // number
    //--------------------------------------------------------------------------

    /**
     * 郵便局番号 - post-office-number.
     *
     * @param src 数
     * @return 郵便局番号
     */
    public static String toPostOfficeNumber(Object src)
    {
        // Parsing as a short rejects non-numeric text and anything outside -32768..32767 with
        // NumberFormatException; a null src throws NullPointerException from toString.
        short value = Short.parseShort(src.toString());
        // Pads to three characters with '0', so 12 gives "012", matching the "000" part of the
        // documented format.
        return BcStringUtil.fillPrefix(value, POST_OFFICE_NUMBER_LENGTH, '0');
    }

    /**
     * 地区番号 - district-number.
     *
     * @param src 数
     * @return 地区番号
     */
    public static String toDistrictNumber(Object src)
    {
        short value = Short.parseShort(src.toString());
        // Pads to four characters, so 456 gives "0456".
        return BcStringUtil.fillPrefix(value, DISTRICTNUMBER_LENGTH, '0');
    }

    //--------------------------------------------------------------------------
    // postal code
    //--------------------------------------------------------------------------

    /**
     * 郵便番号ハイフン区切り.
     *
     * @param postOfficeNumber 郵便局番号
     * @param districtNumber   地区番号
     * @return 郵便番号('000-0000'のような書式)
     */
    public static String toPostalCodeHyphen(Object postOfficeNumber, Object districtNumber)
    {
        // Each part is re-parsed through its short path, so String, Short or Integer arguments all
        // work as long as their text is numeric.
        String postOfficeNumberStr = toPostOfficeNumber(postOfficeNumber);
        return postOfficeNumberStr + DELIMITER + toDistrictNumber(districtNumber);
    }

    /**
     * 郵便番号ハイフン区切り.
     *
     * @param postalCodeNum 郵便番号に変換可能な数字('0000000'～'9999999')
     * @return 郵便番号('000-0000'のような書式)
     */
    public static String toPostalCodeHyphen(int postalCodeNum)
    {
        // The int loses leading zeros, so it is padded to seven digits before splitting: 120456
        // gives "0120456".
        String filled = BcStringUtil.fillPrefix(postalCodeNum, POST_OFFICE_NUMBER_LENGTH + DISTRICTNUMBER_LENGTH, '0');
        String pn = filled.substring(0, POST_OFFICE_NUMBER_LENGTH);
        // Everything after the first three characters forms the district part, so "0120456" splits
        // into "012" and "0456".
        String dn = filled.substring(POST_OFFICE_NUMBER_LENGTH);
        return toPostalCodeHyphen(pn, dn);
    }

    /**
     * 郵便番号ハイフン区切り.
     *
     * @param src 郵便番号に変換可能な文字列('000-0000'のような書式)
     * @return 郵便番号('000-0000'のような書式)
     */
    public static String toPostalCodeHyphen(String src)
    {
        // Going through the int normalises both parts: "12-456" gives "0120456", then 120456, then
        // "012-0456".
        int postalCodeNum = toPostalCodeNum(src);
        return toPostalCodeHyphen(postalCodeNum);
    }

    /**
     * 郵便番号文字列.
     *
     * @param src 郵便番号
     * @return 郵便番号
     */
    public static String toPostalCode(String src)
    {
        short[] shorts = separatePostalCode(src);
        // The shorts are autoboxed and re-padded, giving seven digits with no hyphen: "123-4567"
        // gives "1234567" and "1234" gives "0001234".
        String postalCode = toPostOfficeNumber(shorts[0]) + toDistrictNumber(shorts[1]);
        return postalCode;
    }

    /**
     * 郵便番号文字列.
     *
     * @param src 郵便番号
     * @return 郵便番号
     */
    public static int toPostalCodeNum(String src)
    {
        // Leading zeros vanish in the int, so "012-0456" gives 120456; the hyphen overload pads
        // them back.
        return Integer.parseInt(toPostalCode(src));
    }

    /**
     * 郵便番号分割.
     *
     * @param src 郵便番号
     * @return 郵便番号分割(要素数は2であることが保証されている)
     */
    public static short[] separatePostalCode(String src)
    {
        short[] shorts = new short[2];
        // Null or empty input yields {0, 0} instead of failing, which later formats as "000-0000".
        if (BcStringUtil.isEmpty(src)) {
            return shorts;
        }

        // Only the first hyphen splits the input; with "1-2-3" the district text "2-3" fails in
        // Short.parseShort.
        int idx1 = src.indexOf(DELIMITER);
        int idx2;
        String srcWk;
        if (idx1 >= 0) {
            // ハイフンあり
            srcWk = src;
            // The district part starts just after the hyphen, so the hyphen itself is skipped.
            idx2 = idx1 + 1;
        } else {
            // ハイフンなし
            srcWk = BcStringUtil.fillPrefix(src, POST_OFFICE_NUMBER_LENGTH + DISTRICTNUMBER_LENGTH, '0');
            idx1 = POST_OFFICE_NUMBER_LENGTH;
            // Both indices are equal because there is no separator character to skip.
            idx2 = POST_OFFICE_NUMBER_LENGTH;
        }

        String pn = srcWk.substring(0, idx1);
        String dn = srcWk.substring(idx2);

        // Leading zeros are dropped here, since "012" parses to 12; callers re-pad through the
        // to...Number methods.
        shorts[0] = Short.parseShort(pn);
        shorts[1] = Short.parseShort(dn);
        return shorts;
    }

    //==========================================================================
    // main
    //==========================================================================

    /**
     * run as java application.
     *
     * @param args arguments
     */
    public static void main(String[] args)
    {
        try {
            BsnPostalUtilTest test = new BsnPostalUtilTest();
            test.test1();
        } catch (Exception ex) {
            // Any exception from the test run is logged, not rethrown.
            BcLogUtil.error(ex);
        }
    }

}
