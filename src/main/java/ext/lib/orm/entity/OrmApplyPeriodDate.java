/*
 * An entity valid for a period of days, given as yyyyMMdd numbers and stored in the
 * sy_apply_start and sy_apply_end columns (OrmPersistenceApplyPeriodDate).
 */
package ext.lib.orm.entity;

public interface OrmApplyPeriodDate {

	int getApplyStartDate();

	void setApplyStartDate(int applyStartDate);

	int getApplyEndDate();

	void setApplyEndDate(int applyEndDate);
}
