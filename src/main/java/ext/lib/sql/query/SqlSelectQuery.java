/*
 * The parts of a SELECT statement: the select columns, the FROM clause (a table, a view with an
 * alias or a chain of joins), the where elements and readable conditions from
 * SqlWherecClauseQuery, GROUP BY columns, HAVING elements, ORDER BY items, a row limit with its
 * offset and FOR UPDATE. SqlContext.buildSelectQuery renders it for the connection's dialect
 * (LIMIT/OFFSET, TOP, ...). A rowLimit of 0 or less means no limit.
 */
package ext.lib.sql.query;

import java.util.ArrayList;
import java.util.List;

public class SqlSelectQuery extends SqlWherecClauseQuery {

	private static final long serialVersionUID = 1L;

	/** SELECT句のカラム */
	protected List<String> selectColumnList = new ArrayList<String>();

	/** FROM句 */
	protected String fromClause;

	/** GROUP BY句のカラム */
	protected List<String> groupByColumnList = new ArrayList<String>();

	/** HAVING句の要素 */
	public List<SqlWhereElement> havingElementList = new ArrayList<SqlWhereElement>();

	/** ORDER BY句の要素 */
	protected List<String> orderByList = new ArrayList<String>();

	/** 取得件数の上限(0以下は制限なし) */
	public int rowLimit;

	/** 取得開始位置(0はじまり) */
	public int rowOffset;

	/** FOR UPDATE */
	public boolean isForUpdate;

	public SqlSelectQuery() {
	}

	public List<String> getSelectColumnList() {
		return selectColumnList;
	}

	public void addSelectColumn(CharSequence column) {
		selectColumnList.add(column.toString());
	}

	public String getFromClause() {
		return fromClause;
	}

	public void setFromClause(CharSequence fromClause) {
		this.fromClause = (fromClause == null) ? null : fromClause.toString();
	}

	public List<String> getGroupByColumnList() {
		return groupByColumnList;
	}

	public List<String> getOrderByList() {
		return orderByList;
	}

	/**
	 * Tells whether the query refers to a column of the table, that is, whether "tableName." occurs
	 * (ignoring case) in a select column, a where or having formula, a GROUP BY column or an ORDER
	 * BY item. Callers use it to join a table only when the query needs it.
	 */
	public boolean usingTable(CharSequence tableName) {
		String prefix = tableName.toString().toLowerCase() + ".";
		for (String column : selectColumnList) {
			if (contains(column, prefix)) return true;
		}
		for (SqlWhereElement whereElement : whereElementList) {
			if (contains(whereElement.getFormula(), prefix)) return true;
		}
		for (SqlWhereElement havingElement : havingElementList) {
			if (contains(havingElement.getFormula(), prefix)) return true;
		}
		for (String column : groupByColumnList) {
			if (contains(column, prefix)) return true;
		}
		for (String orderBy : orderByList) {
			if (contains(orderBy, prefix)) return true;
		}
		return false;
	}

	/**
	 * The first table named in the FROM clause: leading parentheses of a join chain are skipped
	 * and the name ends at the first blank, comma or parenthesis; e.g. "((a LEFT JOIN b ON ...)"
	 * gives "a" and "xdts_profile__v1 AS xdts_profile" gives "xdts_profile__v1". Null when there is
	 * no FROM clause.
	 */
	public String getMainTableName() {
		if (fromClause == null) {
			return null;
		}
		String from = fromClause.trim();
		int start = 0;
		while (start < from.length() && (from.charAt(start) == '(' || Character.isWhitespace(from.charAt(start)))) {
			start++;
		}
		int end = start;
		while (end < from.length()) {
			char c = from.charAt(end);
			if (Character.isWhitespace(c) || c == ',' || c == '(' || c == ')') {
				break;
			}
			end++;
		}
		return from.substring(start, end);
	}

	private static boolean contains(String text, String lowerPrefix) {
		return text != null && text.toLowerCase().contains(lowerPrefix);
	}
}
