/*
 * Moves rows of PT_DosimeterReadings into IrsDosimeterReadings objects and back. One column order,
 * fixed in getUpdateColumnList, drives the whole class. getSelectColumns01 turns it into the
 * SELECT list, toValueList produces values in the same order, and the row reader fills fields in
 * that order through a shared column counter. The query methods build SQL against tableName, run
 * it on a statement from the session's connection, and map each row through that reader. Callers
 * reach the single instance through getInstance.
 */
package ext.module.irsr.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.irsr.model.IrsDosimeterReadings;

import java.util.ArrayList;
import java.util.List;

/**
 * Irsrテーブル構造定義クラス IRSR Data
 */
public class IrsrDosimeterReadings1DAO extends OrmAbstractDAO<IrsDosimeterReadings> {

	/**
	 * パッケージ内インスタンス
	 * 他のクラスからはコンストラクタが呼び出せないようにする。
	 */
	private static final class SingletonHolder {

		/**
		 * Created the first time SingletonHolder is touched, which only getInstance does. JVM
		 * class initialization runs this once, even when the first calls are concurrent.
		 */
		private static final IrsrDosimeterReadings1DAO instance = new IrsrDosimeterReadings1DAO();

	}

	/**
	 * コンストラクタ
	 */
	private IrsrDosimeterReadings1DAO() {
		// 親クラスのコンストラクタを呼び出します。（必須）
		super(new IrsDosimeterReadings[0]);

		// tableName, set here, is what every query builder below puts after FROM.
		setTableName("PT_DosimeterReadings");
	}

	/**
	 * IrsrDosimeterReadings1DAOのインスタンスを取得します。
	 * 
	 * @return
	 */
	public static IrsrDosimeterReadings1DAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 更新するカラム名のリストを取得します。
	 * 
	 * @return
	 * @throws Exception
	 */
	protected synchronized List<String> getUpdateColumnList() throws Exception {
		//既にリストが存在する場合は、同じリストを返します。
		if (updateColumnList != null) {
			// The list is built once and cached in updateColumnList. Later callers get the same
			// List object, so changing its contents would change every later query and value list.
			return updateColumnList;
		}

		// The add order below is the contract for the class: 57 columns, with index i meaning the
		// same column here, in toValueList and in the row reader. getSelectColumns01 follows this
		// order on its own, so a column added or moved here must be added or moved in the other
		// two places as well.
		updateColumnList = new ArrayList<String>();
		updateColumnList.add("ReadID");
		updateColumnList.add("ProcessNumber");
		updateColumnList.add("ProcessType");
		updateColumnList.add("RereadMode");
		updateColumnList.add("CaseSerialNumber");
		updateColumnList.add("CaseType");
		updateColumnList.add("SlideSerialNumber");
		updateColumnList.add("SlideType");
		updateColumnList.add("Sensitivity");
		updateColumnList.add("HolderType");
		updateColumnList.add("ReaderNumber");
		updateColumnList.add("MagazineNumber");
		updateColumnList.add("SlotNumber");
		updateColumnList.add("ReadDateTime");
		updateColumnList.add("ReadUserName");
		updateColumnList.add("ReaderCalibrationID");
		updateColumnList.add("ExposedDose");
		updateColumnList.add("NewCalibrationID");
		updateColumnList.add("LinearityID");
		updateColumnList.add("CalibLinearityIncludeFlag");
		updateColumnList.add("TestMeasurementTime");
		updateColumnList.add("SamplingInterval");
		updateColumnList.add("DataPointCount");
		updateColumnList.add("WeakStrongSeparatorCount");
		updateColumnList.add("TestMeasurementCount");
		updateColumnList.add("BeamUsed");
		// Each of the four elements repeats the same five columns in the same order: read flag,
		// counts, overflow, conversion value and glow curve.
		updateColumnList.add("Element1ReadFlag");
		updateColumnList.add("Element1Counts");
		updateColumnList.add("Element1Overflow");
		updateColumnList.add("Element1ConvValue");
		updateColumnList.add("Element1GlowCurve");
		updateColumnList.add("Element2ReadFlag");
		updateColumnList.add("Element2Counts");
		updateColumnList.add("Element2Overflow");
		updateColumnList.add("Element2ConvValue");
		updateColumnList.add("Element2GlowCurve");
		updateColumnList.add("Element3ReadFlag");
		updateColumnList.add("Element3Counts");
		updateColumnList.add("Element3Overflow");
		updateColumnList.add("Element3ConvValue");
		updateColumnList.add("Element3GlowCurve");
		updateColumnList.add("Element4ReadFlag");
		updateColumnList.add("Element4Counts");
		updateColumnList.add("Element4Overflow");
		updateColumnList.add("Element4ConvValue");
		updateColumnList.add("Element4GlowCurve");
		updateColumnList.add("DeepDose");
		updateColumnList.add("LensDose");
		updateColumnList.add("ShallowDose");
		updateColumnList.add("BetaDose");
		updateColumnList.add("RadiationQuality");
		updateColumnList.add("DoseCalcErrorCode");
		updateColumnList.add("DoseCalcVersion");
		updateColumnList.add("DoseEquationUsed");
		updateColumnList.add("RadEnvironment");
		updateColumnList.add("DoseConvStd");
		updateColumnList.add("Energy");
		return updateColumnList;
	}//【メソッド】getUpdateColumnList【終了】

