/*
 * Holds an interview definition (code, name, note) whose questions form a tree of
 * MdcuInterviewTreeNode nodes, each carrying an MdcuInterviewElement. clear() always replaces the
 * tree with a new one that has a single root. pack() numbers the nodes, and getNodeBySeq() looks
 * them up by those numbers, so pack should run after any change to the tree. Otherwise the lookups
 * see stale or duplicate seq values.
 */
package ext.module.mdcu.model;

import ext.base.core.BcInteger;
import ext.lib.orm.entity.OrmAdditionImpl;
import ext.module.mdcu.common.MdcuWords;

import java.io.Serializable;

import nlc.lib.tree.LbTreeModel;

public class MdcuInterview extends OrmAdditionImpl implements Serializable {
	private static final long serialVersionUID = -9089667583137957560L;
	
	public String code;
	public String name;
	public String note;
	public LbTreeModel treeModel;
	
	/* ********************************
	 * コンストラクター
	 * ********************************/
	// コンストラクター
	public MdcuInterview() {
		clear();
	}
	
	/* ********************************
	 * publicメソッド
	 * ********************************/
	// 初期化する。
	public void clear() {
		super.clear();
	
		code = null;
		name = null;
		note = null;
		treeModel = null;
		// 問診ツリーを生成する。
		createTree();
	}

	// ツリーを巡回して順番と親の順番を振り直す。
	public void pack() {
		// A mutable counter shared by all recursive calls. A plain int would be copied per call,
		// and sibling subtrees would reuse numbers.
		BcInteger exInt = new BcInteger();
		exInt.value = 0;
		pack2((MdcuInterviewTreeNode) treeModel.getRoot(), exInt);
	}
	protected void pack2(MdcuInterviewTreeNode treeNode, BcInteger exInt) {
		MdcuInterviewElement element = (MdcuInterviewElement) treeNode.getUserObject();
		if (treeNode.isRoot()) {
			element.seq = 0;
			element.parentSeq = -1;
		}
		else {
			MdcuInterviewTreeNode parentTreeNode = (MdcuInterviewTreeNode) treeNode.getParent();
			MdcuInterviewElement parentElement = (MdcuInterviewElement) parentTreeNode.getUserObject();
			// The parent was numbered before its children, because preorder visits it first, so
			// its seq is already final here.
			element.parentSeq = parentElement.seq;
			exInt.value++;
			element.seq = exInt.value;
		}
		
		for (int i = 0; i < treeNode.getChildCount(); i++) {
			MdcuInterviewTreeNode treeNode2 = (MdcuInterviewTreeNode) treeNode.getChildAt(i);
			pack2(treeNode2, exInt);
		}
	}
	
	// 順番でノードを探す。
	public MdcuInterviewTreeNode getNodeBySeq(int seq) {
		return getNodeBySeq2((MdcuInterviewTreeNode) treeModel.getRoot(), seq);
	}
	protected MdcuInterviewTreeNode getNodeBySeq2(MdcuInterviewTreeNode treeNode, int seq) {
		MdcuInterviewElement element = (MdcuInterviewElement) treeNode.getUserObject();
		if (element.seq == seq) {
			return treeNode;
		}
		
		for (int i = 0; i < treeNode.getChildCount(); i++) {
			MdcuInterviewTreeNode treeNode2 = (MdcuInterviewTreeNode) treeNode.getChildAt(i);
			MdcuInterviewTreeNode treeNode3 = getNodeBySeq2(treeNode2, seq);
			if (treeNode3 != null) {
				return treeNode3;
			}
		}
		
		return null;
	}
	
	public boolean isAddition() {
		return false;
	}
	
	/* ********************************
	 * protectedメソッド
	 * ********************************/
	protected void createTree() {
		MdcuInterviewElement element = new MdcuInterviewElement();
		element.question = MdcuWords.getInstance().問診 + "ルート";
		
		MdcuInterviewTreeNode rootTreeNode = new MdcuInterviewTreeNode();
		rootTreeNode.setUserObject(element);
		treeModel = new LbTreeModel(rootTreeNode);
	}
	
}
