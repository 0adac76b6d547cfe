/*
 * Stores, loads and summarises measurement rows in the rdex_measurement table and its __vv view,
 * including 45 per-row dose columns named by the doseColumns grid. Three pieces must stay in
 * lockstep: getUpdateColumnList fixes the column order, toValueList produces values in that same
 * order for putMeasurement, and getSelectColumns01 selects in that order so getMeasurement can
 * read a result row back by position through a shared, advancing BcInteger index. The query
 * methods build SQL text and pass it to getMeasurement or getMeasurementList. The summary methods
 * fold dose minutes and values across rows through RdexDoseUtil.add, either per month or into one
 * total.
 */
package ext.module.rdex.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlSelectQuery;
import ext.lib.sql.query.SqlWhereElement;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.model.RdexConfirm;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdex.model.RdexMeasurementSummary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 測定データAPIDAO.
 * 
 */
public class RdexMeasurementDAO extends OrmAbstractDAO<RdexMeasurement> {

	/** Singlton */
	private static final class SingletonHolder {
		/**
		 * Created when the holder class is first initialised, which the JVM does lazily and once
		 * on the first getInstance call, so the singleton needs no locking.
		 */
		private static final RdexMeasurementDAO instance = new RdexMeasurementDAO();
	}

	/**
	 * プライベートコンストラクタ.<br>
	 */
	private RdexMeasurementDAO() {
		super(new RdexMeasurement[] {});

		// テーブル名をセットします
		setTableName("rdex_measurement");

		// ビュー名をセットします
		setViewName(getTableName() + "__vv");
		
		// Field initialisers run before the constructor body, so doseColumns already holds an
		// empty 3×5×3 array even though it is declared further down; this loop fills every slot
		// with a column name.
		for( int index1=0; index1<3; index1++) {
			String prefix_dose = null; 
			switch(index1) {
			case 0:
				prefix_dose = "h1_";
				break;
				
			case 1:
				prefix_dose = "h3_";
				break;
				
			case 2:
				prefix_dose = "h7_";
				break;
			}
			
			for( int index2=0; index2<5; index2++) {
				
				String ray_type = null;
				
				switch(index2) {
				
				case 0:
					ray_type = "xg";
					break;
					
				case 1:
					ray_type = "bt";
					break;
					
				case 2:
					ray_type = "nt";
					break;
					
				case 3:
					ray_type = "nf";
					break;
					
				case 4:
					ray_type = "sum";
					break;
				}
				
				// Slot 0 is the base column, slot 1 the "_min" column and slot 2 the "_msv"
				// column; for example index1=1 and index2=4 give "h3_sum", "h3_sum_min" and
				// "h3_sum_msv".
				this.doseColumns[index1][index2][0] = prefix_dose + ray_type;
				this.doseColumns[index1][index2][1] = prefix_dose + ray_type + "_min";
				this.doseColumns[index1][index2][2] = prefix_dose + ray_type + "_msv";
			}
		}
	}

	/** インスタンスを取得します */
	public static RdexMeasurementDAO getInstance() {
		return SingletonHolder.instance;
	}
	
	/** 各データの列名 */
	public String[][][] doseColumns = new String[3][5][3];

	/**
	 * 挿入更新対象の列名リストを取得します。
	 */
	protected synchronized List<String> getUpdateColumnList() throws Exception {

		// The list is built once and cached in updateColumnList, so later calls return the same
		// list instance, and callers such as getSelectColumns01 can call this in a loop cheaply.
		if (updateColumnList != null)
			return updateColumnList;

		// 挿入更新対象の列名リストを作成します
		updateColumnList = new ArrayList<String>();

		// The order here is the contract for toValueList and for the positional reads in
		// getMeasurement: six key columns, then 45 dose columns, then 15 trailing columns, 66 in
		// all.
		updateColumnList.add("person_id");
		updateColumnList.add("enterprise_id");
		updateColumnList.add("start_date");
		updateColumnList.add("end_date");
		updateColumnList.add("dosimeter_type_id");
		updateColumnList.add("wearing_position_id");
		
		// 各データの列名を追加します(45個)
		for( int index1=0; index1<3; index1++) {

			for( int index2=0; index2<5; index2++) {

				for( int index3=0; index3<3; index3++) {

					// The prefix is the outer loop and the ray type the middle one, so the dose
					// columns run h1_xg, h1_xg_min, h1_xg_msv, h1_bt and so on, which toValueList
					// and getMeasurement repeat with the same nesting.
					updateColumnList.add(doseColumns[index1][index2][index3]);
				}
			}
		}
		updateColumnList.add("energy_code"); 
		updateColumnList.add("note_code"); 
		updateColumnList.add("measurement_date"); 
		updateColumnList.add("measurement_time"); 
		updateColumnList.add("measurement_by"); 
		updateColumnList.add("report_date"); 
		updateColumnList.add("evaluation_id"); 
		updateColumnList.add("dosimeter_id"); 
		updateColumnList.add("group_id"); 
		updateColumnList.add("area_id"); 
		updateColumnList.add("purpose");
		updateColumnList.add("import_id");
		updateColumnList.add("import_data_no");
		updateColumnList.add("note_");

		// fiscal_year is the last column; toValueList and getMeasurement both treat it as the
		// final position.
		updateColumnList.add("fiscal_year");
		return updateColumnList;
	}

