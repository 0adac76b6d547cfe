/*
 * Base of the versioned entities (OrmAdditionImpl) that belong to a domain: the domain id is
 * stored in sy_domain_id by OrmPersistenceDomain together with the other common columns. A
 * cleared entity belongs to no domain (-1).
 */
package ext.scf5.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmDomain;

/**
 * ドメイン付きの追加型エンティティ
 */
public abstract class OrmEntityAdditionDomain extends OrmAdditionImpl implements OrmDomain {

	private static final long serialVersionUID = 1L;

	private int domainId = -1;

	@Override
	public int getDomainId() {
		return domainId;
	}

	@Override
	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}

	@Override
	public void clear() {
		super.clear();
		domainId = -1;
	}
}
