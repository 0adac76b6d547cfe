/*
 * Reads rows of the wbs1_person_basic table through a single lazily created instance.
 * createSelectQuery builds the query, getList renders and runs it with the session's SqlContext,
 * and getById keeps the first row for one id. Callers cannot pick a mode here, because getList
 * always asks for MODE_default ordering.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.wbs1.model.Wbs1PersonBasic;

import java.util.List;

public class Wbs1PersonBasicDAO extends OrmAbstractDAO<Wbs1PersonBasic> {
	public static final int MODE_default = 1;
	
	/**
	 * SingletonHolder Idiom(초기화 온디맨드 홀더 관용구)
	 */
	private static final class SingletonHolder {
		/**
		 * Created on the first getInstance call, because the holder class is loaded only then. JVM
		 * class initialization makes that creation run once, even under concurrent calls.
		 */
		private static final Wbs1PersonBasicDAO instance = new Wbs1PersonBasicDAO();
	}
	
	private Wbs1PersonBasicDAO(){
		super(new Wbs1PersonBasic[0]);
		setTableName("wbs1_person_basic");
	}
	public static Wbs1PersonBasicDAO getInstance(){
		return SingletonHolder.instance;
	}
	
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, long personId) throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		// A personId of zero or less means no filter, and every row is selected.
		if (personId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "id =" + personId);
			selectQuery.addWhereElement(whereElement);
		}
		selectQuery.setFromClause(getTableName() + " AS " + alias);
		if (mode == MODE_default) {
			selectQuery.getOrderByList().add(aliasWk + "id");
		}
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		return selectQuery;
	}
	
	public List<Wbs1PersonBasic> getList(DtsSession dtsSession, long personId) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, MODE_default, alias, personId);
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		return getEntityList(dtsSession, query);
	}
	
	public Wbs1PersonBasic getById(DtsSession dtsSession, long personId) throws Exception {
		// Guards getList, which would otherwise return all rows for a non-positive id.
		if (personId <= 0) {
			return null;
		}
		
		List<Wbs1PersonBasic> entityList = getList(dtsSession, personId);
		return BcCollectionUtil.getTop(entityList);
	}
	
}
