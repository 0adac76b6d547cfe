/*
 * Deletes person records, or the rows tied to particular enterprises, from one of two PostgreSQL
 * databases chosen by a building number. main builds the instance and calls doTrans, which opens
 * the session in setupDatasource, loads three enterprises in commonSetup, runs one purge phase and
 * then commits once. Every DAO call shares the one dtsSession field, so setupDatasource must run
 * before commonSetup, and commonSetup must run before any phase. The phase1 methods delete whole
 * persons when countBadge and countWorker both return zero, or when no measurements are found. The
 * phase2 methods keep the person and delete measurements, evaluations, worker rows and worker
 * applications tied to chosen enterprises.
 */
package ext.module.zctm.z003.server;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.server.PsniServerUtil;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.dao.RdexPersonalDosimeterDAO;
import ext.module.rdex.model.RdexEvaluation;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdex.model.RdexPersonalDosimeter;
import ext.module.rdwk.dao.RdwkWorkerApplicationDAO;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkWorker;
import ext.module.rdwk.model.RdwkWorkerApplication;

import java.util.List;
import java.util.Properties;

public class Z003_Zmarge1 {

	/**
	 * Holds the logger that main passes in through setLogger.
	 */
	BcLogger logger;
	/**
	 * Shared by every DAO call and committed once at the end of doTrans; it is null until
	 * setupDatasource assigns it.
	 */
	DtsSession dtsSession;
	/**
	 * Filled by commonSetup from codes under code class 21; the count and phase methods call
	 * getDataId on these fields, so commonSetup must run first.
	 */
	EntpEnterprise e_25484_9g;
	EntpEnterprise e_13500_3g;
	EntpEnterprise e_27100_x;
	/**
	 * Slots in personSummary.charKeys, computed once per instance from code classes 21 and 22
	 * through PsniConstants; log reads both slots for its LAN and employee-number fields.
	 */
	int Code1Idx = PsniConstants.toCharKeysIndexByCodeClass(21);
	int LANIdx = PsniConstants.toCharKeysIndexByCodeClass(22);
	/**
	 * doTrans declares its own local buildingNum, so the phases choose a database from that local
	 * and not from this field.
	 */
	int buildingNum;
	
	public void setLogger(BcLogger logger) throws Exception{
		this.logger = logger;
	}
	
	/**
	 * Joins the person id, name, LAN key and employee-number key into one line. Callers put a
	 * label in front and pass it to BcLogUtil.debug. It returns the builder itself, so the string
	 * concatenation at each call site calls its toString.
	 */
	public StringBuilder log(PsniPersonWrapper personWrapper) throws Exception {
        StringBuilder sb = new StringBuilder();
        PsniPersonBasic personBasic = personWrapper.personBasic;
        // ログ　共通部分　★
        sb.append("個人ID="+personBasic.getDataId()
                + " 氏名="+personWrapper.personSummary.name
        		+ " LAN="+personWrapper.personSummary.charKeys[LANIdx]
                + " 社員番号="+personWrapper.personSummary.charKeys[Code1Idx]);
        return sb;
    }

	/**
	 * Looks up each enterprise by code through the live session, so the session must already be
	 * open.
	 */
	public void commonSetup() throws Exception{
		e_25484_9g = EntpEnterpriseDAO.getInstance().getEnterpriseByCode(this.dtsSession, 21, "25484");
		e_13500_3g = EntpEnterpriseDAO.getInstance().getEnterpriseByCode(this.dtsSession, 21, "13500");
		e_27100_x = EntpEnterpriseDAO.getInstance().getEnterpriseByCode(this.dtsSession, 21, "27100");
	}
	
	/**
	 * Adds up the size of each enterprise's personal dosimeter list for this person, passing 11 as
	 * the last filter. For example, two dosimeters at e_13500_3g and one at e_27100_x give 3. If
	 * no enterprises are passed, the loop never runs and the result is 0.
	 */
	int countBadge(PsniPersonBasic personBasic, EntpEnterprise...enterprises ) throws Exception {
		int badgeSum = 0;
		for(int i=0;i<enterprises.length;i++ ) {
        	EntpEnterprise enterprise = enterprises[i];
	        List<RdexPersonalDosimeter> personalDosimeterList = RdexPersonalDosimeterDAO.getInstance().getPersonalDosimeterList(
	                                                        this.dtsSession
	                                                        , personBasic.getDataId()
	                                                        , enterprise.getDataId()
                                                        	, 11);
	        badgeSum = badgeSum + personalDosimeterList.size();
		}
        return badgeSum;
	}
	
