/*
 * Builds and runs the dose evaluation list query for a person search. evaluationList reads the
 * conditions from the request and lets PsniPersonListFactory build a person-keyed SELECT joined on
 * rdex_evaluation.person_id. By listMode it then adds columns, WHERE or HAVING filters, ordering,
 * and a FROM clause that puts the rdex_evaluation view before the person tables with LEFT JOIN.
 * Modes 1 and 2 list single records; mode 5 returns sums and counts per group. The SQL text,
 * column names and shown conditions go to an InnerQueryTask, which right-aligns the _msv columns
 * in the detail modes.
 */
package ext.module.rdex.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.util.BcConditionElement;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.easy.common.EasySqlUtil;
import ext.module.entp.common.EntpWords;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.server.PsniPersonListFactory;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.model.RdexDoseCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import nlc.module.rdex.common.RdexWords2;

/**
 * \brief 線量記録 リスト
 * 
 */
public class RdexEvaluationListRMO extends RmiAbstractRMO
{

	// //////////////////////////////////////////////////////////////////////////
	// 標準セクション
	// //////////////////////////////////////////////////////////////////////////
	/*
	 * 被ばく算定一覧
	 * <p>
	 * 
	 * @param rmoArg
	 *            RMO 引数です。
	 */
	public void evaluationList(RmiRmoArgument rmoArg) throws Exception
	{

		// データを要求元から得ます。
		PsniPersonCondition personCondition = (PsniPersonCondition) rmoArg.getRequest().getData();
		// The same request payload is read as both condition types, so it must be an instance of
		// both for these casts to pass.
		RdexDoseCondition doseCondition = (RdexDoseCondition) rmoArg.getRequest().getData();

		// 検索タスクを生成します。
		ScfQueryTask queryTask = new InnerQueryTask(doseCondition);

		// 開始します。
		ScfSqlUtil.setQueryTaskField(queryTask, rmoArg);
		// This is read from the task after setQueryTaskField has been given rmoArg, so these two
		// lines must stay in this order.
		DtsSession dtsSession = queryTask.dtsSession;

		// SQL 文脈を取得します。
		SqlContext sqlContext = dtsSession.getSqlContext();

		// SQL SELECT 文を生成します。
		PsniPersonListFactory personListFactory = new PsniPersonListFactory();
		// The person-side query is the base; the FROM builders below take its FROM clause apart
		// and place the evaluation view in front of it.
		SqlSelectQuery selectQuery = personListFactory.createSelectQuery(dtsSession, personCondition,
				"rdex_evaluation.person_id");

		// SQL SELECT 文を生成します。
		switch (doseCondition.listMode)
		{
			// Each mode adds columns first, then conditions, order and FROM. A listMode other than
			// 1, 2 or 5 adds none of these, leaving only what the factory put in the query.
			case 1:
			{
				// 列
				setColumn_detail1(dtsSession, selectQuery, doseCondition);

				// 条件
				parseCondition(dtsSession, selectQuery, doseCondition);

				// 順番句
				setOrderByPhrase(dtsSession, selectQuery, doseCondition);

				// FROM 句
				getFromClause_D1(dtsSession, selectQuery, doseCondition);
				break;
			}
			case 2:
			{
				// 列
				setColumn_detail2(dtsSession, selectQuery, doseCondition);
				// 条件
				parseCondition(dtsSession, selectQuery, doseCondition);

				// 順番句
				setOrderByPhrase(dtsSession, selectQuery, doseCondition);

				// FROM 句
				getFromClause_D1(dtsSession, selectQuery, doseCondition);
				break;
			}

			// Summary mode uses getFromClause_S1, which has no enterprise join, so entp_enterprise
			// columns are reachable only in modes 1 and 2.
			case 5:
			{
				// 列
				setColumn_summary(dtsSession, selectQuery, doseCondition);
				// 条件
				parseCondition(dtsSession, selectQuery, doseCondition);
				// 順番句
				setOrderByPhrase(dtsSession, selectQuery, doseCondition);
				// FROM 句
				getFromClause_S1(dtsSession, selectQuery, doseCondition);
				break;
			}
		}
		// The SQL text is fixed here, so any change to selectQuery after this line no longer
		// reaches the query.
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		{
			// タイトル
			BcTableContext tableContext = new BcTableContext();
			tableContext.title =BcStringUtil.marge2( RdexWords2.getInstance().被ばく算定データ)+ "リスト";
			// The shown conditions collected by parseCondition appear with the table, next to the
			// SQL filters they describe.
			tableContext.setConditionList(selectQuery.getConditionList());
			queryTask.query = query;
			// The task uses the select column list itself as its column names, including the SUM
			// ... AS and COUNT(*) expressions of summary mode.
			queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
			queryTask.tableContext =tableContext
					;
		}

		// リスト結果を要求元に返します。
		ScfSqlUtil.generalListNew(queryTask,this);
	}

