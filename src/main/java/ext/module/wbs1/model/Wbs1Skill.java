/*
 * A skill of a person (wbs1_skill).
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * スキル
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Skill extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 131041451960371156L;

    /** ID */
    @OrmPersistenceField(sequence = {1, 1})
    public int id;

    /** 個人ID */
    public int personId;

    /**
     * Calls clear so that a new skill starts with id and personId at -1 rather than the default 0.
     */
    public Wbs1Skill() {
        clear();
    }

    /**
     * Resets both fields to -1. Here the keys are int, unlike the long keys of the recruitment
     * entity.
     */
    public void clear() {
        id = -1;
        personId = -1;
    }
}