	/**
	 * エンティティをリストに変換します。
	 */
	public List<Object> toValueList(RdexMeasurement data) throws Exception {

		// 変換用のリストインスタンスを生成します。
		List<Object> valueList = new ArrayList<Object>();

		// Each value lines up by position with the same entry of getUpdateColumnList, so adding a
		// column means adding it at the same place in both methods and in getMeasurement.
		valueList.add(data.personId);
		valueList.add(data.enterpriseId);
		valueList.add(data.startDate);
		valueList.add(data.endDate);
		valueList.add(data.dosimeterTypeId);
		valueList.add(data.wearingPositionId);
		
		// 各データを変換します(45個)
		for( int index1=0; index1<3; index1++) {

			for( int index2=0; index2<5; index2++) {
				// Every data.doses[index1][index2] must be non-null for all 3×5 slots, otherwise
				// reading dose.uSv throws a NullPointerException.
				RdexDose dose = data.doses[index1][index2];
				valueList.add(dose.uSv);
				valueList.add(dose.minCnt);
				// The third value for each dose is a string built by RdexDoseUtil.toString and
				// stored in the "_msv" column; getMeasurement reads that column and discards it,
				// so it is written here but never loaded back into the entity.
				String tmValue = RdexDoseUtil.toString(dose, 41);
				valueList.add(tmValue);
			}
		}
		valueList.add(data.energyCode);
		valueList.add(data.noteCode);
		valueList.add(data.measurementDate);
		valueList.add(data.measurementTime);
		valueList.add(data.measurementBy);
		valueList.add(data.reportDate);
		valueList.add(data.evaluationId);
		valueList.add(data.dosimeterId);
		valueList.add(data.groupId);
		valueList.add(data.areaId);
		valueList.add(data.purpose);
		valueList.add(data.importId);
		valueList.add(data.importDataNo);
		valueList.add(data.note);
		// Written as the final value; putMeasurement sets fiscalYear from startDate before calling
		// this, so a direct caller must set it itself.
		valueList.add(data.fiscalYear);

		return valueList;
	}
	
	/**
	 * Select句用のカラム名を取得します。
	 * @param tableAlias : テーブルのエイリアス名
	 */
	public String getSelectColumns01(String tableAlias) throws Exception {
		
		// 列名の持つテーブル名と列名をコンマで区切ります
		String tmTableAlias = null;
		// Each column gets this prefix, for example a null or empty alias yields " ,person_id" and
		// the alias "m" yields " ,m.person_id"; the leading comma separates it from the common
		// columns appended first.
		if( BcStringUtil.isEmpty(tableAlias))
			tmTableAlias = " ,";
		else{
			StringBuilder buf = new StringBuilder();
			buf.append(" ,");
			buf.append(tableAlias);
			buf.append(".");
			tmTableAlias = buf.toString();
		}
		StringBuilder bufSelect = new StringBuilder();

		// 親クラスの列を設定する(ID、登録日時など)
		bufSelect.append(getPersistenceProxy().createCommonSelectPhrase(RdexMeasurement.class, tableAlias));

		// Appends all 66 update columns after the common ID and timestamp columns, giving the
		// exact order that getMeasurement reads back.
		for( int index=0; index<this.getUpdateColumnList().size(); index++) {
			
			bufSelect.append(tmTableAlias + this.getUpdateColumnList().get(index));
		}
		return bufSelect.toString();
	}

	/**
	 * 測定データを新規登録します。
	 * @param inSession
	 * @param data
	 * @throws Exception
	 */
	public void putMeasurement(DtsSession inSession, RdexMeasurement data) throws Exception {
		// 開始日から年度を算出します
		data.fiscalYear = BcTimeUtil.toFiscalYear(data.startDate, 3);

		// 挿入更新対象の列名リストを作成します
		List<String> columnList = getUpdateColumnList();
		
		// 挿入更新対象の値リストを作成します
		List<Object> valueList = toValueList(data);
		
		// 新規登録I/Fを呼び出します
		getPersistenceProxy().putEntity(inSession, tableName, columnList, valueList, data);
	}
	
	/**
	 * 測定データを削除します。
	 * @param inSession
	 * @param dateId
	 * @throws Exception
	 */
	public int deleteMeasurement(DtsSession inSession, int dateId) throws Exception {
		
		inSession.getSqlContext();
		
		// 削除I/Fを呼び出します
		int cnt = getPersistenceProxy().logicalDeleteByDataId(inSession, getTableName(), dateId);
		
		{
			// Runs on the same connection right after the logical delete of the measurement row.
			StringBuilder bufSql = new StringBuilder(256);
			
			// Any gateway event that points at this measurement id is unlinked by setting
			// MEASUREMENT_DOSE_ID to -1; this runs whatever cnt was, including 0.
			bufSql.append("UPDATE gwio_GATEWAY_EVENT SET MEASUREMENT_DOSE_ID=-1 WHERE MEASUREMENT_DOSE_ID="+dateId);
			
			SqlStatement stmt = inSession.getConnection().createStatement();
			try {
				// SQLを実行します
				stmt.executeUpdate(bufSql);
				
			} catch (Exception ex) {
				// The exception is rethrown unchanged; the finally block still closes the
				// statement.
				throw ex;
				
			} finally {
				stmt.close();
			}
		}
		// Returns only the count from the logical delete; the number of gateway events updated is
		// discarded.
		return cnt;
	}
	
	/**
	 * 物理削除します。
	 * @param inSession
	 * @param date_id
	 * @return
	 * @throws Exception
	 */
	public int physicalDelete(DtsSession inSession, int date_id) throws Exception {
		
		// Removes the row from the table itself, not the view, whatever its logical-delete state;
		// the result is the affected-row count, 0 when no row has that id.
		String sql = "DELETE FROM " +tableName+" WHERE id =" +date_id;
		
		int result = SqlUtil.executeUpdate(inSession.getConnection(), sql);
		
		return result;
	}

