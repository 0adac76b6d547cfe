/*
 * Holds one application by a person to work at an enterprise. It records when the application was
 * made, its status and up to five item ids and names, plus the resulting worker link. It also
 * holds the judgement date, time, reason and judging person, the import source and a note. The
 * constructor runs clear, which sets ids to -1, dates and times to 0 and text to null.
 */
package ext.module.rdwk.model;

import ext.lib.orm.entity.OrmAdditionImpl;

import java.io.Serializable;

public class RdwkWorkerApplication extends OrmAdditionImpl implements Serializable
{
    private static final long serialVersionUID = -2930673884023606830L;

    public int personId;
    public int enterpriseId;
    public int applicationDate;
    public short applicationTime;
    public int statusId;

    public String[] itemIds;
    public String[] itemNames;

    /**
     * Set to -1 by clear; the application list query joins rdwk_worker on the matching worker_id
     * column.
     */
    public int workerId;

    public int judgementDate;
    public short judgementTime;
    public String judgementReason;
    public int judgementPersonId;

    public int importId;
    public int importDataNo;

    public String note;


    public RdwkWorkerApplication()
    {
        clear();
    }

    @Override
    public void clear()
    {
        super.clear();
        personId = -1;
        enterpriseId = -1;
        applicationDate = 0;
        applicationTime = 0;
        statusId = -1;

        itemIds = new String[5];
        itemNames = new String[5];
        for (int i =0; i < 5; i++){
        	itemIds[i] = null;
        	itemNames[i] = null;
        }
        workerId = -1;

        judgementDate = 0;
        judgementTime = 0;
        judgementReason = null;
        judgementPersonId = -1;

        importId = -1;
        importDataNo = -1;

        note = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        RdwkWorkerApplication obj = (RdwkWorkerApplication)super.clone();
        return obj;
    }

}
