/*
 * The shared settings of a domain in frwk_domain_property(domain_id, key_, index_, value_). The
 * forms without a domain id read the default domain (201, the only domain the suite sets up).
 * The forms with a default value return it when the setting is absent or null.
 */
package ext.scf5.dao;

import ext.lib.datasource.DtsSession;

/**
 * ドメインプロパティDAO
 */
public class ZScfDomainPropertyDAO extends ZScfAbstractIntPropertyDAO {

	/** 既定のドメインID */
	public static final int DOMAIN_ID_default = 201;

	private static final class SingletonHolder {
		private static final ZScfDomainPropertyDAO instance = new ZScfDomainPropertyDAO();
	}

	private ZScfDomainPropertyDAO() {
		super();
		setTableName("frwk_domain_property");
		setDataIdColumnName("domain_id");
	}

	public static ZScfDomainPropertyDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 既定ドメインの値(無い場合はnull)
	 */
	public String getProperty(DtsSession dtsSession, int key) throws Exception {
		return getValue(dtsSession, DOMAIN_ID_default, key);
	}

	/**
	 * 既定ドメインの値(無い場合はdefaultValue)
	 */
	public String getProperty(DtsSession dtsSession, int key, String defaultValue) throws Exception {
		return getProperty(dtsSession, DOMAIN_ID_default, key, defaultValue);
	}

	/**
	 * ドメインの値(無い場合はnull)
	 */
	public String getProperty(DtsSession dtsSession, int domainId, int key) throws Exception {
		return getValue(dtsSession, domainId, key);
	}

	/**
	 * ドメインの値(無い場合はdefaultValue)
	 */
	public String getProperty(DtsSession dtsSession, int domainId, int key, String defaultValue) throws Exception {
		String value = getValue(dtsSession, domainId, key);
		if (value == null) {
			return defaultValue;
		}
		return value;
	}

	/**
	 * ドメインの値の登録
	 */
	public void putProperty(DtsSession dtsSession, int domainId, int key, String value) throws Exception {
		putValue(dtsSession, domainId, key, value);
	}
}
