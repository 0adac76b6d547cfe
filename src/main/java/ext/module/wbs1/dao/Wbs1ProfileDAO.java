/*
 * Reads rows of the wbs1_profile table, keyed by the person_id column rather than id.
 * createSelectQuery filters and orders on person_id, getList renders the query with the session's
 * SqlContext and maps the rows to entities, and getByPersonId returns the top matching entry. One
 * instance is shared through a lazy holder.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Profile;

import java.util.List;

public class Wbs1ProfileDAO extends OrmAbstractDAO<Wbs1Profile> {
	public static final int MODE_default = 1;
	
	/**
	 * SingletonHolder Idiom(초기화 온디맨드 홀더 관용구)
	 */
	private static final class SingletonHolder {
		private static final Wbs1ProfileDAO instance = new Wbs1ProfileDAO();
	}
	
	private Wbs1ProfileDAO(){
		super(new Wbs1Profile[0]);
		setTableName("wbs1_profile");
	}
	public static Wbs1ProfileDAO getInstance(){
		return SingletonHolder.instance;
	}
	
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, long personId) throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		if (personId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// The filter is on person_id. For example, personId 12 yields aliasWk + "person_id
			// =12" joined by AND.
			whereElement.setFormula(aliasWk + "person_id =" + personId);
			selectQuery.addWhereElement(whereElement);
		}
		selectQuery.setFromClause(getTableName() + " AS " + alias);
		if (mode == MODE_default) {
			// Orders by person_id, so with no filter the rows run in person order.
			selectQuery.getOrderByList().add(aliasWk + "person_id");
		}
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		return selectQuery;
	}
	
	public List<Wbs1Profile> getList(DtsSession dtsSession, int mode, long personId) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, personId);
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		return getEntityList(dtsSession, query);
	}
	
	public Wbs1Profile getByPersonId(DtsSession dtsSession, long personId) throws Exception {
		// Without this guard, a non-positive personId would drop the filter and the first profile
		// of the whole table would come back.
		if (personId <= 0) {
			return null;
		}
		
		List<Wbs1Profile> entityList = getList(dtsSession, MODE_default, personId);
		return BcCollectionUtil.getTop(entityList);
	}
	
}
