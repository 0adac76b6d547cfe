/*
 * Handles one remote call that lists merchandise rows, optionally narrowed by a keyword.
 * merchandiseList stores the request's Wbs1ArticleCondition in an instance field and builds an
 * SqlSelectQuery through four helpers: columns, where, from and order by. It then turns the query
 * into SQL and hands the query task to ScfSqlUtil.generalListNew. parseCondition reads the
 * condition from that field rather than from a parameter, so the field must be set first, either
 * by merchandiseList or by setEventCondition.
 */
package ext.module.xsod.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.libx.sql.SqlxUtil;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.wbs1.server.Wbs1ServerUtil;
import ext.module.xsod.common.XsodWords;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;
import ext.scf8.util.KscfKeywordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品一覧取得用RMO
 */
public class XsodMerchandiseListRMO extends RmiAbstractRMO {

	public static final String METHOD_merchandiseList = "merchandiseList";

	//***** method ********************************************************

	Wbs1ArticleCondition articleCondition;


	public void merchandiseList(RmiRmoArgument rmoArg) throws Exception {

		articleCondition = (Wbs1ArticleCondition)rmoArg.getRequest().getData();

		DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);

		SqlContext	sqlContext =     dtsSession.getSqlContext();

		ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSession);
		queryTask.wordManager	= rmoArg.getDtsSession(this).getSessionFactory().wordManager;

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

		queryTask.query = sqlContext.buildSelectQuery(selectQuery);
		BcLogUtil.debug("query=" + queryTask.query);

		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext.title = XsodWords.getInstance().商品リスト.toString();
		queryTask.tableContext.setConditionList(selectQuery.getConditionList());

		ScfSqlUtil.generalListNew(queryTask, this);
	}

	/**
	 * Returns the stored condition. Setting it through setEventCondition lets parseCondition run
	 * without merchandiseList.
	 */
	public Wbs1ArticleCondition getEventCondition() {
		return articleCondition;
	}

	public void setEventCondition(Wbs1ArticleCondition articleCondition) {
		this.articleCondition = articleCondition;
	}

	/**
	 * Adds no where element when the stored keyword is empty, so all merchandise rows are listed.
	 * If no condition has been stored, reading its keyword throws NullPointerException. Otherwise
	 * the converted keyword and both text columns go to SqlxUtil.createKeywordClause, and its
	 * result becomes one where element joined by AND.
	 */
	public void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		{//***** キーワード条件 *****
			if(!BcStringUtil.isEmpty(articleCondition.keyword)) {
				StringBuilder	keyword	= KscfKeywordUtil.conv(articleCondition.keyword);
				// Every column in this list is passed to createKeywordClause together with the
				// keyword.
				List<String>	columnList	= BcCollectionUtil.asList(new String[] {
											"xsod_merchandise.text_1",
											"xsod_merchandise.text_2"});

				StringBuilder tmpStr = SqlxUtil.createKeywordClause(sqlContext, columnList, keyword);

				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula(tmpStr);
				selectQuery.addWhereElement(whereElement);
			}
		}
	}

	/**
	 * The fixed merchandise columns go first and any columns already in the list follow. A list
	 * holding "x" becomes id, code, name_01, name_02, unit_amount, image_file_name,
	 * description_01, description_02, x. The table headers use this same list in this order.
	 */
	public void setColumnNameList(SqlSelectQuery selectQuery) throws Exception {
		List<String> tmpSelectColumnNameList = new ArrayList<String>();
		tmpSelectColumnNameList.addAll(selectQuery.getSelectColumnList());
		selectQuery.getSelectColumnList().clear();

		selectQuery.getSelectColumnList().add("xsod_merchandise.id");
		selectQuery.getSelectColumnList().add("xsod_merchandise.code");
		selectQuery.getSelectColumnList().add("xsod_merchandise.name_01");
		selectQuery.getSelectColumnList().add("xsod_merchandise.name_02");
		selectQuery.getSelectColumnList().add("xsod_merchandise.unit_amount");
		selectQuery.getSelectColumnList().add("xsod_merchandise.image_file_name");
		selectQuery.getSelectColumnList().add("xsod_merchandise.description_01");
		selectQuery.getSelectColumnList().add("xsod_merchandise.description_02");

		selectQuery.getSelectColumnList().addAll(tmpSelectColumnNameList);
	}

	public void getFromClause(SqlSelectQuery selectQuery) throws Exception {
		selectQuery.getFromClause();

		StringBuilder tmpStr = new StringBuilder();
		tmpStr.append("xsod_merchandise");

		// The from clause is replaced with the single table xsod_merchandise, so no join is built.
		selectQuery.setFromClause(tmpStr);
	}

	public void setOrderByPhrase(SqlSelectQuery selectQuery) {
		// Only id is sorted on, so rows come back in id order.
		selectQuery.getOrderByList().add("xsod_merchandise.id");
	}

}
