/*
 * A customer of an owner (wbs1_customer), identified by e-mail address.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * 顧客
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Customer extends OrmAbstractEntity implements Serializable, Cloneable {

    /**
     * A fixed value keeps serialized customers readable when the class changes compatibly.
     */
    private static final long serialVersionUID = 130265987610026335L;

    /** ID */
    @OrmPersistenceField(sequence = {1, 1})
    public long id;

    /** オーナーID */
    public long ownerId;

    /** メールアドレス */
    public String emailAddress;

    public Wbs1Customer() {
        // Starts from the same defaults that clear sets.
        clear();
    }

    /**
     * Resets both ids to -1 and removes the address, so an instance that is reused carries nothing
     * over.
     */
    public void clear() {
        id = -1L;
        ownerId = -1L;
        emailAddress = null;
    }
}
