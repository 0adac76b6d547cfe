/*
 * Singleton DAO that looks up the name_ja column in isom_iso3166 for a given two-letter country
 * code. It runs one query on the session's connection and returns the first match, or null.
 */
package ext.module.iso.dao;

import ext.base.core.BcInteger;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;

public class Isom3166DAO extends OrmAbstractDAO {

	/**
	 * The holder class is loaded only on the first getInstance call, and JVM class initialisation
	 * creates the single instance exactly once.
	 */
	private static final class SingletonHolder {
		private static final Isom3166DAO instance =
				new Isom3166DAO();
	}

	private Isom3166DAO() {
		super();
	}

	public static Isom3166DAO getInstance() {
		return SingletonHolder.instance;
	}


	/**
	 * 2文字国コードより国名を取得する
	 *
	 * @param twoLetter 2文字国コード
	 * @return 国名
	 */
	public String getNameJaByTwoLetter(DtsSession dtsSession, String twoLetter) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();
		String resValue = null;

		StringBuilder query = new StringBuilder();
		// The comparison text, including how twoLetter is written into the SQL, comes from the
		// session's SqlContext.
		query.append(" SELECT iso_no,name_ja FROM isom_iso3166 WHERE two_letter"
				+ sqlContext.toCondition_string("=", twoLetter));

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			// Only the first row is read; when no row matches, the method returns null.
			if (rs.next()) {
				BcInteger columnIndex = new BcInteger();
				// skip iso_no to advance the column index
				rs.getInt(columnIndex);
				resValue = rs.getString(columnIndex);
			}
			rs.close();
		}
		catch (Exception ex) {
			throw ex;
		}
		finally {
			// The statement is closed in finally, whether the query succeeds or throws.
			stmt.close();
		}

		return resValue;
	}

}
