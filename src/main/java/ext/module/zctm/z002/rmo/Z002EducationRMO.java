/*
 * Cleans up lecture data in two passes over one session. The first pass reads every lecture and
 * rewrites its code and name into yyyy-MM-dd form when they parse as dates, keeping the old code
 * in note. The second pass finds code/name pairs held by more than one lecture. It moves the
 * attendance onto one surviving lecture and deletes the rest. The logger, session and SQL context
 * are fields set by educationMaintenance, so the helper methods depend on it running first.
 * Normalizing comes before merging so that lectures differing only in date format group together.
 */
package ext.module.zctm.z002.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogger;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.edut.common.EdutWords;
import ext.module.edut.dao.EdutAttendanceDAO;
import ext.module.edut.dao.EdutLectureDAO;
import ext.module.edut.model.EdutAttendance;
import ext.module.edut.model.EdutLecture;
import ext.scf.server.ScfServerLoggerManager;

import java.util.Calendar;
import java.util.List;

/**
 * The Class Z002EducationRMO.
 */
public class Z002EducationRMO extends RmiAbstractRMO {

	/** 講習資料整備. */
	public static final String METHOD_educationMaintenance = "educationMaintenance" ;

	/** ロガー. */
	BcLogger logger ;

	/** DTSセッション. */
	DtsSession dtsSession ;

	/** SQLコンテキスト. */
	SqlContext sqlContext ;

	/**
	 * コンストラクタ.
	 */
	public Z002EducationRMO() {
	}

	/**
	 * 講習資料整備メソッド.
	 *
	 * @param rmoArg RMO引数オブジェクト
	 * @exception Exception
	 */
	public void educationMaintenance(RmiRmoArgument rmoArg) throws Exception {
		//ロガー設定
		String lhId = (String) rmoArg.getRequest().getObject("lhId") ;
		logger = ScfServerLoggerManager.getInstance().getLogger(lhId) ;

		//DTSセッション/SQLコンテキスト取得
		dtsSession = rmoArg.getDtsSession(this) ;
		sqlContext = dtsSession.getSqlContext() ;

		//講習資料整備Ｌ１
		maintenance_01() ;

		//講習資料整備Ｌ２
		maintenance_02() ;
	}


	/**
	 * 整備Ｌ１.
	 * 	すべての講習会コードおよび名称を yyyy-MM-dd 形式に変更
	 *
	 * @exception Exception
	 */
	protected void maintenance_01() throws Exception {
		EdutLectureDAO dao = EdutLectureDAO.getInstance() ;

		// Selects every column the persistence proxy maps for the lecture entity. Ordering by id
		// makes the log follow a stable order.
		String sql = "SELECT " + dao.getPersistenceProxy().createSelectColumnPhrase(dao.getEntityClass())
				+ " FROM " + dao.getTableName() + " ORDER BY id" ;
		SqlStatement sqlStatement = dtsSession.getConnection().createStatement() ;

		try {
			SqlResultSet rs = sqlStatement.executeQuery(sql) ;
			while(rs.next()) {
				EdutLecture entity = new EdutLecture() ;
				dao.getPersistenceProxy().getEntity(dtsSession, rs, entity) ;

				// Each row may be written back while the result set is still open, through the
				// same session.
				maintenance_01_L1(entity) ;
			}
			rs.close() ;
		} catch(Exception ex) {
			throw ex ;
		} finally {
			// Closing in finally releases the statement even when reading or updating a row
			// throws. The result set itself is closed only on success.
			sqlStatement.close() ;
		}
	}

	/**
	 * 整備Ｌ１.
	 * 	講習会コードおよび名称を yyyy-MM-dd 形式に変更
	 *
	 * @param entity Entityオブジェクト
	 * @exception Exception
	 */
	// 日付として解析できない文字列は null (下の「解析不能」のログへ)
	static Calendar toCalendar(String text) {
		try {
			return BcTimeUtil.toCalendar(text) ;
		} catch (java.text.ParseException ex) {
			return null ;
		}
	}

