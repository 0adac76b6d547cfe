package ext.lib.sql;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcConditionElement;
import ext.base.util.BcGeneralTextFormatter;
import ext.base.util.BcTextFormatter;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlWhereElement;
import ext.lib.sql.query.SqlWherecClauseQuery;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/* SQLのFormula生成*/
public class SqlConditionParser extends BcLoggableObject implements Serializable{

	private static final long serialVersionUID = 2563955383851281352L;
	
	// インナー・クラス
	private static final class SingletonHolder{
		private static final SqlConditionParser instance = new SqlConditionParser();
	}

	/* インスタンス取得*/
	public static SqlConditionParser getInstance(){
		return SingletonHolder.instance;
	}

	/* 分割子*/
	protected SqlConditionSpliter conditionSpliter = SqlConditionSpliter.getInstance();

	/** 範囲区切り指定子 */
	public String rangeSign = BcStringUtil.HYPHEN_STR;

	/** ワイルドカード指定子 */
	public String wildCard = BcStringUtil.QUESTION_STR;


	/**SQL の Where句・条件部の解析・条件要素作成
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 カラム名1
	 * @param isNumber1 カラムが数値のField
	 * @param complementer1 補完処理
	 * @param columnName2 カラム名2
	 * @param isNumber2 カラムが数値のFlag
	 * @param complementer2 補完処理
	 * @param conditionStr 条件文字列
	 * @return FormulaWhere句の条件部
	 */
	public StringBuilder parseCondition(SqlContext sqlContext,CharSequence columnName1,boolean isNumber1,BcTextFormatter complementer1,CharSequence columnName2,boolean isNumber2,BcTextFormatter complementer2,CharSequence conditionStr) throws Exception {
		if(BcStringUtil.isEmpty(conditionStr)){
			return null;
		}
		String signOfInequality = null;
		List<String> conditionList = conditionSpliter.split(conditionStr);
		List<StringBuilder> whereList = new ArrayList<StringBuilder>();
		for(int i=0; i<conditionList.size(); i++){
			String conditionElement = conditionList.get(i);
			if(BcStringUtil.isEmpty(conditionElement)){
				continue;
			}
			int rangeIndex = conditionElement.indexOf(rangeSign);
			if(rangeIndex >= 0){
				//	範囲指定あり
				StringBuilder sb = parseRange(sqlContext,columnName2,isNumber2,conditionElement,complementer2);
				whereList.add(sb);
			} else {
				//	範囲指定なし
				int wildCardIndex = conditionElement.indexOf(wildCard);
				if(wildCardIndex >= 0){
					//	ワイルドカード指定あり
					StringBuilder sb = parseWildCard(sqlContext,columnName1,conditionElement,complementer1);
					whereList.add(sb);
				} else {
					StringBuilder sb = parseCondition_L2(sqlContext,columnName1,isNumber1,conditionElement,complementer1);
					whereList.add(sb);
				}
			}
		}
		StringBuilder sb2 = new StringBuilder();
		for(int i=0; i<whereList.size(); i++){
			StringBuilder sb1 = whereList.get(i);
			if(i > 0){
				sb2.append(" OR ");
			}
			sb2.append(sb1);
		}
		if(whereList.size() > 1){
			sb2.insert(0,"(");
			sb2.append(")");
		}
		return sb2;
	}

	/**SQL の Where句・条件部の解析・条件要素作成
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 カラム名1
	 * @param columnName2 カラム名2
	 * @param isNumber カラムが数値のField
	 * @param conditionStr 条件文字列
	 * @param complementer 補完処理
	 * @return FormulaWhere句の条件部
	 */
	public StringBuilder parseCondition(SqlContext sqlContext,CharSequence columnName1,CharSequence columnName2,boolean isNumber,CharSequence conditionStr,BcTextFormatter complementer) throws Exception {
		return parseCondition(sqlContext,columnName1,isNumber,complementer,columnName2,isNumber,complementer,conditionStr);
	}

	/**SQL の Where句・条件部の解析・条件要素作成
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 カラム名
	 * @param isNumber カラムが数値のField
	 * @param conditionStr 条件文字列
	 * @param complementer 補完処理
	 * @return FormulaWhere句の条件部
	 */
	public StringBuilder parseCondition(SqlContext sqlContext,CharSequence columnName1,boolean isNumber,CharSequence conditionStr,BcTextFormatter complementer) throws Exception {
		return parseCondition(sqlContext,columnName1,columnName1,isNumber,conditionStr,complementer);
	}

