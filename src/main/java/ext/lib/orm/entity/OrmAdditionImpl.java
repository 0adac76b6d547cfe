/*
 * Base of the entities kept as a history of versions (see OrmAddition), with a data id that all
 * versions of one record share. The version columns sy_oid, sy_noid, sy_timestamp and sy_user_id
 * are stored through the annotated getters, like the id. The addition flag is false unless set,
 * so storing overwrites the current version; a subclass may decide it by overriding isAddition.
 */
package ext.lib.orm.entity;

import java.util.Calendar;

public abstract class OrmAdditionImpl extends OrmDataIdImpl implements OrmAddition {

	private static final long serialVersionUID = 1L;

	private long objectId = -1;

	private long noid = -1;

	private Calendar addTimestamp;

	private int addUserId = -1;

	private boolean addition;

	@Override
	@OrmPersistenceField(columnName = "sy_oid")
	public long getObjectId() {
		return objectId;
	}

	@Override
	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	@Override
	@OrmPersistenceField(columnName = "sy_noid")
	public long getNoid() {
		return noid;
	}

	@Override
	public void setNoid(long noid) {
		this.noid = noid;
	}

	@Override
	@OrmPersistenceField(columnName = "sy_timestamp")
	public Calendar getAddTimestamp() {
		return addTimestamp;
	}

	@Override
	public void setAddTimestamp(Calendar addTimestamp) {
		this.addTimestamp = addTimestamp;
	}

	@Override
	@OrmPersistenceField(columnName = "sy_user_id")
	public int getAddUserId() {
		return addUserId;
	}

	@Override
	public void setAddUserId(int addUserId) {
		this.addUserId = addUserId;
	}

	@Override
	public boolean isAddition() {
		return addition;
	}

	public void setAddition(boolean addition) {
		this.addition = addition;
	}

	@Override
	public void clear() {
		super.clear();
		objectId = -1;
		noid = -1;
		addTimestamp = null;
		addUserId = -1;
		addition = false;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		OrmAdditionImpl obj = (OrmAdditionImpl) super.clone();
		if (addTimestamp != null) {
			obj.addTimestamp = (Calendar) addTimestamp.clone();
		}
		return obj;
	}
}
