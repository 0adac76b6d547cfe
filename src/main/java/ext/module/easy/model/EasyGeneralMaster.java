/*
 * A serializable, cloneable record that adds code, name, nameShort and note to the inherited
 * domain and apply-period state. The constructor runs clear(), so these four fields start null and
 * the inherited reset also runs.
 */
package ext.module.easy.model;

import java.io.Serializable;

public class EasyGeneralMaster extends OrmEntityAdditionApplyTermDomain implements Serializable, Cloneable {
	private static final long serialVersionUID = 6227766804933435530L;

	public String code;
	public String name;
	public String nameShort;
	public String note;

	public EasyGeneralMaster() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		code = null;
		name = null;
		nameShort = null;
		note = null;
	}

	@Override
	public boolean isAddition() {
		// Always false for this record type.
		return false;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
