/*
 * Holds an optional start and end Calendar for an apply term, on top of an inherited data-id
 * entity, and exposes them through the OrmApplyPeriodTimestamp accessors. clear() resets the
 * inherited fields and then nulls both bounds. clone() gives the copy its own Calendar instances,
 * so changing a date on one object leaves the other unchanged.
 */
package ext.module.easy.model;

import ext.lib.orm.entity.OrmApplyPeriodTimestamp;
import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;
import java.util.Calendar;

public class OrmEntityApplyTerm extends OrmDataIdImpl implements Serializable, OrmApplyPeriodTimestamp {
	private static final long serialVersionUID = -6449405926697141500L;

	protected Calendar applyTermStart;
	protected Calendar applyTermEnd;

	@Override
	public void clear() {
		super.clear();
		applyTermStart = null;
		applyTermEnd = null;
	}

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
	public Object clone() throws CloneNotSupportedException {
		OrmEntityApplyTerm obj = (OrmEntityApplyTerm) super.clone();
		// Each non-null bound is cloned because Calendar is mutable; otherwise the copy would
		// share the same instance with this object.
		if (applyTermStart != null) {
			obj.applyTermStart = (Calendar) applyTermStart.clone();
		}
		if (applyTermEnd != null) {
			obj.applyTermEnd = (Calendar) applyTermEnd.clone();
		}
		return obj;
	}

}
