/*
 * Lays out and draws the text of a DcfTextShape. The value is split into lines at \n and <br>,
 * each line into plain characters and ruby units (HtmlRubyParser); lines are wrapped to the
 * rectangle's inner width (a ruby unit is never broken, and a word of half-width letters moves to
 * the next line whole) and aligned inside the rectangle with the shape's SwingConstants codes. A
 * line that carries ruby is made taller by the ruby's height (half the font size), and each
 * reading is centred over its base text. Runs of plain characters are
 * drawn with one drawString so that the text stays whole in a PDF. Measuring uses the given
 * FontRenderContext, or an antialiased one with fractional metrics when none is given.
 */
package ext.lib.doc.renderer;

import ext.lib.html.ruby.HtmlRubyParser;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import nlc.lib.doc.shape.DcfTextShape;

/**
 * テキストの描画
 */
public class DcfTextRenderer {

	protected FontRenderContext frc;

	protected HtmlRubyParser rubyParser = new HtmlRubyParser();

	/**
	 * @param frc 文字の計測に使う FontRenderContext (null なら標準)
	 */
	public DcfTextRenderer(FontRenderContext frc) {
		this.frc = (frc != null) ? frc : new FontRenderContext(new AffineTransform(), true, true);
	}

	/** 1 文字または 1 ルビ単位 */
	static class Unit {
		String text;
		String ruby;
		double width;
	}

	/** 1 行 */
	static class Line {
		List<Unit> units = new ArrayList<>();
		double width;
		boolean hasRuby;
	}

	static Font rubyFont(Font font) {
		return font.deriveFont(font.getSize2D() / 2.0f);
	}

	double textWidth(Font font, String text) {
		return font.getStringBounds(text, frc).getWidth();
	}

	double lineHeight(Font font) {
		LineMetrics lm = font.getLineMetrics("Aあ", frc);
		return lm.getAscent() + lm.getDescent();
	}

	/**
	 * 幅 width (0 以下なら折り返し無し)で行に分けます。
	 */
	List<Line> layout(Font font, double width, String value) {
		List<Line> lines = new ArrayList<>();
		if (value == null) {
			return lines;
		}
		Font rFont = rubyFont(font);
		for (String rawLine : value.split("(?i)<br\\s*/?>|\r\n|\n|\r", -1)) {
			Line line = new Line();
			lines.add(line);
			for (HtmlRubyParser.RubyElement element : rubyParser.parse(rawLine)) {
				List<Unit> units = new ArrayList<>();
				if (element.ruby != null) {
					Unit unit = new Unit();
					unit.text = element.text;
					unit.ruby = element.ruby;
					unit.width = Math.max(textWidth(font, element.text), textWidth(rFont, element.ruby));
					units.add(unit);
				} else {
					int k = 0;
					while (k < element.text.length()) {
						int cp = element.text.codePointAt(k);
						Unit unit = new Unit();
						unit.text = new String(Character.toChars(cp));
						unit.width = textWidth(font, unit.text);
						units.add(unit);
						k += Character.charCount(cp);
					}
				}
				for (Unit unit : units) {
					if (width > 0 && !line.units.isEmpty() && line.width + unit.width > width) {
						Line next = new Line();
						lines.add(next);
						if (!unit.text.isBlank() && isWordChar(unit)) {
							// 英単語の途中なら単語ごと次の行へ送る
							int k = line.units.size();
							while (k > 0 && isWordChar(line.units.get(k - 1))) {
								k--;
							}
							if (k > 0 && line.units.get(k - 1).text.isBlank()) {
								List<Unit> moved = new ArrayList<>(line.units.subList(k, line.units.size()));
								line.units.subList(k, line.units.size()).clear();
								for (Unit m : moved) {
									line.width -= m.width;
									next.units.add(m);
									next.width += m.width;
								}
							}
						}
						line = next;
					}
					line.units.add(unit);
					line.width += unit.width;
					line.hasRuby |= unit.ruby != null;
				}
			}
		}
		return lines;
	}

