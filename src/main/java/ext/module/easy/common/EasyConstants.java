/*
 * Holds the module's shared constants: master-data key and values, file paths, the PT4 number
 * codes for true, false and unset, and an ID block. SPK_baseId is computed when the class loads by
 * asking ZdelConstants for the block of ImptConstants, which traces to 13 × 100000 = 1300000, so
 * SPK_createEnterprise is 1300120.
 */
package ext.module.easy.common;

import ext.module.impt.common.ImptConstants;

/**
 *  <span class="ja">
 *
 *  名称：EasyConstants/プロジェクト共通定数<br/>
 *  概要：プロジェクト共通定数<br/>
 *
 *  </span><span class="en">
 *
 *  Common definitions.
 *
 *  </span>
 */
public class EasyConstants
{
    /**
     *  コンストラクタ
     *  インスタンス化不可
     */
    private EasyConstants()
    {
    }
    /**
     *  <span class="ja">メニュー別パラメータ用マスタデータのコード種別「易しい」</span>
     *  <span class="en"></span>
     */
    public static final String MDPK_type = "type";
    public static final String MDPV_easy = "easy";
    public static final String MDPV_doseterm = "doseterm";

    /**
     *  <span class="ja">スキーマバージョン</span>
     *  <span class="en"></span>
     */
    public static final int SCHEMA_VERSION = 152;
    /**
     *  <span class="ja">印刷テンプレートディレクトリ</span>
     *  <span class="en"></span>
     */
    public static final String DIR_template = "${ROOT}template/";
    /**
     *  <span class="ja">参照属性：PT9300PC用設定ファイル</span>
     *  <span class="en"></span>
     */
    public static final String FP_brother_pt9300pc = "${ROOT}config/brother_pt9300pc.xml";

    /**
     *  <span class="ja">ID:ベースID</span>
     *  <span class="en"></span>
     */
    public static final int SPK_baseId = ZdelConstants.getBaseId(ImptConstants.class);
    /**
     *  <span class="ja">ID:エンタープライズ登録</span>
     *  <span class="en"></span>
     */
    public static final int SPK_createEnterprise = SPK_baseId + 120;

    //***************************************************
    // ブラザーPT4続き
    //***************************************************
    public static final int PT4_null = -1;
    /**
     * PT4_true and PT4_false are the codes written for a boolean, while PT4_null (-1) marks that
     * no value is set.
     */
    public static final int PT4_true = 1;
    public static final int PT4_false = 2;

    //***************************************************
    // ユーティリティ
    //***************************************************
    public static int toPt4Vale(boolean ot)
    {
        // This never returns PT4_null, because a boolean always maps to 1 or 2.
        // EasyBooleanRenderingConverter reads 1 back as true and anything else as false.
        if (ot) return EasyConstants.PT4_true; else return EasyConstants.PT4_false;
    }
}
