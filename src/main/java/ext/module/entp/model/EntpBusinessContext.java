/*
 * Process-wide fiscal-year settings held in one lazily created shared instance. init() sets
 * defaults, and setCurrentFiscalYear() derives the year's start and end date strings from the year
 * and the start month. Because those strings are computed only inside that setter, the start month
 * must be set first, and changing it later leaves the stored dates stale until the setter runs
 * again.
 */
package ext.module.entp.model;

import ext.base.core.BcTimeUtil;

import java.io.Serializable;

public class EntpBusinessContext implements Serializable
{
  private static final long serialVersionUID = -6857144319253316405L;

  public EntpBusinessContext() 
  {
    init();
  }

  /**
   * Shared instance, created lazily
   */
  private static volatile EntpBusinessContext instance;
  
  /**
   * Double-checked locking: the volatile field lets the unlocked first check see a fully built
   * instance, and the locked second check stops two threads from each creating one.
   */
  public static EntpBusinessContext getInstance()
  {
    if(instance == null)
    {
      synchronized(EntpBusinessContext.class)
      {
        if(instance == null)
        {
          instance = new EntpBusinessContext();
        }
      }
    }
    return instance;
  }
  
  /**
   * Replaces the shared instance without locking; later getInstance() calls return the new object.
   */
  public static void setInstance(EntpBusinessContext instance)
  {
    EntpBusinessContext.instance = instance;
  }
  
  public void init()
  {
    // Must run before setCurrentFiscalYear below, which reads this field to compute the dates.
    startMonthIdOfFiscalYear = 3;
    
    // Date strings are still computed for the -1 "no year" value.
    setCurrentFiscalYear(-1);
    
    startFiscalYear = -1;
  }

  public void setCurrentFiscalYear(int currentFiscalYear)
  {
    this.currentFiscalYear = currentFiscalYear;
    
    // Both dates use the "yyyy/MM/dd" format.
    currentFiscalYearStartDate = BcTimeUtil.toString(BcTimeUtil.toFiscalYearStart(currentFiscalYear, this.startMonthIdOfFiscalYear), "yyyy/MM/dd");
    currentFiscalYearEndDate  = BcTimeUtil.toString(BcTimeUtil.toFiscalYearEnd(currentFiscalYear, this.startMonthIdOfFiscalYear), "yyyy/MM/dd");
  }
  
  public int startMonthIdOfFiscalYear;
  
  public int currentFiscalYear;
  
  public String currentFiscalYearStartDate;
  
  public String currentFiscalYearEndDate;
  
  public int startFiscalYear;
}
