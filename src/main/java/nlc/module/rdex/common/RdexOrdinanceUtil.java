/*
 * Maps a yyyyMMdd date, a date span or a fiscal year to an ordinance id by testing the start
 * thresholds in RdexOrdinanceConstants, newest first. Because yyyyMMdd ints compare in calendar
 * order, a plain >= test picks the period.
 */
package nlc.module.rdex.common;

public final class RdexOrdinanceUtil
{
    private RdexOrdinanceUtil()
    {
    }

    public static int getOrdinanceIdByDate(int yyyyMMdd)
    {
        if (yyyyMMdd >= RdexOrdinanceConstants.ORDINANCE_3_startDate)
        {
            return RdexOrdinanceConstants.ORDINANCE_3_id;
        }

        if (yyyyMMdd >= RdexOrdinanceConstants.ORDINANCE_2_startDate)
        {
            return RdexOrdinanceConstants.ORDINANCE_2_id;
        }

        return RdexOrdinanceConstants.ORDINANCE_1_id;
    }

    /**
     * The start date decides the id when it falls in period 2 or 3. A span starting in period 1
     * gets id 2 if its end reaches the start of period 2, even if the end lies in period 3. The
     * end never yields id 3.
     */
    public static int getOrdinanceIdByDate2(int yyyyMMdd_start, int yyyyMMdd_end)
    {
        if (yyyyMMdd_start >= RdexOrdinanceConstants.ORDINANCE_3_startDate)
        {
            return RdexOrdinanceConstants.ORDINANCE_3_id;
        }

        if (yyyyMMdd_start >= RdexOrdinanceConstants.ORDINANCE_2_startDate)
        {
            return RdexOrdinanceConstants.ORDINANCE_2_id;
        }


        if (yyyyMMdd_end >= RdexOrdinanceConstants.ORDINANCE_2_startDate)
        {
            return RdexOrdinanceConstants.ORDINANCE_2_id;
        }

        return RdexOrdinanceConstants.ORDINANCE_1_id;
    }

    public static int getOrdinanceIdByFiscalYear(int yyyy)
    {
        if (yyyy >= RdexOrdinanceConstants.ORDINANCE_3_startFiscalYear)
        {
            return RdexOrdinanceConstants.ORDINANCE_3_id;
        }
        
        if (yyyy >= RdexOrdinanceConstants.ORDINANCE_2_startFiscalYear)
        {
            return RdexOrdinanceConstants.ORDINANCE_2_id;
        } 

        return RdexOrdinanceConstants.ORDINANCE_1_id;
    }

}