	/**
	 * ORMオブジェクトのカラム値リストを取得します。<br>
	 * getUpdateColumnListと同じ順番になります。<br>
	 * PK値を含む完全なＯＲＭオブジェクトが必要です。
	 * 
	 * @param dosimeterReadings
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<Object> toValueList(IrsDosimeterReadings dosimeterReadings) throws Exception {
		// Primitive fields are boxed to the wrapper that matches their type. For example, a ReadID
		// of 5 becomes Integer 5 at index 0, paired with column ReadID. Object fields such as the
		// strings, ReadDateTime and the ConvValue fields are added unconverted. A null argument
		// fails with NullPointerException on the first field access.
		List<Object> valueList = new ArrayList<Object>();
		valueList.add(Integer.valueOf(dosimeterReadings.ReadID));
		valueList.add(dosimeterReadings.ProcessNumber);
		valueList.add(dosimeterReadings.ProcessType);
		valueList.add(Short.valueOf(dosimeterReadings.RereadMode));
		valueList.add(dosimeterReadings.CaseSerialNumber);
		valueList.add(dosimeterReadings.CaseType);
		valueList.add(dosimeterReadings.SlideSerialNumber);
		valueList.add(dosimeterReadings.SlideType);
		valueList.add(Double.valueOf(dosimeterReadings.Sensitivity));
		valueList.add(dosimeterReadings.HolderType);
		valueList.add(Integer.valueOf(dosimeterReadings.ReaderNumber));
		valueList.add(Short.valueOf(dosimeterReadings.MagazineNumber));
		valueList.add(Short.valueOf(dosimeterReadings.SlotNumber));
		valueList.add(dosimeterReadings.ReadDateTime);
		valueList.add(dosimeterReadings.ReadUserName);
		valueList.add(Integer.valueOf(dosimeterReadings.ReaderCalibrationID));
		valueList.add(Double.valueOf(dosimeterReadings.ExposedDose));
		valueList.add(Integer.valueOf(dosimeterReadings.NewCalibrationID));
		valueList.add(Short.valueOf(dosimeterReadings.LinearityID));
		valueList.add(Short.valueOf(dosimeterReadings.CalibLinearityIncludeFlag));
		valueList.add(Short.valueOf(dosimeterReadings.TestMeasurementTime));
		valueList.add(Short.valueOf(dosimeterReadings.SamplingInterval));
		valueList.add(Short.valueOf(dosimeterReadings.DataPointCount));
		valueList.add(Integer.valueOf(dosimeterReadings.WeakStrongSeparatorCount));
		valueList.add(Integer.valueOf(dosimeterReadings.TestMeasurementCount));
		valueList.add(Short.valueOf(dosimeterReadings.BeamUsed));
		valueList.add(Short.valueOf(dosimeterReadings.Element1ReadFlag));
		valueList.add(Integer.valueOf(dosimeterReadings.Element1Counts));
		valueList.add(Integer.valueOf(dosimeterReadings.Element1Overflow));
		valueList.add(dosimeterReadings.Element1ConvValue);
		valueList.add(dosimeterReadings.Element1GlowCurve);
		valueList.add(Short.valueOf(dosimeterReadings.Element2ReadFlag));
		valueList.add(Integer.valueOf(dosimeterReadings.Element2Counts));
		valueList.add(Integer.valueOf(dosimeterReadings.Element2Overflow));
		valueList.add(dosimeterReadings.Element2ConvValue);
		valueList.add(dosimeterReadings.Element2GlowCurve);
		valueList.add(Short.valueOf(dosimeterReadings.Element3ReadFlag));
		valueList.add(Integer.valueOf(dosimeterReadings.Element3Counts));
		valueList.add(Integer.valueOf(dosimeterReadings.Element3Overflow));
		valueList.add(dosimeterReadings.Element3ConvValue);
		valueList.add(dosimeterReadings.Element3GlowCurve);
		valueList.add(Short.valueOf(dosimeterReadings.Element4ReadFlag));
		valueList.add(Integer.valueOf(dosimeterReadings.Element4Counts));
		valueList.add(Integer.valueOf(dosimeterReadings.Element4Overflow));
		valueList.add(dosimeterReadings.Element4ConvValue);
		valueList.add(dosimeterReadings.Element4GlowCurve);
		valueList.add(Double.valueOf(dosimeterReadings.DeepDose));
		valueList.add(Double.valueOf(dosimeterReadings.LensDose));
		valueList.add(Double.valueOf(dosimeterReadings.ShallowDose));
		valueList.add(Double.valueOf(dosimeterReadings.BetaDose));
		valueList.add(dosimeterReadings.RadiationQuality);
		valueList.add(dosimeterReadings.DoseCalcErrorCode);
		valueList.add(dosimeterReadings.DoseCalcVersion);
		valueList.add(dosimeterReadings.DoseEquationUsed);
		valueList.add(dosimeterReadings.RadEnvironment);
		valueList.add(dosimeterReadings.DoseConvStd);
		// Energy closes the list at index 56, matching the last column added in
		// getUpdateColumnList, so both lists have 57 entries.
		valueList.add(Integer.valueOf(dosimeterReadings.Energy));
		return valueList;
	}//【メソッド】toValueList【終了】

	/**
	 * getUpdateColumnList()の配列に対応したカンマ区切りカラムを取得します。
	 * 
	 * @param asTable
	 * 
	 * @return
	 */
	public String getSelectColumns01(String asTable) throws Exception {
		// A non-empty alias becomes a prefix with a dot, so alias d gives d.ReadID. When isEmpty
		// reports the alias empty, the names are left unqualified. The query builders below pass
		// null here.
		String asTable2 = null;
		if (BcStringUtil.isEmpty(asTable)) {
			asTable2 = "";
		} else {
			asTable2 = asTable + ".";
		}

		StringBuilder sb = new StringBuilder();
		// Commas go only between names, which gives ReadID,ProcessNumber,...,Energy with no
		// trailing comma. After the first call getUpdateColumnList returns the cached list, so
		// calling it on each pass rebuilds nothing.
		for (int i = 0; i < getUpdateColumnList().size(); i++) {
			if (i > 0) {
				sb.append(","); // カンマ追加
			}
			sb.append(asTable2 + getUpdateColumnList().get(i));
		}
		return sb.toString();
	}//【メソッド】getSelectColumns01【終了】

