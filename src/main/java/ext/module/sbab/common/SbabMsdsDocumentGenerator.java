/*
 * Prints an MSDS edition as a document: the standard header with the title (msdsTitle of the
 * settings file chemi_repo_light.xml, else 製品安全データシート), the product's name (item 201090) and edition, then every section of the MSDS tree in order, a
 * section title in bold and under it each item that has a value, with its name and its text
 * (several values of an item, each under its own title). An empty item whose JIS Z7250
 * description attribute is I prints the default text set with setNote; the creation date (作成日)
 * of a revised edition is taken from the first edition. The note subject and note close the
 * document, and the replace properties and page numbers are filled into the page footers.
 */
package ext.module.sbab.common;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcDouble;
import ext.base.core.BcStringUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.doc.util.DcfDocumentEventListener;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.module.dcmn.common.DcmnDocumentUtil;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabMsdsNode;
import ext.module.sbab.model.SbabMsdsNodeIngredientClass;
import ext.module.sbab.model.SbabSubsAttr;

import java.awt.Font;
import java.io.File;
import java.util.Properties;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * MSDS 文書生成
 */
public class SbabMsdsDocumentGenerator implements DcfDocumentEventListener
{
	/** 文書の題名(設定に題名が無い場合) */
	public static final String TITLE = "製品安全データシート";

	/** 文書の題名: 設定ファイル(${ROOT}config/chemi_repo_light.xml)の msdsTitle、無ければ TITLE */
	protected String title;

	protected Properties replaceProps = new Properties();

	/** JIS記述属性 I の項目が空の場合の文 */
	protected String jisAtrIDefault;

	/** 備考の見出し */
	protected String noteSubject;

	/** 備考 */
	protected String note;

	protected Font sectionFont = new Font("Serif", Font.BOLD, 11);

	protected Font itemFont = new Font("Serif", Font.BOLD, 9);

	protected Font textFont = new Font("Serif", Font.PLAIN, 9);

	protected DcfBook book;

	protected String subTitle;

	protected int pageSeq;

	public SbabMsdsDocumentGenerator()
	{
	}

	/**
	 * 置換プロパティを設定します。
	 */
	public void seReplaceProperties(Properties replaceProps)
	{
		this.replaceProps = replaceProps;
	}

	/**
	 * 文書の定型文を設定します。
	 * @param jisAtrIDefault JIS記述属性 I の項目が空の場合の文
	 * @param noteSubject 備考の見出し
	 * @param note 備考
	 */
	public void setNote(String jisAtrIDefault, String noteSubject, String note)
	{
		this.jisAtrIDefault = jisAtrIDefault;
		this.noteSubject = noteSubject;
		this.note = note;
	}

	/**
	 * MSDS の文書を作成します。
	 * @param firstMsdsEdition 初版(改訂版の場合、作成日をとる。初版ならnull)
	 */
	public DcfBook generateDoc(SbabSubsAttr subsAttr, SbabMsds msds, SbabMsds firstMsdsEdition) throws Exception
	{
		book = new DcfBook();
		pageSeq = 0;
		String name = msds.getText(SbabConstants.B01_化学物質等の名称);
		StringBuilder sb = new StringBuilder(name);
		if (subsAttr != null && !BcStringUtil.isEmpty(subsAttr.editionNoStr)) {
			sb.append("  ").append(subsAttr.editionNoStr);
		}
		subTitle = sb.toString();
		File configFile = new File(AfbApplication.getInstance().toReal("${ROOT}config/chemi_repo_light.xml"));
		title = configFile.exists() ? BcXmlUtil.getTextValue(BcXmlUtil.createDocument(configFile).getDocumentElement(), "msdsTitle", "") : "";
		title = BcStringUtil.isEmpty(title) ? TITLE : title;
		book.setTitle(title + ":" + name);

		BcDouble yOffset = new BcDouble();
		DcfShapeGroup group = getNewShapeGroup(null, yOffset);
		SbabMsdsNode root = (SbabMsdsNode) msds.treeModel.getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			SbabMsdsNode msdsRoot = (SbabMsdsNode) root.getChildAt(i);
			for (int j = 0; j < msdsRoot.getChildCount(); j++) {
				group = addNode(group, yOffset, (SbabMsdsNode) msdsRoot.getChildAt(j), 0, firstMsdsEdition);
			}
		}
		if (!BcStringUtil.isEmpty(noteSubject) || !BcStringUtil.isEmpty(note)) {
			group = addText(group, yOffset, noteSubject, sectionFont, 0, 8);
			group = addText(group, yOffset, note, textFont, 12, 2);
		}

