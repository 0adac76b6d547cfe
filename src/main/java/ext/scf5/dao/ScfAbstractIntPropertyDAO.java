/*
 * Settings kept in a property table with integer keys: key_, index_ and value_ (psni_property,
 * mdcu_property, ...). Each setting is stored at index 1. getValue reads one setting,
 * getPropertyAsIntProps reads the whole table into a ZScfIntProperties, putValue and
 * putProperties write settings (an existing key is updated, a new one inserted). The subclass or
 * ZScfPropertyDAOManager names the table. All values are passed as statement parameters.
 */
package ext.scf5.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlPreparedStatement;
import ext.lib.sql.SqlResultSet;
import ext.scf5.model.ZScfIntProperties;

import java.util.Map;

/**
 * 整数キーのプロパティDAO
 */
public class ScfAbstractIntPropertyDAO extends OrmAbstractDAO<Object> {

	/** 値を置くインデックス */
	public static final int INDEX_default = 1;

	protected String column_key = "key_";

	protected String column_index = "index_";

	protected String column_value = "value_";

	public ScfAbstractIntPropertyDAO() {
		super();
	}

	/**
	 * 値の取得(無い場合はnull)
	 */
	public String getValue(DtsSession dtsSession, int key) throws Exception {
		String query = new StringBuilder("SELECT ").append(column_value) //
				.append(" FROM ").append(getTableName()) //
				.append(" WHERE ").append(column_key).append(" = ?") //
				.append(" AND ").append(column_index).append(" = ?") //
				.toString();
		SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(query);
		try {
			ppst.setInt(1, key);
			ppst.setInt(2, INDEX_default);
			SqlResultSet rs = ppst.executeQuery();
			try {
				if (rs.next()) {
					return rs.getString(1);
				}
				return null;
			} finally {
				rs.close();
			}
		} finally {
			ppst.close();
		}
	}

	/**
	 * 値の取得(無い場合、nullの場合はdefaultValue)
	 */
	public String getValue(DtsSession dtsSession, int key, String defaultValue) throws Exception {
		String value = getValue(dtsSession, key);
		if (value == null) {
			return defaultValue;
		}
		return value;
	}

	/**
	 * 全プロパティの取得
	 */
	public ZScfIntProperties getPropertyAsIntProps(DtsSession dtsSession) throws Exception {
		String query = new StringBuilder("SELECT ").append(column_key).append(", ").append(column_value) //
				.append(" FROM ").append(getTableName()) //
				.append(" WHERE ").append(column_index).append(" = ?") //
				.append(" ORDER BY ").append(column_key) //
				.toString();
		ZScfIntProperties intProps = new ZScfIntProperties();
		SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(query);
		try {
			ppst.setInt(1, INDEX_default);
			SqlResultSet rs = ppst.executeQuery();
			try {
				while (rs.next()) {
					intProps.put(rs.getInt(1), rs.getString(2));
				}
			} finally {
				rs.close();
			}
		} finally {
			ppst.close();
		}
		return intProps;
	}

	/**
	 * 値の登録(既存のキーは更新)
	 */
	public void putValue(DtsSession dtsSession, int key, String value) throws Exception {
		String updateQuery = new StringBuilder("UPDATE ").append(getTableName()) //
				.append(" SET ").append(column_value).append(" = ?") //
				.append(" WHERE ").append(column_key).append(" = ?") //
				.append(" AND ").append(column_index).append(" = ?") //
				.toString();
		int updateCount;
		SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(updateQuery);
		try {
			ppst.setString(1, value);
			ppst.setInt(2, key);
			ppst.setInt(3, INDEX_default);
			updateCount = ppst.executeUpdate();
		} finally {
			ppst.close();
		}
		if (updateCount > 0) {
			return;
		}
		String insertQuery = new StringBuilder("INSERT INTO ").append(getTableName()) //
				.append(" (").append(column_key).append(", ").append(column_index).append(", ").append(column_value) //
				.append(") VALUES (?, ?, ?)") //
				.toString();
		ppst = dtsSession.getConnection().prepareStatement(insertQuery);
		try {
			ppst.setInt(1, key);
			ppst.setInt(2, INDEX_default);
			ppst.setString(3, value);
			ppst.executeUpdate();
		} finally {
			ppst.close();
		}
	}

	/**
	 * 全プロパティの登録(含まれないキーはそのまま)
	 */
	public void putProperties(DtsSession dtsSession, ZScfIntProperties intProps) throws Exception {
		for (Map.Entry<Integer, String> entry : intProps.entrySet()) {
			putValue(dtsSession, entry.getKey().intValue(), entry.getValue());
		}
	}
}
