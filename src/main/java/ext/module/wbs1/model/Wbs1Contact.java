/*
 * The contact record of a person (wbs1_contact), looked up by person id.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * 連絡先
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Contact extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 794278073125059057L;

    /** ID */
    @OrmPersistenceField(sequence = {1, 1})
    public long id;

    /** 個人ID */
    public int personId;

    public Wbs1Contact() {
        clear();
    }

    public void clear() {
        id = -1L;
        personId = -1;
    }
}
