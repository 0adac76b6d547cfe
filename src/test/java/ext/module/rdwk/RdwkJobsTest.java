/*
 * Runs RDWK worker and application jobs against one easy server, started once for the class on
 * port 17233 under a temporary directory. The tests call the same stubs and RMOs as the rdwk
 * panels. Results are checked three ways: through the DAOs with a short-lived DtsSession, through
 * RMI table loads, and through the text of printed documents. All tests share one server and
 * database, and rows stay between tests, so each test makes its own person names and item codes.
 * Swing tests drive the panels directly, reach private fields by reflection, and poll for dialogs
 * with bounded sleeps.
 */
package ext.module.rdwk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.module.easy.EasyTestServer;
import ext.module.entp.model.EntpEnterprise;
import ext.module.entp.stub.EntpEnterpriseStub;
import ext.module.rdwk.common.RdwkConstants;
import ext.module.rdwk.rmo.RdwkWorkerApplicationReportRMO;
import ext.module.rdwk.rmo.RdwkWorkerNoticeRMO;
import ext.module.rdwk.swg.RdwkPropertyPanel;
import ext.scf5.stub.ScfPropertyStub;
import java.awt.event.ComponentEvent;
import java.util.Properties;
import nlc.lib.doc.DcfBook;
import ext.lib.datasource.DtsSession;
import ext.module.rdwk.dao.RdwkWorkerApplicationDAO;
import ext.module.rdwk.dao.RdwkWorkerDAO;
import ext.module.rdwk.model.RdwkItem;
import ext.module.rdwk.model.RdwkWorker;
import ext.module.rdwk.model.RdwkWorkerCondition;
import ext.module.rdwk.rmo.RdwkWorkerListRMO;
import ext.module.rdwk.rmo.RdwkWorkerApplicationListRMO;
import ext.module.rdwk.stub.RdwkMasterTableStub;
import ext.module.psni.model.PsniPersonCondition;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.model.RmiRequest;
import ext.scf6.client.RmiTableLoader;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.module.rdwk.model.RdwkWorkerApplication;
import ext.module.rdwk.stub.RdwkWorkerApplicationStub;
import ext.module.rdwk.stub.RdwkWorkerStub;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import ext.base.util.BcWords;
import ext.lib.swg.SwgTextField;
import ext.module.rdwk.swg.RdwkItemListPanel;
import ext.module.rdwk.swg.RdwkItemPanel;
import java.awt.Window;
import ext.module.easy.swg.EasyGeneralMaterListPanel;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * RDWK jobs through the real easy server (its boot file, on port 17233) and a socket agent, as the
 * rdwk panels call them through their stubs.
 */
class RdwkJobsTest {

	/**
	 * Passed to EasyTestServer.start, so tests run on this port rather than the runtime default.
	 */
	static final int PORT = 17233;

