/*
 * Remote handlers for two generic reads: a SELECT * over a table named in the request, filtered by
 * enterprise when an id is given, and the shared EntpBusinessContext.
 */
package ext.module.entp.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.entp.model.EntpBusinessContext;
import ext.scf3.rmo.ScfSqlUtil;

public class EntpGeneralRMO extends RmiAbstractRMO
{
  public EntpGeneralRMO()
  {}
  
  public void generalList(RmiRmoArgument rmoArg) throws Exception
  {
    // The name goes through ScfSqlUtil.checkIdentifier before it is used as the FROM clause.
    String tableName = ScfSqlUtil.checkIdentifier(rmoArg.getRequest().getDataAsString());
    int enterpriseId = rmoArg.getRequest().getDataAsInteger();
    
    SqlSelectQuery selectQuery = new SqlSelectQuery();
    selectQuery.addSelectColumn("*");
    selectQuery.setFromClause(tableName);
    
    // Only a positive id adds the filter; 0 or a negative value lists every row of the table.
    if(enterpriseId > 0)
    {
      SqlWhereElement whereElement = new SqlWhereElement();
      whereElement.setLogical_AND();
      // The id is appended as a number, so the condition reads for example enterprise_id=12.
      whereElement.setFormula(new StringBuilder().append("enterprise_id=").append(enterpriseId).toString());
      selectQuery.addWhereElement(whereElement);
    }
    
    ScfSqlUtil.generalList(rmoArg, selectQuery);
  }
  
  public void getBusinessContext(RmiRmoArgument rmoArg) throws Exception
  {
    EntpBusinessContext businessContext = EntpBusinessContext.getInstance();
    
    // Sends the shared instance that EntpServerModule filled at startup.
    rmoArg.getRespons().addData(businessContext);
  }
}
