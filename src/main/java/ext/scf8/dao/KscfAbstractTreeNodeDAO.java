/*
 * Stores the nodes of one tree (KscfGeneralTreeNode subclasses) in a versioned table and reads
 * the current versions back from its view, e.g. grpm_group01 and grpm_group01__vv. The caller sets
 * the table, the view and the path table (treePathTableName, e.g. grpm_group01_path). Nodes are
 * read into the class the caller names, with the number of their children filled in.
 * makeTreePath rebuilds the derived data of the whole tree from the parent links: the path table
 * gets one (start_id, end_id) row for every node and each of its ancestors, the node itself
 * included, so "start_id = x" finds x and everything below it; and each node's code_path and
 * name_path are set to the codes and names from the root down to it, joined by "/".
 * All values are passed as statement parameters.
 */
package ext.scf8.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlPreparedStatement;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlUtil;
import ext.scf8.model.KscfGeneralTreeNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ツリーノードDAO
 */
public class KscfAbstractTreeNodeDAO extends OrmAbstractDAO<KscfGeneralTreeNode> {

	/** 経路の区切り */
	public static final String PATH_DELIMITER = "/";

	/** 経路テーブル名 */
	public String treePathTableName;

	public KscfAbstractTreeNodeDAO() {
		super(new KscfGeneralTreeNode[0]);
	}

	/**
	 * 読込み元(ビューがあればビュー)
	 */
	protected String getReadTableName() {
		return getViewName() != null ? getViewName() : getTableName();
	}

	/**
	 * ノードの登録(データIDが無い場合は新規)
	 */
	public void putNode(DtsSession dtsSession, KscfGeneralTreeNode node) throws Exception {
		putEntity(dtsSession, node);
	}

	/**
	 * ノードの削除(論理削除)
	 *
	 * @return 削除件数
	 */
	public int deleteNode(DtsSession dtsSession, int nodeId) throws Exception {
		return getPersistenceProxy().logicalDeleteByDataId(dtsSession, getTableName(), nodeId);
	}

	/**
	 * ノードの取得(無い場合はnull)
	 */
	public KscfGeneralTreeNode getNode(DtsSession dtsSession, int nodeId, Class<? extends KscfGeneralTreeNode> nodeClass) throws Exception {
		List<KscfGeneralTreeNode> nodeList = getNodeList(dtsSession, nodeClass, "id = ?", null, Integer.valueOf(nodeId));
		return nodeList.isEmpty() ? null : nodeList.get(0);
	}

	/**
	 * 親ノードとコードでノードを取得(無い場合はnull)
	 *
	 * @param parentId 親ノードID(-1は親を問わない: 親0で登録したルートのグループをコードで引く呼出し元がある)
	 */
	public KscfGeneralTreeNode getTreeNodeByCode(DtsSession dtsSession, int parentId, String code, Class<? extends KscfGeneralTreeNode> nodeClass) throws Exception {
		List<KscfGeneralTreeNode> nodeList = parentId < 0 ? getNodeList(dtsSession, nodeClass, "code = ?", null, code)
				: getNodeList(dtsSession, nodeClass, "parent_id = ? AND code = ?", null, Integer.valueOf(parentId), code);
		return nodeList.isEmpty() ? null : nodeList.get(0);
	}

	/**
	 * 子ノードのリスト(コード順)
	 */
	public List<KscfGeneralTreeNode> getChildNodeList(DtsSession dtsSession, int parentId, Class<? extends KscfGeneralTreeNode> nodeClass) throws Exception {
		return getNodeList(dtsSession, nodeClass, "parent_id = ?", "code, id", Integer.valueOf(parentId));
	}

	/**
	 * 子ノードの数
	 */
	public int getChildCount(DtsSession dtsSession, int parentId) throws Exception {
		String query = "SELECT COUNT(*) FROM " + getReadTableName() + " WHERE parent_id = ?";
		SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(query);
		try {
			ppst.setInt(1, parentId);
			SqlResultSet rs = ppst.executeQuery();
			try {
				return rs.next() ? rs.getInt(1) : 0;
			} finally {
				rs.close();
			}
		} finally {
			ppst.close();
		}
	}

	/**
	 * ルートからノードまでの経路(ルートが先頭、ノード自身が最後)
	 */
	public List<KscfGeneralTreeNode> getTreePath(DtsSession dtsSession, int nodeId) throws Exception {
		List<KscfGeneralTreeNode> pathList = new ArrayList<KscfGeneralTreeNode>();
		Set<Integer> visited = new HashSet<Integer>();
		int id = nodeId;
		while (id > 0 && visited.add(Integer.valueOf(id))) {
			KscfGeneralTreeNode node = getNode(dtsSession, id, getEntityClass());
			if (node == null) {
				break;
			}
			pathList.add(0, node);
			id = node.getParentId();
		}
		return pathList;
	}

