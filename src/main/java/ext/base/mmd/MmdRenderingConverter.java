/*
 * Converts a field's value for display (named by MmdField's renderingConverterClassName):
 * convertValue gives the value to show, toString its text.
 */
package ext.base.mmd;

public interface MmdRenderingConverter {

	public Object convertValue(MmdField mmdField, Object value) throws Exception;

	public String toString(MmdField mmdField, Object value) throws Exception;
}
