/*
 * Authority entity with code, name, note, a user-admin flag and integer properties, built on an
 * apply-period and timestamp base. clear() resets both the base and these fields, and it runs from
 * the constructor, so a new instance starts cleared.
 */
package ext.module.psni.model;

import ext.lib.orm.entity.OrmApplyPeriodTimestampImpl;
import ext.scf5.model.ZScfIntProperties;

import java.io.Serializable;

/**
 * 権限エンティティ.
 * <p/>
 *
 */
public class PsniAuthority extends OrmApplyPeriodTimestampImpl implements Serializable {

    /**
     * シリアルID.
     */
    private static final long serialVersionUID = -8434923676129659754L;

    /**
     * 区分コード.
     */
    public String code;

    /**
     * 区分名.
     */
    public String name;

    /**
     * 備考.
     */
    public String note;

    /**
     * ユーザー管理画面アクセス権限ON
     */
    public boolean isUserAdmin;

    /**
     * 数値プロパティ.
     */
    public ZScfIntProperties intProps = new ZScfIntProperties();

    /**
     * デフォルトのコンストラクタ.
     */
    public PsniAuthority() {
        super();
        // Field initialisers run before the constructor body, so intProps already exists when
        // clear() calls intProps.clear().
        clear();
    }

    @Override
    public void clear() {
        super.clear();
        code = null;
        name = null;
        note = null;
        isUserAdmin = false;
        intProps.clear();
    }

}
