/*
 * Carries search criteria for worker records. These are enterprise, fiscal year, status,
 * registration class, five item ids, a qualification, and numbered date pairs for application, a1,
 * registration and cancellation. clear sets the ids to -1 and the dates to 0.
 */
package ext.module.rdwk.model;

import java.io.Serializable;

/**
 * 過去就労情報  検索条件
 *
 */
public class RdwkWorkerCondition implements Serializable, Cloneable
{
    private static final long serialVersionUID = -5233642371364399440L;

    public int enterpriseId;
    public int fiscalYear;
    public int applicationDate1;
    public int applicationDate2;
    public int applicationStatusId;

    public int a1Date1;
    public int a1Date2;

    public int registDate1;
    public int registDate2;

    public int cancelDate1;
    public int cancelDate2;

    public int registrationClassId;

    public String[] itemIds;
    
    /**
     * clear never touches the target2 and target3 fields, so they keep their values between
     * searches. Their enterprise ids start at 1, not -1.
     */
    public int target2StartDate;
    public int target2EndDate;
    public int target2EnterpriseId = 1;
    
    public int target3StartDate;
    public int target3EndDate;
    public int target3EnterpriseId = 1;

    public int qualificationId;

    public RdwkWorkerCondition()
    {
        // The array is allocated once, before clear runs, because clear only nulls the existing
        // five slots and would fail on a null array.
        itemIds = new String[5];
        clear();
    }

    public void clear()
    {
        enterpriseId = -1;
        fiscalYear = -1; // 全て
        applicationDate1 = 0;
        applicationDate2 = 0;
        applicationStatusId = -1; // 全て

        a1Date1 = 0;
        a1Date2 = 0;

        registDate1 = 0;
        registDate2 = 0;

        cancelDate1 = 0;
        cancelDate2 = 0;

        registrationClassId = -1; //全て

        for (int i =0; i < 5; i++){
            itemIds[i] = null;
        }

        qualificationId = -1;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        RdwkWorkerCondition obj = (RdwkWorkerCondition)super.clone();
        return obj;
    }

}