	/**
	 * ResultSetをORMオブジェクトに変換します。
	 * 
	 * @param dtsSession
	 * @param rs
	 * @param columnIndex
	 * @param dosimeterReadings
	 * 
	 * @throws Exception
	 */
	public void getDosimeterReadings(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex,
			IrsDosimeterReadings dosimeterReadings) throws Exception {
		dtsSession.getSqlContext();
		// Every read gets the same columnIndex object, so the fields are filled in the order of
		// getUpdateColumnList and the SELECT must list its columns in that order. Moving a line
		// here shifts every later field onto the wrong column.
		dosimeterReadings.ReadID = rs.getInt(columnIndex);
		dosimeterReadings.ProcessNumber = rs.getString(columnIndex);
		dosimeterReadings.ProcessType = rs.getString(columnIndex);
		dosimeterReadings.RereadMode = rs.getShort(columnIndex);
		dosimeterReadings.CaseSerialNumber = rs.getString(columnIndex);
		dosimeterReadings.CaseType = rs.getString(columnIndex);
		dosimeterReadings.SlideSerialNumber = rs.getString(columnIndex);
		dosimeterReadings.SlideType = rs.getString(columnIndex);
		dosimeterReadings.Sensitivity = rs.getDouble(columnIndex);
		dosimeterReadings.HolderType = rs.getString(columnIndex);
		dosimeterReadings.ReaderNumber = rs.getInt(columnIndex);
		dosimeterReadings.MagazineNumber = rs.getShort(columnIndex);
		dosimeterReadings.SlotNumber = rs.getShort(columnIndex);
		dosimeterReadings.ReadDateTime = rs.getCalendar(columnIndex);
		dosimeterReadings.ReadUserName = rs.getString(columnIndex);
		dosimeterReadings.ReaderCalibrationID = rs.getInt(columnIndex);
		dosimeterReadings.ExposedDose = rs.getDouble(columnIndex);
		dosimeterReadings.NewCalibrationID = rs.getInt(columnIndex);
		dosimeterReadings.LinearityID = rs.getShort(columnIndex);
		dosimeterReadings.CalibLinearityIncludeFlag = rs.getShort(columnIndex);
		dosimeterReadings.TestMeasurementTime = rs.getShort(columnIndex);
		dosimeterReadings.SamplingInterval = rs.getShort(columnIndex);
		dosimeterReadings.DataPointCount = rs.getShort(columnIndex);
		dosimeterReadings.WeakStrongSeparatorCount = rs.getInt(columnIndex);
		dosimeterReadings.TestMeasurementCount = rs.getInt(columnIndex);
		dosimeterReadings.BeamUsed = rs.getShort(columnIndex);
		dosimeterReadings.Element1ReadFlag = rs.getShort(columnIndex);
		dosimeterReadings.Element1Counts = rs.getInt(columnIndex);
		dosimeterReadings.Element1Overflow = rs.getInt(columnIndex);
		// The ConvValue columns are read as BigDecimal, while the dose columns below come back as
		// double.
		dosimeterReadings.Element1ConvValue = rs.getBigDecimal(columnIndex);
		dosimeterReadings.Element1GlowCurve = rs.getString(columnIndex);
		dosimeterReadings.Element2ReadFlag = rs.getShort(columnIndex);
		dosimeterReadings.Element2Counts = rs.getInt(columnIndex);
		dosimeterReadings.Element2Overflow = rs.getInt(columnIndex);
		dosimeterReadings.Element2ConvValue = rs.getBigDecimal(columnIndex);
		dosimeterReadings.Element2GlowCurve = rs.getString(columnIndex);
		dosimeterReadings.Element3ReadFlag = rs.getShort(columnIndex);
		dosimeterReadings.Element3Counts = rs.getInt(columnIndex);
		dosimeterReadings.Element3Overflow = rs.getInt(columnIndex);
		dosimeterReadings.Element3ConvValue = rs.getBigDecimal(columnIndex);
		dosimeterReadings.Element3GlowCurve = rs.getString(columnIndex);
		dosimeterReadings.Element4ReadFlag = rs.getShort(columnIndex);
		dosimeterReadings.Element4Counts = rs.getInt(columnIndex);
		dosimeterReadings.Element4Overflow = rs.getInt(columnIndex);
		dosimeterReadings.Element4ConvValue = rs.getBigDecimal(columnIndex);
		dosimeterReadings.Element4GlowCurve = rs.getString(columnIndex);
		dosimeterReadings.DeepDose = rs.getDouble(columnIndex);
		dosimeterReadings.LensDose = rs.getDouble(columnIndex);
		dosimeterReadings.ShallowDose = rs.getDouble(columnIndex);
		dosimeterReadings.BetaDose = rs.getDouble(columnIndex);
		dosimeterReadings.RadiationQuality = rs.getString(columnIndex);
		dosimeterReadings.DoseCalcErrorCode = rs.getString(columnIndex);
		dosimeterReadings.DoseCalcVersion = rs.getString(columnIndex);
		dosimeterReadings.DoseEquationUsed = rs.getString(columnIndex);
		dosimeterReadings.RadEnvironment = rs.getString(columnIndex);
		dosimeterReadings.DoseConvStd = rs.getString(columnIndex);
		// Energy is the last of the 57 reads, matching the end of the column list.
		dosimeterReadings.Energy = rs.getInt(columnIndex);
	}//【メソッド】getDosimeterReadings【終了】

