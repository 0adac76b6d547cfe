/*
 * Static helpers for building export conditions and for choosing settings. A candidate charset
 * list is filled once when the class loads. FIELD_SEPARATORS and FIELD_SEPARATOR_SYMBOLS are
 * parallel arrays that map actual separators to display labels and back by index. setDefault and
 * createExportCondition give a condition that is ready for file output.
 */
package ext.lib.poi;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PoiUtil {

    private PoiUtil() {
    }

    /**
     * A public, mutable list filled once at class load; callers share the same instance.
     */
    public static List<String> charsetListDefault = new ArrayList<String>();
    static{
        charsetListDefault.add("MS932");
        charsetListDefault.add("SJIS");
        charsetListDefault.add("UTF-8");
        charsetListDefault.add("EUC-JP");
        charsetListDefault.add("windows-31j");
        Charset defaultCharset = Charset.defaultCharset();
        // Names are compared as exact strings, so the platform default is added only when its
        // canonical name is not already listed.
        if(!charsetListDefault.contains(defaultCharset.name())) charsetListDefault.add(defaultCharset.name());
    }

    // 列間のセパレータ一覧
    public static String[] FIELD_SEPARATORS = new String[]{
                BcStringUtil.COMMA_STR,
                BcStringUtil.HORIZONTAL_TAB_STR
    };
    /**
     * Must stay index-aligned with FIELD_SEPARATORS; the labels are built from BcWords once when
     * the class loads.
     */
    public static String[] FIELD_SEPARATOR_SYMBOLS = new String[]{
                BcWords.getInstance().comma + "(" + BcWords.getInstance().CSV + ")",
                BcWords.getInstance().tab + "(" + BcWords.getInstance().TSV + ")"
    };
    public static final String 必要に応じて付加 = "必要に応じて付加";
    public static final String 常に付加 = "常に付加";
    public static final String ヘッダ出力 = "ヘッダ出力";
    public static final String 定数変換 = "定数変換";
    public static final String 不可視列出力 = "不可視列出力";
    public static final String MSG_出力中です_出力先_0 = "出力中です．．．\n 出力先={0}";
    public static final String MSG_出力を完了しました_出力先_0 = "出力を完了しました。\n 出力先={0}";

    /**
     * デフォルトの出力条件に設定します。
     * 
     * @param exportCondition 出力条件
     * @throws Exception
     */
    public static void setDefault(PoiExportCondition exportCondition) throws Exception {

        // Matches the clear() defaults except that the encoding becomes MS932 and the locale is
        // set to the platform default.
        exportCondition.headerEnabled = true;// ヘッダを出力する。
        exportCondition.fieldSeparator = BcStringUtil.COMMA_STR;      // 列間のセパレータ
        exportCondition.lineSeparator = BcStringUtil.CARRIAGE_RETURN_STR + BcStringUtil.LINE_FEED_STR;// 行間のセパレータ
        exportCondition.lineSeparatorLast = true;   // 最終行に改行を付加する。
        exportCondition.quotationMarkPolicy = PoiConstants.QMP_always;// 引用符ポリシー
        exportCondition.encoding = "MS932";         // 文字エンコーディング
        exportCondition.bomEnabled = true;          //　BOM付加
        exportCondition.locale = Locale.getDefault();// 対象地域
        exportCondition.codeMapEnabled = true;      // コードマップを行うフラグ
        exportCondition.notVisibleEnabled = false;   // 非表示カラムを出力しないフラグ

    }//setDefault
    /**
     * デフォルトの出力条件を新規作成して返します。
     * 
     * @return 出力条件
     * @throws Exception
     */
    public static PoiExportCondition createExportCondition() throws Exception {

        // The constructor's defaults are then overwritten by setDefault, so the result has an
        // encoding and a locale set.
        PoiExportCondition exportCondition = new PoiExportCondition();
        setDefault(exportCondition);
        return exportCondition;
    }//createExportCondition
    /**
     * 列間のセパレータを表す記号を返します。
     * 
     * @param filedSeparator 列間のセパレータ
     * @return 列間のセパレータを表す記号
     */
    public static String toFieldSeparatorSymbol(String filedSeparator) throws Exception {
        // Exact match by index; e.g. a tab returns the second label, while any other value, null
        // included, throws.
        for(int n = 0; n < FIELD_SEPARATORS.length; n++){
            if(FIELD_SEPARATORS[n].equals(filedSeparator)){
                return FIELD_SEPARATOR_SYMBOLS[n];
            }
        }
        throw new Exception("Not supported filedSeparator. '" + filedSeparator +"'");
    }

    /**
     * 列間のセパレータを返します。
     * 
     * @param symbol 列間のセパレータを表す記号
     * @return 列間のセパレータ
     */
    public static String toFieldSeparator(String symbol) throws Exception {
        // Inverse of toFieldSeparatorSymbol: a label maps back to the separator at the same index,
        // and an unknown label throws.
        for(int n = 0; n < FIELD_SEPARATOR_SYMBOLS.length; n++){
            if(FIELD_SEPARATOR_SYMBOLS[n].equals(symbol)){
                return FIELD_SEPARATORS[n];
            }
        }
        throw new Exception("Not supported symbol. '" + symbol +"'");
    }

}//class
