/*
 * Turns one imported dosimeter measurement into stored measurement and evaluation records. The
 * three-argument overload reads the evaluation mode and the abdomen flag from domain properties
 * and passes them to the five-argument overload. That overload does one of three things: it
 * creates one evaluation per measurement, it merges the month's measurements into one monthly
 * evaluation, or it only stores the measurement. In both evaluation modes the evaluation is saved
 * before the measurement, so that its data id can be written into measurement.evaluationId. The
 * last method only stores the measurement.
 */
package ext.module.rdmd.ud716.dao;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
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
import ext.module.rdmd.ud716.common.Ud716Constants;
import ext.scf5.dao.ZScfDomainPropertyDAO;

import java.util.Calendar;

import nlc.module.apcm.common.RadWords;

public class Z_Ud716DosimeterUseDAO extends OrmAbstractDAO{

	private static final class SingletonHolder {
		private static final Z_Ud716DosimeterUseDAO instance = new Z_Ud716DosimeterUseDAO();
	}

	private Z_Ud716DosimeterUseDAO() {
		super();
	}
	public static Z_Ud716DosimeterUseDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**マツシタUD-802経線線量計から一回分のデータが取り込まれた場合の線量計算を行う。
	 * 線量計算記録データもInsert/Update処理される。
	 * @param dtsSession
	 * @param person
	 * @param measurement
	 * @throws Exception
	 */
	public void createCaluculationDose_matsushitaUd802(DtsSession dtsSession, PsniPersonBasic person, RdexMeasurement measurement) throws Exception {
		// Any value other than eachTime or monthUnit, the "" default included, leads to the branch
		// that stores the measurement only.
		String createEvaluationMode = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, Ud716Constants.SPK_dt_ud802_evaluation_generationMode, "");
		// Boolean.parseBoolean gives true only for a case-insensitive "true"; any other text, or
		// null, turns the abdomen dose off.
		boolean doseCreateAbdomen = Boolean.parseBoolean(ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, Ud716Constants.SPK_dt_ud802_doseCalculation_generateAbdomen));
		this.createCaluculationDose_matsushitaUd802(dtsSession, person, measurement, createEvaluationMode, doseCreateAbdomen);
	}
	public void createCaluculationDose_matsushitaUd802(DtsSession dtsSession, PsniPersonBasic person, RdexMeasurement measurement, String createEvaluationMode, boolean doseCreateAbdomen) throws Exception
	{
		//eachTime : 測定ごとに評価記録を作成する
		//monthUnit: 月単位で測定記録をまとめた評価記録を作成・更新する
		//その他    : 測定記録のみ登録する
		if (createEvaluationMode.equals("eachTime")) {
			RdexEvaluation evaluation = new RdexEvaluation();
			//取込データから上書きするプロパティセット　開始（対象はRdexEvaluation）
			evaluation.personId    = measurement.personId;
			evaluation.enterpriseId= measurement.enterpriseId;	
			evaluation.exposureClassId= 1;	//外部被ばく
			evaluation.startDate   = measurement.startDate;
			evaluation.endDate     = measurement.endDate;
			// Every dose copied here takes index 4 of the second dimension: doses[0][4] fills
			// evaluation slots 0 and 4, and doses[2][4] fills slot 2.
			evaluation.doses[0].setValue(measurement.doses[0][4]);
			RdexDose dose1 = measurement.doses[0][4];
			RdexDose dose2 = measurement.doses[2][4];
			// Slot 1 takes whichever of the two measured doses RdexDoseUtil.max returns.
			RdexDose dose3 = RdexDoseUtil.max(dose1,dose2);
			evaluation.doses[1].setValue(dose3);
			evaluation.doses[2].setValue(measurement.doses[2][4]);
			if (doseCreateAbdomen) {
				// The abdomen slot is filled only when the flag is on and sexCode equals the
				// female code, and sexCode must be non-null at this point.
				if (person.sexCode.equals(PsnPersonConstants.Sex.female.code)) {
					evaluation.doses[4].setValue(measurement.doses[0][4]);	//女性の場合は腹部線量も設定する
				}
			}
			//取込データから上書きするプロパティセット　完了

			//他上書きプロパティをセットする
			evaluation.evaluationDate = BcTimeUtil.toYyyyMMdd(BcTimeUtil.createCalendar());
			evaluation.evaluationBy   = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, RdmdConstants.SPK_calculationBy, "");

			RdexEvaluationDAO.getInstance().putEvaluation(dtsSession, evaluation);
			// getDataId is read after putEvaluation, so the link uses the id the evaluation holds
			// after saving.
			measurement.evaluationId = evaluation.getDataId();	//最後に、作成した評価値とリンクをはる
			RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);	//評価記録とのリンクを保存する
		}else if (createEvaluationMode.equals("monthUnit")) {
			RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);	//集計に含めるため先に測定記録を登録しておく

			// Both bounds come from startDate, so a measurement that crosses a month boundary is
			// filed under the month it starts in.
			Calendar date1 = BcTimeUtil.toMonthStart(BcTimeUtil.toCalendar(measurement.startDate));  //評価記録の期間は月初～月末
			Calendar date2 = BcTimeUtil.toMonthEnd  (BcTimeUtil.toCalendar(measurement.startDate));
			RdexEvaluation evaluation = new RdexEvaluation();
			// The lookup matches person, enterprise, dosimeter type and wearing position within
			// the month; a result above 0 means an evaluation already exists and is reused below.
			evaluation.setDataId(RdexMeasurementDAO.getInstance().getMeasurementLinkedEvaluationId(dtsSession,measurement.personId, measurement.enterpriseId, date1, date2, measurement.dosimeterTypeId, measurement.wearingPositionId));  //この期間の測定記録に紐付いた評価記録IDを取得する
			BcLogUtil.debug("createCaluculationDose:evaluation.id=" +evaluation.getDataId());
			if (evaluation.getDataId() > 0) {  //測定期間に対する評価記録がすでにあるとき
				// The fetched record replaces the blank one, so its other fields carry over into
				// the update.
				evaluation = RdexEvaluationDAO.getInstance().getEvaluation(dtsSession, evaluation.getDataId());	//更新するために取得する
			}
			//取込データから上書きするプロパティセット　開始（対象はRdexEvaluation）
			evaluation.personId    = measurement.personId;
			evaluation.enterpriseId= measurement.enterpriseId;	
			evaluation.exposureClassId= 1;	//外部被ばく
			evaluation.startDate   = BcTimeUtil.toYyyyMMdd(date1);
			evaluation.endDate     = BcTimeUtil.toYyyyMMdd(date2);
			RdexMeasurementSummary measurementSummary = RdexMeasurementDAO.getInstance().getMeasurementSuammry(dtsSession, measurement.personId, measurement.enterpriseId,evaluation.startDate, evaluation.endDate,
					measurement.dosimeterTypeId, measurement.wearingPositionId,evaluation.getDataId());  //この「評価記録」に対する今月の測定サマリデータをとってくる
			RdexDose doseValue = new RdexDose();
			// doseValue copies the month summary's doses[0][4], and minCnt is then capped at 1
			// whatever count the summary carries.
			doseValue.setValue(measurementSummary.doses[0][4]);
			if (doseValue.minCnt > 1) {
				doseValue.minCnt = 1;
			}
			evaluation.doses[0].setValue(doseValue);
			RdexDose dose1 = measurementSummary.doses[0][4];
			RdexDose dose2 = measurementSummary.doses[2][4];
			// Like slots 0, 2 and 4, slot 1 comes from the month summary.
			RdexDose dose3 = RdexDoseUtil.max(dose1,dose2);
			evaluation.doses[1].setValue(dose3);
			evaluation.doses[2].setValue(measurementSummary.doses[2][4]);   //表面線量の設定
			if (doseCreateAbdomen) {
				if (person.sexCode.equals(PsnPersonConstants.Sex.female.code)) {
					evaluation.doses[4].setValue(doseValue);	//女性の場合は腹部線量も設定する
				}
			}
			//取込データから上書きするプロパティセット　完了

			//他上書きプロパティをセットする
			evaluation.evaluationDate = BcTimeUtil.toYyyyMMdd(date2);  //評価日付を評価期間ラストにセット
			evaluation.evaluationBy   = ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, RdmdConstants.SPK_calculationBy, "");
			
			// dataCount from the summary reports how many measurements the monthly evaluation
			// covers.
			evaluation.note           = RadWords.getInstance().外部被ばく測定データ+ " " +measurementSummary.dataCount + " 件分のサマリです。";


			RdexEvaluationDAO.getInstance().putEvaluation(dtsSession, evaluation);
			measurement.evaluationId = evaluation.getDataId();	//最後に、作成した評価値とリンクをはる
			// In this mode the measurement is put a second time, now carrying the evaluation id.
			RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);	//評価記録とのリンクを保存する
		}
		else {  //その他は測定記録のみ登録する
			RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);
		}
	}

	/**マツシタUD-812経線線量計から一回分のデータが取り込まれた場合の測定記録を登録する。
	 * @param dtsSession
	 * @param person
	 * @param measurement
	 * @throws Exception
	 */
	public void createCaluculationDose_matsushitaUd812(DtsSession dtsSession, PsniPersonBasic person, RdexMeasurement measurement) throws Exception {
			// This method never creates an evaluation, whatever the mode properties say.
			RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);
	}

}
