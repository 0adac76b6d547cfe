/*
 * Singleton data access for groups stored as trees, with one tree table per group class. The
 * constructor builds one KscfAbstractTreeNodeDAO per class id, in the order of
 * GrpmConstants.groupClassIdArray. Every single-group method finds that DAO by class id through
 * getDAO and hands it the store, delete, fetch, path or child query. The two list methods read all
 * ids from a class's table in id order and then load each group through getGroup.
 */
package ext.module.grpm.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.model.GrpmGroup;
import ext.scf.common.ScfConstants;
import ext.scf8.dao.KscfAbstractTreeNodeDAO;
import ext.scf8.model.KscfGeneralTreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 1001.グループＤＡＯ
 */
public class GrpmGroupDAO extends OrmAbstractDAO<GrpmGroup>
{
	/** 1011 */
	@SuppressWarnings("unchecked")
	private KscfAbstractTreeNodeDAO[] treeNodeDAO = new KscfAbstractTreeNodeDAO[GrpmConstants.groupClassIdArray.length];
	
	/** 1021.シングルトン有効化用の内部クラス */
	private static final class SingletonHolder
	{
		/**
		 * Created on first use of the holder; Java class initialisation runs this creation once,
		 * even with concurrent callers.
		 */
		private static final GrpmGroupDAO instance = new GrpmGroupDAO();
	}

	/** 1041.コンストラクタ */
	private GrpmGroupDAO()
	{
		super(new GrpmGroup[] {});
		for (int i = 0; i < GrpmConstants.groupClassIdArray.length; i++)
		{
			int groupClassId = GrpmConstants.groupClassIdArray[i];
			treeNodeDAO[i] = new KscfAbstractTreeNodeDAO();
			// Each DAO gets its class's table name, a view name derived from that table name, and
			// the class's _path table.
			treeNodeDAO[i].setTableName(GrpmConstants.getGroupTableName(groupClassId));
			treeNodeDAO[i].setViewName(ScfConstants.toValidViewName_OLD(treeNodeDAO[i].getTableName()));
			treeNodeDAO[i].treePathTableName = GrpmConstants.getGroupPathTableName(groupClassId);
		}
	}

	/** 1061.インスタンス取得 */
	public static GrpmGroupDAO getInstance() throws Exception
	{
		return SingletonHolder.instance;
	}
	
	/** 1065.グループＤＡＯ取得 */
	@SuppressWarnings("unchecked")
	public KscfAbstractTreeNodeDAO getDAO(int groupClassId)
	{
		// Linear search over the class ids; an unknown id returns null, so the methods below throw
		// NullPointerException on their first call through the result.
		for (int i=0; i<GrpmConstants.groupClassIdArray.length; i++)
		{
			if( GrpmConstants.groupClassIdArray[i]==groupClassId ) return treeNodeDAO[i];
		}
		return null;
	}

	/** 1101.グループ登録処理 */
	public void putGroup(DtsSession dtsSession, int groupClassId, GrpmGroup	 group) throws Exception
	{
		KscfAbstractTreeNodeDAO treeNodeDAO = getDAO(groupClassId);
		treeNodeDAO.putNode(dtsSession, group);
	}
	
	/** 1201.グループ削除処理 */
	public int deleteGroup(DtsSession dtsSession, int groupClassId, int groupId) throws Exception
	{
		KscfAbstractTreeNodeDAO treeNodeDAO = getDAO(groupClassId);
		int deletedCount = treeNodeDAO.deleteNode(dtsSession, groupId);
		return deletedCount;
	}

	/**
	 * 1301.グループ取得処理（取得可能グループ数は１つ）
	 * 
	 * @param dtsSession
	 *            セッション
	 * @param groupClassId
	 *            取得対象のグループ区分ID
	 * @param groupId
	 *            取得対象のグループID
	 * @throws Exception
	 *             例外
	 */
	public GrpmGroup getGroup(DtsSession dtsSession, int groupClassId, int groupId) throws Exception
	{
		KscfAbstractTreeNodeDAO treeNodeDAO = getDAO(groupClassId);
		GrpmGroup group = (GrpmGroup) treeNodeDAO.getNode(dtsSession, groupId, GrpmGroup.class);
		return group;
	}

