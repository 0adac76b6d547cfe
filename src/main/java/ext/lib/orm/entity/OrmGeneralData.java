/*
 * One row of any table, described by a model: value i belongs to the model's field i. Imports
 * fill it column by column before it is written, and the persistence classes read the values of
 * their system columns (sy_oid, sy_noid, ...) from it by column name.
 */
package ext.lib.orm.entity;

import ext.base.mmd.MmdModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrmGeneralData implements Serializable {

	private static final long serialVersionUID = 1L;

	private MmdModel model;

	private List<Object> valueList = new ArrayList<Object>();

	public OrmGeneralData() {
	}

	public MmdModel getModel() {
		return model;
	}

	public void setModel(MmdModel model) {
		this.model = model;
	}

	/**
	 * The value of field index; null when it was never set.
	 */
	public Object getValue(int index) {
		if (index < valueList.size()) {
			return valueList.get(index);
		}
		return null;
	}

	/**
	 * Sets the value of field index; the list grows as needed.
	 */
	public void setValue(int index, Object value) {
		while (valueList.size() <= index) {
			valueList.add(null);
		}
		valueList.set(index, value);
	}
}
