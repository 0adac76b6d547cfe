/*
 * Hands out numbers from named sequences kept in the table frwk_sequence_number
 * (data_name VARCHAR PRIMARY KEY, number_ BIGINT), which holds the last number given out
 * per name. Names are compared in lower case. The ORM names a sequence after the column it numbers,
 * "table.column" (e.g. "xdts_profile.id", "psni_person_basic.sy_oid"); a bare table name stands
 * for the table's id column. A name without a row starts after the largest value already stored
 * in that column (or at 1 when no such column exists), so a lost or emptied sequence table does not
 * hand out numbers the data already uses. conpareNumber brings existing rows in line with the data
 * (採番テーブル再構築).
 * The row is read and written on the caller's session, so a number belongs to the caller's
 * transaction. In exclusive mode (the default) the row is read with SELECT ... FOR UPDATE where the
 * dialect allows it, so concurrent transactions wait for each other instead of drawing the same
 * number; setExclusive(false) drops the lock for single-user bulk work. Values go in as parameters.
 */
package ext.lib.orm.dao;

import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlPreparedStatement;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrmSequenceDAO extends BcLoggableObject {

	/** 採番テーブル */
	public static final String TABLE_NAME = "frwk_sequence_number";

	/** 採番テーブルのカラム */
	public static final String CN_name = "data_name";
	public static final String CN_value = "number_";

	private static final class SingletonHolder {
		private static final OrmSequenceDAO instance = new OrmSequenceDAO();
	}

	public static OrmSequenceDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * true: the sequence row is locked while a number is drawn.
	 */
	private volatile boolean exclusive = true;

	private OrmSequenceDAO() {
	}

	public boolean isExclusive() {
		return exclusive;
	}

	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
	}

	/**
	 * 次の番号を採番する。
	 * @param dtsSession セッション
	 * @param name 採番名("table.column" または "table")
	 * @return 新しい番号(1以上)
	 */
	public long generateNumber(DtsSession dtsSession, String name) throws Exception {
		SqlConnection dbCon = dtsSession.getConnection();
		SqlContext sqlContext = dtsSession.getSqlContext();
		String sequenceName = toSequenceName(name);

		Long current = readNumber(dbCon, sequenceName, exclusive && sqlContext.isSelectForUpdateEnabled());
		long newNumber;
		if (current == null) {
			newNumber = getNumberFromData(dtsSession, sequenceName) + 1;
			execute(dbCon, "INSERT INTO " + TABLE_NAME + " (" + CN_name + ", " + CN_value + ") VALUES (?, ?)", sequenceName, newNumber);
		} else {
			newNumber = current + 1;
			execute(dbCon, "UPDATE " + TABLE_NAME + " SET " + CN_value + " = ? WHERE " + CN_name + " = ?", newNumber, sequenceName);
		}
		return newNumber;
	}

	/**
	 * generateNumber as int.
	 */
	public int generateNumber_int(DtsSession dtsSession, String name) throws Exception {
		return (int) generateNumber(dtsSession, name);
	}

	/**
	 * 最後に採番した番号を取得する。未採番の場合は0。
	 * @param isForUpdate true=行をロックして読む
	 */
	public long getNumber(SqlConnection dbCon, SqlContext sqlContext, String name, boolean isForUpdate) throws Exception {
		Long current = readNumber(dbCon, toSequenceName(name), isForUpdate && sqlContext.isSelectForUpdateEnabled());
		return (current == null) ? 0 : current;
	}

	/**
	 * テーブルに格納されている最大値を取得する。データが無い場合は0。
	 */
	public long getNumberFromSubstance(DtsSession dtsSession, String tableName, String columnName) throws Exception {
		String query = "SELECT MAX(" + columnName + ") FROM " + tableName;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			long max = 0;
			if (rs.next()) {
				max = rs.getLong(1);
			}
			rs.close();
			return max;
		} finally {
			stmt.close();
		}
	}

	/**
	 * 採番テーブル再構築: every sequence row is compared with the largest value stored in its
	 * column. A row behind the data is raised to it; with isReset a row ahead of the data is
	 * lowered to it as well (so after the data is deleted numbering starts again at 1). Rows whose
	 * table or column does not exist are left alone.
	 */
	public void conpareNumber(DtsSession dtsSession, boolean isReset) throws Exception {
		conpareNumber(dtsSession, null, isReset);
	}

	/**
	 * As conpareNumber(dtsSession, isReset), for the sequences of one table only ("table" and
	 * "table.column" names).
	 */
	public void conpareNumber(DtsSession dtsSession, String tableName, boolean isReset) throws Exception {
		SqlConnection dbCon = dtsSession.getConnection();
		String tableSequenceName = (tableName == null) ? null : toSequenceName(tableName);

		Map<String, Long> numberMap = new LinkedHashMap<String, Long>();
		SqlStatement stmt = dbCon.createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery("SELECT " + CN_name + ", " + CN_value + " FROM " + TABLE_NAME);
			while (rs.next()) {
				numberMap.put(rs.getString(1), rs.getLong(2));
			}
			rs.close();
		} finally {
			stmt.close();
		}

		for (Map.Entry<String, Long> entry : numberMap.entrySet()) {
			String name = entry.getKey();
			if (tableSequenceName != null && !(name.equals(tableSequenceName) || name.startsWith(tableSequenceName + "."))) {
				continue;
			}
			String[] tableColumn = resolveColumn(dtsSession, name);
			if (tableColumn == null) {
				getLogger().debug("conpareNumber: no column for " + name);
				continue;
			}
			long max = getNumberFromSubstance(dtsSession, tableColumn[0], tableColumn[1]);
			long current = entry.getValue();
			if (max > current || (isReset && max < current)) {
				getLogger().info("conpareNumber: " + name + " " + current + " -> " + max);
				execute(dbCon, "UPDATE " + TABLE_NAME + " SET " + CN_value + " = ? WHERE " + CN_name + " = ?", max, name);
			}
		}
	}

	protected String toSequenceName(String name) {
		return name.trim().toLowerCase();
	}

	/**
	 * The stored number, or null when the name has no row.
	 */
	protected Long readNumber(SqlConnection dbCon, String name, boolean isForUpdate) throws Exception {
		String query = "SELECT " + CN_value + " FROM " + TABLE_NAME + " WHERE " + CN_name + " = ?";
		if (isForUpdate) {
			query += " FOR UPDATE";
		}
		SqlPreparedStatement ppst = dbCon.prepareStatement(query);
		try {
			ppst.setString(1, name);
			SqlResultSet rs = ppst.executeQuery();
			Long number = null;
			if (rs.next()) {
				number = rs.getLong(1);
			}
			rs.close();
			return number;
		} finally {
			ppst.close();
		}
	}

	/**
	 * The largest value in the column the name stands for, 0 when that column does not exist.
	 */
	protected long getNumberFromData(DtsSession dtsSession, String name) throws Exception {
		String[] tableColumn = resolveColumn(dtsSession, name);
		if (tableColumn == null) {
			return 0;
		}
		return getNumberFromSubstance(dtsSession, tableColumn[0], tableColumn[1]);
	}

	/**
	 * {table, column} as named in "table.column" or "table" (column id), once the database's
	 * metadata shows both, in any case; null when the table or column does not exist. Only metadata
	 * is read, so a missing table does not break the caller's transaction.
	 */
	protected String[] resolveColumn(DtsSession dtsSession, String name) throws Exception {
		SqlConnection dbCon = dtsSession.getConnection();
		int pos = name.lastIndexOf('.');
		String tableName = (pos < 0) ? name : name.substring(0, pos);
		String columnName = (pos < 0) ? "id" : name.substring(pos + 1);

		String storedTableName = null;
		ResultSet rs = dbCon.getMetaData().getTables(dbCon.getCatalog(), dbCon.getSchema(), null, new String[] { "TABLE" });
		try {
			while (rs.next()) {
				if (rs.getString("TABLE_NAME").equalsIgnoreCase(tableName)) {
					storedTableName = rs.getString("TABLE_NAME");
					break;
				}
			}
		} finally {
			rs.close();
		}
		if (storedTableName == null) {
			return null;
		}

		List<String> columnNameList = new ArrayList<String>();
		rs = dbCon.getMetaData().getColumns(dbCon.getCatalog(), dbCon.getSchema(), storedTableName, null);
		try {
			while (rs.next()) {
				columnNameList.add(rs.getString("COLUMN_NAME"));
			}
		} finally {
			rs.close();
		}
		for (String storedColumnName : columnNameList) {
			if (storedColumnName.equalsIgnoreCase(columnName)) {
				return new String[] { tableName, columnName };
			}
		}
		return null;
	}

	protected int execute(SqlConnection dbCon, String query, Object... params) throws Exception {
		SqlPreparedStatement ppst = dbCon.prepareStatement(query);
		try {
			for (int i = 0; i < params.length; i++) {
				ppst.setObject(i + 1, params[i]);
			}
			return ppst.executeUpdate();
		} finally {
			ppst.close();
		}
	}
}