	/**
	 * 詳細列 1
	 * <p>
	 */
	public void setColumn_detail1(DtsSession dtsSession, SqlSelectQuery selectQuery, RdexDoseCondition doseCondition) throws Exception
	{
		// 項目リスト
		selectQuery.getSelectColumnList().add("rdex_evaluation.id");

		// 開始日
		selectQuery.getSelectColumnList().add("rdex_evaluation.start_date");
		// 終了日
		selectQuery.getSelectColumnList().add("rdex_evaluation.end_date");
		// 被ばく区分
		selectQuery.getSelectColumnList().add("rdex_evaluation.exposure_class_id");

		// The five dose columns are listed under the names at index 2 of each doseColumns row,
		// while parseCondition filters on index 0 of the same rows.
		for (int i = 0; i < 5; i++)
		{
			selectQuery.getSelectColumnList().add("rdex_evaluation." + RdexEvaluationDAO.getInstance().doseColumns[i][2]);
		}

		// 算定日
		selectQuery.getSelectColumnList().add("rdex_evaluation.evaluation_date");
		// 算定者
		selectQuery.getSelectColumnList().add("rdex_evaluation.evaluation_by");

		// 算定区分
		selectQuery.getSelectColumnList().add("rdex_evaluation.note_code");
		// 備考
		selectQuery.getSelectColumnList().add("rdex_evaluation.note_");

	}

	/**
	 * 詳細列 2
	 * <p>
	 */
	public void setColumn_detail2(DtsSession dtsSession, SqlSelectQuery selectQuery, RdexDoseCondition doseCondition) throws Exception
	{
		// 項目リスト
		selectQuery.getSelectColumnList().add("rdex_evaluation.id");
		// 開始日
		selectQuery.getSelectColumnList().add("rdex_evaluation.start_date");
		// 終了日
		selectQuery.getSelectColumnList().add("rdex_evaluation.end_date");
		// 被ばく区分
		selectQuery.getSelectColumnList().add("rdex_evaluation.exposure_class_id");
		for (int i = 0; i < 5; i++)
		{
			selectQuery.getSelectColumnList().add("rdex_evaluation." + RdexEvaluationDAO.getInstance().doseColumns[i][2]);
		}

		// 算定区分
		selectQuery.getSelectColumnList().add("rdex_evaluation.note_code");
		// 測定器具
		selectQuery.getSelectColumnList().add("rdex_evaluation.tool");
		// 測定方法
		selectQuery.getSelectColumnList().add("rdex_evaluation.method");

		// 成分核種
		selectQuery.getSelectColumnList().add("rdex_evaluation.nuclear");
		// 摂取量
		selectQuery.getSelectColumnList().add("rdex_evaluation.intake_quantity");
		// 摂取経路
		selectQuery.getSelectColumnList().add("rdex_evaluation.intake_course");
		// 対象臓器
		selectQuery.getSelectColumnList().add("rdex_evaluation.cell_organization");

		// 算定日
		selectQuery.getSelectColumnList().add("rdex_evaluation.evaluation_date");
		// 算定者
		selectQuery.getSelectColumnList().add("rdex_evaluation.evaluation_by");

		// 測定日
		selectQuery.getSelectColumnList().add("rdex_evaluation.measurement_date");
		// 測定者
		selectQuery.getSelectColumnList().add("rdex_evaluation.measurement_by");

		// 事業所－メタフィールド
		int enterpriseId = doseCondition.enterpriseId;

		// 備考
		selectQuery.getSelectColumnList().add("rdex_evaluation.note_");

	}

