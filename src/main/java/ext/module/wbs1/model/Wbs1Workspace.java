/*
 * A workspace (wbs1_workspace), by id.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * 勤務場所
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Workspace extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 279611451234751216L;

    /** ID */
    @OrmPersistenceField(sequence = {1, 1})
    public long id;

    /**
     * Calls clear so that a new workspace starts with id -1 rather than the default 0.
     */
    public Wbs1Workspace() {
        clear();
    }

    /**
     * Resets the only field, the id, to -1, which is also where every new instance starts.
     */
    public void clear() {
        id = -1L;
    }
}
