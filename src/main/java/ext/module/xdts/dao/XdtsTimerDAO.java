/*
 * Reads timer rows through one shared DAO instance. getTimerList builds a SELECT over the timer
 * view, narrows it by id and by a parsed name condition when either is given, and always orders by
 * name. getTimerFirst keeps the first row of that list, and the single-timer lookups delegate to
 * it with one filter left null.
 */
package ext.module.xdts.dao;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.xdts.model.XdtsTimer;

import java.util.List;

/**
 * Timer DAO
 */

public class XdtsTimerDAO extends OrmAbstractDAO<XdtsTimer> {

	//################################################################
	//# Static
	//################################################################
	private final static class SingletonHolder {
		private static final XdtsTimerDAO instance = new XdtsTimerDAO();
	}
	
	public static XdtsTimerDAO getInstance() {
		return SingletonHolder.instance;
	}
	
	//################################################################
	//# Constractor
	//################################################################
	/**
	 * 构造函数
	 */
	private XdtsTimerDAO() {
		super(new XdtsTimer[] {});
		setTableName("xdts_timer");
		// Uses the tableName set just before, giving xdts_timer__v1, so the two calls must keep
		// this order.
		setViewName(tableName + "__v1");
	}	
	
	//################################################################
	//# Public Method
	//################################################################
	public List<XdtsTimer> getTimerList(DtsSession dtsSession, Integer timerId, String timerName) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.getSelectColumnList().addAll(getColumnNameList(null));
		selectQuery.setFromClause(viewName + " AS " + tableName);
		
		//timerId
		if(timerId != null){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("id = " + timerId);
			selectQuery.addWhereElement(whereElement);
		}
		
		//timerName
		if(!BcStringUtil.isEmpty(timerName)){
			SqlWhereElement whereElement = SqlConditionParser.getInstance().parseCondition1(sqlContext, "name", timerName, null, false);
			selectQuery.addWhereElement(whereElement);
		}
		
		// Sorting by name also decides which row getTimerFirst returns when several rows match.
		selectQuery.getOrderByList().add("name");
		
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		return getEntityList(dtsSession, query);
	}
	
	public List<XdtsTimer> getTimerList(DtsSession dtsSession) throws Exception{
		return getTimerList(dtsSession, null, null);
	}
	
	/**
	 * Returns the first timer in name order, or null when the list is empty.
	 */
	public XdtsTimer getTimerFirst(DtsSession dtsSession, Integer timerId, String timerName) throws Exception{
		XdtsTimer timer = null;
		
		List<XdtsTimer> timerList = getTimerList(dtsSession, timerId, timerName);
		if(timerList.size() > 0){
			timer = timerList.get(0);
		}
		
		return timer;
	}

	public XdtsTimer getTimer(DtsSession dtsSession, int timerId) throws Exception{
		return getTimerFirst(dtsSession, timerId, null);
	}
	
	public XdtsTimer getTimerByName(DtsSession dtsSession, String timerName) throws Exception{
		return getTimerFirst(dtsSession, null, timerName);
	}
}
