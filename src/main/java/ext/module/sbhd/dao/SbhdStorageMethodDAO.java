/*
 * Provides one shared instance of the base DAO through getInstance and adds no queries of its own.
 */
package ext.module.sbhd.dao;

import ext.lib.orm.dao.OrmAbstractDAO;

public class SbhdStorageMethodDAO extends OrmAbstractDAO  {
	private static final class SingletonHolder {
		private static final SbhdStorageMethodDAO instance = new SbhdStorageMethodDAO();
	}

	private SbhdStorageMethodDAO() {
		super();
	}

	public static SbhdStorageMethodDAO getInstance() {
		return SingletonHolder.instance;
	}
}
