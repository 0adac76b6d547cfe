/*
 * Serves remote requests for a person's phone numbers through the AdcnPhoneDAO singleton or a
 * built SQL query, using the session from getDtsSession(this). Each method reads the
 * RmiRmoArgument request and writes to its response. Saving takes a whole AdcnPhone, and fetching
 * or listing takes a number. Deleting accepts one id or a list of ids and answers with the ids it
 * removed.
 */
package ext.module.adcn.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.adcn.dao.AdcnPhoneDAO;
import ext.module.adcn.model.AdcnPhone;
import ext.scf3.rmo.ScfSqlUtil;

import java.util.ArrayList;
import java.util.List;

public class AdcnPhoneRMO
 extends RmiAbstractRMO
{

public AdcnPhoneRMO ()
 {
  super();
 }

/**
 * 폰삽입, 수정
 * @param rmoArg
 * @throws Exception
 */ 
public void putPhone (RmiRmoArgument rmoArg) throws Exception
 {
  // The request data must be an AdcnPhone, or the cast throws ClassCastException before the DAO is
  // called.
  AdcnPhone phone = (AdcnPhone)rmoArg.getRequest().getData();
  AdcnPhoneDAO.getInstance().putPhone(rmoArg.getDtsSession(this), phone);
 }

/**
 * 폰삭제
 * @param rmoArg
 * @throws Exception
 */
public void deletePhone (RmiRmoArgument rmoArg) throws Exception
 {
  
  Object arg00 = rmoArg.getRequest().getData();
  ArrayList deletedIdList = new ArrayList();
  
  // Null data throws NullPointerException here. Only an exact Integer takes the single-id path,
  // and other non-List types are rejected with IllegalArgumentException.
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
      // An element that is not an Integer throws ClassCastException here, stopping the loop
      // midway.
      Integer dataId = dataIdList.get(i);
      // Ids are echoed back only on a positive DAO count. Deleting [5, 9] where only 9 existed
      // answers [9].
      if (AdcnPhoneDAO.getInstance().deletePhone(rmoArg.getDtsSession(this), dataId) > 0)
       deletedIdList.add(dataId);
     }    
    
   }
  // Integer type
  else 
   {
    Integer dataId = (Integer) arg00;
    if (AdcnPhoneDAO.getInstance().deletePhone(rmoArg.getDtsSession(this), dataId) > 0)
     deletedIdList.add(dataId);
   }
  
  // The reply is always a list, possibly empty, even when a single Integer was sent.
  rmoArg.getRespons().addData(deletedIdList);
 } 
 
 

/**
 * 폰 객체 조회하기
 * @param rmoArg
 * @throws Exception
 */
public void getPhone (RmiRmoArgument rmoArg) throws Exception
 {
  int phoneId = rmoArg.getRequest().getDataAsNumber().intValue();
  AdcnPhone phone = new AdcnPhone();
  
  // getPhone fills the cleared phone object in place and reports whether a row was found.
  boolean isExit = AdcnPhoneDAO.getInstance().getPhone(rmoArg.getDtsSession(this),
          phoneId,
          phone);
  if (isExit)
   {
    rmoArg.getRespons().addData(phone);
   }
  else
   {
    // An unknown id is answered with a null entry instead of an exception.
    rmoArg.getRespons().addData(null);
   }
  
 }
 
/**
 * 개인에대한 폰 리스트 가져오기
 * @param rmoArg
 * @throws Exception
 */
public void getPhoneListPersonal (RmiRmoArgument rmoArg) throws Exception
 {
  int personId  = rmoArg.getRequest().getDataAsNumber().intValue();
  SqlSelectQuery selectQuery = new SqlSelectQuery();
  selectQuery.addSelectColumn("adcn_phone.id");
  selectQuery.addSelectColumn("adcn_phone.person_id");
  selectQuery.addSelectColumn("adcn_phone.seq");
  selectQuery.addSelectColumn("adcn_phone.class_name");
  selectQuery.addSelectColumn("adcn_phone.phone_number");
  selectQuery.addSelectColumn("adcn_phone.note_");
  
  selectQuery.setFromClause("adcn_phone");
  
  SqlWhereElement whereElement = new SqlWhereElement();
  whereElement.setLogical_AND();
  // Because personId is an int, the formula holds only digits, e.g. adcn_phone.person_id=7.
  whereElement.setFormula("adcn_phone.person_id="+ personId);
  selectQuery.addWhereElement(whereElement);
  
  selectQuery.getOrderByList().add("adcn_phone.seq");
  
  // The query and the argument go to ScfSqlUtil.generalList; this method writes nothing to the
  // response itself.
  ScfSqlUtil.generalList(rmoArg, selectQuery);
 } 
 
 
}
