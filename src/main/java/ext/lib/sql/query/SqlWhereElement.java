/*
 * One condition of a WHERE (or HAVING) clause: the formula text, e.g. "id = 5" or "name = ?", and
 * the logical operator, AND or OR, that joins it to the conditions before it. SqlContext's
 * buildWhereClause writes the operator in front of every element but the first and skips
 * elements with an empty formula. A new element joins with AND.
 */
package ext.lib.sql.query;

import java.io.Serializable;

public class SqlWhereElement implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String LOGICAL_AND = "AND";
	public static final String LOGICAL_OR = "OR";

	/** 論理演算子 */
	private String logical = LOGICAL_AND;

	/** 条件式 */
	private String formula;

	public SqlWhereElement() {
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(CharSequence formula) {
		this.formula = (formula == null) ? null : formula.toString();
	}

	public String getLogical() {
		return logical;
	}

	public void setLogical_AND() {
		this.logical = LOGICAL_AND;
	}

	public void setLogical_OR() {
		this.logical = LOGICAL_OR;
	}

	@Override
	public String toString() {
		return logical + " " + formula;
	}
}
