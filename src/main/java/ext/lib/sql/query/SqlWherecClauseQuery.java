/*
 * The part shared by the queries that have a WHERE clause: the list of where elements that
 * SqlContext renders, and the list of search conditions in readable form (name and value) that
 * list screens show beside the result. SqlSelectQuery and SqlUpdateQuery extend it, and
 * SqlConditionParser fills both lists from condition strings.
 */
package ext.lib.sql.query;

import ext.base.util.BcConditionElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SqlWherecClauseQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	/** WHERE句の要素 */
	protected List<SqlWhereElement> whereElementList = new ArrayList<SqlWhereElement>();

	/** 表示用の検索条件 */
	protected List<BcConditionElement> conditionList = new ArrayList<BcConditionElement>();

	public void addWhereElement(SqlWhereElement whereElement) {
		whereElementList.add(whereElement);
	}

	public List<SqlWhereElement> getWhereElementList() {
		return whereElementList;
	}

	public void addCondition(BcConditionElement condition) {
		conditionList.add(condition);
	}

	public List<BcConditionElement> getConditionList() {
		return conditionList;
	}
}
