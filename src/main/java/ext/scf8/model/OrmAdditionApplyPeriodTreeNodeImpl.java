/*
 * Base of the versioned tree nodes that are valid for a period given by two timestamps
 * (OrmApplyPeriodTimestampImpl), e.g. the areas of entp_area: the parent node (parent_id) and the
 * node class (node_class_id) are stored by OrmPersistenceTreeNode. A cleared node has no parent
 * and no class (-1).
 */
package ext.scf8.model;

import ext.lib.orm.entity.OrmApplyPeriodTimestampImpl;
import ext.lib.orm.entity.OrmTreeNode;

/**
 * 適用期間付きのツリーノード
 */
public abstract class OrmAdditionApplyPeriodTreeNodeImpl extends OrmApplyPeriodTimestampImpl implements OrmTreeNode {

	private static final long serialVersionUID = 1L;

	private int parentId = -1;

	private int nodeClassId = -1;

	@Override
	public int getParentId() {
		return parentId;
	}

	@Override
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	@Override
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
	}
}
