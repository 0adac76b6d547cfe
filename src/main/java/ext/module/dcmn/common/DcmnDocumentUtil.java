/*
 * Helpers of the document module for report pages. createPageFooterElement draws the standard page
 * footer into a group (normally the page's "pf" group, placed by the caller near the bottom of the
 * page): a rule, the report signature (${signatureSectionName} ${signaturePersonName}) on the left
 * and the page number (${pageNo} / ${pageCount}) on the right, as placeholders. replace fills the
 * placeholders of a page: every property of the replace properties as ${key}, and the page number
 * and count when they are given (a value of 0 or less leaves that placeholder out); a signature
 * the properties don't hold prints blank.
 */
package ext.module.dcmn.common;

import ext.lib.doc.util.DcfConstants;
import ext.lib.doc.util.DcfDocumentUtil;

import java.awt.Font;
import java.util.List;
import java.util.Properties;

import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * 文書ユーティリティ
 */
public class DcmnDocumentUtil
{
	/** ページ番号の置換キー */
	public static final String KEY_pageNo = "${pageNo}";

	/** ページ数の置換キー */
	public static final String KEY_pageCount = "${pageCount}";

	/** フッタの高さ */
	public static final double FOOTER_HEIGHT = 28.0;

	private DcmnDocumentUtil()
	{
	}

	/**
	 * 標準ヘッダ(日時、タイトル、サブタイトル、検索条件)をグループに作成します。
	 */
	public static void setStandardHeader(DcfShapeGroup shapeGroup, double y, String title, String subTitle, List<?> conditionList)
	{
		DcfDocumentUtil.setStandardHeader(shapeGroup, y, title, subTitle, conditionList);
	}

	/**
	 * ページフッタの要素(罫線、署名、ページ番号)をグループに作成します。
	 */
	public static void createPageFooterElement(DcfPage page, DcfShapeGroup group)
	{
		double margin = DcfDocumentUtil.STANDARD_HEADER_MARGIN;
		double width = group.getRectangle().width - margin * 2;

		DcfLineShape line = new DcfLineShape("pageFooter_line", margin, 2, margin + width, 2);
		group.addShape(line);

		String signature = "${" + DcfConstants.DEGN_signatureSectionName + "} ${" + DcfConstants.DEGN_signaturePersonName + "}";
		DcfTextShape signatureShape = new DcfTextShape("pageFooter_signature", margin, 6, width * 0.7, 14, signature);
		signatureShape.setLine(false);
		signatureShape.font = new Font("Serif", Font.PLAIN, 9);
		signatureShape.doClip = true;
		group.addShape(signatureShape);

		DcfTextShape pageShape = new DcfTextShape("pageFooter_page", margin + width * 0.7, 6, width * 0.3, 14,
				KEY_pageNo + " / " + KEY_pageCount);
		pageShape.setLine(false);
		pageShape.font = new Font("Serif", Font.PLAIN, 9);
		pageShape.horizontalAlign = 4;
		group.addShape(pageShape);
	}

	/**
	 * ページの置換キーを置き換えます。
	 * @param replaceProps 置換プロパティ(キー key を ${key} として置換、null可)
	 * @param pageNo ページ番号(0以下は置換しない)
	 * @param pageCount ページ数(0以下は置換しない)
	 */
	public static void replace(DcfPage page, Properties replaceProps, int pageNo, int pageCount)
	{
		if (replaceProps != null) {
			for (String key : replaceProps.stringPropertyNames()) {
				DcfDocumentUtil.textReplace(page, "${" + key + "}", replaceProps.getProperty(key));
			}
		}
		// an unset signature prints blank, as the report RMOs that replace it by name print it
		DcfDocumentUtil.textReplace(page, "${" + DcfConstants.DEGN_signatureSectionName + "}", null);
		DcfDocumentUtil.textReplace(page, "${" + DcfConstants.DEGN_signaturePersonName + "}", null);
		if (pageNo > 0) {
			DcfDocumentUtil.textReplace(page, KEY_pageNo, Integer.toString(pageNo));
		}
		if (pageCount > 0) {
			DcfDocumentUtil.textReplace(page, KEY_pageCount, Integer.toString(pageCount));
		}
	}
}
