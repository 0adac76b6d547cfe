/*
 * A straight line from (x1, y1) to (x2, y2) relative to the group that holds it. The rectangle
 * of the base class is kept as the line's bounds, so the page can move and find it like any other
 * shape.
 */
package nlc.lib.doc.shape;

import java.awt.geom.Line2D;

/**
 * 直線図形
 */
public class DcfLineShape extends DcfShape {

	private static final long serialVersionUID = 1L;

	protected Line2D.Double line2d = new Line2D.Double();

	public DcfLineShape() {
	}

	public DcfLineShape(String name, double x1, double y1, double x2, double y2) {
		this.name = name;
		line2d.setLine(x1, y1, x2, y2);
	}

	public Line2D.Double getLine() {
		return line2d;
	}

	public void setLine(Line2D.Double line) {
		this.line2d = line;
	}

	@Override
	public double getX() {
		return Math.min(line2d.x1, line2d.x2);
	}

	@Override
	public double getY() {
		return Math.min(line2d.y1, line2d.y2);
	}

	@Override
	public double getWidth() {
		return Math.abs(line2d.x2 - line2d.x1);
	}

	@Override
	public double getHeight() {
		return Math.abs(line2d.y2 - line2d.y1);
	}

	/** 線全体を x 方向に移動します。 */
	@Override
	public void setX(double x) {
		double dx = x - getX();
		line2d.setLine(line2d.x1 + dx, line2d.y1, line2d.x2 + dx, line2d.y2);
	}

	/** 線全体を y 方向に移動します。 */
	@Override
	public void setY(double y) {
		double dy = y - getY();
		line2d.setLine(line2d.x1, line2d.y1 + dy, line2d.x2, line2d.y2 + dy);
	}

	@Override
	public java.awt.geom.Rectangle2D.Double getRectangle() {
		java.awt.geom.Rectangle2D b = line2d.getBounds2D();
		rectangle.setRect(b.getX(), b.getY(), b.getWidth(), b.getHeight());
		return rectangle;
	}
}