	/**解析した条件文字列を詳細分析、条件要素作成
	 * @param sqlContext SQLコンテキスト
	 * @param columnName カラム名
	 * @param isNumber カラムが数値のFlag
	 * @param conditionStr 条件文字列
	 * @param complementer 補完処理
	 * @return FormulaWhere句の条件部
	 */
	protected StringBuilder parseCondition_L2(SqlContext sqlContext,CharSequence columnName,boolean isNumber,CharSequence conditionStr,BcTextFormatter complementer) throws Exception {
		StringBuilder sb = new StringBuilder();
		if(complementer != null){
			conditionStr = complementer.format(conditionStr);
		}
		if(isNumber){
			sb.append(columnName);
			sb.append("="+toNumber(conditionStr.toString()));
		} else {
			sb.append(columnName);
			sb.append(sqlContext.toCondition_string("=", conditionStr));
		}
		return sb;
	}

	/** 解析した条件文字列を詳細分析、範囲条件要素：解析・条件要素作成
	 * @param sqlContext SQLコンテキスト
	 * @param columnName カラム名
	 * @param isNumber カラムが数値のFlag
	 * @param conditionStr 条件文字列
	 * @param complementer 補完処理
	 * @return 条件要素
	 */
	protected StringBuilder parseRange(SqlContext sqlContext,CharSequence columnName,boolean isNumber,CharSequence conditionStr,BcTextFormatter complementer) throws Exception {
		String from = null;
		String to = null;
		StringTokenizer tokenizer = new StringTokenizer(conditionStr.toString(),rangeSign,true);
		int i=0;
		while(tokenizer.hasMoreTokens()){
			if(i > 2){
				throw new Exception("parseRange error.");
			}
			String token = tokenizer.nextToken();
			if(i == 0){
				if(!token.equals(rangeSign)){
					from = token;
				}
			} else {
				if(!token.equals(rangeSign)){
					to = token;
				}
			}
			i++;
		}
		if(complementer != null){
			from = complementer.format(from);
			to = complementer.format(to);
		}
		StringBuilder sb = new StringBuilder();
		sb.append(parseRange_L2(sqlContext,columnName,from,to,isNumber));
		return sb;
	}

	/**SQL の Where句・条件部の解析・条件要素作成
	 * @param sqlContext SQLコンテキスト
	 * @param columnName カラム名1
	 * @param from From値
	 * @param to To値
	 * @param isNumber カラムが数値のFlag
	 * @return 条件要素
	 */
	protected StringBuilder parseRange_L2(SqlContext sqlContext,CharSequence columnName,String from,String to,boolean isNumber) throws Exception {
		StringBuilder sb = new StringBuilder();
		if(isNumber){
			sb.append(sqlContext.toCondition_between_number(columnName,toNumber(from),toNumber(to)));
		} else {
			sb.append(sqlContext.toCondition_between_string(columnName,from,to));
		}
		sb.insert(0,"(");
		sb.append(")");
		return sb;
	}

	/** 数値条件の値: 数値でない文字列は例外
	 * @param value 条件文字列(nullはnull)
	 * @return 数値の文字列
	 */
	protected String toNumber(String value) {
		return value == null ? null : new BigDecimal(value.trim()).toPlainString();
	}

	/** 条件要素が「ワイルドカード付き」文字列を詳細分析
	 * @param sqlContext SQLコンテキスト
	 * @param columnName カラム名
	 * @param conditionStr 条件文字列
	 * @param complementer 補完処理
	 * @return 条件要素
	 */
	final protected StringBuilder parseWildCard(SqlContext sqlContext,CharSequence columnName,String conditionStr,BcTextFormatter complementer) throws Exception {
		//	ワイルドカードの置換
		String element2 = BcStringUtil.replace(conditionStr,wildCard,sqlContext.getWildCard()).toString();
		//	エスケープ文字対応（「_」の前にバックスラッシュを付加）
		element2 = BcStringUtil.replace(element2,BcStringUtil.UNDER_SCORE_STR,BcStringUtil.BACKSLASH_STR+BcStringUtil.UNDER_SCORE_STR).toString();

		StringBuilder sb = new StringBuilder();
		sb.append(columnName);
		sb.append(sqlContext.toPatternMatch(element2));
		return sb;
	}

