/*
 * Holds constants shared between applications: table and property identifiers, status,
 * registration-class and qualification codes, event resource and menu IDs, and report field names.
 * The arrays list ID values in a fixed order that RdwkWords relies on for positional name lookups.
 * Three static helpers build numbered table and column names from a zero-based item index.
 */
package ext.module.rdwk.common;

import ext.base.core.BcStringUtil;

/**
 * アプリケーション間で参照する定数
 *
 */
public class RdwkConstants {
    //------------------------------------------------------------------------------
    // プロジェクト
    public static final String PROJETCT_CODE        = "rdst";

    public static final String TBNM_property        = "rdwk_property";

    /**
     * Eight category-name property IDs, 1011 to 1018, are listed in this order in propertyItemIds,
     * one for each category index 0 to 7.
     */
    public static final int PROPITID_category01Name = 1011;
    public static final int PROPITID_category02Name = 1012;
    public static final int PROPITID_category03Name = 1013;
    public static final int PROPITID_category04Name = 1014;
    public static final int PROPITID_category05Name = 1015;
    public static final int PROPITID_category06Name = 1016;
    public static final int PROPITID_category07Name = 1017;
    public static final int PROPITID_category08Name = 1018;

    /**
     * The private constructor keeps the class from being instantiated; everything in it is static.
     */
    private RdwkConstants() {

    }

    // 項目名のプロパティID
    public static final int[] propertyItemIds = {
            PROPITID_category01Name,
            PROPITID_category02Name,
            PROPITID_category03Name,
            PROPITID_category04Name,
            PROPITID_category05Name,
            PROPITID_category06Name,
            PROPITID_category07Name,
            PROPITID_category08Name,
    };

    // プロパティID
    public static final int PROPITID_workerApplicationAddress  = 4010; // "従事者登録申請書送付先"
    public static final int PROPITID_workerApplicationSentence = 4020; // "従事者登録申請書文章"

    // 内容(カテゴリ)のインデックス
    public static final int ITMIDX_対象法令 = 0;
    /**
     * The indexes 0 to 7 match the positions in propertyItemIds and RdwkWords.categoryNames.
     */
    public static final int ITMIDX_作業場所 = 1;
    public static final int ITMIDX_作業内容 = 2;
    public static final int ITMIDX_使用核種 = 3;
    public static final int ITMIDX_他機関   = 4;

    public static final int ITMIDX_idx5     = 5;
    public static final int ITMIDX_idx6     = 6;
    public static final int ITMIDX_idx7     = 7;

    // 承認ステータス
    public static final int RWAS_null       = -1;
    /**
     * RWAS_null is not handled by RdwkWords.getApplicationStatusName, so it resolves to "error"
     * there.
     */
    public static final int RWAS_wait       = 0; // 未処理
    public static final int RWAS_recognized = 10; // 承認
    public static final int RWAS_rejected   = 20; // 却下

    // 従事者登録区分
    public static final int RWRCID_null           = -1;
    /**
     * The order in workerRegistrationClassIds must match RdwkWords.workerRegistrationClassNames,
     * because names are looked up by the same position; RWRCID_null is left out of the array, so
     * it maps to "error".
     */
    public static final int RWRCID_new            = 1; // 新規
    public static final int RWRCID_renewal        = 2; // 更新
    public static final int RWRCID_reRegistration = 3; // 再登録

    public static final int[] workerRegistrationClassIds        = {
            RWRCID_new,
            RWRCID_renewal,
            RWRCID_reRegistration,
    };

    // 適格性
    public static final int QUALIFICATION_null   = -1;
    /**
     * The order in qualificationIds must match RdwkWords.qualificationNames; QUALIFICATION_null is
     * left out of the array, so it maps to "error".
     */
    public static final int QUALIFICATION_good   = 1; // 適格
    public static final int QUALIFICATION_noGood = 2; // 欠格

    public static final int[] qualificationIds   = {
            QUALIFICATION_good,
            QUALIFICATION_noGood,
    };

    // イベントリソース
    public static final String EJBRES_STAFF_APPLICATION_UPDATED = "rdst11"; //"従事者申請更新"
    public static final String EJBRES_STAFF_UPDATED             = "rdst21"; //"従事者更新"

    // メニューID
    public static final String MNID_ADD_STAFF_APPLICATION       = "rdst1010"; //申請書の作成
    public static final String MNID_JUDGE_STAFF_APPLICATION     = "rdst1020"; //適格性の判定

    public static final String MNID_ADD_STAFF_NEW               = "rdst1030"; //新規登録通知書の作成
    public static final String MNID_ADD_STAFF_RENEWAL           = "rdst1040"; //更新登録通知書の作成

    public static final String MNID_workerApplicationList       = "rdst1110"; //従事者登録申請リスト
    public static final String MNID_workerList                  = "rdst1120"; //従事者リスト

    // レポートID
    public static final String MNID_APPLICATION_REPORT          = "rdst2410"; // 登録申請書
    public static final String MNID_NOTICE_REPORT               = "rdst2420"; // 登録通知書

    // 放応法/核種区分
    public static final int NCCLID_unknown                      = -1;
    public static final int NCCLID_xRay                         = 1;
    public static final int NCCLID_other                        = 2;

    // 項目表示数
    public static final int ITEM_DISP_LENGTH                    = 5;

    ////--------------------------------------------------------------------------
    //// 出力用の項目名 ("親_子供名" の形式)
    ////

    public static final String REP_従事者_申請日   = "従事者_申請日";
    public static final String REP_従事者_登録年月日 = "従事者_登録年月日";
    public static final String REP_従事者_対象法令  = "従事者_対象法令";
    public static final String REP_従事者_作業場所  = "従事者_作業場所";
    public static final String REP_従事者_作業内容  = "従事者_作業内容";
    public static final String REP_従事者_使用核種  = "従事者_使用核種";

    // 製品用テーブル名に番号をつけたもの
    public static String toItemTableName(int itemIndex) throws Exception {
        // The zero-based index is turned into a one-based number, passed to fillPrefix with width
        // 2 and fill character '0', and appended after "rdwk_item_"; for example, index 0 passes 1
        // and index 7 passes 8.
        String str = new StringBuilder().append("rdwk_item_").append(BcStringUtil.fillPrefix(itemIndex + 1, 2, '0')).toString();
        return str;
    }

    // カラム名を取得
    public static String toItemIdColumnName(int itemIndex) throws Exception {
        // Uses the same numbering as toItemTableName, wrapped as "item_" plus the number plus
        // "_ids".
        String str = new StringBuilder().append("item_").append(BcStringUtil.fillPrefix(itemIndex + 1, 2, '0')).append("_ids").toString();

        return str;
    }

    // カラム名を取得
    public static String toItemNameColumnName(int itemIndex) throws Exception {
        // Uses the same numbering as toItemTableName, wrapped as "item_" plus the number plus
        // "_names".
        String str = new StringBuilder().append("item_").append(BcStringUtil.fillPrefix(itemIndex + 1, 2, '0')).append("_names").toString();

        return str;
    }


}
