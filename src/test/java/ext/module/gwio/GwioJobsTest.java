/*
 * Exercises the gateway entry/exit services of one easy server started once for the whole class.
 * It covers recording and refusing entries, exits that turn an open entry into a history event,
 * and the history, inside and per-person lists fetched through RMO requests. It also covers manual
 * events, person deletion through the DAOs, an import that adds a new area, and the settings page
 * with the client module. All tests share one database, so the tests that touch persons use their
 * own ids (101 to 104, 201/202, 301), and the history and inside lists are scanned for the test's
 * own row rather than counted. Helpers wrap the stub calls and the request/load round trip used by
 * the list tests.
 */
package ext.module.gwio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.module.easy.EasyTestServer;
import ext.module.easy.swg.EasyDesktopMenu;
import ext.module.gwio.dao.GwioEntryDAO;
import ext.module.gwio.dao.GwioGatewayEventDAO;
import ext.module.gwio.model.GwioGatewayEvent;
import ext.module.gwio.model.GwioGatewayEventListCondition;
import ext.module.gwio.rmo.GwioEntryListRMO;
import ext.module.gwio.rmo.GwioGatewayEventListRMO;
import ext.module.gwio.rmo.GwioPersonGatewayListRMO;
import ext.module.gwio.stub.GwioGeneralStub;
import ext.module.gwio.swg.GwioClientModule;
import ext.module.gwio.swg.GwioSystemPropertyPanel;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.server.ImptImportMainProcess;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.rdex.common.RdexConstants;
import ext.scf.server.ScfServerLoggerManager;
import ext.scf5.dao.ZScfDomainPropertyDAO;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf5.swg.IswgSharePropertyPanel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * gwio jobs against the easy server started from its boot file, over loopback.
 */
class GwioJobsTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		// One server serves every test, so open entries and events left by one test stay visible
		// to the others.
		EasyTestServer.start(root, 17326);
	}

	/**
	 * The event carries only the person and the purpose. The entry is read back by person id, so
	 * the returned object holds what the server stored: the stamped inTime and the data and object
	 * ids later used for exit, cancel and deletion.
	 */
	static GwioGatewayEvent enter(int personId) throws Exception {
		GwioGatewayEvent event = new GwioGatewayEvent();
		event.personId = personId;
		event.purpose = "点検";
		GwioGeneralStub.getInstance().putEntryData(event);
		return GwioGeneralStub.getInstance().getEntryDataByPersonId(personId);
	}

	static GwioGatewayEventListCondition listCondition() {
		GwioGatewayEventListCondition condition = new GwioGatewayEventListCondition();
		// Every list request in this class uses this list mode.
		condition.listMode = GwioGatewayEventListCondition.LIST_MODE_detail11;
		return condition;
	}

	/**
	 * Sends the RMO's class name, the method name and the arguments as one request and turns the
	 * reply into a table model. For example, list(GwioEntryListRMO.class, "entryList",
	 * personCondition, condition) fetches who is inside.
	 */
	static BcTableModel list(Class<?> rmoClass, String method, Object... data) throws Exception {
		return EasyTestServer.load(EasyTestServer.request(rmoClass.getName(), method, data));
	}

	/** An entry is stamped by the server; a second open entry of the same person is refused. */
	@Test
	void recordEntry() throws Exception {
		GwioGatewayEvent entry = enter(101);
		assertNotNull(entry.inTime);
		assertEquals("点検", entry.purpose);
		// Person 101 still has the open entry from the line above, so this second put must fail.
		// String.valueOf keeps the check from throwing if the message is null.
		Exception ex = assertThrows(Exception.class, () -> enter(101));
		assertTrue(String.valueOf(ex.getMessage()).contains("既に入域しています"), ex.getMessage());
	}

	/** The exit moves the stay into the history with its length; the history lists it for a period. */
	@Test
	void recordExitAndSearchHistory() throws Exception {
		GwioGatewayEvent entry = enter(102);
		// Waits just over two seconds so that the stay length recorded on exit is at least 2, as
		// asserted below.
		Thread.sleep(2100);
		GwioGeneralStub.getInstance().putExitData(entry);
		assertNull(GwioGeneralStub.getInstance().getEntryDataByPersonId(102));

		GwioGatewayEventListCondition condition = listCondition();
		// The window runs from this time yesterday to this time tomorrow, which holds the event
		// just closed.
		condition.inTime = Calendar.getInstance();
		condition.inTime.add(Calendar.DATE, -1);
		condition.outTime = Calendar.getInstance();
		condition.outTime.add(Calendar.DATE, 1);
		BcTableModel history = list(GwioGatewayEventListRMO.class, "gatewayEventList", new PsniPersonCondition(), condition);
		int row = -1;
		// The history also holds events of other tests, so each row's event is loaded by id and
		// only the one of person 102 is checked.
		for (int i = 0; i < history.getRowCount(); i++) {
			GwioGatewayEvent event = GwioGeneralStub.getInstance()
					.getGatewayEvent(((Number) EasyTestServer.value(history, i, "gwio_gateway_event.id")).intValue());
			if (event.personId == 102) {
				row = i;
				assertTrue(event.periodSecounds >= 2, "period_sec=" + event.periodSecounds);
				assertNotNull(event.outTime);
			}
		}
		assertTrue(row >= 0, "history row of person 102");

		// Moves the same Calendar objects. inTime becomes 5 years and 1 day back, and outTime
		// becomes 4 years back plus 1 day. The window then lies wholly in the past, so no event of
		// this run falls in it.
		condition.inTime.add(Calendar.YEAR, -5);
		condition.outTime.add(Calendar.YEAR, -4);
		assertEquals(0, list(GwioGatewayEventListRMO.class, "gatewayEventList", new PsniPersonCondition(), condition).getRowCount());
	}

	/** The exit adds its own event; an older event under the entry record's sy_oid stays as it was. */
	@Test
	void exitKeepsOlderEvents() throws Exception {
		GwioGatewayEvent entry = enter(104);
		// Loops at most 100 times until some gateway event has the entry record's object id as its
		// sy_oid. If none does by then, the assertion below fails.
		for (int i = 0; i < 100 && !events().containsKey(entry.getObjectId()); i++) {
			// While the table is empty or every sy_oid is below the entry's object id, an event
			// with no person and purpose "entry A2" is added. Otherwise the highest sy_oid has
			// passed the entry's id without equalling it, so person 104's entry is deleted and
			// recorded again.
			if (events().isEmpty() || Collections.max(events().keySet()) < entry.getObjectId()) {
				GwioGatewayEvent older = new GwioGatewayEvent();
				older.inTime = Calendar.getInstance();
				older.outTime = Calendar.getInstance();
				older.purpose = "entry A2";
				GwioGeneralStub.getInstance().putGatewayEvent(older, null);
			} else {
				GwioGeneralStub.getInstance().deleteEntryData(Collections.singletonList(entry.getDataId()));
				entry = enter(104);
			}
		}
		// This snapshot maps sy_oid to purpose and is taken once an event with the entry's object
		// id exists.
		Map<Long, String> before = events();
		assertTrue(before.containsKey(entry.getObjectId()));
		GwioGeneralStub.getInstance().putExitData(entry);
		Map<Long, String> after = events();
		// The exit must add exactly one event. containsAll on the entry sets checks that every
		// earlier event keeps its sy_oid and purpose, including the one that shares the entry's
		// id.
		assertEquals(before.size() + 1, after.size());
		assertTrue(after.entrySet().containsAll(before.entrySet()), after.toString());
	}

	/** Each gateway event's purpose by its sy_oid. */
	static Map<Long, String> events() throws Exception {
		// Keyed by sy_oid, so a repeated sy_oid keeps only the last purpose read.
		Map<Long, String> events = new HashMap<>();
		try (DtsSession dtsSession = EasyTestServer.session(); Statement stmt = dtsSession.getConnection().createStatement();
				ResultSet rs = stmt.executeQuery("SELECT sy_oid, purpose FROM gwio_gateway_event")) {
			while (rs.next()) {
				events.put(rs.getLong(1), rs.getString(2));
			}
		}
		return events;
	}

	/** The list of who is inside (its FROM clause now joined), and 取消 of an entry. */
	@Test
	void listInsideAndCancel() throws Exception {
		GwioGatewayEvent entry = enter(103);
		BcTableModel inside = list(GwioEntryListRMO.class, "entryList", new PsniPersonCondition(), listCondition());
		boolean found = false;
		for (int i = 0; i < inside.getRowCount(); i++) {
			// The inside list also holds open entries of other tests. The |= keeps found true once
			// any row's gwio_entry.id matches this entry's data id.
			found |= ((Number) EasyTestServer.value(inside, i, "gwio_entry.id")).intValue() == entry.getDataId();
		}
		assertTrue(found);
		// deleteEntryData returns the ids it removed, here exactly the one id passed.
		List<?> deleted = GwioGeneralStub.getInstance().deleteEntryData(Collections.singletonList(entry.getDataId()));
		assertEquals(Collections.singletonList(entry.getDataId()), deleted);
		assertNull(GwioGeneralStub.getInstance().getEntryDataByPersonId(103));
	}

	/** Events added by hand for several persons, the person's tab list, edit and delete. */
	@Test
	void personTabAndManualEvents() throws Exception {
		GwioGatewayEvent event = new GwioGatewayEvent();
		event.inTime = Calendar.getInstance();
		event.inTime.add(Calendar.HOUR, -3);
		event.outTime = Calendar.getInstance();
		event.note = "手入力";
		// One event is written for both persons 201 and 202. The tab list of 202 then shows a
		// single row that belongs to 202.
		GwioGeneralStub.getInstance().putGatewayEvent(event, Arrays.asList(201, 202));

		PsniPersonCondition personCondition = new PsniPersonCondition();
		personCondition.personId = 202;
		BcTableModel tab = list(GwioPersonGatewayListRMO.class, "personGatewayList", personCondition, listCondition());
		assertEquals(1, tab.getRowCount());
		int id = ((Number) EasyTestServer.value(tab, 0, "gwio_gateway_event.id")).intValue();
		GwioGatewayEvent stored = GwioGeneralStub.getInstance().getGatewayEvent(id);
		assertEquals(202, stored.personId);
		// inTime is 3 hours before outTime, so the stored length is 10800 seconds, allowed to
		// differ by 2.
		assertEquals(3 * 3600, stored.periodSecounds, 2);

		stored.note = "修正";
		// Putting the event read from the server, with null as the person list, changes that same
		// event, as the read-back of note under the same id shows.
		GwioGeneralStub.getInstance().putGatewayEvent(stored, null);
		assertEquals("修正", GwioGeneralStub.getInstance().getGatewayEvent(id).note);

		GwioGeneralStub.getInstance().deleteGatewayEvent(Collections.singletonList(id));
		assertEquals(0, list(GwioPersonGatewayListRMO.class, "personGatewayList", personCondition, listCondition()).getRowCount());
	}

	/** Deleting a person removes the person's open entry and history. */
	@Test
	void personDeletionKeepsTablesConsistent() throws Exception {
		enter(301);
		GwioGatewayEvent event = new GwioGatewayEvent();
		event.inTime = Calendar.getInstance();
		event.outTime = Calendar.getInstance();
		GwioGeneralStub.getInstance().putGatewayEvent(event, Collections.singletonList(301));
		try (DtsSession dtsSession = EasyTestServer.session()) {
			// Each DAO removes person 301's rows and returns 1, for the one open entry and the one
			// event written above. The commit makes the deletion visible to the stub read that
			// follows.
			assertEquals(1, GwioEntryDAO.getInstance().deletePerson(dtsSession, 301));
			assertEquals(1, GwioGatewayEventDAO.getInstance().deletePerson(dtsSession, 301));
			dtsSession.commit();
		}
		assertNull(GwioGeneralStub.getInstance().getEntryDataByPersonId(301));
	}

	/** An imported entry/exit row with an area code not yet known stores the area and links the event to it. */
	@Test
	void importedRowStoresNewArea() throws Exception {
		try (DtsSession dtsSession = EasyTestServer.session()) {
			// Same property setup as GwioImportTest, committed before the import.
			ZScfDomainPropertyDAO.getInstance().putProperty(dtsSession, 201, PsniConstants.SPK_personCodeNoHitMode, "1");
			ZScfDomainPropertyDAO.getInstance().putProperty(dtsSession, 201, RdexConstants.SPK_rc_y2BaseWhenImport, "30");
			dtsSession.commit();
		}
		File csv = root.resolve("gateway_area.csv").toFile();
		// The row carries the area code A77, which the test expects to be unknown before the
		// import, and the area name 第二管理区域.
		Files.write(csv.toPath(), ("氏名,氏名カナ,生年月日,入退_入域日時,入退_退域日時,入退_区域コード,入退_区域名\r\n"
				+ "鈴木 一郎,スズキ イチロウ,1975/02/03,2026/12/02 09:00:00,2026/12/02 10:00:00,A77,第二管理区域\r\n").getBytes(StandardCharsets.UTF_8));
		ImptImportDefine importDefine = new ImptImportDefine();
		importDefine.name = "入退取込";
		importDefine.datasourceType = 11;
		importDefine.charsetName = "UTF-8";
		try (DtsSession dtsSession = EasyTestServer.session()) {
			// Uses a default ImptImportCondition, so unlike GwioImportTest, skipOnException is not
			// set. The run must still report zero error rows.
			assertEquals(0, new ImptImportMainProcess().doImport(dtsSession, csv, importDefine, new ImptImportCondition(), null,
					ScfServerLoggerManager.getInstance().createLogger()).errorRowCount);
		}
		try (DtsSession dtsSession = EasyTestServer.session(); Statement stmt = dtsSession.getConnection().createStatement()) {
			// Joins the event to its area through area_id, so a row is found only if the event was
			// linked to the newly stored A77 area.
			ResultSet rs = stmt.executeQuery("SELECT a.name FROM gwio_gateway_event e JOIN entp_area a ON a.id = e.area_id AND a.sy_noid = -1"
					+ " WHERE a.code = 'A77'");
			assertTrue(rs.next());
			assertEquals("第二管理区域", rs.getString(1));
		}
	}

	/** The settings page turns the feature on (key 10); the client module then hangs its menu and handler on the desktop. */
	@Test
	void switchOnAndMenu() throws Exception {
		GwioSystemPropertyPanel page = new GwioSystemPropertyPanel();
		ZScfIntProperties intProps = ZScfDomainPropertyStub.getInstance().getDomainPropertiesAll();
		page.setProperty(intProps);
		((javax.swing.JCheckBox) page.getComponent(1)).setSelected(true);
		// The check box ticked above is the page's second child. Storing the page writes its state
		// into the domain properties, and saving them must make key 10 read "true".
		page.storeProperty(intProps);
		ZScfDomainPropertyStub.getInstance().putDomainProperties(intProps);
		assertEquals("true", ZScfDomainPropertyStub.getInstance().getDomainProperty(10, true));

		// Starting the client module must register a settings page under the system tree and add a
		// desktop menu node, both labelled with 入退管理.
		new GwioClientModule().start();
		boolean pageRegistered = false;
		for (int i = 0; i < IswgSharePropertyPanel.systemTreeNode.getChildCount(); i++) {
			pageRegistered |= IswgSharePropertyPanel.systemTreeNode.getChildAt(i).toString().contains("入退管理");
		}
		assertTrue(pageRegistered);
		TreeNode root = EasyDesktopMenu.getInstance().rootTreeNode;
		// The gwio menu is expected as the last child of the desktop root, with a single entry
		// under it.
		TreeNode gwioNode = root.getChildAt(root.getChildCount() - 1);
		assertTrue(gwioNode.toString().contains("入退管理"), gwioNode.toString());
		assertEquals(1, gwioNode.getChildCount());
	}
}
