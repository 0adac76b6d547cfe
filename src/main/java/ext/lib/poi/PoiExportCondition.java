/*
 * A mutable set of CSV export settings that the writers read field by field while writing. The
 * constructor calls clear(), which sets the defaults: comma separator, CRLF line separator also
 * written after the last row, always quote, header on, BOM on, code mapping on, and hidden columns
 * excluded. encoding and locale are left null: the writer falls back to the default locale, but
 * file output needs an encoding set first. PoiUtil.setDefault applies the same values plus MS932
 * and the default locale.
 */
package ext.lib.poi;

import ext.base.core.BcStringUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * 出力するためのExport条件を表します。
 */
public class PoiExportCondition implements Serializable, Cloneable {

    /** シリアルバージョンID */
    private static final long   serialVersionUID    = 2830665005842209804L;
    /** 列間のセパレータ*/
    public String fieldSeparator;
    /** 行間のセパレータ*/
    public String lineSeparator;
    /** 最終行のセパレータ*/
    public boolean lineSeparatorLast;
    /** 引用符ポリシー*/
    public int quotationMarkPolicy;
    /** ヘッダを出力する */
    public boolean headerEnabled;
    /** 文字エンコーディング */
    public String encoding;
    /** BOM付加 */
    public boolean bomEnabled;
    /** 対象地域*/
    public Locale locale;
    /** コードマップを行うフラグ */
    public boolean codeMapEnabled;
    /** 非表示カラム 出力するフラグ */
    public boolean notVisibleEnabled;


    //===============================================================================
    /**
     * コンストラクタです。
     */
    public PoiExportCondition() {
        // 全てのプロパティのデフォルト値を設定
        this.clear();
    }

    /**
     * プロパティのデフォルト値を設定します。
     */
    public void clear() {
        // 列間のセパレータ
        this.fieldSeparator = BcStringUtil.COMMA_STR;
        // 行間のセパレータ
        this.lineSeparator = BcStringUtil.CARRIAGE_RETURN_STR + BcStringUtil.LINE_FEED_STR;
        // 最終行に改行を付加する。
        this.lineSeparatorLast = true;
        // 引用符ポリシー
        this.quotationMarkPolicy = PoiConstants.QMP_always;
        //　ヘッダを出力する。
        this.headerEnabled = true;
        // 文字エンコーディング
        this.encoding = null;
        //　BOM付加 UTF-8のときだけ有効
        this.bomEnabled = true;
        // 対象地域
        this.locale = null;
        // コードマップを行うフラグ
        this.codeMapEnabled = true;
        // 非表示カラムを出力しない
        this.notVisibleEnabled = false;

    }//clear

    /**
     * オブジェクト複製
     * @return 複製
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }//clone
}//class
