/*
 * Converts a value read from the data source for a field (named by MmdField's
 * datasourceConverterClassName) before it goes into a table.
 */
package ext.base.mmd;

public interface MmdValueConverter {

	public Object convertValue(MmdField mmdField, Object value) throws Exception;
}
