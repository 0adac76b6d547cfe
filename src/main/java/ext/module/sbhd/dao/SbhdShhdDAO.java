/*
 * Reads and writes rows of the sbhdshhd table and keeps them in step with their sbhdshev rows
 * through SbhdShevDAO. putShhd inserts an id-only row when the object has no id yet, then putShhd2
 * writes every column, then the first shev is saved under the header's id, and finally shevLoop
 * re-reads and re-saves every shev already stored for that id. deleteShhd runs shevLoop in delete
 * mode before it removes the header row. getShhd fills an object the caller supplies through
 * getShhd2 and then loads its first shev by the first_shev_id column. Callers share one instance
 * from getInstance, and each method opens and closes its own statement on the session's
 * connection.
 */
package ext.module.sbhd.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.dao.GrpmRelationDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.sbhd.model.SbhdShev;
import ext.module.sbhd.model.SbhdShhd;

public class SbhdShhdDAO extends OrmAbstractDAO<SbhdShhd> {
	/**
	 * Lazy holder idiom: the JVM creates the single instance when getInstance first touches this
	 * class, and class initialization runs only once.
	 */
	private static final class SingletonHolder {
		private static final SbhdShhdDAO instance = new SbhdShhdDAO();
	}

	private SbhdShhdDAO() {
		super(new SbhdShhd[0]);
	}

	public static SbhdShhdDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * shhdテーブルとshevテーブルを更新.
	 * もし、shhdのid<=0なら新規登録し、code01も登録する.
	 * shhdのShevClassはまとめて１つだけの対応となり、その最初のObjectだけ利用される
	 * @param dtsSession DTSｾｯｼｮﾝ.
	 * @param shhd shhd値.
	 * @return shhd.id値.
	 * @throws Exception 例外.
	 */
	public int putShhd(final DtsSession dtsSession, final SbhdShhd shhd) throws Exception {
		dtsSession.getSqlContext();
		final SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			final StringBuilder queryBuf = new StringBuilder();
			String tableName = "sbhdshhd";
			// An id of zero or below marks a new record. A number is drawn from the sequence for
			// this table, and a row holding only that id is inserted so that the UPDATE in
			// putShhd2 has a row to change. An existing id skips this whole branch.
			if(shhd.id <= 0){
				shhd.id = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, tableName);
				queryBuf.append(new StringBuilder(256)
					.append(" INSERT INTO ").append(tableName) .append(" (id)")
					.append(" VALUES")
					.append(" (").append(shhd.id).append(")")
					.toString());
				stmt.executeUpdate(queryBuf.toString());
				// code01 is issued only for a new record, after the insert, and it replaces any
				// code01 the caller had set; existing records keep theirs.
				shhd.code01 = createCode01(dtsSession);
			}
			//shhdテーブルへの更新
			putShhd2(dtsSession,shhd);
			
			//先頭shevをshevテーブルを更新
			shhd.getFirstShev().shhdId = shhd.id;
			// The header id is copied into the first shev before it is saved so that the shev row
			// points at this header, so getFirstShev must not return null here.
			SbhdShevDAO.getInstance().putShev(dtsSession, shhd.getFirstShev(),shhd);
			// 最初の履歴のIDが決まったので、ヘッダの first_shev_id に書き直す
			putShhd2(dtsSession,shhd);

