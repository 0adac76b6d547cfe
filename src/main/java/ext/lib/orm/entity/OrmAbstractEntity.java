/*
 * Base of the entities: Serializable so they travel between client and server, and Cloneable
 * with a public clone. The base holds no state, so its clear has nothing to reset; subclasses
 * reset their own fields and call it first.
 */
package ext.lib.orm.entity;

import java.io.Serializable;

public abstract class OrmAbstractEntity implements OrmEntity, Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@Override
	public void clear() {
		// no state of its own
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
