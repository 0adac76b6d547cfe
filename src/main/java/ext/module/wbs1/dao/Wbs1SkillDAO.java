/*
 * Reads rows of the wbs1_skill table, filtered by record id, by person_id, or by both.
 * createSelectQuery assembles the filters and an ordering chosen by mode. getList renders the
 * query with the session's SqlContext, logs it at debug level, and maps the rows to entities.
 * getById disables the person filter and keeps the top row. Unlike the other DAOs in this package,
 * ids here are int.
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
import ext.module.wbs1.model.Wbs1Skill;

import java.util.List;

public class Wbs1SkillDAO extends OrmAbstractDAO<Wbs1Skill> {
	public static final int MODE_default = 1;
	public static final int MODE_personId = 2;
	
	/**
	 * SingletonHolder Idiom(초기화 온디맨드 홀더 관용구)
	 */
	private static final class SingletonHolder {
		private static final Wbs1SkillDAO instance = new Wbs1SkillDAO();
	}
	
	private Wbs1SkillDAO(){
		super(new Wbs1Skill[0]);
		setTableName("wbs1_skill");
	}
	public static Wbs1SkillDAO getInstance(){
		return SingletonHolder.instance;
	}
	
	/**
	 * Filters are added only for positive values and joined by AND. For example, dataId 3 with
	 * personId 0 yields only "id =3".
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, int dataId, int personId) throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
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
	
	/**
	 * skillId is passed into the dataId slot of createSelectQuery, so it filters the id column.
	 */
	public List<Wbs1Skill> getList(DtsSession dtsSession, int mode, int skillId, int personId) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, skillId, personId);
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		BcLogUtil.debug("query=" + query);
		return getEntityList(dtsSession, query);
	}
	
	public Wbs1Skill getById(DtsSession dtsSession, int dataId) throws Exception {
		if (dataId <= 0) return null;
		// -1 fails the positive test, so only the id filter reaches the query.
		int personId = -1;
		List<Wbs1Skill> entityList = getList(dtsSession, MODE_default, dataId, personId);
		return BcCollectionUtil.getTop(entityList);
	}
	
}
