/*
 * Serves the "articleList" remote call by building a keyword-filtered SELECT over a caller-named
 * table and handing it to the shared list query. articleList stores the request's condition in the
 * articleCondition field and checks its table name. It then runs the helpers in a fixed order:
 * columns, WHERE, FROM, ORDER BY. Each helper reads the table name from that field, so they only
 * work after articleList (or setEventCondition) has set it.
 */
package ext.module.wbs1.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.wbs1.common.Wbs1Words;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.wbs1.server.Wbs1ServerUtil;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;
import ext.scf8.util.KscfKeywordUtil;

import java.util.ArrayList;
import java.util.List;

public class Wbs1ArticleListRMO extends RmiAbstractRMO {

	public static final String METHOD_articleList = "articleList";
	
	/**
	 * Holds the condition of the current call, shared by every helper below.
	 */
	Wbs1ArticleCondition articleCondition;

	public void articleList(RmiRmoArgument rmoArg) throws Exception {
		articleCondition = (Wbs1ArticleCondition)rmoArg.getRequest().getData();
		// Accepts an identifier with at most one dotted qualifier: "article" and "s.article" pass,
		// while "a b" and "s.t.u" throw before any session is opened.
		if (articleCondition.tableName == null
				|| !articleCondition.tableName.matches("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?")) {
			throw new IllegalArgumentException("invalid table name");
		}

		DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);
		SqlContext sqlContext = dtsSession.getSqlContext();

		ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSession);

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// The order is fixed because each helper fills a different part of the same selectQuery
		// from articleCondition.
		setColumnNameList(selectQuery);
		
		parseCondition(dtsSession, selectQuery);
		getFromClause(selectQuery);
		setOrderByPhrase(selectQuery);

		// The built SQL text, its column list and its conditions all come from the same
		// selectQuery, so they stay in step.
		queryTask.query = sqlContext.buildSelectQuery(selectQuery);
		BcLogUtil.debug("query=" + queryTask.query);
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext.title = Wbs1Words.getInstance().記事リスト;
		queryTask.tableContext.setConditionList(selectQuery.getConditionList());
		ScfSqlUtil.generalListNew(queryTask, this);
	}

	/**
	 * Returns the condition stored by the last articleList or setEventCondition call, or null if
	 * neither has run.
	 */
	public Wbs1ArticleCondition getEventCondition() {
		return articleCondition;
	}

	public void setEventCondition(Wbs1ArticleCondition articleCondition) {
		this.articleCondition = articleCondition;
	}

	/**
	 * With a blank keyword, no WHERE element is added and every row matches. Otherwise, one AND
	 * element matches the converted keywords against text_1 OR text_2, so a hit in either column
	 * is enough.
	 */
	public void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		// キーワード
		if (BcStringUtil.isEmpty(articleCondition.keyword)) {
		} else {
			StringBuilder keywords = KscfKeywordUtil.conv(articleCondition.keyword);

			StringBuilder sb = new StringBuilder();
			sb.append("(");
			sb.append(articleCondition.tableName + ".text_1" + sqlContext.toKeyword(keywords));
			sb.append(" OR ");
			sb.append(articleCondition.tableName + ".text_2" + sqlContext.toKeyword(keywords));
			sb.append(")");

			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sb);
			selectQuery.addWhereElement(whereElement);
		}
	}
	
	/**
	 * The id, text_1 and text_2 columns go ahead of any columns already present. For example, [x]
	 * becomes [t.id, t.text_1, t.text_2, x].
	 */
	public void setColumnNameList(SqlSelectQuery selectQuery) throws Exception {
		List<String> tmpSelectColumnNameList = new ArrayList<String>();
		tmpSelectColumnNameList.addAll(selectQuery.getSelectColumnList());
		// The existing columns are copied aside first because the list is cleared before the three
		// fixed columns are added.
		selectQuery.getSelectColumnList().clear();
		selectQuery.getSelectColumnList().add(articleCondition.tableName + ".id");
		selectQuery.getSelectColumnList().add(articleCondition.tableName + ".text_1");
		selectQuery.getSelectColumnList().add(articleCondition.tableName + ".text_2");
		selectQuery.getSelectColumnList().addAll(tmpSelectColumnNameList);
	}

	/**
	 * The FROM clause becomes just the checked table name, with no joins.
	 */
	public void getFromClause(SqlSelectQuery selectQuery) throws Exception {
		selectQuery.getFromClause();
		
		StringBuilder sb = new StringBuilder();
		sb.append(articleCondition.tableName);
		selectQuery.setFromClause(sb);
	}
	
	public void setOrderByPhrase(SqlSelectQuery selectQuery) {
		// Rows are ordered by the table's id column.
		selectQuery.getOrderByList().add(articleCondition.tableName + ".id");
	}
}
