/*
 * Server module whose start() opens a session from the main factory and passes it to start_L2,
 * which reads three domain properties into the shared EntpBusinessContext. The start month is
 * stored before setCurrentFiscalYear runs, because that setter computes the fiscal-year dates from
 * the stored start month.
 */
package ext.module.entp.server;

import ext.base.core.BcNumberUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.module.entp.common.EntpConstants;
import ext.module.entp.model.EntpBusinessContext;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf5.dao.ZScfDomainPropertyDAO;

/**
 * This class is SCF server Entp Module.
 * 
 * On start, loads the fiscal year settings into EntpBusinessContext.
 */
public class EntpServerModule extends ScfAbstractServerModule
{
  public EntpServerModule() { }
  
  public @Override void start() throws Exception
  {
    DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain();
    
    DtsSession dtsSession = sessionFactory.createSession(this);
    // Turns off the connection's lending timeout for the duration of this startup session.
    dtsSession.getConnection().lendinglTimeoutDisabled();
    try
    {
      start_L2(dtsSession);
    }
    catch(Exception ex)
    {
      throw ex;
    }
    finally
    {
      // The session is destroyed in finally on both normal and failed starts; the null check only
      // guards the cleanup.
      if(dtsSession != null)
      {
        dtsSession.desturuct();
      }
    }
  }
  
  /**
   * 
   * @param dtsSession
   * @throws Exception
   */
  public void start_L2(DtsSession dtsSession) throws Exception
  {
    // Writes into the shared instance, so EntpGeneralRMO.getBusinessContext returns these values
    // afterwards.
    EntpBusinessContext entpGeneralContext = EntpBusinessContext.getInstance();
    
    // Properties are read from domain 201
    String tmpStr = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, 201, EntpConstants.SPK_startMonthIdOfFiscalYear);
    // The fallback is the context's current value, 3 after init().
    int startMonthIdOfFiscalYear = BcNumberUtil.parseInt(tmpStr, entpGeneralContext.startMonthIdOfFiscalYear); // unset: the context's April
    entpGeneralContext.startMonthIdOfFiscalYear = startMonthIdOfFiscalYear;
    
    // Start fiscal year
    tmpStr = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, 201, EntpConstants.SPK_startFiscalYear);
    // -1 is the fallback when the property cannot be read as a number.
    entpGeneralContext.startFiscalYear = BcNumberUtil.parseInt(tmpStr, -1);
    
    // Current fiscal year
    tmpStr = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, 201, EntpConstants.SPK_currentFiscalYear);
    entpGeneralContext.setCurrentFiscalYear(BcNumberUtil.parseInt(tmpStr, -1));
  }
}
