/*
 * Person basic entity holding the name forms, birthday, sex code, blood type, import link numbers
 * and a note, on an addition-capable apply-period base. It also serves as RmiUser and PsnPerson,
 * answering both interfaces from its own fields: the user id is the data id, and both the user
 * name and the person name are name. clear() runs from the constructor and resets every field.
 * Birthday is reset to 0 rather than -1.
 */
package ext.module.psni.model;

import ext.lib.orm.entity.OrmAdditionApplyPeriodDateImpl;
import ext.lib.rmi.model.RmiUser;
import ext.libx.person.model.PsnPerson;

import java.io.Serializable;

/**
 * 被曝者基本情報エンティティ.
 * <p/>
 *
 */
public class PsniPersonBasic extends OrmAdditionApplyPeriodDateImpl implements Serializable, Cloneable, RmiUser, PsnPerson {
    /**
     * シリアルID.
     */
    private static final long serialVersionUID = -6998011511989717723L;

    /**
     * 名前.
     */
    public String name;

    /**
     * ローマ字名前.
     */
    public String nameRoman;

    /**
     * 読み仮名.
     */
    public String nameKana;

    /**
     * 誕生日.
     */
    public int birthday;

    /**
     * 性別コード.
     */
    public String sexCode;

    /**
     * 血液型.
     */
    public String bloodType;

    /**
     * インポート連携ＩＤ.
     */
    public int importId;

    /**
     * インポート連携データ番号.
     */
    public int importDataNo;

    /**
     * 備考.
     */
    public String note;

    /**
     * デフォルトコンストラクタ.
     */
    public PsniPersonBasic() {
        // clear() calls super.clear(), so base fields are reset here as well.
        clear();
    }

    @Override
    public void clear() {
        super.clear();
        name = null;
        nameRoman = null;
        nameKana = null;
        // 0, not -1, is the empty birthday here. PersonSum2.addPerson treats values of 0 or below
        // as unset.
        birthday = 0;
        sexCode = null;
        bloodType = null;
        importId = -1;
        importDataNo = -1;
        note = null;
    }


    /* (非 Javadoc)
     * @see ext.lib.rmi.model.RmiUser#getUserId()
     */
    @Override
    public int getUserId() throws Exception {
        // The user id is the record's data id. PsniPersonWrapperDAO uses the same value as
        // personId in the summary and the group relations.
        return getDataId();
    }

    /* (非 Javadoc)
     * @see ext.lib.rmi.model.RmiUser#getUserName()
     */
    @Override
    public String getUserName() throws Exception {
        return name;
    }


    /* (非 Javadoc)
     * @see ext.libx.person.model.PsnPerson#getPersonName()
     */
    @Override
    public String getPersonName() throws Exception {
        return name;
    }


    /* (非 Javadoc)
     * @see ext.libx.person.model.PsnPerson#getBirthday()
     */
    @Override
    public int getBirthday() throws Exception {
        return birthday;
    }


    /* (非 Javadoc)
     * @see ext.libx.person.model.PsnPerson#getSex()
     */
    @Override
    public String getSex() throws Exception {
        return sexCode;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean isAddition() {
        // Reports false for every basic record.
        return false;
    }
}
