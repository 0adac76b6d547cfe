/*
 * An entity whose rows are only added, never changed: its data id, and when and by whom it was
 * added (sy_timestamp, sy_user_id), set once when it is first stored (OrmPersistenceAddOnly).
 */
package ext.lib.orm.entity;

import java.util.Calendar;

public interface OrmAddOnly extends OrmDataId {

	Calendar getAddTimestamp();

	void setAddTimestamp(Calendar addTimestamp);

	int getAddUserId();

	void setAddUserId(int addUserId);
}
