/*
 * Z003_Zmarge2.main merges localhost/easy_9g into localhost/easy_1g (its own login as written):
 * a 9g person whose LAN account is unknown in 1g is added to 1g with its measurement, which is
 * re-pointed to the 1g enterprise of the same NL code; a person known in 1g by its LAN account is
 * not added again.
 */
package ext.module.zctm.z003.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.datasource.DtsSession;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;

import org.junit.jupiter.api.Test;

/**
 * Builds easy_1g and easy_9g from the same template, with a person known in both by LAN account,
 * then runs the merge in-process and counts rows in 1g.
 */
public class Z003_Zmarge2Test {

	/**
	 * Fixed birthday. The LAN account is set on the wrapper's summary under code class 22 before
	 * the wrapper is stored; returns the id assigned by putEntity.
	 */
	static int person(DtsSession dtsSession, String name, String lan) throws Exception {
		PsniPersonBasic personBasic = new PsniPersonBasic();
		personBasic.name = name;
		personBasic.birthday = 19800101;
		PsniPersonBasicDAO.getInstance().putEntity(dtsSession, personBasic);
		PsniPersonWrapper personWrapper = new PsniPersonWrapper(personBasic, new PsniPersonSummary());
		personWrapper.personSummary.charKeys[PsniConstants.toCharKeysIndexByCodeClass(22)] = lan;
		PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, personWrapper);
		return personBasic.getDataId();
	}

	@Test
	void newPersonsOf9gAreAddedTo1g() throws Exception {
		ZctmPostgres.loginRole("app_user", "CHANGE_ME");
		ZctmPostgres.freshDatabase("easy_1g", "app_user");
		ZctmPostgres.freshDatabase("easy_9g", "app_user");
		int e1g;
		DtsSession dtsSession1g = ZctmPostgres.session("easy_1g");
		try {
			Z003_Zmarge1Test.enterprise(dtsSession1g, "13500", "3号館");
			// 1g holds 13500 and 25484; e1g is the 1g id of 25484, the enterprise the 9g
			// measurement must be re-pointed to.
			e1g = Z003_Zmarge1Test.enterprise(dtsSession1g, "25484", "9号館");
			person(dtsSession1g, "既存 一郎", "lan_known");
			dtsSession1g.commit();
		} finally {
			dtsSession1g.desturuct();
		}
		DtsSession dtsSession9g = ZctmPostgres.session("easy_9g");
		try {
			int e9g = Z003_Zmarge1Test.enterprise(dtsSession9g, "25484", "9号館");
			// lan_known exists in both databases, so it must not be copied. Only the new person
			// has a measurement.
			person(dtsSession9g, "既存 一郎", "lan_known");
			int newPerson = person(dtsSession9g, "新規 九子", "lan_new");
			Z003_Zmarge1Test.measurement(dtsSession9g, newPerson, e9g);
			dtsSession9g.commit();
		} finally {
			dtsSession9g.desturuct();
		}

		Z003_Zmarge2.main(new String[0]);

		// Two persons: the one already in 1g and the newly added one, with no duplicate of
		// lan_known.
		assertEquals(2, ZctmPostgres.count("easy_1g", "SELECT COUNT(*) FROM psni_person_basic"));
		assertEquals(1, ZctmPostgres.count("easy_1g", "SELECT COUNT(*) FROM psni_person_basic WHERE name = '新規 九子'"));
		// The new person's measurement is found through the person's name and must carry the 1g id
		// of NL code 25484.
		assertEquals(1, ZctmPostgres.count("easy_1g", "SELECT COUNT(*) FROM rdex_measurement m JOIN psni_person_basic p ON p.id = m.person_id"
				+ " WHERE p.name = '新規 九子' AND m.enterprise_id = " + e1g));
	}

	/** A measurement whose 9g enterprise has no 1g match, or that has none, keeps its enterprise ID. */
	@Test
	void measurementsOfAnEnterpriseUnknownIn1gAreMerged() throws Exception {
		ZctmPostgres.loginRole("app_user", "CHANGE_ME");
		ZctmPostgres.freshDatabase("easy_1g", "app_user");
		ZctmPostgres.freshDatabase("easy_9g", "app_user");
		DtsSession dtsSession1g = ZctmPostgres.session("easy_1g");
		try {
			Z003_Zmarge1Test.enterprise(dtsSession1g, "13500", "3号館");
			dtsSession1g.commit();
		} finally {
			dtsSession1g.desturuct();
		}
		int e9g;
		DtsSession dtsSession9g = ZctmPostgres.session("easy_9g");
		try {
			// 27100 exists only in 9g; 1g holds just 13500, so there is no NL code match.
			e9g = Z003_Zmarge1Test.enterprise(dtsSession9g, "27100", "外部");
			int newPerson = person(dtsSession9g, "新規 九子", "lan_new");
			Z003_Zmarge1Test.measurement(dtsSession9g, newPerson, e9g);
			// Second measurement with enterprise id -1, which has no enterprise row at all.
			Z003_Zmarge1Test.measurement(dtsSession9g, newPerson, -1);
			dtsSession9g.commit();
		} finally {
			dtsSession9g.desturuct();
		}

		Z003_Zmarge2.main(new String[0]);

		assertEquals(1, ZctmPostgres.count("easy_1g", "SELECT COUNT(*) FROM psni_person_basic WHERE name = '新規 九子'"));
		// Both measurements keep their 9g enterprise ids in 1g.
		assertEquals(1, ZctmPostgres.count("easy_1g", "SELECT COUNT(*) FROM rdex_measurement WHERE enterprise_id = " + e9g));
		assertEquals(1, ZctmPostgres.count("easy_1g", "SELECT COUNT(*) FROM rdex_measurement WHERE enterprise_id = -1"));
	}
}
