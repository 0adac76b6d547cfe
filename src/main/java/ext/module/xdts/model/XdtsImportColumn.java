/*
 * Statistics of one column of an import source, gathered by XdtsImportAnalysis over the data rows:
 * the header name (columnName), the longest text (maxLength), whether every value parsed as a
 * number (isNumber, true until a value fails), the largest number and the most fraction digits
 * seen, and the column name chosen for the database table (dbColumnName).
 */
package ext.module.xdts.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class XdtsImportColumn
	implements Serializable {

	private static final long serialVersionUID = 6027934766384617025L;

	public String columnName;
	public int maxLength = 0;
	public boolean isNumber = true;
	public BigDecimal maxBigDecimal;
	public int maxScale = 0;
	public String dbColumnName;
}
