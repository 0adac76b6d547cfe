/*
 * Stores and loads worker applications in the rdwk_worker_application table and reads them back
 * through its __v1 view. Before a write, putWorkerApplication rebuilds the five stored item-name
 * strings from the matching item ids through RdwkItemDAO. It then pairs the cached column list
 * with toValueList by position. Reads build a column phrase with getSelectColumns01, run it
 * against the view, and fill objects through the protected getWorkerApplication reader, which
 * depends on that column order. Deleting or merging a person is passed to PsniPersonWrapperDAO
 * with this table name. One shared instance is reached through getInstance.
 */
package ext.module.rdwk.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.rdwk.common.RdwkConstants;
import ext.module.rdwk.common.RdwkWords;
import ext.module.rdwk.model.RdwkWorkerApplication;

import java.util.ArrayList;
import java.util.List;

public
class RdwkWorkerApplicationDAO  extends OrmAbstractDAO<RdwkWorkerApplication> {
	private static
	class SingletonHolder {
		 private static final RdwkWorkerApplicationDAO instance = new RdwkWorkerApplicationDAO();
	}

	private
	RdwkWorkerApplicationDAO() {
		super(new RdwkWorkerApplication[0]);
		// Writes and deletes use the table name set here. Reads use the view name derived from it,
		// "rdwk_worker_application__v1".
		setTableName("rdwk_worker_application");
		setViewName(new StringBuilder(String.valueOf(getTableName())).append("__v1").toString());
	}	//RdwkWorkerApplicationDAO()
	
	public static
	RdwkWorkerApplicationDAO  getInstance() {
		return SingletonHolder.instance;
	}	//getInstance()

	@Override
	protected
	List<String> getUpdateColumnList()  throws Exception {
		// The list is built once and cached. It holds 6 leading columns, 10 item columns (an id
		// and a name for each of slots 0 to 4) and 8 judgement and import columns, 24 in all, in
		// the order toValueList produces values.
		if(updateColumnList != null)  return updateColumnList;
		
		updateColumnList = new ArrayList<String>();
		updateColumnList.add("person_id");
		updateColumnList.add("enterprise_id");
		updateColumnList.add("application_date");
		updateColumnList.add("application_time");
		updateColumnList.add("status_id");
		updateColumnList.add("status_name");
		for(int i = 0;  i < 5;  i++) {
			updateColumnList.add(RdwkConstants.toItemIdColumnName(i));
			updateColumnList.add(RdwkConstants.toItemNameColumnName(i));
		}
		updateColumnList.add("worker_id");
		updateColumnList.add("judgement_date");
		updateColumnList.add("judgement_time");
		updateColumnList.add("judgement_reason");
		updateColumnList.add("judgement_person_id");
		updateColumnList.add("import_id");
		updateColumnList.add("import_data_no");
		updateColumnList.add("note_");

		return updateColumnList;
	}	//getUpdateColumnList()

	@Override
	public
	List<Object>  toValueList(Object dataObject)  throws Exception {
		Class javaClassType = dataObject.getClass();	//For example, RdwkWorkerApplication.class.
		List<Object> valueList = new ArrayList<Object>();

		if(RdwkWorkerApplication.class.isAssignableFrom(javaClassType) == true) {
			RdwkWorkerApplication  workerApplication = (RdwkWorkerApplication) dataObject;

			valueList.add(workerApplication.personId);
			valueList.add(workerApplication.enterpriseId);
			valueList.add(workerApplication.applicationDate);
			valueList.add(workerApplication.applicationTime);
			valueList.add(workerApplication.statusId);
			// The status name is not taken from the object. It is derived from statusId through
			// RdwkWords each time a value list is built.
			valueList.add(RdwkWords.getInstance().getApplicationStatusName(workerApplication.statusId));
			for(int i = 0;  i < 5;  i++) {
				// Reads slots 0 to 4 of itemIds and itemNames, so both arrays need at least five
				// entries.
				valueList.add(workerApplication.itemIds[i]);
				valueList.add(workerApplication.itemNames[i]);
			}
			valueList.add(workerApplication.workerId);
			valueList.add(workerApplication.judgementDate);
			valueList.add(workerApplication.judgementTime);
			valueList.add(workerApplication.judgementReason);
			valueList.add(workerApplication.judgementPersonId);
			valueList.add(workerApplication.importId);
			valueList.add(workerApplication.importDataNo);
			valueList.add(workerApplication.note);
		}	//if(...)
		return valueList;
	}	//toValueList()

