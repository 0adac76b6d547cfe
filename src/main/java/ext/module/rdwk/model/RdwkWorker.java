/*
 * Holds a worker record for a person at an enterprise: start and end dates, registration class,
 * previous worker link, up to five item ids and names, import source and a note. The constructor
 * runs clear, so every new object starts from the same reset state.
 */
package ext.module.rdwk.model;

import ext.lib.orm.entity.OrmAdditionImpl;

import java.io.Serializable;

public class RdwkWorker extends OrmAdditionImpl implements Cloneable, Serializable
{
    private static final long serialVersionUID = 9177744047904625L;

    public int personId;
    public int enterpriseId;
    public int startDate;
    public int endDate;
    public short registrationClassId;
    public int preWorkerId;

    public int xRayClassId;

    public String[] itemIds;
    public String[] itemNames;

    public int importId;
    public int importDataNo;

    public String note;

    public RdwkWorker()
    {
        clear();
    }

    @Override
    public void clear()
    {
        super.clear();
        personId = -1;
        enterpriseId = -1;
        startDate = 0;
        endDate = 0;
        registrationClassId = -1;
        preWorkerId = -1;
        xRayClassId = 0;
        // clear allocates fresh five-slot arrays rather than emptying the old ones, so arrays
        // handed out earlier keep their contents.
        itemIds = new String[5];
        itemNames = new String[5];
        importId = -1;
        importDataNo = -1;
        note = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        RdwkWorker obj = (RdwkWorker)super.clone();
        return obj;
    }

}
