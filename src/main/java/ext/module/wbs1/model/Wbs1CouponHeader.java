/*
 * A coupon (wbs1_coupon_header) by its code; quantity is the number still available, -1 for no
 * limit.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * クーポン
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1CouponHeader extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 880845661676920347L;

    /** ID */
    @OrmPersistenceField(sequence = {1, 1})
    public long id;

    /** クーポンコード */
    public String code1;

    /** 残数(-1:制限なし) */
    public int quantity;

    public Wbs1CouponHeader() {
        clear();
    }

    public void clear() {
        id = -1L;
        code1 = null;
        quantity = -1;
    }
}