	/**条件式（一つのコンテント）からWhere句エレメントグループの作成
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 カラム名1
	 * @param columnName2 カラム名2
	 * @param conditionStr 条件文字列
	 * @param complementer 補完処理
	 * @param isNumber カラムが数値のFlag
	 * @return Where句のエレメント
	 */
	public SqlWhereElement parseCondition1(SqlContext sqlContext,CharSequence columnName1,CharSequence columnName2,CharSequence conditionStr,BcTextFormatter complementer,boolean isNumber) throws Exception {
		if(BcStringUtil.isEmpty(conditionStr)){
			return null;
		}
		StringBuilder sb = parseCondition(sqlContext,columnName1,columnName2,isNumber,conditionStr,complementer);
		SqlWhereElement whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		whereElement.setFormula(sb);

		return whereElement;
	}

	/**条件式（一つのコンテント）からWhere句エレメントグループの作成
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 カラム名1
	 * @param conditionStr 条件文字列
	 * @param complementer 補完処理
	 * @param isNumber カラムが数値のFlag
	 * @return Where句のエレメント
	 */
	public SqlWhereElement parseCondition1(SqlContext sqlContext,CharSequence columnName1,CharSequence conditionStr,BcTextFormatter complementer,boolean isNumber) throws Exception {
		return parseCondition1(sqlContext,columnName1,columnName1,conditionStr,complementer,isNumber);

	}

	/** <条件扱い有効版> 文字列からWhere句エレメントグループの作成
	 * @param wherecClauseQuery Where句構成式管理
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 選択項目のカラム名1
	 * @param columnName2 選択項目のカラム名2
	 * @param conditionStr 条件文字列
	 * @param complementer 補完処理
	 * @param conditionName 条件名
	 * @param isNumber カラムが数値のFlag
	 * */
	public void parseCondition(SqlWherecClauseQuery wherecClauseQuery,SqlContext sqlContext,CharSequence columnName1,CharSequence columnName2,CharSequence conditionStr,BcTextFormatter complementer,CharSequence conditionName,boolean isNumber) throws Exception {
		SqlWhereElement whereElement = parseCondition1(sqlContext,columnName1,columnName2,conditionStr,complementer,isNumber);
		if(whereElement != null){
			wherecClauseQuery.addWhereElement(whereElement);
			if(!BcStringUtil.isEmpty(conditionName)){
				wherecClauseQuery.addCondition(new BcConditionElement(BcStringUtil.toStringNotNull(conditionName),BcStringUtil.toStringNotNull(conditionStr)));
			}
		}
	}

	/** <条件扱い有効版> 文字列からWhere句エレメントグループの作成
	 * @param wherecClauseQuery Where句構成式管理
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 選択項目のカラム名1
	 * @param columnName2 選択項目のカラム名2
	 * @param conditionStr 条件文字列
	 * @param complementer 補完処理
	 * @param conditionName 条件名
	 * */
	public void parseCondition(SqlWherecClauseQuery wherecClauseQuery,SqlContext sqlContext,CharSequence columnName1,CharSequence columnName2,CharSequence conditionStr,BcTextFormatter complementer,CharSequence conditionName) throws Exception {
		parseCondition(wherecClauseQuery,sqlContext,columnName1,columnName2,conditionStr,complementer,conditionName,false);
	}

	/**<条件扱い無効版> 文字列からWhere句エレメントグループの作成
	 * @param wherecClauseQuery Where句構成式管理
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 選択項目のカラム名1
	 * @param columnName2 選択項目のカラム名2
	 * @param conditionStr 条件文字列
	 * @param complementer 補完処理
	 * */
	public void parseCondition(SqlWherecClauseQuery wherecClauseQuery,SqlContext sqlContext,CharSequence columnName1,CharSequence columnName2,CharSequence conditionStr,BcTextFormatter complementer) throws Exception {
		parseCondition(wherecClauseQuery,sqlContext,columnName1,columnName2,conditionStr,complementer,null,false);
	}

	/** <条件扱い有効版> 文字列からWhere句エレメントグループの作成
	 * @param wherecClauseQuery Where句構成式管理
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 カラム名
	 * @param conditionStr 条件文字列
	 * @param complementer 補完処理
	 * @param conditionName 条件名
	 * */
	public void parseCondition(SqlWherecClauseQuery wherecClauseQuery,SqlContext sqlContext,CharSequence columnName1,CharSequence conditionStr,BcTextFormatter complementer,CharSequence conditionName) throws Exception {
		parseCondition(wherecClauseQuery,sqlContext,columnName1,columnName1,conditionStr,complementer,conditionName,false);
	}

