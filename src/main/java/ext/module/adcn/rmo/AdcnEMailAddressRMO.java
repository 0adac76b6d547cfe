/*
 * Serves remote requests for a person's e-mail addresses through the AdcnEMailAddressDAO singleton
 * or a built SQL query, using the session from getDtsSession(this). Input comes from the
 * RmiRmoArgument request, and output goes to its response. Saving takes a whole AdcnEMailAddress,
 * and fetching or listing takes a number. Deleting accepts one id or a list of ids and answers
 * with those removed.
 */
package ext.module.adcn.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.adcn.dao.AdcnEMailAddressDAO;
import ext.module.adcn.model.AdcnEMailAddress;
import ext.scf3.rmo.ScfSqlUtil;

import java.util.ArrayList;
import java.util.List;

public class AdcnEMailAddressRMO
 extends RmiAbstractRMO
{

public AdcnEMailAddressRMO ()
 {
  super();
 }
 
/**
 * 이메일 삽입, 수정
 * @param rmoArg
 * @throws Exception
 */
public void putEMailAddress (RmiRmoArgument rmoArg) throws Exception
 {
  // The cast requires an AdcnEMailAddress in the request; any other type throws ClassCastException
  // before the DAO is called.
  AdcnEMailAddress eMailAddress = (AdcnEMailAddress)rmoArg.getRequest().getData();
  AdcnEMailAddressDAO.getInstance().putEMailAddress(rmoArg.getDtsSession(this), eMailAddress);
 } 

/**
 * 이메일 삭제
 * @param rmoArg
 * @throws Exception
 */
public void deleteEMailAddress (RmiRmoArgument rmoArg) throws Exception
 {
  
  Object arg00 = rmoArg.getRequest().getData();
  ArrayList deletedIdList = new ArrayList();
  
  // Null data throws NullPointerException on getClass. An exact Integer goes to the single-id
  // branch, and anything else must be a List or an IllegalArgumentException is thrown.
  if (! arg00.getClass().equals(Integer.class))
   { 
    // List<Integer>
    if (!(arg00 instanceof List))
     {
      throw new IllegalArgumentException(arg00.toString());
     }
    
    
    List<Integer> dataIdList = (List<Integer>) arg00;
    
    for (int i=0; i<dataIdList.size(); i++)
     {
      // A non-Integer element throws ClassCastException on this assignment, partway through the
      // loop.
      Integer dataId = dataIdList.get(i);
      // An id is reported only when the DAO returns a positive count, so ids that matched nothing
      // are dropped from the reply.
      if (AdcnEMailAddressDAO.getInstance().deleteEMailAddress(rmoArg.getDtsSession(this), dataId) > 0)
       deletedIdList.add(dataId);
     }
    
    
   }
  // Integer type
  else 
   {
    Integer dataId = (Integer) arg00;
    if (AdcnEMailAddressDAO.getInstance().deleteEMailAddress(rmoArg.getDtsSession(this), dataId) > 0)
     deletedIdList.add(dataId);
   }
  
  // A list is always returned, even for a single id, and it is empty when nothing was removed.
  rmoArg.getRespons().addData(deletedIdList);
 }

/**
 * 이메일 객체 조회
 * @param rmoArg
 * @throws Exception
 */
public void getEMailAddress (RmiRmoArgument rmoArg) throws Exception
 {
  int eMailAddressId = rmoArg.getRequest().getDataAsNumber().intValue();
  AdcnEMailAddress eMailAddress = new AdcnEMailAddress();
  
  // The DAO fills the cleared object in place; the boolean says whether a row was found.
  boolean isExit = AdcnEMailAddressDAO.getInstance().getEMailAddress(rmoArg.getDtsSession(this),
          eMailAddressId,
          eMailAddress);
  if (isExit)
   {
    rmoArg.getRespons().addData(eMailAddress);
   }
  else
   {
    // A missing id yields a null entry in the response, not an exception.
    rmoArg.getRespons().addData(null);
   }
 }
 

/**
 * 개인에대한 이메일리스트를 본다.
 * @param rmoArg
 * @throws Exception
 */

public void getEMailAddressListPersonal (RmiRmoArgument rmoArg) throws Exception
 {
  int personId  = rmoArg.getRequest().getDataAsNumber().intValue();
  SqlSelectQuery selectQuery = new SqlSelectQuery();
  selectQuery.addSelectColumn("adcn_email.id");
  selectQuery.addSelectColumn("adcn_email.person_id");
  selectQuery.addSelectColumn("adcn_email.seq");
  selectQuery.addSelectColumn("adcn_email.class_name");
  selectQuery.addSelectColumn("adcn_email.address");
  selectQuery.addSelectColumn("adcn_email.note_");
  
  selectQuery.setFromClause("adcn_email");
  
  SqlWhereElement whereElement = new SqlWhereElement();
  whereElement.setLogical_AND();
  // The int personId is concatenated directly, so personId 42 gives adcn_email.person_id=42.
  whereElement.setFormula("adcn_email.person_id="+ personId);
  selectQuery.addWhereElement(whereElement);
  
  selectQuery.getOrderByList().add("adcn_email.seq");
  
  // ScfSqlUtil.generalList receives the query and the argument; nothing else is added to the
  // response here.
  ScfSqlUtil.generalList(rmoArg, selectQuery);
  
 }
}