	public
	String  getSelectColumns01(String asTable)  throws Exception {
		String prefix = null;
		
		if(BcStringUtil.isEmpty(asTable))  prefix = " ,";
		else  prefix = new StringBuilder(" ,").append(asTable).append(".").toString();
 
		// Unlike the update list, the select list leaves out status_name. The reader therefore
		// takes 23 values after the common columns and never sets a status name.
		String selectColumns =
			getPersistenceProxy().createCommonSelectPhrase(RdwkWorkerApplication.class, asTable)
			+ prefix + "person_id"
			+ prefix + "enterprise_id"
			+ prefix + "application_date"
			+ prefix + "application_time"
			+ prefix + "status_id"
			;
		for(int  i = 0;  i < 5;  i++) {
			selectColumns += (prefix + RdwkConstants.toItemIdColumnName(i));
			selectColumns += (prefix + RdwkConstants.toItemNameColumnName(i));
		}
		selectColumns +=
			(prefix + "worker_id")
			+ prefix + "judgement_date"
			+ prefix + "judgement_time"
			+ prefix + "judgement_reason"
			+ prefix + "judgement_person_id"
			+ prefix + "import_id"
			+ prefix + "import_data_no"
			+ prefix + "note_"
			;

		return selectColumns;
	}	//getSelectColumns01()

