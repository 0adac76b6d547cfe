package ext.module.sbhd.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.itext.ItextPdfConverter;
import ext.module.easy.EasyTestServer;
import ext.module.sbab.common.SbabiSubsAttrCondition;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.server.SbabTestServer;
import ext.module.sbab.swg.SbabGeneralStub;
import ext.module.sbhd.common.SbhdConstants;
import ext.module.sbhd.common.SbhdLabelUtil;
import ext.module.sbhd.common.SbhdProcessTransfer;
import ext.module.sbhd.common.SbhdShevCondition;
import ext.module.sbhd.dao.SbhdMaxQuantityDAO;
import ext.module.sbhd.model.SbhdMaxQuantity;
import ext.module.sbhd.model.SbhdProcess;
import ext.module.sbhd.model.SbhdShev;
import ext.module.sbhd.model.SbhdShhd;
import ext.module.sbhd.rmo.SbhdProcessCoefficientListRMO;
import ext.module.sbhd.rmo.SbhdPrtrReportRMO;
import ext.module.sbhd.rmo.SbhdTransferSummaryListRMO;
import ext.module.sbhd.rmo.SbhdUseAndInspectionJaeriReportRMO;
import ext.module.sbhd.rmo.SbhdUseAndTestJaeriReportRMO;
import ext.module.sbhd.rmo.SbhdWasteContainerListRMO;
import ext.module.sbhd.swg.SbhdRequestHelper;
import ext.scf.server.ScfServerContainer;
import ext.scf5.dao.ZScfDomainPropertyDAO;

import java.io.File;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The JAERI use-and-inspection and use-and-test forms of a handled substance with the section and
 * person of each use, the label sheet (a sheet of 21 substance labels written as PDF), the waste-container and process
 * coefficient lists and the maximum quantity of a substance in an area, on the sbab server over
 * loopback.
 */
class SbhdReportJobsTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		SbabTestServer.start(root, 17272);
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	@Test
	void jaeriFormsListTheUsesOfTheSubstance() throws Exception {
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		subsAttr.chemiNameJp = "アセトン";
		subsAttr.setCode(1030, "67-64-1");
		int shhdId = SbhdHandlingJobsTest.receipt("アセトン 500ml", SbabGeneralStub.getInstance().putSubstanceAttribute(subsAttr), 400);
		SbhdShev use = new SbhdShev();
		use.shhdId = shhdId;
		use.fromShevId = SbhdRequestHelper.getInstance().getHandlingHeader(shhdId).getFirstShev().id;
		use.handlingClassId = 21;
		use.handlingTime = SbhdHandlingJobsTest.date(2026, Calendar.JUNE, 3);
		use.quantityUo = 0.25;
		use.quantityUg = 100;
		// used by the person responsible
		use.personIdList.add(SbhdHandlingJobsTest.personId);
		SbhdRequestHelper.getInstance().putHandling(use);

		Vector<String> shhdIdList = new Vector<String>();
		shhdIdList.add(String.valueOf(shhdId));
		for (String reportClassName : new String[] { SbhdUseAndInspectionJaeriReportRMO.class.getName(), SbhdUseAndTestJaeriReportRMO.class.getName() }) {
			DcfBook book = (DcfBook) SbhdHandlingJobsTest.invoke(reportClassName, new Properties(), shhdIdList);
			assertEquals(1, book.getPageCount());
			assertEquals("アセトン 500ml", ((DcfTextShape) book.getPage(0).getShape("shhName")).value);
			assertEquals("分析課", ((DcfTextShape) book.getPage(0).getShape("sectName")).value);
			assertEquals("取扱 太郎", ((DcfTextShape) book.getPage(0).getShape("personName")).value);
			// the receipt and the use, oldest first
			assertEquals("400.0/1.0", ((DcfTextShape) book.getPage(0).getShape("tc_0_1")).value);
			assertEquals("100.0/0.25", ((DcfTextShape) book.getPage(0).getShape("tc_1_1")).value);
			// section / person of the use
			assertEquals("分析/取扱 太郎", ((DcfTextShape) book.getPage(0).getShape("tc_1_3")).value);
			assertEquals("", ((DcfTextShape) book.getPage(0).getShape("tc_2_1")).value);
		}
	}

	@Test
	void labelSheetOf21LabelsIsWrittenAsPdf() throws Exception {
		SbhdShhd shhd = new SbhdShhd();
		shhd.code01 = "S000123";
		shhd.name = "メタノール 1L";
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		subsAttr.setCode(1030, "67-56-1");
		SbhdLabelUtil labelUtil = new SbhdLabelUtil();
		DcfBook book = labelUtil.createLabel(shhd, subsAttr);
		// the label maker's own thread leaves the JVM free to end
		assertTrue(labelUtil.isDaemon());
		assertEquals(1, book.getPageCount());
		// per label: code, name and CAS No. rows of three cells, and the label's frame
		DcfShapeGroup labels = book.getPage(0).getGroup("rh");
		assertEquals(21 * 10, labels.getShapeCount());
		assertEquals("S000123", ((DcfTextShape) labels.getShape(2)).value);
		assertEquals("67-56-1", ((DcfTextShape) labels.getShape(8)).value);
		// the seven rows of labels lie on the upright A4 sheet
		assertTrue(EasyTestServer.fitsItsPages(book));

		List<File> pdfs = new ItextPdfConverter().createPdf(book, root.resolve("export").toFile());
		assertEquals(1, pdfs.size());
		assertTrue(pdfs.get(0).length() > 0);
	}

	@Test
	void wasteContainersCoefficientsAndMaximumQuantity() throws Exception {
		// rows made for the run
		SbabTestServer.sql(
				"INSERT INTO sbhdwaste_container (id, code, name) VALUES (2, 'W02', '有機廃液 B'), (1, 'W01', '有機廃液 A')",
				"INSERT INTO m2_transfer_class (id, name) VALUES (11, '大気'), (12, '公共用水域')",
				"INSERT INTO m2_process_coefficient (process_id, material_id, transfer_class_id, coefficient) VALUES (5, 7, 11, 0.1), (5, 7, 12, 0.02), (6, 7, 11, 0.5)");
		BcTableModel containers = SbhdHandlingJobsTest.list(SbhdWasteContainerListRMO.class.getName(), "generateList");
		assertEquals(2, containers.getRowCount());
		assertEquals("W01", EasyTestServer.value(containers, 0, "sbhdwaste_container.code"));

		BcTableModel coefficients = SbhdHandlingJobsTest.list(SbhdProcessCoefficientListRMO.class.getName(), "generateList", 5, 7);
		assertEquals(2, coefficients.getRowCount());
		assertEquals("大気", EasyTestServer.value(coefficients, 0, "M2_TRANSFER_CLASS.name"));

		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(this)) {
			SbhdMaxQuantity maxQuantity = new SbhdMaxQuantity();
			maxQuantity.areaId = 3;
			maxQuantity.subsAttrId = 9;
			maxQuantity.maxQuantity = 500;
			SbhdMaxQuantityDAO.getInstance().putMaxQuantity(dtsSession, maxQuantity);
			// a changed limit replaces the stored one
			maxQuantity.maxQuantity = 800;
			SbhdMaxQuantityDAO.getInstance().putMaxQuantity(dtsSession, maxQuantity);
			SbhdMaxQuantity read = new SbhdMaxQuantity();
			read.areaId = 3;
			read.subsAttrId = 9;
			assertTrue(SbhdMaxQuantityDAO.getInstance().getMaxQuantity(dtsSession, read));
			assertEquals(800, read.maxQuantity, 1e-9);
			read.areaId = 4;
			read.subsAttrId = 9;
			assertFalse(SbhdMaxQuantityDAO.getInstance().getMaxQuantity(dtsSession, read));
		}
	}

	@Test
	void aNewProcessKeepsItsTransfersAndTheTotalsTheirDate() throws Exception {
		// a new process that sends 10% to the air, saved once as the process panel saves it
		SbhdProcess process = new SbhdProcess();
		process.code = "P21";
		process.name = "塗装";
		process.detailList.add(transfer(11, 10));
		int processId = SbhdRequestHelper.getInstance().putProcess(process);
		assertEquals(1, SbhdRequestHelper.getInstance().getProcess(processId).detailList.size());

		// a use of half the bottle (300 g) in it on 2026/07/15 gives 30 g to the air, totalled
		// under that day
		int shhdId = SbhdHandlingJobsTest.receipt("酢酸エチル 600g", substance("酢酸エチル", "141-78-6"), 600);
		use(shhdId, processId, SbhdHandlingJobsTest.date(2026, Calendar.JULY, 15), 300);
		BcTableModel totals = SbhdHandlingJobsTest.list(SbhdTransferSummaryListRMO.class.getName(), "transferSummaryList", new SbabiSubsAttrCondition(), new SbhdShevCondition());
		int row = -1;
		for (int i = 0; i < totals.getRowCount(); i++) {
			if ("141-78-6".equals(EasyTestServer.value(totals, i, "sbab_subs_attr.cas_no"))) {
				row = i;
			}
		}
		assertTrue(row >= 0);
		assertEquals(30.0, Double.parseDouble(String.valueOf(EasyTestServer.value(totals, row, "sbhdtransfer_summary.gram"))), 1e-9);
		assertEquals("2026/07/15", EasyTestServer.value(totals, row, "sbhdtransfer_summary.date_text"));
	}

	@Test
	void prtrSheetsShowEachSubstancesOwnQuantities() throws Exception {
		// tetrachloroethylene (no. 262) goes 10% to the air and 5% to water, trichloroethylene (no. 281)
		// 10% to the air only (substances made for the run)
		SbabTestServer.sql(
				"INSERT INTO simt_spec_substance (id, class_id, spec_class_id, ordinance_no, name_jp) VALUES (262, 1, 11, '262', 'テトラクロロエチレン'), (281, 1, 11, '281', 'トリクロロエチレン')",
				"INSERT INTO simt_spec_substance_index (cas_no, spec_id, class_name, name) VALUES ('127-18-4', 262, '1', 'テトラクロロエチレン'), ('79-01-6', 281, '1', 'トリクロロエチレン')");
		int airAndWater = process("P31", transfer(11, 10), transfer(21, 5));
		int airOnly = process("P32", transfer(11, 10));
		use(SbhdHandlingJobsTest.receipt("テトラクロロエチレン 20kg", substance("テトラクロロエチレン", "127-18-4"), 20000), airAndWater,
				SbhdHandlingJobsTest.date(2026, Calendar.AUGUST, 3), 10000);
		use(SbhdHandlingJobsTest.receipt("トリクロロエチレン 40kg", substance("トリクロロエチレン", "79-01-6"), 40000), airOnly,
				SbhdHandlingJobsTest.date(2026, Calendar.AUGUST, 4), 20000);
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(this)) {
			ZScfDomainPropertyDAO.getInstance().putProperty(dtsSession, 201, SbhdConstants.SPK_prtrReportBody_reclamationDisposalType, "2");
			ZScfDomainPropertyDAO.getInstance().putProperty(dtsSession, 201, SbhdConstants.SPK_prtrReportBody_riverName, "多摩川");
			dtsSession.commit();
		}
		// as the user does: the totals first (排出量集計), then the PRTR report
		SbhdHandlingJobsTest.list(SbhdTransferSummaryListRMO.class.getName(), "transferSummaryList", new SbabiSubsAttrCondition(), new SbhdShevCondition());
		DcfBook prtr = (DcfBook) SbhdHandlingJobsTest.invoke(SbhdPrtrReportRMO.class.getName(), new Properties());

		// the cover, then one sheet per substance in kg: slot 0 the air, slot 1 public water
		assertEquals(3, prtr.getPageCount());
		assertEquals("テトラクロロエチレン", ((DcfTextShape) prtr.getPage(1).getShape("subsAttrName")).value);
		assertEquals("1.00", quantity(prtr.getPage(1), 0));
		assertEquals("0.50", quantity(prtr.getPage(1), 1));
		assertEquals("トリクロロエチレン", ((DcfTextShape) prtr.getPage(2).getShape("subsAttrName")).value);
		assertEquals("2.00", quantity(prtr.getPage(2), 0));
		assertEquals("0.00", quantity(prtr.getPage(2), 1));
	}

	static SbhdProcessTransfer transfer(int transferClassId, double coefficient) {
		SbhdProcessTransfer processTransfer = new SbhdProcessTransfer();
		processTransfer.transferClassId = (short) transferClassId;
		processTransfer.coefficient = coefficient;
		return processTransfer;
	}

	/** A process with its transfers, each row carrying the process id (as SbhdHandlingJobsTest stores one). */
	static int process(String code, SbhdProcessTransfer... transfers) throws Exception {
		SbhdProcess process = new SbhdProcess();
		process.code = code;
		process.name = code;
		int processId = SbhdRequestHelper.getInstance().putProcess(process);
		process.id = processId;
		for (SbhdProcessTransfer processTransfer : transfers) {
			processTransfer.processId = processId;
			process.detailList.add(processTransfer);
		}
		SbhdRequestHelper.getInstance().putProcess(process);
		return processId;
	}

	static int substance(String name, String casNo) throws Exception {
		SbabSubsAttr subsAttr = new SbabSubsAttr();
		subsAttr.chemiNameJp = name;
		subsAttr.setCode(1030, casNo);
		// the totals read the substance's edition 0 (SbhdTransferSummaryBean.transL2)
		subsAttr.editionNo = 0;
		return SbabGeneralStub.getInstance().putSubstanceAttribute(subsAttr);
	}

	/** A use of half the bottle (grams) in a process. */
	static void use(int shhdId, int processId, Calendar time, double grams) throws Exception {
		SbhdShev use = new SbhdShev();
		use.shhdId = shhdId;
		use.fromShevId = SbhdRequestHelper.getInstance().getHandlingHeader(shhdId).getFirstShev().id;
		use.handlingClassId = 21;
		use.handlingTime = time;
		use.quantityUo = 0.5;
		use.quantityUg = grams;
		use.processId = processId;
		SbhdRequestHelper.getInstance().putHandling(use);
	}

	/** The figure printed in the boxes tc_slot_0 to tc_slot_8 of a PRTR sheet. */
	static String quantity(DcfPage page, int slot) {
		StringBuilder sb = new StringBuilder();
		for (int j = 0; j <= 8; j++) {
			sb.append(((DcfTextShape) page.getShape("tc_" + slot + "_" + j)).value);
		}
		return sb.toString().trim();
	}
}