	/** 半角の英数字・記号(空白を除く) */
	static boolean isWordChar(Unit unit) {
		if (unit.ruby != null || unit.text.length() != 1) {
			return false;
		}
		char c = unit.text.charAt(0);
		return c > ' ' && c < 0x7f;
	}

	double height(Font font, List<Line> lines) {
		double h = 0;
		double rubyH = lineHeight(rubyFont(font));
		for (Line line : lines) {
			h += lineHeight(font) + (line.hasRuby ? rubyH : 0);
		}
		return h;
	}

	/**
	 * 幅 width に折り返したときの文字列の高さ(余白を含まない)を返します。
	 */
	public double calcHeight(Font font, double width, String value) {
		return height(font, layout(font, width, value));
	}

	/**
	 * 図形の文字列を描画します。
	 * @param osX 図形の親の原点 X
	 * @param osY 図形の親の原点 Y
	 */
	public void draw(Graphics2D g, DcfTextShape shape, double osX, double osY) {
		if (shape.value == null || shape.value.isEmpty() || shape.font == null) {
			return;
		}
		Rectangle2D.Double r = shape.getRectangle();
		double rx = osX + r.x;
		double ry = osY + r.y;
		double innerWidth = r.width - shape.padding * 2;
		Font font = shape.font;
		Font rFont = rubyFont(font);
		List<Line> lines = layout(font, innerWidth, shape.value);
		double total = height(font, lines);
		double y;
		switch (shape.verticalAlign) {
		case SwingConstants.TOP:
			y = ry + shape.padding;
			break;
		case SwingConstants.BOTTOM:
			y = ry + r.height - shape.padding - total;
			break;
		default:
			y = ry + (r.height - total) / 2.0;
			break;
		}
		Shape oldClip = g.getClip();
		if (shape.doClip) {
			g.clip(new Rectangle2D.Double(rx, ry, r.width, r.height));
		}
		LineMetrics lm = font.getLineMetrics("Aあ", frc);
		double rubyH = lineHeight(rFont);
		LineMetrics rlm = rFont.getLineMetrics("Aあ", frc);
		g.setColor(shape.textColor);
		for (Line line : lines) {
			double x;
			switch (shape.horizontalAlign) {
			case SwingConstants.RIGHT:
				x = rx + r.width - shape.padding - line.width;
				break;
			case SwingConstants.CENTER:
				x = rx + (r.width - line.width) / 2.0;
				break;
			default:
				x = rx + shape.padding;
				break;
			}
			double top = y + (line.hasRuby ? rubyH : 0);
			float baseline = (float) (top + lm.getAscent());
			StringBuilder run = new StringBuilder();
			double runX = x;
			for (Unit unit : line.units) {
				if (unit.ruby == null) {
					if (run.length() == 0) {
						runX = x;
					}
					run.append(unit.text);
				} else {
					drawRun(g, font, run, runX, baseline);
					double bw = textWidth(font, unit.text);
					g.setFont(font);
					g.drawString(unit.text, (float) (x + (unit.width - bw) / 2.0), baseline);
					double rw = textWidth(rFont, unit.ruby);
					g.setFont(rFont);
					g.drawString(unit.ruby, (float) (x + (unit.width - rw) / 2.0), (float) (y + rlm.getAscent()));
				}
				x += unit.width;
			}
			drawRun(g, font, run, runX, baseline);
			y = top + lineHeight(font);
		}
		if (shape.doClip) {
			g.setClip(oldClip);
		}
	}

	static void drawRun(Graphics2D g, Font font, StringBuilder run, double x, float baseline) {
		if (run.length() == 0) {
			return;
		}
		g.setFont(font);
		g.drawString(run.toString(), (float) x, baseline);
		run.setLength(0);
	}
}
