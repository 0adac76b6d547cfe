/*
 * Holds the sbhd module's shared constants: handling-class ids, transfer-route ids, setting keys
 * offset from a base id, and resource and menu ids. It also has two static helpers that scale a
 * quantity between two units by a known ratio. The class cannot be instantiated, so everything is
 * reached statically. getHandlingClassIdList turns handling ids into strings, and SbhdWords maps
 * the same ids to display names.
 */
package ext.module.sbhd.common;

import ext.module.easy.common.ZdelConstants;

import java.util.AbstractList;
import java.util.Vector;

public class SbhdConstants {
	
	/**
	 * Private so the class serves only as a holder of static members.
	 */
	private SbhdConstants() {
	}

	public static final String TBNM_property = "sbhd_property";
	/**
	 *  モジュール使用の有無を格納するプロパティID
	 */
	public static final int PROPITID_moduleEnabled = 1;
	public static final String PROJETCT_CODE = "sbhd";
	/*
	 * 取扱い区分の種類を表す定数値。
	 */
	public static final int SHC_purchase = 11;
	public static final int SHC_acquisition = 12;
	public static final int SHC_use = 21;
	public static final int SHC_deletion = 31;
	public static final int SHC_shipment = 41;
	public static final int SHC_surrender = 42;
	
	/*
	 * 取扱い区分のリスト（コレクション）を返す。
	 */
	public static AbstractList getHandlingClassIdList() throws Exception{
		AbstractList handlingClassIdList = new Vector(5);
		handlingClassIdList.add(Integer.toString(SbhdConstants.SHC_purchase));
		handlingClassIdList.add(Integer.toString(SbhdConstants.SHC_acquisition));
		handlingClassIdList.add(Integer.toString(SbhdConstants.SHC_use));
		handlingClassIdList.add(Integer.toString(SbhdConstants.SHC_deletion));
		handlingClassIdList.add(Integer.toString(SbhdConstants.SHC_shipment));
		handlingClassIdList.add(Integer.toString(SbhdConstants.SHC_surrender));
		return handlingClassIdList;
	}
	/**
	 *  ストレージの最大収容量の精度
	 */
	public static final int GAS_storageCapabilityScale = 2;
	/**
	 *  ストレージの最大収容量の単位
	 */
	public static final String storageCapabilityUnit = "kg";

	/**********************************************************
	 *
	 *              排出経路の種類を表す定数値。
	 *
	 *******************************************************/

	public static final int TRANSFER_CLASS_大気 = 11;
	public static final int TRANSFER_CLASS_公共用水域 = 21;
	public static final int TRANSFER_CLASS_土壌 = 31;
	public static final int TRANSFER_CLASS_敷地内廃棄物埋立_安定型 = 41;
	public static final int TRANSFER_CLASS_敷地内廃棄物埋立_管理型 = 51;
	public static final int TRANSFER_CLASS_敷地内廃棄物埋立_遮断型 = 61;
	public static final int TRANSFER_CLASS_廃棄物に含まれての移動 = 71;
	public static final int TRANSFER_CLASS_公共下水道 = 81;
	public static final int TRANSFER_CLASS_他の事業者の廃水処理施設 = 91;
	public static final int TRANSFER_CLASS_移動先不明 = 901;

	/**********************************************************
	 *
	 *              定数値。SBHD 独自システムでの定義。
	 *
	 *******************************************************/

	public static final int SPK_baseId = ZdelConstants.getBaseId(SbhdConstants.class);
	/**
	 *  物質コード設定時のキー
	 */
	public static final int SPK_sbhdhandleSubstanceCode01 = SPK_baseId + 100;
	public static final int SPK_sbhdhandleSubstanceCode02 = SPK_baseId + 110;

	/**
	 *  PRTR報告書への印刷指定
	 */
	public static final int SPK_prtrReportCover_senderAddressFurigana = SPK_baseId + 210;
	public static final int SPK_prtrReportCover_senderAddressPostalCode = SPK_baseId + 211;
	public static final int SPK_prtrReportCover_senderAddress = SPK_baseId + 213;
	public static final int SPK_prtrReportCover_senderNameFurigana = SPK_baseId + 214;
	public static final int SPK_prtrReportCover_senderName = SPK_baseId + 215;

