/*
 * Configures the inherited attribute-element DAO for entp_enterprise_attribute, with enterprise_id
 * as the owning id, item_id, index_ and value_. A single eagerly created instance is shared
 * through getInstance.
 */
package ext.module.entp.dao;

import ext.scf5.dao.ScfAbstractAttributeElementDAO;

public class EntpEnterpriseAttributeDAO extends ScfAbstractAttributeElementDAO{

	private static EntpEnterpriseAttributeDAO instance = new EntpEnterpriseAttributeDAO();
	
	/** ctor */
	public EntpEnterpriseAttributeDAO(){
		setTableName("entp_enterprise_attribute");
		setViewName(getTableName() + "__vv");
		
		column_data_id = "enterprise_id";
		column_item_id = "item_id";
		column_index = "index_";
		column_value = "value_";
	}
	/**
	 * get Instance
	 * 
	 */
	public static EntpEnterpriseAttributeDAO getInstance()throws Exception{
		return instance;
	}
}
