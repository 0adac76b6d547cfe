/*
 * Collects one parsed select item from JSqlParser into an XdtsSelectColumn. For an expression
 * item, it stores the expression text as the column template and any alias name, then passes the
 * expression on to a MyExpressionVisitor. Star items are only printed.
 */
package ext.module.xdts.common;

import ext.module.xdts.model.XdtsSelectColumn;

import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitor;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.AllTableColumns;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;
import net.sf.jsqlparser.statement.select.SelectItemVisitorAdapter;

class MySelectItemVisitor extends SelectItemVisitorAdapter {

	/**
	 * The caller must assign this before visiting an expression item, because visit writes into it
	 * directly.
	 */
	XdtsSelectColumn selectColumn;
	
	private ExpressionVisitor expressionVisitor = new MyExpressionVisitor();

	/**
	 * The "*" and "table.*" forms are printed only and leave selectColumn unchanged.
	 */
	@Override
	public void visit(AllColumns allColumns) {
		System.out.println("allColumns=" + allColumns);
	}

	@Override
	public void visit(AllTableColumns allTableColumns) {
		System.out.println("allTableColumns=" + allTableColumns);
	}

	@Override
	public void visit(SelectExpressionItem selectExpressionItem) {
		System.out.println("selectExpressionItem=" + selectExpressionItem);
		
		Expression expression = selectExpressionItem.getExpression();
		System.out.println("expression=" + expression);
		
		// The whole expression's text becomes the template, for example "a.price * 2" for "a.price
		// * 2 AS total".
		selectColumn.tableColumnName.template = expression.toString();

		Alias alias = selectExpressionItem.getAlias();

		if (alias != null) {
			System.out.println("alias=" + alias);
			System.out.println("alias.getName()=" + alias.getName());
			System.out.println("alias.isUseAs()=" + alias.isUseAs());
			
			// Only the alias name is kept; whether AS was written does not matter.
			selectColumn.alias = alias.getName();
		}

		// The expression is walked after the template and alias are stored.
		expression.accept(expressionVisitor);
	}
}
