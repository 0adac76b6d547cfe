/*
 * Copies external exposure measurements into gateway events, one event for each measurement whose
 * record and person can both be loaded. createGatewayDataDose reads the measurement ids, loads
 * each measurement and its person, fills an event through createGatewayFromMeasurement and stores
 * it with GwioGatewayEventDAO. A single event instance is shared across the whole loop.
 */
package ext.module.rdmd.dao;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.gwio.dao.GwioGatewayEventDAO;
import ext.module.gwio.model.GwioGatewayEvent;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.model.RdexMeasurement;

import nlc.module.apcm.common.RadWords;

public class RdmdGatewayDAO extends OrmAbstractDAO<GwioGatewayEvent> {
    private static final class SingletonHolder {
        private static final RdmdGatewayDAO instance = new RdmdGatewayDAO();
    }

    /**
     * No table name is set here; events are written through GwioGatewayEventDAO.
     */
    private RdmdGatewayDAO() {
        super(new GwioGatewayEvent[0]);
    }

    public static RdmdGatewayDAO getInstance() {
        return SingletonHolder.instance;
    }


    public void createGatewayDataDose(DtsSession dtsSession) throws Exception {
        dtsSession.getSqlContext();
        StringBuilder queryBuf = new StringBuilder(512);
        StringBuilder whereBuf = new StringBuilder(256);
        StringBuilder orderByBuf = new StringBuilder(256);
        queryBuf.append("SELECT "
                + " rdex_measurement.id,rdex_measurement.person_id"
                + " FROM rdex_measurement"
                + " LEFT JOIN rdex_evaluation ON rdex_measurement.evaluation_id=rdex_evaluation.id");

        // Both buffers stay empty, so the query has no WHERE or ORDER BY and every measurement row
        // is read, evaluated or not.
        if (!BcStringUtil.isEmpty(whereBuf)) {
            queryBuf.append(" WHERE " + whereBuf);
        }
        if (!BcStringUtil.isEmpty(orderByBuf)) {
            queryBuf.append(" ORDER BY " + orderByBuf);
        }
        // One event object serves every row; createGatewayFromMeasurement overwrites each copied
        // field and resets the data and object ids before each store, so each store adds a row.
        GwioGatewayEvent gatewayEvent = new GwioGatewayEvent();
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(queryBuf.toString());
            while (rs.next()) {
                int measurementId = rs.getInt(1);
                int personId = rs.getInt(2);
                RdexMeasurement measurement = RdexMeasurementDAO.getInstance().getMeasurement(dtsSession, measurementId);
                // Measurements or persons that cannot be loaded are logged and skipped, so no
                // event is stored for them.
                if (measurement == null) {
                    BcLogUtil.info(RadWords.getInstance().外部被ばく測定データ + "id=" + measurementId + " が見つかりません。");
                    continue;
                }
                PsniPersonBasic person = PsniPersonBasicDAO.getInstance().getPersonBasic(dtsSession, personId);
                if (person == null) {
                    BcLogUtil.info("個人情報 id=" + personId + " が見つかりません。");
                    continue;
                }
                createGatewayFromMeasurement(measurement,gatewayEvent);
                GwioGatewayEventDAO.getInstance().putGatewayEvent(dtsSession, gatewayEvent);
            }
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
    }


    /**
     * Maps measurement fields onto the event: startDate and endDate become inTime and outTime
     * through BcTimeUtil.toCalendar, the measurement's data id becomes measurementId, and the
     * event's own data and object ids are set to -1.
     */
    public static void createGatewayFromMeasurement(RdexMeasurement measurement,GwioGatewayEvent gatewayEvent)throws Exception{
        gatewayEvent.personId = measurement.personId;
        gatewayEvent.inTime = BcTimeUtil.toCalendar(measurement.startDate);
        gatewayEvent.outTime = BcTimeUtil.toCalendar(measurement.endDate);
        gatewayEvent.areaId = measurement.areaId;
        gatewayEvent.enterpriseId = measurement.enterpriseId;
        gatewayEvent.purpose = measurement.purpose;
        gatewayEvent.note = measurement.note;
        gatewayEvent.deviceDataSource01Id=measurement.datasource01Id;
        gatewayEvent.deviceDataSource02Id=measurement.datasource02Id;
        gatewayEvent.measurementId=measurement.getDataId();
        gatewayEvent.setDataId(-1);
        gatewayEvent.setObjectId(-1);

    }
}
