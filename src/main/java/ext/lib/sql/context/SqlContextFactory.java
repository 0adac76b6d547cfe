/*
 * Resolves a database product, either from the name JDBC metadata reports or from a numeric id, to
 * a DatabaseProduct constant and then to the matching SqlContext subclass. The getSqlContext
 * overloads share one static cache keyed by product name, so each product's context is built once
 * and then reused, while createSqlContext always builds a fresh, uncached one.
 */
package ext.lib.sql.context;

import ext.base.log.BcLoggableObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class SqlContextFactory extends BcLoggableObject {

	/**
	 * Shared by every getSqlContext overload; entries are added on first use and never removed
	 * here.
	 */
	public static Map<String, SqlContext> sqlContextMap = new HashMap<String, SqlContext>();

	private SqlContextFactory() {
	};

	public static enum DatabaseProduct {
		NULL("", -1), //
		H2("H2", 1011), //
		HSQLDB("HSQL Database Engine", 1111), //
		Derby("Apache Derby", 1211), //
		PostgreSQL("PostgreSQL", 2011), //
		MySQL("MySQL", 2111), //
		Oracle("Oracle", 2211), //
		DB2("DB2", 2311), //
		SQLServer("Microsoft SQL Server", 2411), //
		ACCESS("ACCESS", 3011), //
		UCanAccess("UCanAccess", 3021), //
		;

		private DatabaseProduct(String productName, int productId) {
			this.productName = productName;
			this.productId = productId;
		}

		public final String productName;
		public final int productId;
	};

	/**
	 * Exact matches are tried first. Failing those, any name starting with "UCanAccess" resolves
	 * to UCanAccess, and every other name raises SQLException.
	 */
	public static DatabaseProduct getDatabaseProduct(String productName) throws Exception {

		for (DatabaseProduct databaseProduct : DatabaseProduct.values()) {
			if (databaseProduct.productName.equals(productName)) {
				return databaseProduct;
			}
		}

		if (productName.startsWith(DatabaseProduct.UCanAccess.productName)) {
			return DatabaseProduct.UCanAccess;
		}

		throw new SQLException("Not suppoted. productName=" + productName);
	}

	/**
	 * The NULL constant reaches default, so the result for it is null.
	 */
	static public SqlContext createSqlContext(DatabaseProduct databaseProduct) throws Exception {

		SqlContext sqlContext = null;
		switch (databaseProduct) {
			case H2:
				sqlContext = new SqlContext_H2(databaseProduct);
				break;
			case HSQLDB:
				sqlContext = new SqlContext_HSQLDB(databaseProduct);
				break;
			case Derby:
				sqlContext = new SqlContext_Derby(databaseProduct);
				break;
			case PostgreSQL:
				sqlContext = new SqlContext_PostgreSQL(databaseProduct);
				break;
			case MySQL:
				sqlContext = new SqlContext_MySQL(databaseProduct);
				break;
			case Oracle:
				sqlContext = new SqlContext_Oracle(databaseProduct);
				break;
			case DB2:
				sqlContext = new SqlContext_DB2(databaseProduct);
				break;
			case SQLServer:
				sqlContext = new SqlContext_SQLServer(databaseProduct);
				break;
			case ACCESS:
				sqlContext = new SqlContext_Access(databaseProduct);
				break;
			case UCanAccess:
				sqlContext = new SqlContext_UCanAccess(databaseProduct);
				break;
			default:
				break;
		}

		return sqlContext;
	}

	/**
	 * On a miss the product is resolved from the metadata name, and the new context is stored
	 * under that same name, so later connections to the same product get this instance.
	 */
	static public SqlContext getSqlContext(Connection dbCon) throws Exception {
		String key = cretaeKey(dbCon);
		SqlContext sqlContext = sqlContextMap.get(key);
		if (sqlContext == null) {

			String productName = dbCon.getMetaData().getDatabaseProductName();
			DatabaseProduct databaseProduct = getDatabaseProduct(productName);
			sqlContext = createSqlContext(databaseProduct);

			sqlContextMap.put(key, sqlContext);
		}
		return sqlContext;
	}

	/**
	 * Uses the constant's own productName as the key, so it shares entries with the Connection
	 * overload only when the reported name equals it exactly; a longer reported UCanAccess name is
	 * cached under a separate key.
	 */
	static public SqlContext getSqlContext(DatabaseProduct databaseProduct) throws Exception {
		SqlContext sqlContext = sqlContextMap.get(databaseProduct.productName);

		if (sqlContext == null) {
			sqlContext = createSqlContext(databaseProduct);
			sqlContextMap.put(databaseProduct.productName, sqlContext);
		}
		return sqlContext;
	}

	static public String cretaeKey(Connection dbCon) throws Exception {
		StringBuilder sb = new StringBuilder();

		sb.append(dbCon.getMetaData().getDatabaseProductName());

		return sb.toString();
	}

	/**
	 * Returns null when no constant carries the id.
	 */
	static public DatabaseProduct getDatabaseProduct(int productId) {
		for (DatabaseProduct databaseProduct : DatabaseProduct.values()) {
			if (databaseProduct.productId == productId) {
				return databaseProduct;
			}
		}
		return null;
	}

	/**
	 * Resolves the id, then goes through the name-keyed cache.
	 */
	static public SqlContext getSqlContext(int sqlContextId) throws Exception {
		DatabaseProduct databaseProduct = getDatabaseProduct(sqlContextId);
		if (databaseProduct == null) {
			throw new SQLException("Not suppoted. productId=" + sqlContextId);
		}

		return getSqlContext(databaseProduct);
	}

}
