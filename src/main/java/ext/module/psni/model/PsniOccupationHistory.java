/*
 * Occupation history entity: one named occupation for a person, with an import link id, an import
 * data number and a note, on an apply-term domain base.
 */
package ext.module.psni.model;

import ext.module.easy.model.OrmEntityAdditionApplyTermDomain;

import java.io.Serializable;

/**
 * 職歴エンティティ.
 * <p/>
 *
 */
public class PsniOccupationHistory extends OrmEntityAdditionApplyTermDomain implements Serializable {

    /**
     * シリアルID.
     */
    private static final long serialVersionUID = 6492673399593775143L;

    /**
     * 被曝者ＩＤ.
     */
    public int personId;

    /**
     * 職歴名.
     */
    public String occupationName;

    /**
     * インポート用連携ＩＤ
     */
    public int importId;

    /**
     * インポート用連携データ番号
     */
    public int importDataNo;

    /**
     * 備考.
     */
    public String note;

    /**
     * デフォルトのコンストラクタ.
     */
    public PsniOccupationHistory() {
        super();
        clear();
    }

    @Override
    public boolean isAddition() {
        // Reports false for every instance. No field of this class stores the flag.
        return false;
    }


    @Override
    public void clear() {
        super.clear();
        // Runs after the base state is cleared. Ids and import numbers go to -1 and texts to null.
        personId = -1;
        occupationName = null;
        importId = -1;
        importDataNo = -1;
        note = null;
    }

}
