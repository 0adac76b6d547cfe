/*
 * Alternate-name entity: one spelling of a person's name, tagged with a name class id and a seq
 * number, with an apply period from its base class. PsniPersonWrapperDAO deletes these by person
 * id when a person is physically removed.
 */
package ext.module.psni.model;

import ext.lib.orm.entity.OrmAbstractApplyPeriodDate;

import java.io.Serializable;

/**
 * 別表記エンティティ.
 * <p/>
 *
 */
public class PsniName extends OrmAbstractApplyPeriodDate implements Serializable,Cloneable {

    /**
     * シリアルID.
     */
    private static final long serialVersionUID = -5172655054993823763L;

    /**
     * 被曝者ＩＤ.
     */
    public int personId;

    /**
     * 表記区分ＩＤ.
     */
    public int nameClassId;

    /**
     * シリアル.
     */
    public int seq;

    /**
     * 別表記.
     */
    public String name;

    /**
     * 備考.
     */
    public String note;

    /**
     * デフォルトのコンストラクタ.
     */
    public PsniName() {
        super();
        clear();
    }

    @Override
    public void clear() {
        // super.clear() runs first so the base period fields are reset too. The entity's own ids
        // then go to -1 and its texts to null.
        super.clear();
        personId = -1;
        nameClassId = -1;
        seq = -1;
        name = null;
        note = null;
    }

}