	/**
	 * 1401. グループ取得処理（取得可能グループ数は１つ）
	 * 
	 * @param dtsSession
	 *            セッション
	 * @param groupClassId
	 *            取得対象のグループ区分ID
	 * @param parentId
	 *            親グループID
	 * @param code
	 *            グループコード
	 * @throws Exception
	 *             例外
	 */
	public GrpmGroup getGroupByCode(DtsSession dtsSession, int groupClassId, int parentId, String code) throws Exception
	{
		KscfAbstractTreeNodeDAO treeNodeDAO = getDAO(groupClassId);
		GrpmGroup group = (GrpmGroup) treeNodeDAO.getTreeNodeByCode(dtsSession, parentId, code, GrpmGroup.class);
		return group;
	}

	/**
	 * 1405. グループ取得処理（ルートで、取得可能グループ数は１つ）
	 * 
	 * @param dtsSession
	 *            セッション
	 * @param groupClassId
	 *            取得対象のグループ区分ID
	 * @param code
	 *            グループコード
	 * @throws Exception
	 *             例外
	 */
	public GrpmGroup getGroupByCode(DtsSession dtsSession, int groupClassId, String code) throws Exception
	{
		// Passes -1 as the parent id so that the code is looked up among root groups.
		return getGroupByCode(dtsSession, groupClassId, -1, code);
	}

	/**
	 * 1501.グループ経路取得処理
	 * 
	 * @param dtsSession
	 *            セッション
	 * @param groupClassId
	 *            取得対象のグループ区分ID
	 * @param groupId
	 *            対象グループID
	 * @throws Exception
	 *             例外
	 */
	public List<KscfGeneralTreeNode> getTreePath(DtsSession dtsSession, int groupClassId, int groupId) throws Exception
	{
		KscfAbstractTreeNodeDAO treeNodeDAO = getDAO(groupClassId);
		return treeNodeDAO.getTreePath(dtsSession, groupId);
	}

	/**
	 * 1601. 子グループリスト取得処理
	 * 
	 * @param dtsSession
	 *            セッション
	 * @param groupClassId
	 *            取得対象のグループ区分ID
	 * @param groupId
	 *            親グループID
	 * @throws Exception
	 *             例外
	 */
	public List<KscfGeneralTreeNode> getChildList(DtsSession dtsSession, int groupClassId, int groupId) throws Exception
	{
		KscfAbstractTreeNodeDAO treeNodeDAO = getDAO(groupClassId);
		return treeNodeDAO.getChildNodeList(dtsSession, groupId, GrpmGroup.class);
	}

	/**
	 * 1605.グループ子グループ件数取得処理
	 * 
	 * @param dtsSession
	 *            セッション
	 * @param groupClassId
	 *            取得対象のグループ区分ID
	 * @param groupId
	 *            対象グループID
	 * @throws Exception
	 *             例外
	 */
	public int getChildCount(DtsSession dtsSession, int groupClassId, int groupId) throws Exception
	{
		KscfAbstractTreeNodeDAO treeNodeDAO = getDAO(groupClassId);
		return treeNodeDAO.getChildCount(dtsSession, groupId);
	}

	/** 1651.グループ全件読込 */
	public void sendAllSection(DtsSession dtsSession, int groupClassId) throws Exception
	{
		dtsSession.getSqlContext();
		StringBuilder queryBuf = new StringBuilder(256);
		// Only ids are selected here; each full group comes from getGroup.
		queryBuf.append(new StringBuilder(" SELECT id")
										.append(" FROM ").append(GrpmConstants.getGroupTableName(groupClassId))
										.append(" ORDER BY").append(" id")
										.toString());
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try
		{
			SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
			while (rs.next())
			{
				int groupId = rs.getInt(1);
				// Fetches each id through getGroup in ascending id order; the method itself
				// returns nothing.
				getGroup(dtsSession, groupClassId, groupId);
			}
			rs.close();
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			// Closed in finally, so the statement is released whether the query succeeds or
			// throws.
			stmt.close();
		}
	}

	/** 1701.グループリスト取得処理 */
	public List<GrpmGroup> getGroupList(DtsSession dtsSession, int groupClassId) throws Exception
	{
		dtsSession.getSqlContext();
		StringBuilder queryBuf = new StringBuilder(256);
		queryBuf.append(new StringBuilder("SELECT id")
											.append(" FROM ").append(GrpmConstants.getGroupTableName(groupClassId))
											.append(" ORDER BY").append(" id")
											.toString());

		List<GrpmGroup> groupList = new ArrayList<>();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try
		{
			SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
			while (rs.next())
			{
				int groupId = rs.getInt(1);
				// Each row adds one getGroup call, so a class with n groups needs the id query
				// plus n lookups; the list keeps ascending id order.
				GrpmGroup group = getGroup(dtsSession, groupClassId, groupId);
				groupList.add(group);
			}
			rs.close();
			return groupList;
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}
	}
}
