/*
 * Handles three remote calls over merchandise categories: saving one, fetching one by code, and
 * listing them with an optional keyword filter. The list call builds an SqlSelectQuery in four
 * steps through the public helpers below: columns, where, from and order by. It then turns the
 * query into SQL and passes the query task to ScfSqlUtil.generalListNew. The helpers keep no state
 * of their own and only add to the query object they are given, so the list call's order of steps
 * decides what the built query contains.
 */
package ext.module.xsod.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.wbs1.server.Wbs1ServerUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.dao.XsodCategoryDAO;
import ext.module.xsod.model.XsodCategory;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;
import ext.scf8.util.KscfKeywordUtil;

import java.util.ArrayList;
import java.util.List;

public class XsodCategoryRMO extends RmiAbstractRMO {

	/**
	 * Each string equals the name of the handler method with the same suffix.
	 */
	public static final String METHOD_getMerchandiseCategory = "getMerchandiseCategory";
	public static final String METHOD_putMerchandiseCategory = "putMerchandiseCategory";
	public static final String METHOD_merchandiseCategoryList = "merchandiseCategoryList";

	/**
	 * The request data must be an XsodCategory, or the cast throws ClassCastException. Commit runs
	 * only after putEntity returns, so a throw there leaves nothing committed. Try-with-resources
	 * closes the session either way, and the response then carries the same object that was
	 * stored.
	 */
	public void putMerchandiseCategory(RmiRmoArgument rmoArg) throws Exception {
		XsodCategory	merchandiseCategory	= (XsodCategory)rmoArg.getRequest().getData();
		try(DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this)) {
			XsodCategoryDAO.getInstance().putEntity(dtsSession, merchandiseCategory);
			dtsSession.commit();

			rmoArg.getRespons().addData(merchandiseCategory);
		}
	}

	public void getMerchandiseCategory(RmiRmoArgument rmoArg) throws Exception {
		String			merchandiseCategoryCode = rmoArg.getRequest().getDataAsString();

		try(DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this)) {
			// Whatever getByCode returns for the code read from the request is added to the
			// response unchanged.
			XsodCategory	merchandiseCategory	= XsodCategoryDAO.getInstance().getByCode(dtsSession, merchandiseCategoryCode);
			rmoArg.getRespons().addData(merchandiseCategory);
		}
	}

	public void merchandiseCategoryList(RmiRmoArgument rmoArg) throws Exception {
		Wbs1ArticleCondition	articleCondition	= (Wbs1ArticleCondition)rmoArg.getRequest().getData();

		DtsSession dtsSessionWk = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);
		SqlContext sqlContext = dtsSessionWk.getSqlContext();

		ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSessionWk);
		queryTask.wordManager	= rmoArg.getDtsSession(this).getSessionFactory().wordManager;

		// All four blocks below must run before buildSelectQuery, which reads the query object as
		// it stands at that call.
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		{//***** select句設定 *****
			setColumnNameList(selectQuery);
		}
		{//***** where句設定 *****
			parseCondition(dtsSessionWk, selectQuery, articleCondition);
		}
		{//***** from句設定 *****
			getFromClause(selectQuery);
		}
		{//***** order by句設定 *****
			setOrderByPhrase(selectQuery);
		}

		queryTask.query = sqlContext.buildSelectQuery(selectQuery);
		BcLogUtil.debug("query=" + queryTask.query);

		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext.title = XsodWords.getInstance().カテゴリリスト.toString();
		queryTask.tableContext.setConditionList(selectQuery.getConditionList());

		ScfSqlUtil.generalListNew(queryTask, this);
	}


	/**
	 * Adds at most one where element, joined by AND. An empty keyword adds nothing, so every
	 * category row is listed. Otherwise the formula becomes "(xsod_category.text_1<k> OR
	 * xsod_category.text_2<k>)". Here <k> is what sqlContext.toKeyword returns for the keyword
	 * after KscfKeywordUtil.conv, appended directly after each column name with nothing in
	 * between.
	 */
	public void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery, Wbs1ArticleCondition articleCondition) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		{//***** キーワード条件 *****
			if(!BcStringUtil.isEmpty(articleCondition.keyword)) {
				StringBuilder	keyword	= KscfKeywordUtil.conv(articleCondition.keyword);
				StringBuilder	strKeyword;
				StringBuilder	strKeyword2;
				{
					StringBuilder	tmpStr = new StringBuilder();
					tmpStr.append("xsod_category.text_1");
					tmpStr.append(sqlContext.toKeyword(keyword));
					strKeyword = tmpStr;
				}
				{
					StringBuilder	tmpStr = new StringBuilder();
					tmpStr.append("xsod_category.text_2");
					tmpStr.append(sqlContext.toKeyword(keyword));
					strKeyword2 = tmpStr;
				}
				StringBuilder tmpStr = new StringBuilder();
				tmpStr.append("(");
				tmpStr.append(strKeyword);
				tmpStr.append(" OR ");
				tmpStr.append(strKeyword2);
				// The parentheses keep the OR inside this element when it is ANDed with other
				// where elements.
				tmpStr.append(")");
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula(tmpStr);
				selectQuery.addWhereElement(whereElement);
			}
		}
	}

	/**
	 * Puts the eight category columns at the front of the select list and keeps any columns it
	 * already held after them. For example, a list holding "x" becomes set_id, parent_code, code,
	 * name_01, name_02, merchandise_codes, image_file_name, priority, x. The table headers use
	 * this same list in this order.
	 */
	public void setColumnNameList(SqlSelectQuery selectQuery) throws Exception {
		List<String> tmpSelectColumnNameList = new ArrayList<String>();
		tmpSelectColumnNameList.addAll(selectQuery.getSelectColumnList());
		selectQuery.getSelectColumnList().clear();

		selectQuery.getSelectColumnList().add("xsod_category.set_id");
		selectQuery.getSelectColumnList().add("xsod_category.parent_code");
		selectQuery.getSelectColumnList().add("xsod_category.code");
		selectQuery.getSelectColumnList().add("xsod_category.name_01");
		selectQuery.getSelectColumnList().add("xsod_category.name_02");
		selectQuery.getSelectColumnList().add("xsod_category.merchandise_codes");
		selectQuery.getSelectColumnList().add("xsod_category.image_file_name");
		selectQuery.getSelectColumnList().add("xsod_category.priority");

		selectQuery.getSelectColumnList().addAll(tmpSelectColumnNameList);
	}

	public void getFromClause(SqlSelectQuery selectQuery) throws Exception {
		selectQuery.getFromClause();

		StringBuilder tmpStr = new StringBuilder();
		tmpStr.append("xsod_category");

		selectQuery.setFromClause(tmpStr);
	}

	public void setOrderByPhrase(SqlSelectQuery selectQuery) {
		// Sorting by set_id, then parent_code, then code keeps categories that share a set and a
		// parent next to each other.
		selectQuery.getOrderByList().add("xsod_category.set_id");
		selectQuery.getOrderByList().add("xsod_category.parent_code");
		selectQuery.getOrderByList().add("xsod_category.code");
	}

}