	/**
	 * SQL結果セットからEntityにデータを転送します。
	 * @param inResultset
	 * @param inIndex
	 * @param data
	 * @throws Exception
	 */
	public void getMeasurement(DtsSession inSession, SqlResultSet inResultset, BcInteger inIndex, RdexMeasurement data) throws Exception {

		inSession.getSqlContext();

		// 親クラスのカラムリスト(ID、登録日時など)を取得します
		getPersistenceProxy().transResultset(inSession, inResultset, inIndex, data);

		// Every getter is handed the same inIndex, and callers reset it to 0 for each row, so
		// values are read strictly by position in the order getSelectColumns01 selects them;
		// transResultset has already read the common columns ahead of these.
		data.personId = inResultset.getInt(inIndex);
		data.enterpriseId = inResultset.getInt(inIndex);
		data.startDate = inResultset.getInt(inIndex);
		data.endDate = inResultset.getInt(inIndex);
		data.dosimeterTypeId = inResultset.getInt(inIndex);
		data.wearingPositionId = inResultset.getShort(inIndex);

		// 各データを変換します(45個、文字列の列は読み飛ばします)
		for( int index1=0; index1<3; index1++) {

			for( int index2=0; index2<5; index2++) {
				RdexDose dose = data.doses[index1][index2];
				dose.uSv = inResultset.getInteger(inIndex);
				dose.minCnt = inResultset.getShort(inIndex);
				// Reads the "_msv" string column only to advance the index past it; its value is
				// not kept.
				inResultset.getString(inIndex);
			}
		}
		data.energyCode = inResultset.getString(inIndex);
		data.noteCode = inResultset.getString(inIndex);
		data.measurementDate = inResultset.getInt(inIndex);
		data.measurementTime = inResultset.getShortObject(inIndex);
		data.measurementBy = inResultset.getString(inIndex);
		data.reportDate = inResultset.getInt(inIndex);
		data.evaluationId = inResultset.getInt(inIndex);
		data.dosimeterId = inResultset.getInt(inIndex);
		data.groupId = inResultset.getInt(inIndex);
		data.areaId = inResultset.getInt(inIndex);
		data.purpose = inResultset.getString(inIndex);
		data.importId = inResultset.getInt(inIndex);
		data.importDataNo = inResultset.getInt(inIndex);
		data.note = inResultset.getString(inIndex);

		// Last positional read, matching fiscal_year as the final entry of getUpdateColumnList.
		data.fiscalYear = inResultset.getShort(inIndex);
	}
	
	/**
	 * SQL文をもとに測定データを取得します。
	 * @param inSql : SQL文
	 * @throws Exception
	 */
	public RdexMeasurement getMeasurement(DtsSession inSession, CharSequence inSql) throws Exception {
		
		// The full SQL text is logged at debug level before it runs.
		BcLogUtil.debug("query="+inSql);
		RdexMeasurement data = null;

		// 測定データを取得します
		SqlStatement stmt = inSession.getConnection().createStatement();
		try {
			// SQLを実行します
			SqlResultSet resultset = stmt.executeQuery(inSql);

			// Only the first row is turned into an entity; the break ends the loop, so any further
			// rows are ignored.
			while (resultset.next()) {

				BcInteger index = new BcInteger();
				data = new RdexMeasurement();

				// SQL結果セットからEntityにデータを転送します
				getMeasurement(inSession, resultset, index, data);
				break;
			}
			resultset.close();

		} catch (Exception ex) {
			throw ex;

		} finally {
			stmt.close();
		}
		// Null when the query returns no rows.
		return data;
	}
	
	/**
	 * SQL文をもとに測定データリストを取得します。
	 * @param inSql : SQL文
	 * @throws Exception
	 */
	public List<RdexMeasurement> getMeasurementList( DtsSession inSession, CharSequence inSql) throws Exception {

		List<RdexMeasurement> dataList = new ArrayList<RdexMeasurement>();

		// 測定データを取得します
		SqlStatement stmt = inSession.getConnection().createStatement();
		try {
			// SQLを実行します
			SqlResultSet resultset = stmt.executeQuery(inSql);

			// A single index object serves every row; it goes back to 0 before each row so each
			// read starts at the first selected column.
			BcInteger index = new BcInteger();
			while (resultset.next()) {

				index.value = 0;

				RdexMeasurement data1 = new RdexMeasurement();

				// SQL結果セットからEntityにデータを転送します
				getMeasurement(inSession, resultset, index, data1);
				dataList.add(data1);
			}
			resultset.close();

			// Returns an empty list, never null, when the query returns no rows.
			return dataList;
			
		} catch (Exception ex) {
			throw ex;

		} finally {
			stmt.close();
		}
	}
	
