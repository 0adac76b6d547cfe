/*
 * Turns one SQL SELECT string into an XdtsQueryContext by walking the JSqlParser tree.
 * parseSelect(String) creates the query context, and extractSelect parses the text and insists on
 * exactly one SELECT. The overloaded parse methods then dispatch on node type down to
 * createSelectContext, which builds one XdtsSelectContext per plain SELECT. Every context is
 * appended to the shared queryContext.selectContextList, and the list size at creation becomes its
 * id, so ids follow depth-first order. When a nested select is found, its text in the enclosing
 * element's template is swapped for a placeholder built from its id, through replaceFirst.
 */
package ext.module.xdts.common;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdKey;
import ext.lib.html.util.HtmlToPlain;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsQueryContext;
import ext.module.xdts.model.XdtsSelectColumn;
import ext.module.xdts.model.XdtsSelectContext;
import ext.module.xdts.model.XdtsSelectElemet;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.expression.BinaryExpression;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.Statements;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.AllTableColumns;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.GroupByElement;
import net.sf.jsqlparser.statement.select.Limit;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectBody;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SetOperation;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.SubJoin;
import net.sf.jsqlparser.statement.select.SubSelect;
import net.sf.jsqlparser.statement.select.WithItem;
import net.sf.jsqlparser.util.TablesNamesFinder;

/*
 * SqlParser 
 */
public class XdtsSqlParser extends BcLoggableObject
{
    HtmlToPlain htmlToPlain = new HtmlToPlain();

    
	//================================================================================
	//# public method
	//================================================================================
    /** Parses the SQL and returns its single SELECT statement.
     */
    public Select extractSelect(String sql) throws Exception
    {
    	getLogger().debug("");
    	getLogger().debug("--------------------------------------------------");
    	getLogger().debug("#parseSelect");
    	getLogger().debug("sql="+sql);
    	getLogger().debug("--------------------------------------------------");
        // All statements in the string are parsed at once so their count can be checked. An input
        // with no statements, or with several, such as two SELECTs separated by a semicolon,
        // throws at the size check below.
        Statements statements = CCJSqlParserUtil.parseStatements(sql);
        List<Statement> statementLsitList = statements.getStatements();
    	if(statementLsitList.size()!=1){
    		throw new Exception("Statementが複数含まれています。Statement数="+statementLsitList.size());
    	}
        Statement statement = statementLsitList.get(0);
        // A single statement that is not a SELECT, such as an UPDATE, is rejected with its own
        // text in the message.
        if(statement instanceof Select) {
        	Select select = (Select)statement;
        	return select;
        }else {
        	throw new Exception("statement="+statement);
        }
    }
    
    /**
     * This is the entry point. It creates the query context that all nested select contexts share,
     * keeps the raw SQL, then fills the list through the Select overload. The list must exist
     * before parsing, because createSelectContext reads its size for ids and appends to it.
     */
    public XdtsQueryContext parseSelect(String sql) throws Exception
    {
    	XdtsQueryContext queryContext = new XdtsQueryContext();
    	queryContext.selectContextList = new ArrayList<>();
    	queryContext.queryOrign = sql;
        
        Select select = extractSelect(sql);
        parseSelect(select,queryContext);
        return queryContext;
    }
    
	/**
	 * Descending into the select body is what creates every select context. WITH items and the
	 * table names found anywhere in the statement are only written to the debug log and add
	 * nothing to the context.
	 */
	public void parseSelect(Select select, XdtsQueryContext queryContext) throws Exception {
        getLogger().debug(XdtsSqlParserUtil.expressionLog("select",select));
        
        //------------------------------
        //# [selectBody]
        //------------------------------
        SelectBody selectBody = select.getSelectBody();
        // The top level passes a null parent context and element, so the outermost plain select
        // has no template to rewrite.
        parse(selectBody, queryContext,null,null);
        
        //------------------------------
        //# [withItemsList]
        //------------------------------
        List<WithItem> withItemList = select.getWithItemsList();
        if(withItemList!=null) {
	        for(WithItem withItem : withItemList) {
	        	getLogger().debug("#withItem="+withItem);
	        }
        }
        
        //------------------------------
        //# [tables]
        //------------------------------
        TablesNamesFinder tablesNamesFinder = new TablesNamesFinder();
        List<String> tableNames = tablesNamesFinder.getTableList(select);
        for(String tableName : tableNames) {
        	getLogger().debug("#tableName="+tableName);
        }
    }
	
