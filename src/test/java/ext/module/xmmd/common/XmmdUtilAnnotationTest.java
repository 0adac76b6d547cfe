package ext.module.xmmd.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.mmd.MmdField;
import ext.module.irsr.model.IrsDosimeterReadings;
import ext.module.wbs1.model.Wbs1Shop;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * NLC-1: a field's metadata is derived from its annotations (the display name of
 * ApcmFieldAnnotation) when a model is built from an entity class.
 */
class XmmdUtilAnnotationTest {

	@Test
	void displayNamesComeFromTheAnnotations() throws Exception {
		List<Map.Entry<Field, MmdField>> entries = XmmdUtil.createFieldEntryList(Wbs1Shop.class);
		String nameLabel = null;
		String kanaLabel = null;
		for (Map.Entry<Field, MmdField> entry : entries) {
			if (entry.getKey().getName().equals("name")) {
				nameLabel = entry.getValue().displayName;
			}
			if (entry.getKey().getName().equals("nameKana")) {
				kanaLabel = entry.getValue().displayName;
			}
		}
		assertEquals("名称", nameLabel);
		assertEquals("名称カナ", kanaLabel);
	}

	/** A BigDecimal field with no size in its annotations gets the default width 20, not -1. */
	@Test
	void decimalFieldWithoutSizeGetsTheDefaultWidth() throws Exception {
		int columnCount = 0;
		for (Map.Entry<Field, MmdField> entry : XmmdUtil.createFieldEntryList(IrsDosimeterReadings.class)) {
			if (entry.getKey().getName().equals("Element1ConvValue")) {
				columnCount = entry.getValue().columnCount;
			}
		}
		assertEquals(20, columnCount);
	}
}
