/*
 * A coupon issued to a person (wbs1_coupon_detail), identified by the header's code (code1) and
 * its own code (code2).
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * クーポン明細
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1CouponDetail extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 657671430777819388L;

    /** ID */
    @OrmPersistenceField(sequence = {1, 1})
    public long id;

    /** クーポンコード */
    public String code1;

    /** 明細コード */
    public String code2;

    /** 個人ID */
    public long personId;

    public Wbs1CouponDetail() {
        clear();
    }

    public void clear() {
        id = -1L;
        code1 = null;
        code2 = null;
        personId = -1L;
    }
}
