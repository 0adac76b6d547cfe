/*
 * Stores and looks up rows of the gwio_entry table, each mapped onto a GwioGatewayEvent with
 * person, entry time, area, enterprise, purpose and note. Writes pair the column names from
 * getUpdateColumnList with the values from toValueList by position and give both to the
 * persistence proxy's putEntity. Reads select with getSelectColumns01 and fill the object through
 * the four-argument getEntryData, which works through one shared column index. Per-person deletion
 * and merging are handed to PsniPersonWrapperDAO along with this table name, and one shared
 * instance is reached through getInstance.
 */
package ext.module.gwio.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.gwio.model.GwioGatewayEvent;
import ext.module.psni.dao.PsniPersonWrapperDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * 入域Set DAO<br>
 *
 */
public class GwioEntryDAO extends OrmAbstractDAO<GwioGatewayEvent> {

	/**
	 * The nested holder is loaded on the first getInstance call, and class initialization creates
	 * the one instance exactly once.
	 */
	private static final class SingletonHolder {
		private static final GwioEntryDAO instance = new GwioEntryDAO();
	}

	private GwioEntryDAO() {
		super(new GwioGatewayEvent[] {});
		// Every query here and both person operations use this table name.
		setTableName("gwio_entry");
	}

	public static GwioEntryDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Built on the first call and cached in the inherited field. Its order is paired by position
	 * with toValueList, so both must change together.
	 */
	@Override
	protected synchronized List<String> getUpdateColumnList() throws Exception {
		if (updateColumnList != null) {
			return updateColumnList;
		}

		updateColumnList = new ArrayList<>();
		updateColumnList.add("person_id");
		updateColumnList.add("in_time");
		updateColumnList.add("area_id");
		updateColumnList.add("enterprise_id");
		updateColumnList.add("purpose");
		updateColumnList.add("note_");

		return updateColumnList;
	}

	@Override
	public List<Object> toValueList(Object dataObject) throws Exception {
		List<Object> valueList = new ArrayList<>();
		GwioGatewayEvent gatewayEvent = (GwioGatewayEvent) dataObject;

		valueList.add(gatewayEvent.personId);
		valueList.add(gatewayEvent.inTime);
		valueList.add(gatewayEvent.areaId);
		valueList.add(gatewayEvent.enterpriseId);
		valueList.add(gatewayEvent.purpose);
		valueList.add(gatewayEvent.note);

		return valueList;
	}

	/**
	 * The optional alias becomes a prefix on each column: with "e" each part reads "
	 * ,e.person_id", and with null or empty it reads " ,person_id". The six columns follow the
	 * proxy's common phrase in the same order that the four-argument getEntryData reads them.
	 */
	public String getSelectColumns01(String asTable) throws Exception {

		String asTable2 = null;
		if (BcStringUtil.isEmpty(asTable)) {
			asTable2 = " ,";
		} else {
			asTable2 = new StringBuilder(" ,").append(asTable).append(".").toString();
		}

		String selectColumns = getPersistenceProxy().createCommonSelectPhrase(GwioGatewayEvent.class, asTable)
				+ asTable2 + "person_id"
				+ asTable2 + "in_time"
				+ asTable2 + "area_id"
				+ asTable2 + "enterprise_id"
				+ asTable2 + "purpose"
				+ asTable2 + "note_";

		return selectColumns;
	}

