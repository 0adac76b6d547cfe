/*
 * One column of a stored index (xmmd_index_field): the index it belongs to, its position in the
 * index (orderNumber, from 1), the column name and the sort direction.
 */
package ext.module.xmmd.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

@OrmPersistenceEntity(
		columnNameConvert = true
		, primaryKeyField = "schemaId, tableName, indexName, orderNumber"
)
public class XmmdIndexField extends OrmAbstractEntity implements Serializable, Cloneable {

	private static final long serialVersionUID = 1979018472398361552L;

	public int schemaId;
	public String tableName;
	public String indexName;
	public int orderNumber;
	public String columnName;
	public boolean isAscending;

	public XmmdIndexField() {
		this.clear();
	}

	@Override
	public void clear() {
		super.clear();
		this.schemaId = -1;
		this.tableName = null;
		this.indexName = null;
		this.orderNumber = 0;
		this.columnName = null;
		this.isAscending = true;
	}
}
