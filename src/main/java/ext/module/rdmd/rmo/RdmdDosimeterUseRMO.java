/*
 * Serves remote requests for dosimeter use records. Each public method reads its inputs from the
 * RmiRmoArgument request, opens a DtsSession from it, calls DAO singletons and writes any result
 * to the response. A use runs from putDosimeterUseStart, which stores a dosimeter whose code is
 * new and rejects one already in use. It ends with putDosimeterUseEnd or putDosimeterUseEndForEnv,
 * which store device data and a measurement and then delete the use record. The other methods look
 * up, list, delete or recalculate use records.
 */
package ext.module.rdmd.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWarningException;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.envm.dao.EnvmMeasurementDAO;
import ext.module.envm.dao.EnvmMeasurementPointDAO;
import ext.module.envm.model.EnvmMeasurement;
import ext.module.envm.model.EnvmMeasurementImpl;
import ext.module.envm.model.EnvmMeasurementPoint;
import ext.module.gwio.dao.GwioGatewayEventDAO;
import ext.module.gwio.model.GwioGatewayEvent;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonSummaryDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.model.RdexDoseCondition;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.dao.RdmdDeviceDataDAO;
import ext.module.rdmd.dao.RdmdDosimeterDAO;
import ext.module.rdmd.dao.RdmdDosimeterUseDAO;
import ext.module.rdmd.dao.RdmdGatewayDAO;
import ext.module.rdmd.dao.RdmdSpring8DAO;
import ext.module.rdmd.dbr1.dao.MdDbr1DAO;
import ext.module.rdmd.model.RdmdDeviceData;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.model.RdmdDosimeterUse;
import ext.module.rdmd.ud716.dao.Z_Ud716DosimeterUseDAO;
import ext.module.rdmd.zp261.dao.Zp261DosimeterUseDAO;
import ext.scf5.dao.ZScfDomainPropertyDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * 線量計使用情報 RMOクラス
 */
public class RdmdDosimeterUseRMO extends RmiAbstractRMO {
    /**
     * 線量計使用情報の削除
     */
    public void deleteDosimeterUse(RmiRmoArgument rmoArg) throws Exception {
        List<Integer> dataIdList = (List<Integer>) rmoArg.getRequest().getData();

        DtsSession dtsSession = rmoArg.getDtsSession(this);

        List<Integer> deletedIdList = new ArrayList<Integer>();
        for (int i = 0; i < dataIdList.size(); i++) {
            Integer dataId = dataIdList.get(i);
            // Only ids for which the DAO reports at least one deleted row go into the response, so
            // ids that no longer exist are dropped silently. An empty request list yields an empty
            // response list.
            if (RdmdDosimeterUseDAO.getInstance().deleteDosimeterUse(dtsSession, dataId) > 0) {
                deletedIdList.add(dataId);
            }
        }

        rmoArg.getRespons().addData(deletedIdList);
    }

    /**
     * 線量計使用状況を取得します.
     */
    public void getDosimeterUse(RmiRmoArgument rmoArg) throws Exception {
        int dosimeterUseId = rmoArg.getRequest().getDataAsNumber().intValue();

        DtsSession dtsSession = rmoArg.getDtsSession(this);

        RdmdDosimeterUse dosimeterUse = new RdmdDosimeterUse();
        // The DAO fills the new object in place and returns whether a row was found. A miss
        // responds with an explicit null, so the caller still receives one data item.
        if (RdmdDosimeterUseDAO.getInstance().getDosimeterUse(dtsSession, dosimeterUseId, dosimeterUse)) {
            rmoArg.getRespons().addData(dosimeterUse);
        } else {
            rmoArg.getRespons().addData((Object) null);
        }
    }

    /**
     * 線量計IDによる線量計使用状況を取得します.
     */
    public void getDosimeterUseByDosimeterId(RmiRmoArgument rmoArg) throws Exception {
        int dosimeterId = rmoArg.getRequest().getDataAsNumber().intValue();

        DtsSession dtsSession = rmoArg.getDtsSession(this);

        RdmdDosimeterUse dosimeterUse = RdmdDosimeterUseDAO.getInstance().getDosimeterUseByDosimeterId(dtsSession,
                dosimeterId);

        rmoArg.getRespons().addData(dosimeterUse);
    }

    /**
     * 線量計IDによる線量計使用状況IDを取得します.
     */
    public void getDosimeterUseIdByDosimeterId(RmiRmoArgument rmoArg) throws Exception {
        int dosimeterId = rmoArg.getRequest().getDataAsNumber().intValue();

        DtsSession dtsSession = rmoArg.getDtsSession(this);

        rmoArg.getRespons().addData(
                RdmdDosimeterUseDAO.getInstance().getDosimeterUseIdByDosimeterId(dtsSession, dosimeterId));
    }

