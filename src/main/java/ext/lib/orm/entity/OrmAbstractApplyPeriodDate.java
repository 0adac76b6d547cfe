/*
 * Base of the entities valid for a period of days, given as yyyyMMdd numbers and stored in
 * sy_apply_start and sy_apply_end through the annotated getters. A cleared entity is valid from 0
 * to OrmConstants.APPLY_TERMINATION (99999999), that is, always.
 */
package ext.lib.orm.entity;

import ext.lib.orm.common.OrmConstants;

public abstract class OrmAbstractApplyPeriodDate extends OrmAbstractEntity implements OrmApplyPeriodDate {

	private static final long serialVersionUID = 1L;

	private int applyStartDate = 0;

	private int applyEndDate = OrmConstants.APPLY_TERMINATION;

	@Override
	@OrmPersistenceField(columnName = "sy_apply_start")
	public int getApplyStartDate() {
		return applyStartDate;
	}

	@Override
	public void setApplyStartDate(int applyStartDate) {
		this.applyStartDate = applyStartDate;
	}

	@Override
	@OrmPersistenceField(columnName = "sy_apply_end")
	public int getApplyEndDate() {
		return applyEndDate;
	}

	@Override
	public void setApplyEndDate(int applyEndDate) {
		this.applyEndDate = applyEndDate;
	}

	@Override
	public void clear() {
		super.clear();
		applyStartDate = 0;
		applyEndDate = OrmConstants.APPLY_TERMINATION;
	}
}
