/*
 * One entry of an FxFlowPane: an optional left node (usually a label) and a row of right nodes
 * (the controls it names). arrangement says whether the unit starts a new row
 * (FxFlowPane.ARRANGEMENT_null) or continues the row of the unit before it
 * (FxFlowPane.ARRANGEMENT_continue); leftNodeHandling FxFlowPane.HANDLING_widthIgnore places the
 * left node at the unit's start and keeps its width out of the shared label column.
 */
package ext.lib.fx.layout;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;

public class FxNodeUnit {
	public int arrangement = FxFlowPane.ARRANGEMENT_null;
	public int leftNodeHandling = FxFlowPane.HANDLING_null;

	private Node leftNode;
	private List<Node> rightNodeList = new ArrayList<Node>();

	public FxNodeUnit() {
	}

	public FxNodeUnit(Node leftNode, Node... rightNodes) {
		this.leftNode = leftNode;
		addRightNodes(rightNodes);
	}

	public Node getLeftNode() {
		return leftNode;
	}

	public void setLeftNode(Node leftNode) {
		this.leftNode = leftNode;
	}

	public List<Node> getRightNodeList() {
		return rightNodeList;
	}

	public void addRightNodes(Node... rightNodes) {
		if (rightNodes == null) {
			return;
		}
		for (Node node : rightNodes) {
			rightNodeList.add(node);
		}
	}
}
