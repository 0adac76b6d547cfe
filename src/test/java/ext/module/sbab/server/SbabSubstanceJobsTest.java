/*
 * Starts one sbab test server on a temporary root before all tests and ends it after, so every
 * test shares its database. The @Order values, not source order, set the run sequence, and later
 * list checks count rows left by earlier tests. Substances are stored through SbabGeneralStub by
 * attribute or as MSDS editions, then read back by id or CAS No. or through list RMO requests.
 * Lookups of PRTR class, dioxin TEF and units run against rows inserted here or already on the
 * server.
 */
package ext.module.sbab.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcConditionElement;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.EasyTestServer;
import ext.module.sbab.dao.SbabDioxinDAO;
import ext.module.sbab.common.SbabiSubsAttrCondition;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabMsdsNode;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.model.SbabSubsAttrName;
import ext.module.sbab.rmo.SbabSubsAttrListRMO;
import ext.module.sbab.swg.SbabGeneralStub;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;
import ext.scf6.client.RmiTableLoader;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * A substance attribute registered and read back by id and CAS No., listed with
 * a name condition, an MSDS edition saved and loaded, and the unit master the General tab
 * asks for, through SbabGeneralStub against the sbab server over loopback.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SbabSubstanceJobsTest {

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
	@Order(1)
	void substanceAttributeIsStoredAndFoundByCasNo() throws Exception {
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		subsAttr.chemiNameJp = "トルエン";
		subsAttr.molecularFormula = "C7H8";
		// Code kind 1030 carries the CAS No., which getSubstanceAttributeIdByCasNo later matches.
		subsAttr.setCode(1030, "108-88-3");
		int id = SbabGeneralStub.getInstance().putSubstanceAttribute(subsAttr);
		assertTrue(id > 0);

		SbabSubsAttr read = SbabGeneralStub.getInstance().getSubstanceAttribute(id);
		assertEquals("トルエン", read.chemiNameJp);
		assertEquals("C7H8", read.molecularFormula);
		assertEquals(id, SbabGeneralStub.getInstance().getSubstanceAttributeIdByCasNo("108-88-3"));
	}

	@Test
	@Order(7)
	void listFindsTheSubstanceByName() throws Exception {
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		subsAttr.chemiNameJp = "キシレン";
		subsAttr.setCode(1030, "1330-20-7");
		int id = SbabGeneralStub.getInstance().putSubstanceAttribute(subsAttr);

		SbabiSubsAttrCondition condition = new SbabiSubsAttrCondition();
		// the name condition reads 「を含む」: a part of the name finds it
		condition.name = "シレ";
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbabSubsAttrListRMO.class.getName());
		rmiReq.setMethodName("subsAttrList");
		rmiReq.addData(condition);
		BcTableModel list = EasyTestServer.load(rmiReq);
		assertEquals(1, list.getRowCount());
		// Both sides are turned into strings because the cell's value type is not fixed by the
		// table model.
		assertEquals(String.valueOf(id), String.valueOf(EasyTestServer.value(list, 0, "sbab_subs_attr.id")));
		assertEquals("1330-20-7", EasyTestServer.value(list, 0, "sbab_subs_attr.cas_no"));
	}

	@Test
	@Order(2)
	void listByAnExactCasNoShowsThatConditionOnceUnderItsName() throws Exception {
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		subsAttr.chemiNameJp = "ベンゼン";
		subsAttr.setCode(1030, "71-43-2");
		int id = SbabGeneralStub.getInstance().putSubstanceAttribute(subsAttr);

		SbabiSubsAttrCondition condition = new SbabiSubsAttrCondition();
		// CAS No. with 完全一致
		condition.setCode(1030, "71-43-2", true);
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbabSubsAttrListRMO.class.getName());
		rmiReq.setMethodName("subsAttrList");
		rmiReq.addData(condition);
		// loaded with a context, as the list panels do for the conditions they show above the list
		BcTableModel list = new BcTableModel();
		BcTableContext tableContext = new BcTableContext();
		BcMonitor mon = new BcMonitor();
		new RmiTableLoader(ScfClientContainer.getInstance().getAgent()).loadTable(list, tableContext, rmiReq, mon);
		mon.sync();
		assertEquals(1, list.getRowCount());
		assertEquals(String.valueOf(id), String.valueOf(EasyTestServer.value(list, 0, "sbab_subs_attr.id")));
		// Each condition becomes "name: value"; a one-element list shows the CAS No. condition
		// appears once, with its value quoted as the server formats it.
		assertEquals("[CAS No.: '71-43-2']", String.valueOf(tableContext.getConditionList().stream()
				.map(element -> ((BcConditionElement) element).name + ": " + ((BcConditionElement) element).value).toList()));
	}

	@Test
	@Order(6)
	void msdsEditionIsSavedAndLoaded() throws Exception {
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		subsAttr.chemiNameJp = "アセトン";
		subsAttr.setCode(1030, "67-64-1");
		SbabMsds msds = new SbabMsds();
		// The key is whichever item id the Hashtable enumerates first, not a chosen item; keys are
		// item ids held as strings.
		String key = (String) msds.treeNodeHashtable.keys().nextElement();
		int itemId = Integer.parseInt(key);
		SbabMsdsNode node = msds.getMsdsNode(itemId);
		node.addData(0, "表題", "引火性の高い液体");
		// 31: a new substance saved as an editing copy (edition -1)
		SbabGeneralStub.getInstance().putMsdsEdition(subsAttr, msds, 31);

		// putMsdsEdition gives back no id, so the substance is found again by its CAS No., and
		// edition -1 reads the editing copy.
		int id = SbabGeneralStub.getInstance().getSubstanceAttributeIdByCasNo("67-64-1");
		assertTrue(id > 0);
		SbabMsds read = SbabGeneralStub.getInstance().getMsdsEdition(id, -1);
		assertNotNull(read);
		assertEquals("引火性の高い液体", read.getMsdsNode(itemId).getValue(0));
	}

	@Test
	@Order(8)
	void regularizingRegistersTheNextEditionAndKeepsTheSubstance() throws Exception {
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		subsAttr.chemiNameJp = "酢酸エチル";
		subsAttr.setCode(1030, "141-78-6");
		SbabMsds msds = new SbabMsds();
		msds.getMsdsNode(203040).addData(0, null, "引火性の高い液体及び蒸気");
		SbabGeneralStub.getInstance().putMsdsEdition(subsAttr, msds, 31);
		int id = SbabGeneralStub.getInstance().getSubstanceAttributeIdByCasNo("141-78-6");

		// 正規化 (SbabMsdsPanel2 MODE_TO_REGULAR) of the editing copy, twice
		for (int editionNo = 1; editionNo <= 2; editionNo++) {
			SbabSubsAttr copy = SbabGeneralStub.getInstance().getSubstanceAttribute(id);
			// copy.editionNo selects the edition the stored substance currently points to, which
			// is then saved under mode 21.
			SbabGeneralStub.getInstance().putMsdsEdition(copy, SbabGeneralStub.getInstance().getMsdsEdition(id, copy.editionNo), 21);
			// the substance still opens from the list (SbabSubsAttrPanel reads it by id)
			SbabSubsAttr read = SbabGeneralStub.getInstance().getSubstanceAttribute(id);
			assertNotNull(read);
			assertEquals(editionNo, read.latastEditionNo);
			assertEquals("引火性の高い液体及び蒸気", SbabGeneralStub.getInstance().getMsdsEdition(id, editionNo).getText(203040));
		}
	}

	@Test
	@Order(5)
	void regularizingKeepsTheOtherNamesOfTheEditingCopy() throws Exception {
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		subsAttr.chemiNameJp = "メタノール";
		subsAttr.setCode(1030, "67-56-1");
		SbabSubsAttrName otherName = new SbabSubsAttrName();
		otherName.name = "メチルアルコール";
		otherName.langCode = "ja";
		subsAttr.getNameList().add(otherName);
		SbabGeneralStub.getInstance().putMsdsEdition(subsAttr, new SbabMsds(), 31);
		int id = SbabGeneralStub.getInstance().getSubstanceAttributeIdByCasNo("67-56-1");

		SbabSubsAttr copy = SbabGeneralStub.getInstance().getSubstanceAttribute(id);
		// A single regularizing pass; the check below is that it leaves the copy with its own name
		// list.
		SbabGeneralStub.getInstance().putMsdsEdition(copy, SbabGeneralStub.getInstance().getMsdsEdition(id, copy.editionNo), 21);

		// the editing copy still has its one other name, not also that of edition 1
		SbabSubsAttr read = SbabGeneralStub.getInstance().getSubstanceAttribute(id);
		assertEquals(1, read.getNameList().size());
		assertEquals("メチルアルコール", ((SbabSubsAttrName) read.getNameList().get(0)).name);
	}

	@Test
	@Order(3)
	void prtrClassAndDioxinTefLookups() throws Exception {
		// rows made for the run: benzene is a class-1 PRTR substance; a dioxin congener with its TEF
		SbabTestServer.sql(
				"INSERT INTO simt_spec_substance (id, class_id, spec_class_id, ordinance_no, name_jp) VALUES (400, 1, 11, '400', 'ベンゼン')",
				"INSERT INTO simt_spec_substance_index (cas_no, spec_id, class_name, name) VALUES ('71-43-2', 400, '1', 'ベンゼン')",
				"INSERT INTO simt_dioxin (cas_no, who_tef_hito) VALUES ('1746-01-6', 1.0)");
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		subsAttr.chemiNameJp = "ベンゼン";
		subsAttr.setCode(1030, "71-43-2");
		int id = SbabGeneralStub.getInstance().putSubstanceAttribute(subsAttr);
		// Expects class 1, matching the class given to 71-43-2 in the rows inserted above.
		assertEquals(1, SbabGeneralStub.getInstance().getSubstanceAttribute(id).specClassId);
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(this)) {
			// The TEF is read directly through the DAO on a session that try-with-resources
			// closes, compared to 1.0 within 1e-9.
			assertEquals(1.0, SbabDioxinDAO.getInstance().getDioxinTef(dtsSession, "1746-01-6"), 1e-9);
		}
	}

	@Test
	@Order(4)
	void unitTableServesTheUnitNames() throws Exception {
		// This class inserts no unit rows; the test expects at least one, with "mg" as the name in
		// the first row.
		BcTableModel units = SbabGeneralStub.getInstance().getUnitTable();
		assertTrue(units.getRowCount() > 0);
		assertEquals("mg", EasyTestServer.value(units, 0, "sbab_unit.name"));
	}
}
