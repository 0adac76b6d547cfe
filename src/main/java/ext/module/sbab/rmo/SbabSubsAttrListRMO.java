/*
 * Builds and runs one SQL query that lists substance attribute rows matching a search condition
 * received over RMI, and returns the rows as a table response. subsAttrList drives it:
 * conditionParse fills a WHERE buffer and a matching list of readable filter descriptions,
 * setColumnNameList supplies the columns used for both SELECT and GROUP BY, and getFromClause and
 * getOrderByPhrase return fixed FROM and ORDER BY text. The description list is attached to the
 * BcTableContext, so the response carries the applied filters along with the rows. Conditions are
 * parsed before the query text is put together, because the WHERE clause is only added when that
 * buffer ends up non-empty.
 */
package ext.module.sbab.rmo;

import ext.base.core.BcStringUtil;
import ext.base.table.BcTableContext;
import ext.base.util.BcConditionElement;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.sbab.common.SbabConstants;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.common.SbabiSubsAttrCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 物質属性リストのRMO(Remote Method Object)
 *
 */
public class SbabSubsAttrListRMO extends RmiAbstractRMO {
    /**
     * コンストラクタ
     */
    public SbabSubsAttrListRMO() {
	}

    //----------------------------------------------------------------------------------------------
    // Methods
    //----------------------------------------------------------------------------------------------
    /**
     * 物質属性リストの取得
     *
     * <pre>
     * [入力データ]
     * 	data01(SbabiSubsAttrCondition) … 物質属性検索条件
     *
     * [出力データ]
     * 	data01(BcTable) … 物質属性のリスト
     *
     * [補足説明]
     * 	物質属性リストの取得を行う。
     * </pre>
     *
     * @param rmoArg 参照型RMO引数
     * @throws Exception 例外
     */
    public void subsAttrList(RmiRmoArgument rmoArg) throws Exception {
	// 引数
	SbabiSubsAttrCondition subsAttrCondition = (SbabiSubsAttrCondition)rmoArg.getRequest().getData();

	// 作業領域
	DtsSession dtsSession = rmoArg.createDtsSession();
	SqlContext sqlContext = dtsSession.getSqlContext();

	StringBuilder queryBuf = new StringBuilder(512);
	// Filled only by conditionParse; stays empty when the request carries no usable filter.
	StringBuilder whereBuf = new StringBuilder(256);	// WHERE区のバッファ
	// Holds one BcConditionElement per filter, in the same order as the WHERE terms, for display
	// with the result.
	List conditionList = new ArrayList();		// 検索条件のエレメントを登録

	// Must run before the query is assembled, since both buffers it fills are read below.
	conditionParse(dtsSession, whereBuf, conditionList, subsAttrCondition);

	// 表示リストの項目名リストのセット
	List selectColumnList = new ArrayList();
	// This one list feeds SELECT, GROUP BY and the table column list, so a column added in
	// setColumnNameList shows up in all three at once.
	setColumnNameList(selectColumnList);

	// クエリ文の作成 SELECT
	queryBuf.append("SELECT " + SqlUtil.enumerateByCommma(selectColumnList));

	// クエリ文の作成 FROM
	queryBuf.append(" FROM " + getFromClause(subsAttrCondition));

	// WHERE(条件) が必要ならば、条件文を追加
	if (!BcStringUtil.isEmpty(whereBuf)) {
	    // With no filters the query has no WHERE and returns every row of the join.
	    queryBuf.append(" WHERE " + whereBuf);
	}
	// GROUP BY
	StringBuilder groupByBuf = SqlUtil.enumerateByCommma(selectColumnList);
	// The grouping columns are exactly the selected ones, so rows identical in all five values
	// come back once; the list is fixed and never empty, so this branch is always taken.
	if(!BcStringUtil.isEmpty(groupByBuf)) {
	    queryBuf.append(" GROUP BY "+ groupByBuf);
	}
	// ORDER BY を追加
	StringBuilder orderByBuf = getOrderByPhrase(subsAttrCondition);
	// getOrderByPhrase always appends a column, so ORDER BY is always present.
	if (!BcStringUtil.isEmpty(orderByBuf)) {
	    queryBuf.append(" ORDER BY " + orderByBuf);
	}
	// 問合せ発行
	SqlStatement stmt = ScfSqlUtil.createStatement(dtsSession);

	try {
	    // SQL文の実行
	    SqlResultSet rs = stmt.executeQuery(queryBuf.toString());

	    // BcTable用List 作成
	    List tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), selectColumnList);

