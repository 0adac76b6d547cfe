/*
 * Layout of a form built from SwgComponentUnits. In the default vertical arrangement (1) each
 * unit of componentUnitList is a row: the labels share one column as wide as the widest label, and
 * each unit's components follow the label column left to right at their preferred sizes. In the
 * horizontal arrangement (2) the units follow one another in a single row. The units' components
 * need not be added to the container: the layout adds the ones that are missing. With no units,
 * the container's own children are stacked as rows at their preferred sizes. topMargin and
 * leftMargin keep the form off the edges, unitSpace separates the units, and columnSpace
 * separates a label from its components and the components from each other.
 */
package ext.lib.swg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SwgFormLayout implements LayoutManager, Serializable {

	private static final long serialVersionUID = -4302810318099751221L;

	/**
	 * 縦に並べる（1ユニット1行）
	 */
	public static final int VERTICAL = 1;

	/**
	 * 横に並べる（全ユニット1行）
	 */
	public static final int HORIZONTAL = 2;

	public List<SwgComponentUnit> componentUnitList = new ArrayList<SwgComponentUnit>();

	public int arrangement;

	public int topMargin = 4;

	public int leftMargin = 4;

	public int unitSpace = 2;

	public int columnSpace = 4;

	public SwgFormLayout() {
		this(VERTICAL);
	}

	public SwgFormLayout(int arrangement) {
		this.arrangement = arrangement;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * 行の並び（ユニットが無い場合はコンテナの子を1つずつの行とする）
	 */
	protected List<SwgComponentUnit> getUnits(Container parent) {
		if (!componentUnitList.isEmpty()) {
			for (SwgComponentUnit unit : componentUnitList) {
				addIfMissing(parent, unit.label);
				for (Component component : unit.componentList) {
					addIfMissing(parent, component);
				}
			}
			return componentUnitList;
		}
		List<SwgComponentUnit> units = new ArrayList<SwgComponentUnit>();
		for (Component component : parent.getComponents()) {
			units.add(new SwgComponentUnit(null, component));
		}
		return units;
	}

	protected void addIfMissing(Container parent, Component component) {
		if (component != null && component.getParent() != parent) {
			parent.add(component);
		}
	}

	protected int getLabelWidth(List<SwgComponentUnit> units) {
		int width = 0;
		for (SwgComponentUnit unit : units) {
			if (unit.label != null && unit.label.isVisible()) {
				width = Math.max(width, unit.label.getPreferredSize().width);
			}
		}
		return width;
	}

	protected int getUnitHeight(SwgComponentUnit unit) {
		int height = 0;
		if (unit.label != null && unit.label.isVisible()) {
			height = unit.label.getPreferredSize().height;
		}
		for (Component component : unit.componentList) {
			if (component.isVisible()) {
				height = Math.max(height, component.getPreferredSize().height);
			}
		}
		return height;
	}

	/**
	 * 配置する（setBounds が false の場合は大きさを計算するだけ）
	 */
	protected Dimension layout(Container parent, boolean setBounds, Insets insets) {
		synchronized (parent.getTreeLock()) {
			List<SwgComponentUnit> units = getUnits(parent);
			int labelColumnWidth = (arrangement == HORIZONTAL) ? 0 : getLabelWidth(units);
			int left = insets.left + leftMargin;
			int x = left;
			int y = insets.top + topMargin;
			int maxX = x;
			int maxY = y;
			boolean first = true;
			for (SwgComponentUnit unit : units) {
				int height = getUnitHeight(unit);
				if (!first) {
					if (arrangement == HORIZONTAL) {
						x += unitSpace;
					} else {
						y += unitSpace;
					}
				}
				first = false;
				int ux = (arrangement == HORIZONTAL) ? x : left;
				int labelWidth = labelColumnWidth;
				if (arrangement == HORIZONTAL && unit.label != null && unit.label.isVisible()) {
					labelWidth = unit.label.getPreferredSize().width;
				}
				if (unit.label != null && unit.label.isVisible() && setBounds) {
					unit.label.setBounds(ux, y, labelWidth, height);
				}
				int cx = ux + labelWidth;
				if (labelWidth > 0) {
					cx += columnSpace;
				}
				boolean firstComponent = true;
				for (Component component : unit.componentList) {
					if (!component.isVisible()) {
						continue;
					}
					if (!firstComponent) {
						cx += columnSpace;
					}
					firstComponent = false;
					Dimension dim = component.getPreferredSize();
					if (setBounds) {
						component.setBounds(cx, y, dim.width, height);
					}
					cx += dim.width;
				}
				maxX = Math.max(maxX, cx);
				maxY = Math.max(maxY, y + height);
				if (arrangement == HORIZONTAL) {
					x = cx;
				} else {
					y += height;
				}
			}
			return new Dimension(maxX + leftMargin + insets.right, maxY + topMargin + insets.bottom);
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return layout(parent, false, parent.getInsets());
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent) {
		layout(parent, true, parent.getInsets());
	}
}
