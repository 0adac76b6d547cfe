/*
 * Display form of one stored value of a column: its name and an abbreviation (may be null). An
 * MmdField's valueMap maps stored values (e.g. Integer 0 and 1) to these, and the default rendering
 * converter shows the name in place of the value.
 */
package ext.base.mmd;

import java.io.Serializable;

public class MmdCellAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 表示名 */
	public String name;

	/** 略称 */
	public String abbrev;

	public MmdCellAttribute(String name, String abbrev) {
		this.name = name;
		this.abbrev = abbrev;
	}

	@Override
	public String toString() {
		return name;
	}
}