	/**
	 * Works like countBadge but adds up worker-registration list sizes, passing -1 and null for
	 * the remaining filters.
	 */
	int countWorker(PsniPersonBasic personBasic, EntpEnterprise...enterprises ) throws Exception {
		int workerSum = 0;
		for(int i=0;i<enterprises.length;i++ ) {
        	EntpEnterprise enterprise = enterprises[i];
	        List<RdwkWorker> rworkerList = RdwkWorkerDAO.getInstance().getWorkerList(
	        										this.dtsSession
	        										, personBasic.getDataId()
	        										, enterprise.getDataId()
	        										, -1, -1, -1, null);
	        workerSum = workerSum + rworkerList.size();
		}
        return workerSum;
	}
	
	/**
	 * Deletes every person who has no dosimeter and no worker row at any of the three enterprises,
	 * and logs the person count before and after.
	 */
	public void phase1_1() throws Exception {

        List<PsniPersonBasic> personBasicList = PsniPersonBasicDAO.getInstance().getPersonBasicList(dtsSession, -1);
        
        BcLogUtil.debug("Phase1-1: 3G、9G、X線のどの事業所にも登録されておらず、 NL所属に25484(9G)、13500(3G)、27100(X線)の番号が入っていない従事者を削除");

        BcLogUtil.debug("実行前の個人件数="+personBasicList.size());

        for (int i = 0; i < personBasicList.size(); i++) {
        	PsniPersonBasic personBasic = personBasicList.get(i);
            // The wrapper is loaded before any deletion so that log can still print the name and
            // keys after deletePerson has removed the person.
            PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(this.dtsSession, personBasic.getDataId());
            int badgeSum = countBadge(personBasic, e_25484_9g, e_13500_3g, e_27100_x );
            int workerSum = countWorker(personBasic, e_25484_9g, e_13500_3g, e_27100_x );

            // Both sums are list sizes and can't be negative, so this is a test for zero. A single
            // worker row at any of the three enterprises keeps the person.
            if( badgeSum <= 0 && workerSum <= 0 ) {
            	boolean isDel = true;
                // 削除処理　★
                if(isDel) {
                	isDel = true;
                    PsniServerUtil.getInstance().deletePerson(this.dtsSession, personBasic.getDataId());
                    BcLogUtil.debug("削除："+log(personWrapper));
                }
            }
        }
        
        // Reads the full list again so that the logged count reflects the deletions made in the
        // loop.
        List<PsniPersonBasic> personBasicList2 = PsniPersonBasicDAO.getInstance().getPersonBasicList(dtsSession, -1);
        BcLogUtil.debug("実行後の個人件数="+personBasicList2.size());
	}

	/**
	 * Uses the same rule as phase1_1 but checks only e_13500_3g and e_27100_x, so a person with
	 * rows only at e_25484_9g is deleted here.
	 */
	public void phase1_2A() throws Exception {

        List<PsniPersonBasic> personBasicList1 = PsniPersonBasicDAO.getInstance().getPersonBasicList(dtsSession, -1);
        
        BcLogUtil.debug("");
        BcLogUtil.debug("");
        BcLogUtil.debug("Phase1-2A: 3GDBにおいてNL所属、従事者登録に13500もしくは27100が入っていない従事者を削除");

        BcLogUtil.debug("実行前の個人件数="+personBasicList1.size());

        for (int i = 0; i < personBasicList1.size(); i++) {
        	PsniPersonBasic personBasic = personBasicList1.get(i);
            PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(this.dtsSession, personBasic.getDataId());
            // Only these two enterprises are counted in this phase.
            int badgeSum = countBadge(personBasic, e_13500_3g, e_27100_x );
            int workerSum = countWorker(personBasic, e_13500_3g, e_27100_x );

            if( badgeSum <= 0 && workerSum <= 0 ) {
            	boolean isDel = true;
                // 削除処理　★
                if(isDel) {
                	isDel = true;
                    PsniServerUtil.getInstance().deletePerson(this.dtsSession, personBasic.getDataId());
                    BcLogUtil.debug("削除："+log(personWrapper));
                }
            }
        }
        
        List<PsniPersonBasic> personBasicList2 = PsniPersonBasicDAO.getInstance().getPersonBasicList(dtsSession, -1);
        BcLogUtil.debug("実行後の個人件数="+personBasicList2.size());
	}

