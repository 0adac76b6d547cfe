/*
 * An entity identified by a data id, stored in the id column. 0 or less means not stored yet; the
 * ORM then draws a new id from OrmSequenceDAO.
 */
package ext.lib.orm.entity;

public interface OrmDataId {

	int getDataId();

	void setDataId(int dataId);
}
