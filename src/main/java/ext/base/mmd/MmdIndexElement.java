/*
 * One column of a primary key or an index (see MmdKey): the column name, its position in the key
 * (from 1) and whether it is sorted ascending.
 */
package ext.base.mmd;

import java.io.Serializable;

public class MmdIndexElement implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/** カラム名 */
	public String columnName;

	/** キーの中の位置（1 から） */
	public int ordinalPsition;

	/** 昇順か */
	public boolean isAscending = true;

	public MmdIndexElement() {
	}

	public MmdIndexElement(String columnName, int ordinalPsition, boolean isAscending) {
		this.columnName = columnName;
		this.ordinalPsition = ordinalPsition;
		this.isAscending = isAscending;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
