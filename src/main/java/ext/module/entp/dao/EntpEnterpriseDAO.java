/*
 * Typed data access for entp_enterprise. getEnterprise reads the base table by id, while the list
 * and code lookups read entp_enterprise__vv. getEnterpriseByCode caches its hits in codeMap, and
 * since the instance is a singleton the cache lasts as long as that instance. Nothing in this
 * class removes cache entries, so putEnterprise and deleteEnterprise do not change what a cached
 * key returns. The id-list and item-name methods resolve ids one query at a time through
 * getEnterprise.
 */
package ext.module.entp.dao;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.module.entp.common.EntpConstants;
import ext.module.entp.model.EntpEnterprise;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

public class EntpEnterpriseDAO extends OrmAbstractDAO<EntpEnterprise>{
    
	private EntpEnterpriseDAO(){
		super(new EntpEnterprise[0]);
		setTableName("entp_enterprise");
		setViewName("entp_enterprise__vv");
	}
	
	/** lazy singleton holder */
	private static final class SingletonHolder {
		private static final EntpEnterpriseDAO instance = new EntpEnterpriseDAO();
	}
	
	/** Initialized by calling of SingletonHolder */
	public static EntpEnterpriseDAO getInstance(){
		return SingletonHolder.instance;
	}

	/** put Enterprise */
	public void putEnterprise(DtsSession dtsSession, EntpEnterprise enterprise) throws Exception {
		// Stores the whole entity through putEntitys_3. Unlike EntpAreaDAO, no explicit column
		// list is passed here.
		getPersistenceProxy().putEntitys_3(dtsSession, tableName, enterprise);
	}

	/** delete */
	public int deleteEnterprise(DtsSession dtsSession, int enterpriseId) throws Exception {
		// Deletes logically by data id, the same way as EntpAreaDAO.deleteArea.
		int deleteCount = getPersistenceProxy().logicalDeleteByDataId(dtsSession, tableName, enterpriseId);
		return deleteCount;
	}

	/** getEnterprise */
	public EntpEnterprise getEnterprise(DtsSession dtsSession, int enterpriseId) throws Exception {

		// Queries the base table rather than the view; the id is concatenated as an int.
		String sql = "SELECT " +  getPersistenceProxy().createSelectColumnPhrase(getEntityClass()) +
		             " FROM " + getTableName() + " WHERE "+
		             "id" + "=" + enterpriseId;

		return getEntity(dtsSession, sql);
	}
	
	
	/** cache of enterprises keyed by "classId-code" */
	protected Map<String, EntpEnterprise> codeMap = new ConcurrentHashMap<String, EntpEnterprise>();
	
	

	/** getEnterpriseList All */
	public List<EntpEnterprise> getEnterpriseList(DtsSession dtsSession) throws Exception{
		
		dtsSession.getSqlContext();
		
		String sql =  "SELECT " + getPersistenceProxy().createSelectColumnPhrase(getEntityClass())+
		" FROM " + viewName + 
		" ORDER BY " + "code";
		
		return getEntityList(dtsSession, sql);
	}
	
	
	/** getEnterpriseByCode */
	public EntpEnterprise getEnterpriseByCode(DtsSession dtsSession, int enterpriseClassId, String enterpriseCode) throws Exception {
		// The cache key joins the class id and the code, for example 21 and "A01" give "21-A01",
		// so the same code under different classes is cached separately.
		EntpEnterprise enterprise = codeMap.get(enterpriseClassId + "-" + enterpriseCode);
		if (enterprise != null) {
			return enterprise;
		}
		
		SqlContext sqlContext = dtsSession.getSqlContext();
		int enterpriseId = -1;
		String columnName = null;
		// The class id selects the code column: general uses code, ECC_landauer uses nl_code,
		// ECC_chiyoda uses ct_code. Any other value throws before a query is run.
		switch(enterpriseClassId) {
		case EntpConstants.ECC_general:
			columnName = "code";
			break;
		case EntpConstants.ECC_landauer:
			columnName = "nl_code";
			break;
		case EntpConstants.ECC_chiyoda:
			columnName = "ct_code";
			break;
		default:
			throw new Exception("unknown enterprise code class.");
		}
		String sql = "SELECT " + getPersistenceProxy().createSelectColumnPhrase(getEntityClass()) +
		             " FROM " + viewName + 
		             " WHERE " + columnName + sqlContext.toCondition_string("=", enterpriseCode);
		
		enterprise = getEntity(dtsSession, sql);
		
		// Only hits are cached, so a code that is not found is queried again on every call.
		if (enterprise != null) {
			codeMap.put(enterpriseClassId + "-" + enterpriseCode, enterprise);
		}
		return enterprise;
	}
	
	/** getEnterpriseListByIdList */
	public List<EntpEnterprise> getEnterpriseList(DtsSession dtsSession, List<Integer> idList) throws Exception {
		List<EntpEnterprise> enterpriseList = new ArrayList<EntpEnterprise>();
		// Runs one query per id and keeps the results in id order, including whatever
		// getEnterprise returns for an id that has no row.
		for(int i=0; i<idList.size(); ++i) {
			int dataId = idList.get(i);
			EntpEnterprise enterprise = this.getEnterprise(dtsSession, dataId);
			enterpriseList.add(enterprise);
		}
		return enterpriseList;
	}
	
	/** getEnterpriseListByItemIds */
	public List<EntpEnterprise> getEnterpriseListByItemIds(DtsSession dtsSession, String itemIds) throws Exception {
		List<Integer> idList = EtcEnumStrUtil.toIdList(itemIds);
		return this.getEnterpriseList(dtsSession, idList);
	}
	
	
	/** getEnterpriseShortNameByItemIds */
	public String getItemNames(DtsSession dtsSession, String itemIds) throws Exception {
		List<EntpEnterprise> enterpriseList = this.getEnterpriseListByItemIds(dtsSession, itemIds);
		List<String> nameList = new ArrayList<String>();
		for(int i=0; i<enterpriseList.size(); ++i) {
			EntpEnterprise enterprise = enterpriseList.get(i);
			// Null entries are skipped, while an empty short name still adds "" so that it takes a
			// slot in the joined result.
			if(enterprise != null) {
				if(BcStringUtil.isEmpty(enterprise.nameShort)) {
					nameList.add("");
				}else {
					nameList.add(enterprise.nameShort);
				}
			}
		}
		return BcStringUtil.marge(nameList, BcStringUtil.COMMA_STR).toString();
	}
	
	
	
}
