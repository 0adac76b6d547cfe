/*
 * Draws DcfPages and their shapes onto any Graphics2D: the screen (the viewer), a printer
 * (DcfPrintable) or a PDF page (ItextGraphics2D). A page's groups are drawn in order; a group
 * offsets its shapes by its rectangle's origin. Text shapes are filled first, then their text is
 * drawn by DcfTextRenderer, then their outline; lines, ellipses and Code 128 barcodes are drawn
 * with the shape's pen (width, colour and DcfConstants.LineType dash).
 */
package ext.lib.doc.renderer;

import ext.lib.doc.util.DcfConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.LineMetrics;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import nlc.lib.barcode.DcfCode128;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfEllipseShape;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * 図形の描画
 */
public class DcfShapeRenderer {

	/**
	 * Built with null, so text is measured with the renderer's own antialiased, fractional-metrics
	 * context rather than the Graphics' context.
	 */
	protected DcfTextRenderer textRenderer = new DcfTextRenderer(null);

	public DcfShapeRenderer() {
	}

	/**
	 * ページを (osX, osY) を用紙の左上として描画します。
	 */
	public void drawPage(Graphics2D g, double osX, double osY, DcfPage page) throws Exception {
		// These hints stay set on g after the page is drawn.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		// Groups are drawn in order, so a later group paints over an earlier one.
		for (int i = 0; i < page.getGroupCount(); i++) {
			drawShape(g, osX, osY, page.getGroup(i));
		}
	}

	/**
	 * 図形を描画します。
	 * @param osX 親の原点 X
	 * @param osY 親の原点 Y
	 */
	public void drawShape(Graphics2D g, double osX, double osY, DcfShape shape) throws Exception {
		// Stroke and colour are restored in finally, so one shape's pen never carries over to its
		// siblings. Groups get their own stroke too, which their outline uses.
		Stroke oldStroke = g.getStroke();
		Color oldColor = g.getColor();
		g.setStroke(createStroke(shape));
		try {
			if (shape instanceof DcfShapeGroup) {
				drawGroup(g, osX, osY, (DcfShapeGroup) shape);
			} else if (shape instanceof DcfTextShape) {
				drawText(g, osX, osY, (DcfTextShape) shape);
			} else if (shape instanceof DcfLineShape) {
				Line2D.Double l = ((DcfLineShape) shape).getLine();
				g.setColor(shape.lineColor);
				// Line ends are stored relative to the parent and are shifted by its origin.
				g.draw(new Line2D.Double(osX + l.x1, osY + l.y1, osX + l.x2, osY + l.y2));
			} else if (shape instanceof DcfEllipseShape) {
				Rectangle2D.Double r = shape.getRectangle();
				Ellipse2D.Double e = new Ellipse2D.Double(osX + r.x, osY + r.y, r.width, r.height);
				if (shape.isFill) {
					// A fill colour of null falls back to the line colour.
					g.setColor(shape.fillColor != null ? shape.fillColor : shape.lineColor);
					g.fill(e);
				}
				if (shape.isLine()) {
					g.setColor(shape.lineColor);
					g.draw(e);
				}
			} else if (shape instanceof DcfCode128) {
				drawCode128(g, osX, osY, (DcfCode128) shape);
			}
		} finally {
			g.setStroke(oldStroke);
			g.setColor(oldColor);
		}
	}

	protected void drawGroup(Graphics2D g, double osX, double osY, DcfShapeGroup group) throws Exception {
		Rectangle2D.Double r = group.getRectangle();
		if (group.isLine()) {
			g.setColor(group.lineColor);
			g.draw(new Rectangle2D.Double(osX + r.x, osY + r.y, r.width, r.height));
		}
		for (int i = 0; i < group.getShapeCount(); i++) {
			// Children are offset by the group's origin, so offsets add up through nested groups:
			// a group at (10,20) holding a shape at (5,5) draws it at (15,25).
			drawShape(g, osX + r.x, osY + r.y, group.getShape(i));
		}
	}

	protected void drawText(Graphics2D g, double osX, double osY, DcfTextShape shape) {
		Rectangle2D.Double r = shape.getRectangle();
		Rectangle2D.Double rect = new Rectangle2D.Double(osX + r.x, osY + r.y, r.width, r.height);
		if (shape.isFill) {
			g.setColor(shape.fillColor != null ? shape.fillColor : shape.lineColor);
			g.fill(rect);
		}
		textRenderer.draw(g, shape, osX, osY);
		// The outline is drawn after the text so it stays on top, and only when its width is above
		// 0.
		if (shape.isLine() && shape.lineWidth > 0) {
			g.setColor(shape.lineColor);
			g.draw(rect);
		}
	}

	protected void drawCode128(Graphics2D g, double osX, double osY, DcfCode128 code) {
		Rectangle2D.Double r = code.getRectangle();
		int[] widths = code.toBarWidths();
		int modules = 0;
		for (int w : widths) {
			modules += w;
		}
		// Widths alternate bar and space, starting with a bar. A positive rectangle width is
		// spread over all modules (200 pt for 100 modules gives 2 pt each); otherwise moduleWidth
		// is used.
		double module = (r.width > 0) ? r.width / modules : code.moduleWidth;
		double textHeight = 0;
		LineMetrics lm = null;
		if (code.showText && code.font != null) {
			lm = code.font.getLineMetrics(code.value, g.getFontRenderContext());
			textHeight = lm.getAscent() + lm.getDescent();
		}
		// The bars get the height left after the text line and never a negative height.
		double barHeight = Math.max(r.height - textHeight, 0);
		double x = osX + r.x;
		g.setColor(code.lineColor);
		for (int k = 0; k < widths.length; k++) {
			double w = widths[k] * module;
			// Even indices are bars and odd indices are spaces, which are only skipped over.
			if (k % 2 == 0) {
				g.fill(new Rectangle2D.Double(x, osY + r.y, w, barHeight));
			}
			x += w;
		}
		if (lm != null) {
			g.setFont(code.font);
			double tw = code.font.getStringBounds(code.value, g.getFontRenderContext()).getWidth();
			// The text is centred under the full bar width, with its baseline one ascent below the
			// bars.
			g.drawString(code.value, (float) (osX + r.x + (modules * module - tw) / 2.0), (float) (osY + r.y + barHeight + lm.getAscent()));
		}
	}

	protected Stroke createStroke(DcfShape shape) {
		DcfConstants.LineType lineType = DcfConstants.LineType.valueOf(shape.lineType);
		// The shape's lineType code picks the dash pattern; the ends are butt and the joins mitred
		// with a limit of 10.
		return new BasicStroke((float) shape.lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, lineType.dash, 0.0f);
	}
}
