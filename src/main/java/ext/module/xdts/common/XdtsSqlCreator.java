/*
 * Turns a query context into one SQL SELECT string with JSqlParser's PlainSelect. Each select
 * context becomes its own statement, and nested ones are spliced into their parents by text
 * substitution of placeholders. All clause texts are wrapped in Column or Table objects, so
 * PlainSelect.toString emits the templates verbatim rather than parsing them.
 */
package ext.module.xdts.common;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.xdts.model.XdtsQueryContext;
import ext.module.xdts.model.XdtsSelectColumn;
import ext.module.xdts.model.XdtsSelectContext;
import ext.module.xdts.model.XdtsUserSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.GroupByElement;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;
import net.sf.jsqlparser.statement.select.SelectItem;

public class XdtsSqlCreator extends BcLoggableObject {

	XdtsSqlParser sqlParser;
	XdtsPlainSelectExtractor plainSelectExtractor;

	public XdtsSqlCreator() {
		sqlParser = new XdtsSqlParser();
		plainSelectExtractor = new XdtsPlainSelectExtractor();
	}

	/**
	 * Walks selectContextList from last to first, so contexts at higher indexes are built before
	 * those that refer to them. Each built string has every stored placeholder replaced by its SQL
	 * and is then stored under its own placeholder. With [A, B], where A contains B's placeholder,
	 * B is built first and A is returned with B inlined. The result is the string for index 0; an
	 * empty list returns null. HashMap order does not matter, since stored strings are already
	 * fully expanded.
	 */
	public String createSelectString(SqlContext sqlContext, XdtsQueryContext queryContext, XdtsUserSetting userSetting) throws Exception {
		Map<String, String>  subSelectrMap = new HashMap<>();

		PlainSelect plainSelect;
		String selectStr = null;

		BcLogUtil.debug("queryContext.selectContextList.size()=" + queryContext.selectContextList.size());

		// 하위 selectContext 부터 처리
		for (int i = 0; i < queryContext.selectContextList.size(); i++) {
			int idx = queryContext.selectContextList.size() - i - 1;

			XdtsSelectContext selectContext = queryContext.selectContextList.get(idx);

			BcLogUtil.debug("---- [" + idx + "] selectContext.id=" + selectContext.id);

			plainSelect = createPlainSelect(selectContext);

			selectStr = plainSelect.toString();

			// apply SubSelect
			for (Map.Entry<String, String> mapEntry : subSelectrMap.entrySet()) {
				selectStr = BcStringUtil.replace(selectStr, mapEntry.getKey(), mapEntry.getValue()).toString();
			}

			String placeholder = XdtsSqlParserUtil.toPlaceholderSubSelect(selectContext.id);
			BcLogUtil.debug(placeholder + " = " + selectStr);
			subSelectrMap.put(placeholder, selectStr);

		}

		return selectStr;
	}

	/**
	 * Builds each clause from the context's raw text. from, whereBase and having have their
	 * template read directly, so the elements must be non-null; an empty from template leaves out
	 * the FROM clause.
	 */
	public PlainSelect createPlainSelect(XdtsSelectContext selectContext) throws Exception {

		PlainSelect plainSelect = new PlainSelect();

		// 1. selectColumn
		List<SelectItem>  selectExpressionItemList = new ArrayList<>();

		for (int i = 0; i < selectContext.selectColumnList.size(); i++) {
			XdtsSelectColumn selectColumn = selectContext.selectColumnList.get(i);

			getLogger()
					.debug("selectColumn.tableColumnName.templat=" + selectColumn.tableColumnName.template);

			Column column = new Column(selectColumn.tableColumnName.template);
			SelectExpressionItem selectExpressionItem = new SelectExpressionItem(column);

			if (!BcStringUtil.isEmpty(selectColumn.alias)) {
				// The true flag makes the alias print with the AS keyword.
				Alias alias = new Alias(selectColumn.alias, true);
				selectExpressionItem.setAlias(alias);
			}

			selectExpressionItemList.add(selectExpressionItem);
		}

		plainSelect.setSelectItems(selectExpressionItemList);

		// 2. from
		getLogger().debug("selectContext.from.templat=" + selectContext.from.template);

		// A SELECT without FROM (an empty template) gets no FROM clause.
		if (!BcStringUtil.isEmpty(selectContext.from.template)) {
			Table table = new Table(selectContext.from.template);
			plainSelect.setFromItem(table);
		}
		plainSelect.setJoins(null);

		// 3. where
		getLogger().debug("selectContext.whereBase.template=" + selectContext.whereBase.template);

		StringBuilder  sb = new StringBuilder();

		if (!BcStringUtil.isEmpty(selectContext.whereBase.template)) {
			sb.append(selectContext.whereBase.template);
		}

		if (selectContext.wherecClause != null) {
			for (int i = 0; i < selectContext.wherecClause.getWhereElementList().size(); i++) {
				SqlWhereElement whereElement = selectContext.wherecClause.getWhereElementList().get(i);

				// The logical operator is put only in front of elements that follow existing text.
				// Base "a=1" plus (AND, "b=2") gives "a=1 \nAND b=2", while an empty base drops
				// the first element's operator.
				if (sb.length() > 0) {
					sb.append(" \n");
					sb.append(whereElement.getLogical());
					sb.append(" ");
				}

				sb.append(whereElement.getFormula());
			}
		}

		if (BcStringUtil.isEmpty(sb)) {
			plainSelect.setWhere(null);
		} else {
			Column where = new Column(sb.toString());
			plainSelect.setWhere(where);
		}

		// 4. groupBy

		getLogger().debug("selectContext.groupBy=" + selectContext.groupBy);

		if (BcStringUtil.isEmpty(selectContext.groupBy)) {
			plainSelect.setGroupByElement(null);
		} else {
			// The whole groupBy string becomes a single expression, so a comma list is emitted
			// unchanged.
			GroupByElement groupByElement = new GroupByElement();

			Column groupByColumn = new Column(selectContext.groupBy);

			groupByElement.addGroupByExpression(groupByColumn);
			plainSelect.setGroupByElement(groupByElement);
		}

		// 5. having

		getLogger().debug("selectContext.having=" + selectContext.having.template);

		if (BcStringUtil.isEmpty(selectContext.having.template)) {
			plainSelect.setHaving(null);
		} else {
			Column having = new Column(selectContext.having.template);
			plainSelect.setHaving(having);
		}

		// 6. orderBy

		getLogger().debug("selectContext.orderBy=" + selectContext.orderBy);

		if (BcStringUtil.isEmpty(selectContext.orderBy)) {
			plainSelect.setOrderByElements(null);
		} else {
			// orderBy is likewise one element holding the full text, with no direction set
			// separately.
			List<OrderByElement>  orderByElementList = new ArrayList<>();
			OrderByElement  orderByElement = new OrderByElement();

			Column column = new Column(selectContext.orderBy);
			orderByElement.setExpression(column);

			orderByElementList.add(orderByElement);
			plainSelect.setOrderByElements(orderByElementList);
		}

		return plainSelect;
	}

}
