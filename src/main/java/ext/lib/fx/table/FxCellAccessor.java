/*
 * Row objects that give table cells their values by column index implement this, so that
 * FxTableUtil.getCellValue / setCellValue can read and write them.
 */
package ext.lib.fx.table;

public interface FxCellAccessor {

	Object getCellValue(int columnId);

	void setCellValue(int columnId, Object value);
}
