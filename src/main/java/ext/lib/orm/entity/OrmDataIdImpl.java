/*
 * Base of the entities identified by a data id. The id is kept in a private field and stored in
 * the id column through the annotated getter, so entities name it as their key with
 * primaryKeyMethod="getDataId". A cleared entity has the id -1 (not stored yet).
 */
package ext.lib.orm.entity;

public abstract class OrmDataIdImpl extends OrmAbstractEntity implements OrmDataId {

	private static final long serialVersionUID = 1L;

	private int dataId = -1;

	@Override
	@OrmPersistenceField(columnName = "id")
	public int getDataId() {
		return dataId;
	}

	@Override
	public void setDataId(int dataId) {
		this.dataId = dataId;
	}

	@Override
	public void clear() {
		super.clear();
		dataId = -1;
	}
}
