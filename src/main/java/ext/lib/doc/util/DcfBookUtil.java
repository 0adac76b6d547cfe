/*
 * Small helpers over books and page formats.
 */
package ext.lib.doc.util;

import nlc.lib.doc.DcfPageFormat;

/**
 * ブックのユーティリティ
 */
public class DcfBookUtil {

	/**
	 * 用紙の幅と高さが同じか(0.01 ポイント未満の差は同じとみなす)。
	 */
	public static boolean isSameSize(DcfPageFormat pageFormat1, DcfPageFormat pageFormat2) {
		if (pageFormat1 == null || pageFormat2 == null) {
			return pageFormat1 == pageFormat2;
		}
		return Math.abs(pageFormat1.getWidth() - pageFormat2.getWidth()) < 0.01
			&& Math.abs(pageFormat1.getHeight() - pageFormat2.getHeight()) < 0.01;
	}
}
