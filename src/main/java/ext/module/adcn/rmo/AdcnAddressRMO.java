/*
 * Serves remote requests for a person's postal addresses. Each method reads its input from the
 * request in an RmiRmoArgument and works through the AdcnAddressDAO singleton or a built SQL
 * query, using the session from getDtsSession(this). Results are written to the argument's
 * response. Saving takes a whole AdcnAddress, and fetching or listing takes a number. Deleting
 * takes one id or a list of ids and answers with the ids actually removed.
 */
package ext.module.adcn.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.adcn.dao.AdcnAddressDAO;
import ext.module.adcn.model.AdcnAddress;
import ext.scf3.rmo.ScfSqlUtil;

import java.util.ArrayList;
import java.util.List;

public class AdcnAddressRMO
 extends RmiAbstractRMO
{

public AdcnAddressRMO ()
 {
  super();
 }
 

/**
 * 객체삽입/수정
 * @param rmoArg
 */
public void putAddress(RmiRmoArgument rmoArg) throws Exception
 {
  // The request data must be an AdcnAddress; anything else throws ClassCastException before the
  // DAO is called.
  AdcnAddress address = (AdcnAddress)rmoArg.getRequest().getData();
  AdcnAddressDAO.getInstance().putAddress(rmoArg.getDtsSession(this), address);
 }
 
/**
 * 객체삭제
 * @param rmoArg
 * @throws Exception
 */
public void deleteAddress (RmiRmoArgument rmoArg) throws Exception
 {
  
  Object arg00 = rmoArg.getRequest().getData();
  ArrayList deletedIdList = new ArrayList();
  
  // Null request data throws NullPointerException here. An exact Integer takes the single-id
  // branch below, and any other type must be a List or is rejected.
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
      // Assigning to Integer checks each element's type, so a non-Integer element throws
      // ClassCastException partway through the loop.
      Integer dataId = dataIdList.get(i);
      // Only ids for which the DAO returns a positive count are echoed back. For a request of [3,
      // 7] where only 3 matched, the response holds [3].
      if (AdcnAddressDAO.getInstance().deleteAddress(rmoArg.getDtsSession(this), dataId) > 0)
       deletedIdList.add(dataId);
     }
    
    
   }
  // Integer type
  else 
   {
    Integer dataId = (Integer) arg00;
    if (AdcnAddressDAO.getInstance().deleteAddress(rmoArg.getDtsSession(this), dataId) > 0)
     deletedIdList.add(dataId);
   }
  
  // The response always gets a list, which is empty when nothing matched, whether one id or many
  // was sent.
  rmoArg.getRespons().addData(deletedIdList);
 }

/**
 * 주소 객체 조회
 * @param rmoArg
 * @throws Exception
 */
public void getAddress(RmiRmoArgument rmoArg) throws Exception
 {
  int addressId = rmoArg.getRequest().getDataAsNumber().intValue();
  AdcnAddress address = new AdcnAddress();
  
  // The DAO fills the freshly cleared address in place and returns whether a row was found.
  boolean isExit = AdcnAddressDAO.getInstance().getAddress(rmoArg.getDtsSession(this),
                                                           addressId,
                                                           address);
  if (isExit)
   {
    rmoArg.getRespons().addData(address);
   }
  else
   {
    // A missing id is answered with a null entry rather than an exception.
    rmoArg.getRespons().addData(null);
   }
  
 }
 

/**
 * 개인에대한 주소 리스트본다.
 * @param rmoArg
 * @throws Exception
 */
public void getAddressListPersonal (RmiRmoArgument rmoArg) throws Exception
 {
  int personId  = rmoArg.getRequest().getDataAsNumber().intValue();
  SqlSelectQuery selectQuery = new SqlSelectQuery();
  selectQuery.addSelectColumn("adcn_address.id");
  selectQuery.addSelectColumn("adcn_address.person_id");
  selectQuery.addSelectColumn("adcn_address.seq");
  selectQuery.addSelectColumn("adcn_address.class_name");
  selectQuery.addSelectColumn("adcn_address.country");
  selectQuery.addSelectColumn("adcn_address.postal_code");
  selectQuery.addSelectColumn("adcn_address.city1");
  selectQuery.addSelectColumn("adcn_address.city2");
  selectQuery.addSelectColumn("adcn_address.place_number");
  selectQuery.addSelectColumn("adcn_address.note_");
  
  // Rows come from adcn_address__vv under the alias adcn_address, which is why the selected
  // columns carry that prefix.
  selectQuery.setFromClause("adcn_address__vv AS adcn_address");
  
  SqlWhereElement whereElement = new SqlWhereElement();
  whereElement.setLogical_AND();
  // personId is an int, so the formula contains only digits; personId 42 gives
  // adcn_address.person_id=42.
  whereElement.setFormula("adcn_address.person_id="+ personId);
  selectQuery.addWhereElement(whereElement);
  
  selectQuery.getOrderByList().add("adcn_address.seq");
  
  // The built query and the argument are passed to ScfSqlUtil.generalList; this method adds no
  // response data of its own.
  ScfSqlUtil.generalList(rmoArg, selectQuery);
  
 }

}
