/*
 * Formats a field's value for display by passing it unchanged through convertValue and then, cast
 * to Integer, to RdexDoseUtil.toString.
 */
package ext.module.rdex.common;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdRenderingConverter;

public class RdexDateRenderingConverter implements MmdRenderingConverter {

	@Override
	public Object convertValue(MmdField mmdField, Object value)
			throws Exception {
		return value;
	}

	@Override
	public String toString(MmdField mmdField, Object value) throws Exception {

		Object value2 = convertValue(mmdField, value);

		return RdexDoseUtil.toString((Integer) value2);
	}

}