	/**
	 * A plain select becomes a select context, and a set operation such as UNION is split into its
	 * branches. Any other body type throws with its class name.
	 */
	public void parse(SelectBody selectBody, XdtsQueryContext queryContext, XdtsSelectContext parentSelectContext, XdtsSelectElemet parentElem) throws Exception {
        getLogger().debug(XdtsSqlParserUtil.expressionLog("selectBody",selectBody));
        
        if(selectBody instanceof PlainSelect) {
        	PlainSelect plainSelect = (PlainSelect)selectBody;
        	createSelectContext(plainSelect, queryContext, parentSelectContext, parentElem);
        }else if(selectBody instanceof SetOperationList) {
        	SetOperationList setOperationList = (SetOperationList)selectBody;
            
            //------------------------------
            //# [selects]
            //------------------------------
            List<SelectBody> selectBodyList = setOperationList.getSelects();
            getLogger().debug("selectBodyList.size()="+selectBodyList.size());
            // The whole list is handed to the SetOperationList overload, which loops over the same
            // branches; the list fetched above serves only the size log.
            parse(setOperationList, queryContext, parentSelectContext, parentElem);
            
        }else {
            throw new Exception("selectBody class="+selectBody.getClass().getName());
        }
    }
	
	/**
	 * Each branch is parsed with the same parent context and element. For a UNION of two selects
	 * inside a sub-select, both branches get their own ids, for example 1 and 2, and each replaces
	 * its own text in the shared parent template. The operators, brackets, ORDER BY, LIMIT, OFFSET
	 * and FETCH of the set operation are only logged.
	 */
	public void parse(SetOperationList setOperationList, XdtsQueryContext queryContext, XdtsSelectContext parentSelectContext, XdtsSelectElemet parentElem) throws Exception {
        getLogger().debug(XdtsSqlParserUtil.expressionLog("setOperationList",setOperationList));
        
        List<SelectBody> selectBodyList = setOperationList.getSelects();
        
        for(SelectBody e : selectBodyList) {
        	parse(e, queryContext, parentSelectContext, parentElem);
        }
        
        //------------------------------
        //# [bracket]
        //------------------------------
        List<Boolean> bracketList = setOperationList.getBrackets();
        getLogger().debug("bracketList="+bracketList);
        
        //------------------------------
        //# [fetch,limit,offset]
        //------------------------------
        getLogger().debug("setOperationList.getFetch()="+setOperationList.getFetch());
        getLogger().debug("setOperationList.getLimit()="+setOperationList.getLimit());
        getLogger().debug("setOperationList.getOffset()="+setOperationList.getOffset());
        
        //------------------------------
        //# [operationList]
        //------------------------------
        List<SetOperation> operationList = setOperationList.getOperations();
        getLogger().debug("operationList="+operationList);
        
        //------------------------------
        //# [OrderByElement]
        //------------------------------
        List<OrderByElement> orderByElement = setOperationList.getOrderByElements();
        getLogger().debug("orderByElement="+orderByElement);
    }
	