    /**
     * 線量計の使用を開始します.
     */
    public void putDosimeterUseStart(RmiRmoArgument rmoArg) throws Exception {
        // Each getData call is cast to a different type, so the caller must add a dosimeter, a use
        // record and device data to the request in exactly this order. The device data may be
        // null.
        RdmdDosimeter dosimeter = (RdmdDosimeter) rmoArg.getRequest().getData();
        RdmdDosimeterUse dosimeterUse = (RdmdDosimeterUse) rmoArg.getRequest().getData();
        RdmdDeviceData deviceData = (RdmdDeviceData) rmoArg.getRequest().getData();

        boolean bExec = true;
        DtsSession dtsSession = rmoArg.getDtsSession(this);

        // The dosimeter is looked up by type and code. An existing one blocks the start only if it
        // already has a use id above zero, while an unknown one is stored before the use record
        // refers to its data id.
        RdmdDosimeter oldDosimeter = RdmdDosimeterDAO.getInstance().getDosimeterByCode(dtsSession, dosimeter.typeId, dosimeter.code);
        if (oldDosimeter != null) {
            // 使用中判定
            int usedDosimeterUseId = RdmdDosimeterUseDAO.getInstance().getDosimeterUseIdByDosimeterId(dtsSession,
                    oldDosimeter.getDataId());
            if (usedDosimeterUseId > 0) {
                bExec = false;
                // Throwing here ends the method, so no device data or use record is written for a
                // dosimeter that is already in use.
                throw new BcWarningException(new StringBuilder(String.valueOf(RdexWords.getInstance().線量計)).append(" '")
                        .append(dosimeter.code).append("' は現在使用中となっています。").toString());
            }
        } else {
            RdmdDosimeterDAO.getInstance().putDosimeter(dtsSession, dosimeter);
        }

        // 処理実行
        if (bExec == true) {
            // RdmdDeviceDataのバリューオブジェクトをDBに登録します。
            if (deviceData != null) {
                // Device data is stored first so its id can be linked through datasource01Id.
                // Without device data the link is -1, which marks a failed read.
                RdmdDeviceDataDAO.getInstance().putEntity(dtsSession, deviceData);
                // datasource01Id には RdmdDeviceData のIDを格納
                dosimeterUse.datasource01Id = deviceData.getDataId();
            } else {
                // 読込失敗時 状態ID 異常
                dosimeterUse.datasource01Id = -1;
            }

            dosimeterUse.dosimeterTypeId = dosimeter.typeId;
            dosimeterUse.dosimeterId = (oldDosimeter != null) ? oldDosimeter.getDataId() : dosimeter.getDataId();
            // startTime is always overwritten here, so a start time sent in the request is
            // ignored.
            dosimeterUse.startTime = BcTimeUtil.createCalendar();

            RdmdDosimeterUseDAO.getInstance().putDosimeterUse(dtsSession, dosimeterUse);
        }
    }

    /**
     * 線量計の使用を終了します.
     */
    public void putDosimeterUseEnd(RmiRmoArgument rmoArg) throws Exception {
        // Four request items are read in this order: dosimeter, use record, dose measurement and
        // device data.
        RdmdDosimeter dosimeter = (RdmdDosimeter) rmoArg.getRequest().getData();
        RdmdDosimeterUse dosimeterUse = (RdmdDosimeterUse) rmoArg.getRequest().getData();
        RdexMeasurement measurement = (RdexMeasurement) rmoArg.getRequest().getData();
        RdmdDeviceData deviceData = (RdmdDeviceData) rmoArg.getRequest().getData();

        DtsSession dtsSession = rmoArg.getDtsSession(this);

        // Type and dosimeter id come from the dosimeter item and override whatever the use record
        // carried, before its values are copied into the measurement.
        dosimeterUse.dosimeterTypeId = dosimeter.typeId;
        dosimeterUse.dosimeterId = dosimeter.getDataId();

        // 個人情報
        PsniPersonBasic personBasic = null;

        // personBasic stays null when the use has no person id above zero, but becomes an empty
        // PsniPersonBasic when the id is set and no row is found. Both cases are only logged, and
        // the dose calculation below receives whichever value results.
        if (dosimeterUse.personId > 0) {
            personBasic = PsniPersonBasicDAO.getInstance().getPersonBasic(dtsSession, dosimeterUse.personId);
            if (personBasic == null) {
                personBasic = new PsniPersonBasic();
                BcLogUtil.debug(new StringBuilder("個人情報 id=").append(dosimeterUse.personId).append(" が見つかりません。").toString());
            }
        } else {
            BcLogUtil.debug(new StringBuilder("error dosimeterUse.personId=").append(dosimeterUse.personId).toString());
        }

        // 個別データ取得の実行
        // RdmdDeviceDataのバリューオブジェクトをDBに登録します。
        if (deviceData != null) {
            // The device data is stored before the measurement so its id can be linked through
            // datasource02Id. Without device data the link is -1.
            RdmdDeviceDataDAO.getInstance().putEntity(dtsSession, deviceData);
            // datasource02Id には RdmdDeviceData のIDを格納
            measurement.datasource02Id = deviceData.getDataId();
        } else {
            // デバイスデータが無い場合 状態ID 異常
            measurement.datasource02Id = -1;
        }

        // 線量計情報を登録
        RdmdDosimeterDAO.getInstance().putDosimeter(dtsSession, dosimeter);

        // 値をコピー
        RdmdDosimeterUse.copyToMeasurement(dosimeterUse, measurement);
        // 測定者の取得
        measurement.measurementBy = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession,
                RdmdConstants.SPK_measurementBy, "");

