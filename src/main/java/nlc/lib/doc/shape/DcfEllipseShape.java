/*
 * An ellipse inscribed in the shape's rectangle. setRadius makes it a circle of that radius whose
 * bounding box keeps its top left corner at (x, y).
 */
package nlc.lib.doc.shape;

/**
 * 楕円図形
 */
public class DcfEllipseShape extends DcfShape {

	private static final long serialVersionUID = 1L;

	public DcfEllipseShape() {
	}

	public DcfEllipseShape(String name, double x, double y, double width, double height) {
		this.name = name;
		rectangle.setRect(x, y, width, height);
	}

	/**
	 * 半径を設定し、円にします。
	 */
	public void setRadius(double radius) {
		rectangle.width = radius * 2;
		rectangle.height = radius * 2;
	}
}
