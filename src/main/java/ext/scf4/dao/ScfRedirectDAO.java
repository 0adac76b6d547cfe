/*
 * Reads and deletes RMI redirect rows in rmix_redirect through a singleton DAO. Both operations
 * run on the caller's DtsSession and leave transaction control to it, taking their SqlContext from
 * that session to format conditions.
 */
package ext.scf4.dao;

import ext.base.net.BcAddressPort;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.scf4.model.ScfRedirect;

public class ScfRedirectDAO extends OrmAbstractDAO<ScfRedirect> {
	private static final class SingletonHolder {
		private static final ScfRedirectDAO instance = new ScfRedirectDAO();
	}
	private ScfRedirectDAO() {
		super(new ScfRedirect[0]);
		setTableName("rmix_redirect");
	}
	public static ScfRedirectDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * RMI転送情報エンティティを削除する。
	 *
	 * @param dtsSession        DBセッション(not null)。
	 * @param rmiRedirectId        削除するRMI転送情報エンティティのID。
	 * @return                削除件数。
	 * @throws Exception        例外発生時。
	 */
	public int deleteRmiRedirect(DtsSession dtsSession, int rmiRedirectId) throws Exception {
		// Only the data id is set on the entity handed to deleteEntity, whose return value is
		// passed back as the number of deleted rows.
		ScfRedirect rmiRedirect = new ScfRedirect();
		rmiRedirect.setDataId(rmiRedirectId);
		int deleteCount = getPersistenceProxy().deleteEntity(dtsSession, tableName, rmiRedirect);
		return deleteCount;
	}

	/**
	 * リモートホストアドレスでRMI転送情報エンティティを取得する。
	 *
	 * @param dtsSession        DBセッション(not null)。
	 * @param remoteHostAddress        リモートホストアドレス(not null)。
	 * @param exclusionAddressPort        除外する転送先のアドレスとポート。
	 * @return                RMI転送情報エンティティ。
	 * @throws Exception        例外発生時。
	 */
	public ScfRedirect getRmiRedirectByRemoteAddress(DtsSession dtsSession, String remoteHostAddress, BcAddressPort exclusionAddressPort) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		StringBuilder query = new StringBuilder(); {
			query.append(new StringBuilder("SELECT ")
					.append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass())).append(" FROM ").append(tableName)
					.append(" WHERE remote_host_address").append(sqlContext.toCondition_string("=", remoteHostAddress))
					.toString());
			// A null exclusion adds no filter. Otherwise only rows matching both the address and
			// the port are dropped; for example, excluding a host on port 1099 still returns that
			// host's row on port 1100.
			if (exclusionAddressPort != null) {
				query.append(
						new StringBuilder(" AND NOT (redirect_host_address")
						.append(sqlContext.toCondition_string("=", exclusionAddressPort.address))
						.append(" AND redirect_port = ").append(exclusionAddressPort.port).append(")")
						.toString());
			}
		}
		return getEntity(dtsSession, query);
	}
}
