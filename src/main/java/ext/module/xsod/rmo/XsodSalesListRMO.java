/*
 * Handles one remote call that lists sales rows with an optional keyword filter. salesList stores
 * the request's Wbs1ArticleCondition in an instance field and builds an SqlSelectQuery in four
 * steps: columns, where, from and order by. It then turns the query into SQL and passes the query
 * task to ScfSqlUtil.generalListNew. parseCondition reads the condition from that field, so the
 * field must be set first, either by salesList or by setEventCondition.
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
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;
import ext.scf8.util.KscfKeywordUtil;

import java.util.ArrayList;
import java.util.List;

public class XsodSalesListRMO extends RmiAbstractRMO {

	public static final String METHOD_salesList = "salesList";

	//***** method ********************************************************

	Wbs1ArticleCondition articleCondition;

	public void salesList(RmiRmoArgument rmoArg) throws Exception {

		articleCondition = (Wbs1ArticleCondition)rmoArg.getRequest().getData();

		DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);
		SqlContext	sqlContext =     dtsSession.getSqlContext();

		ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSession);
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		{//***** select句設定 *****
			setColumnNameList(selectQuery);
		}
		{//***** where句設定 *****
			parseCondition(dtsSession, selectQuery);
		}
		{//***** from句設定 *****
			getFromClause(selectQuery);
		}
		{//***** order by句設定 *****
			setOrderByPhrase(selectQuery);
		}

		// buildSelectQuery runs only after all four blocks above have filled the query object, so
		// it sees columns, filter, table and sort together.
		queryTask.query = sqlContext.buildSelectQuery(selectQuery);
		BcLogUtil.debug("query=" + queryTask.query);

		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext.title = XsodWords.getInstance().商品リスト.toString();
		queryTask.tableContext.setConditionList(selectQuery.getConditionList());

		ScfSqlUtil.generalListNew(queryTask, this);
	}

	public Wbs1ArticleCondition getEventCondition() {
		return articleCondition;
	}

	public void setEventCondition(Wbs1ArticleCondition articleCondition) {
		this.articleCondition = articleCondition;
	}

	/**
	 * An empty stored keyword adds no where element, so all sales rows are listed. If no condition
	 * has been stored, reading its keyword throws NullPointerException. Otherwise the formula is
	 * "(xsod_sales.text_1<k> OR xsod_sales.text_2<k>)", added as one element joined by AND. Here
	 * <k> is sqlContext.toKeyword applied to the converted keyword, appended directly after each
	 * column name.
	 */
	public void  parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		{//***** キーワード条件 *****
			if(!BcStringUtil.isEmpty(articleCondition.keyword)) {
				StringBuilder	keyword	= KscfKeywordUtil.conv(articleCondition.keyword);
				StringBuilder	strKeyword;
				StringBuilder	strKeyword2;

				{
					StringBuilder tmpStr = new StringBuilder();
					tmpStr.append("xsod_sales.text_1");
					tmpStr.append(sqlContext.toKeyword(keyword));
					strKeyword = tmpStr;
				}

				{

					StringBuilder tmpStr = new StringBuilder();
					tmpStr.append("xsod_sales.text_2");
					tmpStr.append(sqlContext.toKeyword(keyword));
					strKeyword2 = tmpStr;
				}

				// The parentheses keep the OR within this element when it is ANDed with other
				// where elements.
				StringBuilder tmpStr = new StringBuilder();
				tmpStr.append("(");
				tmpStr.append(strKeyword);
				tmpStr.append(" OR ");
				tmpStr.append(strKeyword2);
				tmpStr.append(")");
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula(tmpStr);
				selectQuery.addWhereElement(whereElement);
			}
		}
	}

	/**
	 * id, amount and tax go first and any columns already in the list follow, so a list holding
	 * "x" becomes id, amount, tax, x. The table headers use this same order.
	 */
	public void setColumnNameList(SqlSelectQuery selectQuery) throws Exception {
		List<String> tmpSelectColumnNameList = new ArrayList<String>();
		tmpSelectColumnNameList.addAll(selectQuery.getSelectColumnList());
		selectQuery.getSelectColumnList().clear();

		selectQuery.getSelectColumnList().add("xsod_sales.id");
		selectQuery.getSelectColumnList().add("xsod_sales.amount");
		selectQuery.getSelectColumnList().add("xsod_sales.tax");

		selectQuery.getSelectColumnList().addAll(tmpSelectColumnNameList);
	}

	public void getFromClause(SqlSelectQuery selectQuery) throws Exception {
		selectQuery.getFromClause();
		StringBuilder tmpStr = new StringBuilder();
		tmpStr.append("xsod_sales");
		// The from clause is replaced with the single table xsod_sales, so no join is built.
		selectQuery.setFromClause(tmpStr);
	}

	public void setOrderByPhrase(SqlSelectQuery selectQuery) {
		// Only id is sorted on, so rows come back in id order.
		selectQuery.getOrderByList().add("xsod_sales.id");
	}

}