	/**
	 * サマリ列
	 * <p>
	 */
	public void setColumn_summary(DtsSession dtsSession, SqlSelectQuery selectQuery, RdexDoseCondition doseCondition) throws Exception
	{
		// SQL 文脈を取得します。
		SqlContext sqlContext = dtsSession.getSqlContext();
		// 被ばく区分
		selectQuery.getSelectColumnList().add("rdex_evaluation.exposure_class_id");
		// unit 2 groups by fiscal year and month, and unit 3 by fiscal year only; any other unit
		// adds no grouping column beyond exposure class.
		switch (doseCondition.unit)
		{
			case 2:
			{
				// 年度＆月
				// 年度
				selectQuery.getSelectColumnList().add("rdex_evaluation.fiscal_year");
				// Takes two characters from position 5 of the trimmed text form of start_date and
				// names them MM; if that text is in YYYYMMDD form, these two characters are the
				// month.
				String comumnName = sqlContext.func_substring(sqlContext.func_trim(sqlContext.func_toChar("rdex_evaluation.start_date")), 5, 2)	+ " AS MM";
				// 月
				selectQuery.getSelectColumnList().add(comumnName);
				break;
			}
			case 3:
			{
				// 年度
				selectQuery.getSelectColumnList().add("rdex_evaluation.fiscal_year");
				break;
			}
		}
		// GROUP BY リスト
		selectQuery.getGroupByColumnList().addAll(selectQuery.getSelectColumnList());
		for (int i = 0; i < selectQuery.getGroupByColumnList().size(); i++)
		{
			// The month column is grouped by its expression, without its AS alias.
			selectQuery.getGroupByColumnList().set(i, selectQuery.getGroupByColumnList().get(i).replaceFirst(" AS MM$", ""));
		}

		// Summary列
		for (int i = 0; i < 5; i++)
		{
			// The GROUP BY list was copied from the select list just before this loop. The SUM
			// columns and the COUNT(*) added after the copy stay out of it, while every column
			// selected earlier, the factory's included, is grouped. Each sum is taken over the
			// index 0 column and named with the index 2 name, so result columns carry the same
			// names as in detail mode.
			String columnName1 = RdexEvaluationDAO.getInstance().doseColumns[i][0];
			String columnName2 = RdexEvaluationDAO.getInstance().doseColumns[i][2];
			// Summary列
			selectQuery.getSelectColumnList().add(sqlContext.func_sum("rdex_evaluation." + columnName1) + " AS " + columnName2);
		}

		// 追加
		selectQuery.getSelectColumnList().add("COUNT(*)");
	}

	/**
	 * 列名称リスト
	 * <p>
	 */
	public void setColumnNameList22(DtsSession dtsSession, SqlSelectQuery selectQuery, RdexDoseCondition doseCondition) throws Exception
	{// 線量区分
		selectQuery.getSelectColumnList().add("rdex_evaluation.exposure_class_name");


	}

