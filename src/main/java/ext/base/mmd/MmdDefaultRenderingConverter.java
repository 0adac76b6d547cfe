/*
 * The rendering converter used when a field names none. A value found in the field's valueMap is
 * shown as what it maps to (an MmdCellAttribute shows its name); other values are shown as they
 * are. toString formats the result with MmdUtil.toSting, i.e. by the field's class, decimals and
 * pattern.
 */
package ext.base.mmd;

import java.util.Map;

public class MmdDefaultRenderingConverter implements MmdRenderingConverter {

	private static final MmdDefaultRenderingConverter instance = new MmdDefaultRenderingConverter();

	public static MmdDefaultRenderingConverter getInstance() {
		return instance;
	}

	protected MmdDefaultRenderingConverter() {
	}

	@Override
	public Object convertValue(MmdField mmdField, Object value) throws Exception {
		if (value != null && mmdField != null && mmdField.valueMap != null) {
			Map valueMap = mmdField.valueMap;
			Object mapped = valueMap.get(value);
			if (mapped instanceof MmdCellAttribute) {
				return ((MmdCellAttribute) mapped).name;
			}
			if (mapped != null) {
				return mapped;
			}
		}
		return value;
	}

	@Override
	public String toString(MmdField mmdField, Object value) throws Exception {
		return MmdUtil.toSting(convertValue(mmdField, value), mmdField);
	}
}