	/**<条件扱い無効版> 文字列からWhere句エレメントグループの作成
	 * @param wherecClauseQuery Where句構成式管理
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 カラム名
	 * @param condition 条件文字列
	 * @param complementer 補完処理
	 * */
	public void parseCondition(SqlWherecClauseQuery wherecClauseQuery,SqlContext sqlContext,CharSequence columnName1,CharSequence condition,BcTextFormatter complementer) throws Exception {
		parseCondition(wherecClauseQuery,sqlContext,columnName1,columnName1,condition,complementer,null,false);
	}

	/**<条件扱い無効版> 文字列からWhere句エレメントグループの作成
	 * @param wherecClauseQuery Where句構成式管理
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 カラム名
	 * @param condition 条件文字列
	 * */
	public void parseCondition(SqlWherecClauseQuery wherecClauseQuery,SqlContext sqlContext,CharSequence columnName1,CharSequence condition) throws Exception {
		parseCondition(wherecClauseQuery,sqlContext,columnName1,columnName1,condition,null,null,false);
	}

	/** 文字列からWhere句エレメントグループの作成(数字文字用)
	 * @param wherecClauseQuery Where句構成式管理
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 カラム名
	 * @param condition 条件文字列
	 * @param conditionName 条件名
	 * */
	public void parseCondition4Number(SqlWherecClauseQuery wherecClauseQuery,SqlContext sqlContext,CharSequence columnName1,CharSequence condition,CharSequence conditionName) throws Exception {
		parseCondition(wherecClauseQuery,sqlContext,columnName1,columnName1,condition,null,conditionName,true);
	}


	/** 文字列からWhere句エレメントグループの作成(数字文字用)
	 * @param wherecClauseQuery Where句構成式管理
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 選択項目のカラム名
	 * @param condition 条件文字列
	 * */
	public void parseCondition4Number(SqlWherecClauseQuery wherecClauseQuery,SqlContext sqlContext,CharSequence columnName1,CharSequence condition) throws Exception {
		parseCondition(wherecClauseQuery,sqlContext,columnName1,columnName1,condition,null,null,true);
	}

	/** 文字列からWhere句エレメントグループの作成(数字文字用)
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 カラム名1
	 * @param columnName2 カラム名2
	 * @param conditionStr 条件文字列
	 * @return FormulaWhere句の条件部
	 * */
	public StringBuilder parse4Number(SqlContext sqlContext,CharSequence columnName1,CharSequence columnName2,CharSequence conditionStr) throws Exception {
		return parseCondition(sqlContext,columnName1,columnName2,true,conditionStr,null);
	}

	/**文字列からWhere句エレメントグループの作成(数字文字用)
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 カラム名
	 * @param conditionStr 条件
	 * @return FormulaWhere句の条件部
	 */
	public StringBuilder parse4Number(SqlContext sqlContext,CharSequence columnName1,CharSequence conditionStr) throws Exception {
		return parse4Number(sqlContext,columnName1,columnName1,conditionStr);
	}


	/**string1個に対応する条件の文字列からWhere句エレメントグループの作成
	 * @param wherecClauseQuery Where句構成式管理
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 選択項目のカラム名1
	 * @param columnName2 選択項目のカラム名2
	 * @param conditionStr 条件文字列
	 * @param length 文字数
	 * @param complementChar 補完文字
	 * */
	public void parse4String(SqlWherecClauseQuery wherecClauseQuery,SqlContext sqlContext,CharSequence columnName1,CharSequence columnName2,CharSequence conditionStr,int length,char complementChar) throws Exception {
		if(BcStringUtil.isEmpty(conditionStr)){
			return;
		}
		BcGeneralTextFormatter complementer = null;
		if(length > 0){
			complementer = new BcGeneralTextFormatter(length,complementChar);
		}
		StringBuilder sb = parseCondition(sqlContext,columnName1,columnName2,false,conditionStr,complementer);
		SqlWhereElement whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		whereElement.setFormula(sb);
		wherecClauseQuery.addWhereElement(whereElement);
	}

	/**string1個に対応する条件の文字列からWhere句エレメントグループの作成
	 * @param wherecClauseQuery Where句構成式管理
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 選択項目のカラム名1
	 * @param columnName2 選択項目のカラム名2
	 * @param condition 条件文字列
	 * */
	public void parse4String(SqlWherecClauseQuery wherecClauseQuery,SqlContext sqlContext,CharSequence columnName1,CharSequence columnName2,CharSequence condition) throws Exception {
		parse4String(wherecClauseQuery,sqlContext,columnName1,columnName2,condition,-1,'0');
	}

