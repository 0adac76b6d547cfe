/*
 * Data access for edut_lecture, held as a single lazily built instance. Lectures are read by id,
 * by code and name, or through a join with the attendance table for one person with optional
 * enterprise, start date and code filters; the single-lecture variant takes the newest entry of
 * that list. deleteLecture removes the lecture and, only when a row was actually deleted, its
 * curriculum and attendance rows on the same statement. getLectureIdByCode runs its own query and
 * returns -1 when nothing matches, and dataInitialize truncates the lecture and curriculum tables
 * together.
 */
package ext.module.edut.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCompareUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.module.edut.common.EdutConstants;
import ext.module.edut.model.EdutLecture;
import ext.scf.common.ScfConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

public class EdutLectureDAO extends OrmAbstractDAO<EdutLecture> {

	//=========================================================================================
	//	static
	//=========================================================================================
	static private final class SingletonHolder {
		static private final EdutLectureDAO instance = new EdutLectureDAO();
	}
	
	private EdutLectureDAO() {
		super(new EdutLecture[0]);
		setTableName("edut_lecture");
	}

	static public EdutLectureDAO getInstance(){
		return SingletonHolder.instance;
	}

	/*==========<< methods >>===========================================================*/
	/**
	 * 特定の講座を削除する.
	 */
	public int deleteLecture(DtsSession dtsSession, int lectureId, int enterpriseId) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		StringBuilder queryBuf = null;
		SqlStatement stmt = null;
		int retval = 0;

		stmt = dtsSession.getConnection().createStatement();
		try {
			queryBuf = new StringBuilder(256);
			queryBuf.append("DELETE FROM ").append("edut_lecture");
			queryBuf.append(" WHERE ").append("id").append("=").append(lectureId);
			
			// A positive enterpriseId also restricts the delete to that enterprise, so a lecture
			// of another enterprise is left alone and retval stays 0.
			if (0 < enterpriseId) {
				queryBuf.append(" AND ").append(EtcEnumStrUtil.createWhereCondition(sqlContext, "edut_lecture", "enterprise_ids", EtcEnumStrUtil.toElement(enterpriseId)));
			}

			retval = stmt.executeUpdate(queryBuf.toString());
			// Dependent rows are removed only after the lecture delete reports a count above 0.
			// They are matched by lecture_id alone, without the enterprise condition.
			if(0 < retval) {
				//関連情報の削除
				queryBuf.delete(0, queryBuf.length());
				queryBuf.append("DELETE FROM ").append("edut_curriculum");
				queryBuf.append(" WHERE ").append("lecture_id").append("=").append(lectureId);
				stmt.executeUpdate(queryBuf.toString());
				
				//講座修了登録	
				queryBuf.delete(0, queryBuf.length());
				queryBuf.append("DELETE FROM ").append("edut_attendance");
				queryBuf.append(" WHERE ").append("lecture_id").append("=").append(lectureId);
				stmt.executeUpdate(queryBuf.toString());
			}
		} catch(Exception ex) {
			throw ex;
		} finally {
			// Closing in finally releases the statement even when a delete throws; the catch only
			// rethrows.
			stmt.close();
		}

