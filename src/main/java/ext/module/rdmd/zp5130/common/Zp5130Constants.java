/*
 * Gathers the protocol's command codes, field formats, status codes and property keys, and builds
 * outgoing messages. createHeader produces the fixed 24-character header. blockReadRequest
 * prefixes that header to a block-read body. Every message therefore starts with command, total
 * length, send date, send time and host number, in that order.
 */
package ext.module.rdmd.zp5130.common;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.module.easy.common.ZdelConstants;

import java.util.Calendar;

public final class Zp5130Constants {
    public static final int DOSIMETER_CODE_LENGTH = 8;

    /**コマンド**/
    public static final String COM_設定値設定要求            = "H00";
    public static final String COM_設定値設定応答            = "R00";
    public static final String COM_ブロックリード要求        = "H50";
    public static final String COM_ブロックリード応答        = "R50";
    public static final String COM_線量計全実装情報報告      = "R90";
    public static final String COM_線量計全実装情報報告応答  = "H90";
    public static final String COM_線量計情報報告            = "R80";
    public static final String COM_線量計情報報告応答        = "H80";
    public static final String COM_正当性要求                = "H10";
    public static final String COM_正当性応答                = "R10";
    public static final String COM_シャットダウン要求        = "H60";
    public static final String COM_シャットダウン応答        = "R60";

    /**
     * createHeader uses these formats, so the date takes 8 characters and the time 6 in every
     * header.
     */
    public static final String FORMAT_DATE     = "yyyyMMdd";
    public static final String FORMAT_TIME     = "HHmmss";
    public static final int POCKET_COUNT  = 256;
    public static final int DEVICE_NO        = 0x01;
    public static final String DEVICE_GIVEN_NAME  = "充電装置";
    /**
     * Both placeholder numbers have the same 8 characters as DOSIMETER_CODE_LENGTH.
     */
    public static final String ダミー線量計番号             = "xxxxxxxx";
    public static final String 異常線量計番号               = "00000000";
    public static final int EVENT_MODE_reject             = 0;
    public static final int EVENT_MODE_insert             = 1;
    public static final String DOSIMETER_STATUS_充電中     = "00";
    public static final String DOSIMETER_STATUS_充電完了   = "03";
    public static final String GATEWAY_STATUS_00            = "00";
    public static final String GATEWAY_STATUS_入域中        = "20";

    /**
     * Evaluated once when the class is initialised.
     */
    public static final int SPK_baseId = ZdelConstants.getBaseId(Zp5130Constants.class);

