/*
 * Positions units that each pair a left node with a row of right nodes, held as FxNodeUnit
 * entries, in one of two flows chosen by arrangement. addNodeUnit records a unit and adds its
 * non-null nodes as children. layoutChildren then runs the vertical flow, which stacks rows
 * top-down and opens a new column when the height runs out, or the horizontal flow, which places
 * units left to right and wraps when the width runs out. Both flows relocate and resize each node
 * at its preferred size and read the margin and spacing fields during layout.
 */
package ext.lib.fx.layout;

import ext.base.core.BcDouble;
import ext.base.log.BcLogUtil;
import ext.lib.fx.util.FxUtil;
import ext.lib.swg.SwgUtil;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Region;

/**
 *
 *  左ノードと右ノード群の左右２列配置をサポート。
 *
 */
public class FxFlowPane extends Region {
	/**
	 * Arrangement codes tested by layoutChildren_L2; any other value lays out nothing.
	 */
	public static final int VERTICAL_TOP = 11;
	public static final int HORIZONTAL_LEFT = 21;
	public static final int HORIZONTAL_CENTER = 22;

	private int arrangement = VERTICAL_TOP;

	public double topMargin = 8;
	public double bottomMargin = 8;

	public double leftMargin = 8;

	public double leftRightSpace = 4;
	public double rightNodeSpace = 2;

	public double rowSpace = 4;

	public double unitSpace = 8;

	/**
	 * Units in insertion order; the vertical flow groups consecutive entries into rows and the
	 * horizontal flow places them in this order.
	 */
	public List<FxNodeUnit> nodeUnitList = new ArrayList<FxNodeUnit>();

	private double preWidth;
	private double preHeight;

	// values of FxNodeUnit.arrangement
	public static final int ARRANGEMENT_null = 0;
	/**
	 * A unit with this arrangement joins the row of the unit before it in the vertical flow; any
	 * other value starts a new row.
	 */
	public static final int ARRANGEMENT_continue = 1;
	// values of FxNodeUnit.leftNodeHandling
	public static final int HANDLING_null = 0;
	/**
	 * Places the left node at the unit's start instead of right-aligning it in the left column.
	 */
	public static final int HANDLING_widthIgnore = 1;

	public FxFlowPane(int arrangement_) throws Exception {
		setArrangement(arrangement_);
	}
	public FxFlowPane() throws Exception {
	}

	public void removeAll() throws Exception {
		getChildren().clear();
		nodeUnitList.clear();
		// Set to -1 so the next layout pass sees a changed size and runs.
		preWidth = -1;
		preHeight = -1;
	}

	public int getArrangement() {
		return arrangement;
	}
	public void setArrangement(int arrangement_) {
		this.arrangement = arrangement_;
		preWidth = -1;
		preHeight = -1;
		layoutChildren();
	}

    /**
     * Lays out only when width or height differ from the sizes stored in preWidth and preHeight,
     * and records the size even if the layout threw. Exceptions go to handleException because this
     * override cannot throw checked ones.
     */
    @Override protected void layoutChildren() {
    	if (preWidth != getWidth() || preHeight != getHeight()) {
			try {
	    		layoutChildren_L2();
			} catch(Exception ex) {
				handleException(ex);
			}
    	}
        preWidth = getWidth();
        preHeight = getHeight();
    }

    protected void layoutChildren_L2() throws Exception {
    	switch(arrangement) {
		case VERTICAL_TOP:
			verticalLayout_L1();
			break;
		case HORIZONTAL_LEFT:
		case HORIZONTAL_CENTER:
			horizontalLayout_L1();
			break;
		default:
			break;
		}
    }

	/**
	 * The left node is added before the right nodes, in list order, and nulls are skipped; the
	 * unit keeps its null entries, which the layout methods also skip.
	 */
	public void addNodeUnit(FxNodeUnit nodeUnit) throws Exception {
		nodeUnitList.add(nodeUnit);
		preWidth = -1;
		preHeight = -1;
		ObservableList<Node> children = getChildren();

   		Node leftNode = nodeUnit.getLeftNode();
    	if (leftNode != null) {
    		children.add(leftNode);
    	}
   		for(int i = 0; i < nodeUnit.getRightNodeList().size(); i++) {
			Node rightNode = nodeUnit.getRightNodeList().get(i);
	    	if (rightNode != null) {
	    		children.add(rightNode);
	    	}
	    }
	}