		for (int i = 0; i < book.getPageCount(); i++) {
			DcmnDocumentUtil.replace(book.getPage(i), replaceProps, i + 1, book.getPageCount());
		}
		return book;
	}

	/**
	 * 項目(とその下の項目)を置きます。
	 * @param level 0:節 1以上:項目
	 */
	protected DcfShapeGroup addNode(DcfShapeGroup group, BcDouble yOffset, SbabMsdsNode node, int level,
			SbabMsds firstMsdsEdition) throws Exception
	{
		if (node.msdsItemId <= 0) {
			return group;
		}
		if (level == 0) {
			group = addText(group, yOffset, node.toString(), sectionFont, 0, 8);
		} else {
			String value = node instanceof SbabMsdsNodeIngredientClass
					? SbabConstants.getConstructionClassName(((SbabMsdsNodeIngredientClass) node).constructionClassId)
					: getNodeText(node);
			if (node.msdsItemId == SbabConstants.B01_作成日 && firstMsdsEdition != null) {
				value = firstMsdsEdition.getText(SbabConstants.B01_作成日);
			}
			if (BcStringUtil.isEmpty(value)
					&& SbabConstants.getJisDescriptionAttributeId(node.msdsItemId) == SbabConstants.JIS_ATR_I) {
				value = jisAtrIDefault;
			}
			if (!BcStringUtil.isEmpty(value) || node.getChildCount() > 0) {
				group = addText(group, yOffset, node.toString(), itemFont, 12 * level, 2);
			}
			if (!BcStringUtil.isEmpty(value)) {
				group = addText(group, yOffset, value, textFont, 12 * level + 12, 0);
			}
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			group = addNode(group, yOffset, (SbabMsdsNode) node.getChildAt(i), level + 1, firstMsdsEdition);
		}
		return group;
	}

	/**
	 * 項目の値(複数の値は見出しを付けて改行で並べる)
	 */
	protected String getNodeText(SbabMsdsNode node) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < node.getDataCount(); i++) {
			String value = node.getValue(i);
			if (BcStringUtil.isEmpty(value)) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("\n");
			}
			String title = node.getTitle(i);
			if (node.getDataCount() > 1 && !BcStringUtil.isEmpty(title)) {
				sb.append("\u3010").append(title).append("\u3011");
			}
			sb.append(value);
		}
		return sb.toString();
	}

	protected DcfShapeGroup addText(DcfShapeGroup group, BcDouble yOffset, String text, Font font, double indent,
			double space) throws Exception
	{
		if (BcStringUtil.isEmpty(text)) {
			return group;
		}
		double margin = DcfDocumentUtil.STANDARD_HEADER_MARGIN;
		double width = group.getRectangle().width - margin * 2 - indent;
		DcfTextShape shape = new DcfTextShape("msdsText", margin + indent, space, width, 12, text);
		shape.setLine(false);
		shape.font = font;
		return DcfDocumentUtil.addShape(this, group, yOffset, true, shape);
	}

	/**
	 * 新しいページを作り、本文のグループを返します(縦位置は見出しの下)。
	 */
	@Override
	public DcfShapeGroup getNewShapeGroup(DcfShapeGroup preShapeGroup, BcDouble offset) throws Exception
	{
		DcfPage page = DcfDocumentUtil.createReportPage();
		DcfDocumentUtil.setStandardHeader(page.getGroup("ph"), 0, title, subTitle, null);
		DcfShapeGroup footer = page.getGroup("pf");
		footer.setY(page.getPageFormat().getImageableHeight() - DcmnDocumentUtil.FOOTER_HEIGHT);
		DcmnDocumentUtil.createPageFooterElement(page, footer);
		DcfShapeGroup body = page.getGroup("pb");
		body.getRectangle().height = page.getPageFormat().getImageableHeight() - DcmnDocumentUtil.FOOTER_HEIGHT - 4;
		book.addPage(page);
		pageSeq++;
		offset.value = DcfDocumentUtil.STANDARD_HEADER_HEIGHT + 4;
		return body;
	}

	@Override
	public int getPageSeq()
	{
		return pageSeq;
	}
}
