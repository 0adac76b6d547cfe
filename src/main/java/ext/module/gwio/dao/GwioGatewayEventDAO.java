/*
 * Stores and looks up rows of the gwio_gateway_event table, each a GwioGatewayEvent holding a
 * person's in and out times, stay length, area, enterprise, purpose, note, a measurement id and
 * two device data source ids. Writes pair getUpdateColumnList with toValueList by position and
 * pass both to putEntity. Reads select with getSelectColumns01 and fill the object in the
 * protected four-argument getGatewayEvent. The stay is written twice, as seconds and as text
 * derived from them, but only the seconds are read back. Per-person deletion and merging go
 * through PsniPersonWrapperDAO with this table name.
 */
package ext.module.gwio.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.gwio.model.GwioGatewayEvent;
import ext.module.psni.dao.PsniPersonWrapperDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * ゲートウェイイベント DAO<br>
 *
 */
public class GwioGatewayEventDAO extends OrmAbstractDAO<GwioGatewayEvent> {

	/**
	 * Uses the same lazy holder pattern: the instance is built once, when getInstance first loads
	 * this class.
	 */
	private static final class SingletonHolder {
		private static final GwioGatewayEventDAO instance = new GwioGatewayEventDAO();
	}

	private GwioGatewayEventDAO() {
		super(new GwioGatewayEvent[] {});
		setTableName("gwio_gateway_event");
	}

	public static GwioGatewayEventDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Twelve columns are cached on the first call in the inherited field. Position N here receives
	 * value N from toValueList, so the two lists change together.
	 */
	@Override
	protected synchronized List<String> getUpdateColumnList() throws Exception {
		if (updateColumnList != null) {
			return updateColumnList;
		}

		updateColumnList = new ArrayList<>();
		updateColumnList.add("person_id");
		updateColumnList.add("in_time");
		updateColumnList.add("out_time");
		updateColumnList.add("PERIOD_SEC");
		updateColumnList.add("PERIOD_STR");
		updateColumnList.add("AREA_ID");
		updateColumnList.add("enterprise_id");
		updateColumnList.add("PURPOSE");
		updateColumnList.add("note_");
		updateColumnList.add("MEASUREMENT_DOSE_ID");
		updateColumnList.add("DEVICE_DATA_SOURCE_01_ID");
		updateColumnList.add("DEVICE_DATA_SOURCE_02_ID");

		return updateColumnList;
	}

	@Override
	public List<Object> toValueList(Object dataObject) throws Exception {
		List<Object> valueList = new ArrayList<>();
		GwioGatewayEvent gatewayEvent = (GwioGatewayEvent) dataObject;

		valueList.add(gatewayEvent.personId);
		valueList.add(gatewayEvent.inTime);
		valueList.add(gatewayEvent.outTime);
		// 滞在時間(秒)は入域日時と退域日時から求める
		gatewayEvent.periodSecounds = BcTimeUtil.periodMilliSecounds(gatewayEvent.inTime, gatewayEvent.outTime) / 1000L;
		// The stay length is stored as a Long in PERIOD_SEC.
		valueList.add(Long.valueOf(gatewayEvent.periodSecounds));
		// PERIOD_STR gets the text form from BcTimeUtil, which is given milliseconds: 90 seconds
		// becomes 90 * 1000L = 90000. The 1000L literal makes the product a long.
		valueList.add(BcTimeUtil.getTermString(gatewayEvent.periodSecounds * 1000L));
		valueList.add(gatewayEvent.areaId);
		valueList.add(gatewayEvent.enterpriseId);
		valueList.add(gatewayEvent.purpose);
		valueList.add(gatewayEvent.note);
		// measurementId fills the MEASUREMENT_DOSE_ID column.
		valueList.add(gatewayEvent.measurementId);
		valueList.add(gatewayEvent.deviceDataSource01Id);
		valueList.add(gatewayEvent.deviceDataSource02Id);

		return valueList;
	}