	public void removeNodeUnit(FxNodeUnit nodeUnit) throws Exception {
		nodeUnitList.remove(nodeUnit);
		getChildren().remove(nodeUnit.getLeftNode());
		getChildren().removeAll(nodeUnit.getRightNodeList());
		preWidth = -1;
		preHeight = -1;
	}

	public void clearNodeUnit() throws Exception {
		nodeUnitList.clear();
		getChildren().clear();
		preWidth = -1;
		preHeight = -1;
	}

	/**
	 *  縦方向流し
	 */
	protected void verticalLayout_L1() throws Exception {
		// Rows from separate() are collected into a pending column until the next row would end
		// below height minus bottomMargin. The pending column is then placed, x1 moves past its
		// widest row plus unitSpace, and y1 restarts at topMargin. Example with height 100, both
		// margins 8, rowSpace 4 and rows 30 high: row 1 leaves 54 and y1 becomes 42; row 2 leaves
		// 20 and y1 becomes 76; row 3 leaves -14, so rows 1 and 2 are placed and row 3 opens a new
		// column.
		debugLog("nodeUnitList.size()=" + nodeUnitList.size());
		List<List<FxNodeUnit>> nodeUnitListList1 = separate();
		debugLog("行数 nodeUnitListList1.size()=" + nodeUnitListList1.size());
		BcDouble x1 = new BcDouble(leftMargin);
		BcDouble y1 = new BcDouble(topMargin);
		List<List<FxNodeUnit>> nodeUnitListList2 = new ArrayList<List<FxNodeUnit>>();
		for(int i = 0; i < nodeUnitListList1.size(); i++) {
			List<FxNodeUnit> nodeUnitList2 = nodeUnitListList1.get(i);
			debugLog("#1:nodeUnitList2.size()=" + nodeUnitList2.size());
			double unitHeightMax = FxUtil.computeHeightMax(nodeUnitList2);
			debugLog("this.getHeight()=" + this.getHeight() + " y1=" + y1.value + " unitHeightMax=" + unitHeightMax);
			double vRest = this.getHeight() - y1.value - unitHeightMax - bottomMargin;
			debugLog("垂直残り="  + vRest);
			if ( vRest < 0) {
				debugLog("#2:nodeUnitListList2.size()=" + nodeUnitListList2.size());
				// In each row only the first unit uses the column's widest left width, so the
				// first units' left nodes line up; later units in a row use their own left width.
				double leftWidthMax = FxUtil.computeLeftWidthMax(nodeUnitListList2);
				debugLog("leftWidthMax="  + leftWidthMax);

				// Placement restarts y1 at topMargin because the measuring pass already advanced
				// it past these rows.
				y1.value = topMargin;
				double maxRowWidth = 0;
				for(int j = 0; j < nodeUnitListList2.size(); j++) {
					List<FxNodeUnit> nodeUnitList3 = nodeUnitListList2.get(j);
					if (j > 0) {
						y1.value += rowSpace;
					}
					double x2 = x1.value;
					for(int k = 0; k < nodeUnitList3.size(); k++) {
						FxNodeUnit nodeUnit = nodeUnitList3.get(k);
						double leftWidth = leftWidthMax;
						if (k > 0) {
							x2 += unitSpace;
							leftWidth = FxUtil.computeLeftWidth(nodeUnit);
						}
						debugLog("k=" + k + " x2=" + x2);
						double rowWidth = verticalLayout_L2(x2, y1.value, leftWidth, nodeUnit);
						x2 += rowWidth;
					}
					double nodeUnitHeight2 = FxUtil.computeHeightMax(nodeUnitList3);
					y1.value += nodeUnitHeight2;
					// Column width is the widest row measured from x1, including the unitSpace
					// gaps between units.
					maxRowWidth = Math.max(maxRowWidth, x2 - x1.value);
				}
				nodeUnitListList2.clear();
				x1.value += unitSpace;
				x1.value += maxRowWidth;
				y1.value = topMargin;
			}
			y1.value += unitHeightMax;
			y1.value += rowSpace;

			// Added after the check so the row that overflowed becomes the first row of the next
			// column.
			nodeUnitListList2.add(nodeUnitList2);
		}
		// Whatever remains pending is the last column and is placed here, even if it extends past
		// the height.
		y1.value = topMargin;

		debugLog("#3:nodeUnitListList2.size()=" + nodeUnitListList2.size());
		debugLog("x1=" + x1.value);
		double leftMax = FxUtil.computeLeftWidthMax(nodeUnitListList2);

		for(int j = 0; j < nodeUnitListList2.size(); j++) {
			List<FxNodeUnit> nodeUnitList3 = nodeUnitListList2.get(j);
			double x2 = x1.value;
			for(int k = 0; k < nodeUnitList3.size(); k++) {
				FxNodeUnit nodeUnit = nodeUnitList3.get(k);
				double leftWidth = leftMax;
				if (k > 0) {
					x2 += unitSpace;
					leftWidth = FxUtil.computeLeftWidth(nodeUnit);
				}
				debugLog("k=" + k + " x2=" + x2);
				double rowWidth = verticalLayout_L2(x2, y1.value, leftWidth, nodeUnit);
				x2 += rowWidth;
			}
			double nodeUnitHeight2 = FxUtil.computeHeightMax(nodeUnitList3);
			y1.value += nodeUnitHeight2;
			y1.value += rowSpace;
		}
	}
	/**
	 * Places one unit with its left column starting at x1 and returns the width it used, from x1
	 * to the end of its last right node. Unless the unit ignores width, the left node is
	 * right-aligned in leftWidth: with leftWidth 80 and a preferred width of 50 it goes at x1 +
	 * 30.
	 */
	protected double verticalLayout_L2(double x1, double y1, double leftWidth, FxNodeUnit nodeUnit) throws Exception {
		debugLog("verticalLayout_L2:x1=" + x1 + " y1=" + y1 + " leftWidth=" + leftWidth);

   		Node leftNode = nodeUnit.getLeftNode();
		if (leftNode != null) {
			debugLog("leftNode=" + leftNode.getClass().getName());
			double prefWidth = FxUtil.getPrefWidth(leftNode);
			double prefHeight = FxUtil.getPrefHeight(leftNode);
			double x2 = x1;
			if (nodeUnit.leftNodeHandling != HANDLING_widthIgnore) {
				x2 += (leftWidth - prefWidth);
			}
	    	debugLog("左ノード:x2=" + x2 + " y1=" + y1 + " prefWidth=" + prefWidth  + " ph=" + prefHeight);
	    	leftNode.relocate(x2, y1);
	    	leftNode.resize(prefWidth, prefHeight);
	    	if (leftNode instanceof Label) {
	    		Label label = (Label)leftNode;
	    		label.setAlignment(Pos.CENTER_RIGHT);
	    	}
		}
		// Right nodes start after the full left column width whether or not a left node exists,
		// and rightNodeSpace goes only between non-null nodes.
		double x2 = x1 + leftWidth + leftRightSpace;
		int rightNodeCnt = 0;
   		for(int i = 0; i < nodeUnit.getRightNodeList().size(); i++) {
			Node rightNode = nodeUnit.getRightNodeList().get(i);
			debugLog("rightNode=" + rightNode);
			if (rightNode != null) {
			    ++rightNodeCnt;
				if (rightNodeCnt > 1) {
					x2 += rightNodeSpace;
				}
			    double prefWidth = FxUtil.getPrefWidth(rightNode);
			    double prefHeight = FxUtil.getPrefHeight(rightNode);
	    		debugLog("右ノード[" + i + "]:x2=" + x2 + " prefWidth=" + prefWidth  + " prefHeight=" + prefHeight);
			    rightNode.relocate(x2, y1);
			    rightNode.resize(prefWidth, prefHeight);
			    x2 += prefWidth;
			}
		}
		double rowWidth = x2 - x1;
		return rowWidth;
	}
	/**
	 * Splits nodeUnitList into rows: the first unit and every unit whose arrangement is not
	 * ARRANGEMENT_continue start a new row. An empty list gives no rows.
	 */
	protected List<List<FxNodeUnit>> separate() throws Exception {
		List<List<FxNodeUnit>> nodeUnitListList = new ArrayList<List<FxNodeUnit>>();
		List<FxNodeUnit> nodeUnitList2 = null;
		for(int i = 0; i < nodeUnitList.size(); i++) {
			FxNodeUnit nodeUnit = nodeUnitList.get(i);
			if (i == 0 || nodeUnit.arrangement != ARRANGEMENT_continue) {
				nodeUnitList2 = new ArrayList<FxNodeUnit>();
				nodeUnitListList.add(nodeUnitList2);
			}
			nodeUnitList2.add(nodeUnit);
		}
		return nodeUnitListList;
	}

