/*
 * The address record of a person (wbs1_address), looked up by person id.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * 住所
 */
@OrmPersistenceEntity(primaryKeyField = "personId", columnNameConvert = true)
public class Wbs1Address extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 279943875676719526L;

    /** 個人ID */
    public long personId;

    public Wbs1Address() {
        clear();
    }

    public void clear() {
        personId = -1L;
    }
}
