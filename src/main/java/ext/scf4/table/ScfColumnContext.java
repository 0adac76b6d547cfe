/*
 * How one column of a table is shown: which column (its "table.column" name), its header, its
 * place in the display order and whether it is visible. A list of these makes the
 * ScfDisplayContext of a table.
 */
package ext.scf4.table;

import java.io.Serializable;

/**
 * 列の表示設定
 */
public class ScfColumnContext implements Serializable, Cloneable {

	private static final long serialVersionUID = -1232489062419587434L;

	/** 列名(テーブル名.列名) */
	public String columnName;

	/** 表示名 */
	public String displayName;

	/** 表示順位 */
	public int viewIndex = -1;

	/** 表示 */
	public boolean visible = true;

	public ScfColumnContext() {
	}

	public ScfColumnContext(String columnName, String displayName, int viewIndex, boolean visible) {
		this.columnName = columnName;
		this.displayName = displayName;
		this.viewIndex = viewIndex;
		this.visible = visible;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
