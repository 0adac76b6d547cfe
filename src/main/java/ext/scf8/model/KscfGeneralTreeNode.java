/*
 * A node of a general tree kept in a versioned table of a domain (OrmEntityAdditionDomain), e.g. the groups of
 * grpm_group01..06: its parent node (parent_id, -1 at the root) and node class (node_class_id),
 * stored through the annotated getters like the version columns, a code, a name and short name,
 * the code and name paths from the root (written by KscfAbstractTreeNodeDAO.makeTreePath), where
 * an import took it from, and a note. childCount is filled when a node is read and is not stored.
 */
package ext.scf8.model;

import ext.lib.orm.entity.OrmPersistenceField;
import ext.lib.orm.entity.OrmTreeNode;
import ext.scf5.model.OrmEntityAdditionDomain;

/**
 * 汎用ツリーノード
 */
public class KscfGeneralTreeNode extends OrmEntityAdditionDomain implements OrmTreeNode {

	private static final long serialVersionUID = 4186271911736281325L;

	private int parentId = -1;

	private int nodeClassId = -1;

	/** コード */
	public String code;

	/** 名称 */
	public String name;

	/** 略称 */
	public String nameShort;

	/** ルートからのコードの経路 */
	public String codePath;

	/** ルートからの名称の経路 */
	public String namePath;

	/** 取込ID */
	public int importId = -1;

	/** 取込データ番号 */
	public int importDataNo = -1;

	/** 備考 */
	public String note;

	/** 子ノードの数(保存しない) */
	@OrmPersistenceField(enable = false)
	public int childCount;

	public KscfGeneralTreeNode() {
		clear();
	}

	@Override
	@OrmPersistenceField(columnName = "parent_id")
	public int getParentId() {
		return parentId;
	}

	@Override
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	@Override
	@OrmPersistenceField(columnName = "node_class_id")
	public int getNodeClassId() {
		return nodeClassId;
	}

	@Override
	public void setNodeClassId(int nodeClassId) {
		this.nodeClassId = nodeClassId;
	}

	@Override
	public void clear() {
		super.clear();
		parentId = -1;
		nodeClassId = -1;
		code = null;
		name = null;
		nameShort = null;
		codePath = null;
		namePath = null;
		importId = -1;
		importDataNo = -1;
		note = null;
		childCount = 0;
	}
}
