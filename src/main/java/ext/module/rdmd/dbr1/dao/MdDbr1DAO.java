/*
 * Turns a stored dose measurement into an evaluation record and links the two, following a
 * generation mode read from domain properties. In "eachTime" mode each measurement gets its own
 * new evaluation built from its dose values. In "monthUnit" mode, all measurements in one calendar
 * month share one evaluation, matched on person, enterprise, dosimeter type and wearing position,
 * and it is rebuilt from a month summary on each call. Any other mode only stores the measurement.
 * Within each mode the evaluation is saved before the measurement, whose evaluationId is then
 * taken from it.
 */
package ext.module.rdmd.dbr1.dao;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCompareUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.libx.person.common.PsnPersonConstants;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.rdex.common.RdexDoseUtil;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.model.RdexDose;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdex.model.RdexMeasurementSummary;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.dbr1.common.Dbr1Constants;
import ext.scf5.dao.ZScfDomainPropertyDAO;

import java.util.Calendar;

import nlc.module.apcm.common.RadWords;

/**
 * 被ばく管理　測定データ管理　ＤＢＲ１用処理<br/>
 * 
 */
public class MdDbr1DAO extends OrmAbstractDAO {
	/**
	 * Singleton Holder
	 */
	private static final class SingletonHolder {
		/**
		 * The holder class loads only on the first getInstance call, so the single instance is
		 * created lazily and class initialization makes that happen once.
		 */
		private static final MdDbr1DAO instance = new MdDbr1DAO();
	}

	/**
	 * コンストラクタ（外部からの呼び出し禁止）
	 */
	private MdDbr1DAO() {
		super();
	}

