/*
 * Settings for a same-person check. They hold an optional person id list or an all-persons flag,
 * and for each criterion a checkbox flag paired with its value: authority, group ids per group
 * class, job type and two sign dates. Password and dose-confirmation flags are also included.
 * clear() unchecks everything and empties the values, and it runs from the constructor.
 */
package ext.module.psni.model;

import ext.module.grpm.common.GrpmConstants;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * 被曝者同一チェック条件設定クラス.
 * <p/>
 *
 */
public class PsniPersonSameValuCondition implements Serializable {

    /**
     * シリアルID.
     */
    private static final long serialVersionUID = 5175478860082023299L;

    /**
     * 同一チェック条件： 一覧 【設定】 条件設定クラス.
     */
    public List<Integer> personIdList;
    /**
     * Paired with personIdList, which clear() sets to null.
     */
    public boolean isAllPerson;

    /**
     * 同一チェック条件： 一覧 【設定】 係り区分.
     */
    public boolean isAuthorityChecked; // チェックボックス
    public int authorityId; // ID

    /**
     * Both arrays have one slot per group class, matched by index to
     * GrpmConstants.groupClassIdArray.
     */
    public boolean[] isGroupCheckes = new boolean[GrpmConstants.groupClassIdArray.length];
    public int[] groupIds = new int[GrpmConstants.groupClassIdArray.length];

    /**
     * 同一チェック条件： 一覧 【設定】 主係り.
     */
    public boolean isJobTypeChecked; // チェックボックス
    public String JobTypeName; // 名称

    /**
     * 同一チェック条件： 一覧 【設定】 入所年月日（範囲）.
     */
    public boolean isSignDate1Checked; // チェックボックス
    public Calendar signDate1; // 年月日

    public boolean isSignDate2Checked; // チェックボックス
    public Calendar signDate2; // 年月日

    public boolean passwordsChecked;

    public boolean isDoseCofirmChecked;
    public boolean doseConfirmEnabled;

    /**
     * デフォルトコンストラクタ.
     */
    public PsniPersonSameValuCondition() {
        clear();
    }

    public void clear() {
        personIdList = null;
        this.isAllPerson = false;
        this.isAuthorityChecked = false; // チェックボックス
        this.authorityId = -1;

        // Resets each pair of group slots together: the flag to unchecked and the id to -1.
        for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
            this.isGroupCheckes[i] = false;
            this.groupIds[i] = -1;
        }

        this.isJobTypeChecked = false; // チェックボックス
        this.JobTypeName = null;

        this.isSignDate1Checked = false; // チェックボックス
        // Dates become null rather than a default Calendar, so a reader must check for null before
        // using one.
        this.signDate1 = null;

        this.isSignDate2Checked = false; // チェックボックス
        this.signDate2 = null;

        this.passwordsChecked = false;

        this.isDoseCofirmChecked=false;
        this.doseConfirmEnabled=false;

    }

}