	public static final int SPK_prtrReportCover_entrepreneurNameFurigana = SPK_baseId + 220;
	public static final int SPK_prtrReportCover_entrepreneurName = SPK_baseId + 221;
	public static final int SPK_prtrReportCover_entrepreneurNameLastTime = SPK_baseId + 230;
	public static final int SPK_prtrReportCover_domainNameFurigana = SPK_baseId + 240;
	public static final int SPK_prtrReportCover_domainName = SPK_baseId + 241;
	public static final int SPK_prtrReportCover_domainNameLastTime = SPK_baseId + 242;
	public static final int SPK_prtrReportCover_domainAddressFurigana = SPK_baseId + 250;
	public static final int SPK_prtrReportCover_domainAddressPostalCode = SPK_baseId + 251;
	public static final int SPK_prtrReportCover_domainAddressL1 = SPK_baseId + 252;
	public static final int SPK_prtrReportCover_domainAddressL2 = SPK_baseId + 253;
	public static final int SPK_prtrReportCover_domainAddressL3 = SPK_baseId + 254;
	public static final int SPK_prtrReportCover_employeeCount = SPK_baseId + 300;
	public static final int SPK_prtrReportCover_industryTypeName = SPK_baseId + 310;
	public static final int SPK_prtrReportCover_industryTypeCode = SPK_baseId + 311;
	/**
	 * Unlike its neighbours this is a plain count, not a key offset from SPK_baseId.
	 */
	public static final int SPK_prtrReportCover_industryTypeCount = 6;
	public static final int SPK_prtrReportCover_chargeSection = SPK_baseId + 400;
	public static final int SPK_prtrReportCover_chargePersonNameFurigana = SPK_baseId + 401;
	public static final int SPK_prtrReportCover_chargePersonName = SPK_baseId + 402;
	public static final int SPK_prtrReportCover_chargePhoneNo = SPK_baseId + 403;
	public static final int SPK_prtrReportBody_riverName = SPK_baseId + 410;
	public static final int SPK_prtrReportBody_reclamationDisposalType = SPK_baseId + 420;

	/**********************************************************
	 *
	 *          更新処理のリソース定数値
	 *
	 *******************************************************/

	public static final String EJBRES_shhdUpdate = "sbhd0010";
	public static final String EJBRES_shevUpdate = "sbhd0020";
	public static final String EJBRES_shevDeleted = "sbhd0030";

	/*********************************************************
	 *
	 *                   メニューID定数値
	 *
	 ********************************************************/

	public static final String MNID_addHandlingHeader = "sbhd1010";

	public static final String MNID_subsReceipyList = "sbhd2010";
	public static final String MNID_subsUseList = "sbhd2020";
	public static final String MNID_subsUnderUseList = "sbhd2030";
	public static final String MNID_subsStorageList = "sbhd2040";
	public static final String MNID_subsShipmentList = "sbhd2050";
	public static final String MNID_subsCompletionList = "sbhd2060";

	public static final String MNID_addTransfer = "sbhd3110";

	public static final String MNID_addProcess = "sbhd3210";
	public static final String MNID_processList = "sbhd3220";

	public static final String MNID_transferSummryList = "sbhd5110";
	public static final String MNID_prtrReport = "sbhd5120";

	/**
	 * Scales uo2 by a ratio taken from a known pair: per = uo1/ug1, result = uo2/per. Example:
	 * uo1=10 and ug1=2 give per=5, so uo2=20 returns 4.0.
	 */
	public static double calcFromUo(double uo1, double ug1, double uo2){
		double ug2 = 0f;
		// A zero in either reference value returns 0 instead of dividing by zero or by a zero
		// ratio.
		if ((ug1==0)||(uo1==0)) return ug2;
		double per = uo1/ug1;
		ug2 = (uo2 / per);
		return ug2;
	}

	/**
	 * Inverse of calcFromUo using the same ratio: result = ug2 * (uo1/ug1). With uo1=10, ug1=2 and
	 * ug2=4 it returns 20.0, so the two helpers undo each other for one reference pair.
	 */
	public static double calcFromUg(double uo1, double ug1, double ug2){
		double uo2 = 0f;
		// Same zero guard as calcFromUo, so both return 0 for an unusable reference pair.
		if ((ug1==0)||(uo1==0)) return uo2;
		double per = uo1/ug1;
		uo2 = (ug2 * per);
		return uo2;
	}
}