	/**
	 * singletonを返す。
	 * 
	 * @return
	 */
	public static MdDbr1DAO getInstance() {
		return SingletonHolder.instance;
	}

	
	/**
	 * 測定データから評価履歴を作成して測定データと連結します。
	 * @param dtsSession
	 * @param person
	 * @param measurement
	 * @throws Exception
	 */
	public void createCaluculationDose(DtsSession dtsSession, PsniPersonBasic person, RdexMeasurement measurement) throws Exception {

		// This overload reads both settings from domain properties on every call and passes them
		// on. The abdomen flag is true only when the stored property compares equal to true.
		String createEvaluationMode = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, Dbr1Constants.SPK_dt_dis1_evaluation_generationMode, "");
		boolean doseCreateAbdomen = BcCompareUtil.equals(ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, Dbr1Constants.SPK_dt_dis1_doseCalculation_generateAbdomen), true);
		createCaluculationDose(dtsSession, person, measurement, createEvaluationMode, doseCreateAbdomen);
	}

	/**
	 * 測定データから評価履歴を作成して測定データと連結します。
	 * @param dtsSession
	 * @param person
	 * @param measurement
	 * @param createEvaluationMode
	 * @param doseCreateAbdomen
	 * @throws Exception
	 */
	public void createCaluculationDose(DtsSession dtsSession, PsniPersonBasic person, RdexMeasurement measurement, String createEvaluationMode, boolean doseCreateAbdomen) throws Exception {
		// createEvaluationMode must not be null, since equals is called on it, and matching is
		// exact and case-sensitive.
		if (createEvaluationMode.equals("eachTime")) {
			// 測定データ毎の評価データの作成
			RdexEvaluation evaluation = new RdexEvaluation();

			evaluation.personId = measurement.personId;
			evaluation.enterpriseId = measurement.enterpriseId;
			evaluation.exposureClassId = 1;
			evaluation.startDate = measurement.startDate;
			evaluation.endDate = measurement.endDate;

			// Slot 0 takes the measurement's [0][4] dose. Slot 1 takes whichever of [0][4] and
			// [2][4] RdexDoseUtil.max returns.
			evaluation.doses[0].setValue(measurement.doses[0][4]);
			// 水晶体線量
			RdexDose dose1 = measurement.doses[0][4];
			RdexDose dose2 = measurement.doses[2][4];
			RdexDose dose3 = RdexDoseUtil.max(dose1, dose2); // 大きいほう
			evaluation.doses[1].setValue(dose3);
			
			evaluation.doses[2].setValue(measurement.doses[2][4]); // 皮膚単独

			// 腹部
			if (doseCreateAbdomen && person.sexCode.equals(PsnPersonConstants.Sex.female.code)) {
				evaluation.doses[4].setValue(measurement.doses[0][4]); // 腹部(=全身)
			}

			evaluation.evaluationDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.createCalendar());
			evaluation.evaluationBy = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, RdmdConstants.SPK_calculationBy, "");

			// The evaluation is stored first so its data id, read next, can be written into the
			// measurement before that is stored.
			RdexEvaluationDAO.getInstance().putEvaluation(dtsSession, evaluation);
			measurement.evaluationId = evaluation.getDataId();
			RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);
			
		} else if (createEvaluationMode.equals("monthUnit")) {
			// 1つのデータとして登録する。
			// 日付は測定データと連結されている評価データを毎回検索する
			// 一か月毎に評価データを作成する
			
			// 測定データの保存
			RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);
			
			// The measurement was already stored above, before these queries. Both bounds come
			// from its start date only, so a measurement starting mid-month is grouped under the
			// first and last day of that month.
			Calendar date1 = BcTimeUtil.toMonthStart(BcTimeUtil.toCalendar(measurement.startDate));
			Calendar date2 = BcTimeUtil.toMonthEnd(BcTimeUtil.toCalendar(measurement.startDate));

			RdexEvaluation evaluation = new RdexEvaluation();

			// 当月で既存の測定データと連結されている評価データをさがす
			evaluation.setDataId(RdexMeasurementDAO.getInstance().getMeasurementLinkedEvaluationId(dtsSession, measurement.personId, measurement.enterpriseId, date1, date2, measurement.dosimeterTypeId, measurement.wearingPositionId));

			BcLogUtil.debug("createCaluculationDose:evaluation.id=" + evaluation.getDataId());
			// An id above zero means a measurement this month is already linked, so that
			// evaluation is loaded and updated in place. Otherwise the new evaluation is stored
			// fresh. In both cases the fields below are overwritten.
			if (evaluation.getDataId() > 0) {
				evaluation = RdexEvaluationDAO.getInstance().getEvaluation(dtsSession, evaluation.getDataId());
			}
			evaluation.personId = measurement.personId;
			evaluation.enterpriseId = measurement.enterpriseId;
			evaluation.exposureClassId = 1;
			evaluation.startDate = BcTimeUtil.toYyyyMMdd(date1);
			evaluation.endDate = BcTimeUtil.toYyyyMMdd(date2);

			RdexMeasurementSummary measurementSummary = RdexMeasurementDAO.getInstance().getMeasurementSuammry(dtsSession, measurement.personId, measurement.enterpriseId, evaluation.startDate, evaluation.endDate, measurement.dosimeterTypeId, measurement.wearingPositionId, evaluation.getDataId());

			RdexDose doseValue = new RdexDose();

			// 月ごとの集計値
			doseValue.setValue(measurementSummary.doses[0][4]);
			// The month total counts at most one non-detection: a summary with three below-limit
			// readings is stored with minCnt 1.
			if( doseValue.minCnt > 1){
				doseValue.minCnt = 1; // 不検出回数は1回までとする
			}

			evaluation.doses[0].setValue(doseValue);

			// 水晶体線量
			RdexDose dose1 = doseValue;
			RdexDose dose2 = measurementSummary.doses[2][4];
			RdexDose dose3 = RdexDoseUtil.max(dose1, dose2); // 大きいほう
			evaluation.doses[1].setValue(dose3);

			// Abdomen, for women with the flag on, uses the same capped month total as slot 0.
			// Slots 1 and 2 are taken from the month totals.
			evaluation.doses[2].setValue(measurementSummary.doses[2][4]); // 皮膚単独

			// 腹部(外部被ばく、女性の場合のみ)
			if (doseCreateAbdomen && person.sexCode.equals(PsnPersonConstants.Sex.female.code)) {
				evaluation.doses[4].setValue(doseValue); // 腹部(=全身)
			}

			// The evaluation is dated at month end rather than today, so re-running it later in
			// the month keeps the same date. The note records how many measurements the summary
			// covered.
			evaluation.evaluationDate = BcTimeUtil.toYyyyMMdd(date2);
			evaluation.evaluationBy = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, RdmdConstants.SPK_calculationBy, "");
			evaluation.note = RadWords.getInstance().外部被ばく測定データ + " " + measurementSummary.dataCount + " 件分のサマリです。";
			
			RdexEvaluationDAO.getInstance().putEvaluation(dtsSession, evaluation);
			measurement.evaluationId = evaluation.getDataId();
			RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);
		}else{
			// 月ごとの集計処理をしない場合は、測定データの保存のみ行う。
			RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);
		}
	}
	

}
