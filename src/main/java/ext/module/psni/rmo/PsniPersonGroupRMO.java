/*
 * Reads and writes a person's group history in three history tables, one each for group class IDs
 * 1, 2 and 3, chosen by getHistoryTableName. getGroupHistory answers a client request with one
 * person's rows for one class, ordered by SEQ. putHistory adds one row and numbers it when no SEQ
 * is given. deletePerson removes that person's rows from all three tables. putHistory and
 * deletePerson use a DtsSession passed in by the caller and can be reached through the shared
 * instance from getInstance.
 */
package ext.module.psni.rmo;

import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlPreparedStatement;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.util.Calendar;
import java.util.List;

public class PsniPersonGroupRMO extends RmiAbstractRMO
{
	//// fields ////

	// singleton
	private static PsniPersonGroupRMO instance;

	//// method ////
	public static PsniPersonGroupRMO getInstance()
	{
		// The instance is created on the first call; later calls return the same object.
		if(instance == null) instance = new PsniPersonGroupRMO();
		return instance;
	}
	/**
	 * 履歴テーブル名を取得
	 * @param groupClassId グループ分類ID (1, 2, 3)
	 * @return 履歴テーブル名 (該当なしの場合は null)
	 */
	public String getHistoryTableName(int groupClassId){
		String resValue = null;
		switch(groupClassId){
		case 1: resValue = "psni_section_HISTORY"; break;
		case 2: resValue = "mep_nl_section_HISTORY"; break;
		case 3: resValue = "psni_GROUP_HISTORY"; break;
		}
		return resValue;
	}

	/**
	 * グループ履歴の一覧(個人ID、グループ分類ID)
	 */
	public void getGroupHistory(RmiRmoArgument rmoArg) throws Exception {
		int personId = rmoArg.getRequest().getDataAsNumber().intValue();
		// The person ID is read before the group class ID, so the client must send them in that
		// order.
		int groupClassId = rmoArg.getRequest().getDataAsNumber().intValue();
		final String theTableName = getHistoryTableName(groupClassId);
		DtsSession dtsSession = rmoArg.createDtsSession();
		SqlContext sqlContext = dtsSession.getSqlContext();

		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.addSelectColumn(theTableName + ".SEQ");
		selectQuery.addSelectColumn(theTableName + ".START_DATE");
		selectQuery.addSelectColumn(theTableName + ".END_DATE");
		selectQuery.addSelectColumn(theTableName + ".GROUP_ID");
		selectQuery.addSelectColumn(theTableName + ".note_");
		// The table is used without an alias, so every column is qualified with the table name
		// itself.
		selectQuery.setFromClause("(" + theTableName + ")");
		SqlWhereElement whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		whereElement.setFormula(theTableName + ".person_id = " + personId);
		selectQuery.addWhereElement(whereElement);
		selectQuery.getOrderByList().add(theTableName + ".SEQ");

		SqlStatement statement = ScfSqlUtil.createStatement(dtsSession);
		try {
			SqlResultSet resultSet = statement.executeQuery(sqlContext.buildSelectQuery(selectQuery));
			List userColumnList = ScfMmdServerUtil.createTableColumnList(rmoArg.getDtsSession(this), resultSet.getMetaData(), selectQuery.getSelectColumnList());
			ScfSqlUtil.setRespons(dtsSession, resultSet, userColumnList, new BcTableContext(), rmoArg);
		} catch (Exception ex) {
			statement.close();
			throw ex;
		}
	}

	public void putHistory(DtsSession dtsSession, int groupClassId, int personId, int seq, Calendar stratDate, Calendar endDate, int groupId, String note) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();

		final String theTableName = getHistoryTableName(groupClassId);
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			// SEQ 未指定時は既存の最大値 + 1 を採番
			if(seq <= 0){
				String query = " SELECT SEQ FROM " + theTableName + " WHERE"
						+ " person_id="+personId + " ORDER BY"
						+ " SEQ"+ " DESC";
				SqlResultSet rs = stmt.executeQuery(query);
				if(rs.next()){
					seq = rs.getInt(1);
					seq++;
				}else{
					seq = 1;
				}
			}
			{
				// The row is first inserted with only its key, person_id and SEQ, and the UPDATE
				// below fills the remaining columns on that same key.
				String query = " INSERT INTO " + theTableName + " (person_id, SEQ)"
						+ " VALUES"
						+ " (" + personId+","+seq+")";
				stmt.executeUpdate(query);
			}
			{

				// toSet turns each date and the note into the text placed in the SET clause.
				String query = " UPDATE " + theTableName + " SET"
						+ " START_DATE="+sqlContext.toSet(stratDate)+",END_DATE="+sqlContext.toSet(endDate)+",GROUP_ID="+groupId+",note_="+sqlContext.toSet(note)+" WHERE"
						+ " person_id="+personId + " AND"
						+ " SEQ="+seq;
				stmt.executeUpdate(query);
			}
		}
		catch(Exception ex) {
			throw ex;
		}
		finally {
			stmt.close();
		}
	}
	// 個人削除
	public int deletePerson(DtsSession dtsSession, int personId) throws Exception {
		dtsSession.getSqlContext();
		int deletedCount = 0;
		
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			// The returned count is the sum of rows deleted from all three history tables.
			String query = " DELETE FROM psni_section_HISTORY WHERE person_id=" + personId;
			deletedCount += stmt.executeUpdate(query);
			query = " DELETE FROM mep_nl_section_HISTORY WHERE person_id=" + personId;
			deletedCount += stmt.executeUpdate(query);
			// The third table is cleared through a prepared statement with the person ID bound as
			// a parameter, closed in its own finally block.
			SqlPreparedStatement pstmt = dtsSession.getConnection().prepareStatement(" DELETE FROM psni_GROUP_HISTORY WHERE person_id=?");
			try {
				pstmt.setInt(1, personId);
				deletedCount += pstmt.executeUpdate();
			}
			finally {
				pstmt.close();
			}
		}
		catch(Exception ex) {
			throw ex;
		}
		finally {
			stmt.close();
		}
		return deletedCount;
	}
	// 個人マージ
	public void margePerson(DtsSession dtsSession, int toPersonId, int fromPersonId) throws Exception {
		SqlStatement stmt = dtsSession.getConnection().createStatement();

		stmt.close();
	}

}
