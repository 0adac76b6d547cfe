/*
 * A node of a book's outline (the bookmarks of a PDF): a title, the index of the page it points
 * to, and child nodes.
 */
package nlc.lib.doc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * アウトライン(しおり)のノード
 */
public class DcfOutlineNode implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;

	/** 参照するページのインデックス(0 から)、無ければ -1 */
	public int pageIndex = -1;

	protected List<DcfOutlineNode> childList = new ArrayList<>();

	public DcfOutlineNode() {
	}

	public DcfOutlineNode(String title, int pageIndex) {
		this.title = title;
		this.pageIndex = pageIndex;
	}

	public void addNode(DcfOutlineNode node) {
		childList.add(node);
	}

	public int getNodeCount() {
		return childList.size();
	}

	public DcfOutlineNode getNode(int index) {
		return childList.get(index);
	}
}
