/*
 * Records and queries dosimeter use periods in the rdmd_dosimeter_use table, starts a new use from
 * a remote request, and drives dose calculation for measurements that have no evaluation yet. A
 * use counts as open while start_date_time is set and end_date_time is null. The lookups by
 * dosimeter and by person rely on that rule, and putDosimeterUseStart uses it to refuse a
 * dosimeter already in use. Writes go through getUpdateColumnList and toValueList, and reads go
 * through getSelectColumns01 and the protected getDosimeterUse, so these four must list the same
 * columns in the same order.
 */
package ext.module.rdmd.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWarningException;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.model.RdexDoseCondition;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdmd.dbr1.dao.MdDbr1DAO;
import ext.module.rdmd.model.RdmdDeviceData;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.model.RdmdDosimeterUse;
import ext.module.rdmd.ud716.dao.Z_Ud716DosimeterUseDAO;
import ext.module.rdmd.zp261.dao.Zp261DosimeterUseDAO;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import nlc.module.apcm.common.RadWords;

public class RdmdDosimeterUseDAO extends OrmAbstractDAO<RdmdDosimeterUse> {
    /**
     * The single instance is built when getInstance first touches this holder class, so JVM class
     * initialization creates it once without explicit locking.
     */
    private static final class SingletonHolder {
        private static final RdmdDosimeterUseDAO instance = new RdmdDosimeterUseDAO();
    }

    /**
     * Private so that getInstance is the only way to get an instance; the table name is set here
     * because the queries below read tableName.
     */
    private RdmdDosimeterUseDAO() {
        super(new RdmdDosimeterUse[0]);
        setTableName(TABLE_NAME);
    }

    public static RdmdDosimeterUseDAO getInstance() {
        return SingletonHolder.instance;
    }

    private static final String TABLE_NAME = "rdmd_dosimeter_use";

    @Override
    protected synchronized List<String> getUpdateColumnList() throws Exception {
        // insert対象のデータベースカラム配列の作成
        if (updateColumnList != null) {
            return (updateColumnList);
        }
        // The list is built once and kept in updateColumnList, so later calls return the same
        // list; its order is the insert column order and must match toValueList.
        updateColumnList = new ArrayList<String>();
        updateColumnList.add("person_id");
        updateColumnList.add("measurement_point_id");
        updateColumnList.add("enterprise_id");
        updateColumnList.add("start_date_time");
        updateColumnList.add("end_date_time");
        updateColumnList.add("dosimeter_id");
        updateColumnList.add("dosimeter_type_id");
        updateColumnList.add("wearing_position_id");
        updateColumnList.add("area_id");
        updateColumnList.add("purpose");
        updateColumnList.add("note_");
        updateColumnList.add("datasource_01_id");
        updateColumnList.add("datasource_02_id");
        return (updateColumnList);
    }

    @Override
    public List<Object> toValueList(Object dataObject) throws Exception {
        // Values are added in exactly the order of getUpdateColumnList, so a column added there
        // needs its value at the same position here; startTime and endTime fill start_date_time
        // and end_date_time.
        List<Object> valueList = new ArrayList<Object>();
        RdmdDosimeterUse dosimeterUse = (RdmdDosimeterUse) dataObject;
        valueList.add(dosimeterUse.personId);
        valueList.add(dosimeterUse.measurementPointId);
        valueList.add(dosimeterUse.enterpriseId);
        valueList.add(dosimeterUse.startTime);
        valueList.add(dosimeterUse.endTime);

        valueList.add(dosimeterUse.dosimeterId);
        valueList.add(dosimeterUse.dosimeterTypeId);
        valueList.add(dosimeterUse.wearingPositionId);
        valueList.add(dosimeterUse.areaId);
        valueList.add(dosimeterUse.purpose);
        valueList.add(dosimeterUse.note);
        valueList.add(dosimeterUse.datasource01Id);
        valueList.add(dosimeterUse.datasource02Id);
        return (valueList);
    }


    /**
     * A null or empty alias gives bare column names, otherwise each name is prefixed; for example
     * asTable "u" yields ",u.person_id,u.measurement_point_id" and so on after the common phrase.
     */
    public String getSelectColumns01(String asTable) throws Exception {
        String asTable2 = null;
        if (BcStringUtil.isEmpty(asTable)) {
            asTable2 = "";
        } else {
            asTable2 = asTable + ".";
        }
        // The common select phrase comes first because getDosimeterUse lets transResultset consume
        // those columns before it reads the thirteen table columns in this order.
        String selectColumns = getPersistenceProxy().createCommonSelectPhrase(RdmdDosimeterUse.class, asTable)
                + "," + asTable2 + "person_id"
                + "," + asTable2 + "measurement_point_id"
                + "," + asTable2 + "enterprise_id"
                + "," + asTable2 + "start_date_time"
                + "," + asTable2 + "end_date_time"
                + "," + asTable2 + "dosimeter_id"
                + "," + asTable2 + "dosimeter_type_id"
                + "," + asTable2 + "wearing_position_id"
                + "," + asTable2 + "area_id"
                + "," + asTable2 + "purpose"
                + "," + asTable2 + "note_"
                + "," + asTable2 + "datasource_01_id"
                + "," + asTable2 + "datasource_02_id"
        ;
        return (selectColumns);
    }

