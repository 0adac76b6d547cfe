/*
 * Takes a plain SELECT (no UNION) apart into the pieces a condition screen works with: the tables
 * of its FROM clause and joins (tableNameList), its select columns in written order
 * (selectColumnList, with alias and 1-based order), its WHERE clause as a list of conditions
 * (conditionList) and its ORDER BY keys (orderByList). The WHERE clause is split along the chain
 * of the operator at its top: "a = 1 AND b = 2 AND (c = 3 OR d = 4)" gives three conditions joined
 * by AND, the last one "(c = 3 OR d = 4)"; "a = 1 OR b = 2 AND c = 3" gives "a = 1" and, joined by
 * OR, "b = 2 AND c = 3". The columns each condition refers to are in conditionColumnList, at the
 * same index. Each extract call clears the lists first.
 */
package ext.module.xdts.common;

import ext.base.mmd.MmdIndexElement;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.xdts.model.XdtsSelectColumn;
import ext.module.xdts.model.XdtsSelectElemet;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.expression.BinaryExpression;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.conditional.OrExpression;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectItem;

public class XdtsPlainSelectExtractor {

	public List<String> tableNameList = new ArrayList<String>();
	public List<XdtsSelectColumn> selectColumnList = new ArrayList<XdtsSelectColumn>();
	public List<SqlWhereElement> conditionList = new ArrayList<SqlWhereElement>();
	public List<List<String>> conditionColumnList = new ArrayList<List<String>>();
	public List<MmdIndexElement> orderByList = new ArrayList<MmdIndexElement>();

	/**
	 * Parses the text, which must be a single plain SELECT, and extracts it.
	 */
	public PlainSelect extract(String sql) throws Exception {
		Statement statement = CCJSqlParserUtil.parse(sql);
		if (!(statement instanceof Select)) {
			throw new Exception("statement=" + statement);
		}
		Select select = (Select) statement;
		if (!(select.getSelectBody() instanceof PlainSelect)) {
			throw new Exception("selectBody class=" + select.getSelectBody().getClass().getName());
		}
		PlainSelect plainSelect = (PlainSelect) select.getSelectBody();
		extract(plainSelect);
		return plainSelect;
	}

	public void extract(PlainSelect plainSelect) throws Exception {
		tableNameList.clear();
		selectColumnList.clear();
		conditionList.clear();
		conditionColumnList.clear();
		orderByList.clear();

		// select columns
		MySelectItemVisitor selectItemVisitor = new MySelectItemVisitor();
		for (int i = 0; i < plainSelect.getSelectItems().size(); i++) {
			SelectItem selectItem = plainSelect.getSelectItems().get(i);
			XdtsSelectColumn selectColumn = new XdtsSelectColumn();
			selectColumn.tableColumnName = new XdtsSelectElemet();
			selectColumn.tableColumnName.orign = selectItem.toString();
			selectColumn.tableColumnName.template = selectColumn.tableColumnName.orign;
			selectItemVisitor.selectColumn = selectColumn;
			// An expression item replaces the template with the bare expression and sets the
			// alias; * and t.* keep their text.
			selectItem.accept(selectItemVisitor);
			selectColumn.order = i + 1;
			selectColumnList.add(selectColumn);
		}

		// tables
		addTable(plainSelect.getFromItem());
		if (plainSelect.getJoins() != null) {
			for (Join join : plainSelect.getJoins()) {
				addTable(join.getRightItem());
			}
		}

		// conditions
		Expression where = plainSelect.getWhere();
		if (where != null) {
			if (where instanceof AndExpression || where instanceof OrExpression) {
				addConditions((BinaryExpression) where, where.getClass(), true);
			} else {
				addCondition(where, true);
			}
		}

		// order
		if (plainSelect.getOrderByElements() != null) {
			for (int i = 0; i < plainSelect.getOrderByElements().size(); i++) {
				OrderByElement orderByElement = plainSelect.getOrderByElements().get(i);
				orderByList.add(new MmdIndexElement(orderByElement.getExpression().toString(), i + 1, orderByElement.isAsc()));
			}
		}
	}

	protected void addTable(FromItem fromItem) {
		if (fromItem instanceof Table) {
			tableNameList.add(((Table) fromItem).getFullyQualifiedName());
		}
	}

	/**
	 * Walks the chain of one operator class; the left side comes first, and every element after
	 * the first is joined by that operator.
	 */
	protected void addConditions(BinaryExpression expression, Class<?> operatorClass, boolean isAnd) {
		boolean and = expression instanceof AndExpression;
		Expression left = expression.getLeftExpression();
		if (operatorClass.isInstance(left)) {
			addConditions((BinaryExpression) left, operatorClass, isAnd);
		} else {
			addCondition(left, isAnd);
		}
		Expression right = expression.getRightExpression();
		if (operatorClass.isInstance(right)) {
			addConditions((BinaryExpression) right, operatorClass, and);
		} else {
			addCondition(right, and);
		}
	}

	protected void addCondition(Expression expression, boolean isAnd) {
		SqlWhereElement whereElement = new SqlWhereElement();
		if (isAnd) {
			whereElement.setLogical_AND();
		} else {
			whereElement.setLogical_OR();
		}
		whereElement.setFormula(expression.toString());
		conditionList.add(whereElement);

		MyExpressionVisitor expressionVisitor = new MyExpressionVisitor();
		expression.accept(expressionVisitor);
		List<String> columnNameList = new ArrayList<String>();
		for (Column column : expressionVisitor.columnList) {
			columnNameList.add(column.getFullyQualifiedName());
		}
		conditionColumnList.add(columnNameList);
	}
}
