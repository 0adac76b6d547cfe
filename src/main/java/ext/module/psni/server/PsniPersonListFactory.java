/*
 * Builds the SQL SELECT for the person list from a PsniPersonCondition. createSelectQuery fills
 * the select columns first, then parseCondition adds WHERE elements and display labels,
 * setFromClause builds the joins, and setOrderByPhrase adds sorting. The last two read what the
 * earlier steps put into the query. The group filter is split across two methods: parseCondition
 * tests the tree path table's start_id, and getFromClause joins that same table on end_id, so the
 * two must stay in step. personIdColumn1 carries the outer join column from createSelectQuery to
 * getFromClause, so an instance keeps the last value it was given.
 */
package ext.module.psni.server;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableModel;
import ext.base.util.BcConditionElement;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.libx.business.general.BsnGeneralWords;
import ext.libx.person.common.PsnPersonConstants;
import ext.libx.person.common.PsnPersonWords;
import ext.libx.sql.SqlxUtil;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniPersonUtil;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonCondition;
import ext.scf.common.ScfConstants;
import ext.scf5.dao.ZScfDomainPropertyDAO;
import ext.scf8.dao.KscfQueryColumnDAO;
import ext.scf8.util.KscfKeywordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 個人情報一覧の検索用クラス.
 *
 */
public class PsniPersonListFactory {

	public PsniPersonListFactory() {
	}
	
	/**
	 * Set only by the four-argument createSelectQuery and read in getFromClause. When it is null
	 * or empty, no ON clause is added after the base table.
	 */
	CharSequence personIdColumn1;


	public SqlSelectQuery createSelectQuery(
			DtsSession dtsSession,
			PsniPersonCondition personCondition,
			CharSequence personIdColumn,
			List<String> selectColumnList)
			
			throws Exception {
		
    	// This must be stored before setFromClause runs, because getFromClause reads the field
    	// instead of taking a parameter.
    	this.personIdColumn1=personIdColumn;

		SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		// The select columns go in first. getFromClause copies this list into GROUP BY and checks
		// usingTable, and setOrderByPhrase looks up the sort column in this list.
		selectQuery.getSelectColumnList().addAll(selectColumnList);
    	
		this.parseCondition(dtsSession, selectQuery, personCondition);
		this.setFromClause(dtsSession, selectQuery, personCondition);
		this.setOrderByPhrase(dtsSession, selectQuery, personCondition);
    	
		return selectQuery;
	}

	public SqlSelectQuery createSelectQuery(
			DtsSession dtsSession,
			PsniPersonCondition personCondition,
			CharSequence personIdColumn)
			throws Exception {
		
		// The column list comes from the column set chosen in personCondition, and it always
		// contains PsniConstants.keyColumn.
		List<String> selectColumnList=this.getColumnNameList(dtsSession, personCondition);

		return createSelectQuery(dtsSession, personCondition, personIdColumn, selectColumnList);
	}

	public SqlSelectQuery createSelectQuery(
			DtsSession dtsSession,
			PsniPersonCondition personCondition)
			throws Exception {
		
		this.getColumnNameList(dtsSession, personCondition);

		// Passing null for the join column leaves the FROM clause with no leading ON condition.
		return createSelectQuery(dtsSession, personCondition, (CharSequence)null);
	}