	/**
	 * 条件を解析します。
	 * <p>
	 */
	public void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery, RdexDoseCondition doseCondition) throws Exception
	{
		// SQL 文脈を取得します。
		SqlContext sqlContext = dtsSession.getSqlContext();

		// 事業所
		if (doseCondition.enterpriseId > 0)
		{
			// Each filter is its own AND element, so the enterprise, period, class, threshold and
			// year filters must all hold together.
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("rdex_evaluation.enterprise_id = " + doseCondition.enterpriseId);
			// Besides the filter, a shown condition is added whose value is the NAME read from
			// entp_enterprise for the same ID in a separate lookup.
			selectQuery.addWhereElement(whereElement);

			// 条件
			selectQuery.addCondition(new BcConditionElement("線量の管轄"	+ EntpWords.getInstance().enterprise, sqlContext.getString(
					dtsSession.getConnection(), "entp_enterprise", "NAME", "ID=" + doseCondition.enterpriseId, "")));

		}

		// 期間
		if (doseCondition.startDate > 0 || doseCondition.endDate > 0)
		{
			// The period filter applies when either bound is set, so a range open on one side
			// still filters. Both yyyyMMdd numbers, zero included, go to
			// toCondition_period_yyyyMMdd as they are.
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd("rdex_evaluation.start_date", doseCondition.startDate,
					doseCondition.endDate));
			selectQuery.addWhereElement(whereElement);

			BcConditionElement condition = new BcConditionElement(RdexWords.getInstance().算定期間);
			condition.value = BcTimeUtil.toPeriodString(doseCondition.startDate,doseCondition.endDate,"yyyy/MM/dd");
			selectQuery.addCondition(condition);
		}

		// 区分
		switch (doseCondition.doseClassId)
		{

			// Only class ids 1 and 2 filter rows; 0 or any other value keeps all exposure classes
			// and shows only the combined label as the condition.
			case 1:
			case 2:
			{
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula("rdex_evaluation.exposure_class_id=" + doseCondition.doseClassId);
				selectQuery.addWhereElement(whereElement);
				selectQuery.addCondition(new BcConditionElement("区分", RdexWords.getInstance().toExposureClassName(doseCondition.doseClassId)));
				break;
			}
			default:
			{
				selectQuery.addCondition(new BcConditionElement("区分", RdexWords.getInstance().外部及び内部));
				break;
			}
		}

		// リストモード
		switch (doseCondition.listMode)
		{
			// Threshold filtering exists only in modes 1 and 5; mode 2 ignores evaluation_uv.
			case 1:
			{
				List<String> whereElementList2 = new ArrayList<String>();
				for (int i = 0; i < 5; i++)
				{
					if (!BcStringUtil.isEmpty(doseCondition.evaluation_uv[i]))
					{
						// A value that BigDecimal cannot read is dropped here, before its shown
						// condition is added, so the shown list names only thresholds that are
						// applied.
						String uv = toSqlNumber(doseCondition.evaluation_uv[i]);
						if (uv == null)
						{
							continue;
						}
						// The comparison is built by joining strings, so only the normalized
						// number from toSqlNumber is put into the SQL.
						whereElementList2.add("rdex_evaluation." + RdexEvaluationDAO.getInstance().doseColumns[i][0] + " >= "	 + uv);
						selectQuery.addCondition(new BcConditionElement(
								RdexWords2.getInstance().evaluationRegionNameByIndex(i), doseCondition.evaluation_uv[i] + " "	+ "uSv" + " 以上"));
					}
				}
				// The thresholds are joined with OR, so a record passes if any one dose column
				// reaches its threshold. Thresholds on columns 0 and 3, for example, give two
				// comparisons joined by OR, added below as a single AND element.
				StringBuilder bufBuf = new StringBuilder();
				for (int i = 0; i < whereElementList2.size(); i++)
				{
					if (i > 0)
					{
						bufBuf.append(" OR ");
					}
					bufBuf.append(whereElementList2.get(i));
				}
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula(bufBuf
								);

				// 条件要素
				selectQuery.addWhereElement(whereElement);

				break;
			}
			case 5:
			{
				// Summary mode applies the same thresholds to the SUM of each column per group.
				// These must go to HAVING, because WHERE is checked before grouping.
				List<String> havingElementList = new ArrayList<String>();
				for (int i = 0; i < 5; i++)
				{
					if (!BcStringUtil.isEmpty(doseCondition.evaluation_uv[i]))
					{
						String uv = toSqlNumber(doseCondition.evaluation_uv[i]);
						if (uv == null)
						{
							continue;
						}
						String columnName =sqlContext.func_sum( "rdex_evaluation." + RdexEvaluationDAO.getInstance().doseColumns[i][0]);
						havingElementList.add( columnName + " >= " + uv);
						selectQuery.addCondition(new BcConditionElement(
								RdexWords2.getInstance().evaluationRegionNameByIndex(i), doseCondition.evaluation_uv[i] + " "	+ "uSv" + " 以上"));

					}
				}
				StringBuilder bufBuf = new StringBuilder();
				for (int i = 0; i < havingElementList.size(); i++)
				{
					if (i > 0)
					{
						bufBuf.append(" OR ");
					}
					bufBuf.append(havingElementList.get(i));
				}
				SqlWhereElement havingElement = new SqlWhereElement();
				havingElement.setLogical_AND();
				havingElement.setFormula(bufBuf);

				// HAVING
				selectQuery.havingElementList.add(havingElement);
				break;
			}
		}

		// 年度
		if (doseCondition.fiscalYear > 0)
		{
			// A fiscalYear of 0 or less means no year filter.
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("rdex_evaluation.fiscal_year=" + doseCondition.fiscalYear);
			selectQuery.addWhereElement(whereElement);
		}
	}

	/**
	 * 数値として解釈できる値だけを SQL 用の文字列にします。解釈できなければ null を返します。
	 */
	private static String toSqlNumber(Object value)
	{
		// String.valueOf turns null into the text "null", which fails to parse, so null input also
		// gives null; only NumberFormatException is caught.
		try
		{
			// Spaces around the value are trimmed and exponent forms are written out: " 1e2 "
			// becomes 100, and "abc" becomes null.
			return new BigDecimal(String.valueOf(value).trim()).toPlainString();
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/**
	 * 順番句
	 * <p>
	 */
	public void setOrderByPhrase(DtsSession dtsSession, SqlSelectQuery selectQuery, RdexDoseCondition doseCondition)
	{

		// Only the detail modes get an ORDER BY, start date then end date; summary rows come back
		// in whatever order the grouped query gives.
		switch (doseCondition.listMode)
		{
			case 1:
			case 2:
			{
				selectQuery.getOrderByList().add("rdex_evaluation.start_date");
				selectQuery.getOrderByList().add("rdex_evaluation.end_date");
			}
			case 5:
		}

	}

	// //////////////////////////////////////////////////////////////////////////
	// 「詳細」モード テーブル フロム 句 生成 FROM Clause Generator
	// //////////////////////////////////////////////////////////////////////////
	protected void getFromClause_D1(DtsSession dtsSession, SqlSelectQuery selectQuery, RdexDoseCondition doseCondition)
	{

		// TEMP
		StringBuilder prefix = new StringBuilder();
		StringBuilder body = new StringBuilder();
		// EasySqlUtil.temp fills prefix and body from the factory's FROM clause. The new clause is
		// prefix, a space, the evaluation and enterprise join in parentheses, then LEFT JOIN body,
		// so the evaluation side is the left operand.
		EasySqlUtil.temp(selectQuery.getFromClause(), prefix, body);

		// 透過列付加
		StringBuilder sb = new StringBuilder(512);
		sb.append(prefix);// 先頭にSQL文
		sb.append(" ");

		sb.append(getFromClause_D1_L2(doseCondition));// TEMP
		sb.append(" LEFT JOIN " + body);

		// フロム句
		selectQuery.setFromClause(sb);
	}

	/**
	 * Puts the evaluation view and its enterprise LEFT JOIN in parentheses, so the pair acts as
	 * one left operand of the outer LEFT JOIN on the person tables.
	 */
	public static StringBuilder getFromClause_D1_L2(RdexDoseCondition doseCondition)
	{
		StringBuilder sb = new StringBuilder();

		sb.append(getFromClause_TEMP(doseCondition));// LEFT JOINする前のフロム句

		// The opening parenthesis is inserted after the view text is appended, so it lands before
		// the view name and pairs with the one that closes the enterprise join.
		sb.insert(0, "(");
		sb.append(" LEFT JOIN entp_enterprise__vv AS entp_enterprise ON entp_enterprise.id = rdex_evaluation.enterprise_id)");
		return sb;
	}

	protected void getFromClause_S1(DtsSession dtsSession, SqlSelectQuery selectQuery, RdexDoseCondition doseCondition)
	{

		// TEMP
		StringBuilder prefix = new StringBuilder();
		StringBuilder body = new StringBuilder();
		// Same splice as getFromClause_D1, but with the bare evaluation view and no space after
		// prefix, so the summary query has no entp_enterprise join.
		EasySqlUtil.temp(selectQuery.getFromClause(), prefix, body);

		// 透過列付加
		StringBuilder sb = new StringBuilder(512);
		sb.append(prefix);// 先頭にSQL文

		sb.append(getFromClause_TEMP(doseCondition));// TEMP
		sb.append(" LEFT JOIN " + body);

		// フロム句
		selectQuery.setFromClause(sb);
	}

	/**
	 * doseCondition is not read here; the result is always the same aliased view.
	 */
	public static StringBuilder getFromClause_TEMP(RdexDoseCondition doseCondition)
	{
		StringBuilder sb = new StringBuilder();

		// フロム句
		sb.append("rdex_evaluation__vv AS rdex_evaluation");
		return sb;
	}

	// //////////////////////////////////////////////////////////////////////////
	// クラス 検索タスク Query Task Class
	// //////////////////////////////////////////////////////////////////////////
	class InnerQueryTask extends ScfQueryTask
	{
		/**
		 * Kept so that resultSetComplete can tell which list mode produced the rows.
		 */
		RdexDoseCondition doseCondition;

		/**
		 * コンストラクタ
		 */
		public InnerQueryTask(RdexDoseCondition doseCondition) throws Exception
		{
			this.doseCondition = doseCondition;
		}
		
		public void resultSetComplete(SqlResultSet rs) throws Exception
		{
			// The parent runs first; the loop below then reads tableColumnList.
			super.resultSetComplete(rs);
			
			switch (doseCondition.listMode)
			{
				case 1:
				case 2:
					for (int i=0;i<tableColumnList.size();i++)
					{
						BcTableColumn tableColumn =tableColumnList.get(i);
						MmdField mmdField = tableColumn.getMmdField();
						// In modes 1 and 2, columns whose metadata name ends in _msv, in any
						// letter case, get horizonalAlignment 4; mode 5 and other modes keep the
						// parent's settings.
						if (mmdField.columnName.toLowerCase().endsWith("_msv"))
						{
							mmdField.horizonalAlignment =4;
						}
						
					}
				case 5:
			}
		}
	}

}
