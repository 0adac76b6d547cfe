/*
 * A web account (wbs1_account): the login id, the person it belongs to and the temporary id
 * sent for confirming a registration. Wbs1AccountDAO looks it up by each of the three.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * アカウント
 */
@OrmPersistenceEntity(primaryKeyField = "personId", columnNameConvert = true)
public class Wbs1Account extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 243563694613654868L;

    /** 個人ID */
    public long personId;

    /** ログインID */
    public String loginId;

    /** 仮ID */
    public String temporaryId;

    public Wbs1Account() {
        clear();
    }

    public void clear() {
        personId = -1L;
        loginId = null;
        temporaryId = null;
    }
}
