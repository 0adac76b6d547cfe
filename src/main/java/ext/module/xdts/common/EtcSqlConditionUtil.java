/*
 * Builds SqlSelectQuery objects for generic table data, either from model metadata or from an
 * EtcGeneralCondition. The metadata path gives a plain select of all model columns, and
 * createCondition derives a default ORDER BY from the primary key. The condition path adds the
 * columns, FROM, per-column WHERE elements, ORDER BY and row limit. createWhereClause passes each
 * non-empty column condition to createWhereClause_L2, which picks numeric parsing or text pattern
 * matching by SQL type.
 */
package ext.module.xdts.common;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdKey;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.SqlConditionSpliter;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.lib.sql.query.SqlWherecClauseQuery;
import ext.libx.etc.model.EtcColumnCondition;
import ext.libx.etc.model.EtcGeneralCondition;
import ext.libx.sql.SqlxUtil;

import java.util.List;

/*
 * 一般汎用データの取得条件を作成する。
 *
 */
public class EtcSqlConditionUtil {

	private EtcSqlConditionUtil() throws Exception {
	}

	/**
	 * Joins the key columns with ", " and adds " DESC" to descending ones. For example, a
	 * ascending and b descending give "a, b DESC". An empty element list gives "".
	 */
	public static String createIndex(MmdKey mmdKey) throws Exception {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < mmdKey.indexElementList.size(); i++) {
			MmdIndexElement indexElement = mmdKey.indexElementList.get(i);
			if (i > 0) {
				sb.append(", ");
			}

			sb.append(indexElement.columnName);
			if (!indexElement.isAscending) {
				sb.append(" DESC");
			}
		}
		return sb.toString();
	}

	/**
	 * Selects every column of the model from its table, with no WHERE, order or limit.
	 */
	public static SqlSelectQuery createSelectQuery(SqlContext sqlContext, MmdModel mmdModel) throws Exception {
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		List<String> tableColumnNameList = MmdUtil.toTableColumnNameList(mmdModel);
		selectQuery.getSelectColumnList().addAll(tableColumnNameList);

		selectQuery.setFromClause(mmdModel.tableName);

		return selectQuery;
	}

	/**
	 * Without a primary key, orderByColumnNames is left at the new condition's default.
	 */
	public static EtcGeneralCondition createCondition(MmdModel mmdModel) throws Exception {
		EtcGeneralCondition condition = new EtcGeneralCondition();

		MmdKey primaryKey = mmdModel.getPrimaryKey();

		if (primaryKey != null) {
			condition.orderByColumnNames = createIndex(primaryKey);
		}

		return condition;
	}

	/**
	 * 一般汎用データ取得条件からSQLを生成する。
	 *
	 * @param generalCondition
	 * @return
	 */
	public static SqlSelectQuery createSelectQuery(SqlContext sqlContext, EtcGeneralCondition generalCondition) throws Exception {
		// The columns and FROM are copied from the condition as given. WHERE elements are then
		// added only for condition values that are not empty.
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		selectQuery.getSelectColumnList().addAll(generalCondition.tableColumnNameList);
		selectQuery.setFromClause(generalCondition.fromClause);

		createWhereClause(sqlContext, selectQuery, generalCondition);

		if (!BcStringUtil.isEmpty(generalCondition.orderByColumnNames)) {
			// The comma-separated order string becomes one ORDER BY entry per token, so "a, b
			// DESC" gives two entries.
			List<String> tokenList = BcStringUtil.stringTokenize(generalCondition.orderByColumnNames, BcStringUtil.COMMA_STR, true, true);
			selectQuery.getOrderByList().addAll(tokenList);
		}

		// A negative rowLimit leaves the query's offset and limit untouched, so no limit is
		// applied. Zero or more sets offset 0 with that limit.
		if (generalCondition.rowLimit >= 0) {
			selectQuery.rowOffset = 0; // 基本的に0とするが、ページングする場合変更すること。
			selectQuery.rowLimit = generalCondition.rowLimit;
		}

		return selectQuery;
	}

	public static void createWhereClause(SqlContext sqlContext, SqlSelectQuery selectQuery, EtcGeneralCondition generalCondition) throws Exception {
		for (EtcColumnCondition columnCondition : generalCondition.columnConditionList) {

			// Blank values are skipped, so an unfilled search field never narrows the result.
			if (BcStringUtil.isEmpty(columnCondition.value)) {
				continue;
			}
			createWhereClause_L2(sqlContext, selectQuery, columnCondition);
		}
	}

	public static void createWhereClause_L2(SqlContext sqlContext, SqlWherecClauseQuery wherecClause, EtcColumnCondition columnCondition) throws Exception {
		// Checked again here because this method is also public and can be called without the
		// emptiness filter above.
		if (columnCondition.value == null) {
			return;
		}

		String conditionStr = columnCondition.value.toString();

		// Numeric columns go to the number condition parser. Text columns become a pattern-match
		// element. Any other type adds nothing and is only logged.
		if (SqlUtil.isNumber(columnCondition.sqlType)) {
			SqlConditionParser.getInstance().parseCondition4Number(wherecClause, sqlContext, columnCondition.tableColumnName, conditionStr);
		} else if (SqlUtil.isText(columnCondition.sqlType)) {
			List<String> conditionValueList = SqlConditionSpliter.getInstance().split(conditionStr);
			// If splitting yields no values, no element is added rather than an empty formula.
			if (conditionValueList.size() > 0) {
				StringBuilder tmpStr = SqlxUtil.createPatternMatchClause(sqlContext, columnCondition.tableColumnName, columnCondition.patternMatch, true, false, conditionValueList);

				SqlWhereElement whereElement = new SqlWhereElement();
				// isAnd decides whether this element joins the earlier ones with AND or with OR.
				if (columnCondition.isAnd) {
					whereElement.setLogical_AND();
				} else {
					whereElement.setLogical_OR();
				}
				whereElement.setFormula(tmpStr);
				wherecClause.addWhereElement(whereElement);
			}
		} else {
			BcLogUtil.debug("Not suppoted sqlType. " + columnCondition.sqlType + ":" + SqlConstants.SqlType.getById(columnCondition.sqlType));
		}
	}
}