    /**
     * Inserts one row; the column list and value list come from the two methods above and must
     * line up position by position.
     */
    public void putDosimeterUse(DtsSession dtsSession, RdmdDosimeterUse dosimeterUse) throws Exception {
        // insertの実行
        List<String> columnList = getUpdateColumnList();
        List<Object> valueList = toValueList(dosimeterUse);
        getPersistenceProxy().putEntity(dtsSession, tableName, columnList, valueList, dosimeterUse);
    }

    /**
     * Returns the number of rows removed, so 0 means no row had this id; the statement is closed
     * in finally even when the update throws.
     */
    public int deleteDosimeterUse(DtsSession dtsSession, int dosimeterUseId) throws Exception {
        dtsSession.getSqlContext();
        StringBuilder queryBuf = new StringBuilder(256);

        queryBuf.append(" DELETE FROM rdmd_dosimeter_use"
                + " WHERE" + " id=" + dosimeterUseId);


        int deletedCount = 0;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            deletedCount = stmt.executeUpdate(queryBuf.toString());
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return (deletedCount);
    }

    /**
     * Fills the caller's object instead of returning a new one, and returns false, leaving the
     * object untouched, when no row has this id.
     */
    public boolean getDosimeterUse(DtsSession dtsSession, int dosimeterUseId, RdmdDosimeterUse dosimeterUse) throws Exception {
        dtsSession.getSqlContext();

        boolean resValue = false;
        String query = " SELECT "
                + getSelectColumns01(null) + " FROM" + " " + tableName
                + " WHERE" + " id=" + dosimeterUseId;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            // Only the first row is read, which is enough because the query selects by id.
            if (rs.next()) {
                BcInteger columnIndex = new BcInteger();
                getDosimeterUse(dtsSession, rs, columnIndex, dosimeterUse);
                resValue = true;
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return (resValue);
    }

    /**
     * columnIndex is handed unchanged to transResultset and to every read, so the reads rely on it
     * moving forward through the columns; they must follow the order that getSelectColumns01
     * produces.
     */
    protected void getDosimeterUse(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, RdmdDosimeterUse dosimeterUse) throws Exception {
        dtsSession.getSqlContext();

        getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, dosimeterUse);
        dosimeterUse.personId = rs.getInt(columnIndex);
        dosimeterUse.measurementPointId = rs.getInt(columnIndex);
        dosimeterUse.enterpriseId = rs.getInt(columnIndex);
        dosimeterUse.startTime = rs.getCalendar(columnIndex);
        dosimeterUse.endTime = rs.getCalendar(columnIndex);

        dosimeterUse.dosimeterId = rs.getInt(columnIndex);
        dosimeterUse.dosimeterTypeId = rs.getInt(columnIndex);
        // wearing_position_id is read as a byte, while the other ids are read as ints.
        dosimeterUse.wearingPositionId = rs.getByte(columnIndex);
        dosimeterUse.areaId = rs.getInt(columnIndex);
        dosimeterUse.purpose = rs.getString(columnIndex);
        dosimeterUse.note = rs.getString(columnIndex);
        dosimeterUse.datasource01Id = rs.getInt(columnIndex);
        dosimeterUse.datasource02Id = rs.getInt(columnIndex);
    }


    /**
     * Returns the open use of this dosimeter, or null when there is none; if several rows are
     * open, only the first one returned is used.
     */
    public RdmdDosimeterUse getDosimeterUseByDosimeterId(DtsSession dtsSession, int dosimeterId) throws Exception {
        dtsSession.getSqlContext();

        String query = " SELECT "
                + getSelectColumns01(null) + " FROM" + " " + tableName
                + " WHERE" + " dosimeter_id=" + dosimeterId
                + " AND" + " start_date_time Is Not Null"
                + " AND" + " end_date_time Is Null";
        RdmdDosimeterUse dosimeterUse = null;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                BcInteger columnIndex = new BcInteger();
                dosimeterUse = new RdmdDosimeterUse();
                getDosimeterUse(dtsSession, rs, columnIndex, dosimeterUse);
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return (dosimeterUse);
    }

