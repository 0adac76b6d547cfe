/*
 * Builds parenthesized SQL condition fragments from a column name or list of columns and a list of
 * search words, taking the text for each single condition from SqlContext.toCondition_string. The
 * keyword overloads narrow step by step: a single column becomes a one-element list, a raw
 * condition string is split into words by SqlConditionSpliter, and the list form calls
 * createPatternMatchClause once per column with partial, non-negated matching.
 */
package ext.libx.sql;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.sql.SqlConditionSpliter;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.context.SqlContext;

import java.util.List;

final public class SqlxUtil {

	/**
	 * Only static helpers are offered; the private constructor stops instantiation.
	 */
	private SqlxUtil()
		throws Exception
	{

	}


	/**
	 * Like 検索文字列を作成する。<br>
	 * 
	 * @param sqlContext 
	 * @param columnName 対象列名
	 * @param patternMatch 文字マッチのパターン
	 * @param isEquals 否定指定の場合false
	 * @param isAnd 条件が複数の場合@ true AND / false OR
	 * @param conditionValueList 検索ワードリスト
	 * @return 部分一致検索文字列
	 * @throws Exception
	 */
	public static StringBuilder createPatternMatchClause(
		SqlContext sqlContext, 
		CharSequence columnName, 
		SqlConstants.PatternMatch patternMatch, 
		boolean isEquals, 
		boolean isAnd, 
		List<? extends CharSequence> conditionValueList)
		throws Exception
	{
		StringBuilder sb = new StringBuilder();

		// Empty words are skipped, and the separator depends on whether sb already holds text, so
		// a skipped word never leaves a dangling AND or OR. Example: column NAME, words [a, "", b]
		// and isAnd false give "(NAME" + c(a) + " OR NAME" + c(b) + ")", where c is the
		// toCondition_string result. An empty list, or one with only empty words, returns an empty
		// builder with no parentheses.
		for(int i=0;i<conditionValueList.size();i++){
			CharSequence conditionValue = conditionValueList.get(i);
			if( BcStringUtil.isEmpty(conditionValue)) continue;

			if( (!BcStringUtil.isEmpty(sb))){
				if(isAnd){
					sb.append(" AND ");
				}else{
					sb.append(" OR ");
				}
			}

			sb.append(columnName);
			sb.append(sqlContext.toCondition_string(patternMatch, isEquals, conditionValue));
		}

		if( !BcStringUtil.isEmpty(sb)){
			sb.insert(0, "(");
			sb.append(")");
		}

		return sb;
	}

	/**
	 * キーワード用条件句を作成する。<br>
	 * 
	 * @param sqlContext SqlContext
	 * @param columnNameList 文字列列のリスト
	 * @param columnAnd true AND / false OR
	 * @param isAnd 条件が複数の場合@ true AND / false OR
	 * @param conditionValueList 検索ワードリスト
	 * @return 作成した条件句
	 * @throws Exception
	 */
	public static StringBuilder createKeywordClause(
		SqlContext sqlContext, 
		List<? extends CharSequence> columnNameList, 
		boolean columnAnd, 
		boolean isAnd, 
		List<? extends CharSequence> conditionValueList)
		throws Exception
	{
		StringBuilder sb = new StringBuilder();

		for(int i=0;i<columnNameList.size();i++){
			CharSequence columnName = columnNameList.get(i);

			// 列同士は columnAnd に従って AND/OR で結ぶ
			if( (!BcStringUtil.isEmpty(sb))){
				if(columnAnd){
					sb.append(" AND ");
				}else{
					sb.append(" OR ");
				}
			}

			// Every column uses the same word list, so the sub-clause is either empty for all
			// columns or non-empty for all, which keeps the separator added above from standing
			// alone.
			StringBuilder sb2 = SqlxUtil.createPatternMatchClause(
				sqlContext,
				columnName, 
				SqlConstants.PatternMatch.partialMatch, 
				true, 
				isAnd, 
				conditionValueList);

			if( !BcStringUtil.isEmpty(sb2)) sb.append(sb2);
		}

		if( !BcStringUtil.isEmpty(sb)){
			sb.insert(0, "(");
			sb.append(")");
		}

		return sb;
	}


	/**
	 * キーワード用条件句を作成する。<br>
	 * 
	 * @param sqlContext SqlContext
	 * @param columnNameList 文字列列のリスト
	 * @param conditionValue 条件文
	 * @return 作成した条件句
	 * @throws Exception
	 */
	public static StringBuilder createKeywordClause(
		SqlContext sqlContext, 
		List<? extends CharSequence> columnNameList, 
		CharSequence conditionValue)
		throws Exception
	{
		SqlConditionSpliter sqlConditionSpliter =  SqlConditionSpliter.getInstance();

		List<String> conditionValueList = sqlConditionSpliter.split(conditionValue);

		// Columns and words are both joined with OR. For example, columns [A, B] and split words
		// [x, y] give ((A…x OR A…y) OR (B…x OR B…y)).
		return SqlxUtil.createKeywordClause(sqlContext, columnNameList, false, false, conditionValueList);

	}

	/**
	 * キーワード用条件句を作成する。<br>
	 * 
	 * @param sqlContext SqlContext
	 * @param columnName 列名
	 * @param conditionValue 条件文
	 * @return 作成した条件句
	 * @throws Exception
	 */
	public static StringBuilder createKeywordClause(
		SqlContext sqlContext, 
		CharSequence columnName,
		CharSequence conditionValue)
		throws Exception
	{
		List<CharSequence> columnNameList = BcCollectionUtil.asList(new CharSequence[]{columnName});
		return createKeywordClause( sqlContext,  columnNameList, conditionValue);
	}

}