			//（２回目以降の場合があるので、全てのshevを処理する）
			shevLoop(dtsSession,shhd.id,true);
		}catch(Exception ex){
			throw(ex);
		} finally {
			stmt.close();
		}
		// For a new record this is the sequence number, which has also been written back into
		// shhd.id.
		return shhd.id;
	}
	
	/**
	 * shhdテーブルだけを更新.
	 * @param dtsSession DTSｾｯｼｮﾝ.
	 * @param shhd shhd値.
	 * @return shhd.id値.
	 * @throws Exception 例外.
	 */
	public int putShhd2(final DtsSession dtsSession, final SbhdShhd shhd) throws Exception {
		final SqlContext sqlContext = dtsSession.getSqlContext();
		final SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			final StringBuilder queryBuf = new StringBuilder();

			// Every column is overwritten from the object, so a field the caller never set is
			// written as whatever the object holds. Strings and the calendar go through
			// sqlContext.toSet, while numeric fields are appended as bare numbers. first_shev_id
			// is taken from getFirstShev().id at the moment of the call.
			queryBuf.append(new StringBuilder(256)
				.append(" UPDATE sbhdshhd SET")
				.append(" code_01=").append(sqlContext.toSet(shhd.code01))
				.append(",code_02=").append(sqlContext.toSet(shhd.code02))
				.append(",subs_attr_id=").append(shhd.subsAttrId)
				.append(",name=").append(sqlContext.toSet(shhd.name))
				.append(",lot_no=").append(sqlContext.toSet(shhd.lotNo))
				.append(",quantity_uo_unit=").append(sqlContext.toSet(shhd.quantityUoUnit))
				.append(",quantity_ug_unit=").append(sqlContext.toSet(shhd.quantityUgUnit))
				.append(",calc_start_date=").append(shhd.calcStartDate)
				.append(",use_valid_term=").append(sqlContext.toSet(shhd.useValidTerm))
				.append(",use_valid_notice=").append(shhd.useValidNotice)
				.append(",price=").append(shhd.price)
				.append(",agency=").append(sqlContext.toSet(shhd.agency))
				.append(",person_id=").append(shhd.personId)
				.append(",section_id=").append(shhd.sectionId)
				.append(",group_id=").append(shhd.groupId)
				.append(",note_=").append(sqlContext.toSet(shhd.note))
				.append(",first_shev_id=").append(shhd.getFirstShev().id)
				.append(",last_shev_id=").append(shhd.lastShevId)
				.toString());
			queryBuf.append(new StringBuilder(256)
				.append(" WHERE id=").append(shhd.id)
				.toString());
			// If no row has this id, nothing changes; the update count is not read, and the id is
			// returned either way.
			stmt.executeUpdate(queryBuf.toString());
		}catch(Exception ex){
			throw(ex);
		} finally {
			stmt.close();
		}
		return shhd.id;
	}
	
	/**
	 * shevテーブル登録時にidが得られたので、
	 * SbhdShhdTableのlast_shev_idを
	 * shevテーブルのid値でUPDATEする
	 */
	public void putLastShevId(final DtsSession dtsSession, int shhdId, int lastShevId) throws Exception {
		dtsSession.getSqlContext();
		final SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			final StringBuilder queryBuf = new StringBuilder();
			// Changes only last_shev_id and leaves every other column as it is, unlike the full
			// rewrite in putShhd2.
			queryBuf.append(new StringBuilder(256)
				.append(" UPDATE sbhdshhd SET last_shev_id=").append(lastShevId)
				.append(" WHERE")
				.append(" id=").append(shhdId)
				.toString());
			stmt.executeUpdate(queryBuf.toString());
		}catch(Exception ex){
			throw(ex);
		} finally {
			stmt.close();
		}
	}
	
	/**
	 * shhd_idのレコードを削除する.
	 * @param dtsSession DTSｾｯｼｮﾝ.
	 * @throws Exception 例外.
	 */
	public int deleteShhd(final DtsSession dtsSession, int shhdId) throws Exception {
		dtsSession.getSqlContext();
		
		//2回目以降の場合もあるので、全てのshevを処理する
		shevLoop(dtsSession, shhdId,false);
		
		// The shevs have already been deleted by shevLoop before this point; the method returns
		// the number of header rows removed, which is 0 when no row had this id.
		int deletedCount = 0;
		final SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			final StringBuilder queryBuf = new StringBuilder();
			queryBuf.append(new StringBuilder(256)
				.append(" DELETE FROM sbhdshhd WHERE id=").append(shhdId)
				.toString());
			deletedCount = stmt.executeUpdate(queryBuf.toString());
		}catch(Exception ex){
			throw(ex);
		} finally {
			stmt.close();
		}
		return deletedCount;
	}
	
	/**
	 * shhdテーブルのデータを取得する.｛個々にShhdClassもセットする｝
	 * @param dtsSession DTSｾｯｼｮﾝ.
	 * @param shhdId 設備登録項目ID.
	 * @param shhd shhd
	 * @return 成功時true.
	 * @throws Exception 例外.
	 */
	public boolean getShhd(final DtsSession dtsSession, int shhdId, SbhdShhd shhd) throws Exception {
		boolean resValue = false;
		try{

			// shhd,shev(first)
			resValue = getShhd2(dtsSession,shhdId, shhd);
			// The first shev is loaded by the id that getShhd2 stored in it. This call also runs
			// when no header row was found, and in that case it uses whatever id the first shev
			// already held, while the return value reports only the header lookup.
			SbhdShevDAO.getInstance().getShev(dtsSession,shhd.getFirstShev().id, shhd.getFirstShev());
		}catch(Exception ex){
			throw(ex);
		}
		return resValue;
	}
	
	/**
	 * shhdテーブルのデータだけを取得する.
	 * @param dtsSession DTSｾｯｼｮﾝ.
	 * @param shhdId 設備登録項目ID.
	 * @param shhd shhd
	 * @return 成功時true.
	 * @throws Exception 例外.
	 */
	public boolean getShhd2(final DtsSession dtsSession, int shhdId, SbhdShhd shhd) throws Exception {
		dtsSession.getSqlContext();
        final SqlStatement stmt = dtsSession.getConnection().createStatement();
		boolean resValue = false;
		final StringBuilder queryBuf = new StringBuilder(256);
		queryBuf.append(new StringBuilder(256)
			.append(" SELECT")
			.append(" code_01,code_02,subs_attr_id,name,lot_no,quantity_uo_unit,quantity_ug_unit")
			.append(",calc_start_date,use_valid_term,use_valid_notice,price,agency")
			.append(",person_id,section_id,group_id,note_,first_shev_id,last_shev_id")
			.append(" FROM sbhdshhd WHERE id=").append(shhdId)
			.toString());
		try{
			final SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
			BcInteger columnIndex;
			if (rs.next()){
				// One BcInteger is passed to every getter. The assignments below follow the order
				// of the SELECT list, so adding or moving a column means changing both in step.
				columnIndex = new BcInteger();
				// The object is filled only when the row exists; otherwise it is left untouched
				// and false is returned.
				shhd.id = shhdId;
				shhd.code01 = rs.getString(columnIndex);
				shhd.code02 = rs.getString(columnIndex);
				shhd.subsAttrId = rs.getInt(columnIndex);
				shhd.name = rs.getString(columnIndex);
				shhd.lotNo = rs.getString(columnIndex);
				shhd.quantityUoUnit = rs.getString(columnIndex);
				shhd.quantityUgUnit = rs.getString(columnIndex);
				shhd.calcStartDate = rs.getInt(columnIndex);
				shhd.useValidTerm = rs.getCalendar(columnIndex);
				shhd.useValidNotice = rs.getInt(columnIndex);
				shhd.price = rs.getInt(columnIndex);
				shhd.agency = rs.getString(columnIndex);
				shhd.personId = rs.getInt(columnIndex);
				shhd.sectionId = rs.getInt(columnIndex);
				shhd.groupId = rs.getInt(columnIndex);
				shhd.note = rs.getString(columnIndex);
				shhd.getFirstShev().id = rs.getInt(columnIndex);
				shhd.lastShevId = rs.getInt(columnIndex);
				resValue = true;
			}
			rs.close();
		}catch(Exception ex){
			throw(ex);
		} finally {
            stmt.close();
        }
 		return resValue;
	}

	/**
	 * 管理番号から設備登録項目IDを取得する.
	 * @param dtsSession DTSｾｯｼｮﾝ.
	 * @param code 設備登録項目管理番号.
	 * @return 設備登録項目ID.
	 * @throws Exception 例外.
	 */
	public int getShhdIdByCode(final DtsSession dtsSession, final String code) throws Exception {
		final SqlContext sqlContext = dtsSession.getSqlContext();
		// Returns -1 when no row has this code_01. If several rows share the code, there is no
		// ORDER BY, so the first row the database returns wins.
		int resValue = -1;
		String columnName = null;
		columnName = "code_01";
		final StringBuilder query = new StringBuilder(256);
		query.append(" SELECT id FROM sbhdshhd WHERE ")
			.append(columnName).append("=")
			.append(sqlContext.toSet(code));
		final SqlStatement stmt = dtsSession.getConnection().createStatement();
		try{
			final SqlResultSet rs = stmt.executeQuery(query.toString());
			if (rs.next()){
				resValue = rs.getInt(1);
			}
			rs.close();
		}catch(Exception ex){
			throw(ex);
		} finally {
            stmt.close();
        }
		return resValue;
	}

	/**
	 * 自動で設備登録項目管理番号を発行する.
	 * @param dtsSession DTSｾｯｼｮﾝ.
	 * @return 設備管理番号.
	 * @throws Exception 例外.
	 */
	public String  createCode01(final DtsSession dtsSession) throws Exception {
		int num = (int)OrmSequenceDAO.getInstance().getNumberFromSubstance(dtsSession, "sbhdshhd", "id");
		int digit = 4;	//４桁で登録する
		// The result is the fixed prefix followed by the number, left-padded with '0' to four
		// characters, so 7 gives "2004-0007".
		final String resValue = new StringBuilder("2004-")
			.append(BcStringUtil.fillPrefix(Integer.toString(num), digit, '0'))
			.toString();
		return(resValue);
	}

	/**
	 * 担当者情報(人,部門)を取得する.
	 * @param dtsSession DTSｾｯｼｮﾝ.
	 * @param shHandling 装置登録項目のShevClass
	 * @throws Exception 例外.
	 */
	public void getHandlingPersonInformation(final DtsSession dtsSession, final SbhdShev shHandling, PsniPersonBasic person, GrpmGroup section) throws Exception {
		// With an empty personIdList, person and section are returned untouched; otherwise both
		// are cleared and only the first person id is looked up.
		if (shHandling.personIdList.size() <= 0){
			return;
		}
		person.clear();
		section.clear();
		int personId = shHandling.personIdList.get(0);
		PsniPersonBasic personBasic = PsniPersonBasicDAO.getInstance().getPersonBasic(dtsSession, personId);
		if (personBasic == null)return;
		person.name = personBasic.name;
		section.nameShort = getPersonSection(dtsSession, personId).nameShort;
	}

	/**
	 * 担当者の課（第1分類のグループ）を取得する。課の無い担当者には空の課を返す。
	 * @param dtsSession DTSｾｯｼｮﾝ.
	 * @param personId 担当者のID
	 * @throws Exception 例外.
	 */
	public GrpmGroup getPersonSection(final DtsSession dtsSession, int personId) throws Exception {
		GrpmRelation sectionRelation = GrpmRelationDAO.getInstance().getRelation(dtsSession, PsniConstants.getGroupRelationTableName(1), personId);
		GrpmGroup section = (sectionRelation == null) ? null : GrpmGroupDAO.getInstance().getGroup(dtsSession, 1, sectionRelation.toDataId);
		return (section == null) ? new GrpmGroup() : section;
	}
	
	/**
	 * shev(SbhdShev)をLoopで読み込んで加工する
	 * @param dtsSession DTSｾｯｼｮﾝ.
	 * @param isMente マンテナンス用(登録が重複しない(通常なら一番最初のID登録の時でもLoopして２回登録する事になる)ように)
	 * @throws Exception 例外.
	 */
	public void shevLoop(final DtsSession dtsSession,int shhdId,boolean isMente) throws Exception{
		dtsSession.getSqlContext();
		final SqlStatement stmt = dtsSession.getConnection().createStatement();
		final StringBuilder query = new StringBuilder(256);
		// Shevs are visited in handling_date_time order.
		query.append(new StringBuilder(256)
				.append(" SELECT id FROM sbhdshev WHERE shhd_id=").append(shhdId)
				.append(" ORDER BY handling_date_time")
				.toString());
		try{
			final SqlResultSet rs = stmt.executeQuery(query.toString());
			// One SbhdShev object is reused for every row; in maintenance mode getShev refills its
			// fields before each save.
			SbhdShev shev = new SbhdShev();
			while(rs.next()){
				shev.id = rs.getInt(1);
				// When isMente is true, each shev is re-read and re-saved through the two-argument
				// putShev. When it is false, each shev is deleted.
				if(isMente){	//マンテナンス用
					// A shev that cannot be read stops the loop with an exception naming its id,
					// so rows after it are not processed.
					if(SbhdShevDAO.getInstance().getShev(dtsSession,shev.id,shev) == false){
						throw new Exception(
								new StringBuilder(256)
								.append("not found:shev.id=").append(shev.id).toString());
					}
					SbhdShevDAO.getInstance().putShev(dtsSession, shev);
				}else{
					SbhdShevDAO.getInstance().deleteShev(dtsSession, shev.id);
				}
			}
			rs.close();
		}catch(Exception ex){
			throw(ex);
		} finally {
            stmt.close();
        }
	}
	
	/**
	 * テーブルのメンテ.
	 * 全shhdを読み込み直して保存する.
	 */
	public void maintenance(final DtsSession dtsSession) throws Exception{
		dtsSession.getSqlContext();
		final SqlStatement stmt = dtsSession.getConnection().createStatement();
		final String query = new StringBuilder(256)
					.append(" SELECT id FROM sbhdshhd ORDER BY id")
					.toString();
		try{
			final SqlResultSet rs = stmt.executeQuery(query);
			// One SbhdShhd object is reused for every row and refilled by getShhd before it is
			// saved. Because its id is positive, putShhd takes its update path, keeps the existing
			// code01 and re-saves all of that header's shevs.
			SbhdShhd shhd = new SbhdShhd();
			while(rs.next()){
				shhd.id = rs.getInt(1);
				BcLogUtil.debug(new StringBuilder(256)
						.append("maintenance:shhd.id=").append(shhd.id).toString());
				getShhd(dtsSession,shhd.id, shhd);
				
				/*保存*/
				this.putShhd(dtsSession, shhd);
			}
			rs.close();
		}catch(Exception ex){
			throw(ex);
		} finally {
            stmt.close();
        }
	}
}