	/**
	 * The proxy's common phrase comes first. Each column is then prefixed by " ," plus the alias
	 * and a dot when asTable is not empty. The list holds eleven columns, without PERIOD_STR, in
	 * the order the four-argument getGatewayEvent reads them.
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
				+ asTable2 + "out_time"
				+ asTable2 + "PERIOD_SEC"
				+ asTable2 + "AREA_ID"
				+ asTable2 + "enterprise_id"
				+ asTable2 + "PURPOSE"
				+ asTable2 + "note_"
				+ asTable2 + "MEASUREMENT_DOSE_ID"
				+ asTable2 + "DEVICE_DATA_SOURCE_01_ID"
				+ asTable2 + "DEVICE_DATA_SOURCE_02_ID";

		return selectColumns;
	}

	/**
	 * ゲートウェイイベント登録
	 *
	 * @param dtsSession
	 * @param gatewayEvent
	 * @throws Exception
	 */
	public void putGatewayEvent(DtsSession dtsSession, GwioGatewayEvent gatewayEvent) throws Exception {

		List<String> columnList = getUpdateColumnList();
		List<Object> valueList = toValueList(gatewayEvent);

		// The count returned by putEntity is discarded here.
		getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, gatewayEvent);
	}

	/**
	 * ゲートウェイイベント削除
	 *
	 * @param dtsSession
	 * @param gatewayEventId ゲートウェイイベントID
	 * @return
	 * @throws Exception
	 */
	public int deleteGatewayEvent(DtsSession dtsSession, int gatewayEventId) throws Exception {

		dtsSession.getSqlContext();

		StringBuilder queryBuf = new StringBuilder(256);
		queryBuf.append(new StringBuilder(" DELETE FROM ").append(tableName).append(" WHERE")
				.append(" id=").append(gatewayEventId).toString());

		int deletedCount = 0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			// Returns the rows deleted by id, 0 when none match; the statement is closed in
			// finally either way.
			deletedCount = stmt.executeUpdate(queryBuf.toString());

		} catch (Exception e) {
			throw e;

		} finally {
			stmt.close();
		}

		return deletedCount;
	}

	/**
	 * ゲートウェイイベント取得
	 *
	 * @param dtsSession
	 * @param gatewayEventId ゲートウェイイベントID
	 * @param gatewayEvent
	 * @return
	 * @throws Exception
	 */
	public boolean getGatewayEvent(DtsSession dtsSession, int gatewayEventId, GwioGatewayEvent gatewayEvent) throws Exception {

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

			// When no row has the id, false is returned and gatewayEvent is not touched.
			if (rs.next()) {
				BcInteger columnIndex = new BcInteger();
				getGatewayEvent(dtsSession, rs, columnIndex, gatewayEvent);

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
	 * ゲートウェイイベント取得
	 *
	 * @param dtsSession
	 * @param rs
	 * @param columnIndex
	 * @param gatewayEvent
	 * @throws Exception
	 */
	protected void getGatewayEvent(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, GwioGatewayEvent gatewayEvent) throws Exception {

		dtsSession.getSqlContext();

		// The proxy fills the common columns first. Every read below takes the same columnIndex
		// object, so their order must follow getSelectColumns01.
		getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, gatewayEvent);

		gatewayEvent.personId = rs.getInt(columnIndex);
		gatewayEvent.inTime = rs.getCalendar(columnIndex);
		gatewayEvent.outTime = rs.getCalendar(columnIndex);
		// PERIOD_SEC is written as a Long but read back with getInt.
		gatewayEvent.periodSecounds = rs.getInt(columnIndex);
		gatewayEvent.areaId = rs.getInt(columnIndex);
		gatewayEvent.enterpriseId = rs.getInt(columnIndex);
		gatewayEvent.purpose = rs.getString(columnIndex);
		gatewayEvent.note = rs.getString(columnIndex);
		// The measurement and device ids are read as int, in the same order as the select list.
		gatewayEvent.measurementId = rs.getInt(columnIndex);
		gatewayEvent.deviceDataSource01Id = rs.getInt(columnIndex);
		gatewayEvent.deviceDataSource02Id = rs.getInt(columnIndex);
	}

	/**
	 * 人員IDに該当するゲートウェイイベントを物理削除する。
	 * 
	 * @param dtsSession
	 * @param personId 削除したい人員ID
	 */
	public int deletePerson(DtsSession dtsSession, int personId) throws Exception {

		// Deletes this person's rows through PsniPersonWrapperDAO, passing this table name, and
		// returns its count.
		int dataCount = PsniPersonWrapperDAO.getInstance().deletePerson(dtsSession, personId, tableName);

		return dataCount;
	}

	/**
	 * 併合元の人員IDが持つゲートウェイイベント情報を併合先の人員IDに付け替えたのち、併合元IDのテーブルレコードを物理削除する。
	 * 
	 * @param dtsSession
	 * @param toPersonId 併合先の人員ID
	 * @param fromPersonId 併合元の人員ID
	 */
	public int margePerson(DtsSession dtsSession, int toPersonId, int fromPersonId) throws Exception {

		// Merging from fromPersonId into toPersonId is delegated the same way, and the count is
		// returned.
		int dataCount = PsniPersonWrapperDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId, tableName);

		return dataCount;
	}
}
