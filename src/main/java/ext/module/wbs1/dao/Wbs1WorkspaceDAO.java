/*
 * Reads rows of the wbs1_workspace table through one shared instance. createSelectQuery builds an
 * optional id filter, an id ordering and the inherited column list. getList always uses
 * MODE_default, renders the query with the session's SqlContext, logs the SQL at debug level, and
 * maps the rows. getById limits the read to one positive id and returns the top entry.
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
import ext.module.wbs1.model.Wbs1Workspace;

import java.util.List;

public class Wbs1WorkspaceDAO extends OrmAbstractDAO<Wbs1Workspace> {
	public static final int MODE_default = 1;
	
	/**
	 * SingletonHolder Idiom(초기화 온디맨드 홀더 관용구)
	 */
	private static final class SingletonHolder {
		/**
		 * Created once, on the first getInstance call, when the JVM initializes the holder class.
		 */
		private static final Wbs1WorkspaceDAO instance = new Wbs1WorkspaceDAO();
	}
	
	private Wbs1WorkspaceDAO(){
		super(new Wbs1Workspace[0]);
		setTableName("wbs1_workspace");
	}
	public static Wbs1WorkspaceDAO getInstance(){
		return SingletonHolder.instance;
	}
	
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, long workspaceId) throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		// Zero or less adds no WHERE element, and the query then returns every workspace. For
		// example, 4 gives aliasWk + "id =4".
		if (workspaceId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "id =" + workspaceId);
			selectQuery.addWhereElement(whereElement);
		}
		
		selectQuery.setFromClause(getTableName() + " AS " + alias);
		
		if (mode == MODE_default) {
			selectQuery.getOrderByList().add(aliasWk + "id");
		}
		
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		
		return selectQuery;
	}
	
	public List<Wbs1Workspace> getList(DtsSession dtsSession, long workspaceId) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, MODE_default, alias, workspaceId);
		
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		// Logs the full rendered SQL text before it runs.
		BcLogUtil.debug("query=" + query);
		
		return getEntityList(dtsSession, query);
	}
	
	public Wbs1Workspace getById(DtsSession dtsSession, long workspaceId) throws Exception {
		// Stops a non-positive id from turning into an unfiltered read of all workspaces.
		if (workspaceId <= 0) return null;
		
		List<Wbs1Workspace> entityList = getList(dtsSession, workspaceId);
		
		return BcCollectionUtil.getTop(entityList);
	}
	
}
