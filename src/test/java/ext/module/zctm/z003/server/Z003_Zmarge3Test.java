/*
 * Z003_Zmarge3.main on localhost/easy_1g, as written (its own login): of two overall judgements
 * of one person on the same date one is deleted, a judgement on another date stays.
 */
package ext.module.zctm.z003.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.datasource.DtsSession;
import ext.module.mdcu.dao.MdcuOverallJudgementDAO;
import ext.module.mdcu.model.MdcuOverallJudgement;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;

import org.junit.jupiter.api.Test;

/**
 * Besides its own test, provides the person and judgement helpers that the other z003 server tests
 * call.
 */
public class Z003_Zmarge3Test {

	/**
	 * Fixed name and birthday with an empty summary; returns the id assigned by putEntity.
	 */
	static int person(DtsSession dtsSession, String name) throws Exception {
		PsniPersonBasic personBasic = new PsniPersonBasic();
		personBasic.name = name;
		personBasic.birthday = 19700101;
		PsniPersonBasicDAO.getInstance().putEntity(dtsSession, personBasic);
		PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, new PsniPersonWrapper(personBasic, new PsniPersonSummary()));
		return personBasic.getDataId();
	}

	/**
	 * Every judgement gets the same text, so two on one date differ only in their ids.
	 */
	static void judgement(DtsSession dtsSession, int personId, int date) throws Exception {
		MdcuOverallJudgement overallJudgement = new MdcuOverallJudgement();
		overallJudgement.personId = personId;
		overallJudgement.judgementDate = date;
		overallJudgement.judgement = "異常なし";
		MdcuOverallJudgementDAO.getInstance().putOverallJudgement(dtsSession, overallJudgement);
	}

	@Test
	void duplicateJudgementsOfADateAreDeleted() throws Exception {
		ZctmPostgres.loginRole("dbuser", "DB_PASSWORD_PLACEHOLDER");
		ZctmPostgres.freshDatabase("easy_1g", "dbuser");
		DtsSession dtsSession = ZctmPostgres.session("easy_1g");
		try {
			int personId = person(dtsSession, "健診 太郎");
			// Two judgements on 20200401 form the duplicate pair; the one on 20210401 must stay.
			judgement(dtsSession, personId, 20200401);
			judgement(dtsSession, personId, 20200401);
			judgement(dtsSession, personId, 20210401);
			dtsSession.commit();
		} finally {
			dtsSession.desturuct();
		}
		// Confirms all three rows were stored, so the later count of 2 comes from main.
		assertEquals(3, ZctmPostgres.count("easy_1g", "SELECT COUNT(*) FROM mdcu_overall_judgement"));

		Z003_Zmarge3.main(new String[0]);

		assertEquals(2, ZctmPostgres.count("easy_1g", "SELECT COUNT(*) FROM mdcu_overall_judgement"));
		// Of the pair on 20200401 exactly one remains; which one is not checked.
		assertEquals(1, ZctmPostgres.count("easy_1g", "SELECT COUNT(*) FROM mdcu_overall_judgement WHERE judgement_date = 20200401"));
	}
}