	/**
	 * 経路テーブルと、各ノードのコード・名称の経路を作り直します。
	 */
	public void makeTreePath(DtsSession dtsSession) throws Exception {
		// 現在のノード(ID → [親ID, コード, 名称])
		Map<Integer, Object[]> nodeMap = new LinkedHashMap<Integer, Object[]>();
		String query = "SELECT id, parent_id, code, name FROM " + getReadTableName() + " ORDER BY id";
		SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(query);
		try {
			SqlResultSet rs = ppst.executeQuery();
			try {
				while (rs.next()) {
					nodeMap.put(Integer.valueOf(rs.getInt(1)), new Object[] { Integer.valueOf(rs.getInt(2)), rs.getString(3), rs.getString(4) });
				}
			} finally {
				rs.close();
			}
		} finally {
			ppst.close();
		}

		SqlUtil.executeUpdate(dtsSession.getConnection(), "DELETE FROM " + treePathTableName);

		SqlPreparedStatement ppstPath = dtsSession.getConnection().prepareStatement(
				"INSERT INTO " + treePathTableName + " (start_id, end_id) VALUES (?, ?)");
		SqlPreparedStatement ppstNode = dtsSession.getConnection().prepareStatement(
				"UPDATE " + getTableName() + " SET code_path = ?, name_path = ? WHERE id = ? AND sy_noid = ?");
		try {
			for (Integer nodeId : nodeMap.keySet()) {
				// 祖先(ノード自身を含む、ルートが先頭)
				List<Integer> ancestorList = new ArrayList<Integer>();
				Set<Integer> visited = new HashSet<Integer>();
				Integer id = nodeId;
				while (id != null && nodeMap.containsKey(id) && visited.add(id)) {
					ancestorList.add(0, id);
					id = (Integer) nodeMap.get(id)[0];
				}
				StringBuilder codePath = new StringBuilder();
				StringBuilder namePath = new StringBuilder();
				for (int i = 0; i < ancestorList.size(); i++) {
					Integer ancestorId = ancestorList.get(i);
					Object[] ancestor = nodeMap.get(ancestorId);
					if (i > 0) {
						codePath.append(PATH_DELIMITER);
						namePath.append(PATH_DELIMITER);
					}
					codePath.append(ancestor[1] == null ? "" : ancestor[1]);
					namePath.append(ancestor[2] == null ? "" : ancestor[2]);

					ppstPath.setInt(1, ancestorId.intValue());
					ppstPath.setInt(2, nodeId.intValue());
					ppstPath.executeUpdate();
				}
				ppstNode.setString(1, codePath.toString());
				ppstNode.setString(2, namePath.toString());
				ppstNode.setInt(3, nodeId.intValue());
				ppstNode.setInt(4, -1);
				ppstNode.executeUpdate();
			}
		} finally {
			ppstPath.close();
			ppstNode.close();
		}
	}

	/**
	 * 条件に合うノードを読み込みます(子ノードの数も設定)。
	 */
	protected List<KscfGeneralTreeNode> getNodeList(DtsSession dtsSession, Class<? extends KscfGeneralTreeNode> nodeClass, String where, String orderBy, Object... params) throws Exception {
		StringBuilder query = new StringBuilder("SELECT ") //
				.append(getPersistenceProxy().createSelectColumnPhrase(nodeClass)) //
				.append(" FROM ").append(getReadTableName()) //
				.append(" WHERE ").append(where);
		if (orderBy != null) {
			query.append(" ORDER BY ").append(orderBy);
		}
		List<KscfGeneralTreeNode> nodeList = new ArrayList<KscfGeneralTreeNode>();
		SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(query);
		try {
			for (int i = 0; i < params.length; i++) {
				ppst.setObject(i + 1, params[i]);
			}
			SqlResultSet rs = ppst.executeQuery();
			try {
				while (rs.next()) {
					KscfGeneralTreeNode node = nodeClass.getDeclaredConstructor().newInstance();
					getPersistenceProxy().getEntity(dtsSession, rs, node);
					nodeList.add(node);
				}
			} finally {
				rs.close();
			}
		} finally {
			ppst.close();
		}
		for (KscfGeneralTreeNode node : nodeList) {
			node.childCount = getChildCount(dtsSession, node.getDataId());
		}
		return nodeList;
	}
}