	    // The title is the SbabWords term followed by "リスト".
	    BcTableContext tableContext = new BcTableContext();
	    tableContext.title = SbabWords.getInstance().物質属性 + "リスト";
	    // Passes the readable filters along so the response can show what was searched.
	    tableContext.setConditionList(conditionList);

	    // On success the statement is not closed in this method; the result set is handed on to
	    // setRespons.
	    ScfSqlUtil.setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
	}
	catch (Exception ex) {
	    // 例外時のみステートメントをクローズ
	    stmt.close();
	    // The original exception is rethrown after the close, so callers still see the failure.
	    throw ex;
	}
    }

    //----------------------------------------------------------------------------------------------
    // Assistant function
    //----------------------------------------------------------------------------------------------
    /**
     * 表示リストの項目名リスト
     */
    public static void setColumnNameList(List selectColumnList) throws Exception {
	// 物質属性ID
	selectColumnList.add("sbab_subs_attr.id");

	// 物質属性CD
	selectColumnList.add("sbab_subs_attr.code_01");

	// CAS番号
	selectColumnList.add("sbab_subs_attr.cas_no");
	
	// 物質名称(和文)
	selectColumnList.add("sbab_subs_attr.chemi_name_jp");

	// 分子式
	selectColumnList.add("sbab_subs_attr.molecular_formula");
    }

    /**
     * FROM句 の作成
     *
     * @param subsAttrCondition 物質属性検索条件
     * @return FROM句
     */
    public static StringBuilder getFromClause(SbabiSubsAttrCondition subsAttrCondition) throws Exception {
	StringBuilder sb = new StringBuilder(256);
	// The FROM text is constant and ignores the condition argument; the LEFT JOIN keeps substance
	// rows that have no matching construction class.
	sb.append(" ( sbab_subs_attr LEFT JOIN sbab_construction_class ON sbab_subs_attr.construction_class_id=sbab_construction_class.id)");
	return sb;
    }

    /**
     * ORDER BY句 の取得
     *
     * @param subsAttrCondition   物質属性検索条件
     * @return : ORDER BY句
     */
    public static StringBuilder getOrderByPhrase(SbabiSubsAttrCondition subsAttrCondition) {
	StringBuilder sb = new StringBuilder(128);
	// The sort column name comes from SbabConstants for the fixed id 1030, prefixed with the table
	// name; the condition argument does not change it.
	sb.append("sbab_subs_attr." + SbabConstants.getDatbaseColumnName(1030));
	return sb;
    }

    /**
     * 検索条件の作成
     *
     * @param dtsSession データ処理サービスセッション
     * @param whereBuf 検索条件バッファ
     * @param conditionList 検索条件エレメントのリスト
     * @param subsAttrCondition 物質属性用検索条件
     */
    public static void conditionParse(DtsSession dtsSession, StringBuilder whereBuf, List conditionList, SbabiSubsAttrCondition subsAttrCondition) throws Exception {
	// Every filter below goes through margeCondition with the "AND" connector, so all supplied
	// filters must hold at once.
	SqlContext sqlContext = dtsSession.getSqlContext();
	
	// 「基礎ユーザ登録区分」
	if(subsAttrCondition.scClassId > 0) {
	    // Only a positive id filters; zero or a negative id means no restriction. The int is
	    // written straight into the SQL text.
	    sqlContext.margeCondition(whereBuf, "AND", "sbab_subs_attr.sc_class_id=" + subsAttrCondition.scClassId);
	    
	    // 検索条件としてリストに追加
	    conditionList.add(new BcConditionElement(SbabWords.getInstance().基礎ユーザ登録区分, SbabWords.getInstance().getScClassName(subsAttrCondition.scClassId)));
	}

	// CD
	for(int i=0; i<12; i++) {
	    // Indexes 0 to 11 are mapped to SAI ids, and each id selects both the code value to search
	    // and the column it is matched against.
	    int saiId = SbabConstants.getSaiIdByArrayIndex(i);
	    String code = subsAttrCondition.getCode(saiId);
	    // Empty codes are skipped, so only the filled-in code fields add terms.
	    if(BcStringUtil.isEmpty(code) == false) {
		boolean isAgreement = subsAttrCondition.getCodeAgreement(saiId);
		String colmunName = SbabConstants.getDatbaseColumnName(saiId);
		
		// The column name is looked up from the same SAI id that supplied the code.
		
		// The agreement flag for this SAI id chooses between an equality term and a pattern term,
		// and the display text gets "を含む" only in the pattern case.
		if(isAgreement) {
		    sqlContext.margeCondition(whereBuf, "AND", "sbab_subs_attr." + colmunName + sqlContext.toCondition_string("=", code));
		    conditionList.add(new BcConditionElement(SbabWords.getInstance().getCodeName(saiId), "'" +code+ "'"));
		}
		else {
		    sqlContext.margeCondition(whereBuf, "AND", "sbab_subs_attr." + colmunName + " " + sqlContext.toPatternMatch(code));
		    conditionList.add(new BcConditionElement(SbabWords.getInstance().getCodeName(saiId), "'" +code+ "' を含む"));
		}
	    }
	}

	// 名称
	if (!BcStringUtil.isEmpty(subsAttrCondition.name)) {
	    // The four name columns are joined with OR inside parentheses, so the group acts as one
	    // term in the AND chain and a match in any one column is enough.
	    String tmpStr
		= "( "
		+ "sbab_subs_attr.chemi_name_jp " + sqlContext.toPatternMatch(SqlConstants.PatternMatch.partialMatch, subsAttrCondition.name) + " OR"

		+ " sbab_subs_attr.chemi_name_en " + sqlContext.toPatternMatch(SqlConstants.PatternMatch.partialMatch, subsAttrCondition.name) + " OR"
		+ " sbab_subs_attr.csn_name " + sqlContext.toPatternMatch(SqlConstants.PatternMatch.partialMatch, subsAttrCondition.name) + " OR"
		+ " sbab_subs_attr.category_01_name " + sqlContext.toPatternMatch(SqlConstants.PatternMatch.partialMatch, subsAttrCondition.name)
		+ ")";

	    sqlContext.margeCondition(whereBuf, "AND", tmpStr);
	    // The label is a literal string, not taken from SbabWords.
	    conditionList.add(new BcConditionElement("名称", "'" + subsAttrCondition.name + "' を含む"));
	}

	// 分子式
	if(!BcStringUtil.isEmpty(subsAttrCondition.molecularFormula)) {
	    // true gives an exact-equality match; false gives a pattern match shown with "を含む".
	    if(subsAttrCondition.molecularFormulaAgreement) {
		sqlContext.margeCondition(whereBuf, "AND", "sbab_subs_attr.molecular_formula" + sqlContext.toCondition_string("=", subsAttrCondition.molecularFormula));
		conditionList.add(new BcConditionElement(SbabWords.getInstance().分子式, "'" + subsAttrCondition.molecularFormula + "'"));
	    }
	    else {
		sqlContext.margeCondition(whereBuf, "AND", "sbab_subs_attr.molecular_formula " + sqlContext.toPatternMatch(subsAttrCondition.molecularFormula));
		conditionList.add(new BcConditionElement(SbabWords.getInstance().分子式, "'" + subsAttrCondition.molecularFormula + "' を含む"));
	    }
	}

	// 示性式
	if(!BcStringUtil.isEmpty(subsAttrCondition.typeFormura)) {
	    // Same exact-or-pattern choice as for the molecular formula, applied to type_formura.
	    if(subsAttrCondition.typeFormuraAgreement) {
		sqlContext.margeCondition(whereBuf, "AND", "sbab_subs_attr.type_formura" + sqlContext.toCondition_string("=", subsAttrCondition.typeFormura));
		conditionList.add(new BcConditionElement(SbabWords.getInstance().示性式, "'" + subsAttrCondition.typeFormura + "'"));
	    }
	    else {
		sqlContext.margeCondition(whereBuf, "AND", "sbab_subs_attr.type_formura " + sqlContext.toPatternMatch(subsAttrCondition.typeFormura));
		conditionList.add(new BcConditionElement(SbabWords.getInstance().示性式, "'" + subsAttrCondition.typeFormura + "' を含む"));
	    }
	}

	// 「高圧ガス」
	if(subsAttrCondition.gasClassId > 0) {
	    // The display entry carries an empty value, so only the label shows for this filter.
	    sqlContext.margeCondition(whereBuf, "AND", "sbab_subs_attr.gas_class_id=" + subsAttrCondition.gasClassId);
	    
	    // 検索条件としてリストに追加
	    conditionList.add(new BcConditionElement(SbabWords.getInstance().高圧ガス, ""));
	}

	// 「単一混合区分」
	switch(subsAttrCondition.constructionClassId) {
	// Only 1 and 2 add a filter; any other value, such as 0, leaves the construction class
	// unrestricted.
	case 1:	// 単一物質
	    sqlContext.margeCondition(whereBuf, "AND", "sbab_subs_attr.construction_class_id=" + subsAttrCondition.constructionClassId);
	    conditionList.add(new BcConditionElement(SbabWords.getInstance().単一混合区分, SbabWords.getInstance().単一物質));
	    break;
	case 2:	// 混合物質
	    sqlContext.margeCondition(whereBuf, "AND", "sbab_subs_attr.construction_class_id=" + subsAttrCondition.constructionClassId);
	    conditionList.add(new BcConditionElement(SbabWords.getInstance().単一混合区分, SbabWords.getInstance().混合物質));
	    break;
	}

	// 「PRTR区分」
	if(subsAttrCondition.prtrClassId > 0) {
	    // prtrClassId is matched against spec_class_id, and no display entry is added, so this
	    // filter does not appear in the returned condition list.
	    sqlContext.margeCondition(whereBuf, "AND", "sbab_subs_attr.spec_class_id=" + subsAttrCondition.prtrClassId);
	}

	// キーワード
	if (!BcStringUtil.isEmpty(subsAttrCondition.keyword)) {
	    // The keyword is tried against five columns grouped by OR in parentheses, so any one
	    // column matching is enough.
	    String tmpStr
		= "( "
		+ "sbab_subs_attr.cas_no " + sqlContext.toPatternMatch(subsAttrCondition.keyword) + " OR"
		+ " sbab_subs_attr.jcd_code " + sqlContext.toPatternMatch(subsAttrCondition.keyword) + " OR"
		+ " sbab_subs_attr.un_code " + sqlContext.toPatternMatch(subsAttrCondition.keyword) + " OR"
		+ " sbab_subs_attr.shape " + sqlContext.toPatternMatch(subsAttrCondition.keyword) + " OR"
		+ " sbab_subs_attr.use " + sqlContext.toPatternMatch(subsAttrCondition.keyword)
		+ ")";

	    sqlContext.margeCondition(whereBuf, "AND", tmpStr);
	    // As with the name filter, the label is a literal string.
	    conditionList.add(new BcConditionElement("キーワード", "'" + subsAttrCondition.keyword + "' を含む"));
	}
    }
}