	public
	void  putWorkerApplication(DtsSession dtsSession, RdwkWorkerApplication workerApplication)  throws Exception {
		// For each slot i, the ids in itemIds[i] are looked up in that slot's item table. For
		// example, "1,(3)" becomes the two names joined by a comma. This overwrites any names the
		// caller had set.
		for(int i = 0;  i < 5;  i++) {
			workerApplication.itemNames[i] = RdwkItemDAO.getInstance().getItemNames(dtsSession,
				RdwkConstants.toItemTableName(i), workerApplication.itemIds[i]);
		}	//for
		List<String> columnList = getUpdateColumnList();
		List<Object> valueList = toValueList(workerApplication);

		// Writes to the table, not the view, with values matched to columns by position.
		getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, workerApplication);
	}	//putWorkerApplication()
	
	public
	int  deleteWorkerApplication(DtsSession dtsSession, int workerApplicationId)  throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		int deletedCount = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();

		try {
			String query = 
				new StringBuilder("DELETE FROM ").append(tableName)
				.append(" WHERE ").append("id = ").append(workerApplicationId)
				.toString();
			// Returns the number of rows removed, which is 0 when no row has that id.
			deletedCount = stmt.executeUpdate(query);
		}
		catch(Exception ex) {
			throw ex;
		}
		finally {
			stmt.close();
		}
		return deletedCount;
	}	//deleteWorkerApplication()

	protected
	void  getWorkerApplication(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex
		, RdwkWorkerApplication workerApplication
		)
		throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		// The common columns come first. The same columnIndex then moves through the fields in the
		// order of getSelectColumns01, so changing one requires changing the other.
		getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, workerApplication);

		workerApplication.personId = rs.getInt(columnIndex);
		workerApplication.enterpriseId = rs.getInt(columnIndex);
		workerApplication.applicationDate = rs.getInt(columnIndex);
		workerApplication.applicationTime = rs.getShort(columnIndex);
		workerApplication.statusId = rs.getInt(columnIndex);
		for(int i = 0;  i < 5;  i++) {
			workerApplication.itemIds[i] = rs.getString(columnIndex);
			workerApplication.itemNames[i] = rs.getString(columnIndex);
		}
		workerApplication.workerId = rs.getInt(columnIndex);
		workerApplication.judgementDate = rs.getInt(columnIndex);
		workerApplication.judgementTime = rs.getShort(columnIndex);
		workerApplication.judgementReason = rs.getString(columnIndex);
		workerApplication.judgementPersonId = rs.getInt(columnIndex);
		workerApplication.importId = rs.getInt(columnIndex);
		workerApplication.importDataNo = rs.getInt(columnIndex);
		workerApplication.note = rs.getString(columnIndex);
	}	//getWorkerApplication()

	public
	RdwkWorkerApplication  getWorkerApplication(DtsSession dtsSession, CharSequence query)  throws Exception {
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		RdwkWorkerApplication  workerApplication = null;

		try {
			SqlResultSet rs = stmt.executeQuery(query);

			// Only the first row is read. The result is null when no row matches.
			if(rs.next() == true) {
				BcInteger columnIndex = new BcInteger();

				workerApplication = new RdwkWorkerApplication();
				getWorkerApplication(dtsSession, rs, columnIndex, workerApplication);
			}
			rs.close();
		}
		catch(Exception ex) {
			throw ex;
		}
		finally {
			stmt.close();
		}
		return workerApplication;
	}	//getWorkerApplication()

	public
	RdwkWorkerApplication  getWorkerApplication(DtsSession dtsSession, int workerApplicationId)  throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		// Loads one application by id from the view.
		String query = 
			new StringBuilder("SELECT ").append(getSelectColumns01(null))
				.append(" FROM ").append(getViewName()).append(" WHERE ").append("id=").append(workerApplicationId)
				.toString();

		return getWorkerApplication(dtsSession, query);
	}	//getWorkerApplication()

	public
	int  deletePerson(DtsSession dtsSession, int personId)  throws Exception {
		// Returns the row count reported by the wrapper for this table.
		int dataCount = PsniPersonWrapperDAO.getInstance().deletePerson(dtsSession, personId, tableName);

		return dataCount;
	}	//deletePerson()

	public
	int  margePerson(DtsSession dtsSession, int toPersonId, int fromPersonId)  throws Exception {
		// Moves the data of fromPersonId to toPersonId in this table through the wrapper and
		// returns its row count.
		int dataCount = PsniPersonWrapperDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId, tableName);

		return dataCount;
	}	//margePerson()

	public
	List<RdwkWorkerApplication> getWorkerApplicationList(DtsSession dtsSession, CharSequence query)  throws Exception {
		List<RdwkWorkerApplication>  workerApplicationList = new ArrayList<RdwkWorkerApplication>();
		SqlStatement stmt = dtsSession.getConnection().createStatement();

		try {
			SqlResultSet rs = stmt.executeQuery(query);

			while(rs.next() == true) {
				RdwkWorkerApplication  workerApplication = new RdwkWorkerApplication();
				// A new index is made for each row, so every row is read from the first column.
				BcInteger columnIndex = new BcInteger();

				getWorkerApplication(dtsSession, rs, columnIndex, workerApplication);
				workerApplicationList.add(workerApplication);
			}	//while(rs.next() == true)
			rs.close();
			return workerApplicationList;
		}
		catch(Exception ex) {
			throw ex;
		}
		finally {
			stmt.close();
		}
	}	//getWorkerApplicationList()

	public
	List<RdwkWorkerApplication>  getWorkerApplicationList(DtsSession dtsSession, int personId, int enterpriseId)  throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		SqlWhereElement  whereElement;
		String columnPhrase = getSelectColumns01(null);
		// The column phrase is split on commas into separate column names for the query builder.
		List<String> columnNameList = BcStringUtil.stringTokenize(columnPhrase, ",", false, true);

		selectQuery.getSelectColumnList().addAll(columnNameList);
		selectQuery.setFromClause(getViewName());
		// A personId or enterpriseId of 0 or less adds no filter, so passing 0 for both returns
		// every application.
		if(personId > 0) {
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder("person_id = ").append(personId).toString());
			selectQuery.addWhereElement(whereElement);
		}
		if(enterpriseId > 0) {
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder("enterprise_id = ").append(enterpriseId).toString());
			selectQuery.addWhereElement(whereElement);
		}
		// Results are sorted by person, then enterprise, then application date.
		selectQuery.getOrderByList().add("person_id");
		selectQuery.getOrderByList().add("enterprise_id");
		selectQuery.getOrderByList().add("application_date");
		StringBuilder query = sqlContext.buildSelectQuery(selectQuery);

		return getWorkerApplicationList(dtsSession, query);
	}	//getWorkerApplicationList()
}	//class RdwkWorkerApplicationDAO
