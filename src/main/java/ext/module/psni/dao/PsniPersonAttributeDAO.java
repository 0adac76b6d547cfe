/*
 * Configures the generic attribute-element DAO for psni_person_attribute: reads use the "__vv"
 * view, and the data id, item id, index and value columns map to person_id, item_id, index_ and
 * value_.
 */
package ext.module.psni.dao;

import ext.scf5.dao.ScfAbstractAttributeElementDAO;

public class PsniPersonAttributeDAO extends ScfAbstractAttributeElementDAO {

	static private PsniPersonAttributeDAO instance = new PsniPersonAttributeDAO();

	public PsniPersonAttributeDAO() {

		this.setTableName("psni_person_attribute");
		this.setViewName(this.getTableName() + "__vv");

		column_data_id = "person_id";
		column_item_id = "item_id";
		column_index = "index_";
		column_value = "value_";
	}

	public static PsniPersonAttributeDAO getInstance() throws Exception {

		return instance;
	}

}
