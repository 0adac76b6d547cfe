/*
 * One column assignment of an INSERT or UPDATE: the column name and its value, or a function text
 * (e.g. the dialect's clock_timestamp()) written in place of the value. SqlContext renders the
 * value as a literal, or as a ? placeholder when the statement is prepared and the value is bound
 * as a parameter; a clause with a function takes no parameter.
 */
package ext.lib.sql.query;

import java.io.Serializable;

public class SqlSetClause implements Serializable {

	private static final long serialVersionUID = 1L;

	/** カラム名 */
	public String columnName;

	/** 値 */
	public Object value;

	/** 値の代わりに書く関数 */
	public String function;

	public SqlSetClause(String columnName, Object value) {
		this.columnName = columnName;
		this.value = value;
	}

	@Override
	public String toString() {
		return columnName + "=" + (function != null ? function : value);
	}
}