	/**string1個に対応する条件の文字列からWhere句エレメントグループの作成
	 * @param wherecClauseQuery Where句構成式管理
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 選択項目のカラム名
	 * @param condition 条件文字列
	 * */
	public void parse4String(SqlWherecClauseQuery wherecClauseQuery,SqlContext sqlContext,CharSequence columnName1,CharSequence condition) throws Exception {
		parse4String(wherecClauseQuery,sqlContext,columnName1,columnName1,condition);
	}


	/**string1個に対応する条件の文字列からWhere句エレメントグループの作成
	 * @param wherecClauseQuery Where句構成式管理
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 選択項目のカラム名1
	 * @param columnName2 選択項目のカラム名2
	 * @param conditionStr 条件文字列
	 * @param length 文字数
	 * */
	public void parse4StringFillZero(SqlWherecClauseQuery wherecClauseQuery,SqlContext sqlContext,CharSequence columnName1,CharSequence columnName2,CharSequence conditionStr,int length) throws Exception {
		parse4String(wherecClauseQuery,sqlContext,columnName1,columnName2,conditionStr,length,'0');
	}

	/**<string1個に対応する条件の文字列（条件文字補完の場合）>文字列からWhere句エレメントグループの作成
	 * @param wherecClauseQuery Where句構成式管理
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 選択項目のカラム名
	 * @param condition 条件文字列
	 * @param length 文字数(指定桁数に達しない効果分は0埋)
	 * */
	public void parse4StringFillZero(SqlWherecClauseQuery wherecClauseQuery,SqlContext sqlContext,CharSequence columnName1,CharSequence condition,int length) throws Exception {
		parse4StringFillZero(wherecClauseQuery,sqlContext,columnName1,columnName1,condition,length);
	}

	/**string1個に対応する条件の文字列からWhere句エレメントグループの作成
	 * @param wherecClauseQuery Where句構成式管理
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 選択項目のカラム名
	 * @param conditionStr 条件文字列
	 * @param conditionName 条件名
	 * */
	public void parse4StringSimple(SqlWherecClauseQuery wherecClauseQuery,SqlContext sqlContext,CharSequence columnName1,CharSequence conditionStr,CharSequence conditionName) throws Exception {
		if(BcStringUtil.isEmpty(conditionStr)){
			return;
		}
		SqlWhereElement whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		whereElement.setFormula(columnName1 + sqlContext.toCondition_string("=", conditionStr));
		wherecClauseQuery.addWhereElement(whereElement);
		if(!BcStringUtil.isEmpty(conditionName)){
			wherecClauseQuery.addCondition(new BcConditionElement(BcStringUtil.toStringNotNull(conditionName),BcStringUtil.toStringNotNull(conditionStr)));
		}
	}

	/**yyyyMMdd条件の文字列からWhere句エレメントグループの作成
	 * @param wherecClauseQuery Where句構成式管理
	 * @param sqlContext SQLコンテキスト
	 * @param columnName 選択項目のカラム名
	 * @param date1 始日
	 * @param date2 終日
	 * */
	public void period_yyyyMMdd(SqlWherecClauseQuery wherecClauseQuery,SqlContext sqlContext,CharSequence columnName,int date1,int date2) throws Exception {
		if(date1 > 0 || date2 > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd(columnName, date1, date2));
			wherecClauseQuery.addWhereElement(whereElement);
		}
	}

	/**
	 * @param wherecClauseQuery Where句構成式管理
	 * @param sqlContext SQLコンテキスト
	 * @param columnName1 選択項目のカラム名1 始日
	 * @param columnName2 選択項目のカラム名2 終日
	 * @param date1 始日
	 * @param date2 終日
	 * @throws Exception
	 */
	public void periodOverlap_yyyyMMddd(SqlWherecClauseQuery wherecClauseQuery,SqlContext sqlContext,CharSequence columnName1,CharSequence columnName2,int date1,int date2) throws Exception {
		if(date1 > 0 || date2 > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.periodOverlap_yyyyMMdd(columnName1, columnName2, date1, date2));
			wherecClauseQuery.addWhereElement(whereElement);
		}
	}

	public void IsExistence(SqlWherecClauseQuery wherecClauseQuery,SqlContext sqlContext,CharSequence columnName,int existenceFlag) throws Exception{
		//	Where句要素文字列の追加（1:値あり、0:値なし）
		if(existenceFlag == 1){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.func_length(columnName) + " > 0");
			wherecClauseQuery.addWhereElement(whereElement);
		} else if(existenceFlag == 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("(" + sqlContext.func_length(columnName) + " <= 0 OR " + columnName + " Is Null)");
			wherecClauseQuery.addWhereElement(whereElement);
		}
	}
	
}