    /**
     * Uses the same open-use condition as above but reads only the id; -1 means no open use, which
     * is why putDosimeterUseStart tests for a value greater than 0.
     */
    public int getDosimeterUseIdByDosimeterId(DtsSession dtsSession, int dosimeterId) throws Exception {
        dtsSession.getSqlContext();

        String query = " SELECT id "
                + " FROM " + tableName
                + " WHERE" + " dosimeter_id=" + dosimeterId
                + " AND" + " start_date_time Is Not Null"
                + " AND" + " end_date_time Is Null";
        int resValue = -1;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                resValue = rs.getInt(1);
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return (resValue);
    }


    /**
     * The request data is cast to a dosimeter, a dosimeter use and device data in turn, so the
     * same object supplies all three. The method finds the dosimeter by type and code, refuses it
     * if it has an open use, registers it if it is unknown, then stores any device data and
     * inserts a use that starts now.
     */
    public void putDosimeterUseStart(RmiRmoArgument rmoArg) throws Exception {
        RdmdDosimeter dosimeter = (RdmdDosimeter) rmoArg.getRequest().getData();
        RdmdDosimeterUse dosimeterUse = (RdmdDosimeterUse) rmoArg.getRequest().getData();
        RdmdDeviceData deviceData = (RdmdDeviceData) rmoArg.getRequest().getData();
        boolean tmpBool = true;
        DtsSession dtsSession = rmoArg.getDtsSession(this);
        // This lookup decides between the two paths: an existing dosimeter is checked for an open
        // use, and a missing one is registered.
        RdmdDosimeter dosimeter2 = RdmdDosimeterDAO.getInstance().getDosimeterByCode(dtsSession, dosimeter.typeId, dosimeter.code);
        if (dosimeter2 != null) {

            // The warning says the dosimeter with this code is currently in use; throwing it ends
            // the method before any device data or use row is written.
            if (getDosimeterUseIdByDosimeterId(dtsSession, dosimeter2.getDataId()) > 0) {
                tmpBool = false;
                throw new BcWarningException(RdexWords.getInstance().線量計 + " '" + dosimeter.code + "' は現在使用中となっています。");
            }
        } else {
            // An unknown dosimeter is stored from the request data before its data id is copied
            // into the use below.
            RdmdDosimeterDAO.getInstance().putDosimeter(dtsSession, dosimeter);
        }
        if (tmpBool == true) {
            // Device data that came with the request is stored first so that its new data id can
            // be linked as datasource01Id; without device data the link is set to -1.
            if (deviceData != null) {
                RdmdDeviceDataDAO.getInstance().putEntity(dtsSession, deviceData);
                dosimeterUse.datasource01Id = deviceData.getDataId();
            } else {
                dosimeterUse.datasource01Id = -1;
            }
            dosimeterUse.dosimeterTypeId = dosimeter.typeId;
            dosimeterUse.dosimeterId = dosimeter.getDataId();
            // The start time is the current time, and endTime is left as it came in the request;
            // when it is null, the inserted row counts as an open use for the lookups above.
            dosimeterUse.startTime = BcTimeUtil.createCalendar();
            putDosimeterUse(dtsSession, dosimeterUse);
        }
    }


    /**
     * Finds measurements with no evaluation row yet, optionally narrowed by period, dosimeter type
     * and wearing position, and passes each one to the calculator for its dosimeter type along
     * with the condition's evaluation mode and abdomen flag.
     */
    public void createCaluculationDose(DtsSession dtsSession, RdexDoseCondition doseCondition) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        StringBuilder queryBuf = new StringBuilder(512);
        StringBuilder whereBuf = new StringBuilder(256);
        StringBuilder orderByBuf = new StringBuilder(256);
        // The left join keeps measurements that have no matching evaluation, and the
        // "rdex_evaluation.id Is Null" condition added below then keeps only those.
        queryBuf.append("SELECT "
                + " rdex_measurement.id,rdex_measurement.person_id"
                + " FROM rdex_measurement"
                + " LEFT JOIN rdex_evaluation ON rdex_measurement.evaluation_id=rdex_evaluation.id");

        // 測定日条件を作成します
        if (doseCondition.startDate > 0 || doseCondition.endDate > 0) {
            // A zero bound counts as unset: with startDate 0 and endDate 0 no date condition is
            // added, while a single nonzero bound still adds a period condition on start_date.
            sqlContext.margeCondition(whereBuf, "AND", sqlContext.toCondition_period_yyyyMMdd("rdex_measurement.start_date", doseCondition.startDate, doseCondition.endDate));
        }
        // 線量計種類指定の条件を作成します
        if (doseCondition.dosimeterTypeId > 0) {
            // A type id of 0 or less means any type, and the wearing position below follows the
            // same rule.
            sqlContext.margeCondition(whereBuf, "AND", "rdex_measurement.dosimeter_type_id=" + doseCondition.dosimeterTypeId);
        }
        // 装着部位指定の条件を作成します
        if (doseCondition.wearingPositionId > 0) {
            sqlContext.margeCondition(whereBuf, "AND", "rdex_measurement.wearing_position_id=" + doseCondition.wearingPositionId);
        }
        // 線量未評価の条件を作成します
        sqlContext.margeCondition(whereBuf, "AND", "rdex_evaluation.id Is Null");