	/** SQL条件式の設定.<br>
	 */
	protected void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery,
			PsniPersonCondition personCondition)
			throws Exception {
		
		// Every condition below is joined with AND. Most of them also add a BcConditionElement,
		// which is a label and value pair describing the filter. The authority and text04 filters
		// add no label.
		SqlContext sqlContext=dtsSession.getSqlContext();

		// 個人ID
		if (personCondition.personId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(
					"psni_person_summary" + ".person_id="
							+ personCondition.personId);
			selectQuery.addWhereElement(whereElement);

			selectQuery.addCondition(
					new BcConditionElement(PsniWords.getInstance().個人ID,
							Integer.toString(personCondition.personId)));
		}
		// 生年月日
		BcLogUtil.debug("personCondition.birthday='" + personCondition.birthday);
		if (BcStringUtil.isEmpty(personCondition.birthday) == false) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			
			whereElement.setFormula(
					
					SqlConditionParser.getInstance().parse4Number(sqlContext,
							"psni_person_summary.birthday", personCondition.birthday)
					);
			selectQuery.addWhereElement(whereElement);
			
			BcConditionElement condition = new BcConditionElement(
					PsnPersonWords.getInstance().birthday.toString());
			condition.value = personCondition.birthday;
			selectQuery.addCondition(condition);
		}

		// 性別
		if (BcStringUtil.equals(personCondition.sexCode, PsnPersonConstants.Sex.male.code)
				|| BcStringUtil.equals(personCondition.sexCode, PsnPersonConstants.Sex.female.code)) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			
			whereElement.setFormula(
					"psni_person_summary" + ".sex"
					+ sqlContext.toCondition_string("=", personCondition.sexCode)
					);
			
			selectQuery.addWhereElement(whereElement);

			selectQuery.addCondition(
					new BcConditionElement(PsnPersonWords.getInstance().sex.toString(),
							PsniPersonUtil.sexCodeToJpName(personCondition.sexCode)));
		}
		
		// personCodes[i] lines up with personCodeClasses[i], so personCodes needs at least as many
		// entries as personCodeClasses.
		for (int i = 0; i < PsniConstants.personCodeClasses.length; i++) {

			// 条件チェック
			if (BcStringUtil.isEmpty(personCondition.personCodes[i])) {
				continue;
			}

			// キー値の取得
			int personCodeClass = PsniConstants.personCodeClasses[i];

			// 個人コードの最大桁数の取得
			int propKey = PsniConstants.SPK_personCodeLength + personCodeClass;
			// The maximum length is a domain property keyed by SPK_personCodeLength plus the
			// class, with a default of "0". Integer.parseInt throws if the stored value is not
			// numeric.
			String length = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, propKey, "0");

			String columnName = "psni_person_summary" + "."
					+ PsniConstants.toCharKeyColumnNameByCodeClasse(personCodeClass);
			
			SqlConditionParser.getInstance().parse4StringFillZero(selectQuery, sqlContext, columnName, personCondition.personCodes[i],
					Integer.parseInt(length) );
		}
		
		// 設定された所属組織IDで指定されている、所属組織のみに絞り込むための条件を追加する.
		for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {
			int groupClassId = GrpmConstants.groupClassIdArray[i];
			// A row matches when its own group column equals the id, or when the path table row
			// joined on end_id has that id as start_id. getFromClause adds the matching join
			// whenever this id is greater than 0.
			if (personCondition.groupClassIds[i] > 0) {
				String tableColumnName = "psni_person_summary" + "."
					+ PsniConstants.toIntColumnName(
							PsniConstants.toIntegerValueIndex(groupClassId));
				String groupTreePathTableName
						= GrpmConstants.getGroupPathTableName(groupClassId);

				String whereFormula = "(" +
					tableColumnName + " = " + personCondition.groupClassIds[i]
					+ " OR " +
					groupTreePathTableName + ".start_id = " + personCondition.groupClassIds[i] + ")";
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				
				whereElement.setFormula(whereFormula);
				selectQuery.addWhereElement(whereElement);

				// The group's name is read straight from the getGroup result and used as the
				// display value.
				GrpmGroup group = GrpmGroupDAO.getInstance().getGroup(
					dtsSession, groupClassId, personCondition.groupClassIds[i]);
				selectQuery.addCondition(
						new BcConditionElement(GrpmWords.getInstance().getGroupClassName(groupClassId),
								group.name));
			}
		}
		// 名前キーワード
		if (BcStringUtil.isEmpty(personCondition.nameKeyword) == false) {

			StringBuilder keywords = KscfKeywordUtil.conv(personCondition.nameKeyword);
	
			// The name keyword is searched only in note column 1.
			StringBuilder whereFormula = SqlxUtil.createKeywordClause(sqlContext,
				PsniConstants.toNoteColumnName(1), keywords);
			
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			
			whereElement.setFormula(whereFormula);
			selectQuery.addWhereElement(whereElement);

			selectQuery.addCondition(
					new BcConditionElement(
							PsnPersonWords.getInstance().fullName + "キーワード",
							personCondition.nameKeyword));
		}
		// その他キーワード
		if (BcStringUtil.isEmpty(personCondition.anotherKeyword) == false) {
			// The columns searched are char keys 0 to 9, text columns 0 to 23 except 12, and note
			// column 0 only, because the loop skips 1. That gives 34 columns in all.
			List<String> columnNameList = new ArrayList<>();
			for (int i = 0; i < 10; i++) {
				columnNameList.add(PsniConstants.toCharKeyColumnName(i));
			}			
			for (int i = 0; i < 24; i++) {
				if (i != 12) {
					columnNameList.add(PsniConstants.toTextColumnName(i));
				}
			}			
			for (int i = 0; i < 2; i++) {
				if (i != 1) {
					columnNameList.add(PsniConstants.toNoteColumnName(i));
				}
			}
			
			StringBuilder keywords = KscfKeywordUtil.conv(personCondition.anotherKeyword);
			StringBuilder whereFormula = SqlxUtil.createKeywordClause(sqlContext,
					columnNameList, keywords);
			
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			
			whereElement.setFormula(whereFormula);
			
			selectQuery.addWhereElement(whereElement);

			selectQuery.addCondition(
					new BcConditionElement(
							"その他キーワード",
							personCondition.anotherKeyword));
		}

		// 職種
		if (BcStringUtil.isEmpty(personCondition.jobTypeName) == false) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			
			// The fragment returned by toKeyword is appended directly after text column 7, with no
			// operator in between.
			whereElement.setFormula("psni_person_summary" + "."
					+ PsniConstants.toTextColumnName(7)
					
					+ sqlContext.toKeyword(personCondition.jobTypeName)
					);
			selectQuery.addWhereElement(whereElement);

			selectQuery.addCondition(
					new BcConditionElement(BsnGeneralWords.getInstance().occupation,
							personCondition.jobTypeName));
		}

		// 権限ID
		if (personCondition.authorityId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			
			whereElement.setFormula("psni_person_summary" + "."
					+ PsniConstants.toIntColumnName(6)
					+ "=" + personCondition.authorityId);
			selectQuery.addWhereElement(whereElement);
		}
		// text04 が数値として解釈できる場合のみ条件を追加する.
		if (BcNumberUtil.parseInt(personCondition.text04, -1) != -1) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			
			String columnName = PsniConstants.toTextColumnName(3);
			
			whereElement.setFormula("psni_person_summary" + "." + columnName
					+ sqlContext.toCondition_string("=", personCondition.text04)
				
					);
			selectQuery.addWhereElement(whereElement);
		}

	}

	/**
	 * 個人情報一覧画面のTableColumnヘッダーの一覧を返す.
	 * @param dtsSession
	 * @param personCondition
	 * @return
	 * @throws Exception
	 */
	public List<String> getColumnNameList(
			DtsSession dtsSession,
			PsniPersonCondition personCondition)
			throws Exception {
		
		// Each row of the column set contributes the String in its first cell, in row order.
		List<String> columnNameList = new ArrayList<>();

		// 選択されたセットに含まれる個人情報を取得する.
		BcTableModel tableModel = KscfQueryColumnDAO.getInstance().getSelectQueryColumn(
					dtsSession,
					personCondition.columnSetId);

		for (int i = 0; i < tableModel.getRowCount(); i++) {
			columnNameList.add((String) tableModel.getValueAt(i, 0));
		}
		
		// 個人情報IDを追加.
		if (BcStringUtil.containsIgnoreCase(PsniConstants.keyColumn, columnNameList) == false) {
			columnNameList.add(PsniConstants.keyColumn);
		}
		return columnNameList;
	}

	/** 個人情報一覧画面を表示するためのSQLのFrom句を作成する.
	 */
	public void setFromClause(
			DtsSession dtsSession,
			SqlSelectQuery selectQuery,
			PsniPersonCondition personCondition) throws Exception {

		StringBuilder fromClause=this.getFromClause(dtsSession, selectQuery, personCondition);
		selectQuery.setFromClause(fromClause);

	}

	/** 個人情報一覧画面を表示するためのSQLのFrom句を作成する.
	 */
	public StringBuilder getFromClause(
			DtsSession dtsSession,
			SqlSelectQuery selectQuery,
			PsniPersonCondition personCondition) throws Exception {
		
		SqlContext sqlContext=dtsSession.getSqlContext();
		
		// Counts the joins. Each join appends a closing ")", and the matching number of "(" are
		// put in front at the end.
		int joinCnt=0;
		
		StringBuilder fromBody = new StringBuilder();
		
		fromBody.append("psni_person_summary");
		
		if (BcStringUtil.isEmpty(this.personIdColumn1) == false) {
			fromBody.append(" ON ").append("psni_person_summary"
				+ ".person_id=" + this.personIdColumn1);
			fromBody.append(")");
			joinCnt++;
		}
		
		// 所属組織マスタとの結合.
		boolean hasGroupValue=false;
		
		// Each group class can add up to two joins: the group view, when the query uses its table,
		// and the tree path table, when personCondition filters on that class.
		for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++) {

			int groupClassId = GrpmConstants.groupClassIdArray[i];
			String tableColumnName = "psni_person_summary" + "."
					+ PsniConstants.toIntColumnName(
							PsniConstants.toIntegerValueIndex(groupClassId));
			String groupTableName = GrpmConstants.getGroupTableName(groupClassId);
			String groupViewName = ScfConstants.toValidViewName_OLD(groupTableName);
			String groupTreePathTableName = GrpmConstants.getGroupPathTableName(groupClassId);

			// 画面に表示するかどうか, リストの内のデータを検索するかどうかをチェックする.
			if (selectQuery.usingTable(groupTableName)) {
				fromBody.append(" LEFT JOIN ")
					.append(groupViewName).append(" AS ")
					.append(groupTableName).append(" ON "
					+ groupTableName + ".id"
					+ " = " + tableColumnName);
				fromBody.append(")");

				joinCnt++;
			}

			// 条件に所属組織を指定された場合の対応
			hasGroupValue = false;
			if (personCondition.groupClassIds[i] > 0) {
				hasGroupValue = true;
			}
			if (hasGroupValue) {
				fromBody.append(" LEFT JOIN ").append(groupTreePathTableName).
					append(" ON " + tableColumnName + " = " + groupTreePathTableName + ".end_id");
				fromBody.append(")");

				joinCnt++;

				// Each group filter appends the whole select list to GROUP BY again, so two group
				// filters add the same columns twice.
				selectQuery.getGroupByColumnList().addAll(selectQuery.getSelectColumnList());
			}
		}		

		// 権限テーブルとの結合.
		String tableName = "psni_authority";

		// 画面に表示するかどうか, リストの内のデータを検索するかどうかをチェックする.
		if (selectQuery.usingTable(tableName)) {
			fromBody.append(
					" LEFT JOIN ").append( tableName).append(
					" ON " + "psni_person_summary"
						+ ".authority_id=" + tableName + ".id");
			fromBody.append(")");

			joinCnt++;
		}

		StringBuilder result = new StringBuilder();
		
		// Example: with the group view join and the authority join, the clause becomes
		// "((psni_person_summary LEFT JOIN v AS g ON ...) LEFT JOIN psni_authority ON ...)".
		for (int i = 0; i < joinCnt; i++) {
			result.append("(");
		}
		result.append(fromBody);
		
		return result;
	}

	/**
	 * 個人情報一覧画面の検索結果を表示する順番を設定する.
	 * @param dtsSession
	 * @param selectQuery
	 * @param personCondition
	 */
	public void setOrderByPhrase(
			DtsSession dtsSession,
			SqlSelectQuery selectQuery,
			PsniPersonCondition personCondition
		) {

		SqlContext sqlContext=dtsSession.getSqlContext();

		int personCodeClass;
			// The sort uses the char key column of this fixed code class.
			personCodeClass = 21;

		// 個人コード列が選択されている場合のみ, その列でソートする.
		{
			String tableColumnName = "psni_person_summary" + "."
					+ PsniConstants.toCharKeyColumnNameByCodeClasse(personCodeClass);

			// Sorting is added only when that exact column is in the select list. Otherwise the
			// order by list is left untouched.
			if (sqlContext.getIndex(selectQuery.getSelectColumnList(), tableColumnName) >= 0) {
				selectQuery.getOrderByList().add(
						"psni_person_summary" + "." 		
					+ PsniConstants.toCharKeyColumnNameByCodeClasse(personCodeClass));
			}
		}
	}
	
}