		return retval;
	}

	/**
	 * 指定した情報の講座情報を取得する.
	 */
	public EdutLecture getLecture(DtsSession dtsSession, int lectureId) throws Exception{
		StringBuilder queryBuf = null;
		EdutLecture lecture = null;

		SqlContext sqlContext=dtsSession.getSqlContext();

		queryBuf = new StringBuilder();
		queryBuf.append("SELECT ");
		queryBuf.append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()));
		// Reads from the view name given by toValidViewName_OLD and matches on id only, with no
		// enterprise check.
		queryBuf.append(" FROM ").append(ScfConstants.toValidViewName_OLD(this.tableName));
		queryBuf.append(" WHERE ");
		queryBuf.append("id").append("=").append(lectureId);
		lecture = getEntity(dtsSession, queryBuf.toString());

		return lecture;
	}

	/**
	 * 講座コード・講座名で講座一覧を取得する.
	 */
	public List<EdutLecture> getLectureByCode(DtsSession dtsSession, String lectureCode, String lectureName) throws Exception{
		SqlContext sqlContext=dtsSession.getSqlContext();
		List<EdutLecture> retval = null;
		SqlWhereElement whereElement = null;
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.getSelectColumnList().addAll(getColumnNameList(null));
		selectQuery.setFromClause(ScfConstants.toValidViewName_OLD(getTableName()));
		// Each filter is added only for a non-empty argument. Empty code and name return every
		// lecture ordered by id, and when both are given both must match.
		if(BcStringUtil.isEmpty(lectureCode) != true){
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// toCondition_string of the SQL context builds the comparison text that is appended
			// after the column name.
			whereElement.setFormula("code"+sqlContext.toCondition_string("=", lectureCode));
			selectQuery.addWhereElement(whereElement);
		}
		if(BcStringUtil.isEmpty(lectureName) != true){
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("name"+sqlContext.toCondition_string("=", lectureName));
			selectQuery.addWhereElement(whereElement);
		}		

		selectQuery.getOrderByList().add("id");
		StringBuilder queryBuf = sqlContext.buildSelectQuery(selectQuery);
		retval = getEntityList(dtsSession,queryBuf);
		return retval;
	}

	public EdutLecture getLecture(DtsSession dtsSession, int personId, int enterpriseId, int targetStartDate, int targetEndDate, int lectureTypeId, String lectureCode) throws Exception{
		EdutLecture lecture = null;
		List<EdutLecture> lectureList = getLectureList(dtsSession, personId, enterpriseId, targetStartDate, targetEndDate, lectureTypeId,lectureCode);
		
		// Takes the first element of getLectureList, which is sorted by start_date descending, so
		// this is the matching lecture with the latest start date, or null when none match.
		if (0 < lectureList.size()) {
			lecture = lectureList.get(0);
		}

		return lecture;
	}

	/**
	 * 指定した人物が出席する講座のうち、条件に合う講座一覧を取得する.
	 */
	public List<EdutLecture> getLectureList(DtsSession dtsSession, int personId, int enterpriseId, int targetStartDate, int targetEndDate, int lectureTypeId,String lectureCode) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		List<EdutLecture> retval = new ArrayList<EdutLecture>();
		StringBuilder queryBuf = null;

		queryBuf = new StringBuilder();
		queryBuf.append("SELECT ");
		queryBuf.append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass(),"a"));
		queryBuf.append(" FROM ");
		queryBuf.append(ScfConstants.toValidViewName_OLD(this.tableName)).append(" a, ");
		queryBuf.append(ScfConstants.toValidViewName_OLD(EdutAttendanceDAO.getInstance().getTableName())).append(" b");
		queryBuf.append(" WHERE ");
		// Inner join of lecture a and attendance b on the lecture id, so a lecture is returned
		// once per attendance row of the person; two such rows for the same lecture give two
		// copies.
		queryBuf.append("a.id").append(" = ").append("b.lecture_id");
		queryBuf.append(" AND ");
		queryBuf.append("b.person_id").append(" = ").append(personId);

		if (0 < enterpriseId) {
			// The enterprise filter is built on the a.enterprise_ids column by EtcEnumStrUtil and
			// is appended only when the condition text is not empty.
			String whereCondition = EtcEnumStrUtil.createWhereCondition(sqlContext, "a", "enterprise_ids", EtcEnumStrUtil.toElement(enterpriseId));

			if (BcStringUtil.isEmpty(whereCondition) != true) {
				queryBuf.append(" AND ").append(whereCondition);
			}
		}

		// One positive bound is enough to add the period condition on a.start_date through
		// toCondition_period_yyyyMMdd; when both bounds are 0 no date filter is added.
		if (0 < targetStartDate || 0 < targetEndDate) {
			queryBuf.append(" AND ").append(sqlContext.toCondition_period_yyyyMMdd("a.start_date", targetStartDate, targetEndDate));
		}

		if (BcStringUtil.isEmpty(lectureCode) != true) {
			queryBuf.append(" AND ").append("a.code").append(sqlContext.toCondition_string("=", lectureCode));
		}

		queryBuf.append(" ORDER BY a.start_date DESC");
	
		retval = getEntityList(dtsSession,queryBuf.toString());

		return retval;
	}

	/**
	 * データを初期化する
	 */
	public void dataInitialize(DtsSession dtsSession, Properties props) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		Object obj = null;
		String tableName = null;	

		//講座情報データの削除
		obj = props.get(Integer.valueOf(EdutConstants.DIID_lecture));
		// The lecture and curriculum tables are truncated together under the single lecture flag,
		// while attendance is cleared by EdutAttendanceDAO under its own flag.
		if (BcCompareUtil.equals(obj, Boolean.valueOf(true))) {
			tableName = "edut_lecture";
			sqlContext.truncateTable(dtsSession.getConnection(), tableName);
			tableName = "edut_curriculum";
			sqlContext.truncateTable(dtsSession.getConnection(), tableName);
		}
	}


	/**
	 * 講座コードから講座IDを取得する
	 */
	public int getLectureIdByCode(DtsSession dtsSession, String lectureCode, Calendar enforcingDate) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		StringBuilder queryBuf = null;
		SqlStatement stmt = null;
		SqlResultSet rs = null;
		// Starts at -1, and that value is returned when no row matches.
		int lectureId = -1;

		queryBuf = new StringBuilder();
		queryBuf.append("SELECT ").append("id");
		queryBuf.append(" FROM ").append("edut_lecture");
		queryBuf.append(" WHERE ").append("code").append("=").append(sqlContext.toSet(lectureCode));

		// 有効日が指定されている時には開講が有効日時点かもチェックする
		if (!BcStringUtil.isEmpty(enforcingDate)) {
			queryBuf.append(" AND ").append(sqlContext.toCondition_date("start_date", enforcingDate));
		}
	
		stmt = dtsSession.getConnection().createStatement();
		try {
			rs = stmt.executeQuery(queryBuf.toString());
			// Only the first row is read, so if several lectures share the code, the id returned
			// is whichever row the database lists first.
			if(rs.next()) {
				lectureId = rs.getInt(1);
			}
			rs.close();
		} catch(Exception ex) {
			throw ex;
		} finally {
			// The statement is closed in finally on every path, after the result set has been
			// closed inside the try.
			stmt.close();
		}

		return lectureId;
	}


}