	/**
	 * 測定データIDをもとに測定データを取得します
	 * @param inSession : DB接続セッション
	 * @param inId : 測定データID
	 * @throws Exception
	 */
	public RdexMeasurement getMeasurement(DtsSession inSession, int inId) throws Exception {

		// Reads through the view; returns null when no row has this id.
		String sql = "SELECT " + getSelectColumns01(null) + " FROM " + getViewName() +
				" WHERE " + "id=" + inId;
		
		// SQL文をもとに測定データを取得します
		return getMeasurement(inSession, sql);
	}
	/**
	 * 従事者、事業所、期間、DP種別、着用部位をもとに測定データを取得します
	 * @param inSession : DB接続セッション
	 * @throws Exception
	 */
	public RdexMeasurement getMeasurement(DtsSession inSession, int personId,
			int enterpriseId, int startDate, int endDate, int dosimeterTypeId,
			int wearingPositionId) throws Exception {

		// Requires an exact match on all six keys, with no skipping of zero values; if several
		// rows match, only the first is returned.
		String sql = "SELECT " + getSelectColumns01(null) + " FROM " + getViewName() +
				" WHERE " + "person_id=" + personId +
				" AND " + "enterprise_id=" + enterpriseId +
				" AND " + "start_date=" + startDate +
				" AND " + "end_date=" + endDate +
				" AND " + "dosimeter_type_id=" + dosimeterTypeId +
				" AND " + "wearing_position_id=" + wearingPositionId;
		
		// SQL文をもとに測定データを取得します
		return getMeasurement(inSession, sql);
	}
	/**
	 * 従事者IDをもとに最初の測定データを取得します
	 * @param inSession : DB接続セッション
	 * @param personId : 従事者ID
	 * @throws Exception
	 */
	public RdexMeasurement getFirstMeasurement(DtsSession inSession, int personId) throws Exception {
		
		inSession.getSqlContext();
		
		// SQL文を作成します
		StringBuilder buf = new StringBuilder();
		
		{
			// Ascending start_date then id, so the single row that getMeasurement keeps is the
			// earliest, with the lower id winning when start dates are equal.
			String sql = "SELECT " + getSelectColumns01(null) + " FROM " + getViewName() +
					" WHERE " + "person_id=" + personId +
					" ORDER BY "+ "start_date, id";
			
			buf.append(sql);
		}
		
		// SQL文をもとに測定データを取得します
		return getMeasurement(inSession, buf);
	}
	/**
	 * 従事者IDをもとに最後の測定データを取得します
	 * @param inSession : DB接続セッション
	 * @param personId : 従事者ID
	 * @throws Exception
	 */
	public RdexMeasurement getLastMeasurement(DtsSession inSession, int personId) throws Exception {
		
		inSession.getSqlContext();
		
		// SQL文を作成します
		StringBuilder buf = new StringBuilder();
		
		{
			// Descending order, so the row kept is the latest start, with the higher id winning on
			// equal start dates.
			String sql = "SELECT " + getSelectColumns01(null) + " FROM " + getViewName() +
					" WHERE " + "person_id=" + personId +
					" ORDER BY "+ "start_date DESC, id DESC";
			
			buf.append(sql);
		}
		
		// SQL文をもとに測定データを取得します
		return getMeasurement(inSession, buf);
	}
	
	/**
	 * 線量計IDと従事者IDをもとに終了日未設定の測定データを取得します
	 * @param inSession : DB接続セッション
	 * @param dosimeterId : 線量計ID
	 * @param personId : 従事者ID
	 * @throws Exception
	 */
	public RdexMeasurement getMeasurementByDosimeterId(DtsSession inSession, int dosimeterId, int personId) throws Exception {
		
		inSession.getSqlContext();
		
		RdexMeasurement data = null;
		
		// SQL文を作成します
		{
			// end_date <= 0 selects rows whose end date is not set; with descending start_date the
			// newest such row for this dosimeter and person is returned, or null if none.
			String sql = "SELECT " + getSelectColumns01(null) + " FROM " + getViewName() +
					" WHERE " + "dosimeter_id=" + dosimeterId +
					" AND "+ "person_id=" + personId +
					" AND "+ "end_date <= 0" +
					" ORDER BY "+ "start_date DESC";
			
			// SQL文をもとに測定データを取得します
			data = getMeasurement(inSession, sql);
		}
		return data;
	}
	
