/*
 * Runs a fixed set of well-formed, short and empty inputs through toPostalCode and
 * toPostalCodeHyphen and logs each result at debug level. A blank log line separates the inputs.
 */
package ext.libx.business.address;

import ext.base.log.BcLogUtil;

//==============================================================================
// for test
//==============================================================================

class BsnPostalUtilTest
{

    //--------------------------------------------------------------------------
    // field
    //--------------------------------------------------------------------------

    String[] srcs = new String[] { "123-4567", "12-456", "1234567", "1234", "00-0", "0", "", };

    //==========================================================================
    // function
    //==========================================================================

    public void test1()
    {
        // The trailing comma in the array initialiser adds no element, so the loop sees seven
        // inputs ending with "".
        for (int i = 0; i < srcs.length; i++) {
            // For "00-0" this logs "0000000", because each part is parsed to 0 and padded back.
            String postalCode = BsnPostalUtil.toPostalCode(srcs[i]);
            BcLogUtil.debug("#1: "+srcs[i]+" -> "+postalCode);

            // The empty string ends up as "000-0000": the split gives {0, 0}, which becomes
            // "0000000", then 0, then the padded, hyphenated form.
            String postalCodeHyphen = BsnPostalUtil.toPostalCodeHyphen(srcs[i]);
            BcLogUtil.debug("#2: "+srcs[i]+" -> "+postalCodeHyphen);

            BcLogUtil.debug("");
        }
    }

}
