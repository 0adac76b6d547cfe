/*
 * Tree node for interview questions; toString builds the label that is shown for a node.
 */
package ext.module.mdcu.model;

import ext.lib.tree.BcTreeNode;

import java.io.Serializable;

public class MdcuInterviewTreeNode extends BcTreeNode implements Serializable {
	private static final long serialVersionUID = -3214538978236079798L;

	// 文字列化する。
	public String toString() {
		MdcuInterviewElement elem = (MdcuInterviewElement) getUserObject();
		if (elem == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(256);
		if (elem.code != null) {
			sb.append(elem.code).append(".");
		}
		if (elem.question != null) {
			sb.append(elem.question);
		}
		return sb.toString();
	}
}
