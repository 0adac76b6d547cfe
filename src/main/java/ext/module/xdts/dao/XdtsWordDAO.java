/*
 * Queries and deletes rows of the xdts_word table, each row read as an EtcWord. All three methods
 * filter by profile_id. getByCode also matches code and lang and expects one entity,
 * getListByProfileId returns every word of a profile, and deleteByProfileId removes them all.
 * Unlike the task and timer DAOs, these queries read the base table directly, and the constructor
 * is public, so instances other than the shared one can be created.
 */
package ext.module.xdts.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlUpdateQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.libx.etc.model.EtcWord;

import java.util.List;

/**
 * Word DAO
 */
public class XdtsWordDAO extends OrmAbstractDAO<EtcWord> {

	//################################################################
	//# Static
	//################################################################
	private final static class SingletonHolder {
		private static final XdtsWordDAO instance = new XdtsWordDAO();
	}
	
	public static XdtsWordDAO getInstance() {
		return SingletonHolder.instance;
	}
	
	//################################################################
	//# Constractor
	//################################################################
	/**
	 * 构造函数
	 */
	public XdtsWordDAO() {
		super(new EtcWord[] {});
		// No view name is set, and every query here reads tableName directly.
		setTableName("xdts_word");
	}	

	//################################################################
	//# Public Method
	//################################################################
	public EtcWord getByCode(DtsSession dtsSession, int profileId, String code, String lang) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.getSelectColumnList().addAll(getColumnNameList(null));
		selectQuery.setFromClause(tableName);
		
		SqlWhereElement whereElement;
		
		whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		// The profile id is an int, so it is written straight into the formula.
		whereElement.setFormula("profile_id = " + profileId);
		selectQuery.addWhereElement(whereElement);
		
		whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		// Code and lang are strings and go through sqlContext.toCondition_string together with the
		// operator, not plain concatenation.
		whereElement.setFormula("code " + sqlContext.toCondition_string("=", code));
		selectQuery.addWhereElement(whereElement);
		
		whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		whereElement.setFormula("lang " + sqlContext.toCondition_string("=", lang));
		selectQuery.addWhereElement(whereElement);
		
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		// getEntity receives a query that can match several rows if the table holds duplicates of
		// the profile, code and lang combination.
		return getEntity(dtsSession, query);
	}
	
	public List<EtcWord> getListByProfileId(DtsSession dtsSession, int profileId) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.getSelectColumnList().addAll(getColumnNameList(null));
		selectQuery.setFromClause(tableName);
		
		SqlWhereElement whereElement;
		
		whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		whereElement.setFormula("profile_id = " + profileId);
		selectQuery.addWhereElement(whereElement);
		
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		return getEntityList(dtsSession, query);
	}
	
	public int deleteByProfileId(DtsSession dtsSession, int profileId) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		// The update query object only carries the table name and the WHERE elements here;
		// buildDeleteQuery turns them into a DELETE statement.
		SqlUpdateQuery updateQuery = new SqlUpdateQuery();
		updateQuery.tableName = tableName;
		
		SqlWhereElement whereElement;
		
		whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		whereElement.setFormula("profile_id = " + profileId);
		updateQuery.addWhereElement(whereElement);
		
		StringBuilder query = sqlContext.buildDeleteQuery(updateQuery);
		// Runs on the session's connection and returns the int result of SqlUtil.executeUpdate.
		return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
	}

}
