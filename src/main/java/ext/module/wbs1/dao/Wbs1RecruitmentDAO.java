/*
 * Reads rows of the wbs1_recruitment table, filtered by record id, by person_id, or by both.
 * createSelectQuery builds the query from those filters and a mode-driven ordering. getList
 * renders the query with the session's SqlContext, logs it at debug level, and maps the rows to
 * entities. getById fixes the person filter off and keeps the top entry for one id.
 */
package ext.module.wbs1.dao;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Recruitment;

import java.util.List;

public class Wbs1RecruitmentDAO extends OrmAbstractDAO<Wbs1Recruitment> {
	public static final int MODE_default = 1;
	/**
	 * Selects ordering by person_id in createSelectQuery; MODE_default orders by id instead.
	 */
	public static final int MODE_personId = 2;
	
	/**
	 * SingletonHolder Idiom(초기화 온디맨드 홀더 관용구)
	 */
	private static final class SingletonHolder {
		private static final Wbs1RecruitmentDAO instance = new Wbs1RecruitmentDAO();
	}
	
	private Wbs1RecruitmentDAO(){
		super(new Wbs1Recruitment[0]);
		setTableName("wbs1_recruitment");
	}
	public static Wbs1RecruitmentDAO getInstance(){
		return SingletonHolder.instance;
	}
	
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, long dataId, long personId) throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		// Each positive id adds its own AND element, so the filters combine. For example, dataId 5
		// with personId 9 gives "id =5" and "person_id =9"; with both at zero or less, every row
		// is read.
		if (dataId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "id =" + dataId);
			selectQuery.addWhereElement(whereElement);
		}
		if (personId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "person_id =" + personId);
			selectQuery.addWhereElement(whereElement);
		}
		
		selectQuery.setFromClause(getTableName() + " AS " + alias);
		
		if (mode == MODE_default) {
			selectQuery.getOrderByList().add(aliasWk + "id");
		} else if (mode == MODE_personId) {
			selectQuery.getOrderByList().add(aliasWk + "person_id");
		}
		
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		
		return selectQuery;
	}
	
	public List<Wbs1Recruitment> getList(DtsSession dtsSession, int mode, long dataId, long personId) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, dataId, personId);
		
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		BcLogUtil.debug("query=" + query);
		
		return getEntityList(dtsSession, query);
	}
	
	public Wbs1Recruitment getById(DtsSession dtsSession, long dataId) throws Exception {
		if (dataId <= 0) return null;
		
		// A value of -1 fails the personId > 0 test, so only the id filter applies.
		long personId = -1;
		List<Wbs1Recruitment> entityList = getList(dtsSession, MODE_default, dataId, personId);
		return BcCollectionUtil.getTop(entityList);
	}
	
}
