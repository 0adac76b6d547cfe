/*
 * Reads and deletes rows of the xfil_uri_entity table through a single shared instance. Every
 * lookup method fills in a fixed set of filter arguments and passes them to getList, which asks
 * createSelectQuery to build the WHERE, FROM, ORDER BY and row limit. getList then adds the
 * alias-qualified column list, renders the SQL through the session's SqlContext and maps the rows
 * to XfilUriEntity objects. Filters left out are skipped rather than matched against null, so
 * callers narrow a query only by passing real values.
 */
package ext.module.xfil.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.libx.sql.SqlxUtil;
import ext.module.xfil.model.XfilUriEntity;

import java.util.ArrayList;
import java.util.List;

public class XfilUriEntityDAO extends OrmAbstractDAO<XfilUriEntity>{

	/**
	 * Mode values choose the sort order in createSelectQuery. Any other value leaves the query
	 * without ORDER BY.
	 */
	public static final int MODE_id=1;
	public static final int MODE_name=2;
	
	/**
	 * SingletonHolder is loaded on the first execution of getInstance()
	 * or the first access to SingletonHolder.instance, not before.
	 */
	private static final class SingletonHolder {
		private static final XfilUriEntityDAO instance = new XfilUriEntityDAO();
	}
	private XfilUriEntityDAO() {
		super(new XfilUriEntity[0]);
		// This table name is what deleteEntityAll removes rows from and what createSelectQuery
		// puts in its FROM clause.
		setTableName("xfil_uri_entity");
	}
	public static XfilUriEntityDAO getInstance() {
		return SingletonHolder.instance;
	}
	/**
	 * 全データをリセット
	 * @param dtsSession
	 * @return
	 * @throws Exception
	 */
	public int deleteEntityAll(DtsSession dtsSession) throws Exception{
		// Removes every row in one call on the session's connection and returns the count that the
		// SqlContext reports.
		SqlContext sqlContext = dtsSession.getSqlContext();
		int cnt = sqlContext.deleteAllRow(dtsSession.getConnection(), this.tableName);
		return cnt;
	}
	
	/**
	 * Each given filter becomes its own AND element, so all of them must match. An id filter is
	 * added only for dataId above zero, and path and name filters only when they are not empty. A
	 * status filter is added only when status is not null. WHERE formulas name bare columns, while
	 * ORDER BY columns are prefixed with the alias form returned by tableAliasToNotNull.
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext,int mode,String alias,int dataId,String path,String name,Short status,int rowLimit, boolean isFuzzy) throws Exception {
		String aliasWk=SqlUtil.tableAliasToNotNull(alias);
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		if(dataId>0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append("id").append(" = ").append(dataId).toString());
			selectQuery.addWhereElement(whereElement);
		}
		if(!BcStringUtil.isEmpty(path)) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// The path is matched by exact equality, with the value formatted by the SqlContext
			// rather than joined in raw.
			whereElement.setFormula(new StringBuilder().append("path_").append(sqlContext.toCondition_string("=", path)).toString());
			selectQuery.addWhereElement(whereElement);
		}
		if(!BcStringUtil.isEmpty(name)) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			if(isFuzzy) {
				List<String> conditionValueList=new ArrayList<String>();
				conditionValueList.add(name);
				// A fuzzy search uses a partial-match pattern on name_ with the single given name,
				// for example "rep" matching "report.txt".
				StringBuilder formula = SqlxUtil.createPatternMatchClause(sqlContext, "name_", SqlConstants.PatternMatch.partialMatch, true, false, conditionValueList);
				whereElement.setFormula(formula);
			}else {
				whereElement.setFormula(new StringBuilder().append("name_").append(sqlContext.toCondition_string("=", name)).toString());
			}
			selectQuery.addWhereElement(whereElement);
		}
		if(status!=null) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// status is stored in the generic short_01 column.
			whereElement.setFormula(new StringBuilder().append("short_01").append(" = ").append(status).toString());
			selectQuery.addWhereElement(whereElement);
		}
		
		selectQuery.setFromClause(new StringBuilder().append(getTableName()).append(" AS ").append(alias).toString());
		if(mode==MODE_id) {
			selectQuery.getOrderByList().add(new StringBuilder().append(aliasWk).append("id").toString());
		}else if(mode==MODE_name) {
			selectQuery.getOrderByList().add(new StringBuilder().append(aliasWk).append("name_").toString());
			// Sorting by path_ after name_ gives a fixed order when several rows share a name.
			selectQuery.getOrderByList().add(new StringBuilder().append(aliasWk).append("path_").toString());
		}
		selectQuery.rowLimit = rowLimit;
		return selectQuery;
	}

	public List<XfilUriEntity> getList(DtsSession dtsSession,int mode,int dataId,String path,String name,Short status,int rowLimit, boolean isFuzzy)throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "uri";
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext,mode,alias,dataId,path,name,status,rowLimit,isFuzzy);
		// The select list is added only here, because createSelectQuery builds only the filters,
		// source and order.
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		StringBuilder query=sqlContext.buildSelectQuery(selectQuery);
		getLogger().debug(new StringBuilder().append("query=").append(query).toString());
		return getEntityList(dtsSession, query);
	}
	public List<XfilUriEntity> getListByLimit(DtsSession dtsSession,int rowLimit)throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "uri";
		int dataId=-1;
		String path=null;
		String name=null;
		// Fixed to status 1 and id order, with no other filter, so this returns the first rowLimit
		// such rows by id.
		Short status=(short)1;
		boolean isFuzzy=false;
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext,MODE_id,alias,dataId,path,name,status,rowLimit,isFuzzy);
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		StringBuilder query=sqlContext.buildSelectQuery(selectQuery);
		return getEntityList(dtsSession, query);
	}
	public XfilUriEntity getById(DtsSession dtsSession,int dataId)throws Exception {
		String path=null;
		String fileName=null;
		Short status=null;
		int rowLimit=-1;
		boolean isFuzzy=false;
		// With dataId at zero or below, createSelectQuery adds no id filter, so the first row by
		// id across the whole table is returned.
		List<XfilUriEntity> entityList = getList(dtsSession,MODE_id,dataId,path,fileName,status,rowLimit,isFuzzy);
		return BcCollectionUtil.getTop(entityList);
	}
	/**
	 * 個別ファイル名で検索
	 * @param dtsSession
	 * @param path
	 * @param name
	 * @return
	 * @throws Exception
	 */
	public XfilUriEntity getByName(DtsSession dtsSession,String path,String name)throws Exception {
		// An empty name returns null without querying, while an empty path only drops the path
		// filter.
		if(BcStringUtil.isEmpty(name)) {
			return null;
		}
		int dataId=-1;
		Short status=null;
		int rowLimit=-1;
		boolean isFuzzy=false;
		List<XfilUriEntity> entityList = getList(dtsSession,MODE_name,dataId,path,name,status,rowLimit,isFuzzy);
		return BcCollectionUtil.getTop(entityList);
	}
	/**
	 * 個別ファイル名で検索
	 * @param dtsSession
	 * @param name
	 * @param isFuzzy
	 * @return
	 * @throws Exception
	 */
	public List<XfilUriEntity> getListByName(DtsSession dtsSession,String name,boolean isFuzzy)throws Exception {
		// An empty name gives null, not an empty list, so callers must check for null.
		if(BcStringUtil.isEmpty(name)) {
			return null;
		}
		int dataId=-1;
		String path=null;
		Short status=null;
		int rowLimit=-1;
		List<XfilUriEntity> entityList = getList(dtsSession,MODE_name,dataId,path,name,status,rowLimit,isFuzzy);
		return entityList;
	}


}
