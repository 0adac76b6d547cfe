package ext.module.xdts.model;

import java.math.BigDecimal;

/**
 * Wraps one XdtsImportColumn as numbered properties 0 to 4: column name, max length, max
 * BigDecimal, max scale and DB column name. Each accessor reads or writes the wrapped object
 * directly, so importColumn must be set before any call. The int fields are boxed to Integer on
 * get.
 */
public class InnerTableRow {
	public XdtsImportColumn importColumn;

	public String get0() {
		return importColumn.columnName; }
	
	public void set0(String columnName) {
		importColumn.columnName = columnName; }
	
	public Integer get1() {
		return importColumn.maxLength; }
	
	public void set1(int maxLength) {
		importColumn.maxLength = maxLength;	}
	
	public BigDecimal get2() {
		return importColumn.maxBigDecimal; }
	
	public void set2(BigDecimal maxBigDecimal) {
		importColumn.maxBigDecimal = maxBigDecimal; }

	public Integer get3() {
		return importColumn.maxScale; }
	
	public void set3(int maxScale) {
		importColumn.maxScale = maxScale; }
	
	public String get4() {
		return importColumn.dbColumnName; }
	
	public void set4(String dbColumnName) {
		importColumn.dbColumnName = dbColumnName; }
}
