/*
 * Data access for edut_curriculum rows, the per-lecture entries numbered by seq, held as a lazily
 * built single instance. getCurriculum fetches one lecture-and-seq pair, and getCurriculumList
 * returns all of a lecture's entries in seq order. getCurriculumList2 calls getCurriculum five
 * times to build a fixed list for seq 1 to 5.
 */
package ext.module.edut.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.edut.model.EdutCurriculum;

import java.util.ArrayList;
import java.util.List;

public class EdutCurriculumDAO extends OrmAbstractDAO<EdutCurriculum> {

	//=========================================================================================
	//	static
	//=========================================================================================
	static private final class SingletonHolder {
		static private final EdutCurriculumDAO instance = new EdutCurriculumDAO();
	}

	private EdutCurriculumDAO() {
		super(new EdutCurriculum[0]);
		setTableName("edut_curriculum");
	}

	static public EdutCurriculumDAO getInstance(){
		return SingletonHolder.instance;
	}


	/**
	 * 特定のカリキュラム情報を取得する.
	 */
	public EdutCurriculum getCurriculum(DtsSession dtsSession, int lectureId, int seq) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlSelectQuery sqlSelectQuery = new SqlSelectQuery();
		SqlWhereElement element = null;
		EdutCurriculum entity = null;

		sqlSelectQuery.getSelectColumnList().addAll(getColumnNameList(null));
		// Unlike the attendance and lecture reads, the FROM clause here is the raw table name, not
		// a view name.
		sqlSelectQuery.setFromClause(this.tableName);

		element = new SqlWhereElement();
		element.setLogical_AND();
		element.setFormula(new StringBuilder().append("lecture_id").append(" = ").append(lectureId).toString());
		sqlSelectQuery.addWhereElement(element);

		element = new SqlWhereElement();
		element.setLogical_AND();
		// Both conditions are combined with AND, so only rows for that exact lecture and seq are
		// read, and getEntity turns the result into a single entity.
		element.setFormula(new StringBuilder().append("seq").append(" = ").append(seq).toString());
		sqlSelectQuery.addWhereElement(element);

		sqlSelectQuery.getOrderByList().add("lecture_id");
		sqlSelectQuery.getOrderByList().add("seq");

		StringBuilder sql = sqlContext.buildSelectQuery(sqlSelectQuery);
		entity = getEntity(dtsSession, sql);
		return entity;
	}	
    
	/**
	 * 特定の講座に属するカリキュラム一覧を取得する.
	 */
	public List<EdutCurriculum> getCurriculumList(DtsSession dtsSession, int lectureId) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlSelectQuery sqlSelectQuery = new SqlSelectQuery();
		SqlWhereElement element = null;
		List<EdutCurriculum> entityList = null;

		sqlSelectQuery.getSelectColumnList().addAll(getColumnNameList(null));
		sqlSelectQuery.setFromClause(this.tableName);
		element = new SqlWhereElement();
		element.setLogical_AND();
		element.setFormula(new StringBuilder().append("lecture_id").append(" = ").append(lectureId).toString());
		sqlSelectQuery.addWhereElement(element);

		// Sorting by lecture_id and then seq returns the lecture's entries in seq order, for
		// example 1, 2, 3.
		sqlSelectQuery.getOrderByList().add("lecture_id");
		sqlSelectQuery.getOrderByList().add("seq");

		StringBuilder sql = sqlContext.buildSelectQuery(sqlSelectQuery);
		entityList = getEntityList(dtsSession, sql);
		return entityList;
	}

	/**
	 * 連番1～5のカリキュラムを取得する. 未登録の連番は空のカリキュラムで埋める.
	 */
	public List<EdutCurriculum> getCurriculumList2(DtsSession dtsSession, int lectureId) throws Exception {
		EdutCurriculum entity = null;
		List<EdutCurriculum> entityList = new ArrayList<EdutCurriculum>();
		// Always returns exactly five entries, with position i holding seq i+1. A seq with no row
		// is filled with a new empty EdutCurriculum, so with rows only for seq 1 and 3 the list is
		// row, blank, row, blank, blank.
		for (int i = 0; i < 5; i++) {
			entity = getInstance().getCurriculum(dtsSession, lectureId, i + 1);
			if (entity == null) {
				entity = new EdutCurriculum();
			}
			entityList.add(entity);
		}

		return entityList;
	}

}
