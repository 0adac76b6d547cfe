/*
 * Maps dosimeter reading objects to and from the irsr_dosimeter_readings table through one shared
 * singleton. The cached column list from getUpdateColumnList fixes the column order for everything
 * else. toValueList builds insert values in that order, getSelectColumns01 builds the SELECT list
 * from it, and the row reader assigns fields in the same order. Query helpers run SQL on the
 * session's connection, close the statement afterwards, and fill objects through that reader. A
 * further query finds readings that have no print time yet, joining them to irsr_print_result.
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

public class IrsrDosimeterReadings2DAO extends OrmAbstractDAO<IrsDosimeterReadings> {

    /**
     * Holder class for the single instance: the JVM creates it the first time getInstance reads
     * this field, so construction is lazy and happens once.
     */
    private static final class SingletonHolder {
        private static final IrsrDosimeterReadings2DAO instance = new IrsrDosimeterReadings2DAO();
    }

    private IrsrDosimeterReadings2DAO() {
        super(new IrsDosimeterReadings[0]);
        this.setTableName("irsr_dosimeter_readings");
    }
    public static IrsrDosimeterReadings2DAO getInstance() {
        return IrsrDosimeterReadings2DAO.SingletonHolder.instance;
    }
    /**
     * Every column-order-dependent method funnels through this list: 57 names that fix the order
     * of insert values, of the generated SELECT list and of field reads from a result row.
     */
    protected synchronized List<String> getUpdateColumnList()
            throws Exception {
        // The list is built once and stored in the inherited updateColumnList field, so later
        // calls, including the per-iteration calls in getSelectColumns01, return the same object.
        if (updateColumnList != null)
            return updateColumnList;
        // Adding, removing or reordering a name here requires the same change at the same position
        // in toValueList and in the row reader, or values land in the wrong columns or fields.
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
    }

    /*
        取得VALUE列表，顺序与updateColumnList对应.
    */
    public List<Object> toValueList(IrsDosimeterReadings pObj)
            throws Exception {
        // Builds a new list of 57 values on every call, one per column name, and it must stay the
        // same length as the column list.
        List<Object> valueList = new ArrayList<Object>();
        valueList.add(pObj.ReadID);
        valueList.add(pObj.ProcessNumber);
        valueList.add(pObj.ProcessType);
        valueList.add(pObj.RereadMode);
        valueList.add(pObj.CaseSerialNumber);
        valueList.add(pObj.CaseType);
        valueList.add(pObj.SlideSerialNumber);
        valueList.add(pObj.SlideType);
        valueList.add(pObj.Sensitivity);
        valueList.add(pObj.HolderType);
        valueList.add(pObj.ReaderNumber);
        valueList.add(pObj.MagazineNumber);
        valueList.add(pObj.SlotNumber);
        valueList.add(pObj.ReadDateTime);
        valueList.add(pObj.ReadUserName);
        valueList.add(pObj.ReaderCalibrationID);
        valueList.add(pObj.ExposedDose);
        valueList.add(pObj.NewCalibrationID);
        valueList.add(pObj.LinearityID);
        valueList.add(pObj.CalibLinearityIncludeFlag);
        valueList.add(pObj.TestMeasurementTime);
        valueList.add(pObj.SamplingInterval);
        valueList.add(pObj.DataPointCount);
        valueList.add(pObj.WeakStrongSeparatorCount);
        valueList.add(pObj.TestMeasurementCount);
        valueList.add(pObj.BeamUsed);
        valueList.add(pObj.Element1ReadFlag);
        valueList.add(pObj.Element1Counts);
        valueList.add(pObj.Element1Overflow);
        valueList.add(pObj.Element1ConvValue);
        valueList.add(pObj.Element1GlowCurve);
        valueList.add(pObj.Element2ReadFlag);
        valueList.add(pObj.Element2Counts);
        valueList.add(pObj.Element2Overflow);
        valueList.add(pObj.Element2ConvValue);
        valueList.add(pObj.Element2GlowCurve);
        valueList.add(pObj.Element3ReadFlag);
        valueList.add(pObj.Element3Counts);
        valueList.add(pObj.Element3Overflow);
        valueList.add(pObj.Element3ConvValue);
        valueList.add(pObj.Element3GlowCurve);
        valueList.add(pObj.Element4ReadFlag);
        valueList.add(pObj.Element4Counts);
        valueList.add(pObj.Element4Overflow);
        valueList.add(pObj.Element4ConvValue);
        valueList.add(pObj.Element4GlowCurve);
        valueList.add(pObj.DeepDose);
        valueList.add(pObj.LensDose);
        valueList.add(pObj.ShallowDose);
        valueList.add(pObj.BetaDose);
        valueList.add(pObj.RadiationQuality);
        valueList.add(pObj.DoseCalcErrorCode);
        valueList.add(pObj.DoseCalcVersion);
        valueList.add(pObj.DoseEquationUsed);
        valueList.add(pObj.RadEnvironment);
        valueList.add(pObj.DoseConvStd);
        valueList.add(pObj.Energy);
        return valueList;
    }
    /*
        返回SQL SELECT 字段列表，字段名称格式：asTable.column
    */
    public String getSelectColumns01(String asTable)
            throws Exception {
        // A null or empty alias gives bare column names, as used by the lookup by ReadID. The
        // alias "a" gives "a.ReadID,a.ProcessNumber,...", with a comma only before the second and
        // later names.
        String prefix = null;
        if (BcStringUtil.isEmpty(asTable)) {
            prefix = "";
        } else {
            prefix = asTable + ".";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.getUpdateColumnList().size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(prefix + this.getUpdateColumnList().get(i));
        }
        return sb.toString();
    }
    /**
     * Writes one reading by pairing the cached column list with the freshly built value list and
     * handing both, with the object, to the persistence proxy.
     */
    public void putDosimeterReadings(DtsSession dtsSession, IrsDosimeterReadings pObj)
            throws Exception {
        List<String> columnList = this.getUpdateColumnList();
        List<Object> valueList = this.toValueList(pObj);
        this.getPersistenceProxy().putEntity(dtsSession, -1, this.tableName, columnList, valueList, pObj, true);
    }

    /**
     * Fills pObj from the current row of rs. The same BcInteger is passed to every read, so each
     * field is taken by position. The caller sets the starting index, and the read order below
     * must match getUpdateColumnList.
     */
    public void getDosimeterReadings(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex,
                                     IrsDosimeterReadings pObj)
            throws Exception {
        // The proxy works on the same result set and index before the named fields, so it runs
        // first and the field reads continue from wherever it leaves columnIndex.
        this.getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, pObj);
        pObj.ReadID = rs.getInt(columnIndex);
        pObj.ProcessNumber = rs.getString(columnIndex);
        pObj.ProcessType = rs.getString(columnIndex);
        pObj.RereadMode = rs.getShort(columnIndex);
        pObj.CaseSerialNumber = rs.getString(columnIndex);
        pObj.CaseType = rs.getString(columnIndex);
        pObj.SlideSerialNumber = rs.getString(columnIndex);
        pObj.SlideType = rs.getString(columnIndex);
        pObj.Sensitivity = rs.getDouble(columnIndex);
        pObj.HolderType = rs.getString(columnIndex);
        pObj.ReaderNumber = rs.getInt(columnIndex);
        pObj.MagazineNumber = rs.getShort(columnIndex);
        pObj.SlotNumber = rs.getShort(columnIndex);
        pObj.ReadDateTime = rs.getCalendar(columnIndex);
        pObj.ReadUserName = rs.getString(columnIndex);
        pObj.ReaderCalibrationID = rs.getInt(columnIndex);
        pObj.ExposedDose = rs.getDouble(columnIndex);
        pObj.NewCalibrationID = rs.getInt(columnIndex);
        pObj.LinearityID = rs.getShort(columnIndex);
        pObj.CalibLinearityIncludeFlag = rs.getShort(columnIndex);
        pObj.TestMeasurementTime = rs.getShort(columnIndex);
        pObj.SamplingInterval = rs.getShort(columnIndex);
        pObj.DataPointCount = rs.getShort(columnIndex);
        pObj.WeakStrongSeparatorCount = rs.getInt(columnIndex);
        pObj.TestMeasurementCount = rs.getInt(columnIndex);
        pObj.BeamUsed = rs.getShort(columnIndex);
        pObj.Element1ReadFlag = rs.getShort(columnIndex);
        pObj.Element1Counts = rs.getInt(columnIndex);
        pObj.Element1Overflow = rs.getInt(columnIndex);
        pObj.Element1ConvValue = rs.getBigDecimal(columnIndex);
        pObj.Element1GlowCurve = rs.getString(columnIndex);
        pObj.Element2ReadFlag = rs.getShort(columnIndex);
        pObj.Element2Counts = rs.getInt(columnIndex);
        pObj.Element2Overflow = rs.getInt(columnIndex);
        pObj.Element2ConvValue = rs.getBigDecimal(columnIndex);
        pObj.Element2GlowCurve = rs.getString(columnIndex);
        pObj.Element3ReadFlag = rs.getShort(columnIndex);
        pObj.Element3Counts = rs.getInt(columnIndex);
        pObj.Element3Overflow = rs.getInt(columnIndex);
        pObj.Element3ConvValue = rs.getBigDecimal(columnIndex);
        pObj.Element3GlowCurve = rs.getString(columnIndex);
        pObj.Element4ReadFlag = rs.getShort(columnIndex);
        pObj.Element4Counts = rs.getInt(columnIndex);
        pObj.Element4Overflow = rs.getInt(columnIndex);
        pObj.Element4ConvValue = rs.getBigDecimal(columnIndex);
        pObj.Element4GlowCurve = rs.getString(columnIndex);
        pObj.DeepDose = rs.getDouble(columnIndex);
        pObj.LensDose = rs.getDouble(columnIndex);
        pObj.ShallowDose = rs.getDouble(columnIndex);
        pObj.BetaDose = rs.getDouble(columnIndex);
        pObj.RadiationQuality = rs.getString(columnIndex);
        pObj.DoseCalcErrorCode = rs.getString(columnIndex);
        pObj.DoseCalcVersion = rs.getString(columnIndex);
        pObj.DoseEquationUsed = rs.getString(columnIndex);
        pObj.RadEnvironment = rs.getString(columnIndex);
        pObj.DoseConvStd = rs.getString(columnIndex);
        pObj.Energy = rs.getInt(columnIndex);
    }

    /**
     * Runs an arbitrary query and maps only its first row. When the query returns no rows, it
     * returns null.
     */
    public IrsDosimeterReadings getDosimeterReadings(DtsSession dtsSession, CharSequence query)
            throws Exception {
        IrsDosimeterReadings pObj = null;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                // A new BcInteger starts the read for this single row; the list reader instead
                // resets one shared index for each row.
                BcInteger columnIndex = new BcInteger();
                pObj = new IrsDosimeterReadings();
                this.getDosimeterReadings(dtsSession, rs, columnIndex, pObj);
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            // The statement is closed in finally, so it is released even when execution or mapping
            // throws. The result set is closed only on the normal path.
            stmt.close();
        }
        return pObj;
    }

    /**
     * Appends one new object per result row to the caller's list without clearing it first. An
     * empty result leaves the list unchanged.
     */
    public void getDosimeterReadingsList(DtsSession dtsSession, CharSequence query, List dataList)
            throws Exception {
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            BcInteger columnIndex = new BcInteger();
            while (rs.next()) {
                // Each row must be read from its first column again, so the shared index goes back
                // to 0 before mapping; without this the second row would start where the first
                // ended.
                columnIndex.value = 0;
                IrsDosimeterReadings pObj = new IrsDosimeterReadings();
                this.getDosimeterReadings(dtsSession, rs, columnIndex, pObj);
                dataList.add(pObj);
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
    }

    /**
     * Looks up a reading by ReadID using bare column names. It returns the first matching row, or
     * null when none matches.
     */
    public IrsDosimeterReadings getDosimeterReadings(DtsSession dtsSession, int ReadID)
            throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        // The comparison text after "ReadID" comes from the session's SqlContext rather than being
        // written here.
        String query = "SELECT " + this.getSelectColumns01(null) + " FROM " + this.tableName + " WHERE " + "ReadID" + sqlContext.toCondition_number("=", ReadID);
        return this.getDosimeterReadings(dtsSession, query);
    }

    /**
     * Returns a new list, empty if nothing matches, of readings that have not yet been printed.
     */
    public List<IrsDosimeterReadings> getNonPrintedDosimeterReadings(DtsSession dtsSession)
            throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        String query = "";
        query = "SELECT ";
        query += this.getSelectColumns01("a");
        query += " FROM " + this.tableName + " AS a";
        // The LEFT JOIN keeps readings that have no print-result row at all; for those rows the
        // joined b columns are null.
        query += " LEFT JOIN irsr_print_result AS b ON a.id=b.readings_id";
        // This keeps readings with no matching print row and readings whose print row has a null
        // print_datetime. Writing a print result with a time for a reading's id removes it from
        // this list.
        query += " WHERE " + "b.print_datetime Is Null";
        query += " ORDER BY " + "a.id";
        // The finished query is passed through the SqlContext's setLimit with 1 and 0, and the
        // resulting string is what actually executes.
        query = sqlContext.setLimit(query, 1, 0).toString();
        List<IrsDosimeterReadings> dataList = new ArrayList<IrsDosimeterReadings>();
        this.getDosimeterReadingsList(dtsSession, query, dataList);
        return dataList;
    }

    /**
     * Sets person_id on rows with the given ReadID and returns the row count from executeUpdate: 0
     * when no row has that ReadID. person_id is not among the update columns, so
     * putDosimeterReadings never writes it.
     */
    public int updatePersonId(DtsSession dtsSession, int ReadID,int personId) throws Exception {
        dtsSession.getSqlContext();
        // Both values are ints, so they are concatenated as plain numbers with no quoting. For
        // example, ReadID 12 and personId 7 give "UPDATE irsr_dosimeter_readings SET person_id=7
        // WHERE ReadID=12".
        String query = " UPDATE "+this.tableName+" SET "+"person_id="+personId+" WHERE "+"ReadID="+ReadID;
        int updateCount = 0;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            updateCount = stmt.executeUpdate(query);
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return updateCount;
    }
}
