/*
 * The place of one column in the result of a saved query (frwk_query_column): the query, the
 * column and its display position (0 or less: not shown).
 */
package ext.scf8.model;

import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * クエリーのカラム
 */
@OrmPersistenceEntity(primaryKeyField = "queryId, columnName")
public class KscfQueryColumn implements Serializable {

	private static final long serialVersionUID = 6431019806286016085L;

	/** クエリID */
	public int queryId = -1;

	/** カラム名 */
	public String columnName;

	/** 表示位置 */
	public int viewIndex;

	public KscfQueryColumn() {
	}
}
