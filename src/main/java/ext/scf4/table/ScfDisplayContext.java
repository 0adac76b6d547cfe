/*
 * The display settings of one table (the title of the table it belongs to and one
 * ScfColumnContext per column), chosen in the display-setting dialog and applied to a table view.
 */
package ext.scf4.table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 表の表示設定
 */
public class ScfDisplayContext implements Serializable {

	private static final long serialVersionUID = 2718745613416606391L;

	/** 表のタイトル */
	public String title;

	/** 列の表示設定 */
	public List<ScfColumnContext> columnContextList = new ArrayList<ScfColumnContext>();

	public ScfDisplayContext() {
	}

	/**
	 * 列名で列の表示設定を探します(無ければnull)。
	 */
	public ScfColumnContext getColumnContext(String columnName) {
		for (ScfColumnContext columnContext : columnContextList) {
			if (columnName != null && columnName.equals(columnContext.columnName)) {
				return columnContext;
			}
		}
		return null;
	}
}
