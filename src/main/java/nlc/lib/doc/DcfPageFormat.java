/*
 * Paper size and imageable area of one DcfPage, in points (1/72 inch) measured from the top left
 * edge of the paper as it is viewed. Report code keeps its own margins inside the page, so a new
 * format's imageable area is the whole paper. The orientation only records whether width and height were
 * swapped from the paper's portrait size; the stored width and height are already the viewed ones.
 * Its values are those of java.awt.print.PageFormat (LANDSCAPE 0, PORTRAIT 1), which the report code
 * passes as literals.
 */
package nlc.lib.doc;

import java.io.Serializable;

import javax.print.attribute.Size2DSyntax;
import javax.print.attribute.standard.MediaSize;

/**
 * ページの用紙サイズと印字可能領域(単位:ポイント 1/72 インチ)
 */
public class DcfPageFormat implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/** 縦 (java.awt.print.PageFormat.PORTRAIT) */
	public static final int PORTRAIT = 1;
	/** 横 (java.awt.print.PageFormat.LANDSCAPE) */
	public static final int LANDSCAPE = 0;

	/**
	 * 標準の余白。帳票側が自分で余白を取るため、印字可能領域は用紙全体とします。
	 */
	public static final double DEFAULT_MARGIN = 0.0;

	protected double width;
	protected double height;
	protected double imageableX;
	protected double imageableY;
	protected double imageableWidth;
	protected double imageableHeight;
	protected int orientation = PORTRAIT;

	/** A4 縦 */
	public DcfPageFormat() {
		setPaperSize(MediaSize.ISO.A4, PORTRAIT);
	}

	/**
	 * 用紙サイズを設定します。余白は現在の左・上の余白を保ちます。
	 * @param mediaSize 用紙
	 * @param orientation 0:横 1:縦
	 */
	public void setPaperSize(MediaSize mediaSize, int orientation) {
		double w = mediaSize.getX(Size2DSyntax.MM) * 72.0 / 25.4;
		double h = mediaSize.getY(Size2DSyntax.MM) * 72.0 / 25.4;
		double margin = (width > 0) ? imageableX : DEFAULT_MARGIN;
		if (orientation == LANDSCAPE) {
			setSize(h, w, margin);
		} else {
			setSize(w, h, margin);
		}
		this.orientation = orientation;
	}

	/**
	 * 用紙サイズと四辺同じ余白を設定します。
	 */
	public void setSize(double width, double height, double margin) {
		this.width = width;
		this.height = height;
		this.orientation = (width > height) ? LANDSCAPE : PORTRAIT;
		setImageableArea(margin, margin, width - margin * 2, height - margin * 2);
	}

	public void setImageableArea(double x, double y, double w, double h) {
		imageableX = x;
		imageableY = y;
		imageableWidth = w;
		imageableHeight = h;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public double getImageableX() {
		return imageableX;
	}

	public double getImageableY() {
		return imageableY;
	}

	public double getImageableWidth() {
		return imageableWidth;
	}

	public double getImageableHeight() {
		return imageableHeight;
	}

	public int getOrientation() {
		return orientation;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex);
		}
	}
}
