/*
 * Carries the filter values of a person search as public fields. The constructor and clear both
 * reset everything to null, or to 0 for the birthday range, so calling clear lets one instance be
 * reused across searches.
 */
package nlc.module.apcm.model;

import java.io.Serializable;

public class ApcmPersonCondition
    implements Serializable, Cloneable
{
    private static final long serialVersionUID = -7280325774975814760L;

    public String officeNumber;
    public String departmentCode;
    public String personCode;
    public int    birthdayStart;
    public int    birthdayEnd;
    public String sex;
    public String customerNumber;
    public String nameKeyword;

    public ApcmPersonCondition()
    {
        clear();
    }

    public void clear()
    {
        officeNumber     = null;
        departmentCode   = null;
        personCode       = null;
        birthdayStart    = 0;
        birthdayEnd      = 0;
        sex              = null;
        customerNumber   = null;
        nameKeyword      = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
