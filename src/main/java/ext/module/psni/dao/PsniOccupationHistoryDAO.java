/*
 * Maps psni_occupation_history rows to PsniOccupationHistory objects through the shared
 * persistence proxy. Three methods must agree on the order of the five specific columns:
 * getUpdateColumnList and toValueList pair names with values for putEntity, and getSelectColumns01
 * lists the same columns after the common ones. The row reader consumes the selected columns in
 * that same order, and the single and list queries both build on it. Reads go against the view
 * name from ScfConstants.toValidViewName_OLD, while writes and deletes use the table name.
 */
package ext.module.psni.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.psni.model.PsniOccupationHistory;
import ext.scf.common.ScfConstants;

import java.util.ArrayList;
import java.util.List;

public class PsniOccupationHistoryDAO extends OrmAbstractDAO<PsniOccupationHistory> {

	// singleton ------------------------------
	private static final class SingletonHolder {

		private static final PsniOccupationHistoryDAO instance = new PsniOccupationHistoryDAO();			
	}

	private PsniOccupationHistoryDAO() {
		super(new PsniOccupationHistory[0]);

		setTableName("psni_occupation_history");
	}

	public static PsniOccupationHistoryDAO getInstance() {
		return SingletonHolder.instance;
	}
	// singleton -----------------------------

	
	// 処理概要  ： tableNameデータ更新の列名リストを返します。
	// 継承であればオーバライドします。
	protected synchronized List<String> getUpdateColumnList() throws Exception {

		// The list is built once and cached in the inherited updateColumnList field, so any change
		// made to the returned list carries into every later call.
		if (updateColumnList != null) {
			return updateColumnList;
		}
		updateColumnList = new ArrayList<String>();

		updateColumnList.add("person_id");
		updateColumnList.add("occupation_name");
		updateColumnList.add("import_id");
		updateColumnList.add("import_data_no");
		updateColumnList.add("note_");

		return updateColumnList;
	}
	
	// 処理概要  ： tableNameデータの値リストを返します。
	// 継承であればオーバライドします。
	public java.util.List<Object> toValueList(Object dataObject) throws Exception {

		// Values are added in the same order as getUpdateColumnList, so entry i of one list
		// belongs to entry i of the other.
		List<Object> valueList = new ArrayList<Object>();
		PsniOccupationHistory occupationHistory = (PsniOccupationHistory)dataObject;
		
		valueList.add(occupationHistory.personId);
		valueList.add(occupationHistory.occupationName);
		valueList.add(occupationHistory.importId);
		valueList.add(occupationHistory.importDataNo);
		valueList.add(occupationHistory.note);

		return valueList;
	}