	/**
	 * Deletes every person for whom getMeasurementList2 returns nothing within the bounds 20000401
	 * and 99999999. Unlike the other phase1 methods, this check does not filter by enterprise.
	 */
	public void phase1_2B() throws Exception {
		
        BcLogUtil.debug("");
        BcLogUtil.debug("");
        BcLogUtil.debug("Phase1-2B: 3GDBにおいて2000年4月1日以降被ばくデータの無い従事者を削除");

        List<PsniPersonBasic> personBasicList1 = PsniPersonBasicDAO.getInstance().getPersonBasicList(dtsSession, -1);
        BcLogUtil.debug("実行前の個人件数="+personBasicList1.size());

        for (int i = 0; i < personBasicList1.size(); i++) {
        	PsniPersonBasic personBasic = personBasicList1.get(i);
            PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(this.dtsSession, personBasic.getDataId());

            // The person id is the only argument that changes from one person to the next; every
            // other filter is fixed.
            List<RdexMeasurement> measurementList = RdexMeasurementDAO.getInstance().getMeasurementList2(dtsSession
            		, personBasic.getDataId()
            		, -1
            		, 20000401
            		, 99999999
            		, -1
            		, -1);
            boolean isDel = false;
            // A list size of zero is the only case that marks the person for deletion.
            if( measurementList.size() <= 0 ) {
            	isDel = true;
            }

            if(isDel) {
            	isDel = true;
                // 削除処理　★
                PsniServerUtil.getInstance().deletePerson(this.dtsSession, personBasic.getDataId());
                BcLogUtil.debug("削除："+log(personWrapper));
            }
        }
        
        List<PsniPersonBasic> personBasicList2 = PsniPersonBasicDAO.getInstance().getPersonBasicList(dtsSession, -1);
        BcLogUtil.debug("実行後の個人件数="+personBasicList2.size());
	}

	/**
	 * Applies the phase1_2A rule to e_25484_9g alone; its header line in the log is labelled
	 * Phase1-3.
	 */
	public void phase1_2C() throws Exception {
		
        BcLogUtil.debug("");
        BcLogUtil.debug("");
        BcLogUtil.debug("Phase1-3: 9GDBにおいてNL所属、従事者登録に25484が入っていない従事者を削除");

        List<PsniPersonBasic> personBasicList1 = PsniPersonBasicDAO.getInstance().getPersonBasicList(dtsSession, -1);
        BcLogUtil.debug("実行前の個人件数="+personBasicList1.size());

        for (int i = 0; i < personBasicList1.size(); i++) {
        	PsniPersonBasic personBasic = personBasicList1.get(i);
            PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(this.dtsSession, personBasic.getDataId());
            int badgeSum = countBadge(personBasic, e_25484_9g );
            int workerSum = countWorker(personBasic, e_25484_9g );

            if( badgeSum <= 0 && workerSum <= 0 ) {
            	boolean isDel = true;

            	// 削除処理　★
                if(isDel) {
                	isDel = true;
                    PsniServerUtil.getInstance().deletePerson(this.dtsSession, personBasic.getDataId());
                    BcLogUtil.debug("削除："+log(personWrapper));
                }
            }
        }
        
        List<PsniPersonBasic> personBasicList2 = PsniPersonBasicDAO.getInstance().getPersonBasicList(dtsSession, -1);
        BcLogUtil.debug("実行後の個人件数="+personBasicList2.size());
	}

