/*
 * Reads and deletes rows of the frwk_query_column table for one query id, using the caller's
 * DtsSession for both the SQL formatting context and the connection. One shared instance is handed
 * out by getInstance, and the table name set in the constructor is spliced into every statement it
 * builds. Each method opens its own statement and closes it in a finally block, so the caller owns
 * only the session, not the statements.
 */
package ext.scf8.dao;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.scf8.model.KscfQueryColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * <dl><dt><b>Class name : </b></dt><dd>KscfQueryColumnDAO</dd>
 * </dl>
 * 
 */
public class KscfQueryColumnDAO extends OrmAbstractDAO<KscfQueryColumn> {
	// ########################################################################
	// ######################## STATIC
	// ########################################################################
	private static final class SingletonHolder {
		private static final KscfQueryColumnDAO instance = new KscfQueryColumnDAO();
	}

	/**
	 * SingletonHolder is loaded on the first execution of Singleton.getInstance() 
	 * or the first access to SingletonHolder.INSTANCE, not before.
	 */
	public static KscfQueryColumnDAO getInstance() {
		return SingletonHolder.instance;
	}

	// ########################################################################
	// ######################## Constructor
	// ########################################################################
	private KscfQueryColumnDAO() {
		super(new KscfQueryColumn[0]);
		// Fixes the tableName value that both methods below splice into their SQL.
		setTableName("frwk_query_column");
	}

	// ########################################################################
	// ######################## Method
	// ########################################################################

	/**
	 * Queryテーブルカラム削除
	 * 
	 * @param dtsSession
	 *            DtsSession
	 * @param queryId
	 *            クエリID
	 * @param columnName
	 *            カラム名
	 * @return int
	 * @throws Exception
	 *             Exception
	 */
	public int deleteQueryColumn(DtsSession dtsSession, int queryId, String columnName) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		// Deletes only rows matching both query_id and column_name. The id is written as a plain
		// number and the name goes through sqlContext.toSet. For example, queryId 7 and column
		// "amount" give DELETE FROM frwk_query_column WHERE query_id=7 AND column_name= followed
		// by toSet's rendering of amount.
		String query = new StringBuilder("DELETE FROM ").append(tableName).append(" WHERE") //
				.append(" query_id=").append(queryId).append(" AND") //
				.append(" column_name=").append(sqlContext.toSet(columnName)).toString();
		int deletedCount = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			deletedCount = stmt.executeUpdate(query);
		} catch (Exception ex) {
			// Rethrown as is; the finally block still closes the statement before the exception
			// leaves the method.
			throw ex;
		} finally {
			stmt.close();
		}

		// The number of rows removed; 0 means nothing matched and is not treated as an error.
		return deletedCount;
	}
	
	/**
	 * Builds a two-column model (String name, Integer index) holding only columns with a positive
	 * view_index, sorted by that index. Rows with view_index 0 or below are left out. If nothing
	 * matches, the model still has both columns but no rows.
	 */
	public BcTableModel getSelectQueryColumn(DtsSession dtsSession, int queryId) throws Exception {
		dtsSession.getSqlContext();
		BcTableModel tableModel = new BcTableModel();
		BcTableColumn tableColumn = new BcTableColumn();
		MmdField mmdField = new MmdField();
		// The declared cell type must match what the row loop stores: getString for this column,
		// getInt for the next.
		mmdField.javaClassType = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("column name");
		tableModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("index");
		tableModel.addColumn(tableColumn);

		StringBuilder query = new StringBuilder();
		// The view_index > 0 filter and the ORDER BY together give the visible columns in display
		// order.
		query.append(new StringBuilder("SELECT column_name,view_index") //
				.append(" FROM ").append(tableName).append(" WHERE ") //
				.append("query_id = ").append(queryId).append(" AND ") //
				.append("view_index > 0") //
				.append(" ORDER BY ").append("view_index") //
				.toString());

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			while (rs.next()) {
				List<Object> valueList = new ArrayList<Object>();
				// Each row list follows the column order added above: name first, index second.
				valueList.add(rs.getString(1));
				valueList.add(rs.getInt(2));
				tableModel.addRow(valueList);
			}
			rs.close();
			// Returning inside try still runs the finally block, so the statement is closed after
			// the model is handed back.
			return tableModel;
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}
}
