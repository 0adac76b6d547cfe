/*
 * Z003_Zmarge4.main on localhost/easy_1g and easy_9g, as written (its own login): each 9g
 * person is looked up in 1g by the LAN account (code class 22) and reported, in its debug log
 * (-Dext.log.level=DEBUG), as found with the 1g person id or as missing; it writes nothing (it
 * commits the 1g session unchanged).
 */
package ext.module.zctm.z003.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsSession;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.dao.PsniPersonWrapperDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Creates one person known in both databases and one known only in 9g, runs main in a separate JVM
 * with DEBUG logging, and checks its log and that 1g is unchanged.
 */
public class Z003_Zmarge4Test {

	@TempDir
	Path tempDir;

	/**
	 * Stores the LAN account under code class 22 on the summary; no birthday is set. Returns the
	 * assigned id.
	 */
	static int person(DtsSession dtsSession, String name, String lanAccount) throws Exception {
		PsniPersonBasic personBasic = new PsniPersonBasic();
		personBasic.name = name;
		PsniPersonBasicDAO.getInstance().putEntity(dtsSession, personBasic);
		PsniPersonSummary personSummary = new PsniPersonSummary();
		personSummary.charKeys[PsniConstants.toCharKeysIndexByCodeClass(22)] = lanAccount;
		PsniPersonWrapperDAO.getInstance().putPersonWrapper(dtsSession, new PsniPersonWrapper(personBasic, personSummary));
		return personBasic.getDataId();
	}

	@Test
	void ninthBuildingPersonsAreMatchedByLanAccount() throws Exception {
		ZctmPostgres.loginRole("dbuser", "DB_PASSWORD_PLACEHOLDER");
		ZctmPostgres.freshDatabase("easy_1g", "dbuser");
		ZctmPostgres.freshDatabase("easy_9g", "dbuser");
		int personId1g;
		DtsSession dtsSession = ZctmPostgres.session("easy_1g");
		try {
			// Created first in 1g, so the matched person is the second one in 1g while its 9g
			// counterpart is the first one in 9g.
			person(dtsSession, "先行 一", "lan000");
			personId1g = person(dtsSession, "統合 太郎", "lan001");
			dtsSession.commit();
		} finally {
			dtsSession.desturuct();
		}
		dtsSession = ZctmPostgres.session("easy_9g");
		try {
			// lan001 has a match in 1g; lan009 does not.
			person(dtsSession, "統合 太郎", "lan001");
			person(dtsSession, "九号 次郎", "lan009");
			dtsSession.commit();
		} finally {
			dtsSession.desturuct();
		}

		// The DEBUG level is passed as a JVM option before -cp, so the found and missing lines
		// appear in out.log.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dext.log.level=DEBUG", "-cp", System.getProperty("java.class.path"),
				Z003_Zmarge4.class.getName()).directory(tempDir.toFile()).redirectErrorStream(true)
				.redirectOutput(tempDir.resolve("out.log").toFile()).start();
		assertTrue(process.waitFor(120, TimeUnit.SECONDS));
		String out = Files.readString(tempDir.resolve("out.log"));
		assertEquals(0, process.exitValue(), out);
		// Must report the 1g id of the lan001 person and list lan009 as missing.
		assertTrue(out.contains("統合DBの個人ID=" + personId1g), out);
		assertTrue(out.contains("統合DBに存在しないLANアカウント=lan009"), out);
		assertTrue(out.contains("complete."), out);
		assertTrue(!out.contains("Exception"), out);
		// Still two persons in 1g: main added none.
		assertEquals(2, ZctmPostgres.count("easy_1g", "SELECT COUNT(*) FROM psni_person_basic"));
	}
}
