/*
 * Singleton data access for group membership rows. Their only own column is group_id, which is
 * read and written alongside the common columns handled by the persistence proxy. Writes pair
 * getUpdateColumnList with toValueList position by position, so group_id goes with toDataId. Reads
 * select the columns from getSelectColumns01 and decode them in the protected getRelation, which
 * must take the columns in the same order. The table is passed in by name, or chosen from a group
 * class id through PsniConstants.
 */
package ext.module.grpm.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.grpm.model.GrpmRelation;
import ext.module.psni.common.PsniConstants;
import ext.scf.common.ScfConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 1001.グループ所属関係マスタＤＡＯ
 */
public class GrpmRelationDAO extends OrmAbstractDAO<GrpmRelation>
{
	/** 1011.シングルトン有効化用の内部クラス */
	private static final class SingletonHolder
	{
		private static final GrpmRelationDAO instance = new GrpmRelationDAO();
	}

	/**
	 * The single column used for writing, selecting and reading toDataId.
	 */
	protected String	toIdColumnNsme = "group_id";

	/** 1021.コンストラクタ */
	private GrpmRelationDAO()
	{
		super(new GrpmRelation[] {});
	}

	/** 1041.インスタンス取得 */
	public static GrpmRelationDAO getInstance()
	{
		return SingletonHolder.instance;
	}
	
	/** 1061.資源所属関係更新対象列リスト取得 */
	protected synchronized List<String> getUpdateColumnList() throws Exception
	{
		// Built once and cached in the inherited updateColumnList; later calls return that same
		// list.
		if (updateColumnList != null){ return updateColumnList; }
		List<String> columnList = new ArrayList<>();
		columnList.add(toIdColumnNsme);
		updateColumnList = columnList;
		return updateColumnList;
	}

	/** 1101.資源所属関係データ→登録用値リスト変換　 */
	public List<Object> toValueList(Object dataObject) throws Exception
	{
		List<Object> valueList = new ArrayList<>();
		GrpmRelation grpmRelation = (GrpmRelation) dataObject;
		// Position 0 here must line up with group_id at position 0 of getUpdateColumnList.
		valueList.add(grpmRelation.toDataId);
		return valueList;
	}
	
	/**
	 * 1131. 取得項目列用埋め込み文字列（資源所属関係＋所属先）
	 * @param asTable テーブルエイリアス
	 */
	public String getSelectColumns01(String asTable) throws Exception
	{
		String tableColumnPrefix = null;
		if (BcStringUtil.isEmpty(asTable))
		{
			// Without an alias, group_id is unqualified; with alias r the tail becomes "
			// ,r.group_id".
			tableColumnPrefix = " ,";
		}
		else
		{
			tableColumnPrefix = new StringBuilder()
											.append(" ,")
											.append(asTable)
											.append(".")
											.toString();
		}

		// The common columns come first and group_id last, the order in which the protected
		// getRelation reads them.
		String selectColumns = new StringBuilder()
										.append(getPersistenceProxy().createCommonSelectPhrase(GrpmRelation.class, asTable))
										.append(tableColumnPrefix)
										.append(toIdColumnNsme)
										.toString();
		return selectColumns;
	}
	
	/** 資源所属関係データ登録 */
	public void putRelation(DtsSession dtsSession, String tableName, GrpmRelation grpmRelation) throws Exception
	{
		List<String> columnList = getUpdateColumnList();
		List<Object> valueList = toValueList(grpmRelation);
		getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, grpmRelation);
	}
	
	/** 資源所属関係データ登録 */
	public void putRelation(DtsSession dtsSession, int groupClassId, GrpmRelation grpmRelation) throws Exception
	{
		// テーブル選択
		String tableName = PsniConstants.getGroupRelationTableName(groupClassId);
		putRelation(dtsSession, tableName, grpmRelation);
	}

	/** 資源所属関係データ削除（注意：GUID版に対応せず） */
	public int deleteRelation(DtsSession dtsSession, String tableName, int fromDataId) throws Exception
	{
		// Physically deletes the rows with this data id and returns the count the proxy reports.
		return getPersistenceProxy().physicalDeleteByDataId(dtsSession, tableName, fromDataId);
	}
	
	/** 209.資源所属関係データ取得 */
	public GrpmRelation getRelation(DtsSession dtsSession, String tableName, int relationId) throws Exception
	{
		SqlStatement stmt;
		SqlResultSet rs;
		GrpmRelation grpmRelation = null;
		dtsSession.getSqlContext();
		String query = new StringBuilder()
									.append("SELECT ").append(getSelectColumns01(null))
									.append(" FROM ").append(ScfConstants.toValidViewName_OLD(tableName))
									.append(" WHERE ").append("id").append("=").append(relationId)
									.toString();
		stmt = dtsSession.getConnection().createStatement();
		try
		{
			rs = stmt.executeQuery(query);
			// Only the first row is read; with no match the method returns null.
			if( rs.next() )
			{
				BcInteger columnIndex = new BcInteger();
				grpmRelation = new GrpmRelation();
				getRelation(dtsSession, rs, columnIndex, grpmRelation);
			}
			rs.close();
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}
		return grpmRelation;
	}
	
	/**
	 * 1351.資源所属関係データ取得
	 * @see getSelectColumns01
	 */
	protected void getRelation(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, GrpmRelation grpmRelation) throws Exception
	{
		dtsSession.getSqlContext();
		// The same mutable columnIndex is shared with transResultset for the common columns and
		// then used for toDataId, which is why group_id must come last in getSelectColumns01.
		getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, grpmRelation);
		grpmRelation.toDataId = rs.getInt(columnIndex);
	}

}
