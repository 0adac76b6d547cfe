/*
 * Provides singleton access to the reading-data table. It can store an entity, logically delete an
 * entity by its data id, load one row by id, and list rows. Every call takes a caller-supplied
 * session and goes through the persistence proxy. The list method builds a SELECT over viewName
 * ordered by code and hands it to the protected helper. That helper runs the query, fills one new
 * entity per row through the proxy, and closes the statement in every case.
 */
package ext.module.rdmd.zp144.dao;

import ext.base.core.BcInteger;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.rdmd.zp144.model.Zp144ReadingData;

import java.util.ArrayList;
import java.util.List;

/**
 * [ZP144読込データ]データアクセスオブジェクト。
 * 
 */
public class Zp144ReadingDataDAO extends OrmAbstractDAO<Zp144ReadingData> {

	// 本クラスのシングルトンインスタンスの保持者。
	private static final class SingletonHolder {
		// 本クラスのシングルトンインスタンス。
		private static final Zp144ReadingDataDAO instance = new Zp144ReadingDataDAO();
	}

	/**
	 * 本クラスの既定のコンストラクタ。 <p>
	 * 本クラスのインスタンス生成を抑制するために非公開。
	 */
	private Zp144ReadingDataDAO() {

		// An empty entity array is passed to the superclass. The table name is set right after it,
		// because every query method below reads it.
		super(new Zp144ReadingData[0]);

		// テーブル名を設定します。
		setTableName("rdmd_zp144_reading_data");
	}

	/**
	 * 本クラスのインスタンスを取得します。
	 */
	public static Zp144ReadingDataDAO getInstance() {
		// The holder class is initialised by the JVM on first access, so the single instance is
		// created lazily and exactly once, even with concurrent callers.
		return SingletonHolder.instance;
	}

	/**
	 * [ZP144読込データ]を設定します。
	 * 
	 * @param dtsSession データソース・セッション。
	 * @param entity [ZP144読込データ]。
	 */
	public void putZp144ReadingData(
		DtsSession dtsSession,
		Zp144ReadingData entity) throws Exception {

		getPersistenceProxy().putEntitys_3(dtsSession, tableName, entity);
	}

	/**
	 * [ZP144読込データ]エンティティを削除します。
	 * 
	 * @param dtsSession データソース・セッション。
	 * @param zp144ReadingDataId [ZP144読込データ]ID。
	 */
	public int deleteZp144ReadingData(
		DtsSession dtsSession,
		int zp144ReadingDataId) throws Exception {

		// The count from the proxy is passed back to the caller unchanged.
		int deleteCount = getPersistenceProxy().logicalDeleteByDataId(dtsSession,
			tableName, zp144ReadingDataId);

		return deleteCount;
	}

	/**
	 * 読取りSQLクエリーに従い、[ZP144読込データ]リストを取得します。
	 * 
	 * @param dtsSession セッション。
	 * @param query SQLクエリー。
	 * @return [ZP144読込データ]リスト。
	 * @throws Exception
	 */
	@SuppressWarnings("resource")
	protected List<Zp144ReadingData> getZp144ReadingDataList(
		DtsSession dtsSession, CharSequence query) throws Exception {

		SqlStatement stmt = dtsSession.getConnection().createStatement();

		List<Zp144ReadingData> dataList = new ArrayList<Zp144ReadingData>();

		try {
			SqlResultSet rs = stmt.executeQuery(query);

			BcInteger columnIndex = new BcInteger();

			while (rs.next()) {
				columnIndex.value = 0;

				Zp144ReadingData zp144ReadingData = new Zp144ReadingData();
	
				// The proxy copies the current row's columns into the fresh entity; each row gets
				// its own object, so the list never shares instances.
				getPersistenceProxy().getEntity(dtsSession, rs, zp144ReadingData);

				dataList.add(zp144ReadingData);
			}

			rs.close();

		}
		catch (Exception ex) {
			throw ex;
		}
		finally {
			// The statement is closed whether the query succeeded or threw.
			stmt.close();
		}

		return dataList;
	}

	/**
	 * [ZP144読込データ]を取得します。
	 * 
	 * @param dtsSession データソース・セッション。
	 * @param zp144ReadingDataId [ZP144読込データ]ID。
	 * @return [ZP144読込データ]。
	 * @throws Exception
	 */
	public Zp144ReadingData getZp144ReadingData(
		DtsSession dtsSession,
		int zp144ReadingDataId) throws Exception {

		// The id is appended as an int, so id 42 yields "... WHERE id=42" with no quoting needed.
		String query = new StringBuilder(
			"SELECT ")
			.append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()))
			.append(" FROM ").append(getTableName())
			.append(" WHERE ").append("id=").append(zp144ReadingDataId)
			.toString();

		// The single-row lookup is delegated to the inherited getEntity with the finished SQL.
		return getEntity(dtsSession, query);
	}

	/**
	 * [ZP144読込データ]リストを取得します。
	 * 
	 * @param dtsSession データソース・セッション。
	 * @return [ZP144読込データ]リスト。
	 * @throws Exception
	 */
	public List<Zp144ReadingData> getZp144ReadingDataList(
		DtsSession dtsSession) throws Exception {

		dtsSession.getSqlContext();

		// This reads from viewName, not tableName, and sorts by the code column.
		String query = new StringBuilder(
			"SELECT ")
			.append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()))
			.append(" FROM ").append(viewName)
			.append(" ORDER BY ").append("code")
			.toString();

		return getZp144ReadingDataList(dtsSession, query);
	}
}
