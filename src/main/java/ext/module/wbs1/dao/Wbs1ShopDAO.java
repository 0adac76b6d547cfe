/*
 * Reads rows of the wbs1_shop table, filtered by id and by a partial match on the area column.
 * createSelectQuery gathers the filters and an ordering by id or priority. getList renders the
 * query with the session's SqlContext and maps the rows. getById asks for one id with no area text
 * and returns the top entry. Both read methods are generic, so callers choose the element type.
 */
package ext.module.wbs1.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Shop;

import java.util.List;

public class Wbs1ShopDAO extends OrmAbstractDAO<Wbs1Shop> {
	/**
	 * With MODE_priority, these are the two orderings createSelectQuery knows; any other value
	 * leaves rows unordered.
	 */
	public static final int MODE_id = 1;
	public static final int MODE_priority = 2;
	
	/**
	 * SingletonHolder Idiom(초기화 온디맨드 홀더 관용구)
	 */
	private static final class SingletonHolder {
		private static final Wbs1ShopDAO instance = new Wbs1ShopDAO();
	}
	
	private Wbs1ShopDAO(){
		super(new Wbs1Shop[0]);
		setTableName("wbs1_shop");
	}
	public static Wbs1ShopDAO getInstance(){
		return SingletonHolder.instance;
	}
	
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, int mode, String alias, long id, String area) throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		if (id > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "id = " + id);
			selectQuery.addWhereElement(whereElement);
		}
		
		// The area text is handed to sqlContext.toPatternMatch with partialMatch, and the result
		// is appended after the column name. That builds a pattern condition rather than an
		// equality.
		if (!BcStringUtil.isEmpty(area)) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "area" + sqlContext.toPatternMatch(SqlConstants.PatternMatch.partialMatch, area));
			selectQuery.addWhereElement(whereElement);
		}
		
		selectQuery.setFromClause(getTableName() + " AS " + alias);
		
		if (mode == MODE_id) {
			selectQuery.getOrderByList().add(aliasWk + "id");
		} else if (mode == MODE_priority) {
			selectQuery.getOrderByList().add(aliasWk + "priority");
		}
		
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		
		return selectQuery;
	}
	
	/**
	 * The cast to List<T> is unchecked. A caller that picks a T other than Wbs1Shop, or one of its
	 * supertypes, gets a ClassCastException only when it reads an element.
	 */
	public <T> List<T> getList(DtsSession dtsSession, int mode, long id, String area) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, id, area);
		
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		
		return (List<T>) getEntityList(dtsSession, query);
	}
	
	public <T> T getById(DtsSession dtsSession, long id) throws Exception {
		if (id <= 0) {
			return null;
		}
		String area = null;
		
		// Orders by id, so when several rows match, the one with the lowest id is the top entry.
		List<T> entityList = getList(dtsSession, MODE_id, id, area);
		
		return BcCollectionUtil.getTop(entityList);
	}
	
}
