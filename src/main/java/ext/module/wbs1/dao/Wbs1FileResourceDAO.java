/*
 * Reads rows of the wbs1_file_resource table through one shared instance. createSelectQuery builds
 * a SqlSelectQuery from three parts: an optional id filter, an ordering chosen by mode, and the
 * inherited column list. getList renders that query with the session's SqlContext and turns the
 * rows into entities with the inherited getEntityList. getById narrows getList to one id and keeps
 * the top entry.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.wbs1.model.Wbs1FileResource;

import java.util.List;

public class Wbs1FileResourceDAO extends OrmAbstractDAO<Wbs1FileResource> {
	public static final int MODE_default = 1;
	
	/**
	 * SingletonHolder Idiom(초기화 온디맨드 홀더 관용구)
	 */
	private static final class SingletonHolder {
		private static final Wbs1FileResourceDAO instance = new Wbs1FileResourceDAO();
	}
	
	private Wbs1FileResourceDAO(){
		super(new Wbs1FileResource[0]);
		setTableName("wbs1_file_resource");
	}
	public static Wbs1FileResourceDAO getInstance(){
		return SingletonHolder.instance;
	}
	
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, long fileId) throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		// A fileId of zero or less adds no filter, so the query covers every row. For example,
		// fileId 7 adds the AND formula aliasWk + "id =7".
		if (fileId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "id =" + fileId);
			selectQuery.addWhereElement(whereElement);
		}
		
		selectQuery.setFromClause(getTableName() + " AS " + alias);
		
		// Any mode other than MODE_default leaves the query without an ORDER BY.
		if (mode == MODE_default) {
			selectQuery.getOrderByList().add(aliasWk + "id");
		}
		
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		
		return selectQuery;
	}
	
	public List<Wbs1FileResource> getList(DtsSession dtsSession, int mode, long fileId) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, fileId);
		
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		
		return getEntityList(dtsSession, query);
	}
	
	public Wbs1FileResource getById(DtsSession dtsSession, long fileId) throws Exception {
		// Returns null before any query runs. Otherwise createSelectQuery would drop the id filter
		// for a non-positive id and read the whole table.
		if (fileId <= 0) return null;
		
		// The literal 1 equals MODE_default, so matching rows come back ordered by id.
		List<Wbs1FileResource> entityList = getList(dtsSession, 1, fileId);
		
		return BcCollectionUtil.getTop(entityList);
	}
	
}