	/**
	 * For each person, deletes the measurements, evaluations, worker registrations and worker
	 * applications tied to e_25484_9g, and keeps the person record. Each person is logged first,
	 * and a count is logged only for categories that are not empty.
	 */
	public void phase2_1A() throws Exception{
        BcLogUtil.debug("");
        BcLogUtil.debug("");
        BcLogUtil.debug("Phase2-1A: 3号館DBにおける9号館由来のデータを削除");
        
        List<PsniPersonBasic> personBasicList1 = PsniPersonBasicDAO.getInstance().getPersonBasicList(dtsSession, -1);
        
        for (int i = 0; i < personBasicList1.size(); i++) {
        	PsniPersonBasic personBasic = personBasicList1.get(i);
            PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(this.dtsSession, personBasic.getDataId());
            
            // Prefixing an empty string turns the returned builder into a String for debug.
            BcLogUtil.debug(""+log(personWrapper));
            
            // Measurements are removed before evaluations are queried, because deleteMeasurement
            // has already deleted every evaluation named by a measurement's evaluationId.
            List<RdexMeasurement> measurementList = RdexMeasurementDAO.getInstance().getMeasurementList2(this.dtsSession
            		, personBasic.getDataId()
            		, e_25484_9g.getDataId()
            		, -1, -1, -1, -1);
            if( measurementList.size() > 0 ) {
            	BcLogUtil.debug("  9号館の被ばく測定件数="+measurementList.size());
            	deleteMeasurement(measurementList);
            }
            
            List<RdexEvaluation> ealuationList = RdexEvaluationDAO.getInstance().getEvaluationList2(this.dtsSession
            							, personBasic.getDataId()
            							, e_25484_9g.getDataId()
            							, -1
            							, -1
            							, -1);
            // Evaluations are deleted here without a count line, while phase2_1B logs one.
            if( ealuationList.size() > 0) {
            	deleteEvaluation(ealuationList);
            }
            
            List<RdwkWorker> rworkerList = RdwkWorkerDAO.getInstance().getWorkerList(
    				this.dtsSession
    				, personBasic.getDataId()
    				, e_25484_9g.getDataId()
    				, -1, -1, -1, null);
            if( rworkerList.size() > 0 ) {
	            BcLogUtil.debug("  9号館の従事者登録件数="+rworkerList.size());
            	deleteWorker(rworkerList);
            }
            
            List<RdwkWorkerApplication> workerApplicationList = RdwkWorkerApplicationDAO.getInstance().getWorkerApplicationList(
    				this.dtsSession
    				, personBasic.getDataId()
    				, e_25484_9g.getDataId()
    				);
            if( workerApplicationList.size() > 0 ) {
	            BcLogUtil.debug("  9号館の従事者登録申請件数="+workerApplicationList.size());
            	deleteWorkerApplication(workerApplicationList);
            }
        }
	}
	