	/**
	 * This handles the FROM item of a plain select. A sub-select is parsed further, so its plain
	 * selects get contexts and their text is replaced in the FROM template. A plain table needs
	 * nothing more. A parenthesised join descends only into its left item, and its join list is
	 * logged. Any other FROM item type throws with its class name.
	 */
	public void parse(FromItem fromItem, XdtsQueryContext queryContext, XdtsSelectContext parentSelectContext, XdtsSelectElemet parentElem) throws Exception {
		getLogger().debug(XdtsSqlParserUtil.expressionLog("fromItem",fromItem));
        //------------------------------------------------------------
        //# [from] 具体型に応じた処理。
        //------------------------------------------------------------
        if(fromItem instanceof SubSelect) {
        	SubSelect subSelect = (SubSelect)fromItem;
        	parse(subSelect, queryContext, parentSelectContext, parentElem);
        }
        else if(fromItem instanceof Table) {
        	Table table = (Table)fromItem;
        	getLogger().debug("[Table]="+table+" class="+table.getClass().getSimpleName());
        }
        else if(fromItem instanceof SubJoin) {
        	SubJoin subJoin = (SubJoin)fromItem;
        	getLogger().debug("[SubJoin]="+subJoin+" class="+subJoin.getClass().getSimpleName());
        	FromItem leftItem = subJoin.getLeft();
        	
            getLogger().debug("subJoin.getLeft()="+subJoin.getLeft());
            getLogger().debug("subJoin.getPivot()="+subJoin.getPivot()+" getUnPivot="+subJoin.getUnPivot());
            getLogger().debug("subJoin.getAlias()="+subJoin.getAlias());
            getLogger().debug("subJoin.getJoinList()="+subJoin.getJoinList());
            //----------
            //# [再帰処理]
            //---------
            parse(leftItem, queryContext, parentSelectContext, parentElem);
        }
        else
        {
        	throw new Exception(fromItem.getClass().getName());
        }
	}
	
	
	/**
	 * Alias and pivot details are logged. The inner body is then parsed with the caller's parent
	 * context and element unchanged, so the sub-select's plain select rewrites that element's
	 * template.
	 */
	public void parse(SubSelect subSelect, XdtsQueryContext queryContext, XdtsSelectContext parentSelectContext, XdtsSelectElemet parentElem) throws Exception {
        getLogger().debug(XdtsSqlParserUtil.expressionLog("subSelect",subSelect));
        
        //------------------------------
        //# [alias,Pivot]
        //------------------------------
        getLogger().debug("subSelect.getAlias()="+subSelect.getAlias());
        getLogger().debug("subSelect.getPivot()="+subSelect.getPivot());
        getLogger().debug("subSelect.getUnPivot()="+subSelect.getUnPivot());
        
        //------------------------------
        //# [selectBody]
        //------------------------------
        SelectBody selectBody = subSelect.getSelectBody();
        parse(selectBody,queryContext,parentSelectContext,parentElem);
        
        //------------------------------
        //# [withItemsList]
        //------------------------------
        List<WithItem> withItemsList = subSelect.getWithItemsList();
        getLogger().debug("withItemsList="+withItemsList);
	}
	
	/** 再帰的に解析。SubSelectを見つけた際の処理 
	 */
	public void parseWhere(Expression where, XdtsQueryContext queryContext, XdtsSelectContext parentSelectContext,XdtsSelectElemet parentElem) throws Exception
	{
		getLogger().debug(XdtsSqlParserUtil.expressionLog("where",where));
		// A missing WHERE or HAVING arrives as null and ends the walk at once.
		if(where==null) {return;}
		// Both sides of AND, OR and comparisons are walked left first, so sub-selects on the left
		// get lower ids than those on the right. Expression types other than the three handled
		// here end the descent without error.
		if(where instanceof BinaryExpression) {
			BinaryExpression binaryExpression = (BinaryExpression)where;
			
			Expression leftExpression = binaryExpression.getLeftExpression();
			parseWhere(leftExpression,queryContext,parentSelectContext,parentElem);
			
			Expression rightExpression = binaryExpression.getRightExpression();
			parseWhere(rightExpression,queryContext,parentSelectContext,parentElem);
		}
		else if(where instanceof Parenthesis) {
			Parenthesis parenthesis = (Parenthesis)where;
			parseWhere(parenthesis.getExpression(),queryContext,parentSelectContext,parentElem);
		}
		else if(where instanceof SubSelect) {
			SubSelect subSelect = (SubSelect)where;
			parse(subSelect, queryContext, parentSelectContext, parentElem);
		}
	}
	
