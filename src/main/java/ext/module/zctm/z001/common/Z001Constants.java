/*
 * Holds shared constants for the Z001 reports: the property table name and item ids, the output
 * mode codes 1 to 8, and the table and sheet names. It also has two helpers that render a Calendar
 * in Japanese era form. Both helpers ask BcTimeUtil_JP for the era containing the date and fall
 * back to plain Gregorian formatting when findEra returns null. The private constructor keeps the
 * class from being instantiated.
 */
package ext.module.zctm.z001.common;

import ext.base.core.BcTimeUtil;
import ext.base.core.BcTimeUtil_JP;

import java.util.Calendar;

/**
 * Z001Constants : Z001の共通定数リスト
 */
public final class Z001Constants {
    public static final String TBNM_property = "z001_property";
    public static final int PROPITID_moduleEnabled = 1;
    public static final int PROPITID_tableSourceLocation = 1010;

    public static final boolean DEBUG = false;

    /**
     * 出力モード：月線量：1
     */
    public static final int MODE_月線量 = 1;
    /**
     * 出力コード：年度線量：2
     */
    public static final int MODE_年度線量 = 2;
    /**
     * 出力コード：個人台帳：3
     */
    public static final int MODE_個人台帳 = 3;
    /**
     * 出力コード：内ばく：4
     */
    public static final int MODE_内ばく = 4;
    /**
     * 出力コード：教育：5
     */
    public static final int MODE_教育 = 5;
    /**
     * 出力コード：入退域：6
     */
    public static final int MODE_入退域 = 6;
    /**
     * 出力コード：電離検診：7
     */
    public static final int MODE_電離検診 = 7;
    /**
     * 出力コード：8
     */
    public static final int MODE_関電管理 = 8;

    // table
    public static final String TBLNM_法令別累計線量 = "法令別累計線量";
    public static final String TBLNM_過去4年累計線量 = "過去4年累計線量";
    public static final String TBLNM_出力順 = "出力順";
    public static final String TBLNM_事業所 = "事業所";

    /**
     * Joins the era code, the era year and the ".MM.dd" part of the date. For example, an era with
     * code X, era year 5 and the date March 7 gives "X5.03.07". With no era found, the result is
     * "yyyy.MM.dd".
     */
    public static String toJapanEra(Calendar date) throws Exception {
        String dateString;

        BcTimeUtil_JP.Era era = BcTimeUtil_JP.findEra(date);
        if (era != null) {
            int eraYear = BcTimeUtil_JP.getEraYear(era, date);
            dateString = era.getCode() + Integer.toString(eraYear) + BcTimeUtil.toString(date, ".MM.dd");
        } else {
            dateString = BcTimeUtil.toString(date, "yyyy.MM.dd");
        }

        return dateString;
    }

    /**
     * Gives the Gregorian year, a slash, then the era code and era year, e.g. "Y/X12" for
     * Gregorian year Y in era X's twelfth year. Without an era only "yyyy" comes back, so callers
     * get two different shapes.
     */
    public static String toJapanEraYear(Calendar date) throws Exception {
        String dateString;

        BcTimeUtil_JP.Era era = BcTimeUtil_JP.findEra(date);
        if (era != null) {
            int eraYear = BcTimeUtil_JP.getEraYear(era, date);
            dateString = date.get(Calendar.YEAR) + "/" + era.getCode() + Integer.toString(eraYear);
        } else {
            dateString = BcTimeUtil.toString(date, "yyyy");
        }

        return dateString;
    }

    private Z001Constants() {
    }

    // テーブルネーム
    public static final String[] tableNames = new String[]{
        TBLNM_法令別累計線量, TBLNM_過去4年累計線量, TBLNM_出力順, TBLNM_事業所,
    };
    // シート
    public static final String SheetName_法令別累計線量 = TBLNM_法令別累計線量;
    /**
     * Uses a full-width ４, so it differs from TBLNM_過去4年累計線量, unlike the other two sheet names,
     * which reuse the table names directly.
     */
    public static final String SheetName_過去４年累計線量 = "過去４年累計線量";
    public static final String SheetName_出力順 = TBLNM_出力順;
}
