/*
 * Creates an evaluation record from a dosimeter measurement and links the measurement to it. The
 * four-argument entry point reads an evaluation mode and an abdomen flag from domain properties,
 * then hands them to the full overload. The full overload builds the evaluation from the
 * measurement, stores it, and stores the measurement again carrying the evaluation's id. One
 * shared instance is handed out by getInstance.
 */
package ext.module.rdmd.zp261.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdmd.zp261.common.Zp261Constants;
import ext.scf5.dao.ZScfDomainPropertyDAO;

/*
 * 被曝処理ＤＡＯ
 */
public class Zp261DosimeterUseDAO extends OrmAbstractDAO {
	/**
	 * The JVM initializes this holder class on the first getInstance call, so exactly one instance
	 * is created at that point.
	 */
	private static final class SingletonHolder {
		private static final Zp261DosimeterUseDAO instance = new Zp261DosimeterUseDAO();
	}
	private Zp261DosimeterUseDAO() {
		super();
	}
	public static Zp261DosimeterUseDAO getInstance() {
		return SingletonHolder.instance;
	}

	/*
	 * 被曝処理（ドメインプロパティの設定値を使用）
	 */
	public void createCaluculationDose_matsushitaZp141(DtsSession dtsSession, PsniPersonBasic person, RdexMeasurement measurement) throws Exception {
		String createEvaluationMode = 
			ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, Zp261Constants.SPK_dt_Zp141p_evaluation_generationMode, "");

		// Boolean.parseBoolean yields true only for the text "true" in any letter case, so a
		// missing or other value gives false.
		boolean doseCreateAbdomen = Boolean.parseBoolean(
			ZScfDomainPropertyDAO.getInstance().getProperty(dtsSession, Zp261Constants.SPK_dt_Zp141p_doseCalculation_generateAbdomen)
		);

		this.createCaluculationDose_matsushitaZp141(dtsSession, person, measurement, 
			createEvaluationMode, 
			doseCreateAbdomen
		);
	}

	/*
	 * 被曝処理
	 */
	public void createCaluculationDose_matsushitaZp141(DtsSession dtsSession, PsniPersonBasic person, RdexMeasurement measurement, 
		String createEvaluationMode, boolean doseCreateAbdomen) throws Exception {

		// 評価データの作成
		{
			RdexEvaluation evaluation = new RdexEvaluation();
			evaluation.personId = measurement.personId;
			evaluation.enterpriseId = measurement.enterpriseId;
			// The exposure class is fixed at 1 for every evaluation built here, whatever the
			// measurement holds.
			evaluation.exposureClassId = 1;
			evaluation.startDate = measurement.startDate;
			evaluation.endDate = measurement.endDate;
			// Only one value moves over: the entry at index 4 of the measurement's first dose row
			// becomes the evaluation's first dose.
			evaluation.doses[0].setValue(measurement.doses[0][4]);
			RdexEvaluationDAO.getInstance().putEvaluation(dtsSession, evaluation);

			// 測定データと評価データの紐づけ
			measurement.evaluationId = evaluation.getDataId();
			RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);
		}
	}
}
