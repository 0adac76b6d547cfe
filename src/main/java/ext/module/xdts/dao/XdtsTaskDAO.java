/*
 * Reads task rows through one shared DAO instance. getTaskList builds a single SELECT over the
 * task view, adding one AND condition for each non-null id argument and always ordering by
 * timer_id and then execute_order. The narrower lookups only fix which arguments are null and pass
 * through to it, so every task read uses the same columns, source and ordering.
 */
package ext.module.xdts.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.xdts.model.XdtsTask;

import java.util.List;

/**
 * Task DAO
 */

public class XdtsTaskDAO extends OrmAbstractDAO<XdtsTask> {

	//################################################################
	//# Static
	//################################################################
	private final static class SingletonHolder {
		/**
		 * Holder idiom: the instance is created on the first getInstance call, and JVM class
		 * initialization guarantees that exactly one is built even when threads race.
		 */
		private static final XdtsTaskDAO instance = new XdtsTaskDAO();
	}
	
	public static XdtsTaskDAO getInstance() {
		return SingletonHolder.instance;
	}
	
	//################################################################
	//# Constractor
	//################################################################
	/**
	 * 构造函数
	 */
	private XdtsTaskDAO() {
		super(new XdtsTask[] {});
		setTableName("xdts_task");
		// Reads the tableName set on the line before, so these two calls must stay in this order;
		// here the view becomes xdts_task__v1.
		setViewName(tableName + "__v1");
	}	
	
	//################################################################
	//# Public Method
	//################################################################
	public List<XdtsTask> getTaskList(DtsSession dtsSession, Integer taskId, Integer timerId, Integer profileId) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.getSelectColumnList().addAll(getColumnNameList(null));
		// Rows come from the view, but it is aliased to the plain table name, so the query still
		// refers to it as xdts_task.
		selectQuery.setFromClause(viewName + " AS " + tableName);
		
		//id
		if(taskId != null){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("id = " + taskId);
			selectQuery.addWhereElement(whereElement);
		}
		
		//timer_id
		if(timerId != null){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("timer_id = " + timerId);
			selectQuery.addWhereElement(whereElement);
		}
		
		//profile_id
		if(profileId != null){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("profile_id = " + profileId);
			selectQuery.addWhereElement(whereElement);
		}
		
		// Groups tasks by timer and then puts them in execution sequence within each timer.
		selectQuery.getOrderByList().add("timer_id");
		selectQuery.getOrderByList().add("execute_order");
		
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);
		return getEntityList(dtsSession, query);
	}
	
	public List<XdtsTask> getTaskListByTimerId(DtsSession dtsSession, int timerId) throws Exception{
		return getTaskList(dtsSession, null, timerId, null);
	}
	
	public XdtsTask getTask(DtsSession dtsSession, int taskId) throws Exception{
		XdtsTask task = null;
		
		// Only the first row of the ordered list is kept, and null is returned when no task has
		// this id.
		List<XdtsTask> taskList = getTaskList(dtsSession, taskId, null, null);
		if(taskList.size() > 0){
			task = taskList.get(0);
		}
		
		return task;
	}
	


}
