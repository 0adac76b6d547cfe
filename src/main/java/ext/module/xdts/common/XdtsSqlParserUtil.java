/*
 * Builds the XdtsControlContext entries behind a query-editing screen from field metadata, and
 * walks parsed SQL only to log what it finds. createConditionContext gives every XdtsSelectContext
 * one control per MmdField by way of createControlContext, which picks the control kind from the
 * field's Java class. The no-argument builders make the fixed FROM, WHERE, ORDER BY and row-limit
 * controls, and sortControlContext puts any set of controls in displayOrder. The parse overloads
 * call one another recursively down the JSqlParser tree and never change it, while toTemplate
 * rewrites a PlainSelect in place. The htmlToPlain instance is the only shared state.
 */
package ext.module.xdts.common;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.base.util.BcSortUtil;
import ext.lib.html.util.HtmlToPlain;
import ext.lib.sql.SqlConstants;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsQueryContext;
import ext.module.xdts.model.XdtsSelectContext;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.jsqlparser.Model;
import net.sf.jsqlparser.expression.BinaryExpression;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.operators.relational.ComparisonOperator;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.GroupByElement;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.Limit;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectBody;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SetOperation;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.SubSelect;
import net.sf.jsqlparser.statement.select.WithItem;
import net.sf.jsqlparser.util.TablesNamesFinder;

/**
 * SQL文解析のユーティリティーです。
 */
public final class XdtsSqlParserUtil {

    /**
     * コンストラクタです。
     */
    private XdtsSqlParserUtil() {
    }

    /**
     * One converter shared by every createControlContext call; it turns a field's HTML header
     * value into the plain-text item name.
     */
    static HtmlToPlain htmlToPlain = new HtmlToPlain();

