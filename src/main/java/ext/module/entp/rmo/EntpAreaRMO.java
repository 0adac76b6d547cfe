/*
 * Remote handlers for areas. Each reads its input from the request, uses the shared session
 * through EntpAreaDAO, and adds one result to the response. areaList instead builds a column query
 * and leaves running it and filling the response to ScfSqlUtil.generalList.
 */
package ext.module.entp.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.module.entp.dao.EntpAreaDAO;
import ext.module.entp.model.EntpArea;
import ext.scf3.rmo.ScfSqlUtil;

import java.util.List;
import java.util.Vector;

public class EntpAreaRMO extends RmiAbstractRMO
{
  public EntpAreaRMO()
  {
    
  }
  
  public void putArea(RmiRmoArgument rmoArg) throws Exception
  {
    EntpArea area = (EntpArea)rmoArg.getRequest().getData();
    
    EntpAreaDAO.getInstance().putArea(rmoArg.getDtsSession(this), area);
    
    // The id is read after the DAO call, so the response carries whatever id the area holds once
    // it is stored.
    rmoArg.getRespons().addData(area.getDataId());
  }
  
  public void deleteArea(RmiRmoArgument rmoArg) throws Exception
  {
    int areaId = rmoArg.getRequest().getDataAsNumber().intValue();
    
    // The reply is always a list: empty when nothing was deleted, or holding the one requested id
    // when the DAO reports at least one deleted row.
    Vector deletedIdList = new Vector();
    
    int cnt = EntpAreaDAO.getInstance().deleteArea(rmoArg.getDtsSession(this), areaId);
    if(cnt > 0)
    {
      deletedIdList.add(areaId);
    }
    
    rmoArg.getRespons().addData(deletedIdList);
  }
   
  public void getArea(RmiRmoArgument rmoArg) throws Exception
  {
    int areaId = rmoArg.getRequest().getDataAsNumber().intValue();
    
    EntpArea area = EntpAreaDAO.getInstance().getArea(rmoArg.getDtsSession(this), areaId);
    
    rmoArg.getRespons().addData(area);
  }
  
  public void areaChildList(RmiRmoArgument rmoArg) throws Exception
  {
    int parentId = rmoArg.getRequest().getDataAsNumber().intValue();
    
    DtsSession dtsSession = rmoArg.getDtsSession(this);
    
    // Returns only the direct children of parentId, not the whole subtree.
    List<EntpArea> areaList = EntpAreaDAO.getInstance().getAreaList(dtsSession, parentId);
    
    rmoArg.getRespons().addData(areaList);
  }
  
  public void getChildCount(RmiRmoArgument rmoArg) throws Exception
  {
    int areaId = rmoArg.getRequest().getDataAsNumber().intValue();
    
    // The DAO's count goes straight into the response.
    rmoArg.getRespons().addData(EntpAreaDAO.getInstance().getChildCount(rmoArg.getDtsSession(this), areaId));
  }
  
  public void areaList(RmiRmoArgument rmoArg) throws Exception
  {
    SqlSelectQuery selectQuery = new SqlSelectQuery();
    selectQuery.addSelectColumn("entp_area.id");
    selectQuery.addSelectColumn("entp_area.code");
    selectQuery.addSelectColumn("entp_area.name");
    selectQuery.addSelectColumn("entp_area.name_short");
    
    // The alias lets the select columns above keep the entp_area prefix while reading from the
    // view.
    selectQuery.setFromClause("entp_area__vv AS entp_area");
    
    ScfSqlUtil.generalList(rmoArg, selectQuery);
  }
}