	/**
	 * 指定期間内の測定データのサマリーを月単位で取得します。
	 * キー-1には期間全体の合計を格納します。
	 * @param inStartDate
	 * @param inEndDate
	 * @throws Exception
	 */
	public Map<Integer,RdexMeasurement> getMeasurementSuammryMonthUnit(
			DtsSession inSession, int personId, int inStartDate, int inEndDate) throws Exception {
		
		SqlContext sqlContext = inSession.getSqlContext();
		
		// SQL文を作成します
		StringBuilder bufSql = new StringBuilder();
		{
			// Selects only start_date, end_date and, for each of the 15 doses, the base and "_min"
			// columns, 32 columns in all, in the order the loop below reads them.
			bufSql.append(" SELECT ");
			bufSql.append(" rdex_measurement.start_date" );
			bufSql.append(",rdex_measurement.end_date" );
			for( int index1=0; index1<3; index1++) {

				for( int index2=0; index2<5; index2++) {

					bufSql.append(", ");
					bufSql.append(this.doseColumns[index1][index2][0]);
					bufSql.append(", ");
					bufSql.append(this.doseColumns[index1][index2][1]);
				}
			}
			bufSql.append(" FROM ");
			// The alias lets the WHERE clause refer to view columns as rdex_measurement.*.
			bufSql.append("rdex_measurement__vv AS rdex_measurement");
			
			StringBuilder bufWhere = new StringBuilder();
			// WHERE句
			{
				//従事者ID
				String tmWhere = "rdex_measurement.person_id = " + personId;
				
				bufWhere.append(tmWhere);
				
				//始り日
				tmWhere = "rdex_measurement.start_date >= " + inStartDate;
				
				// Each further condition is added to bufWhere with "AND" through margeCondition;
				// the range is on start_date at both ends, so the end bound is not checked against
				// end_date.
				sqlContext.margeCondition(bufWhere, "AND",  tmWhere);
				
				//終わり日
				tmWhere = "rdex_measurement.start_date <= " + inEndDate;
				
				sqlContext.margeCondition(bufWhere, "AND",  tmWhere);
			}
			// The person condition is always appended first, so bufWhere is never empty here and
			// the WHERE clause is always added.
			if( !BcStringUtil.isEmpty(bufWhere)) {
				
				bufSql.append(" WHERE " + bufWhere);				
			}
			bufSql.append(" ORDER BY rdex_measurement.start_date");
		}
		
		BcLogUtil.debug("query="+bufSql);

		// SQLステートメントを作成します
		SqlStatement stmt = inSession.getConnection().createStatement();
		
		Map<Integer, RdexMeasurement> dataMap = new HashMap<Integer, RdexMeasurement>();
		
		try {

			SqlResultSet resultset = stmt.executeQuery(bufSql);
			
			// -1 marks "no month yet"; since real yyyyMM values are positive, the first row
			// changes the month without storing anything.
			int prevYyyyMM = -1;
			int currYyyyMM = -1;
			
			RdexMeasurement summury = new RdexMeasurement();
			RdexMeasurement month = null;
			BcInteger index = new BcInteger();
			
			while (resultset.next()) {

				index.value = 0;
				
				// Only start_date decides which month a row belongs to; the next read skips
				// end_date just to advance the index.
				int tmDate = resultset.getInt(index);
				resultset.getInt(index);
				
				Calendar calTmp =BcTimeUtil.toCalendar(tmDate);
				currYyyyMM = BcTimeUtil.toYyyyMM(calTmp);
				
				// When the month changes, the finished month is stored under its yyyyMM key and a
				// new accumulator is started; months are detected from the order rows arrive in.
				if( currYyyyMM != prevYyyyMM) {
					
					if( prevYyyyMM>0) {
						dataMap.put(Integer.valueOf(prevYyyyMM), month);
					}
					month = new RdexMeasurement();
				}

				// 各照射率から被曝線量を取得する
				for( int index1=0; index1<3; index1++) {

					for( int index2=0; index2<5; index2++) {

						int uSv = resultset.getInt(index);
						int minCnt = resultset.getInt(index);
						
						// The same uSv and minute values are added both to the current month and
						// to the running total for the whole period.
						RdexDoseUtil.add(month.doses[index1][index2], Integer.valueOf(uSv), minCnt);
						RdexDoseUtil.add(summury.doses[index1][index2], Integer.valueOf(uSv), minCnt);
					}
				}
				prevYyyyMM = currYyyyMM;
			}
			
			// month is null only when no row was read; otherwise the last month is stored here
			// because the loop only stores a month when the next one starts.
			if( month != null)
				dataMap.put(Integer.valueOf(prevYyyyMM), month);
			
			// Key -1 always holds the period total, even with no rows, in which case it is a fresh
			// empty entity and is the only entry.
			dataMap.put(Integer.valueOf(-1), summury);
			
			resultset.close();

			return dataMap;

		} catch (Exception ex) {
			
			throw ex;

		} finally {
			
			stmt.close();
		}
	}