	protected void maintenance_01_L1(EdutLecture entity) throws Exception {
		// Counts how many of code and name changed; the entity is written back only if at least
		// one did.
		int difCont = 0 ;

		Calendar calendar = toCalendar(entity.code) ;
		String newValue = BcTimeUtil.toString(calendar, "yyyy-MM-dd") ;
		// An empty formatted value means the text could not be read as a date. It is only logged,
		// and the field is left as it was.
		if (BcStringUtil.isEmpty(newValue)) {
			logger.info(EdutWords.getInstance().講習会コード + "解析不能：" + entity.code) ;
		} else if (!BcStringUtil.equals(entity.code, newValue)) {
			logger.info(entity.code + "->" + newValue) ;

			// The original code is kept in note before it is overwritten, replacing whatever note
			// the lecture had.
			entity.note = entity.code ;
			entity.code = newValue ;
			difCont ++ ;
		}

		calendar = toCalendar(entity.name) ;
		newValue = BcTimeUtil.toString(calendar, "yyyy-MM-dd") ;
		if (BcStringUtil.isEmpty(newValue)) {
			logger.info(EdutWords.getInstance().講習会コード + "解析不能：" + entity.code) ;
		} else if (!BcStringUtil.equals(entity.name, newValue)) {
			logger.info(entity.name + "->" + newValue) ;

			entity.name = newValue ;
			difCont ++ ;
		}

		if (difCont > 0) {
			EdutLectureDAO.getInstance().putEntity(dtsSession, entity) ;
		}
	}

	/**
	 * 整備Ｌ２.
	 * 	同じ講習会の統合
	 *
	 * @exception Exception
	 */
	protected void maintenance_02() throws Exception {
		// Groups lectures by code and name and keeps only pairs that occur more than once; these
		// are the duplicates to merge.
		String sql = "SELECT code, name, COUNT(*) FROM edut_lecture__vv"
				+ " GROUP BY code, name"
				+ " HAVING COUNT(*) > 1"
				+ " ORDER BY code, name" ;
		SqlStatement sqlStatement = dtsSession.getConnection().createStatement() ;

		try {
			SqlResultSet rs = sqlStatement.executeQuery(sql) ;
			while(rs.next()) {
				String lectureCode = rs.getString(1) ;
				String lectureName = rs.getString(2) ;
				logger.info("講習会コード重複=" + lectureCode + " " + lectureName) ;

				// Pairs with an empty code are skipped, so lectures without a code are never
				// merged.
				if (!BcStringUtil.isEmpty(lectureCode)) {
					maintenance_02_L2(lectureCode, lectureName) ;
				}
			}
			rs.close() ;
		} catch(Exception ex) {
			throw ex ;
		} finally {
			sqlStatement.close() ;
		}
	}

	/**
	 * 整備Ｌ２.
	 * 	同じ講習会の統合
	 *
	 * @param lectureCode 講習会コード
	 * @param lectureName 名称
	 * @exception Exception
	 */
	protected void maintenance_02_L2(String lectureCode, String lectureName) throws Exception {
		//講習会整理
		List<EdutLecture> lectureList = EdutLectureDAO.getInstance().getLectureByCode(dtsSession, lectureCode, lectureName) ;
		// The first lecture the DAO returns for the pair survives. The rest stay in the list to be
		// deleted. An empty list would throw here.
		EdutLecture validLecture = lectureList.remove(0) ;

		//講習会IDの変更
		EdutAttendanceDAO dao = EdutAttendanceDAO.getInstance() ;

		// The join on lecture_id matches every attendance whose lecture has the surviving
		// lecture's code and name, so attendance on the duplicates is included.
		String sql = "SELECT "
				+ dao.getPersistenceProxy().createSelectColumnPhrase(dao.getEntityClass(), "a")
				+ " FROM " + "edut_attendance AS a"
				+ " LEFT JOIN " + "edut_lecture__vv AS b ON b.id = a.lecture_id"
				+ " WHERE " + "b.code " + sqlContext.toCondition_string("=", validLecture.code)
				+ " AND " + "b.name " + sqlContext.toCondition_string("=", validLecture.name)
				+ " ORDER BY a.id" ;
		SqlStatement sqlStatement = dtsSession.getConnection().createStatement() ;
		try {
			SqlResultSet rs = sqlStatement.executeQuery(sql) ;
			while(rs.next()) {
				EdutAttendance entity = new EdutAttendance() ;
				dao.getPersistenceProxy().getEntity(dtsSession, rs, entity) ;

				// Attendance already on the surviving lecture is left untouched. For example, an
				// attendance on lecture 12 moved to lecture 5 gets note 講習会ID12 から移動 and lectureId
				// 5.
				if (entity.lectureId != validLecture.getDataId()) {
					entity.note = "講習会ID" + entity.lectureId + " から移動" ;
					logger.info(entity.note) ;

					entity.lectureId = validLecture.getDataId() ;
					dao.putEntity(dtsSession, entity) ;
				}
			}
			rs.close() ;
		} catch(Exception ex) {
			throw ex ;
		} finally {
			sqlStatement.close() ;
		}

		//講習会IDの削除
		for (int ii = 0 ; ii < lectureList.size() ; ii ++) {
			EdutLecture lecture = lectureList.get(ii) ;
			logger.info("講習会ID" + lecture.getDataId() + "を削除") ;

			EdutLectureDAO.getInstance().deleteLecture(dtsSession, lecture.getDataId(), -1) ;
		}
	}
}
