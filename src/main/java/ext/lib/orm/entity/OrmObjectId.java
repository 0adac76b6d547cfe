/*
 * An entity identified by an object id, stored in the sy_oid column. Every version of a record has
 * its own object id.
 */
package ext.lib.orm.entity;

public interface OrmObjectId {

	long getObjectId();

	void setObjectId(long objectId);
}
