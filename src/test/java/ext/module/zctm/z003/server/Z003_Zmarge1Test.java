/*
 * Z003_Zmarge1.main on localhost/easy_9g as written (building 9: phase 2-1B): the measurements
 * of the 3号館 (NL code 13500) and X線 (27100) enterprises are deleted, those of 9号館 (25484) and
 * the person stay.
 */
package ext.module.zctm.z003.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.datasource.DtsSession;
import ext.module.entp.dao.EntpEnterpriseDAO;
import ext.module.entp.model.EntpEnterprise;
import ext.module.rdex.dao.RdexMeasurementDAO;
import ext.module.rdex.model.RdexMeasurement;

import org.junit.jupiter.api.Test;

/**
 * Besides its own test, provides the enterprise and measurement helpers that the other z003 server
 * tests call.
 */
public class Z003_Zmarge1Test {

	/**
	 * Stores the same string as both code and NL code, and returns the id the DAO assigned during
	 * putEnterprise.
	 */
	static int enterprise(DtsSession dtsSession, String nlCode, String name) throws Exception {
		EntpEnterprise enterprise = new EntpEnterprise();
		enterprise.code = nlCode;
		enterprise.nlCode = nlCode;
		enterprise.name = name;
		EntpEnterpriseDAO.getInstance().putEnterprise(dtsSession, enterprise);
		return enterprise.getDataId();
	}

	/**
	 * The enterprise id is stored as given; Z003_Zmarge2Test passes -1 to get a measurement with
	 * no enterprise row. Dates and note code are fixed.
	 */
	static void measurement(DtsSession dtsSession, int personId, int enterpriseId) throws Exception {
		RdexMeasurement measurement = new RdexMeasurement();
		measurement.personId = personId;
		measurement.enterpriseId = enterpriseId;
		measurement.startDate = 20200401;
		measurement.endDate = 20200430;
		measurement.measurementDate = 20200510;
		measurement.noteCode = "A";
		RdexMeasurementDAO.getInstance().putMeasurement(dtsSession, measurement);
	}

	@Test
	void building9DropsThe3gAndXrayMeasurements() throws Exception {
		ZctmPostgres.loginRole("dbuser", "YOUR_DB_PASSWORD");
		ZctmPostgres.freshDatabase("easy_9g", "dbuser");
		DtsSession dtsSession = ZctmPostgres.session("easy_9g");
		try {
			// One measurement for one person in each of the three enterprises.
			int e9g = enterprise(dtsSession, "25484", "9号館");
			int e3g = enterprise(dtsSession, "13500", "3号館");
			int ex = enterprise(dtsSession, "27100", "X線");
			int personId = Z003_Zmarge3Test.person(dtsSession, "測定 花子");
			measurement(dtsSession, personId, e9g);
			measurement(dtsSession, personId, e3g);
			measurement(dtsSession, personId, ex);
			dtsSession.commit();
		} finally {
			dtsSession.desturuct();
		}

		// Runs in this JVM and reaches easy_9g through its own connection settings.
		Z003_Zmarge1.main(new String[0]);

		// The join counts only measurements whose enterprise row exists: one is left, at 25484,
		// and the person row stays.
		assertEquals(1, ZctmPostgres.count("easy_9g", "SELECT COUNT(*) FROM rdex_measurement m JOIN entp_enterprise e ON e.id = m.enterprise_id"));
		assertEquals(1, ZctmPostgres.count("easy_9g", "SELECT COUNT(*) FROM rdex_measurement m JOIN entp_enterprise e ON e.id = m.enterprise_id WHERE e.nl_code = '25484'"));
		assertEquals(1, ZctmPostgres.count("easy_9g", "SELECT COUNT(*) FROM psni_person_basic"));
	}
}
