/*
 * One index of a stored table model (xmmd_index): its table, name, uniqueness and whether it is
 * the primary key. The indexed
 * columns travel in indexElementList inside the object; they are stored one row each in
 * xmmd_index_field (XmmdIndexField), not in this table.
 */
package ext.module.xmmd.model;

import ext.base.mmd.MmdIndexElement;
import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@OrmPersistenceEntity(
		columnNameConvert = true
		, primaryKeyField = "schemaId, tableName, indexName"
)
public class XmmdIndex extends OrmAbstractEntity implements Serializable, Cloneable {

	private static final long serialVersionUID = -5317961290557463823L;

	public int schemaId;
	public String tableName;
	public String indexName;
	public boolean isUnique;
	/** Marks the table's primary key among its indexes. */
	public boolean isPrimary;

	@OrmPersistenceField( enable = false )
	public List<MmdIndexElement> indexElementList = new ArrayList<MmdIndexElement>();

	public XmmdIndex() {
		this.clear();
	}

	@Override
	public void clear() {
		super.clear();
		this.schemaId = -1;
		this.tableName = null;
		this.indexName = null;
		this.isUnique = false;
		this.isPrimary = false;
		this.indexElementList.clear();
	}
}