	/**
	 * サマリ値を計算する
	 * @param inStartDate
	 * @param inEndDate
	 * @throws Exception
	 */
	public RdexMeasurementSummary getMeasurementSuammry(
			DtsSession inSession, int personId, int enterpriseId, int inStartDate, int inEndDate, int dosimeterTypeId, int wearingPositionId, int evaluationId ) throws Exception {
		
		SqlContext sqlContext = inSession.getSqlContext();
		
		// SQL文を作成します
		StringBuilder bufSql = new StringBuilder();
		
		StringBuilder bufWhere = new StringBuilder();
		// SELECT句、FROM句、WHERE句
		{
			// Same 32-column layout as the monthly summary, followed by dosimeter_id as the 33rd
			// column.
			bufSql.append(" SELECT  rdex_measurement.start_date,rdex_measurement.end_date");
			for( int indexDate=0; indexDate<3; indexDate++) {

				for( int indexRay=0; indexRay<5; indexRay++) {
					bufSql.append(", ");
					bufSql.append(this.doseColumns[indexDate][indexRay][0]);
					bufSql.append(", ");
					bufSql.append(this.doseColumns[indexDate][indexRay][1]);
				}
			}
			// 線量計ID
			bufSql.append(",rdex_measurement.dosimeter_id");
			// 測定データ
			String sql = " FROM rdex_measurement__vv"+" AS rdex_measurement"
					+" LEFT JOIN rdex_evaluation"
					+" ON rdex_measurement.evaluation_id = rdex_evaluation.id";
			
			bufSql.append(sql);

			//従事者ID
			String tmWhere = "rdex_measurement.person_id = " + personId;

			bufWhere.append(tmWhere);
			
			//事業所ID
			if( enterpriseId>0){
				// The enterprise, dosimeter type and wearing position filters apply only for
				// positive ids; 0 or negative means "any".
				tmWhere = "rdex_measurement.enterprise_id = " + enterpriseId;
				
				sqlContext.margeCondition(bufWhere, "AND",  tmWhere);
			}
			//始り日
			tmWhere = "rdex_measurement.start_date >= " + inStartDate;
			
			sqlContext.margeCondition(bufWhere, "AND",  tmWhere);
			
			//終わり日
			tmWhere = "rdex_measurement.start_date <= " + inEndDate;
			
			sqlContext.margeCondition(bufWhere, "AND",  tmWhere);
			
			if( dosimeterTypeId>0){
				//ＤＰ種別ID
				tmWhere = "rdex_measurement.dosimeter_type_id = " + dosimeterTypeId;
				
				sqlContext.margeCondition(bufWhere, "AND",  tmWhere);
			}
			if( wearingPositionId>0){
				//着用部位ID
				tmWhere = "rdex_measurement.wearing_position_id = " + wearingPositionId;
				
				sqlContext.margeCondition(bufWhere, "AND",  tmWhere);
			}
			// The LEFT JOIN leaves rdex_evaluation.id null for rows without a linked evaluation; a
			// positive evaluationId keeps rows linked to it or to none, otherwise only unlinked
			// rows are summed.
			if( evaluationId > 0 ){
				//評価結果ＩＤ
				tmWhere = "(rdex_evaluation.id = " + evaluationId + " OR rdex_evaluation.id Is Null)";
			    sqlContext.margeCondition(bufWhere, "AND",  tmWhere);
			}
			else{
				tmWhere = "rdex_evaluation.id Is Null";
			    sqlContext.margeCondition(bufWhere, "AND",  tmWhere);
			}
		}
		// Always true, because the person condition is appended first.
		if( !BcStringUtil.isEmpty(bufWhere)) {
			
			bufSql.append(" WHERE " + bufWhere);
		}
		BcLogUtil.debug("query=" + bufSql);

		// SQLステートメントを作成します
		SqlStatement stmt = inSession.getConnection().createStatement();
		
		RdexMeasurementSummary summary = null;
		
		try {

			SqlResultSet resultset = stmt.executeQuery(bufSql);
			
			summary = new RdexMeasurementSummary();
			
			int prevDate = -1;
			int currDate = -1;
			
			BcInteger index = new BcInteger();
			
			while (resultset.next()) {

				index.value = 0;
				
				// Counts every matching row, so dataCount is 0 when none match and all other
				// fields keep their initial values.
				summary.dataCount++;
				
				int dateTmp = resultset.getInt(index);
				// prevDate tracks the smallest start_date seen so far; a value of 0 or less counts
				// as unset and is replaced.
				if( prevDate <= 0 || prevDate> dateTmp) {
					prevDate = dateTmp;
				}
				
				dateTmp = resultset.getInt(index);
				// currDate tracks the largest end_date seen so far, with the same treatment of 0
				// or less as unset.
				if( currDate <= 0 || currDate < dateTmp) {
					currDate = dateTmp;
				}
				summary.startDate = prevDate;
				summary.endDate = currDate;
				
				// The period length is the span between the running earliest start and running
				// latest end, so after the last row it covers the whole period once.
				summary.milliSecounds = BcTimeUtil.periodMilliSecounds(prevDate, currDate);
				
				// 各照射率から被曝線量を取得する
				for( int indexDate=0; indexDate<3; indexDate++) {

					for( int indexRay=0; indexRay<5; indexRay++) {

						RdexDose dose = summary.doses[indexDate][indexRay];
						
						int uSv = resultset.getInt(index);
						int min = resultset.getInt(index);
						
						// Dose minutes and values for all matching rows are folded into one
						// RdexDose per [prefix][ray type] slot.
						RdexDoseUtil.add(dose, Integer.valueOf(uSv), min);
					}
				}
				int dosimeterIdTmp = resultset.getInt(index);
				// Only positive dosimeter ids are kept, so the last row with a positive id decides
				// the result.
				if( dosimeterIdTmp > 0 ){
					summary.dosimeterId = dosimeterIdTmp;
				}
			}
			resultset.close();

			return summary;

		} catch (Exception ex) {
			
			throw ex;

		} finally {
			
			stmt.close();
		}
	}	
	
	
	/**
	 * 取込IDをもとに測定データリストを取得します。
	 * @param inImportId : 取込ID
	 * @param isDisqualification : 必須項目が不足したデータのみを対象とする場合true
	 * @throws Exception
	 */
	public List<RdexMeasurement> getMeasurementCount(DtsSession inSession, int inImportId,
			boolean isDisqualification) throws Exception {

		inSession.getSqlContext();

		// SQL文を作成します
		StringBuilder bufSql = new StringBuilder();
		{
			// 基準：ID
			{
				// All rows that came from one import, read with the full select column list so
				// getMeasurement can fill each entity.
				String sql = "SELECT " + getSelectColumns01(null) + " FROM " + getViewName()
						+ " WHERE " + "import_id=" + inImportId;

				bufSql.append(sql);
			}

			// 失格条件
			if (isDisqualification) {
				
				// When true, only rows missing a required key are kept: person, either date,
				// enterprise, dosimeter type or wearing position at 0 or less.
				bufSql.append(" AND (");
				
					bufSql.append("person_id<=0");
					bufSql.append(" OR ");
					
					bufSql.append("(start_date<=0 OR end_date<=0)");
					bufSql.append(" OR ");
					
					bufSql.append("enterprise_id<=0");
					bufSql.append(" OR ");
					
					bufSql.append("dosimeter_type_id<=0");
					bufSql.append(" OR ");
					
					bufSql.append("wearing_position_id<=0");

				bufSql.append(")");
			}
		}

		// The method returns the matching entities themselves, an empty list when none match.
		List<RdexMeasurement> dataList = new ArrayList<RdexMeasurement>();

		// SQLステートメントを作成します
		SqlStatement stmt = inSession.getConnection().createStatement();
		try {
			// SQLを実行します
			SqlResultSet resultset = stmt.executeQuery(bufSql);

			BcInteger index = new BcInteger();
			while (resultset.next()) {

				index.value = 0;

				RdexMeasurement data = new RdexMeasurement();

				// SQL結果セットからEntityにデータを転送します
				getMeasurement(inSession, resultset, index, data);
				dataList.add(data);
			}
			resultset.close();

			return dataList;
		} catch (Exception ex) {
			throw ex;

		} finally {
			stmt.close();
		}
	}