	/**
	 * Static, so JUnit creates this directory once for the whole class, and the server started at
	 * 724 keeps its data there.
	 */
	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		EasyTestServer.start(root, PORT);
	}

	@AfterAll
	static void stopServer() {
		// Ends the server container after the last test.
		ScfServerContainer.getInstance().end();
	}

	/**
	 * An application saved for a person, approved, becomes a worker of that
	 * person from the given start date; the application then carries the worker and status 10.
	 */
	@Test
	void approvedApplicationCreatesWorker() throws Exception {
		int personId = EasyTestServer.newPerson("rdwk1");
		RdwkWorkerApplication application = new RdwkWorkerApplication();
		application.enterpriseId = 0;
		application.applicationDate = 20260601;
		application.statusId = 0;
		// The put call does not return the stored application, so its id is found at 746 through
		// the DAO by person id.
		RdwkWorkerApplicationStub.getInstance().putWorkerApplication(application, Arrays.asList(personId));
		List<RdwkWorkerApplication> list;
		try (DtsSession dtsSession = EasyTestServer.session()) {
			list = RdwkWorkerApplicationDAO.getInstance().getWorkerApplicationList(dtsSession, personId, 0);
		}
		assertEquals(1, list.size());
		int applicationId = list.get(0).getDataId();

		// Status 10 with date 20260701 approves the application. The new worker takes that date as
		// its start date, as 757 checks.
		RdwkWorkerApplicationStub.getInstance().putWorkerApplicationJudje(10, 20260701, "ok", Arrays.asList(applicationId));
		RdwkWorkerApplication judged = RdwkWorkerApplicationStub.getInstance().getWorkerApplication(applicationId);
		assertEquals(10, judged.statusId);
		assertTrue(judged.workerId > 0);
		RdwkWorker worker = RdwkWorkerStub.getInstance().getWorker(judged.workerId);
		assertEquals(personId, worker.personId);
		assertEquals(20260701, worker.startDate);

		// Deleting returns a list with one entry, and the worker then reads as null.
		assertEquals(1, RdwkWorkerStub.getInstance().deleteWorker(judged.workerId, 0).size());
		assertNull(RdwkWorkerStub.getInstance().getWorker(judged.workerId));
	}

	/**
	 * A worker registered for a person and then cancelled with renewal, with the
	 * date texts the renewal panel sends, ends on the cancel date and is followed by a renewal
	 * registration (class 2) from the entry date.
	 */
	@Test
	void workerIsCancelledAndRenewed() throws Exception {
		int personId = EasyTestServer.newPerson("rdwk5");
		RdwkWorker worker = new RdwkWorker();
		worker.enterpriseId = 0;
		worker.startDate = 20250401;
		worker.registrationClassId = 1;
		RdwkWorkerStub.getInstance().putWorker(worker, Arrays.asList(personId));
		int workerId;
		try (DtsSession dtsSession = EasyTestServer.session()) {
			workerId = RdwkWorkerDAO.getInstance().getWorkerList(dtsSession, personId, -1, 0, 0, 0, null).get(0).getDataId();
		}

		// The dates go in as slash-separated texts and come back as yyyyMMdd integers, for example
		// "2026/03/31" becomes 20260331.
		RdwkWorkerStub.getInstance().putWorkerAsRenewal("2026/03/31", true, "2026/04/01", Arrays.asList(workerId));
		assertEquals(20260331, RdwkWorkerStub.getInstance().getWorker(workerId).endDate);
		List<RdwkWorker> workers;
		try (DtsSession dtsSession = EasyTestServer.session()) {
			workers = RdwkWorkerDAO.getInstance().getWorkerList(dtsSession, personId, -1, 0, 0, 0, null);
		}
		// The list puts the renewal first: it starts on 20260401, has class 2, and links back
		// through preWorkerId.
		assertEquals(2, workers.size());
		assertEquals(20260401, workers.get(0).startDate);
		assertEquals(2, workers.get(0).registrationClassId);
		assertEquals(workerId, workers.get(0).preWorkerId);
	}

	/**
	 * An item of the first item master is stored and listed; a worker
	 * registered with that item gets its name, and the worker list (rdst1120) finds the worker by
	 * registration period and item.
	 */
	@Test
	void itemMasterAndWorkerList() throws Exception {
		RdwkItem item = new RdwkItem();
		item.code = "A1";
		item.name = "非破壊検査";
		// putItem returns the stored item, whose id the worker and the condition then use.
		item = RdwkMasterTableStub.getInstance().putItem(0, item);
		assertEquals("非破壊検査", RdwkMasterTableStub.getInstance().getItem(0, item.getDataId()).name);
		// Item master 0 is table rdwk_item_01, just as master 2 at 988 is rdwk_item_03 at 1010.
		assertEquals(1, RdwkMasterTableStub.getInstance().getMasterTable("rdwk_item_01", -1).getRowCount());

		int personId = EasyTestServer.newPerson("rdwk3");
		RdwkWorker worker = new RdwkWorker();
		worker.enterpriseId = 0;
		worker.startDate = 20230115;
		worker.registrationClassId = 1;
		// The same toElement conversion builds the condition's item at 822, so the stored and
		// searched values match.
		worker.itemIds[0] = EtcEnumStrUtil.toElement(item.getDataId());
		RdwkWorkerStub.getInstance().putWorker(worker, Arrays.asList(personId));

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkWorkerListRMO.class.getName());
		rmiReq.setMethodName("workerList");
		// The data order, person condition then worker condition, is the order in which the
		// request carries them.
		rmiReq.addData(new PsniPersonCondition());
		RdwkWorkerCondition workerCondition = new RdwkWorkerCondition();
		// The period from 20230101 to 20230131 contains the worker's start date, 20230115.
		workerCondition.registDate1 = 20230101;
		workerCondition.registDate2 = 20230131;
		workerCondition.itemIds[0] = EtcEnumStrUtil.toElement(item.getDataId());
		rmiReq.addData(workerCondition);
		BcTableModel tableModel = new BcTableModel();
		BcMonitor mon = new BcMonitor();
		new RmiTableLoader(ScfClientContainer.getInstance().getAgent()).loadTable(tableModel, null, rmiReq, mon);
		// The row count is read only after mon.sync().
		mon.sync();
		assertEquals(1, tableModel.getRowCount());
	}

	/** A pending application shows in the application list (rdst1110) for its date. */
	@Test
	void pendingApplicationIsListed() throws Exception {
		RdwkWorkerApplication application = new RdwkWorkerApplication();
		application.enterpriseId = 0;
		// 20220315 lies inside the condition's 20220301–20220331 range, with the same status 0.
		application.applicationDate = 20220315;
		application.statusId = 0;
		RdwkWorkerApplicationStub.getInstance().putWorkerApplication(application, Arrays.asList(EasyTestServer.newPerson("rdwk3a")));
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdwkWorkerApplicationListRMO.class.getName());
		rmiReq.setMethodName("workerApplicationList");
		rmiReq.addData(new PsniPersonCondition());
		RdwkWorkerCondition workerCondition = new RdwkWorkerCondition();
		workerCondition.applicationDate1 = 20220301;
		workerCondition.applicationDate2 = 20220331;
		workerCondition.applicationStatusId = 0;
		rmiReq.addData(workerCondition);
		BcTableModel tableModel = new BcTableModel();
		BcMonitor mon = new BcMonitor();
		new RmiTableLoader(ScfClientContainer.getInstance().getAgent()).loadTable(tableModel, null, rmiReq, mon);
		mon.sync();
		assertEquals(1, tableModel.getRowCount());
	}

	/**
	 * Builds a createDocument request for the given RMO class, with a replacement property for the
	 * signature section and a one-element id list, and returns the DcfBook the agent sends back.
	 */
	static DcfBook print(String className, int id) throws Exception {
		Properties replaceProps = new Properties();
		replaceProps.setProperty("signatureSectionName", "放射線管理室");
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(className);
		rmiReq.setMethodName("createDocument");
		rmiReq.addData(replaceProps);
		rmiReq.addData(Arrays.asList(id));
		return (DcfBook) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
	}

	/**
	 * The application form of a person's application and the registration notice of
	 * a worker are printed from their Excel templates, with the person, the dates, the item names
	 * and the signature filled in.
	 */
	@Test
	void applicationFormAndNoticeArePrinted() throws Exception {
		RdwkItem item = new RdwkItem();
		item.code = "L1";
		item.name = "電離則";
		item = RdwkMasterTableStub.getInstance().putItem(0, item);
		int personId = EasyTestServer.newPerson("rdwk6");
		RdwkWorkerApplication application = new RdwkWorkerApplication();
		application.enterpriseId = 0;
		application.applicationDate = 20260905;
		application.itemIds[0] = EtcEnumStrUtil.toElement(item.getDataId());
		RdwkWorkerApplicationStub.getInstance().putWorkerApplication(application, Arrays.asList(personId));
		RdwkWorker worker = new RdwkWorker();
		worker.enterpriseId = 0;
		worker.startDate = 20261001;
		worker.registrationClassId = 1;
		worker.itemIds[0] = EtcEnumStrUtil.toElement(item.getDataId());
		RdwkWorkerStub.getInstance().putWorker(worker, Arrays.asList(personId));
		int applicationId;
		int workerId;
		try (DtsSession dtsSession = EasyTestServer.session()) {
			applicationId = RdwkWorkerApplicationDAO.getInstance().getWorkerApplicationList(dtsSession, personId, 0).get(0).getDataId();
			workerId = RdwkWorkerDAO.getInstance().getWorkerList(dtsSession, personId, -1, 0, 0, 0, null).get(0).getDataId();
		}

		// Checks for the person's name, the application date formatted as 2026/09/05, the item
		// name and the signature, and that no ${ placeholder is left unfilled.
		String text = EasyTestServer.bookText(print(RdwkWorkerApplicationReportRMO.class.getName(), applicationId));
		assertTrue(text.contains("rdwk6"), text);
		assertTrue(text.contains("2026/09/05"), text);
		assertTrue(text.contains("電離則"), text);
		assertTrue(text.contains("放射線管理室"), text);
		assertTrue(!text.contains("${"), text);

		text = EasyTestServer.bookText(print(RdwkWorkerNoticeRMO.class.getName(), workerId));
		assertTrue(text.contains("rdwk6"), text);
		assertTrue(text.contains("電離則"), text);
		assertTrue(!text.contains("${"), text);
	}

	/**
	 * An application naming an item since deleted from its master is saved, and its
	 * application form is printed.
	 */
	@Test
	void applicationWithDeletedItemIsSavedAndPrinted() throws Exception {
		RdwkItem item = new RdwkItem();
		item.code = "D1";
		item.name = "廃止業務";
		item = RdwkMasterTableStub.getInstance().putItem(0, item);
		// The item is deleted before the application that names it is saved.
		RdwkMasterTableStub.getInstance().deleteItem(0, item.getDataId());
		int personId = EasyTestServer.newPerson("rdwk1d");
		RdwkWorkerApplication application = new RdwkWorkerApplication();
		application.enterpriseId = 0;
		application.applicationDate = 20261105;
		application.itemIds[0] = EtcEnumStrUtil.toElement(item.getDataId());
		RdwkWorkerApplicationStub.getInstance().putWorkerApplication(application, Arrays.asList(personId));
		int applicationId;
		try (DtsSession dtsSession = EasyTestServer.session()) {
			applicationId = RdwkWorkerApplicationDAO.getInstance().getWorkerApplicationList(dtsSession, personId, 0).get(0).getDataId();
		}
		// Only the name and the date are checked, since the item's name is no longer in the
		// master.
		String text = EasyTestServer.bookText(print(RdwkWorkerApplicationReportRMO.class.getName(), applicationId));
		assertTrue(text.contains("rdwk1d"), text);
		assertTrue(text.contains("2026/11/05"), text);
	}

	/**
	 * A worker and an application of an enterprise, deleted by a user bound to that
	 * enterprise, report nothing deleted when deleted a second time.
	 */
	@Test
	void deletedWorkerAndApplicationAreDeletedAgain() throws Exception {
		EntpEnterprise enterprise = new EntpEnterprise();
		enterprise.code = "W2";
		enterprise.name = "rdwk2";
		// putEnterprise returns the stored enterprise, whose id binds both the records and the
		// deletes.
		int enterpriseId = EntpEnterpriseStub.getInstance().putEnterprise(enterprise).getDataId();
		int personId = EasyTestServer.newPerson("rdwk2d");
		RdwkWorker worker = new RdwkWorker();
		worker.enterpriseId = enterpriseId;
		worker.startDate = 20260401;
		worker.registrationClassId = 1;
		RdwkWorkerStub.getInstance().putWorker(worker, Arrays.asList(personId));
		RdwkWorkerApplication application = new RdwkWorkerApplication();
		application.enterpriseId = enterpriseId;
		application.applicationDate = 20260301;
		RdwkWorkerApplicationStub.getInstance().putWorkerApplication(application, Arrays.asList(personId));
		int workerId;
		int applicationId;
		try (DtsSession dtsSession = EasyTestServer.session()) {
			workerId = RdwkWorkerDAO.getInstance().getWorkerList(dtsSession, personId, -1, 0, 0, 0, null).get(0).getDataId();
			applicationId = RdwkWorkerApplicationDAO.getInstance().getWorkerApplicationList(dtsSession, personId, 0).get(0).getDataId();
		}

		// A second delete of the same id returns an empty list rather than failing, for workers
		// and applications alike.
		assertEquals(1, RdwkWorkerStub.getInstance().deleteWorker(workerId, enterpriseId).size());
		assertEquals(0, RdwkWorkerStub.getInstance().deleteWorker(workerId, enterpriseId).size());
		assertEquals(1, RdwkWorkerApplicationStub.getInstance().deleteWorkerApplication(applicationId, enterpriseId).size());
		assertEquals(0, RdwkWorkerApplicationStub.getInstance().deleteWorkerApplication(applicationId, enterpriseId).size());
	}

	/**
	 * A category name entered on the rdwk settings page (RdwkPropertyPanel) is stored in
	 * rdwk_property and shown again by the page.
	 */
	@Test
	void categoryNameIsStored() throws Exception {
		RdwkPropertyPanel propertyPanel = new RdwkPropertyPanel();
		// Called directly with a synthetic event, so the page loads its fields without being
		// shown.
		propertyPanel.componentShownFirst(new ComponentEvent(propertyPanel, ComponentEvent.COMPONENT_SHOWN));
		((javax.swing.JTextField[]) EasyTestServer.field(propertyPanel, "itemCategoryNameFields"))[0].setText("対象法令");
		// The category name is stored under the key RdwkConstants.propertyItemIds[0] in
		// rdwk_property.
		propertyPanel.storeProperty();
		assertEquals("対象法令", ScfPropertyStub.getInstance().getProperties("rdwk_property").get(RdwkConstants.propertyItemIds[0]));
		// A second, new panel shows that the value is loaded back from storage and not kept in the
		// first panel.
		RdwkPropertyPanel propertyPanel2 = new RdwkPropertyPanel();
		propertyPanel2.componentShownFirst(new ComponentEvent(propertyPanel2, ComponentEvent.COMPONENT_SHOWN));
		assertEquals("対象法令", ((javax.swing.JTextField[]) EasyTestServer.field(propertyPanel2, "itemCategoryNameFields"))[0].getText());
	}


	/** 追加 on an item master's list opens the item dialog, whose 完了 stores a new item in that master. */
	@Test
	void itemIsAddedFromList() throws Exception {
		RdwkItemListPanel listPanel = new RdwkItemListPanel(2);
		// The refresh button being enabled marks the end of the initial load; the loop waits up to
		// 10 s for it.
		for (int i = 0; i < 100 && !listPanel.tableControlPanel.refreshButton.isEnabled(); i++) {
			Thread.sleep(100);
		}
		// addButton is declared in the superclass EasyGeneralMaterListPanel, so it is looked up on
		// that class.
		java.lang.reflect.Field addButton = EasyGeneralMaterListPanel.class.getDeclaredField("addButton");
		addButton.setAccessible(true);
		// Posted with invokeLater, so this thread stays free to poll for the dialog the click
		// opens.
		SwingUtilities.invokeLater(((AbstractButton) addButton.get(listPanel))::doClick);
		JDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				// Keeps the last showing JDialog found in each scan.
				if (window instanceof JDialog && window.isShowing()) dialog = (JDialog) window;
			}
		}
		RdwkItemPanel itemPanel = EasyTestServer.find(dialog, RdwkItemPanel.class);
		assertNotNull(itemPanel, "the dialog 追加 opens first is the item dialog");
		((SwgTextField) EasyTestServer.field(itemPanel, "codeField")).setText("C1");
		((SwgTextField) EasyTestServer.field(itemPanel, "nameField")).setText("放射線業務");
		// After the completion click, 1007 waits up to 10 s for the dialog to close before
		// counting rows in rdwk_item_03.
		SwingUtilities.invokeAndWait(() -> EasyTestServer.button(itemPanel, BcWords.getInstance().completion).doClick());
		for (int i = 0; i < 100 && dialog.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertEquals(1, RdwkMasterTableStub.getInstance().getMasterTable("rdwk_item_03", -1).getRowCount());
	}
}
