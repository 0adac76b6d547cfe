/*
 * An entity that belongs to a domain, stored in the sy_domain_id column.
 */
package ext.lib.orm.entity;

public interface OrmDomain {

	int getDomainId();

	void setDomainId(int domainId);
}
