/*
 * Maps rows of the MST_DosimeterReadings table to McstDosimeterReadings objects and turns objects
 * back into value lists, through one shared instance. A single ordered list of 53 column names
 * drives the comma-separated select text, and the same order is used by toValueList and by the row
 * reader, so all three must change together. A lookup by ReadID builds a SELECT over those
 * columns, hands the text to the SQL overload, which runs it on the session's connection, and
 * fills a new object from the first row through the row reader.
 */
package ext.module.mcst.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.mcst.model.McstDosimeterReadings;

import java.util.ArrayList;
import java.util.List;

/**
 * The singleton entity DAO object for table: MST_DosimeterReadings . <br>
 */
public class McstDosimeterReadings1DAO
		extends OrmAbstractDAO<McstDosimeterReadings> {

	// Singleton start
	private static final class SingletonHolder {
		/**
		 * The nested holder class is initialized only when getInstance first reads this field, and
		 * Java class initialization runs once under the JVM's lock, so exactly one DAO is ever
		 * created, and it is created lazily.
		 */
		private static final McstDosimeterReadings1DAO instance = new McstDosimeterReadings1DAO();
	}

	/**
	 * Private, so the holder above is the only place an instance is made.
	 */
	private McstDosimeterReadings1DAO() {
		super(new McstDosimeterReadings[0]);
		setTableName("MST_DosimeterReadings");
	}

	public static McstDosimeterReadings1DAO getInstance() {
		return SingletonHolder.instance;
	}

	// Singleton end

	protected List<String> getUpdateColumnList() throws Exception {
		// The list is built on the first call and stored in updateColumnList, and later calls
		// return that same list. Because of this, adding a column here also needs a matching entry
		// in toValueList and in the row reader, at the same position.
		List<String> columnList = updateColumnList;
		if (columnList != null) {
			return columnList;
		}

		columnList = new ArrayList<>();
		columnList.add("ReaderID");
		columnList.add("ReadID");
		columnList.add("ProcessNumber");
		columnList.add("ProcessType");
		columnList.add("BadgeType");
		columnList.add("CaseSerialNumber");
		columnList.add("CaseType");
		columnList.add("SlideSerialNumber");
		columnList.add("SlideType");
		columnList.add("Sensitivity");
		columnList.add("HolderType");
		columnList.add("ReaderNumber");
		columnList.add("ReadDateTime");
		columnList.add("ReadUserName");
		columnList.add("ReaderCalibrationID");
		columnList.add("NewCalibrationID");
		columnList.add("ExposedDose");
		columnList.add("CalibLinearityIncludeFlag");
		columnList.add("WeakStrongSeparatorCount");
		columnList.add("BeamUsed1");
		columnList.add("BeamUsed2");
		columnList.add("BeamUsed3");
		columnList.add("BeamUsed4");
		columnList.add("Element1ReadFlag");
		columnList.add("Element1TestCounts");
		columnList.add("Element1Counts");
		columnList.add("Element1ConvValue");
		columnList.add("Element2ReadFlag");
		columnList.add("Element2TestCounts");
		columnList.add("Element2Counts");
		columnList.add("Element2ConvValue");
		columnList.add("Element3ReadFlag");
		columnList.add("Element3TestCounts");
		columnList.add("Element3Counts");
		columnList.add("Element3ConvValue");
		columnList.add("Element4ReadFlag");
		columnList.add("Element4TestCounts");
		columnList.add("Element4Counts");
		columnList.add("Element4ConvValue");
		columnList.add("DeepDose");
		columnList.add("LensDose");
		columnList.add("ShallowDose");
		columnList.add("BetaDose");
		columnList.add("RadiationQuality");
		columnList.add("DoseCalcErrorCode");
		columnList.add("DoseCalcVersion");
		columnList.add("DoseEquationUsed");
		columnList.add("RadEnvironment");
		columnList.add("DoseConvStd");
		columnList.add("Energy");
		columnList.add("ExportFlag");
		columnList.add("ControlDose");
		columnList.add("Notes");

		// Assigns the cache and returns the list in one step, so this call and later ones see the
		// same object.
		return (updateColumnList = columnList);
	}

	public List<Object> toValueList(McstDosimeterReadings o)
			throws Exception {
		// Values are added in exactly the order of getUpdateColumnList, so index i of this list
		// belongs to column name i; a mismatch would pair a value with the wrong column.
		List<Object> valueList = new ArrayList<>();
		valueList.add(o.ReaderID); // int;
		valueList.add(o.ReadID); // int;
		valueList.add(o.ProcessNumber); // String;
		valueList.add(o.ProcessType); // String;
		valueList.add(o.BadgeType); // String;
		valueList.add(o.CaseSerialNumber); // String;
		valueList.add(o.CaseType); // String;
		valueList.add(o.SlideSerialNumber); // String;
		valueList.add(o.SlideType); // String;
		valueList.add(o.Sensitivity); // double;
		valueList.add(o.HolderType); // String;
		valueList.add(o.ReaderNumber); // String;
		// Holds the value that the row reader fills from getCalendar.
		valueList.add(o.ReadDateTime);
		valueList.add(o.ReadUserName); // String;
		valueList.add(o.ReaderCalibrationID); // int;
		valueList.add(o.NewCalibrationID); // int;
		valueList.add(o.ExposedDose); // double;
		valueList.add(o.CalibLinearityIncludeFlag); // short;
		valueList.add(o.WeakStrongSeparatorCount); // int;
		valueList.add(o.BeamUsed1); // String;
		valueList.add(o.BeamUsed2); // String;
		valueList.add(o.BeamUsed3); // String;
		valueList.add(o.BeamUsed4); // String;
		valueList.add(o.Element1ReadFlag); // short;
		valueList.add(o.Element1TestCounts); // int;
		valueList.add(o.Element1Counts); // int;
		valueList.add(o.Element1ConvValue); // double;
		valueList.add(o.Element2ReadFlag); // short;
		valueList.add(o.Element2TestCounts); // int;
		valueList.add(o.Element2Counts); // int;
		valueList.add(o.Element2ConvValue); // double;
		valueList.add(o.Element3ReadFlag); // short;
		valueList.add(o.Element3TestCounts); // int;
		valueList.add(o.Element3Counts); // int;
		valueList.add(o.Element3ConvValue); // double;
		valueList.add(o.Element4ReadFlag); // short;
		valueList.add(o.Element4TestCounts); // int;
		valueList.add(o.Element4Counts); // int;
		valueList.add(o.Element4ConvValue); // double;
		valueList.add(o.DeepDose); // double;
		valueList.add(o.LensDose); // double;
		valueList.add(o.ShallowDose); // double;
		valueList.add(o.BetaDose); // double;
		valueList.add(o.RadiationQuality); // String;
		valueList.add(o.DoseCalcErrorCode); // String;
		valueList.add(o.DoseCalcVersion); // String;
		valueList.add(o.DoseEquationUsed); // String;
		valueList.add(o.RadEnvironment); // String;
		valueList.add(o.DoseConvStd); // String;
		valueList.add(o.Energy); // int;
		valueList.add(o.ExportFlag); // short;
		valueList.add(o.ControlDose); // double;
		valueList.add(o.Notes); // String;

		return valueList;
	}

	/**
	 * Builds the column part of a SELECT. For asTable "t" the result is
	 * "t.ReaderID,t.ReadID,…,t.Notes". For null, or any value BcStringUtil.isEmpty reports as
	 * empty, the names appear without a prefix, as "ReaderID,ReadID,…".
	 */
	public String getSelectColumns01(String asTable)
			throws Exception {
		String asTable2 = null;
		if (BcStringUtil.isEmpty(asTable)) {
			asTable2 = "";
		} else {
			asTable2 = asTable + ".";
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < getUpdateColumnList().size(); i++) {
			// The comma goes before every name except the first, so the text has no leading or
			// trailing comma.
			if (i > 0) {
				sb.append(",");
			}
			sb.append(asTable2 + getUpdateColumnList().get(i));
		}

		return sb.toString();
	}

	// Reads the columns in select order; the result set advances columnIndex.
	public void getDosimeterReadings(DtsSession dtsSession,
			SqlResultSet rs,
			BcInteger columnIndex,
			McstDosimeterReadings o)
			throws Exception {
		dtsSession.getSqlContext();

		// Each read must match the position and type of the select text from getSelectColumns01.
		// Inserting, dropping or reordering one line here shifts every later field onto the wrong
		// column.
		o.ReaderID = rs.getInt(columnIndex);
		o.ReadID = rs.getInt(columnIndex);
		o.ProcessNumber = rs.getString(columnIndex);
		o.ProcessType = rs.getString(columnIndex);
		o.BadgeType = rs.getString(columnIndex);
		o.CaseSerialNumber = rs.getString(columnIndex);
		o.CaseType = rs.getString(columnIndex);
		o.SlideSerialNumber = rs.getString(columnIndex);
		o.SlideType = rs.getString(columnIndex);
		o.Sensitivity = rs.getDouble(columnIndex);
		o.HolderType = rs.getString(columnIndex);
		o.ReaderNumber = rs.getString(columnIndex);
		// The timestamp column is read through getCalendar and stored as it comes back.
		o.ReadDateTime = rs.getCalendar(columnIndex);
		o.ReadUserName = rs.getString(columnIndex);
		o.ReaderCalibrationID = rs.getInt(columnIndex);
		o.NewCalibrationID = rs.getInt(columnIndex);
		o.ExposedDose = rs.getDouble(columnIndex);
		o.CalibLinearityIncludeFlag = rs.getShort(columnIndex);
		o.WeakStrongSeparatorCount = rs.getInt(columnIndex);
		o.BeamUsed1 = rs.getString(columnIndex);
		o.BeamUsed2 = rs.getString(columnIndex);
		o.BeamUsed3 = rs.getString(columnIndex);
		o.BeamUsed4 = rs.getString(columnIndex);
		o.Element1ReadFlag = rs.getShort(columnIndex);
		o.Element1TestCounts = rs.getInt(columnIndex);
		o.Element1Counts = rs.getInt(columnIndex);
		o.Element1ConvValue = rs.getDouble(columnIndex);
		o.Element2ReadFlag = rs.getShort(columnIndex);
		o.Element2TestCounts = rs.getInt(columnIndex);
		o.Element2Counts = rs.getInt(columnIndex);
		o.Element2ConvValue = rs.getDouble(columnIndex);
		o.Element3ReadFlag = rs.getShort(columnIndex);
		o.Element3TestCounts = rs.getInt(columnIndex);
		o.Element3Counts = rs.getInt(columnIndex);
		o.Element3ConvValue = rs.getDouble(columnIndex);
		o.Element4ReadFlag = rs.getShort(columnIndex);
		o.Element4TestCounts = rs.getInt(columnIndex);
		o.Element4Counts = rs.getInt(columnIndex);
		o.Element4ConvValue = rs.getDouble(columnIndex);
		o.DeepDose = rs.getDouble(columnIndex);
		o.LensDose = rs.getDouble(columnIndex);
		o.ShallowDose = rs.getDouble(columnIndex);
		o.BetaDose = rs.getDouble(columnIndex);
		o.RadiationQuality = rs.getString(columnIndex);
		o.DoseCalcErrorCode = rs.getString(columnIndex);
		o.DoseCalcVersion = rs.getString(columnIndex);
		o.DoseEquationUsed = rs.getString(columnIndex);
		o.RadEnvironment = rs.getString(columnIndex);
		o.DoseConvStd = rs.getString(columnIndex);
		o.Energy = rs.getInt(columnIndex);
		o.ExportFlag = rs.getShort(columnIndex);
		o.ControlDose = rs.getDouble(columnIndex);
		o.Notes = rs.getString(columnIndex);

	}

	/**
	 * Returns the first row of the result mapped to a new object, or null when the query returns
	 * no rows; any further rows are ignored.
	 */
	public McstDosimeterReadings getDosimeterReadings(DtsSession dtsSession,
			CharSequence sql)
			throws Exception {
		McstDosimeterReadings o = null;

		// The statement is closed in the finally block on every path, including when the query or
		// the mapping throws.
		SqlStatement stmt = dtsSession.getConnection().createStatement();

		try {
			SqlResultSet rs = stmt.executeQuery(sql);
			// The object is made only after next() reports a row. That is why o keeps its null
			// start value for an empty result.
			if (rs.next()) {
				// A fresh counter for this row, so the reader starts from the counter's initial
				// position instead of carrying over a count from an earlier call.
				BcInteger columnIndex = new BcInteger();
				o = new McstDosimeterReadings();
				getDosimeterReadings(dtsSession, rs, columnIndex, o);
			}
			rs.close();
		} catch (Exception e) {
			throw e;
		} finally {
			stmt.close();
		}

		return o;
	}

	public McstDosimeterReadings getDosimeterReadings(DtsSession dtsSession,
			int ReadID)
			throws Exception {
		// The session's SQL context supplies the text of the ReadID condition.
		SqlContext sqlContext = dtsSession.getSqlContext();
		// The condition text is appended right after the column name with nothing in between, so
		// it has to carry both the operator and the value. Using getSelectColumns01(null) leaves
		// the names unprefixed, which matches the plain table name in the FROM clause.
		String sql = "SELECT " + getSelectColumns01(null) + " FROM "
				+ tableName + " WHERE "
				+ "ReadID"
				+ sqlContext.toCondition_number("=", ReadID);
		// Passes the query to the SQL overload, which gives null when no row has this ReadID and
		// the first match otherwise.
		return getDosimeterReadings(dtsSession, sql);
	}

}
