/*
 * Walks a JSqlParser expression and collects the columns it refers to (columnList, in the order
 * met, duplicates kept) and the sub-selects inside it (subSelectList). Every other node is walked
 * through by the adapter, so a WHERE clause such as "a = 1 AND (b > 2 OR c IN (SELECT ...))" gives
 * the columns a, b, c and one sub-select.
 */
package ext.module.xdts.common;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.select.SubSelect;

public class MyExpressionVisitor extends ExpressionVisitorAdapter {

	public List<Column> columnList = new ArrayList<Column>();
	public List<SubSelect> subSelectList = new ArrayList<SubSelect>();

	@Override
	public void visit(Column column) {
		columnList.add(column);
	}

	@Override
	public void visit(SubSelect subSelect) {
		// Only recorded: the columns of the sub-select belong to its own query, not to the
		// expression around it.
		subSelectList.add(subSelect);
	}
}
