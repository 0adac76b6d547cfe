/*
 * Table model of column definitions: one row per column named in columnNameList, in that order,
 * taken from the model's fields by name, with ordinal position, column name, SQL type, size,
 * decimal digits, nullable and the logical name found through the word manager. A name without a
 * field gives a row with only its column name.
 */
package ext.module.xmmd.fx;

import ext.lib.datasource.util.DtsWordManager;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xmmd.model.XmmdField;

import java.sql.DatabaseMetaData;
import java.sql.JDBCType;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class XmmdFieldTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -7009012829380271409L;

	String tableName;
	List<String> columnNameList;
	Map<String, XmmdField> fieldNameMap;
	DtsWordManager wordManager;

	public XmmdFieldTableModel(String tableName, List<String> columnNameList, Map<String, XmmdField> fieldNameMap,
			DtsWordManager wordManager) {
		this.tableName = tableName;
		this.columnNameList = columnNameList;
		this.fieldNameMap = fieldNameMap;
		this.wordManager = wordManager;
	}

	@Override
	public int getColumnCount() {
		return 7;
	}

	@Override
	public int getRowCount() {
		return columnNameList.size();
	}

	@Override
	public Object getValueAt(int rowId, int columnId) {
		String columnName = columnNameList.get(rowId);
		XmmdField xmmdField = fieldNameMap.get(columnName);
		if (xmmdField == null) {
			return (columnId == 1) ? columnName : null;
		}
		switch (columnId) {
		case 0:
			return Integer.valueOf(xmmdField.ordinalPosition);
		case 1:
			return xmmdField.columnName;
		case 2:
			return toSqlTypeName(xmmdField.sqlType);
		case 3:
			return Integer.valueOf((int) xmmdField.dataSize);
		case 4:
			return Integer.valueOf(xmmdField.decimalDigit);
		case 5:
			return toNullableText(xmmdField.nullable);
		case 6:
			try {
				return XdtsUtil.getLogicalName(tableName, xmmdField, wordManager);
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
		default:
			return null;
		}
	}

	protected static String toSqlTypeName(int sqlType) {
		try {
			return JDBCType.valueOf(sqlType).getName();
		} catch (IllegalArgumentException ex) {
			return Integer.toString(sqlType);
		}
	}

	protected static String toNullableText(short nullable) {
		if (nullable == DatabaseMetaData.columnNullable) {
			return "YES";
		} else if (nullable == DatabaseMetaData.columnNoNulls) {
			return "NO";
		}
		return "";
	}
}