	/**
	 * Does the phase2_1A work for e_13500_3g and then for e_27100_x. For each category it runs one
	 * query and one delete per enterprise, in this order: measurements, evaluations, workers,
	 * applications.
	 */
	public void phase2_1B() throws Exception{
        BcLogUtil.debug("");
        BcLogUtil.debug("");
        BcLogUtil.debug("Phase2-1B: 9号館DBにける3号館、X線由来のデータを削除");
        
        List<PsniPersonBasic> personBasicList1 = PsniPersonBasicDAO.getInstance().getPersonBasicList(dtsSession, -1);
        
        for (int i = 0; i < personBasicList1.size(); i++) {
        	PsniPersonBasic personBasic = personBasicList1.get(i);
            PsniPersonWrapper personWrapper = PsniPersonWrapperDAO.getInstance().getPersonWrapper(this.dtsSession, personBasic.getDataId());
            
            BcLogUtil.debug(""+log(personWrapper));
            
            List<RdexMeasurement> measurementList = RdexMeasurementDAO.getInstance().getMeasurementList2(this.dtsSession
            		, personBasic.getDataId()
            		, e_13500_3g.getDataId()
            		, -1, -1, -1, -1);
            if( measurementList.size() > 0 ) {
            	BcLogUtil.debug("  3号館の被ばく測定件数="+measurementList.size());
            	deleteMeasurement(measurementList);
            }

            // Queried separately from the first measurement list because getMeasurementList2 takes
            // a single enterprise id.
            List<RdexMeasurement> measurementList2 = RdexMeasurementDAO.getInstance().getMeasurementList2(this.dtsSession
            		, personBasic.getDataId()
            		, e_27100_x.getDataId()
            		, -1, -1, -1, -1);
            if( measurementList2.size() > 0 ) {
            	BcLogUtil.debug("  X線の被ばく測定件数="+measurementList2.size());
            	deleteMeasurement(measurementList2);
            }

            // Queried after both measurement deletions, so evaluations already removed through a
            // measurement's evaluationId have been handled by then.
            List<RdexEvaluation> ealuationList = RdexEvaluationDAO.getInstance().getEvaluationList2(this.dtsSession
					, personBasic.getDataId()
					, e_13500_3g.getDataId()
					, -1
					, -1
					, -1);
            if( ealuationList.size() > 0) {
            	BcLogUtil.debug("  3号館の被ばく算定件数="+ealuationList.size());
            	deleteEvaluation(ealuationList);
            }

            List<RdexEvaluation> ealuationList2 = RdexEvaluationDAO.getInstance().getEvaluationList2(this.dtsSession
					, personBasic.getDataId()
					, e_27100_x.getDataId()
					, -1
					, -1
					, -1);
            if( ealuationList2.size() > 0) {
            	BcLogUtil.debug("  X線の被ばく算定件数="+ealuationList2.size());
            	deleteEvaluation(ealuationList2);
            }

           List<RdwkWorker> rworkerList = RdwkWorkerDAO.getInstance().getWorkerList(
    				this.dtsSession
    				, personBasic.getDataId()
    				, e_13500_3g.getDataId()
    				, -1, -1, -1, null);
            if( rworkerList.size() > 0 ) {
	            BcLogUtil.debug("  3号館の従事者登録件数="+rworkerList.size());
            	deleteWorker(rworkerList);
            }

            List<RdwkWorker> rworkerList2 = RdwkWorkerDAO.getInstance().getWorkerList(
    				this.dtsSession
    				, personBasic.getDataId()
    				, e_27100_x.getDataId()
    				, -1, -1, -1, null);
            if( rworkerList2.size() > 0 ) {
	            BcLogUtil.debug("  X線の従事者登録件数="+rworkerList2.size());
            	deleteWorker(rworkerList2);
            }

            List<RdwkWorkerApplication> workerApplicationList = RdwkWorkerApplicationDAO.getInstance().getWorkerApplicationList(
    				this.dtsSession
    				, personBasic.getDataId()
    				, e_13500_3g.getDataId()
    				);
            if( workerApplicationList.size() > 0 ) {
            	BcLogUtil.debug("  3号館の従事者登録申請件数="+workerApplicationList.size());
            	deleteWorkerApplication(workerApplicationList);
            }

            List<RdwkWorkerApplication> workerApplicationList2 = RdwkWorkerApplicationDAO.getInstance().getWorkerApplicationList(
    				this.dtsSession
    				, personBasic.getDataId()
    				, e_27100_x.getDataId()
    				);
            if( workerApplicationList2.size() > 0 ) {
            	BcLogUtil.debug("  X線の従事者登録申請件数="+workerApplicationList2.size());
            	deleteWorkerApplication(workerApplicationList2);
            }
        }
	}

	
	/**
	 * Physically deletes each measurement by id. If its evaluationId is positive, the linked
	 * evaluation is deleted too. If there is no linked evaluation, only a noteCode of "A" is
	 * logged, and "H" or any other code is passed over in silence. Example: evaluationId 0 with
	 * noteCode "A" gives one delete and one log line, while evaluationId 57 deletes the
	 * measurement and then evaluation 57. Measurements that share an evaluationId cause
	 * deleteEvaluation to be called once for each of them.
	 */
	public void deleteMeasurement(List<RdexMeasurement> measurementList) throws Exception {
        for (int i = 0; i < measurementList.size(); i++) {
        	RdexMeasurement measurement = measurementList.get(i);
        	RdexMeasurementDAO.getInstance().physicalDelete(this.dtsSession, measurement.getDataId());
        	if( measurement.evaluationId <= 0) {
            	// Calling equals on the literal makes a null noteCode compare false instead of
            	// throwing an exception.
            	if( !"H".equals(measurement.noteCode) ) {
            		if( "A".equals(measurement.noteCode) ) {
                    	BcLogUtil.debug("算定ID設定なし:measurement.id="+measurement.getDataId() + " 注記="+measurement.noteCode);
            		}
            	}
        	} else {
        		RdexEvaluationDAO.getInstance().deleteEvaluation(this.dtsSession, measurement.evaluationId);
        	}
        }
	}
	
