/*
 * The statements the integer-key DAOs of this package share (ScfAbstractIntPropertyDAO,
 * ZScfAbstractIntPropertyDAO, ScfAbstractAttributeElementDAO). Their tables hold one text value
 * per row in a value column; the row is found by integer columns, given here as a list of column
 * names and the list of their values in the same order (for example data_id, key_, index_ and
 * dataId, key, 1). All values are passed as statement parameters.
 */
package ext.scf5.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlPreparedStatement;
import ext.lib.sql.SqlResultSet;
import ext.scf5.model.ZScfIntProperties;

final class ScfIntValueRows {

	private ScfIntValueRows() {
	}

	/**
	 * UPDATE tableName SET valueColumn = ? WHERE column1 = ? AND ...; when that updates no row,
	 * INSERT INTO tableName (column1, ..., valueColumn) VALUES (?, ..., ?).
	 */
	static void put(DtsSession dtsSession, String tableName, String[] columns, int[] keys, String valueColumn, String value) throws Exception {
		StringBuilder updateQuery = new StringBuilder("UPDATE ").append(tableName) //
				.append(" SET ").append(valueColumn).append(" = ?");
		appendWhere(updateQuery, columns);
		int updateCount;
		SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(updateQuery.toString());
		try {
			ppst.setString(1, value);
			setKeys(ppst, 2, keys);
			updateCount = ppst.executeUpdate();
		} finally {
			ppst.close();
		}
		if (updateCount > 0) {
			return;
		}
		StringBuilder insertQuery = new StringBuilder("INSERT INTO ").append(tableName).append(" (");
		for (String column : columns) {
			insertQuery.append(column).append(", ");
		}
		insertQuery.append(valueColumn).append(") VALUES (");
		for (int i = 0; i < columns.length; i++) {
			insertQuery.append("?, ");
		}
		insertQuery.append("?)");
		ppst = dtsSession.getConnection().prepareStatement(insertQuery.toString());
		try {
			setKeys(ppst, 1, keys);
			ppst.setString(keys.length + 1, value);
			ppst.executeUpdate();
		} finally {
			ppst.close();
		}
	}

	/**
	 * SELECT valueColumn FROM fromName WHERE column1 = ? AND ...: the value of the first row, or
	 * null when there is none.
	 */
	static String get(DtsSession dtsSession, String fromName, String[] columns, int[] keys, String valueColumn) throws Exception {
		StringBuilder query = new StringBuilder("SELECT ").append(valueColumn) //
				.append(" FROM ").append(fromName);
		appendWhere(query, columns);
		SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(query.toString());
		try {
			setKeys(ppst, 1, keys);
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
	 * SELECT itemColumn, valueColumn FROM fromName WHERE column1 = ? AND ... ORDER BY itemColumn:
	 * puts every row into intProps (an item already there is replaced).
	 */
	static void getAll(DtsSession dtsSession, String fromName, String[] columns, int[] keys, String itemColumn, String valueColumn, ZScfIntProperties intProps)
			throws Exception {
		StringBuilder query = new StringBuilder("SELECT ").append(itemColumn).append(", ").append(valueColumn) //
				.append(" FROM ").append(fromName);
		appendWhere(query, columns);
		query.append(" ORDER BY ").append(itemColumn);
		SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(query.toString());
		try {
			setKeys(ppst, 1, keys);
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
	}

	/**
	 * Appends " WHERE column1 = ? AND column2 = ? ...".
	 */
	private static void appendWhere(StringBuilder query, String[] columns) {
		for (int i = 0; i < columns.length; i++) {
			query.append(i == 0 ? " WHERE " : " AND ").append(columns[i]).append(" = ?");
		}
	}

	/**
	 * Sets the keys as the parameters from firstIndex on.
	 */
	private static void setKeys(SqlPreparedStatement ppst, int firstIndex, int[] keys) throws Exception {
		for (int i = 0; i < keys.length; i++) {
			ppst.setInt(firstIndex + i, keys[i]);
		}
	}
}
