/*
 * Groups person records under a name key. setPerson fixes the representative person and wrapper,
 * while addPerson collects further basic records indexed by data id and by birthday. The birthday
 * field starts from the representative's value and is taken from an added record only while it is
 * still zero or negative.
 */
package ext.module.psni.model;

import ext.module.easy.model.OrmEntityApplyTerm;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * PersonSum2.
 * <p/>
 *
 */
public class PersonSum2 extends OrmEntityApplyTerm implements Serializable, Cloneable {

    /**
     * シリアルID.
     */
    private static final long serialVersionUID = -5692003592429128895L;

    /**
     * 被曝者名キー.
     */
    public String nameKey;

    /**
     * 被曝者基本情報.<br/>
     */
    public PsniPersonBasic personBasic;

    /**
     * 被曝者セット情報.<br/>
     */
    public PsniPersonWrapper personWrapper;

    /** 共通 **/

    /**
     * カウント.
     */
    public int hitCnt;

    /**
     * 誕生日.
     */
    public int birthday;

    /**
     * 被曝者詳細 マップ
     */
    public Map<Integer, PsniPersonBasic> idMap;

    /**
     * 生年月日 マップ
     */
    public Map<Integer, PsniPersonBasic> birthdayMap;

    /**
     * コンストラクタ.
     */
    public PersonSum2() {
        // Both maps are created here, so addPerson works right after construction.
        idMap = new HashMap<Integer, PsniPersonBasic>();
        birthdayMap = new HashMap<Integer, PsniPersonBasic>();
    }

    /**
     * 被曝者情報を設定する.
     * <p/>
     *
     * @param personBasic
     * @param personWrapper
     */
    public void setPerson(PsniPersonBasic personBasic, PsniPersonWrapper personWrapper) throws Exception {
        this.personBasic = personBasic;
        this.personWrapper = personWrapper;
        // personBasic must not be null, because its birthday is read here.
        this.birthday = personBasic.birthday;
    }

    /**
     * 被曝者情報を追加する.
     * <p/>
     *
     * @param personBasic
     */
    public void addPerson(PsniPersonBasic personBasic) throws Exception {
        this.idMap.put(personBasic.getDataId(), personBasic);
        // Because this map is keyed by birthday, two records with the same birthday leave only the
        // last one added. idMap keeps every distinct id.
        birthdayMap.put(personBasic.birthday, personBasic);
        // For example, a fresh instance with birthday 0 that is given a record with birthday 500
        // becomes 500. Later additions leave it unchanged.
        if (birthday <= 0) {
            birthday = personBasic.birthday;
        }
    }

}
