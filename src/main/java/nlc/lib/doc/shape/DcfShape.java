/*
 * Base of every shape on a DcfPage: a name by which the page finds it, a bounding rectangle in
 * points relative to the group that holds it, and the pen used for its outline or fill. clone
 * makes a deep copy, so a shape taken from a template can be changed without touching the
 * template.
 */
package nlc.lib.doc.shape;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 図形の基本クラス
 */
public abstract class DcfShape implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/** 図形名(ページ内で検索する名前) */
	public String name = "";

	/** 親グループ内の位置とサイズ */
	protected Rectangle2D.Double rectangle = new Rectangle2D.Double();

	/** 線の色 */
	public Color lineColor = Color.black;

	/** 線の太さ */
	public double lineWidth = 0.5;

	/** 線種 DcfConstants.LineType.code */
	public int lineType = 0;

	/** 塗りつぶし(塗りつぶし色が無ければ線の色) */
	public boolean isFill = false;

	/** 塗りつぶし色 */
	public Color fillColor;

	/** 枠線を描画するか */
	protected boolean line = true;

	public Rectangle2D.Double getRectangle() {
		return rectangle;
	}

	public void setRectangle(Rectangle2D.Double rectangle) {
		this.rectangle = rectangle;
	}

	public double getX() {
		return rectangle.x;
	}

	public void setX(double x) {
		rectangle.x = x;
	}

	public double getY() {
		return rectangle.y;
	}

	public void setY(double y) {
		rectangle.y = y;
	}

	public double getWidth() {
		return rectangle.width;
	}

	public double getHeight() {
		return rectangle.height;
	}

	public boolean isLine() {
		return line;
	}

	public void setLine(boolean line) {
		this.line = line;
	}

	/**
	 * 深いコピーを返します。
	 */
	@Override
	public Object clone() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try (ObjectOutputStream oos = new ObjectOutputStream(baos)) {
				oos.writeObject(this);
			}
			try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()))) {
				return ois.readObject();
			}
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}
}
