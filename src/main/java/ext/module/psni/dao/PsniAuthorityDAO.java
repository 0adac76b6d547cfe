/*
 * Reads and writes authority records in the psni_authority table through the persistence proxy.
 * Writes pair the column names from getUpdateColumnList with the values from toValueList by
 * position, so both lists must keep the same order. Reads build their SELECT with
 * getSelectColumns01, and the protected getAuthority reads the columns back in that order using
 * one advancing BcInteger index. A single-record read also loads integer properties through
 * PsniAuthorityDetailDAO and flags data id 201 as user admin. The one instance is created lazily
 * by the holder class.
 */
package ext.module.psni.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.psni.model.PsniAuthority;
import ext.scf.common.ScfConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * PSNIモジュール独自機能I/O
 *
 */
public class PsniAuthorityDAO extends OrmAbstractDAO<PsniAuthority> {

	/** SingletonHolder */
	private static final class SingletonHolder {
		private static final PsniAuthorityDAO instance = new PsniAuthorityDAO();
	}
	
	/**
	 * コンストラクタ。
	 */
	private PsniAuthorityDAO() {
		// The table name is set once here; every query and proxy call below uses tableName.
		super(new PsniAuthority[0]);
		this.setTableName("psni_authority");
	}

	/**
	 * 唯一のインスタンスを取得する。
	 */
	public static PsniAuthorityDAO getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * UPDATE用カラム名一覧を取得する。
	 * @return カラム名一覧
	 */
	protected synchronized List<String> getUpdateColumnList() throws Exception {
		// The list is cached on the instance after the first call, so later calls return that same
		// list; its order code, name, note_ must match toValueList.
		if (this.updateColumnList != null) return this.updateColumnList;
		
		this.updateColumnList = new ArrayList<String>();
		
			this.updateColumnList.add("code");
			this.updateColumnList.add("name");
			this.updateColumnList.add("note_");
		
		
		return this.updateColumnList;
	}

	/**
	 * オブジェクト値をテーブルのレコードに変換する。
	 * @param object 変換するオブジェクト
	 * @return レコードのカラム値一覧
	 */
	public List<Object> toValueList(PsniAuthority object) throws Exception {
		// The values are added as code, name, note, which pairs them with the columns code, name,
		// note_.
		List<Object> valueList = new ArrayList<Object>();
		
			valueList.add(object.code);
			valueList.add(object.name);
			valueList.add(object.note);
		
		return valueList;
	}
	
	/**
	 * SQL文、SELECT句を生成する。
	 * @return SELECT句のSQL
	 */
	public String getSelectColumns01(String asTable) throws Exception {
		String asTable2 = null;
		// With asTable "a" this appends " ,a.code ,a.name ,a.note_" after the common select
		// phrase; with an empty alias the column names are bare.
		if (BcStringUtil.isEmpty(asTable)) {
			asTable2 = " ,";
		} else {
			asTable2 = " ," + asTable + ".";
		}
		String selectColumns
				= getPersistenceProxy().createCommonSelectPhrase(PsniAuthority.class, asTable)
				+ asTable2 + "code"
				+ asTable2 + "name"
				+ asTable2 + "note_";
		return selectColumns;
	}

