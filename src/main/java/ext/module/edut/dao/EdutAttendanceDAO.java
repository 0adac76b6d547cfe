/*
 * Data access for attendance rows in edut_attendance, kept as one shared instance that is built on
 * the first call to getInstance. Single-row reads and deletes work by id. List reads either filter
 * by person and lecture, or join the attendance table with group and person views for one lecture.
 * Removing and merging persons is handed to PsniPersonWrapperDAO together with this table's name.
 * deleteAttendance reads the row through getAttendance first and only deletes it when it exists,
 * and dataInitialize empties the whole table when the matching flag in the given properties is
 * set.
 */
package ext.module.edut.dao;

import ext.base.util.BcCompareUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.persistence.OrmEntityContext;
import ext.lib.orm.persistence.OrmEntityContextManager;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.edut.common.EdutConstants;
import ext.module.edut.model.EdutAttendance;
import ext.module.grpm.common.GrpmConstants;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.scf.common.ScfConstants;

import java.util.List;
import java.util.Properties;

/**
 *出席履歴
 */
public class EdutAttendanceDAO extends OrmAbstractDAO<EdutAttendance> {

	//=========================================================================================
	//	static
	//=========================================================================================
	static private final class SingletonHolder {
		/**
		 * The holder class is only loaded on the first getInstance call, so Java class
		 * initialisation creates the single instance lazily and exactly once.
		 */
		static private final EdutAttendanceDAO instance = new EdutAttendanceDAO();
	}

	private EdutAttendanceDAO() {
		// Passes an empty typed array to the base class and fixes the table name that every query
		// here reads through this.tableName.
		super(new EdutAttendance[0]);
		setTableName("edut_attendance");
	}

	static public EdutAttendanceDAO getInstance(){
		return SingletonHolder.instance;
	}

	/**
	 * 特定の出席履歴を削除する.
	 */
	public int deleteAttendance(DtsSession dtsSession, int attendanceId) throws Exception {
		EdutAttendance attendance = null;
		int retval = 0;

		// Checks that the row exists first: a missing id returns 0 without issuing a delete,
		// otherwise the count from physicalDeleteByDataId is returned.
		attendance = getAttendance(dtsSession, attendanceId);
		if (attendance == null) {
			return retval;
		}
		
		retval = getPersistenceProxy().physicalDeleteByDataId(dtsSession, this.tableName, attendanceId);
		return retval;
	}
	
