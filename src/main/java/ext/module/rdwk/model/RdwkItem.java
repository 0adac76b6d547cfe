/*
 * Holds one row of an item master table: code, full and short name, owning enterprise and two
 * flags. The constructor calls clear, so a new instance has null strings, enterprise -1 and zero
 * flags. isAddition always returns false.
 */
package ext.module.rdwk.model;

import ext.lib.orm.entity.OrmAdditionImpl;

import java.io.Serializable;

public class RdwkItem extends OrmAdditionImpl implements Cloneable, Serializable
{
    private static final long serialVersionUID = -5053256722593463959L;

    public String code;
    public String name;
    public String nameShort;
    public int enterpriseId;
    public short flag1;
    public short flag2;


    public RdwkItem()
    {
        clear();
    }

    @Override
    public void clear()
    {
        super.clear();
        code = null;
        name = null;
        nameShort = null;
        enterpriseId = -1;
        flag1 = 0;
        flag2 = 0;
    }

    @Override
    public boolean isAddition()
    {
        return false;
    }

}
