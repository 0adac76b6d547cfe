/*
 * SBAB (MSDS print): an MSDS edition printed through SbabMsdsDocumentGenerator shows the product
 * name in the header, each item that has a value under its name, the default text for empty items
 * of JIS description attribute I, the creation date of the first edition for a revised edition,
 * and the closing note.
 */
package ext.module.sbab.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabSubsAttr;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

import org.junit.jupiter.api.Test;

public class SbabMsdsDocumentGeneratorTest {

	/**
	 * Builds a revised edition with a product name, a company and its own creation date, plus a
	 * first edition that holds only a creation date, then prints them and checks the collected
	 * texts.
	 */
	@Test
	void msdsEditionPrinted() throws Exception {
		// Sets the JVM-wide default locale before the generator runs; the setting stays in place
		// after the test.
		Locale.setDefault(Locale.JAPAN);
		// Scans item ids in steps of 10 from B01_BASE to below B16_BASE + 1000, stopping at the
		// first id whose JIS description attribute is I; itemI stays -1 if none matches.
		int itemI = -1;
		for (int id = SbabConstants.B01_BASE; id < SbabConstants.B16_BASE + 1000 && itemI < 0; id += 10) {
			if (SbabConstants.getJisDescriptionAttributeId(id) == SbabConstants.JIS_ATR_I) {
				itemI = id;
			}
		}
		SbabMsds msds = new SbabMsds();
		msds.getMsdsNode(SbabConstants.B01_化学物質等の名称).addData(0, null, "エタノール");
		msds.getMsdsNode(SbabConstants.B01_会社名).addData(0, null, "山田化学株式会社");
		msds.getMsdsNode(SbabConstants.B01_作成日).addData(0, null, "2020/05/01");
		SbabMsds firstEdition = new SbabMsds();
		firstEdition.getMsdsNode(SbabConstants.B01_作成日).addData(0, null, "2001/04/01");
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		subsAttr.editionNoStr = "第2版";

		SbabMsdsDocumentGenerator generator = new SbabMsdsDocumentGenerator();
		generator.seReplaceProperties(new Properties());
		// The first argument is the default text expected for empty items and the third the
		// closing note; the second is not checked.
		generator.setNote("情報なし", "注意事項", "記載内容は現時点で入手できた資料に基づいています。");
		DcfBook book = generator.generateDoc(subsAttr, msds, firstEdition);

		// Every group of every page is flattened into one list of text values, so the checks below
		// ignore layout and page.
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < book.getPageCount(); i++) {
			for (int g = 0; g < book.getPage(i).getGroupCount(); g++) {
				collectTexts(book.getPage(i).getGroup(g), texts);
			}
		}
		// The header joins the product name and the edition string with two spaces.
		assertTrue(texts.contains("エタノール  第2版"));
		assertTrue(texts.contains("山田化学株式会社"));
		assertTrue(texts.contains("2001/04/01"));
		assertFalse(texts.contains("2020/05/01"));
		// Only confirms that an attribute-I item exists; with no value set on it, the default text
		// checked next is expected to appear.
		assertTrue(itemI > 0);
		assertTrue(texts.contains("情報なし"));
		assertTrue(texts.contains("記載内容は現時点で入手できた資料に基づいています。"));
		// The page counter reads "N / N" with N the page count, e.g. "1 / 1" for a one-page book.
		assertTrue(texts.contains(book.getPageCount() + " / " + book.getPageCount()));
	}

	/**
	 * Recurses into nested groups before moving on to later siblings, so texts keep document
	 * order; duplicates are kept and shapes that are neither groups nor text are skipped.
	 */
	static void collectTexts(DcfShapeGroup group, List<String> texts) {
		for (int i = 0; i < group.getShapeCount(); i++) {
			DcfShape shape = group.getShape(i);
			if (shape instanceof DcfShapeGroup) {
				collectTexts((DcfShapeGroup) shape, texts);
			} else if (shape instanceof DcfTextShape) {
				texts.add(((DcfTextShape) shape).value);
			}
		}
	}
}
