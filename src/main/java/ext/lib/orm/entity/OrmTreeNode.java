/*
 * An entity that is a node of a tree: the data id of its parent node (parent_id) and the class of
 * the node (node_class_id), stored by OrmPersistenceTreeNode.
 */
package ext.lib.orm.entity;

public interface OrmTreeNode {

	int getParentId();

	void setParentId(int parentId);

	int getNodeClassId();

	void setNodeClassId(int nodeClassId);
}