	/**
	 * Deletes each evaluation by its data id, one DAO call per element; an empty list does
	 * nothing.
	 */
	public void deleteEvaluation(List<RdexEvaluation> ealuationList) throws Exception {
        for (int i = 0; i < ealuationList.size(); i++) {
            RdexEvaluation evaluation = ealuationList.get(i);
            int exposureClassId = evaluation.exposureClassId;
            RdexEvaluationDAO.getInstance().deleteEvaluation(this.dtsSession, evaluation.getDataId());
        }
	}
	
	/**
	 * Deletes each worker registration by id through the shared session.
	 */
	public void deleteWorker(List<RdwkWorker> rworkerList) throws Exception {
        for (int i = 0; i < rworkerList.size(); i++) {
            RdwkWorker worker = rworkerList.get(i);
            RdwkWorkerDAO.getInstance().deleteWorker(this.dtsSession, worker.getDataId());
        }
	}
	
	/**
	 * Deletes each worker application by id through the shared session.
	 */
	public void deleteWorkerApplication(List<RdwkWorkerApplication> workerApplicationList) throws Exception {
        for (int i = 0; i < workerApplicationList.size(); i++) {
            RdwkWorkerApplication workerApplication = workerApplicationList.get(i);
            RdwkWorkerApplicationDAO.getInstance().deleteWorkerApplication(this.dtsSession, workerApplication.getDataId());
        }
	}

	/**
	 * Only building numbers 3 and 9 choose a database URL, and dbUrl stays null for any other
	 * value. Credentials are set as connection properties, and the session built from the factory
	 * is stored in dtsSession for every later DAO call.
	 */
	public void setupDatasource(int buildingNum) throws Exception{
		String driver = "org.postgresql.Driver";
		String dbUrl = null;
		if( buildingNum == 3) {
			dbUrl = "jdbc:postgresql://localhost/easy_3g";
		}else if( buildingNum == 9) {
			dbUrl = "jdbc:postgresql://localhost/easy_9g";
		} 

		BcLogUtil.debug("dtsh.dtsSessionMain:dbUrl=" + dbUrl);

		Properties dtsConProps = new Properties();
		dtsConProps.setProperty("user", "dbuser");
		dtsConProps.setProperty("password", "YOUR_DB_PASSWORD");

		DtsConnectionManager dtsConnectionManager = new DtsConnectionManagerImpl();
		// The manager must be set up before the factory is built on it.
		dtsConnectionManager.setup(driver, dbUrl, dtsConProps);
		DtsSessionFactory dtsSessionFactory = new DtsSessionFactory("TEST", dtsConnectionManager);
		// This instance is passed to createSession as its argument.
		this.dtsSession = dtsSessionFactory.createSession(this);
	}
	

	/**
	 * buildingNum is a local value of 9, so as written only phase2_1B runs. Setting it to 3 runs
	 * phase2_1A against the other database instead. The phase1 methods are not reached from here.
	 */
	public void doTrans() throws Exception {
        
		int buildingNum = 9;
        setupDatasource(buildingNum);
        commonSetup();

        // The two checks compare against the same local value, so at most one of the two phases
        // runs.
        if( buildingNum == 3 ) {
            phase2_1A();
        }

        if( buildingNum == 9 ) {
        	phase2_1B();
        }

        // The only commit. If an exception escapes a phase, this line is skipped and the exception
        // propagates up to main.
        dtsSession.commit();
	}

	/**
	 * Any exception is caught and logged. "complete." is logged whether the run succeeded or
	 * failed, so that line does not mean success.
	 */
	public static void main(String[] args) {
		try {
			// The setter must run before doTrans so that the logger field is set before any phase
			// runs.
			Z003_Zmarge1 astellasDelete = new Z003_Zmarge1();
			astellasDelete.setLogger(BcLogUtil.getDefaultLogger());
			astellasDelete.doTrans();

		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		BcLogUtil.info("complete.");

	}
	
	
}
