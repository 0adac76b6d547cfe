/*
 * Stores import contexts in impt_import_context. putImportContext gives a new context its data id
 * on the first store and overwrites the current version afterwards; the list reads the current
 * versions (sy_noid = -1), newest first.
 */
package ext.module.impt.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.module.impt.model.ImptImportContext;

import java.util.List;

/**
 * 取込コンテキスト DAO
 */
public class ImptImportContextDAO extends OrmAbstractDAO<ImptImportContext>
{
	private static final class SingletonHolder
	{
		private static final ImptImportContextDAO instance = new ImptImportContextDAO();
	}

	private ImptImportContextDAO()
	{
		super(new ImptImportContext[0]);
		setTableName("impt_import_context");
	}

	public static ImptImportContextDAO getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * 取込コンテキストを保存します。
	 */
	public void putImportContext(DtsSession dtsSession, ImptImportContext importContext) throws Exception
	{
		getPersistenceProxy().putEntitys_3(dtsSession, getTableName(), importContext);
	}

	/**
	 * 取込コンテキストを取得します(無い場合はnull)。
	 */
	public ImptImportContext getImportContext(DtsSession dtsSession, int importId) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT ").append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()));
		sb.append(" FROM ").append(getTableName());
		sb.append(getPersistenceProxy().createDataIdWhereClause(importId));
		sb.append(" AND sy_noid=-1");
		return getEntity(dtsSession, sb.toString());
	}

	/**
	 * 取込コンテキストのリスト(新しい順)
	 */
	public List<ImptImportContext> getImportContextList(DtsSession dtsSession) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT ").append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()));
		sb.append(" FROM ").append(getTableName());
		sb.append(" WHERE sy_noid=-1 ORDER BY id DESC");
		return getEntityList(dtsSession, sb.toString());
	}
}
