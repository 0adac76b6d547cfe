/*
 * A recruitment posted by a person (wbs1_recruitment).
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * 求人
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Recruitment extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 141627249975955819L;

    /** ID */
    @OrmPersistenceField(sequence = {1, 1})
    public long id;

    /** 個人ID */
    public long personId;

    /**
     * Calls clear so that a new recruitment starts with id and personId at -1 rather than the
     * default 0.
     */
    public Wbs1Recruitment() {
        clear();
    }

    /**
     * Sets both long fields back to -1, the same starting values the constructor gives.
     */
    public void clear() {
        id = -1L;
        personId = -1L;
    }
}
