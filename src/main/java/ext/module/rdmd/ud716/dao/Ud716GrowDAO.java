/*
 * Reuses the Ud5120GrowDAO behaviour against the rdmd_ud716_grow table. The instance is a lazily
 * created singleton whose getInstance is typed as the parent class.
 */
package ext.module.rdmd.ud716.dao;

import ext.module.rdmd.ud5120.dao.Ud5120GrowDAO;

public class Ud716GrowDAO extends Ud5120GrowDAO {

	private static final class SingletonHolder {
		private static final Ud716GrowDAO instance = new Ud716GrowDAO();
	}
	private Ud716GrowDAO() {
		super();
		setTableName("rdmd_ud716_grow");
	}
	public static Ud5120GrowDAO getInstance() {
		return SingletonHolder.instance;
	}
}
