/*
 * Starts one sbab test server on a temporary root before the tests and ends it after them, so both
 * tests share its database. A company is stored through a raw RMI request to SbabCorporationRMO,
 * then read back by id through SbabGeneralStub and through the picker's table request. A phrase is
 * stored through the stub, found by keyword in the phrase list, read by its listed id and deleted.
 * The row counts assume no other company or matching phrase is stored on this server.
 */
package ext.module.sbab.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.table.BcTableModel;
import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.EasyTestServer;
import ext.module.sbab.common.SbabMsdsPhraseCondition;
import ext.module.sbab.model.SbabCorporation;
import ext.module.sbab.model.SbabMsdsPhrase;
import ext.module.sbab.rmo.SbabCorporationRMO;
import ext.module.sbab.rmo.SbabMsdsPhraseListRMO;
import ext.module.sbab.swg.SbabCorporationControl;
import ext.module.sbab.swg.SbabGeneralStub;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MSDS company info (read back and offered by the sbhd company picker) and stock
 * phrases (stored, found by keyword and item in the list the phrase selector loads), against the
 * sbab server over loopback.
 */
class SbabMasterJobsTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		SbabTestServer.start(root);
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	@Test
	void corporationIsStoredAndListedForThePicker() throws Exception {
		SbabCorporation corporation = new SbabCorporation();
		// The id is set by the caller, and getCorporation(1) below reads the company back under
		// that same id.
		corporation.id = 1;
		corporation.code = "C01";
		corporation.name = "東京化学株式会社";
		corporation.telNo = "03-0000-0000";
		// The request names the RMO class, its method and the one argument, and the client agent
		// sends it to the loopback server.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbabCorporationRMO.class.getName());
		rmiReq.setMethodName("putCorporation");
		rmiReq.addData(corporation);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		SbabCorporation read = SbabGeneralStub.getInstance().getCorporation(1);
		assertEquals("東京化学株式会社", read.name);
		assertEquals("03-0000-0000", read.telNo);

		BcTableModel table = EasyTestServer.load(new SbabCorporationControl().getRequest());
		// Exactly one row is expected, since this is the only company stored on this class's
		// server.
		assertEquals(1, table.getRowCount());
		assertEquals("C01", EasyTestServer.value(table, 0, "sbab_corporation.code"));
	}

	@Test
	void phraseIsStoredAndFoundByKeyword() throws Exception {
		SbabMsdsPhrase phrase = new SbabMsdsPhrase();
		phrase.value = "換気の良い場所で取り扱うこと。";
		phrase.reason = "JIS Z7250";
		phrase.msdsItemId = 207010;
		SbabGeneralStub.getInstance().putMsdsPhrase(phrase);

		SbabMsdsPhraseCondition condition = new SbabMsdsPhraseCondition();
		// The keyword is a part of the stored value, so the list is expected to find the phrase by
		// substring.
		condition.keyword = "換気";
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbabMsdsPhraseListRMO.class.getName());
		rmiReq.setMethodName("msdsPhraseList");
		rmiReq.addData(condition);
		BcTableModel list = EasyTestServer.load(rmiReq);
		assertEquals(1, list.getRowCount());
		// The id cell is read as a string and parsed because its value type is not fixed by the
		// table model.
		int id = Integer.parseInt(String.valueOf(EasyTestServer.value(list, 0, "sbab_msds_phrase.id")));

		SbabMsdsPhrase read = SbabGeneralStub.getInstance().getMsdsPhrase(id);
		assertEquals("換気の良い場所で取り扱うこと。", read.value);
		assertEquals(207010, read.msdsItemId);

		SbabGeneralStub.getInstance().deleteMsdsPhrase(id);
		// The same list request is reused, so zero rows show the phrase is gone from the search.
		assertTrue(EasyTestServer.load(rmiReq).getRowCount() == 0);
	}
}
