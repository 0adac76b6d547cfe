/*
 * Stores and reads information security classifications in psni_information_class using SQL built
 * by hand on the session's connection. Saving first inserts a row holding only an id when the
 * object's id is negative, then always runs the same UPDATE, so new and existing records share
 * that path. Reads fill an object that the caller supplies. The list read selects the ids first
 * and then reads each record again by id.
 */
package ext.module.psni.dao;

import ext.base.core.BcInteger;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.psni.model.PsniInformationClass;

import java.util.List;

/**
 * セキュリティ分類I/O
 */
public class PsniInformationClassDAO extends OrmAbstractDAO<PsniInformationClass> {
	
	/** SingletonHolder */
	private static final class SingletonHolder {
		private static final PsniInformationClassDAO instance = new PsniInformationClassDAO();
	}
	
	/**
	 * コンストラクタ。
	 */
	private PsniInformationClassDAO(){
		// No table name is set here; every method uses the literal table name.
		super(new PsniInformationClass[0]);
	}
	
	/**
	 * インスタンスを取得する。
	 * @return dao
	 */
	public static PsniInformationClassDAO getInstance(){
		return SingletonHolder.instance;
	}
	
	/**
	 * 情報セキュリティ分類を登録し、IDを設定する。
	 * @param dtsSession セッション
	 * @param object 情報セキュリティ分類モデル
	 */
	public void putInformationClass(DtsSession dtsSession, PsniInformationClass object) throws Exception {
		
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		
		String tableName = "psni_information_class";
		try {
			// A negative id marks a new record; the number from OrmSequenceDAO, keyed by table
			// name, is written back to object.id, so the caller sees the new id. An id of 0 counts
			// as existing.
			if(object.id < 0){ // IDが割り振られていなければ新規登録とみなす。
				object.id = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, tableName);
				
				String query
						= " INSERT INTO " + tableName
						+ " (id)"
						+ " VALUES"
						+ " (" + object.id + ")";
				stmt.executeUpdate(query);
			}
			
			// Text values go through sqlContext.toSet, while parentId and id are concatenated as
			// ints.
			String query 
				= " UPDATE " + tableName
				+ " SET"
				+ " code=" + sqlContext.toSet(object.code)
				+ ",name=" + sqlContext.toSet(object.name)
				+ ",note_=" + sqlContext.toSet(object.note)
				+ ",parent_id=" + object.parentId
				+ " WHERE"
				+ " id=" + object.id;

			stmt.executeUpdate(query);

		} catch (Exception ex) {
			throw ex;

		} finally {
			stmt.close();
		}
	}
	
	/**
	 * 情報分類を削除する。
	 * @param dtsSession DataSourceSession
	 * @param infomationClassId 情報分類ID
	 * @exception Exception
	 */
	public int deleteInformationClass(DtsSession dtsSession, int infomationClassId) throws Exception{
		dtsSession.getSqlContext();

		String query = " DELETE FROM psni_information_class"
			+	" WHERE id=" + infomationClassId;
		
		int deletedCount = 0;
		
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			// Returns the row count from executeUpdate, which is 0 when no row has that id; this
			// is a physical DELETE.
			deletedCount = stmt.executeUpdate(query);
		} catch (Exception ex) {
			throw ex;

		} finally {
			stmt.close();
		}
		
		return deletedCount;
	}
	
	/**
	 * IDの情報セキュリティ分類を取得する。
	 * @param dtsSession セッション
	 * @param infomationClassId 情報分類ID
	 * @param infomationClass 取得した値を格納するオブジェクト
	 * @return 見つかったらtrue
	 */
	public boolean getInformationClass(DtsSession dtsSession, int infomationClassId
			, PsniInformationClass infomationClass) throws Exception {
		
		dtsSession.getSqlContext();

		boolean resValue = false;

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		String query = " SELECT code,name,note_,parent_id FROM psni_information_class"
				+ " WHERE id=" + infomationClassId;

		try {

			SqlResultSet rs = stmt.executeQuery(query);

			if (rs.next()) {

				BcInteger columnIndex = new BcInteger();
				// The id comes from the argument, not the row; the columns are read in select
				// order: code, name, note_, parent_id.
				infomationClass.id = infomationClassId;
				infomationClass.code = rs.getString(columnIndex);
				infomationClass.name = rs.getString(columnIndex);
				infomationClass.note = rs.getString(columnIndex);
				infomationClass.parentId = rs.getInt(columnIndex);
				
				resValue = true;
			}
			
			rs.close();

		} catch (Exception ex) {			
			throw ex;

		} finally {
			stmt.close();
		}
		
		return resValue;

	}

	/**
	 * 個人に関する情報セキュリティ分類リストを取得する。
	 * @param dtsSession セッション
	 * @param infoClassList 取得したデータを追加する
	 */
	public void getInformationClassListAtPerson(DtsSession dtsSession, List infoClassList) throws Exception {
		dtsSession.getSqlContext();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		String query = " SELECT id FROM psni_information_class ORDER BY id";

		try {
			SqlResultSet rs = stmt.executeQuery(query);
			
			while (rs.next()) {

				PsniInformationClass infoClass = new PsniInformationClass();
				// Each id triggers a separate getInformationClass query on a second statement
				// while this result set is still open.
				infoClass.id = rs.getInt(1);
				
				// 追加
				this.getInformationClass(dtsSession, infoClass.id, infoClass);
				// Records are appended after any entries the list already holds, in ascending id
				// order.
				infoClassList.add(infoClass);
				
			}
			
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}
}
