/*
 * What a table load carries besides columns and rows: the list's title and table name, the search
 * conditions to show above the table and how long the query took. It travels from the list RMOs
 * to the client with the table.
 */
package ext.base.table;

import java.io.Serializable;
import java.util.List;

public class BcTableContext implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 表題（画面名や出力ファイル名に使う） */
	public String title;

	/** 対象のテーブル名 */
	public String tableName;

	/** 問い合わせの所要時間（ミリ秒） */
	public long elapsedTime;

	/** 検索条件（普通は BcConditionElement の並び。 無ければ null） */
	protected List conditionList;

	public List getConditionList() {
		return conditionList;
	}

	public void setConditionList(List conditionList) {
		this.conditionList = conditionList;
	}
}
