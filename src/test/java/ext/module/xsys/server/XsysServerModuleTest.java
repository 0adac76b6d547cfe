/*
 * Boots the xsys server from a test boot file once for all tests on an empty temporary root, so
 * every test shares the one system database that this start creates and brings up to schema
 * version 4. One test checks the fresh database, one runs the schema update again on it, and two
 * store and read back data through the stubs. The timer test deletes what it stored. The model
 * test stores its model under schema id 7 and checks that another id finds nothing.
 */
package ext.module.xsys.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.model.XdtsTimer;
import ext.module.xdts.stub.XdtsTaskStub;
import ext.module.xdts.stub.XdtsTimerStub;
import ext.module.xmmd.common.XmmdUtil;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.server.XmmdServerUtil;
import ext.module.xmmd.stub.XmmdModelStub;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf5.model.ScfSchemaVersion;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The xsys server booted from its boot file on an empty runtime root: XsysServerModule creates the
 * system database ${ROOT}data/sys_01 and brings its schema from nothing to version 4; the timer
 * screens then store and read timers and tasks through their stubs over the in-process agent.
 */
class XsysServerModuleTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void boot() throws Exception {
		// The boot file comes from the test classpath and is turned into a file path through its
		// URI, so it must lie on disk and not inside a jar.
		File bootFile = new File(XsysServerModuleTest.class.getResource("/boot/xsys_server_client.xml").toURI());
		System.setProperty("root", root.toString());
		try {
			AfbApplication.launch(new String[] { bootFile.getPath() });
		} finally {
			System.clearProperty("root");
		}
	}

	@Test
	void freshDatabaseIsUpdatedToVersion4() throws Exception {
		// The H2 file store for data/sys_01 is named sys_01.mv.db.
		assertTrue(new File(root.toFile(), "data/sys_01.mv.db").exists());
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", getClass())) {
			ScfSchemaVersion schemaVersion = ScfSchemaVersionDAO.getInstance().getLatest(dtsSession);
			assertEquals(4, schemaVersion.versionId);
			// one table of each step: v001 (xdts, xfil, xsys), v003 and v004 (xmmd)
			for (String tableName : new String[] { "xdts_timer", "xfil_uri_entity", "xsys_user", "xmmd_model", "xmmd_index_field", "z901_qurey" }) {
				// One table of each update step is checked, so a step left out fails with that
				// table's name as the message.
				assertTrue(dtsSession.getSqlContext().existTable(dtsSession.getConnection(), tableName), tableName);
			}
		}
	}

	@Test
	void schemaUpdateOnAnUpdatedDatabaseChangesNothing() throws Exception {
		XsysServerModule serverModule = new XsysServerModule();
		// The update runs twice on a database already at version 4; both runs must leave the
		// version at 4 and the tables in place.
		serverModule.updateSchema();
		serverModule.updateSchema();
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", getClass())) {
			assertEquals(4, ScfSchemaVersionDAO.getInstance().getLatest(dtsSession).versionId);
			assertTrue(dtsSession.getSqlContext().existTable(dtsSession.getConnection(), "xdts_profile"));
		}
	}

	@Test
	void timerWithTasksIsStoredAndReadBackThroughStubs() throws Exception {
		XdtsTimer timer = new XdtsTimer();
		timer.name = "nightly";
		timer.startTime = BcTimeUtil.createCalendar();
		timer.triggerId = 12;
		timer.value1 = "60";
		// The values are stored as given and only name, triggerId and value1 are checked on read
		// back.
		timer.value2 = "-1";
		List<XdtsTask> taskList = new ArrayList<XdtsTask>();
		for (String name : new String[] { "count", "purge" }) {
			XdtsTask task = new XdtsTask();
			task.name = name;
			task.profileId = 3;
			task.query = "SELECT COUNT(*) FROM t_" + name;
			taskList.add(task);
		}

		// putTimer stores the timer with its task list; the returned timer carries the new data
		// id, which must be positive.
		XdtsTimer stored = XdtsTimerStub.getInstance().putTimer(timer, taskList);
		assertTrue(stored.getDataId() > 0);

		XdtsTimer readBack = XdtsTimerStub.getInstance().getTimer(stored.getDataId());
		assertEquals("nightly", readBack.name);
		assertEquals(12, readBack.triggerId);
		assertEquals("60", readBack.value1);
		assertNotNull(readBack.startTime);
		List<XdtsTask> tasks = XdtsTaskStub.getInstance().getTaskListByTimerId(stored.getDataId());
		assertEquals(2, tasks.size());
		assertEquals("count", tasks.get(0).name);
		// The first task in the list gets execute order 1, and each task carries the timer's id.
		assertEquals(1, tasks.get(0).executeOrder);
		assertEquals("SELECT COUNT(*) FROM t_purge", tasks.get(1).query);
		assertEquals(stored.getDataId(), tasks.get(1).timerId);

		// stored again with only its second task: the first one is gone
		List<XdtsTask> keep = new ArrayList<XdtsTask>();
		// The task kept is the read-back one, with its id, so storing again replaces the timer's
		// task list and drops "count".
		keep.add(tasks.get(1));
		XdtsTimerStub.getInstance().putTimer(readBack, keep);
		tasks = XdtsTaskStub.getInstance().getTaskListByTimerId(stored.getDataId());
		assertEquals(1, tasks.size());
		assertEquals("purge", tasks.get(0).name);

		// deleteTimer gives the count of timers deleted, 1 here, after which neither the timer nor
		// its tasks can be read.
		assertEquals(1, XdtsTimerStub.getInstance().deleteTimer(stored.getDataId()));
		assertNull(XdtsTimerStub.getInstance().getTimer(stored.getDataId()));
		assertFalse(XdtsTaskStub.getInstance().getTaskListByTimerId(stored.getDataId()).size() > 0);
	}

	@Test
	void tableModelIsStoredAndReadBackWithItsKeys() throws Exception {
		XmmdModel xmmdModel;
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", getClass())) {
			// the model of a table of the system database itself, read from its metadata
			xmmdModel = XmmdServerUtil.getInstance().createXmmdModel(dtsSession.getConnection(), "xdts_profile", true,
					dtsSession.getSqlContext());
		}
		// The schema id is the key the model is read back by: (7, "xdts_profile") finds it and (8,
		// "xdts_profile") gives null.
		xmmdModel.schemaId = 7;
		XmmdModelStub.getInstance().putDataModel(xmmdModel);

		XmmdModel readBack = XmmdModelStub.getInstance().getDataModel(7, "xdts_profile");
		assertEquals(xmmdModel.getFieldCount(), readBack.getFieldCount());
		assertEquals(XmmdUtil.toFieldNameList(xmmdModel.fieldList), XmmdUtil.toFieldNameList(readBack.fieldList));
		assertNotNull(readBack.getPrimaryKey());
		assertEquals(xmmdModel.getPrimaryKey().indexName, readBack.getPrimaryKey().indexName);
		assertEquals(1, readBack.getPrimaryKey().indexElementList.size());
		// The primary key of xdts_profile has one column, sy_oid; the name is lower-cased because
		// the stored case may differ.
		assertEquals("sy_oid", readBack.getPrimaryKey().indexElementList.get(0).columnName.toLowerCase());
		assertNull(XmmdModelStub.getInstance().getDataModel(8, "xdts_profile"));
	}
}
