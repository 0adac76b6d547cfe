/*
 * The basic record of a person of the web service (wbs1_person_basic), by id.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * 個人基本
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1PersonBasic extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 145849297467861896L;

    /** ID */
    @OrmPersistenceField(sequence = {1, 1})
    public long id;

    public Wbs1PersonBasic() {
        clear();
    }

    public void clear() {
        id = -1L;
    }
}
