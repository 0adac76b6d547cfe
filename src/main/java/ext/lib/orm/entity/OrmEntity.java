/*
 * An object the ORM stores. clear resets it to the state of a new object.
 */
package ext.lib.orm.entity;

public interface OrmEntity {

	void clear();
}