	/**
	 * ORMオブジェクトを取得します。
	 * 
	 * @param dtsSession
	 * @param query
	 * 
	 * @return
	 * @throws Exception
	 */
	public IrsDosimeterReadings getDosimeterReadings(DtsSession dtsSession, CharSequence query) throws Exception {
		// Stays null when the query returns no row. Only the first row is mapped, and any further
		// rows are ignored.
		IrsDosimeterReadings dosimeterReadings = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				BcInteger columnIndex = new BcInteger();
				dosimeterReadings = new IrsDosimeterReadings();
				getDosimeterReadings(dtsSession, rs, columnIndex, dosimeterReadings);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			// The statement is closed in finally whether the query succeeds or throws, and any
			// exception reaches the caller unchanged.
			stmt.close();
		}
		return dosimeterReadings;
	}//【メソッド】getDosimeterReadings【終了】

	/**
	 * ORMオブジェクトのリストを取得します。
	 * 
	 * @param dtsSession
	 * @param query
	 * @param dataList
	 * 
	 * @throws Exception
	 */
	public void getDosimeterReadingsList(DtsSession dtsSession, CharSequence query, List dataList) throws Exception {
		// Rows are appended to the caller's dataList, so entries already in it are kept and new
		// ones follow the query's row order.
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			BcInteger columnIndex = new BcInteger();
			while (rs.next()) {
				// The one counter is reused across rows, so it is set back to 0 before each row.
				// Without this, the second row would start reading where the first row left off.
				columnIndex.value = 0;
				IrsDosimeterReadings dosimeterReadings = new IrsDosimeterReadings();
				getDosimeterReadings(dtsSession, rs, columnIndex, dosimeterReadings);
				dataList.add(dosimeterReadings);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
	}//【メソッド】getDosimeterReadingsList【終了】

	/**
	 * 指定したPKのORMオブジェクトを取得します。
	 * 
	 * @param dtsSession
	 * @param ReadID
	 * 
	 * @return
	 * @throws Exception
	 */
	public IrsDosimeterReadings getDosimeterReadings(DtsSession dtsSession, int ReadID) throws Exception {
		// Builds SELECT with all columns FROM PT_DosimeterReadings WHERE ReadID, followed by the
		// equality condition that sqlContext formats for the number. For ReadID 42 this looks up
		// that single row, and the method returns null when no such row exists.
		SqlContext sqlContext = dtsSession.getSqlContext();
		String query = new StringBuilder("SELECT ").append(getSelectColumns01(null)).append(" FROM ")
				.append(tableName).append(" WHERE ").append("ReadID")
				.append(sqlContext.toCondition_number("=", Integer.valueOf(ReadID))).toString();
		return getDosimeterReadings(dtsSession, query);
	}//【メソッド】getDosimeterReadings【終了】

	/**
	 * 指定したReadID以上のORMオブジェクトリストをReadID順に取得します。
	 * 
	 * @param dtsSession
	 * @param ReadID
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<IrsDosimeterReadings> getDosimeterReadingsList(DtsSession dtsSession, int ReadID) throws Exception {
		// Here the int is appended directly. ReadID 100 gives WHERE ReadID >= 100 ORDER BY ReadID,
		// so the list runs in ascending ReadID from 100 up. An ID above every stored one gives an
		// empty list, never null.
		String query = new StringBuilder("SELECT ").append(getSelectColumns01(null)).append(" FROM ")
				.append(tableName).append(" WHERE ").append("ReadID").append(" >= ").append(ReadID)
				.append(" ORDER BY ").append("ReadID").toString();
		List<IrsDosimeterReadings> dataList = new ArrayList<IrsDosimeterReadings>();
		getDosimeterReadingsList(dtsSession, query, dataList);
		return dataList;
	}//【メソッド】getDosimeterReadingsList【終了】

}//クラス終了
