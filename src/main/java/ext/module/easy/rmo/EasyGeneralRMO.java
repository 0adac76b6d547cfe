/*
 * Resets application data on one session's connection by truncating a fixed list of tables in the
 * order written. Person basic and summary rows are deleted with a key filter instead of
 * truncation, so low-numbered persons survive the reset. After everything else, the
 * sequence-number table is truncated and OrmSequenceDAO.conpareNumber is called with true. The two
 * delete helpers are public and each returns its affected row count, which dataInitialize does not
 * use.
 */
package ext.module.easy.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;

public class EasyGeneralRMO extends RmiAbstractRMO {

	/**
	 * All truncates and deletes use the connection of the session from getDtsSession(this).
	 */
	public void dataInitialize(RmiRmoArgument rmoArg) throws Exception {

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlConnection dbCon = dtsSession.getConnection();

		sqlContext.truncateTable(dbCon, "adcn_address");
		sqlContext.truncateTable(dbCon, "adcn_email");
		sqlContext.truncateTable(dbCon, "adcn_phone");
		sqlContext.truncateTable(dbCon, "entp_area");
		sqlContext.truncateTable(dbCon, "entp_enterprise");
		sqlContext.truncateTable(dbCon, "grpm_group01");
		sqlContext.truncateTable(dbCon, "grpm_group01_path");
		sqlContext.truncateTable(dbCon, "grpm_group02");
		sqlContext.truncateTable(dbCon, "grpm_group02_path");
		sqlContext.truncateTable(dbCon, "grpm_group03");
		sqlContext.truncateTable(dbCon, "grpm_group03_path");
		sqlContext.truncateTable(dbCon, "grpm_group04");
		sqlContext.truncateTable(dbCon, "grpm_group04_path");
		sqlContext.truncateTable(dbCon, "impt_import_context");

		// These two run between the first truncate group and the psni relation tables. They delete
		// rather than truncate so that rows with keys up to 201 remain.
		deletepersonBasic(dtsSession);
		deletePersonGeneral(dtsSession);

		sqlContext.truncateTable(dbCon, "psni_group01_relation");
		sqlContext.truncateTable(dbCon, "psni_group02_relation");
		sqlContext.truncateTable(dbCon, "psni_group03_relation");
		sqlContext.truncateTable(dbCon, "psni_group04_relation");

		sqlContext.truncateTable(dbCon, "psni_name");
		sqlContext.truncateTable(dbCon, "psni_person_code11");
		sqlContext.truncateTable(dbCon, "psni_person_code12");
		sqlContext.truncateTable(dbCon, "psni_person_code13");
		sqlContext.truncateTable(dbCon, "psni_person_code21");
		sqlContext.truncateTable(dbCon, "psni_person_code22");
		sqlContext.truncateTable(dbCon, "psni_person_code23");
		sqlContext.truncateTable(dbCon, "psni_person_code24");
		sqlContext.truncateTable(dbCon, "psni_person_code31");	
		sqlContext.truncateTable(dbCon, "psni_person_property");
		sqlContext.truncateTable(dbCon, "psni_position");
		sqlContext.truncateTable(dbCon, "psni_social_position");
		sqlContext.truncateTable(dbCon, "psni_job_type");
		sqlContext.truncateTable(dbCon, "psni_occcupation");
		sqlContext.truncateTable(dbCon, "psni_occupation_history");

		sqlContext.truncateTable(dbCon, "rdwk_worker_application");
		sqlContext.truncateTable(dbCon, "rdwk_worker");

		sqlContext.truncateTable(dbCon, "rdex_export_time_stamp");
		sqlContext.truncateTable(dbCon, "rdex_evaluation");
		sqlContext.truncateTable(dbCon, "rdex_measurement");
		sqlContext.truncateTable(dbCon, "rdex_exposure_measurement_transfer");		
		sqlContext.truncateTable(dbCon, "rdex_personal_dosimeter");
		sqlContext.truncateTable(dbCon, "rdex_ordinance_01");

		sqlContext.truncateTable(dbCon, "mdcu_answer");
		sqlContext.truncateTable(dbCon, "mdcu_blood_test");
		sqlContext.truncateTable(dbCon, "mdcu_eye_test");
		sqlContext.truncateTable(dbCon, "mdcu_eye_test_item_detail");
		sqlContext.truncateTable(dbCon, "mdcu_overall_judgement");
		sqlContext.truncateTable(dbCon, "mdcu_skin_test");

		sqlContext.truncateTable(dbCon, "edut_attendance");
		sqlContext.truncateTable(dbCon, "edut_lecture");
		
		// The sequence table is emptied last, and conpareNumber then runs against the empty table
		// with true as its flag.
		sqlContext.truncateTable(dbCon, "frwk_sequence_number");
		OrmSequenceDAO.getInstance().conpareNumber(dtsSession, true);

	}

	
	/*
	 * 個人基本情報
	 */
	public int deletepersonBasic(DtsSession dtsSession) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		int cnt = 0;

		// The filter keeps ids 1 to 201; for example, id 201 stays and id 202 is removed.
		String query = " DELETE FROM psni_person_basic WHERE id >201";
		SqlStatement stmt = dtsSession.getConnection().createStatement();

		try {
			// executeUpdate returns the number of deleted rows, which becomes the method's result.
			// An empty match returns 0.
			cnt = stmt.executeUpdate(query);

		} catch (Exception ex) {
			throw ex;
		} finally {
			// The statement is closed whether the delete succeeds or throws; the catch rethrows
			// unchanged.
			stmt.close();
		}
		
		return cnt;		
	}
	
	/*
	 * 個人サマリ情報
	 */
	public int deletePersonGeneral(DtsSession dtsSession) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		int cnt = 0;

		// The summary rows are filtered on person_id, not id, using the same 201 cut as the basic
		// rows, so summaries of the persons kept there also stay.
		String query = " DELETE FROM psni_person_summary WHERE person_id >201";
		SqlStatement stmt = dtsSession.getConnection().createStatement();

		try {
			// Returns the number of summary rows removed, or 0 if none matched.
			cnt = stmt.executeUpdate(query);

		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		
		return cnt;		
	}

}
