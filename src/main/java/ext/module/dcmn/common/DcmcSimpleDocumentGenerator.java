/*
 * Prints a table (model, columns as shown, context) onto report pages made from a template page
 * (the general_table.dfm form, or a plain A4 report page when none is given). Each page gets the
 * standard header with the context's title and conditions in its "ph" group, the column headers
 * and as many rows as fit in the "pb" group, and the standard footer in its "pf" group. The
 * columns share the printable width in proportion to their widths on screen; a cell shows its
 * value's text (HTML headers are reduced to their text). When all pages are made the replace
 * properties, page numbers and page count are filled in.
 */
package ext.module.dcmn.common;

import ext.base.table.BcTableContext;
import ext.lib.doc.util.DcfDocumentUtil;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * 表の簡易文書生成
 */
public class DcmcSimpleDocumentGenerator
{
	/** 行の高さ */
	protected double rowHeight = 14.0;

	/** 文字 */
	protected Font font = new Font("Serif", Font.PLAIN, 8);

	/** 見出しの文字 */
	protected Font headerFont = new Font("Serif", Font.BOLD, 8);

	/** テンプレートページ */
	protected DcfPage templatePage;

	public DcmcSimpleDocumentGenerator()
	{
	}

	public void setTemplatePage(DcfPage templatePage)
	{
		this.templatePage = templatePage;
	}

	/**
	 * 表を文書にします。
	 * @param replaceProps 置換プロパティ(null可)
	 */
	public DcfBook doGenerate(TableModel tableModel, TableColumnModel tableColumnModel, BcTableContext tableContext,
			Properties replaceProps) throws Exception
	{
		DcfBook book = new DcfBook();
		String title = tableContext == null ? null : tableContext.title;
		book.setTitle(title);

		List<TableColumn> columnList = new ArrayList<TableColumn>();
		double totalWidth = 0;
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			TableColumn column = tableColumnModel.getColumn(i);
			columnList.add(column);
			totalWidth += Math.max(1, column.getWidth());
		}

		int row = 0;
		do {
			DcfPage page = createPage(title, tableContext);
			DcfShapeGroup body = page.getGroup("pb");
			double margin = DcfDocumentUtil.STANDARD_HEADER_MARGIN;
			double width = body.getRectangle().width - margin * 2;
			double y = DcfDocumentUtil.STANDARD_HEADER_HEIGHT + 4;
			double bottom = body.getRectangle().height - DcmnDocumentUtil.FOOTER_HEIGHT - 4;

			y = addRow(body, columnList, totalWidth, margin, width, y, tableModel, -1);
			while (row < tableModel.getRowCount() && y + rowHeight <= bottom) {
				y = addRow(body, columnList, totalWidth, margin, width, y, tableModel, row);
				row++;
			}
			book.addPage(page);
		} while (row < tableModel.getRowCount());

		for (int i = 0; i < book.getPageCount(); i++) {
			DcmnDocumentUtil.replace(book.getPage(i), replaceProps, i + 1, book.getPageCount());
		}
		return book;
	}

	/**
	 * テンプレートから新しいページを作り、ヘッダとフッタを置きます。
	 */
	protected DcfPage createPage(String title, BcTableContext tableContext)
	{
		DcfPage page = templatePage != null ? (DcfPage) templatePage.clone() : DcfDocumentUtil.createReportPage();
		DcfShapeGroup header = page.getGroup("ph");
		DcfDocumentUtil.setStandardHeader(header, 0, title == null ? "" : title, null,
				tableContext == null ? null : tableContext.getConditionList());
		DcfShapeGroup footer = page.getGroup("pf");
		footer.setY(page.getPageFormat().getImageableHeight() - DcmnDocumentUtil.FOOTER_HEIGHT);
		DcmnDocumentUtil.createPageFooterElement(page, footer);
		page.getGroup("pb");
		return page;
	}

	/**
	 * 1行(row が負なら見出し行)を置きます。
	 * @return 次の行の縦位置
	 */
	protected double addRow(DcfShapeGroup group, List<TableColumn> columnList, double totalWidth, double margin,
			double width, double y, TableModel tableModel, int row)
	{
		double x = margin;
		for (int i = 0; i < columnList.size(); i++) {
			TableColumn column = columnList.get(i);
			double cellWidth = width * Math.max(1, column.getWidth()) / totalWidth;
			String text;
			if (row < 0) {
				text = toHeaderText(column.getHeaderValue());
			} else {
				Object value = tableModel.getValueAt(row, column.getModelIndex());
				text = value == null ? "" : value.toString();
			}
			DcfTextShape shape = new DcfTextShape(row < 0 ? "header" : "cell", x, y, cellWidth, rowHeight, text);
			shape.setLine(true);
			shape.font = row < 0 ? headerFont : font;
			shape.doClip = true;
			if (row < 0) {
				shape.horizontalAlign = 0;
			} else if (tableModel.getValueAt(row, column.getModelIndex()) instanceof Number) {
				shape.horizontalAlign = 4;
			}
			group.addShape(shape);
			x += cellWidth;
		}
		return y + rowHeight;
	}

	/**
	 * 見出しの値を文字列にします(HTMLはタグを除き、改行は空白にします)。
	 */
	protected String toHeaderText(Object headerValue)
	{
		if (headerValue == null) {
			return "";
		}
		String text = headerValue.toString();
		if (text.startsWith("<html>")) {
			text = text.replaceAll("(?i)<br\\s*/?>", " ").replaceAll("<[^>]*>", "").trim();
		}
		return text;
	}
}