    /**
     * These are key strings for named settings, not the values themselves.
     */
    public static final String MDPK_hostAddress                                            = "host.address";
    public static final String MDPK_hostPort                                               = "host.port";
    public static final String MDPK_H00_MODE                                               = "mode";
    public static final String MDPK_H00_GAMMA_RAYS_OPERATION_WARNING_VALUE                 = "gammaRays.operationWarning.doseValue";
    public static final String MDPK_H00_BETA_RAYS_OPERATION_WARNING_VALUE                  = "betaRays.operationWarning.doseValue";
    public static final String MDPK_H00_NEUTRON_RAYS_OPERATION_WARNING_VALUE               = "neutronRays.operationWarning.doseValue";
    public static final String MDPK_H00_OPERATION_WARNING_USE_TIME                         = "operationWarning.useTime";
    public static final String MDPK_H00_GAMMA_RAYS_EXAMINATION_WARNING_VALUE               = "gammaRays.examinationWarning.doseValue";
    public static final String MDPK_H00_BETA_RAYS_EXAMINATION_WARNING_VALUE                = "betaRays.examinationWarning.doseValue";
    public static final String MDPK_H00_NEUTRON_RAYS_EXAMINATION_WARNING_VALUE             = "neutronRays.examinationWarning.doseValue";
    public static final String MDPK_H00_EXAMINATION_WARNING_USE_TIME                       = "examinationWarning.useTime";
    public static final String MDPK_H00_PROOFREADING_TERM_OF_VALIDITY                      = "proofreading.termOfValidity";
    public static final String MDPK_H00_GAMMA_RAYS_PROOFREADING_FIXED_NUMBER_MAX           = "gammaRays.proofreading.fixedNumber.max";
    public static final String MDPK_H00_GAMMA_RAYS_PROOFREADING_FIXED_NUMBER_MIN           = "gammaRays.proofreading.fixedNumber.min";
    public static final String MDPK_H00_BETA_RAYS_PROOFREADING_FIXED_NUMBER_MAX            = "betaRays.proofreading.fixedNumber.max";
    public static final String MDPK_H00_BETA_RAYS_PROOFREADING_FIXED_NUMBER_MIN            = "betaRays.proofreading.fixedNumber.min";
    public static final String MDPK_H00_NEUTRON_RAYS_PROOFREADING_FIXED_NUMBER1_MAX        = "neutronRays.proofreading.fixedNumber1.max";
    public static final String MDPK_H00_NEUTRON_RAYS_PROOFREADING_FIXED_NUMBER1_MIN        = "neutronRays.proofreading.fixedNumber1.min";
    public static final String MDPK_H00_NEUTRON_RAYS_PROOFREADING_FIXED_NUMBER2_MAX        = "neutronRays.proofreading.fixedNumber2.max";
    public static final String MDPK_H00_NEUTRON_RAYS_PROOFREADING_FIXED_NUMBER2_MIN        = "neutronRays.proofreading.fixedNumber2.min";
    public static final String MDPK_DATA_VERIFY_DELAY_TIME                                 = "dataVerify.delayTime";
    public static final String MDPK_gracePeriodForInuse                                    = "gracePeriodForInuse";

    /**
     * インスタンス化不可
     *
     */
    private Zp5130Constants(){}

    /**
     * 電文ヘッダを作成する
     * @param command コマンド
     * @param dataSize データ部の長さ
     * @param hostNo ホスト番号
     * @throws Exception
     * @return StringBuilder
     */
    public static StringBuilder createHeader(String command, int dataSize ,int hostNo) throws Exception{
        // The capacity of 24 is the header length: 3 for the command, 5 for the length, 8 for the
        // date, 6 for the time and 2 for the host.
        StringBuilder sb = new StringBuilder(24);
        // One Calendar feeds both the date and the time. They then come from the same instant and
        // cannot straddle midnight.
        Calendar c = BcTimeUtil.createCalendar();
        sb.append(command);
        // The length field counts the whole message, header included, zero-padded to 5 digits;
        // dataSize 17 gives 24 + 17 = 41, written as "00041".
        sb.append(BcStringUtil.fillPrefix(Integer.valueOf(24 + dataSize),5,'0'));
        sb.append(BcTimeUtil.toString(c, FORMAT_DATE));
        sb.append(BcTimeUtil.toString(c, FORMAT_TIME));
        // The host number is zero-padded to two digits, so hostNo 1 becomes "01".
        sb.append(BcStringUtil.fillPrefix(Integer.valueOf(hostNo),2,'0'));

        return sb;
    }

    /**
     *
     * ブロックリード要求電文を作成する
     * @param hostNo ホスト番号
     * @param pocketNo ポケット番号
     * @param dosimeterNo 線量計番号
     * @throws Exception
     * @return StringBuffer
     */
    public static StringBuffer blockReadRequest(int hostNo,String pocketNo,String dosimeterNo)throws Exception{
        // The declared body size is 17: an 8-character dosimeter number plus the two fixed
        // 3-character fields leaves 3 characters for pocketNo. Nothing here checks these lengths,
        // so other argument lengths make the length field wrong.
        StringBuffer sb = new StringBuffer();
        // The StringBuilder header is copied into this StringBuffer before the body fields follow.
        sb.append(createHeader(Zp5130Constants.COM_ブロックリード要求,17,hostNo));
        sb.append(pocketNo);
        sb.append(dosimeterNo);
        sb.append("010");
        sb.append("010");

        return sb;
    }
}