	/**
	 * 従事者、事業所、測定期間、DP種別ＩＤ、着用部位ＩＤに該当する測定データに
	 * 関係する評価結果のＩＤを返す（該当なしの場合は-1）
	 * @param inSession
	 * @param personId			-- 従事者ＩＤ
	 * @param enterpriseId		-- 事業所ＩＤ
	 * @param inStartTime	-- 開始期間DateTime
	 * @param inEndTime	-- 終了期間DateTime
	 * @param dosimeterTypeId		-- ＤＰ種別ＩＤ
	 * @param wearingPositionId	-- 着用部位ＩＤ
	 * @return
	 * @throws Exception
	 */
	public int getMeasurementLinkedEvaluationId(
			DtsSession inSession, int personId, int enterpriseId, Calendar inStartTime, Calendar inEndTime, int dosimeterTypeId, int wearingPositionId ) throws Exception {
		
		SqlContext sqlContext = inSession.getSqlContext();
		
		// SQL文を作成します
		StringBuilder bufSql = new StringBuilder(256);
		StringBuilder bufWhere = new StringBuilder(128);
		{
			// Selects just the linked evaluation id; the inner-joined result is filtered below to
			// rows whose evaluation exists.
			bufSql.append("SELECT rdex_evaluation.id" + " FROM " + getViewName() + " AS rdex_measurement"
					+" LEFT JOIN rdex_evaluation"
					+" ON rdex_measurement.evaluation_id=rdex_evaluation.id");
			
			//従事者ID
			String tmWhere = "rdex_measurement.person_id=" + personId;

			bufWhere.append(tmWhere);
			
			//事業所ID
			if( enterpriseId>0){
				tmWhere = "rdex_measurement.enterprise_id=" + enterpriseId;
				sqlContext.margeCondition(bufWhere, "AND",  tmWhere);
			}
			
			//DateTimeの範囲指定文字列を作成します
			String sqlPeriod = sqlContext.toCondition_period_yyyyMMdd("rdex_measurement.start_date", BcTimeUtil.toYyyyMMdd(inStartTime), BcTimeUtil.toYyyyMMdd(inEndTime)).toString();
			// The start_date range condition is added with AND like the other conditions.
			sqlContext.margeCondition(bufWhere, "AND",  sqlPeriod);
			
			//終わり時間が入力されているもの（測定データとして有効）
			tmWhere = "rdex_measurement.end_date Is Not Null";
			// Only rows with an end_date are considered.
			sqlContext.margeCondition(bufWhere, "AND",  tmWhere);
			//DP種別ID
			if( dosimeterTypeId>0){
				tmWhere = "rdex_measurement.dosimeter_type_id=" + dosimeterTypeId;
				sqlContext.margeCondition(bufWhere, "AND",  tmWhere);
			}
			if( wearingPositionId>0){
				tmWhere = "rdex_measurement.wearing_position_id=" + wearingPositionId;
				sqlContext.margeCondition(bufWhere, "AND",  tmWhere);
			}
			//評価IDがあるもの
			tmWhere = "rdex_evaluation.id Is Not Null";
			sqlContext.margeCondition(bufWhere, "AND",  tmWhere);
		}
		if( !BcStringUtil.isEmpty(bufWhere)) {
			
			bufSql.append(" WHERE " + bufWhere);
		}
		// SQLステートメントを作成します
		SqlStatement stmt = inSession.getConnection().createStatement();
		int evaluationId = -1;
		try {
			
			// SQLを実行します
			SqlResultSet resultset = stmt.executeQuery(bufSql);
			
			// Only the first row is used; with no matching row the method returns -1.
			if (resultset.next()) {
				
				// Reads column 1 by plain position, not through a BcInteger index.
				evaluationId = resultset.getInt(1);
			}
			resultset.close();
			
			
		} catch (Exception ex) {
			throw ex;
			
		} finally {
			stmt.close();
		}
		return evaluationId;
	}
	
	
	/**
	 * 条件をもとに測定データリストを取得します。
	 * 
	 * @param inSession
	 * @param inPersonId : 従事者ＩＤ
	 * @param inEnterpriseId : 事業所ＩＤ
	 * @param inStartDate : 開始日
	 * @param inEndDate : 終了日
	 * @param inWearingPositionId : 着用部位ＩＤ
	 * @param inDosimeterTypeId : DP種別ID
	 * @throws Exception
	 */