	// 処理概要  ： テーブルtableNameに対して共通列からなるSELECT句を返します。(1)
	// 継承であればオーバライドします。
	public String getSelectColumns01(String asTable) throws Exception {
		
		// For alias "h", each column becomes " ,h.person_id"; a null or empty alias gives "
		// ,person_id", and the leading comma joins each column to the common phrase.
		String conjunction = null;

		if (BcStringUtil.isEmpty(asTable)) {
			conjunction = " ,";
		}
		else {
			conjunction = new StringBuilder(" ,").append(asTable).append(".").toString();
		}
		
		String selectColumns = getPersistenceProxy().createCommonSelectPhrase(PsniOccupationHistory.class, asTable)
				+ conjunction + "person_id"
				+ conjunction + "occupation_name"
				+ conjunction + "import_id"
				+ conjunction + "import_data_no"
				+ conjunction + "note_";
		
		return selectColumns;
	};

	
	 public void putOccupationHistory(final DtsSession dtsSession, PsniOccupationHistory occupationHistory) throws Exception {
		 
		 // Column names and values come from the two matching lists above, so adding a column
		 // means changing both methods in step.
		 List<String> columnList = getUpdateColumnList();
		 List<Object> valueList = toValueList(occupationHistory);
		 getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, occupationHistory);
	 }

	 
	 public int deleteOccupationHistory(final DtsSession dtsSession, final int occupationHistoryId) throws Exception {
		 
			// Passes the entity class so the proxy can handle the common columns, and returns its
			// count unchanged.
			int resValue = getPersistenceProxy().logicalDeleteByDataId(
					dtsSession, tableName, occupationHistoryId, PsniOccupationHistory.class);

			return resValue;
	}

	 
	public PsniOccupationHistory getOccupationHistory(final DtsSession dtsSession, final int occupationHistoryId) throws Exception {

		dtsSession.getSqlContext();

		String query = 
				new StringBuilder(" SELECT ")
					.append(getSelectColumns01(null))
					.append(" FROM ")
					.append(ScfConstants.toValidViewName_OLD(tableName))
					.append(" WHERE ")
					.append("id")
					.append("=")
					.append(occupationHistoryId)
					.toString();

		// Stays null when no row has the id, so callers must check the result for null.
		PsniOccupationHistory occupationHistory = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		
		try {

			SqlResultSet rs = stmt.executeQuery(query);
			
			// ----------------------------------------
			if (rs.next()) {

				occupationHistory = new PsniOccupationHistory();
				BcInteger columnIndex = new BcInteger();

				// A fresh column cursor starts at the first selected column for this single row.
				this.getOccupationHistory(dtsSession, rs, columnIndex, occupationHistory);
			}

			rs.close();
		}
		catch (Exception ex) {

			throw ex;
		}
		finally {

			stmt.close();
		}

		return occupationHistory;
	}

	
	protected void getOccupationHistory(final DtsSession dtsSession, final SqlResultSet rs, BcInteger columnIndex, PsniOccupationHistory occupationHistory) throws Exception {
		
		dtsSession.getSqlContext();

		// transResultset reads the common columns first, leaving columnIndex at person_id for the
		// five reads that follow.
		this.getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, occupationHistory);
		
		occupationHistory.personId = rs.getInt(columnIndex);
		occupationHistory.occupationName = rs.getString(columnIndex);
		occupationHistory.importId = rs.getInt(columnIndex);
		occupationHistory.importDataNo = rs.getInt(columnIndex);
		occupationHistory.note = rs.getString(columnIndex);
		
		return;
	}

	
	public List<PsniOccupationHistory> getOccupationHistoryList(final DtsSession dtsSession, int personId) throws Exception {
		
		dtsSession.getSqlContext();

		List<PsniOccupationHistory> dataList = new ArrayList<PsniOccupationHistory>();

		// Rows come back oldest first by sy_apply_start; an empty result gives an empty list,
		// never null.
		String query = new StringBuilder(" SELECT")
				.append(getSelectColumns01(null))
				.append(" FROM ")
				.append(ScfConstants.toValidViewName_OLD(tableName))
				.append(" WHERE")
				.append(" person_id=")
				.append(personId)
				.append(" ORDER BY")
				.append(" ")
				.append("sy_apply_start")
				.toString();

		BcLogUtil.debug("query=" + query);
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		
		try {

			SqlResultSet rs = stmt.executeQuery(query);
			BcInteger columnIndex = new BcInteger(); 

			while (rs.next()) {

				// The cursor is reset for every row; without this, the second row would start
				// reading after the last column of the first row.
				columnIndex.value = 0;

				PsniOccupationHistory occupationHistory = new PsniOccupationHistory();
				this.getOccupationHistory(dtsSession, rs, columnIndex, occupationHistory);

				dataList.add(occupationHistory);
			}

			rs.close();

		}
		catch (Exception ex) {

			throw ex;
		}
		finally {

			stmt.close();
		}

		return dataList;
	}

	
	public int deletePerson(final DtsSession psdbSession, final int personId) throws Exception {
		
		psdbSession.getSqlContext();

		String query;
		int deletedCount = 0;
		SqlStatement stmt;

		stmt = psdbSession.getConnection().createStatement();
		try {
			// Both DELETEs run on the same statement with no transaction handling here, so if the
			// second one fails the first has already been executed.
			query = new StringBuilder(" DELETE FROM psni_occupation_history WHERE person_id=").append(personId).toString();
			deletedCount += stmt.executeUpdate(query);

			query = new StringBuilder(" DELETE FROM rdst_past_record WHERE person_id=").append(personId).toString();
			deletedCount += stmt.executeUpdate(query);
			
		} catch (Exception ex) {

			throw ex;

		} finally {

			stmt.close();
		}

		return deletedCount;
	}
	

	public void margePerson(final DtsSession dtsSession, int toPersonId, int fromPersonId) throws Exception {

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		stmt.close();
		return;
	}
}
