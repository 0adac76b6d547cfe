/*
 * An ordered group of shapes. The group's rectangle origin offsets every shape it holds, so
 * moving a group (for instance a page footer set to the bottom with setY) moves its content.
 * Groups may hold groups.
 */
package nlc.lib.doc.shape;

import java.util.ArrayList;
import java.util.List;

/**
 * 図形グループ
 */
public class DcfShapeGroup extends DcfShape {

	private static final long serialVersionUID = 1L;

	protected List<DcfShape> shapeList = new ArrayList<>();

	public DcfShapeGroup() {
		line = false;
	}

	public DcfShapeGroup(String name) {
		this();
		this.name = name;
	}

	public void addShape(DcfShape shape) {
		shapeList.add(shape);
	}

	public int getShapeCount() {
		return shapeList.size();
	}

	public DcfShape getShape(int index) {
		return shapeList.get(index);
	}

	/**
	 * 名前で図形を検索します。入れ子のグループの中も探します。見つからなければ null。
	 */
	public DcfShape getShape(String name) {
		for (DcfShape shape : shapeList) {
			if (name.equals(shape.name)) {
				return shape;
			}
			if (shape instanceof DcfShapeGroup) {
				DcfShape found = ((DcfShapeGroup) shape).getShape(name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
