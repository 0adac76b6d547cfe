/*
 * One property value: a key, an index (several values may share a key, index 1 by default) and
 * the value, stored in key_, index_ and value_ (ScfAbstractPropertyDAO).
 */
package ext.scf4.model;

import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * プロパティ要素
 */
@OrmPersistenceEntity(primaryKeyField = "key, index")
public class ScfPropertyElement implements Serializable {

	private static final long serialVersionUID = -6005373000773012986L;

	/** キー */
	@OrmPersistenceField(columnName = "key_")
	public String key;

	/** インデックス */
	@OrmPersistenceField(columnName = "index_")
	public int index = 1;

	/** 値 */
	@OrmPersistenceField(columnName = "value_")
	public String value;

	public ScfPropertyElement() {
	}
}