	/**
	 * Places units left to right, every left node sized to the widest left width of all units. A
	 * unit that would pass the right edge wraps to leftMargin on a new line, lowered by the
	 * tallest unit of the previous line plus rowSpace.
	 */
	protected void horizontalLayout_L1() throws Exception {
		debugLog("horizontalLayout_L1:nodeUnitList.size()=" + nodeUnitList.size());
		double leftMax = FxUtil.computeLeftWidthMax(nodeUnitList);
		BcDouble x1 = new BcDouble(leftMargin);
		BcDouble y1 = new BcDouble(topMargin);
		double heightMax = 0;
		// センタリング
		if (arrangement == HORIZONTAL_CENTER) {
			// Centering shifts only the first line, and only when the summed widths plus two left
			// margins fit. With width 400 and three units totalling 200, unitSpace 8 adds 16 to give
			// 216; 216 + 16 fits, so x1 becomes 92. Lines after a wrap start at leftMargin.
			double unitWidthSum = 0;
			for(int i = 0; i < nodeUnitList.size(); i++) {
				FxNodeUnit nodeUnit = nodeUnitList.get(i);
				unitWidthSum += FxUtil.computeNodeUnitWidth(nodeUnit, leftRightSpace, rightNodeSpace);
			}
			if (nodeUnitList.size() > 0) {
				unitWidthSum += unitSpace * (nodeUnitList.size() - 1);
			}
			if (unitWidthSum + leftMargin * 2 <= getWidth()) {
				x1.value = (getWidth() - unitWidthSum) / 2;
			}
		}
    	for(int i = 0; i < nodeUnitList.size(); i++) {
			FxNodeUnit nodeUnit = nodeUnitList.get(i);
			double nodeUnitWidth = FxUtil.computeNodeUnitWidth(nodeUnit, leftRightSpace, rightNodeSpace);
			double rest = this.getWidth() - x1.value - nodeUnitWidth;
			if (rest < 0) {
				x1.value = leftMargin;
				y1.value += heightMax;
				y1.value += rowSpace;
				heightMax = 0;
			}
			// Taken after the wrap check so the current unit counts toward the height of the line
			// it lands on.
			heightMax = Math.max(heightMax, FxUtil.computeHeight(nodeUnit));
			debugLog("heightMax=" + heightMax);
			horizontalLayout_L2(x1, y1, nodeUnit, leftMax);
			x1.value += unitSpace;
		}
	}
	/**
	 * Advances the shared x1 as it places nodes: the left node is widened to leftMax, then comes
	 * leftRightSpace, then each non-null right node plus rightNodeSpace, which also follows the
	 * last one. y1 is only read.
	 */
	protected void horizontalLayout_L2(BcDouble x1, BcDouble y1, FxNodeUnit nodeUnit, double leftMax) throws Exception {
   		Node leftNode = nodeUnit.getLeftNode();
		if (leftNode != null) {
			double prefWidth = leftMax;
			double prefHeight = FxUtil.getPrefHeight(leftNode);
	    	leftNode.relocate(x1.value, y1.value);
	    	leftNode.resize(prefWidth, prefHeight);
	    	if (leftNode instanceof Label) {
	    		Label label = (Label)leftNode;
	    		label.setAlignment(Pos.CENTER_RIGHT);
	    	}
	    	x1.value += prefWidth;
		}
		x1.value += leftRightSpace;
   		for(int i = 0; i < nodeUnit.getRightNodeList().size(); i++) {
			Node rightNode = nodeUnit.getRightNodeList().get(i);
			debugLog("rightNode=" + rightNode);
			if (rightNode != null) {
			    double prefWidth = FxUtil.getPrefWidth(rightNode);
			    double prefHeight = FxUtil.getPrefHeight(rightNode);
			    rightNode.relocate(x1.value, y1.value);
			    rightNode.resize(prefWidth, prefHeight);
			    debugLog("右ノード[" + i + "]:x1.value=" + x1.value + " prefWidth=" + prefWidth  + " prefHeight=" + prefHeight);
			    x1.value += prefWidth;
			    x1.value += rightNodeSpace;
			}
		}
	}

	/**
	 * Hands errors from layout to the exception handler from SwgUtil, with this pane as context.
	 */
	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}

	protected void debugLog(Object log) {
		if (isDebug) {
			BcLogUtil.debug(log);
		}
	}
	/**
	 * Enables debugLog output; off by default.
	 */
	public boolean isDebug;
}