        // 線量計種類別の処理
        switch (dosimeter.typeId) {
        // Types 101, 211 or 212, 302 and 312 each pass the person and measurement to a
        // type-specific DAO that runs the calculation formula and stores the dose data. Any other
        // type skips calculation.
        case 101:
            // 計算式を実行し、線量データを登録する
            MdDbr1DAO.getInstance().createCaluculationDose(dtsSession, personBasic, measurement);
            break;

        case 211:
        case 212:
            // 計算式を実行し、線量データを登録する
            Zp261DosimeterUseDAO.getInstance().createCaluculationDose_matsushitaZp141(dtsSession, personBasic,
                    measurement);
            break;

        case 302:
            // 計算式を実行し、線量データを登録する
            Z_Ud716DosimeterUseDAO.getInstance().createCaluculationDose_matsushitaUd802(dtsSession, personBasic,
                    measurement);
            break;

        case 312:
            // 計算式を実行し、線量データを登録する
            Z_Ud716DosimeterUseDAO.getInstance().createCaluculationDose_matsushitaUd812(dtsSession, personBasic,
                    measurement);
            break;

        default:
            // 評価IDを未設定(-1)として測定結果を登録する
            measurement.evaluationId = -1;
            // Unknown types store the measurement directly with evaluationId -1, marking it as not
            // evaluated.
            RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);
            break;
        }

        // ゲートウェイイベントの作成をします。
        String createGataewayData = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession,
                RdmdConstants.SPK_dt_createGataewayData, "");
        // Gateway event creation runs only when the domain property parses as true with
        // Boolean.parseBoolean, that is the text "true" in any letter case. Any other value leaves
        // it off.
        if (Boolean.parseBoolean(createGataewayData)) {
            // ゲートウェイ用のイベントオブジェクトを作成し、データベースに登録します。
            GwioGatewayEvent gatewayEvent = new GwioGatewayEvent();

            // The event is built from the measurement after the type branch has run, so it carries
            // the values set above.
            RdmdGatewayDAO.createGatewayFromMeasurement(measurement, gatewayEvent);
            GwioGatewayEventDAO.getInstance().putGatewayEvent(dtsSession, gatewayEvent);
        }

        // 外部DB(SPring-8)が有効なら測定結果を登録します。
        String weldb_valid = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, RdmdConstants.SPK_exdb_valid,
                "");
        // The external database copy follows the same property rule and is written after the local
        // measurement.
        if (Boolean.parseBoolean(weldb_valid)) {
            RdmdSpring8DAO.getInstance().putMeasurement(dtsSession, measurement);
        }

        // *******************************
        // 線量計使用情報を削除します。
        // *******************************
        if (dosimeterUse.getDataId() > 0) {
            // A use record with no id above zero is never deleted. One that has an id but matches
            // no row raises an Exception, after the measurement, gateway event and external copy
            // have already been written in this session.
            if (RdmdDosimeterUseDAO.getInstance().deleteDosimeterUse(dtsSession, dosimeterUse.getDataId()) <= 0) {
                throw new Exception(
                        new StringBuilder("not found dosimeterUse id=").append(dosimeterUse.getDataId()).toString());
            }
        }
        // The response is the measurement's data id, read after the type branch and the external
        // write have run.
        rmoArg.getRespons().addData(measurement.getDataId());
    }

    /**
     * 保存された線量データから計算式を実行します
     */
    public void createCaluculationDose(RmiRmoArgument rmoArg) throws Exception {
        // Runs the calculation formula for the given dose condition and adds nothing to the
        // response.
        RdexDoseCondition doseCondition = (RdexDoseCondition) rmoArg.getRequest().getData();
        DtsSession dtsSession = rmoArg.getDtsSession(this);

        // 計算式実行
        RdmdDosimeterUseDAO.getInstance().createCaluculationDose(dtsSession, doseCondition);
    }

    /**
     * 線量計の使用を終了し、ENVMの測定データとして登録します.
     */
    public void putDosimeterUseEndForEnv(RmiRmoArgument rmoArg) throws Exception {
        // 線量計情報
        RdmdDosimeter dosimeter = (RdmdDosimeter) rmoArg.getRequest().getData();
        RdmdDosimeterUse dosimeterUse = (RdmdDosimeterUse) rmoArg.getRequest().getData();
        // Items are read in the order dosimeter, use record, environmental measurement and device
        // data. The environmental measurement only supplies the value and note; a new
        // EnvmMeasurementImpl is what gets stored.
        EnvmMeasurement envMeasurement = (EnvmMeasurement) rmoArg.getRequest().getData();
        RdmdDeviceData deviceData = (RdmdDeviceData) rmoArg.getRequest().getData();

        DtsSession dtsSession = rmoArg.getDtsSession(this);

        EnvmMeasurementImpl measurement = new EnvmMeasurementImpl();

        // 線量計情報を登録
        RdmdDosimeterDAO.getInstance().putDosimeter(dtsSession, dosimeter);

        // 測定点をロード
        EnvmMeasurementPoint measurementPoint = new EnvmMeasurementPoint();

        // A missing or unfound measurement point is only logged and does not stop the measurement
        // from being stored.
        if (dosimeterUse.measurementPointId > 0) {
            if (EnvmMeasurementPointDAO.getInstance().getMeasurementPoint(dtsSession, dosimeterUse.measurementPointId,
                    measurementPoint) != true) {
                BcLogUtil.debug(new StringBuilder("測定地点 id=").append(dosimeterUse.measurementPointId)
                        .append(" が見つかりません。").toString());
            }
        } else {
            BcLogUtil.debug(
                    new StringBuilder("error dosimeterUse.measurementPointId=").append(dosimeterUse.measurementPointId)
                            .toString());
        }

        {
            // 個別データ取得

            // RdmdDeviceDataのバリューオブジェクトをDBに登録します。
            if (deviceData != null) {
                RdmdDeviceDataDAO.getInstance().putEntity(dtsSession, deviceData);
                // Unlike putDosimeterUseEnd, the device data id (or -1 without device data) is set
                // on the use record here, before copyToMeasurement reads from it.
                dosimeterUse.datasource02Id = deviceData.getDataId();
            } else {
                // デバイスデータが無い場合 状態ID 異常
                dosimeterUse.datasource02Id = -1;
            }
        }

        // The value and note from the request are assigned after this copy, so they replace
        // anything copyToMeasurement set for those fields.
        RdmdConstants.copyToMeasurement(dosimeterUse, measurement);

        // 測定値をコピー
        measurement.radoValue = envMeasurement.getRadoValue();
        // 備考列にコピー
        measurement.note = envMeasurement.getNote();

        // 測定データを登録
        EnvmMeasurementDAO.getInstance().putEnvMeasurement(dtsSession, measurement);

        // *******************************
        // 線量計使用情報を削除します。
        // *******************************
        if (dosimeterUse.getDataId() > 0) {
            // Same rule as the dosimeter end: no id means no delete, and an id that matches no row
            // raises an Exception after the environmental measurement has been stored.
            if (RdmdDosimeterUseDAO.getInstance().deleteDosimeterUse(dtsSession, dosimeterUse.getDataId()) <= 0) {
                throw new Exception(
                        new StringBuilder("not found dosimeterUse id=").append(dosimeterUse.getDataId()).toString());
            }
        }

        // The response is the id of the new environmental measurement.
        rmoArg.getRespons().addData(measurement.id);

        new RmiRequest();
    }

    /**
     * 個人コードによる線量計使用状況IDリストを取得します.
     */
    public void getDosimeterUseIdListByPersonCode(RmiRmoArgument rmoArg) throws Exception {
        // The discrimination mode id is read before the code, so the caller must add them to the
        // request in that order.
        int discriminationModeId = rmoArg.getRequest().getDataAsInteger();
        String code = rmoArg.getRequest().getDataAsString();

        DtsSession dtsSession = rmoArg.getDtsSession(this);

        int personId = PsniPersonSummaryDAO.getInstance().getPersonIdByCode(dtsSession, discriminationModeId, code);
        List dataIdList = null;
        // A code that resolves to no person id above zero yields an empty list rather than null.
        if (personId > 0) {
            dataIdList = RdmdDosimeterUseDAO.getInstance().getDosimeterUseIdListByPersonId(dtsSession, personId);
        } else {
            dataIdList = new ArrayList();
        }
        rmoArg.getRespons().addData(dataIdList);
    }
}
