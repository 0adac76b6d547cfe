/*
 * Search condition for person lists. It holds personal fields, person codes per code class, group
 * ids per group class, keywords, an authority and an entry date range, plus the column set and
 * sort mode for the result. The arrays are sized from the constant tables at construction, so each
 * index lines up with PsniConstants.personCodeClasses and GrpmConstants.groupClassIdArray. clear()
 * marks every field as unset and selects the default column set and sorting by id.
 */
package ext.module.psni.model;

import ext.module.grpm.common.GrpmConstants;
import ext.module.psni.common.PsniConstants;

import java.io.Serializable;

/**
 * 被曝者コンディション エンティティ.
 * <p/>
 *
 */
public class PsniPersonCondition implements Serializable {
    /**
     * シリアルID.
     */
    private static final long serialVersionUID = 8185081589529634564L;

    /*******************************************************
     * 個人データ部分
     */

    /**
     * 被曝者ＩＤ.
     */
    public int personId;

    /**
     * 生年月日.
     */
    public String birthday;

    /**
     * 性別.
     */
    public String sexCode;


    /*******************************************************
     * 被曝者情報部分
     */

    /**
     * 被曝者番号.
     */
    public String[] personCodes = new String[PsniConstants.personCodeClasses.length];

    /**
     * グループ区分ＩＤ.
     */
    public int[] groupClassIds = new int[GrpmConstants.groupClassIdArray.length];

    /**
     * 名前.
     */
    public String nameKeyword;

    /**
     * 別キーワード.
     */
    public String anotherKeyword;

    /**
     * 職種名.
     */
    public String jobTypeName;

    /**
     * 権限.
     */
    public int authorityId;

    /**
     * 登録期間開始日.
     */
    public int entryStartDate;

    /**
     * 登録期間終了日.
     */
    public int entryEndDate;

    /*******************************************************
     * 検索結果項目部分
     */
    /**
     * 項目セットＩＤ.
     */
    public int columnSetId;

    /**
     * ソート項目ＩＤ.
     */
    public int sortModeId;
    /**
     * Allowed values for sortModeId. clear() selects SORT_BY_ID, so a condition that is never
     * changed has sort mode 11.
     */
    public static final int SORT_BY_ID = 11;
    public static final int SORT_BY_CODE_01 = 21;
    public static final int SORT_BY_CODE_02 = 22;
    public static final int SORT_BY_BIRTHDAY = 31;
    public static final int SORT_BY_NAME = 41;
    public static final int SORT_BY_name_kana = 42;


    /**
     * 秘密証明用コード.
     */
    public String text04;


    /**
     * デフォルトコンストラクタ.
     */
    public PsniPersonCondition() {
        clear();
    }

    public void clear() {
        personId = -1;
        birthday = null;
        sexCode = null;

        // Only the entries are reset. The arrays keep the length fixed at construction.
        for (int i = 0; i < personCodes.length; i++) {
            personCodes[i] = null;
        }
        for (int i = 0; i < groupClassIds.length; i++) {
            groupClassIds[i] = -1;
        }
        this.nameKeyword = null;
        this.anotherKeyword = null;
        this.jobTypeName = null;
        authorityId = -1;
        // -1 marks both ends of the entry period as unset, matching the other numeric fields.
        entryStartDate = -1;
        entryEndDate = -1;

        // These are the result-section defaults: the minimal person-list column set and sorting by
        // id.
        columnSetId = PsniConstants.COLSTID_personListMin;
        sortModeId = SORT_BY_ID;

        this.text04 = null;
    }

}
