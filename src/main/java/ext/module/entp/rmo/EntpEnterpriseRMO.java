/*
 * Remote handlers for enterprises: store, delete, fetch and list. Storing also rewrites the stored
 * name text in another table. nameMaintenance reads every row's id and enterprise_ids, turns the
 * ids into names through EntpEnterpriseDAO.getItemNames, and writes each row back through
 * updateEnterpriseNames. The scan and each update use the same session connection, and each update
 * runs while the scan's result set is still open.
 */
package ext.module.entp.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.scf3.rmo.ScfSqlUtil;

/**
 * 事業部
 */
public class EntpEnterpriseRMO extends RmiAbstractRMO
{
  /**
   * The value matches the name of the enterpriseList handler method.
   */
  public static final String METHOD_enterpriseList = "enterpriseList";
  
  /**
   * Constructor 
   */
  public EntpEnterpriseRMO()
  {}
  
  /**
   * 事業部
   */
  public void putEnterprise(RmiRmoArgument rmoArg) throws Exception
  {
    EntpEnterprise enterprise = (EntpEnterprise)rmoArg.getRequest().getData();
    
    DtsSession dtsSession = rmoArg.getDtsSession(this);
    
    EntpEnterpriseDAO.getInstance().putEnterprise(dtsSession, enterprise);
    
    // The stored enterprise is added to the response before the name rebuild, so it is already in
    // the response even if nameMaintenance throws.
    rmoArg.getRespons().addData(enterprise);
    
    // Runs on every put, so edut_lecture rows show the enterprise's current name after a rename.
    nameMaintenance(dtsSession, "edut_lecture");
  }
  
  /**
   * 事業部
   */
  public void deleteEnterprise(RmiRmoArgument rmoArg) throws Exception
  {
    int enterpriseId = rmoArg.getRequest().getDataAsInteger();
    
    DtsSession dtsSession = rmoArg.getDtsSession(this);
    
    int cnt = EntpEnterpriseDAO.getInstance().deleteEnterprise(dtsSession, enterpriseId);
    
    // The reply is the deleted-row count; zero means no row matched.
    rmoArg.getRespons().addData(cnt);
  }
  
  /**
   * 事業部
   */
  public void getEnterprise(RmiRmoArgument rmoArg) throws Exception
  {
    int enterpriseId = rmoArg.getRequest().getDataAsNumber().intValue();
    
    DtsSession dtsSession = rmoArg.getDtsSession(this);
    
    EntpEnterprise enterprise = EntpEnterpriseDAO.getInstance().getEnterprise(dtsSession, enterpriseId);
    
    rmoArg.getRespons().addData(enterprise);
  }
  
  /**
   * 事業部リスト
   */
  public void enterpriseList(RmiRmoArgument rmoArg) throws Exception
  {
    SqlSelectQuery selectQuery = new SqlSelectQuery();
    selectQuery.addSelectColumn("entp_enterprise.id");
    selectQuery.addSelectColumn("entp_enterprise.code");
    selectQuery.addSelectColumn("entp_enterprise.name");
    selectQuery.addSelectColumn("entp_enterprise.name_short");
    
    selectQuery.setFromClause("entp_enterprise__vv AS entp_enterprise");
    
    ScfSqlUtil.generalList(rmoArg, selectQuery);
  }
  
  /**
   * Rebuilds the enterprise_names column of every row in the table from its enterprise_ids.
   * 
   * @param dtsSession
   * @param tabelName
   * @throws Exception 
   */
  public void nameMaintenance(DtsSession dtsSession, String tabelName) throws Exception
  {
    // Reads every row, ordered by id, so the updates are applied in id order.
    String query = new StringBuilder().append("SELECT id,enterprise_ids").append(" FROM ").append(tabelName)
        .append(" ORDER BY ").append("id").toString();
    
    BcLogUtil.debug(new StringBuilder().append("query=").append(query).toString());
    
    int cnt = 0;
    
    // The statement is closed in finally on both the success and the error path.
    SqlStatement stmt = dtsSession.getConnection().createStatement();
    
    try
    {
      SqlResultSet rs = stmt.executeQuery(query);
      
      while(rs.next())
      {
        // Counts rows scanned, not rows changed; the updated-row counts are not added up.
        cnt++;
        
        // ID
        int dataId = rs.getInt(1);
        
        String enterpriseIds = rs.getString(2);
        
        String enterpriseNames = EntpEnterpriseDAO.getInstance().getItemNames(dtsSession, enterpriseIds);
        
        updateEnterpriseNames(dtsSession, tabelName, dataId, enterpriseNames);
      }
      rs.close();
    }
    catch(Exception ex)
    {
      // Rethrows the same exception unchanged, so the caller sees the original failure after
      // finally runs.
      throw ex;
    }
    finally
    {
      stmt.close();
    }
    
    BcLogUtil.debug(new StringBuilder().append("cnt=").append(cnt).toString());
  }
  
  /**
   * 
   * @param dtsSession
   * @param tabelName
   * @param dataId
   * @param enterpriseNames
   * @return number of updated rows
   * @throws Exception 
   */
  public int updateEnterpriseNames(DtsSession dtsSession, String tabelName, int dataId, String enterpriseNames) throws Exception
  {
    SqlContext sqlContext = dtsSession.getSqlContext();
    
    // The name text is written through the session's SqlContext.toSet, while the integer id is
    // appended as-is.
    String query = new StringBuilder().append("UPDATE ").append(tabelName)
        .append(" SET ").append("enterprise_names=").append(sqlContext.toSet(enterpriseNames))
        .append(" WHERE ").append("id=").append(dataId).toString();
    
    // Returns the affected-row count; with an id key this is normally 0 or 1.
    return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
  }
}
