/*
 * The parts of an INSERT, UPDATE or DELETE statement on one table: the table name, the set
 * clauses in column order and, from SqlWherecClauseQuery, the where elements. SqlContext's
 * buildInsertQuery, buildUpdateQuery and buildDeleteQuery (and their PrepareStatement forms)
 * turn it into SQL.
 */
package ext.lib.sql.query;

import java.util.ArrayList;
import java.util.List;

public class SqlUpdateQuery extends SqlWherecClauseQuery {

	private static final long serialVersionUID = 1L;

	/** テーブル名 */
	public String tableName;

	/** SET句 */
	protected List<SqlSetClause> setClauseList = new ArrayList<SqlSetClause>();

	public SqlUpdateQuery() {
	}

	public void addSetClause(SqlSetClause setClause) {
		setClauseList.add(setClause);
	}

	public List<SqlSetClause> getSetClauseList() {
		return setClauseList;
	}
}
