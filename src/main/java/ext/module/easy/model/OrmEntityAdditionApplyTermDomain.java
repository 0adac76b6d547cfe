/*
 * Adds an integer domain id to the inherited apply-period timestamp entity. clear() first runs the
 * parent reset and then sets domainId to -1, so a new or cleared entity reports -1 from
 * getDomainId until setDomainId is called.
 */
package ext.module.easy.model;

import ext.lib.orm.entity.OrmApplyPeriodTimestampImpl;
import ext.lib.orm.entity.OrmDomain;

import java.io.Serializable;

public class OrmEntityAdditionApplyTermDomain extends OrmApplyPeriodTimestampImpl implements Serializable, OrmDomain {
	private static final long serialVersionUID = -2607968180217784723L;

	protected int domainId;

	@Override
	public void clear() {
		super.clear();
		domainId = -1;
	}

	@Override
	public int getDomainId() {
		return domainId;
	}

	@Override
	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// domainId is a primitive int, so nothing beyond super.clone() is needed to carry it into
		// the copy.
		OrmEntityAdditionApplyTermDomain obj = (OrmEntityAdditionApplyTermDomain) super.clone();

		return obj;
	}
}