	public int putAuthority(DtsSession dtsSession, PsniAuthority object) throws Exception {
		
		// カラム名一覧
		List<String> columnList = this.getUpdateColumnList();
		// カラムの値一覧
		List<Object> valueList = this.toValueList(object);
		// 登録・更新する。
		getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, object);
		PsniAuthorityDetailDAO.getInstance().putProperties(dtsSession, object.getDataId(), object.intProps);
		// The data id is read after putEntity, so it returns whatever id that call left on the
		// object.
		return object.getDataId();
	}
	
	/**
	 * 権限を削除する。
	 * @param dtsSession
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public int deleteAuthority(DtsSession dtsSession, int id) throws Exception {
		// Removes the record by data id through the proxy's logical delete and returns the proxy's
		// result unchanged.
		int resValue = getPersistenceProxy().logicalDeleteByDataId(dtsSession, tableName, id, PsniAuthority.class);
		return resValue;
	}

	
	/**
	 * 権限を取得する。
	 * @param dtsSession
	 * @param id
	 * @param object
	 * @return
	 * @throws Exception
	 */
	public boolean getAuthority(
			DtsSession dtsSession, int id, PsniAuthority object) throws Exception {
		
		dtsSession.getSqlContext();

		// The int id is placed straight into the WHERE clause, and the single record is read
		// through the view name from ScfConstants.
		String query
				= " SELECT " + getSelectColumns01(null)
				+ " FROM " + ScfConstants.toValidViewName_OLD(tableName)
				+ " WHERE " + "id"
				+ "="
				+ id;

		boolean resValue = false;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				BcInteger columnIndex = new BcInteger();
				// A new index for this single row lets the common columns and then code, name and
				// note be read in select order.
				this.getAuthority(dtsSession, rs, columnIndex, object);
				resValue = true;
			}
			// After the result set closes, properties are loaded for object.getDataId() even when
			// no row matched; in that case the id is whatever the object already held.
			rs.close();

			// プロパティを取得する。
			PsniAuthorityDetailDAO.getInstance().getProperties(dtsSession, object.getDataId(), object.intProps);
			
		} catch (Exception ex) {
			throw ex;

		} finally {
			stmt.close();
		}

		// 管理者権限
		if (object.getDataId() == 201) {
			// Data id 201 is treated as the user administrator; this check runs even when no row
			// was found.
			object.isUserAdmin = true;
		}
		
		return resValue;
	}

	/**
	 * transResultset first reads the common columns and advances columnIndex; each following
	 * getString takes the next column, so this order must match getSelectColumns01.
	 */
	protected void getAuthority(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex,
			PsniAuthority object) throws Exception {

		dtsSession.getSqlContext();

		// 共通部分取得
		getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, object);

		// カラムの内容を設定する。
		object.code = rs.getString(columnIndex);
		object.name = rs.getString(columnIndex);
		object.note = rs.getString(columnIndex);
	}
	
	/**
	 * 権限を取得する。
	 * @param dtsSession
	 * @param id
	 * @return 見つからなければnull
	 * @throws Exception
	 */
	public PsniAuthority getAuthority(DtsSession dtsSession, int id) throws Exception {
		PsniAuthority authority = new PsniAuthority();
		if (this.getAuthority(dtsSession, id, authority)) {
			return authority;
		}
		// No matching row gives null instead of a half-filled object.
		return null;
	}

	/**
	 * 権限一覧を取得する。
	 * @param dtsSession 
	 * @param objectList 取得したオブジェクトを格納するリスト
	 * @param fromId IDの下限（0以下なら無条件）
	 * @param toId IDの上限（0以下なら無条件）
	 * @throws Exception
	 */
	public void getAuthorityList(DtsSession dtsSession, List<PsniAuthority> objectList, int fromId, int toId) throws Exception {
		
		SqlContext sqlContext = dtsSession.getSqlContext();

		// 条件句を作る
		List<SqlWhereElement> whereElementList = new ArrayList<SqlWhereElement>();
		// Bounds of 0 or less add no condition; e.g. fromId 100 and toId 0 gives only "id >= 100".
		if (fromId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("id >= " + fromId);
			whereElementList.add(whereElement);
		}
		if (toId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("id <= " + toId);
			whereElementList.add(whereElement);
		}
		
		StringBuilder where2 = sqlContext.buildWhereClause(whereElementList);
		StringBuilder whereSb = new StringBuilder();
		whereSb.append(" SELECT " + getSelectColumns01(null)
				+ " FROM " + ScfConstants.toValidViewName_OLD(tableName));
		// When neither bound applies, the built clause is empty and no WHERE is added; rows always
		// come ordered by code.
		if (!BcStringUtil.isEmpty(where2)) {
			whereSb.append(" WHERE " + where2);
		}
		whereSb.append(" ORDER BY code");

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(whereSb);
			BcInteger columnIndex = new BcInteger();
			while (rs.next()) {
				// The index is reset for each row so that reading starts at the first column;
				// unlike the single read, no properties or admin flag are set here.
				columnIndex.value = 0;
				PsniAuthority authority = new PsniAuthority();
				// 値を格納する。
				this.getAuthority(dtsSession, rs, columnIndex, authority);
				// 追加する。
				objectList.add(authority);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}
	
	/**
	 * 全ての権限を取得する。
	 * @param dtsSession 
	 * @param objectList 取得したオブジェクトを格納するリスト
	 * @throws Exception
	 */
	public void getAuthorityList(DtsSession dtsSession, List<PsniAuthority> objectList) throws Exception {
		// Passing -1 for both bounds selects every row.
		this.getAuthorityList(dtsSession, objectList, -1, -1);
	}
}