        // The unevaluated condition is always merged, so the WHERE clause is always present.
        if (!BcStringUtil.isEmpty(whereBuf)) {
            queryBuf.append(" WHERE " + whereBuf);
        }
        // orderbyを作成します
        orderByBuf.append("rdex_measurement.person_id,rdex_measurement.enterprise_id,rdex_measurement.dosimeter_type_id,rdex_measurement.wearing_position_id,rdex_measurement.start_date,rdex_measurement.start_time");

        if (!BcStringUtil.isEmpty(orderByBuf)) {
            queryBuf.append(" ORDER BY " + orderByBuf);
        }
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
            // Rows arrive sorted by person, enterprise, type and position, then by start date and
            // time, so each person's measurements are processed together in time order.
            while (rs.next()) {
                int measurementId = rs.getInt(1);
                int personId = rs.getInt(2);
                RdexMeasurement measurement = RdexMeasurementDAO.getInstance().getMeasurement(dtsSession, measurementId);
                // A measurement or person that cannot be loaded is logged at info level and
                // skipped, so one missing record does not stop the rest of the batch.
                if (measurement == null) {
                    BcLogUtil.info(RadWords.getInstance().外部被ばく測定データ + "id=" + measurementId + " が見つかりません。");
                    continue;
                }
                PsniPersonBasic person = PsniPersonBasicDAO.getInstance().getPersonBasic(dtsSession, personId);
                if (person == null) {
                    BcLogUtil.info("個人情報 id=" + personId + " が見つかりません。");
                    continue;
                }
                // 線量計種類ごとに線量を計算します
                switch (measurement.dosimeterTypeId) {
                    // The type id of the loaded measurement picks the calculator, not the query
                    // filter; ids 211 and 212 share one calculator.
                    case 101:
                        MdDbr1DAO.getInstance().createCaluculationDose(dtsSession, person, measurement, doseCondition.createEvaluationMode, doseCondition.doseCreateEvaluationAbdomen);
                        break;
                    case 211:
                    case 212:
                        Zp261DosimeterUseDAO.getInstance().createCaluculationDose_matsushitaZp141(dtsSession, person, measurement, doseCondition.createEvaluationMode, doseCondition.doseCreateEvaluationAbdomen);
                        break;
                    case 302:
                        Z_Ud716DosimeterUseDAO.getInstance().createCaluculationDose_matsushitaUd802(dtsSession, person, measurement, doseCondition.createEvaluationMode, doseCondition.doseCreateEvaluationAbdomen);
                        break;
                    // Measurements with any other type id stay unevaluated and produce no log
                    // entry.
                    default:
                        break;
                }
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
    }



    /**
     * Lists the ids of all open uses for this person, and returns an empty list when there are
     * none; unlike the other queries, it uses a plain java.sql Statement.
     */
    public List<Integer> getDosimeterUseIdListByPersonId(DtsSession dtsSession, int personId) throws Exception {
        dtsSession.getSqlContext();
        List<Integer> datIdList = new ArrayList<Integer>();
        Statement st = dtsSession.getConnection().createStatement();
        try {
            String query = " SELECT id"
                    + " FROM rdmd_dosimeter_use"
                    + " WHERE" + " person_id=" + personId
                    + " AND" + " start_date_time Is Not Null"
                    + " AND" + " end_date_time Is Null";
            ResultSet rs = st.executeQuery(query);
            while (rs.next()) {
                datIdList.add(rs.getInt(1));
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            st.close();
        }
        return (datIdList);
    }

    public int deletePerson(DtsSession dtsSession, int personId) throws Exception {
        // Delegates to PsniPersonWrapperDAO with this table name and returns its row count.
        int dataCount = PsniPersonWrapperDAO.getInstance().deletePerson(dtsSession, personId, TABLE_NAME);
        return (dataCount);
    }

    public int margePerson(DtsSession dtsSession, int toPersonId, int fromPersonId) throws Exception {
        // Passes the target and source person ids and this table name to PsniPersonWrapperDAO in
        // the same way, and returns its count.
        int dataCount = PsniPersonWrapperDAO.getInstance().margePerson(dtsSession, toPersonId, fromPersonId, TABLE_NAME);
        return (dataCount);
    }
}
