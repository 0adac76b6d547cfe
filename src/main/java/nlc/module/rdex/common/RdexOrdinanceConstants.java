/*
 * Defines the ids, yyyyMMdd boundaries and fiscal-year starts of three successive ordinance
 * periods, plus Calendar copies of the boundaries. RdexOrdinanceUtil compares dates against the
 * int fields, and the Calendar fields are filled once in the static block.
 */
package nlc.module.rdex.common;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;

import java.util.Calendar;

public final class RdexOrdinanceConstants
{
    private RdexOrdinanceConstants()
    {
    }

    public static final int ORDINANCE_1_id   = 1;
     
    public static       int ORDINANCE_1_endDate   = 19890331;
    public static       Calendar ORDINANCE_1_endDateCalendar;


    public static final int ORDINANCE_2_id   = 2;
    
    public static       int ORDINANCE_2_startDate   = 19890401;
    public static       Calendar ORDINANCE_2_startDateCalendar;

    public static final int ORDINANCE_2_startFiscalYear = 1989;
    
    public static       int ORDINANCE_2_endDate   = 20010331;
    public static       Calendar ORDINANCE_2_endDateCalendar;


    public static final int ORDINANCE_3_id   = 3;
    
    public static       int ORDINANCE_3_startDate   = 20010401;
    public static       Calendar ORDINANCE_3_startDateCalendar;

    public static final int ORDINANCE_3_startFiscalYear = 2001;
    
    
    /**
     * Ordered newest id first, the same order in which RdexOrdinanceUtil tests its thresholds.
     */
    public static final int[] ORDINANCE_ID_ARRAY = new int[] {
        ORDINANCE_3_id,
        ORDINANCE_2_id,
        ORDINANCE_1_id
    };



   /**
    * Static initializers run in source order, so the int dates above are set before this block
    * reads them. If a conversion throws, the error is logged and that Calendar and the ones after
    * it stay null. Later changes to the public int fields do not refresh the Calendars.
    */
   static
   {
       try
       {
           ORDINANCE_1_endDateCalendar      = BcTimeUtil.toCalendar(ORDINANCE_1_endDate);
           ORDINANCE_2_startDateCalendar   = BcTimeUtil.toCalendar(ORDINANCE_2_startDate);
           ORDINANCE_2_endDateCalendar      = BcTimeUtil.toCalendar(ORDINANCE_2_endDate);
           ORDINANCE_3_startDateCalendar   = BcTimeUtil.toCalendar(ORDINANCE_3_startDate);

       }
       catch (Exception ex)
       {
           BcLogUtil.error(ex);
       }
   }
}
