/*
 * Condition of a group-by query sent to XdtsSqlUtilRMO: the datasource and table to read, the
 * columns to group by, the sort direction and the row limit (SqlUtil.createGroupByQuery).
 */
package ext.libx.etc.model;

import java.io.Serializable;
import java.util.List;

/**
 * 問い合わせ条件
 */
public class EtcQueryCondition implements Serializable {

	private static final long serialVersionUID = 6912264937040166713L;

	/** データソース名 */
	public String datasourceName;

	/** テーブル名(FROM句) */
	public String tableName;

	/** 列名リスト */
	public List<String> columNameList;

	/** 昇順 */
	public boolean ascending = true;

	/** 行数制限(0以下は制限なし) */
	public int rowLimit;

	public EtcQueryCondition() {
	}
}
