/*
 * An entity valid for a period given by two timestamps, stored in the sy_apply_start and
 * sy_apply_end columns (OrmPersistenceApplyPeriodTimestamp). A null end means no end.
 */
package ext.lib.orm.entity;

import java.util.Calendar;

public interface OrmApplyPeriodTimestamp {

	Calendar getAppliTermStart();

	void setApplyTermStart(Calendar applyTermStart);

	Calendar getApplyTermEnd();

	void setApplyTermEnd(Calendar applyTermEnd);
}
