/*
 * Base of the versioned entities (OrmAdditionImpl) that are valid for a period given by two
 * timestamps. The period is stored in sy_apply_start and sy_apply_end by
 * OrmPersistenceApplyPeriodTimestamp together with the other common columns. A cleared entity has
 * no period (both null).
 */
package ext.lib.orm.entity;

import java.util.Calendar;

public abstract class OrmApplyPeriodTimestampImpl extends OrmAdditionImpl implements OrmApplyPeriodTimestamp {

	private static final long serialVersionUID = 1L;

	private Calendar applyTermStart;

	private Calendar applyTermEnd;

	@Override
	public Calendar getAppliTermStart() {
		return applyTermStart;
	}

	@Override
	public void setApplyTermStart(Calendar applyTermStart) {
		this.applyTermStart = applyTermStart;
	}

	@Override
	public Calendar getApplyTermEnd() {
		return applyTermEnd;
	}

	@Override
	public void setApplyTermEnd(Calendar applyTermEnd) {
		this.applyTermEnd = applyTermEnd;
	}

	@Override
	public void clear() {
		super.clear();
		applyTermStart = null;
		applyTermEnd = null;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		OrmApplyPeriodTimestampImpl obj = (OrmApplyPeriodTimestampImpl) super.clone();
		if (applyTermStart != null) {
			obj.applyTermStart = (Calendar) applyTermStart.clone();
		}
		if (applyTermEnd != null) {
			obj.applyTermEnd = (Calendar) applyTermEnd.clone();
		}
		return obj;
	}
}