	public List<RdexMeasurement> getMeasurementList2(DtsSession inSession
			, int inPersonId
			, int inEnterpriseId
			, int inStartDate
			, int inEndDate
			, int inWearingPositionId
			, int inDosimeterTypeId) throws Exception {
		
		SqlContext sqlContext = inSession.getSqlContext();

		// Builds the query through SqlSelectQuery rather than string concatenation, then has
		// sqlContext render it.
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		// カラムリストを設定します
		String tmStr = this.getSelectColumns01(null);
		// The select phrase from getSelectColumns01 is split at commas into separate column
		// entries so the query object can hold them as a list.
		List<String> columnNameList = BcStringUtil.stringTokenize(tmStr, ",", false, true);
		selectQuery.getSelectColumnList().addAll(columnNameList);
		
		// FROM句を設定します
		selectQuery.setFromClause(this.getViewName());

		//====================================================
		// WHERE句を作成します
		//====================================================
		
		// 従事者ＩＤ
		if( inPersonId>0){
			// Each filter is added with AND and only for a positive id; when every argument is 0
			// or less there is no WHERE filter and all rows of the view are returned.
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("person_id = "+inPersonId);
			selectQuery.addWhereElement(whereElement);
		}

		// 事業所ＩＤ
		if( inEnterpriseId>0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("enterprise_id = "+inEnterpriseId);
			selectQuery.addWhereElement(whereElement);
		}
		// 開始日（年月日）
		if( inStartDate>0 || inEndDate>0){
			
			// A period condition is added when either bound is positive, so an open-ended range
			// such as only a start date is passed to toCondition_period_yyyyMMdd.
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			String sqlPeriod = sqlContext.toCondition_period_yyyyMMdd("start_date", inStartDate, inEndDate).toString();
			whereElement.setFormula(sqlPeriod);
			selectQuery.addWhereElement(whereElement);
		}
		// 着用部位Ｉ
		if( inWearingPositionId>0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("wearing_position_id = "+inWearingPositionId);
			selectQuery.addWhereElement(whereElement);
		}
		// DP種別ID
		if( inDosimeterTypeId>0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula("dosimeter_type_id = "+inDosimeterTypeId);
			selectQuery.addWhereElement(whereElement);
		}
		//====================================================
		// ORDER句を設定します
		//====================================================
		selectQuery.getOrderByList().add("person_id");
		// Rows sort by person, then enterprise, start date, wearing position and dosimeter type.
		selectQuery.getOrderByList().add("enterprise_id");
		selectQuery.getOrderByList().add("start_date");
		selectQuery.getOrderByList().add("wearing_position_id");
		selectQuery.getOrderByList().add("dosimeter_type_id");
		
		// SQL文を作成します
		StringBuilder bufSql = sqlContext.buildSelectQuery(selectQuery);

		// The rendered SQL selects the same columns in the same order as getSelectColumns01, so
		// getMeasurementList can read each row positionally.
		return this.getMeasurementList(inSession, bufSql);
	}

	
	
	
	/**
	 * 検倫データを新規に作成する
	 * @param inSession
	 * @throws Exception
	 */
	public void createConfirmData(DtsSession inSession) throws Exception {
		
		inSession.getSqlContext();
		
		// SQL文を作成します
		StringBuilder bufSql = new StringBuilder(256);
		StringBuilder bufWhere = new StringBuilder(128);
		{
			// bufWhere is never filled, so the WHERE branch below is skipped and every row in the
			// view is processed.
			bufSql.append("SELECT "
					+ "rdex_measurement.id"
					+ ",rdex_measurement.person_id"
					+ ",rdex_measurement.start_date"
					+" FROM " + this.getViewName() + " AS rdex_measurement");
		}
		if( !BcStringUtil.isEmpty(bufWhere)) {
			
			bufSql.append(" WHERE " + bufWhere);
		}
		// SQLステートメントを作成します
		SqlStatement stmt = inSession.getConnection().createStatement();
		try {
			
			// SQLを実行します
			SqlResultSet resultset = stmt.executeQuery(bufSql.toString());
			
			
			while (resultset.next()) {
				
				// One RdexConfirm per measurement row, keyed by person and the year and month of
				// start_time.
				RdexConfirm confirm = new RdexConfirm();
				
				//測定データID
				resultset.getInt(1);
				//従事者ID
				confirm.personId = resultset.getInt(2);
				//開始時間
				Calendar startTime = BcTimeUtil.toCalendar(resultset.getInt(3));
				
				// The class id is a fixed value, the same for every record built here.
				confirm.classId = 301;
				confirm.year = startTime.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so 1 is added to store months as 1 to 12.
				confirm.month = startTime.get(Calendar.MONTH) + 1;
				
				// A record is inserted only when getConfirm returns false, so rows that share a
				// person, year and month produce a single record.
				if( !RdexConfirmDAO.getInstance().getConfirm(inSession, confirm) ) {
					
					RdexConfirmDAO.getInstance().putConfirm(inSession, confirm);					
				}
			}
			resultset.close();
			
		} catch (Exception ex) {
			throw ex;
			
		} finally {
			stmt.close();
		}
	}
	
	//--------------------------------------------
	// 従事者データのマージ、削除
	
	/**
	 * ＤＰデータを従事者ＩＤを基準に削除を行う
	 * @param inSession
	 * @param inPersonId
	 * @return
	 */
	public int deletePerson(DtsSession inSession, int inPersonId) throws Exception {
		
		// Delegates to PsniPersonWrapperDAO with this table's name and returns its count.
		int cnt = PsniPersonWrapperDAO.getInstance().deletePerson(inSession, inPersonId, this.getTableName());
		return cnt;
	}
	
	/**
	 * 測定データの従事者をマージする
	 * @param inSession
	 * @param toPersonId
	 * @param fromPersonId
	 * @return
	 */
	public int margePerson(DtsSession inSession, int toPersonId, int fromPersonId) throws Exception {
		
		// Delegates the merge of fromPersonId into toPersonId for this table to
		// PsniPersonWrapperDAO and returns its count.
		int cnt = PsniPersonWrapperDAO.getInstance().margePerson(inSession, toPersonId, fromPersonId, this.tableName);
		return cnt;
	}

}
