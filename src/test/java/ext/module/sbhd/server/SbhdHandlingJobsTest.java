/*
 * Exercises the sbhd handling services through SbhdRequestHelper and direct RMI list and report
 * requests, against a server started once for the class on the boot file's port. receipt stores a
 * header with its first record and finds the header's id in the receipt list. The first time it
 * runs, it also creates the responsible person and his section, and it keeps the person's id in a
 * static field for later calls. @Order fixes the run order as receiptUseAndLists,
 * processTransferAndTotals, then the deletion test. The row counts checked in the lists, the
 * totals and the PRTR report depend on that order, since every test adds rows to the one database.
 */
package ext.module.sbhd.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.EasyTestServer;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.grpm.rmo.GrpmGroupRMO;
import ext.module.psni.dao.PsniPersonBasicDAO;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.sbab.common.SbabiSubsAttrCondition;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.server.SbabTestServer;
import ext.module.sbab.swg.SbabGeneralStub;
import ext.module.sbhd.common.SbhdProcessTransfer;
import ext.module.sbhd.common.SbhdShevCondition;
import ext.module.sbhd.model.SbhdProcess;
import ext.module.sbhd.model.SbhdShev;
import ext.module.sbhd.model.SbhdShhd;
import ext.module.sbhd.model.SbhdTransfer;
import ext.module.sbhd.common.SbhdConstants;
import ext.module.sbhd.rmo.SbhdProcessListRMO;
import ext.module.sbhd.rmo.SbhdPrtrReportRMO;
import ext.scf5.dao.ZScfDomainPropertyDAO;
import nlc.lib.doc.shape.DcfTextShape;
import ext.module.sbhd.rmo.SbhdShevHistoryRMO;
import ext.module.sbhd.rmo.SbhdShevHistoryReportRMO;
import ext.module.sbhd.rmo.SbhdUseReportRMO;
import ext.module.sbhd.rmo.SbhdWasteReportRMO;
import ext.module.sbhd.rmo.SbhdShevListRMO;
import ext.module.sbhd.rmo.SbhdTransferSummaryListRMO;
import ext.module.sbhd.swg.SbhdRequestHelper;
import ext.scf.server.ScfServerContainer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.shape.DcfShapeGroup;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The receipt, the lists by state, the history, the use, the transfer
 * destination, the process and its list and the transfer totals through
 * SbhdRequestHelper and the list requests the sbhd menu sends, against the sbab server over loopback.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class SbhdHandlingJobsTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		// No port is given, so the server and the agent both keep the boot file's port.
		SbabTestServer.start(root);
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	/**
	 * Zero until the first receipt call stores the person; later calls in the run reuse it.
	 */
	static int personId;

	public static int receipt(String name, int subsAttrId, double grams) throws Exception {
		// Guards the one-time creation of the person, the section and the person's link to it.
		if (personId <= 0) {
			// the person responsible for the substance, as the receipt panel's person picker gives it
			try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(SbhdHandlingJobsTest.class)) {
				PsniPersonBasic person = new PsniPersonBasic();
				person.name = "取扱 太郎";
				PsniPersonBasicDAO.getInstance().putEntity(dtsSession, person);
				dtsSession.commit();
				// The person is stored and committed first, so the data id exists before the
				// wrapper and reports refer to it.
				personId = person.getDataId();
				// of the section 分析課 (short name 分析), as the group and person panels store them
				GrpmGroup section = new GrpmGroup();
				section.code = "S01";
				section.name = "分析課";
				section.nameShort = "分析";
				GrpmRelation sectionRelation = new GrpmRelation();
				// putGroup is called through the RMO with 1 and the section; the number it returns
				// is the new group's id, which becomes the relation's target.
				sectionRelation.toDataId = ((Number) EasyTestServer.invoke(GrpmGroupRMO.class.getName(), "putGroup", 1, section).getData()).intValue();
				PsniPersonWrapper personWrapper = new PsniPersonWrapper(person, new PsniPersonSummary());
				// Relation slot 1 links the person to the section, whose short name 分析 the reports
				// below show.
				personWrapper.setGroupRelation(1, sectionRelation);
				PsniGeneralSutb.getInstance().putPersonWrapper(personWrapper);
			}
		}
		SbhdShhd shhd = new SbhdShhd();
		shhd.personId = personId;
		shhd.name = name;
		shhd.subsAttrId = subsAttrId;
		shhd.quantityUoUnit = "本";
		shhd.quantityUgUnit = "g";
		SbhdShev first = shhd.getFirstShev();
		// Handling class 11 is the same value that the receipt list's condition uses below.
		first.handlingClassId = 11;
		first.handlingTime = date(2026, Calendar.APRIL, 10);
		first.quantityUo = 1;
		// One bottle (unit 本) holding the given grams; for example, 500 g here gives 380 g left
		// after a use of 120 g.
		first.quantityUg = grams;
		SbhdRequestHelper.getInstance().putHandlingHeader(shhd);
		// the header's id is not sent back: the receipt list shows it
		SbhdShevCondition condition = new SbhdShevCondition();
		condition.listClassId = 11;
		// An empty substance condition, so every receipt is listed.
		BcTableModel receipts = list(SbhdShevListRMO.class.getName(), "shevList", new SbabiSubsAttrCondition(), condition);
		for (int row = 0; row < receipts.getRowCount(); row++) {
			// Matched by name, so each receipt name must differ within the run; the first matching
			// row wins.
			if (name.equals(EasyTestServer.value(receipts, row, "sbhdshhd.name"))) {
				return Integer.parseInt(String.valueOf(EasyTestServer.value(receipts, row, "sbhdshhd.id")));
			}
		}
		// -1 when no listed receipt has the name.
		return -1;
	}

	public static Calendar date(int y, int m, int d) {
		Calendar cal = Calendar.getInstance();
		// Cleared first so the milliseconds are zero; the hour is fixed at 10:00:00, which the
		// report header text checked below includes.
		cal.clear();
		cal.set(y, m, d, 10, 0, 0);
		return cal;
	}

	static BcTableModel list(String className, String methodName, Object... data) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(className);
		rmiReq.setMethodName(methodName);
		// The data objects are added in the order the RMO method takes its arguments.
		for (Object o : data) {
			rmiReq.addData(o);
		}
		return EasyTestServer.load(rmiReq);
	}

	@Test
	@Order(1)
	void receiptUseAndLists() throws Exception {
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		subsAttr.chemiNameJp = "トルエン";
		subsAttr.setCode(1030, "108-88-3");
		int subsAttrId = SbabGeneralStub.getInstance().putSubstanceAttribute(subsAttr);

		int shhdId = receipt("トルエン 500g", subsAttrId, 500);
		SbhdShhd shhd = SbhdRequestHelper.getInstance().getHandlingHeader(shhdId);
		assertEquals("トルエン 500g", shhd.name);
		// code01 is not set by the test, so a non-empty value shows that the server assigned one.
		assertTrue(shhd.code01.length() > 0);
		int firstShevId = shhd.getFirstShev().id;
		assertTrue(firstShevId > 0);

		// a use of 0.2 of the bottle
		SbhdShev use = new SbhdShev();
		use.shhdId = shhdId;
		use.fromShevId = firstShevId;
		use.handlingClassId = 21;
		use.handlingTime = date(2026, Calendar.APRIL, 12);
		use.quantityUo = 0.2;
		use.quantityUg = 100;
		// by the person responsible
		use.personIdList.add(personId);
		int useId = SbhdRequestHelper.getInstance().putHandling(use);
		assertEquals(21, SbhdRequestHelper.getInstance().getHandling(useId).handlingClassId);
		SbhdShev first = SbhdRequestHelper.getInstance().getHandling(firstShevId);
		// The receipt's residual is 1 - 0.2 = 0.8 bottles after the use.
		assertEquals(0.8, first.residualUo, 1e-9);

		// the receipt list (menu id sbhd2010 -> list class 11) and the use list (41 asks for returned uses)
		SbhdShevCondition condition = new SbhdShevCondition();
		condition.listClassId = 11;
		BcTableModel receipts = list(SbhdShevListRMO.class.getName(), "shevList", new SbabiSubsAttrCondition(), condition);
		// One row, because this test runs first and this is the only receipt so far.
		assertEquals(1, receipts.getRowCount());
		assertEquals(shhd.code01, EasyTestServer.value(receipts, 0, "sbhdshhd.code_01"));

		// the history of the header shows the receipt and the use
		SbhdShevCondition historyCondition = new SbhdShevCondition();
		historyCondition.headerId = shhdId;
		BcTableModel history = list(SbhdShevHistoryRMO.class.getName(), "shevHistoryList", historyCondition);
		// Two rows: the receipt and the use.
		assertEquals(2, history.getRowCount());

		// a disposal of what is left
		SbhdShev deletion = new SbhdShev();
		deletion.shhdId = shhdId;
		deletion.fromShevId = firstShevId;
		deletion.handlingClassId = 31;
		deletion.handlingTime = date(2026, Calendar.APRIL, 20);
		// Disposal class 31 takes the 0.8 bottles and 400 g left after the use.
		deletion.quantityUo = 0.8;
		deletion.quantityUg = 400;
		int deletionId = SbhdRequestHelper.getInstance().putHandling(deletion);
		assertEquals(31, SbhdRequestHelper.getInstance().getHandling(deletionId).handlingClassId);
		// Three rows once the disposal is added.
		assertEquals(3, list(SbhdShevHistoryRMO.class.getName(), "shevHistoryList", historyCondition).getRowCount());

		// the handling-history report of the header (ids as the list panels hold them, text)
		Vector<String> shhdIdList = new Vector<String>();
		shhdIdList.add(String.valueOf(shhdId));
		// The header id goes as a string inside a Vector, with empty Properties as the first
		// argument.
		DcfBook historyBook = (DcfBook) invoke(SbhdShevHistoryReportRMO.class.getName(), new Properties(), shhdIdList);
		assertTrue(historyBook.getPageCount() > 0 && EasyTestServer.fitsItsPages(historyBook));
		// the person responsible with his section, and the section of the use's handler
		assertTrue(hasText(historyBook.getPage(0).getGroup("rh"), "取扱責任者 : 分析 取扱 太郎"));
		assertTrue(hasText(historyBook.getPage(0).getGroup("rh"), "分析"));
		// the use ledger of the uses handled in April, then in May (none), and the disposal ledger
		// (their rows lie on the landscape A4 pages)
		SbhdShevCondition april = new SbhdShevCondition();
		april.useValidTime1 = date(2026, Calendar.APRIL, 1);
		april.useValidTime2 = date(2026, Calendar.APRIL, 30);
		DcfBook useBook = (DcfBook) invoke(SbhdUseReportRMO.class.getName(), new Properties(), april);
		assertTrue(useBook.getPageCount() > 0 && EasyTestServer.fitsItsPages(useBook));
		// Both ends of the range show the 10:00:00 time that date() sets.
		assertTrue(hasText(useBook.getPage(0).getGroup("rh"), "取扱日時 : 2026/04/01 10:00:00 ～ 2026/04/30 10:00:00"));
		// the section of the use's handler
		assertTrue(hasText(useBook.getPage(0).getGroup("rh"), "分析"));
		SbhdShevCondition may = new SbhdShevCondition();
		may.useValidTime1 = date(2026, Calendar.MAY, 1);
		may.useValidTime2 = date(2026, Calendar.MAY, 31);
		// A range with no uses gives a book with no pages.
		assertEquals(0, ((DcfBook) invoke(SbhdUseReportRMO.class.getName(), new Properties(), may)).getPageCount());
		// An empty condition, so the disposal made above is included.
		DcfBook wasteBook = (DcfBook) invoke(SbhdWasteReportRMO.class.getName(), new Properties(), new SbhdShevCondition());
		assertTrue(wasteBook.getPageCount() > 0 && EasyTestServer.fitsItsPages(wasteBook));
	}

	@Test
	@Order(3)
	void aUseIsTheLastRecordAndDeletingItGivesTheResidualBack() throws Exception {
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		subsAttr.chemiNameJp = "ヘキサン";
		int shhdId = receipt("ヘキサン 500g", SbabGeneralStub.getInstance().putSubstanceAttribute(subsAttr), 500);
		int firstShevId = SbhdRequestHelper.getInstance().getHandlingHeader(shhdId).getFirstShev().id;
		SbhdShev use = new SbhdShev();
		use.shhdId = shhdId;
		use.fromShevId = firstShevId;
		use.handlingClassId = 21;
		use.handlingTime = date(2026, Calendar.APRIL, 12);
		// 0.24 bottles and 120 g, leaving 500 - 120 = 380 g on the receipt.
		use.quantityUo = 0.24;
		use.quantityUg = 120;
		int useId = SbhdRequestHelper.getInstance().putHandling(use);
		assertEquals(380, SbhdRequestHelper.getInstance().getHandling(firstShevId).residualUg, 1e-9);
		// The use becomes the header's last record.
		assertEquals(useId, SbhdRequestHelper.getInstance().getHandlingHeader(shhdId).lastShevId);

		// Deletion gives the 120 g back (380 + 120 = 500), and the header's last record falls back
		// to the receipt.
		SbhdRequestHelper.getInstance().deleteHandling(new ArrayList<Integer>(List.of(useId)));
		assertEquals(500, SbhdRequestHelper.getInstance().getHandling(firstShevId).residualUg, 1e-9);
		assertEquals(firstShevId, SbhdRequestHelper.getInstance().getHandlingHeader(shhdId).lastShevId);
	}

	/**
	 * Looks only at the group's own shapes, not inside nested groups, and compares the text
	 * exactly.
	 */
	static boolean hasText(DcfShapeGroup shapeGroup, String text) {
		for (int i = 0; i < shapeGroup.getShapeCount(); i++) {
			if (shapeGroup.getShape(i) instanceof DcfTextShape && text.equals(((DcfTextShape) shapeGroup.getShape(i)).value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Every report RMO here is called through createDocument; the returned data is the built
	 * document.
	 */
	static Object invoke(String reportClassName, Object... data) throws Exception {
		return EasyTestServer.invoke(reportClassName, "createDocument", data).getData();
	}

	@Test
	@Order(2)
	void processTransferAndTotals() throws Exception {
		// The transfer class table is expected to hold 10 rows before the test adds anything.
		assertEquals(10, SbhdRequestHelper.getInstance().getTransferClassTable().getRowCount());
		SbhdTransfer transfer = new SbhdTransfer();
		transfer.code = "T01";
		transfer.name = "排気口";
		transfer.transferClassId = 11;
		int transferId = SbhdRequestHelper.getInstance().putTransfer(transfer);
		assertEquals("排気口", SbhdRequestHelper.getInstance().getTransfer(transferId).name);

		// a process that sends 10% to the air
		SbhdProcess process = new SbhdProcess();
		process.code = "P01";
		process.name = "洗浄";
		SbhdProcessTransfer processTransfer = new SbhdProcessTransfer();
		processTransfer.transferClassId = 11;
		// A coefficient of 10 means 10%: the 200 g use below gives 200 × 10 / 100 = 20 g.
		processTransfer.coefficient = 10;
		process.detailList.add(processTransfer);
		int processId = SbhdRequestHelper.getInstance().putProcess(process);
		// each transfer row carries its process id, known once the process is stored
		process.id = processId;
		processTransfer.processId = processId;
		SbhdRequestHelper.getInstance().putProcess(process);
		SbhdProcess read = SbhdRequestHelper.getInstance().getProcess(processId);
		assertEquals("洗浄", read.name);
		assertEquals(1, read.detailList.size());
		assertEquals(10, ((SbhdProcessTransfer) read.detailList.get(0)).coefficient, 1e-9);

		// The process list takes no data; one row, the process just stored.
		BcTableModel processes = list(SbhdProcessListRMO.class.getName(), "processList");
		assertEquals(1, processes.getRowCount());

		// a use of 200 g in this process gives 20 g to the air
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		subsAttr.chemiNameJp = "キシレン";
		subsAttr.setCode(1030, "1330-20-7");
		// the totals read the substance's edition 0 (SbhdTransferSummaryBean.transL2)
		subsAttr.editionNo = 0;
		int subsAttrId = SbabGeneralStub.getInstance().putSubstanceAttribute(subsAttr);
		int shhdId = receipt("キシレン 1kg", subsAttrId, 1000);
		SbhdShev use = new SbhdShev();
		use.shhdId = shhdId;
		use.fromShevId = SbhdRequestHelper.getInstance().getHandlingHeader(shhdId).getFirstShev().id;
		use.handlingClassId = 21;
		use.handlingTime = date(2026, Calendar.MAY, 1);
		use.quantityUo = 0.2;
		use.quantityUg = 200;
		use.processId = processId;
		// The use names the process, which is what brings it into the transfer totals.
		SbhdRequestHelper.getInstance().putHandling(use);

		BcTableModel totals = list(SbhdTransferSummaryListRMO.class.getName(), "transferSummaryList", new SbabiSubsAttrCondition(), new SbhdShevCondition());
		// One row is expected, from this test's xylene use.
		assertEquals(1, totals.getRowCount());
		assertEquals(20.0, Double.parseDouble(String.valueOf(EasyTestServer.value(totals, 0, "sbhdtransfer_summary.gram"))), 1e-9);

		// the PRTR report of these totals (xylene, ordinance no. 80, made for the run), as the
		// menu item PRTR報告書作成 requests it: one sheet per substance and the cover in front
		SbabTestServer.sql(
				"INSERT INTO simt_spec_substance (id, class_id, spec_class_id, ordinance_no, name_jp) VALUES (80, 1, 11, '80', 'キシレン')",
				"INSERT INTO simt_spec_substance_index (cas_no, spec_id, class_name, name) VALUES ('1330-20-7', 80, '1', 'キシレン')");
		// Report settings under domain 201 are written directly through the DAO and committed
		// before the report is requested.
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(SbhdHandlingJobsTest.class)) {
			ZScfDomainPropertyDAO.getInstance().putProperty(dtsSession, 201, SbhdConstants.SPK_prtrReportBody_reclamationDisposalType, "2");
			ZScfDomainPropertyDAO.getInstance().putProperty(dtsSession, 201, SbhdConstants.SPK_prtrReportBody_riverName, "多摩川");
			ZScfDomainPropertyDAO.getInstance().putProperty(dtsSession, 201, SbhdConstants.SPK_prtrReportCover_domainName, "東京研究所");
			dtsSession.commit();
		}
		DcfBook prtr = (DcfBook) invoke(SbhdPrtrReportRMO.class.getName(), new Properties());
		// Two pages: the cover first, then one sheet for xylene.
		assertEquals(2, prtr.getPageCount());
		assertEquals("東京研究所", ((DcfTextShape) prtr.getPage(0).getShape("domainName")).value);
		assertEquals("キシレン", ((DcfTextShape) prtr.getPage(1).getShape("subsAttrName")).value);
	}
}