    /**
     * Wraps the text in the ${...} form, so "abc" becomes "${abc}"; the text is not escaped, and
     * null gives "${null}".
     */
    public static String toPlaceholder(String src) throws Exception {
        final StringBuilder sb = new StringBuilder();
        sb.append("${");
        sb.append(src);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Joins the fixed prefix to the id, so id 3 gives "SubSelect-3"; toPlaceholderSubSelect builds
     * on this name.
     */
    public static String toSubSelectName(int selectContextId) throws Exception {
        return new StringBuilder().append("SubSelect-").append(selectContextId).toString();
    }

    /**
     * Composes the two helpers above, so id 3 gives "${SubSelect-3}".
     */
    public static String toPlaceholderSubSelect(int selectContextId) throws Exception {
        return toPlaceholder(toSubSelectName(selectContextId));
    }

    /**
     * Produces a line such as "[P] class=PlainSelect expression=SELECT ..."; a null name or
     * expression is written as the text "null".
     */
    public static String tempLog(String perfix, String name, String expression) throws Exception {
        final StringBuilder sb = new StringBuilder();
        sb.append("[").append(perfix).append("]");
        sb.append(new StringBuilder().append(" class=").append(name).toString());
        sb.append(new StringBuilder().append(" expression=").append(expression).toString());
        return sb.toString();
    }

    /**
     * The class part comes from getClassSimpleName, so a null selectBody logs class=null instead
     * of throwing.
     */
    public static String expressionLog(String perfix, Model selectBody) throws Exception {
        return tempLog(perfix, getClassSimpleName(selectBody), BcStringUtil.toString(selectBody));
    }

    public static String expressionLog(String perfix, SelectItem selectItem) throws Exception {
        return tempLog(perfix, getClassSimpleName(selectItem), BcStringUtil.toString(selectItem));
    }

    /**
     * Returns null for null input, which lets the expressionLog overloads accept a missing node.
     */
    public static String getClassSimpleName(Object object) throws Exception {
        if (object == null) {
            return null;
        }
            return object.getClass().getSimpleName();
    }

    /**
     * Applies the same field collection to every select context in list order, so each context
     * gets its own new control objects.
     */
    public static void createConditionContext(
        XdtsQueryContext queryContext,
        Collection<MmdField> mmdFieldCollection,
        BcLogger logger)
        throws Exception {
        BcLogUtil.debug(new StringBuilder().append("selectContextList.size()=").append(queryContext.selectContextList.size()).toString());
        for (int i = 0; i < queryContext.selectContextList.size(); ++i) {
            final XdtsSelectContext selectContext = queryContext.selectContextList.get(i);
            // Each call appends to that context's controlContextList2 and keeps any entries
            // already there.
            createConditionContext_L2(selectContext, mmdFieldCollection, logger);
        }
    }

    /**
     * Adds one control per field, in the order the collection iterates.
     */
    public static void createConditionContext_L2(
        XdtsSelectContext selectContext,
        Collection<MmdField> mmdFieldCollection,
        BcLogger logger)
        throws Exception {
        for (final MmdField mmdField : mmdFieldCollection) {
            logger.debug(new StringBuilder().append("mmdField.tableColumnName=").append(mmdField.tableColumnName).toString());
            final XdtsControlContext controlContext = createControlContext(mmdField);
            // Numbers from 1 and continues after existing entries: a list that already holds 3
            // controls gives the next one displayOrder 4. This overwrites the 0 that
            // createControlContext sets.
            controlContext.displayOrder = selectContext.controlContextList2.size() + 1;
            selectContext.controlContextList2.add(controlContext);
        }
    }

    /**
     * Copies name, SQL type and note from the field, and sets defaults that every control kind
     * shares. It then chooses the control type from the field's Java class and throws for any
     * class none of the branches covers.
     */
    public static XdtsControlContext createControlContext(MmdField mmdField) throws Exception {
        final XdtsControlContext controlContext = new XdtsControlContext();

        controlContext.contextType = XdtsConstants.ContextType.General;
        controlContext.tableColumnName = mmdField.tableColumnName;
        controlContext.sqlType = mmdField.sqlType;
        // The header value may hold HTML, so it is reduced to plain text before it serves as the
        // visible label.
        controlContext.itemName = htmlToPlain.toPlain(MmdUtil.getProvisionalHeaderValue(mmdField)).toString();
        // A placeholder only; createConditionContext_L2 replaces it with the real position.
        controlContext.displayOrder = 0;
        controlContext.isEditable = true;
        controlContext.columnCount = 26;
        controlContext.rowCount = 1;
        controlContext.description = mmdField.note;

        // Numeric fields land here as well, because isTextControl also accepts Number types, so
        // they get AND, partial-match text controls too.
        if (isTextControl(mmdField.javaClassType)) {
            controlContext.controlType = XdtsConstants.ControlType.Text;
            controlContext.isAnd = true;
            controlContext.patternMatch = SqlConstants.PatternMatch.partialMatch;
            // A fixed comma-separated sample list that every text control receives, whatever the
            // field holds.
            controlContext.choices = "山田,田中,鈴木,ABC123456,DEF,GHI";
        } else if (Date.class.equals(mmdField.javaClassType)) {
            controlContext.controlType = XdtsConstants.ControlType.Date;
        } else if (Time.class.equals(mmdField.javaClassType)) {
            // Time columns get no control type
        } else if (Timestamp.class.equals(mmdField.javaClassType)) {
            // Timestamps share the Date control with java.sql.Date columns.
            controlContext.controlType = XdtsConstants.ControlType.Date;
        } else if (Boolean.class.equals(mmdField.javaClassType)) {
            controlContext.controlType = XdtsConstants.ControlType.Boolean;
        } else {
            // The message holds only the class, so the failing field has to be found from the
            // tableColumnName debug line logged just before.
            throw new Exception(new StringBuilder().append("mmdField.javaClassType=").append(mmdField.javaClassType).toString());
        }

        return controlContext;
    }

    /**
     * Changes the given PlainSelect in place to a minimal skeleton with one column and one table.
     * Joins, GROUP BY and HAVING are not touched and stay in the statement.
     */
    public static void toTemplate(PlainSelect plainSelect, BcLogger logger) throws Exception {
        final Column column = new Column("column1");
        final SelectExpressionItem selectExpressionItem = new SelectExpressionItem(column);
        final List<SelectItem> selectExpressionItemList = new ArrayList<SelectItem>();
        selectExpressionItemList.add(selectExpressionItem);
        plainSelect.setSelectItems(selectExpressionItemList);

        final Table table = new Table("table1");
        plainSelect.setFromItem(table);

        // Setting these to null removes the clauses, so toString leaves out WHERE, ORDER BY, LIMIT
        // and OFFSET.
        plainSelect.setWhere(null);

        plainSelect.setOrderByElements(null);

        plainSelect.setLimit(null);
        plainSelect.setOffset(null);
    }

    /**
     * Sends the class through its JDBC type and back, so the check runs on the Java type MmdUtil
     * maps that JDBC type to, not on the class passed in.
     */
    public static boolean isTextControl(Class valueClass) throws Exception {

        final int jdbcType = MmdUtil.toJdbcType(valueClass);
        final Class valueClass2 = MmdUtil.toJavaType(jdbcType);

        // String-like types give a text control.
        if (CharSequence.class.isAssignableFrom(valueClass2)) {
            return true;
        }

        // Numbers also count as text, which sends numeric columns down the text branch of
        // createControlContext.
        if (Number.class.isAssignableFrom(valueClass2)) {
            return true;
        }

        return false;
    }

    /**
     * Makes the FROM control. Name and context type come from the same enum constant, and the
     * control is larger than a field control, with 80 columns and 3 rows.
     */
    public static XdtsControlContext createFrom_Context() throws Exception {
        final XdtsControlContext controlContext = new XdtsControlContext();

        controlContext.contextType = XdtsConstants.ContextType.From;
        controlContext.name = controlContext.contextType.name();
        controlContext.itemName = "FROM節";
        controlContext.isEditable = true;
        controlContext.columnCount = 80;
        controlContext.rowCount = 3;

        return controlContext;
    }

    /**
     * Like the FROM builder, except that the item name comes from the enum constant's description
     * and not from a fixed literal.
     */
    public static XdtsControlContext createWhere() throws Exception {
        final XdtsControlContext controlContext = new XdtsControlContext();

        controlContext.contextType = XdtsConstants.ContextType.Where;
        controlContext.name = controlContext.contextType.name();
        controlContext.itemName = controlContext.contextType.description;
        controlContext.isEditable = true;
        controlContext.columnCount = 80;
        controlContext.rowCount = 3;

        return controlContext;
    }

    /**
     * Same layout as the FROM and WHERE controls, with a fixed "ORDER BY" label.
     */
    public static XdtsControlContext orderBy_Context() throws Exception {
        final XdtsControlContext controlContext = new XdtsControlContext();

    controlContext.contextType = XdtsConstants.ContextType.OrderBy;
    controlContext.name = controlContext.contextType.name();
    controlContext.itemName = "ORDER BY";
        controlContext.isEditable = true;
        controlContext.columnCount = 80;
        controlContext.rowCount = 3;

        return controlContext;
    }

    /**
     * A narrow single-value control; its label comes from XdtsWords, and rowCount is not set here.
     */
    public static XdtsControlContext rowLimit_Context() throws Exception {
        final XdtsControlContext controlContext = new XdtsControlContext();

        controlContext.contextType = XdtsConstants.ContextType.RowLimit;
        controlContext.name = controlContext.contextType.name();
        controlContext.itemName = XdtsWords.getInstance().rowLimit;
        controlContext.isEditable = true;
        controlContext.columnCount = 10;

        return controlContext;
    }

    /**
     * CCJSqlParserUtil throws on SQL it cannot parse, and that exception reaches the caller.
     * Statements that are not a Select are parsed and logged but go no further.
     */
    public static void parse(String sql, BcLogger logger) throws Exception {

        logger.debug(new StringBuilder().append("sql=").append(sql).toString());
        final Statement statement = CCJSqlParserUtil.parse(sql);
        logger.debug(new StringBuilder().append("statement=").append(statement).append(" class=").append(statement.getClass().getSimpleName()).toString());
        if (statement instanceof Select) {
            final Select select = (Select) statement;
            parse(select, logger);
        }
    }

    /**
     * Handles the main body first, then logs the WITH items and finally every table name that
     * TablesNamesFinder collects from the whole statement, subqueries included.
     */
    public static void parse(Select select, BcLogger logger) throws Exception {

        final SelectBody selectBody = select.getSelectBody();
        parse(selectBody, logger);

        final List<WithItem> withItemList = select.getWithItemsList();
        if (withItemList != null) {
            for (final WithItem withItem : withItemList) {
                logger.debug(new StringBuilder().append("#withItem=").append(withItem).toString());
            }
        }
            final TablesNamesFinder tablesNamesFinder = new TablesNamesFinder();
            final List<String> tableNames = tablesNamesFinder.getTableList(select);
            for (final String tableName : tableNames) {
                logger.debug(new StringBuilder().append("#tableName=").append(tableName).toString());
            }
    }

    /**
     * Sends plain selects and set operations (UNION and the like) on down the tree. Any other body
     * type is only logged.
     */
    public static void parse(SelectBody selectBody, BcLogger logger) throws Exception {
        logger.debug(new StringBuilder().append("selectBody=").append(selectBody).append(" class=").append(selectBody.getClass().getSimpleName()).toString());
        if (selectBody instanceof PlainSelect) {
            final PlainSelect plainSelect = (PlainSelect) selectBody;
            parse(plainSelect, logger);
        } else if (selectBody instanceof SetOperationList) {
            final SetOperationList setOperationList = (SetOperationList) selectBody;
            final List<SelectBody> selectBodyList = setOperationList.getSelects();
            // Logged here as well as inside the set-operation overload, which reads the same list
            // again.
            logger.debug(new StringBuilder().append("selectBodyList.size()=").append(selectBodyList.size()).toString());
            parse(setOperationList, logger);
        }
    }

    /**
     * Each member select is parsed recursively before the set-level brackets, fetch, limit,
     * offset, operators and ORDER BY are logged.
     */
    public static void parse(SetOperationList setOperationList, BcLogger logger) throws Exception {
        final List<SelectBody> selectBodyList = setOperationList.getSelects();

        for (final SelectBody selectBody : selectBodyList) {
            parse(selectBody, logger);
        }

        final List<Boolean> bracketList = setOperationList.getBrackets();
        logger.debug(new StringBuilder().append("bracketList=").append(bracketList).toString());
        logger.debug(new StringBuilder().append("setOperationList.getFetch()=").append(setOperationList.getFetch()).toString());
        logger.debug(new StringBuilder().append("setOperationList.getLimit()=").append(setOperationList.getLimit()).toString());
        logger.debug(new StringBuilder().append("setOperationList.getOffset()=").append(setOperationList.getOffset()).toString());

        final List<SetOperation> operationList = setOperationList.getOperations();
        logger.debug(new StringBuilder().append("operationList=").append(operationList).toString());


            final List<OrderByElement> orderByElement = setOperationList.getOrderByElements();
            logger.debug(new StringBuilder().append("orderByElement=").append(orderByElement).toString());
    }

    /**
     * Expects getSelectItems to be non-null. Joins, GROUP BY, HAVING, ORDER BY and LIMIT are only
     * logged, and only the main FROM item is followed further.
     */
    public static void parse(PlainSelect plainSelect, BcLogger logger) throws Exception {
        for (int i = 0; i < plainSelect.getSelectItems().size(); ++i) {
            final SelectItem selectItem = plainSelect.getSelectItems().get(i);
            logger.debug(new StringBuilder().append("selectItem=").append(selectItem).toString());
        }

        final FromItem fromItem = plainSelect.getFromItem();
        logger.debug(new StringBuilder().append("fromItem=").append(fromItem).toString());
        if (fromItem != null) {
            // Goes back into the recursion only through the FROM item; subqueries inside joins or
            // WHERE are never parsed.
            parse(fromItem, logger);
        }

        final List<Join> joinList = plainSelect.getJoins();
        if (joinList != null) {
            for (int i = 0; i < joinList.size(); ++i) {
                final Join join = joinList.get(i);
                logger.debug(new StringBuilder().append("join=").append(join).toString());
            }
        }

        final Expression whereExpression = plainSelect.getWhere();
        logger.debug(new StringBuilder().append("where=").append(whereExpression).toString());
        if (whereExpression != null) {
            logger.debug(new StringBuilder().append("whereExpression.class=").append(whereExpression.getClass().getSimpleName()).toString());
            new MyExpressionVisitor();
            // Follow the left side of binary expressions down to the first comparison
            Expression expressionWk = whereExpression;
            while (true) {
                // This check has to come before the BinaryExpression branch, because a comparison
                // is itself a binary expression. Without it the loop would step into the
                // comparison's left column and stop in the "?" branch.
                if (expressionWk instanceof ComparisonOperator) {
                    final ComparisonOperator comparisonOperator = (ComparisonOperator) expressionWk;
            final Expression leftExpression = comparisonOperator.getLeftExpression();
            final Expression rightExpression = comparisonOperator.getRightExpression();
            logger.debug(new StringBuilder().append("  leftExpression=").append(leftExpression).append(" class=").append(leftExpression.getClass().getSimpleName()).toString());
            logger.debug(new StringBuilder().append("  rightExpression=").append(rightExpression).append(" class=").append(rightExpression.getClass().getSimpleName()).toString());
            logger.debug(new StringBuilder().append("  getStringExpression=").append(comparisonOperator.getStringExpression()).toString());
            break;
                } else if (expressionWk instanceof BinaryExpression) {
                    final BinaryExpression binaryExpression = (BinaryExpression) expressionWk;
                    final Expression leftExpression = binaryExpression.getLeftExpression();
                    final Expression rightExpression = binaryExpression.getRightExpression();
                    logger.debug(new StringBuilder().append("  leftExpression=").append(leftExpression).append(" class=").append(leftExpression.getClass().getSimpleName()).toString());
                    logger.debug(new StringBuilder().append("  rightExpression=").append(rightExpression).append(" class=").append(rightExpression.getClass().getSimpleName()).toString());
                    // Only left branches are followed. For "a = 1 AND b = 2" the AND's two sides
                    // are logged, then "a = 1" is logged and the loop stops, so "b = 2" is never
                    // inspected on its own. Each step moves to a smaller subtree, so the loop
                    // always ends.
                    expressionWk = leftExpression;
                } else {
                    // Any other node type, such as a bare column or a parenthesised expression,
                    // ends the walk.
                    logger.debug("?");
                    break;
                }
            }
        }

        final GroupByElement groupByElement = plainSelect.getGroupBy();
        logger.debug(new StringBuilder().append("groupByElement=").append(groupByElement).toString());

        final Expression having = plainSelect.getHaving();
        logger.debug(new StringBuilder().append("having=").append(having).toString());

        final List<OrderByElement> orderByElementList = plainSelect.getOrderByElements(); // ORDER BY
        logger.debug(new StringBuilder().append("orderByElementList=").append(orderByElementList).toString());
        if (orderByElementList != null) {
                for (int i = 0; i < orderByElementList.size(); ++i) {
                    final OrderByElement orderByElement = orderByElementList.get(i);
                    logger.debug(new StringBuilder().append("orderByElement.getExpression()=").append(orderByElement.getExpression()).toString());
                    logger.debug(new StringBuilder().append("orderByElement.isAsc()=").append(orderByElement.isAsc()).toString());
            }
        }

        final Limit limit = plainSelect.getLimit();
        logger.debug(new StringBuilder().append("limit=").append(limit).toString());
        // Row count and offset are read only when a LIMIT clause is present.
        if (limit != null) {
            final Expression rowCount = limit.getRowCount();
            final Expression offset = limit.getOffset();
            logger.debug(new StringBuilder().append("rowCount=").append(rowCount).append(" offset=").append(offset).toString());
        }
    }

    /**
     * Only a subquery is recursed into; a plain table or any other FROM item is just logged.
     */
    public static void parse(FromItem fromItem, BcLogger logger) throws Exception {
        logger.debug(new StringBuilder().append("fromItem.getClass=").append(fromItem.getClass().getSimpleName()).toString());
        if (fromItem instanceof SubSelect) {
            final SubSelect subSelect = (SubSelect) fromItem;
            parse(subSelect, logger);
        } else {
            logger.debug("????????????????");
        }
    }

    /**
     * Parses the subquery's body through the SelectBody overload, so nesting depth sets the
     * recursion depth. The subquery's own WITH items are only logged.
     */
    public static void parse(SubSelect subSelect, BcLogger logger) throws Exception {

        logger.debug(new StringBuilder().append("subSelect.getAlias()=").append(subSelect.getAlias()).toString());
        logger.debug(new StringBuilder().append("subSelect.getPivot()=").append(subSelect.getPivot()).toString());
        logger.debug(new StringBuilder().append("subSelect.getUnPivot()=").append(subSelect.getUnPivot()).toString());
        final SelectBody selectBody = subSelect.getSelectBody();
        parse(selectBody, logger);

        final List<WithItem> withItemsList = subSelect.getWithItemsList();
        logger.debug(new StringBuilder().append("withItemsList=").append(withItemsList).toString());
    }

    /**
     * Sorts a new list built from the collection, so the caller's collection keeps its own order.
     * Controls with equal displayOrder values are ordered however BcSortUtil leaves them.
     */
    public static List<XdtsControlContext> sortControlContext(Collection<XdtsControlContext> controlContextCollection) throws Exception {
        final List<XdtsControlContext> controlContextList = new ArrayList<XdtsControlContext>();
        controlContextList.addAll(controlContextCollection);

        BcSortUtil.sort(controlContextList, true, new Object[] {"displayOrder"});
        return controlContextList;
    }
}
