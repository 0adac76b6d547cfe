/*
 * Constants shared by the CSV export code: the two quotation policy codes that outputValue checks,
 * the quote string, the characters that trigger quoting under QMP_necessary, and file extension
 * names.
 */
package ext.lib.poi;

import ext.base.core.BcStringUtil;

public final class PoiConstants {

    private PoiConstants(){ }

    // ---------------------------------------------------------------------
    // 引用符

    public static final int QMP_necessary = 1;
    /**
     * outputValue throws on any policy value other than QMP_necessary or QMP_always.
     */
    public static final int QMP_always = 2;


    /**
     * 引用符
     */
    public static final String quotationMark = BcStringUtil.DOUBLE_QUOTATION_STR;

    /** エスケープ文字一覧 */
    public static char[] ESCAPE_SEQENCE_CHARS = {'\n', '\r', '"',  ','};
    // ---------------------------------------------------------------------
    // エクステンション

    /** CSV */
    public static final String EXTENTION_csv = "csv";
    /** TSV */
    public static final String EXTENTION_tsv = "tsv";

    /** Excelバージョン 'Excel 97-2003'*/
    public static final String EXTENTION_xls = "xls";
    /** Excelバージョン　'Excel 2007'*/
    public static final String EXTENTION_xlsx = "xlsx";

}
