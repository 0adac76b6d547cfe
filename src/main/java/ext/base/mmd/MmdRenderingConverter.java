/*
 * Converts a field's value for display (named by MmdField's renderingConverterClassName):
 * convertValue gives the value to show, toString its text. A field may name one as its
 * datasourceConverterClassName too (the easy person lists do for text_04).
 */
package ext.base.mmd;

public interface MmdRenderingConverter extends MmdValueConverter {

	public Object convertValue(MmdField mmdField, Object value) throws Exception;

	public String toString(MmdField mmdField, Object value) throws Exception;
}
