/*
 * An entity overwritten in place, which records when and by whom it was last changed
 * (sy_update_time, sy_update_user_id; OrmPersistenceOverwrite).
 */
package ext.lib.orm.entity;

import java.util.Calendar;

public interface OrmOverwrite extends OrmDataId {

	Calendar getUpdateTimestamp();

	void setUpdateTimestamp(Calendar updateTimestamp);

	int getUpdateUserId();

	void setUpdateUserId(int updateUserId);
}
