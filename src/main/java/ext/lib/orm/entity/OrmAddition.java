/*
 * An entity kept as a history of versions (OrmPersistenceAddition): each version has its own
 * object id (sy_oid), sy_noid holds the object id of the version that replaced it (-1 for the
 * current version, -9 for a logically deleted copy), and sy_timestamp and sy_user_id record when
 * and by whom the version was added. When isAddition is true, storing the entity adds a new
 * version instead of overwriting the current one.
 */
package ext.lib.orm.entity;

import java.util.Calendar;

public interface OrmAddition extends OrmObjectId {

	long getNoid();

	void setNoid(long noid);

	Calendar getAddTimestamp();

	void setAddTimestamp(Calendar addTimestamp);

	int getAddUserId();

	void setAddUserId(int addUserId);

	boolean isAddition();
}