	/**
	 * 入域データ登録
	 *
	 * @param dtsSession
	 * @param gatewayEvent
	 * @return
	 * @throws Exception
	 */
	public int putEntryData(DtsSession dtsSession, GwioGatewayEvent gatewayEvent) throws Exception {

		List<String> columnList = getUpdateColumnList();
		List<Object> valueList = toValueList(gatewayEvent);

		// Returns the count reported by putEntity.
		return getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, gatewayEvent);
	}

	/**
	 * 入域データ物理削除
	 *
	 * @param dtsSession
	 * @param gatewayEventId ゲートウェイイベントID
	 * @return
	 * @throws Exception
	 */
	public int deleteEntryData(DtsSession dtsSession, int gatewayEventId) throws Exception {

		dtsSession.getSqlContext();

		int deletedCount = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			StringBuilder queryBuf = new StringBuilder(256);
			queryBuf.append(new StringBuilder(" DELETE FROM ").append(tableName).append(" WHERE")
					.append(" id=").append(gatewayEventId).toString());

			// Returns the number of rows deleted, 0 when no row has that id.
			deletedCount = stmt.executeUpdate(queryBuf.toString());

		} catch (Exception e) {
			throw e;

		} finally {
			// Closed in finally, so the statement is released whether the update succeeds or
			// throws.
			stmt.close();
		}

		return deletedCount;
	}

	/**
	 * 入域データ取得
	 *
	 * @param dtsSession
	 * @param gatewayEventId ゲートウェイイベントID
	 * @param gatewayEvent
	 * @return
	 * @throws Exception
	 */
	public boolean getEntryData(DtsSession dtsSession, int gatewayEventId, GwioGatewayEvent gatewayEvent) throws Exception {

		dtsSession.getSqlContext();

		boolean resValue = false;
		String query = new StringBuilder(" SELECT ").append(getSelectColumns01(null))
				.append(" FROM")
				.append(" ").append(tableName)
				.append(" WHERE")
				.append(" id=").append(gatewayEventId)
				.toString();

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);

			// Only the first row is used; when no row matches, the method returns false and
			// gatewayEvent is left unchanged.
			if (rs.next()) {
				BcInteger columnIndex = new BcInteger();
				getEntryData(dtsSession, rs, columnIndex, gatewayEvent);

				resValue = true;
			}

			rs.close();

		} catch (Exception e) {
			throw e;

		} finally {
			stmt.close();
		}

		return resValue;
	}

	/**
	 * 入域データ取得
	 *
	 * @param dtsSession
	 * @param rs
	 * @param columnIndex
	 * @param gatewayEvent
	 * @throws Exception
	 */
	public void getEntryData(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, GwioGatewayEvent gatewayEvent) throws Exception {

		dtsSession.getSqlContext();

		// The proxy reads the common columns first using columnIndex. The same object is then
		// passed to each getter below, so these reads must stay in the select order of
		// getSelectColumns01.
		getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, gatewayEvent);

		gatewayEvent.personId = rs.getInt(columnIndex);
		gatewayEvent.inTime = rs.getCalendar(columnIndex);
		gatewayEvent.areaId = rs.getInt(columnIndex);
		gatewayEvent.enterpriseId = rs.getInt(columnIndex);
		gatewayEvent.purpose = rs.getString(columnIndex);
		gatewayEvent.note = rs.getString(columnIndex);
	}

	/**
	 * 人員IDに該当する入域データIDを返す<br>
	 * 見つからない場合は"-1"を返す。
	 * 
	 * @param dtsSession
	 * @param personId 人員ID
	 * @throws Exception
	 * 
	 */
	public int getEntryIdByPersonId(DtsSession dtsSession, int personId) throws Exception {

		dtsSession.getSqlContext();

		// Stays -1 when no row has that person_id; if several rows match, only the id of the first
		// one returned is used.
		int gatewayEventId = -1;
		String query = new StringBuilder(" SELECT id FROM ").append(tableName)
				.append(" WHERE")
				.append(" person_id=").append(personId)
				.toString();

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);

			if (rs.next()) {
				gatewayEventId = rs.getInt(1);
			}

			rs.close();

		} catch (Exception e) {
			throw e;

		} finally {
			stmt.close();
		}

		return gatewayEventId;
	}

	/**
	 * 人員IDに該当する入域データを物理削除する。
	 * 
	 * @param dtsSession
	 * @param personId 削除したい人員ID
	 */
	public int deletePerson(DtsSession dtsSession, int personId) throws Exception {

		// Returns the count from PsniPersonWrapperDAO, which is given this table name.
		int dataCount = PsniPersonWrapperDAO.getInstance().deletePerson(dtsSession, personId, tableName);

		return dataCount;
	}

	/**
	 * 併合元の人員IDが持つ入域期間情報を併合先の人員IDに付け替えたのち、併合元IDのテーブルレコードを物理削除する。
	 * 
	 * @param dtsSession
	 * @param toPersonId 併合先の人員ID
	 * @param fromPersonId 併合元の人員ID
	 */
	public int margePerson(DtsSession dtsSession, int toPersonId, int fromPersonId) throws Exception {

		// Merging is done by PsniPersonWrapperDAO on this table, and its count is returned.
		int dataCount = PsniPersonWrapperDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId, tableName);

		return dataCount;
	}
}