	/**
	 * The context for one plain select is registered before its parts are examined, so a select
	 * gets a lower id than every sub-select nested in it. Controls are added to
	 * controlContextList1 in a fixed order: SELECT columns, FROM, WHERE, ORDER BY, row limit. Each
	 * displayOrder is the list size plus one, giving 1 to 5. GROUP BY and HAVING are stored on the
	 * context but add no control.
	 */
	public XdtsSelectContext createSelectContext(PlainSelect plainSelect, XdtsQueryContext queryContext, XdtsSelectContext parentSelectContext, XdtsSelectElemet parentElem) throws Exception
	{
		XdtsSelectContext selectContext = new XdtsSelectContext();
		selectContext.controlContextList1 = new ArrayList<>();
		selectContext.controlContextList2 = new ArrayList<>();
		
		// The id is the list size before adding. The outermost select gets 0, the first sub-select
		// found gets 1, and so on; the placeholder below is derived from this id.
		selectContext.id = queryContext.selectContextList.size();
		selectContext.queryOrign = plainSelect.toString();
		queryContext.selectContextList.add(selectContext);
		
		//------------------------------
		//# [parentElem修正処理]
		//------------------------------
		String placeholder = XdtsSqlParserUtil.toPlaceholderSubSelect(selectContext.id);
		getLogger().debug("placeholder="+placeholder);
		// The parent element's template starts as a copy of its original text, so the first
		// occurrence of this select's text in it is replaced by the placeholder. Sibling selects
		// processed one after another each rewrite the same template, leaving one placeholder per
		// sub-select. The search depends on this select's text appearing verbatim in the template.
		if(parentElem!=null) {
			StringBuilder sb = replaceFirst(parentElem.template,plainSelect.toString(),placeholder);
			getLogger().debug("sb="+sb);
			parentElem.template = sb.toString();
		}

		//------------------------------
		//# [SelectItem]
		//------------------------------
		selectContext.selectColumnList = new ArrayList<>();
        // order counts from 1 over all select items, star items included, so in SELECT a, *, b the
        // column b has order 3.
        for(int i=0;i<plainSelect.getSelectItems().size();i++) {
        	SelectItem selectItem = plainSelect.getSelectItems().get(i);
        	getLogger().debug(XdtsSqlParserUtil.expressionLog("selectItem",selectItem));
        	
        	if(selectItem instanceof SelectExpressionItem) {
        		SelectExpressionItem selectExpressionItem = (SelectExpressionItem)selectItem;
        		Expression expression = selectExpressionItem.getExpression();//メインはColumn or SubSelect
        		getLogger().debug(XdtsSqlParserUtil.expressionLog("selectExpressionItem",expression));
        		XdtsSelectColumn selectColumn = new XdtsSelectColumn();

        		selectColumn.tableColumnName = new XdtsSelectElemet();
        		selectColumn.tableColumnName.orign = expression.toString();
        		selectColumn.tableColumnName.template = selectColumn.tableColumnName.orign;
        		// A scalar sub-select in the column list is parsed with the column's element as
        		// parent, so its text inside that column's template becomes a placeholder.
        		if(expression instanceof SubSelect) {
        			SubSelect subSelect = (SubSelect)expression;
        			parse(subSelect, queryContext, parentSelectContext, selectColumn.tableColumnName);
        		}
        		
        		// alias stays unset when the column has no AS name.
        		Alias alias = selectExpressionItem.getAlias();
        		if(alias!=null) {
        			selectColumn.alias = alias.getName();
        		}
        		
        		selectColumn.order = i+1;
        		
        		selectContext.selectColumnList.add(selectColumn);
        	}
        	else if((selectItem instanceof AllColumns)
        	     || (selectItem instanceof AllTableColumns)	)
        	{
        		XdtsSelectColumn selectColumn = new XdtsSelectColumn();

        		selectColumn.tableColumnName = new XdtsSelectElemet();
        		selectColumn.tableColumnName.orign = selectItem.toString();
        		selectColumn.tableColumnName.template = selectColumn.tableColumnName.orign;
        		
        		selectColumn.order = i+1;
        		
        		selectContext.selectColumnList.add(selectColumn);
        	}
        	else
        	{
        		// Any other select item type stops the parse, with its text as the message.
        		throw new Exception(selectItem.toString());
        	}
        }

        //### [SELECT context]
        {
	    	// The SELECT column control comes first, so it gets display order 1 on the fresh
	    	// context, and it is marked editable.
	    	XdtsControlContext controlContext = new XdtsControlContext();
	    	controlContext.contextType = XdtsConstants.ContextType.SelectColumn;
	    	controlContext.name = controlContext.contextType.name();
	    	controlContext.itemName = "抽出列";
	    	controlContext.isEditable = true;//編集可能
	    	controlContext.displayOrder = selectContext.controlContextList1.size()+1;
	    	selectContext.controlContextList1.add(controlContext);
        }

        //### [FROM Context]
    	XdtsControlContext controlContext = XdtsSqlParserUtil.createFrom_Context();
    	controlContext.displayOrder = selectContext.controlContextList1.size()+1;
		
		FromItem fromItem = plainSelect.getFromItem();
    	selectContext.from = new XdtsSelectElemet();
    	selectContext.from.orign = (fromItem==null) ? null : fromItem.toString();
    	selectContext.from.template = selectContext.from.orign;
        selectContext.controlContextList1.add(controlContext);
        // The FROM element is created before this call, so sub-selects found in FROM can replace
        // their text in its template.
        if(fromItem!=null) {
            parse(fromItem, queryContext, selectContext, selectContext.from);
        }
        
        //### [WHERE Context]
    	controlContext = XdtsSqlParserUtil.createWhere();
    	// The WHERE control gets display order 3.
    	controlContext.displayOrder = selectContext.controlContextList1.size()+1;
        selectContext.controlContextList1.add(controlContext);

        Expression where = plainSelect.getWhere();
        // whereBase is always created, even without a WHERE clause; parseWhere then returns at
        // once for the null expression.
        selectContext.whereBase = new XdtsSelectElemet();
        selectContext.whereBase.orign = BcStringUtil.toString(where);
        selectContext.whereBase.template = selectContext.whereBase.orign;
        parseWhere(where,queryContext,parentSelectContext,selectContext.whereBase);
    	
    	//### [GROUP BY Context]
        GroupByElement groupByElement = plainSelect.getGroupBy();
        // GROUP BY expressions are joined with a comma and a space, so GROUP BY a, b gives "a, b".
        // Without GROUP BY the field is null rather than an empty string.
        if(groupByElement!=null) {
            ExpressionList expressionList = groupByElement.getGroupByExpressionList();
        	List<Expression> expressionList2 = expressionList.getExpressions();
        	getLogger().debug("expressionList2.size()="+expressionList2.size());
        	StringBuilder sb = new StringBuilder();
        	for(int i=0;i<expressionList2.size();i++) {
        		Expression expression = expressionList2.get(i);
        		getLogger().debug(XdtsSqlParserUtil.expressionLog("groupByElement",expression));
        		if(i>0) {sb.append(", ");}
        		sb.append(expression.toString());
        	}
        	selectContext.groupBy = sb.toString();
        }else {
    	    selectContext.groupBy = null;
        }
        
        //### [HAVING Context]
        Expression havingExpression = plainSelect.getHaving();
        // HAVING is handled like WHERE: its element always exists, and sub-selects inside it
        // rewrite its template.
        selectContext.having = new XdtsSelectElemet();
        selectContext.having.orign = BcStringUtil.toString(havingExpression);
        selectContext.having.template = selectContext.having.orign;
        parseWhere(havingExpression,queryContext,parentSelectContext,selectContext.having);
        
        //##############################
        //# ORDER BY Context
        //##############################
    	controlContext = XdtsSqlParserUtil.orderBy_Context();
    	// The ORDER BY control gets display order 4. The variable keeps pointing at it so its
    	// default can be set once the keys are built.
    	controlContext.displayOrder = selectContext.controlContextList1.size()+1;
        selectContext.controlContextList1.add(controlContext);

        List<OrderByElement> orderByElementList = plainSelect.getOrderByElements();
        getLogger().debug("orderByElementList="+orderByElementList);
        
        selectContext.orderByList = new ArrayList<>();
        // All ORDER BY elements go into one MmdKey in their written order, so orderByList holds at
        // most one key. For example, ORDER BY a, b DESC gives column a ascending and column b
        // descending.
        if(orderByElementList!=null) {
            //* [deriveMmdKey]
            MmdKey mmdKey = new MmdKey();
            for(int i=0;i<orderByElementList.size();i++) {
            	OrderByElement orderByElement = orderByElementList.get(i);
            	getLogger().debug("orderByElement.getExpression()="+orderByElement.getExpression());
            	getLogger().debug("orderByElement.isAsc()="+orderByElement.isAsc());
            	MmdIndexElement indexElement = new MmdIndexElement();
            	indexElement.columnName = orderByElement.getExpression().toString();
            	indexElement.isAscending = orderByElement.isAsc();
            	mmdKey.indexElementList.add(indexElement);
            }
            selectContext.orderByList.add(mmdKey);
        }
        
        // Without ORDER BY the list stays empty and the control gets no default value.
        if(selectContext.orderByList.size()>0) {
    		MmdKey mmdKey = selectContext.orderByList.get(0);
    		controlContext.defaultValue = EtcSqlConditionUtil.createIndex(mmdKey);
        }
        
        //##############################
        //# 作業行数 Context
        //##############################
    	controlContext = XdtsSqlParserUtil.rowLimit_Context();
    	// The row limit control gets display order 5. Its default is the LIMIT row count as
    	// written, for example "100" for LIMIT 100, or "-1" when there is no LIMIT.
    	controlContext.displayOrder = selectContext.controlContextList1.size()+1;
    	selectContext.controlContextList1.add(controlContext);
    	
    	Limit limit = plainSelect.getLimit();
    	if(limit==null) {
    		controlContext.defaultValue = Integer.toString(-1);
    	}else {
	    	Expression expression = limit.getRowCount();
	    	controlContext.defaultValue = expression.toString();
    	}
		return selectContext;
	}
	
	/**
	 * Returns src with the first occurrence of target replaced, built in a new StringBuilder. An
	 * empty src gives an empty result, and an empty target returns src unchanged. A replacement
	 * that BcStringUtil.isEmpty reports as empty removes the target. When target does not occur,
	 * the result is empty rather than src.
	 */
	public static StringBuilder replaceFirst(String src, String target, String replacement) {
		BcLogUtil.debug("src="+src+" target="+target+" replacement="+replacement);
		StringBuilder sb = new StringBuilder();
		if(BcStringUtil.isEmpty(src)) {return sb;}
		if(BcStringUtil.isEmpty(target)) {sb.append(src);return sb;}
		if(BcStringUtil.isEmpty(replacement)) {replacement = "";}
		
		//* [edit]
		int idx1 = src.indexOf(target);
		if(idx1<0) {return sb;}
		sb.append(src.substring(0, idx1));
        sb.append(replacement);
        sb.append(src.substring(idx1+target.length()));
		return sb;
	}
}