	/**
	 * 特定の出席履歴を取得する.
	 */
	public EdutAttendance getAttendance(DtsSession dtsSession, int attendanceId) throws Exception {
		StringBuilder sql = null;
		EdutAttendance entity = null;

		sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()));
		sql.append(" FROM ");
		// Reads through the view name produced by toValidViewName_OLD rather than the raw table,
		// and the id is appended as a number, so only the row with that id can match;
		// deleteAttendance treats a null result as not found.
		sql.append(ScfConstants.toValidViewName_OLD(this.tableName));
		sql.append(" WHERE ");
		sql.append("id").append(" = ").append(attendanceId);
		entity = getEntity(dtsSession, sql.toString());
		
		return entity;
	}
	/**
	 * 特定の人物が出席した出席履歴を取得する.
	 */
	public List<EdutAttendance> getAttendanceListByPersonId(DtsSession dtsSession, int personId, int lectureId) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlSelectQuery sqlSelectQuery = new SqlSelectQuery();
		SqlWhereElement element = null;
		List<EdutAttendance> entityList = null;

		//Entity情報の取得		
		OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(getEntityClass());

		// Selects every mapped column of the entity. Each condition below is added only for a
		// positive id, so passing 0 for both returns the whole table, and 0 for lectureId gives
		// all lectures of that person.
		sqlSelectQuery.getSelectColumnList().addAll(entityContext.getColumnNameList(null));
		sqlSelectQuery.setFromClause(ScfConstants.toValidViewName_OLD(this.tableName));

		if (personId > 0) {
			element = new SqlWhereElement();
			element.setLogical_AND();
			element.setFormula(new StringBuilder().append("person_id").append(" = ").append(personId).toString());
			sqlSelectQuery.addWhereElement(element);
		}

		if (lectureId > 0) {
			element = new SqlWhereElement();
			element.setLogical_AND();
			element.setFormula(new StringBuilder().append("lecture_id").append(" = ").append(lectureId).toString());
			sqlSelectQuery.addWhereElement(element);
		}

		// Ordering by id returns the rows lowest id first, for example all rows of person 7 in
		// lecture 3 in the order they were numbered.
		sqlSelectQuery.getOrderByList().add("id");

		StringBuilder sql = sqlContext.buildSelectQuery(sqlSelectQuery);
		entityList = getEntityList(dtsSession, sql);
		return entityList;
	}
    
	/**
	 * 特定の研修の出欠情報一覧を取得する.
	 */
	public List<EdutAttendance> getAttendanceList(DtsSession dtsSession, int lectureId) throws Exception {
		String leftPhrase = null;
		String rightPhrase = null;
		String leftTableName = null;
		String rightTableName = null;
		String leftColumnName = null;
		String rightColumnName = null;
		StringBuilder sql = null;
		List<EdutAttendance> entityList = null;

		// Group class 1 selects the group relation and group table names that the joins below use.
		int groupClassId = 1;
		String groupRelationTableName = PsniConstants.getGroupRelationTableName(groupClassId);
		String groupRelationViewName = ScfConstants.toValidViewName_OLD(groupRelationTableName);
		String groupTableName = GrpmConstants.getGroupTableName(groupClassId);
		String groupViewName = ScfConstants.toValidViewName_OLD(groupTableName);
		String groupPathTableName = GrpmConstants.getGroupPathTableName(groupClassId);
		leftTableName = this.tableName;
		rightTableName = groupRelationTableName;
		leftColumnName = "person_id";
		rightColumnName = "id";
		// First join: attendance person_id is matched to the id of the group relation view, which
		// is aliased by its table name.
		leftPhrase = groupRelationViewName + " AS " + rightTableName + " ON " + " " + leftTableName + "." + leftColumnName + "=" + rightTableName + "." + rightColumnName;

		leftTableName = groupTableName;
		rightTableName = groupRelationTableName;
		leftColumnName = "id";
		rightColumnName = "group_id";
		// Second join: the group view, aliased by its table name, is matched on the relation's
		// group_id.
		rightPhrase = groupViewName + " AS " + leftTableName + " ON " + rightTableName + "." + rightColumnName + "=" + leftTableName + "." + leftColumnName;

		String leftPhrase2 = null;
		String rightPhrase2 = null;
		rightPhrase2 = "psni_person_basic__v1 AS psni_person_basic ON edut_attendance.person_id = psni_person_basic.id";

		sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass(), "edut_attendance"));
		sql.append(" FROM ");
		// The parentheses nest the joins from left to right: attendance, then group relation, then
		// group, then the person basic view. Every join is a LEFT JOIN, so attendance rows with no
		// group or person match are still returned.
		sql.append("(");
		sql.append("(");
		sql.append(ScfConstants.toValidViewName_OLD(this.tableName)).append(" AS ").append(this.tableName);
		sql.append(" LEFT JOIN ").append(leftPhrase).append(")");
		sql.append(" LEFT JOIN ").append(rightPhrase).append(")");		
		sql.append(" LEFT JOIN ").append(rightPhrase2);
		sql.append(" WHERE ");
		sql.append("edut_attendance.lecture_id = ").append(lectureId);
		// Rows sort by the code of grpm_group01 and then by the person's name_kana, so
		// grpm_group01 has to be one of the aliases joined above for the query to run.
		sql.append(" ORDER BY grpm_group01.code, psni_person_basic.name_kana");
		entityList = getEntityList(dtsSession, sql.toString());
		return entityList;
	}
    
	/**
	 * 特定の個人を削除する.
	 */
	public int deletePerson(DtsSession dtsSession, int personId) throws Exception{
		int dataCount = 0;
		PsniPersonWrapperDAO wrapperDAO = PsniPersonWrapperDAO.getInstance();
		// Delegates to the shared person wrapper with this table name and returns the row count it
		// reports.
		dataCount = wrapperDAO.deletePerson(dtsSession, personId, this.tableName);
		return dataCount;
	}
    
	/**
	 * 特定の個人のデータを別の個人へと変更する.
	 */
	public int margePerson(DtsSession dtsSession, int toPersonId, int fromPersonId) throws Exception{
		int dataCount = 0;
		PsniPersonWrapperDAO wrapperDAO = PsniPersonWrapperDAO.getInstance();
		// Passes the target and source person ids to the wrapper in that order, with this table's
		// name, and returns the count it reports.
		dataCount = wrapperDAO.margePerson(dtsSession, toPersonId, fromPersonId, this.tableName);
		return dataCount;
	}
    
	/**
	 * データを初期化する
	 */
	public void dataInitialize(DtsSession dtsSession, Properties props) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		Object obj = null;
		String tableName = null;	

		//出席履歴
		obj = props.get(Integer.valueOf(EdutConstants.DIID_attendance));
		// The flag is looked up by an Integer key. Only an entry comparing equal to Boolean true
		// truncates the table; any other value or a missing key leaves it untouched.
		if (BcCompareUtil.equals(obj, Boolean.valueOf(true))) {
			tableName = "edut_attendance";
			sqlContext.truncateTable(dtsSession.getConnection(), tableName);
		}
	}

}
