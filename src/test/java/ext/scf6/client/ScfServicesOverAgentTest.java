/*
 * Boots the server once for the class from boot/services_server.xml with the temp root and loads
 * the frwk schema and 250 query rows. It then connects a socket agent on loopback, which all tests
 * share through the static field and the client container. Each test drives one framework service
 * end to end: paged table loading, a background load task, domain properties, schema update steps,
 * and file upload and download.
 */
package ext.scf6.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.net.BcAddressPort;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.agent.RmiSocketAgent;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.sql.SqlExecutor;
import ext.lib.sql.SqlPreparedStatement;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;
import ext.scf2.client.ScfFileDownloader;
import ext.scf2.client.ScfFileUploader;
import ext.scf2.stub.ScfFileStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf3.stub.ScfDatabaseStub;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf5.model.ScfSchemaVersion;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf8.dao.KscfDatasourceUpdater;
import ext.scf8.rmo.KscfQueryColumnRMO;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The framework services, used the way the modules use them: a server booted from a
 * boot file with the "main" datasource on H2 (frwk tables from the easy schema script) and an RMI
 * server on a loopback port, and a client whose agent talks to it over TCP.
 */
class ScfServicesOverAgentTest {

	static final int QUERY_ID = 7;

	/**
	 * 250 rows are more than two pages, so the load is expected to report 100, then 200, then 250
	 * loaded rows.
	 */
	static final int ROW_COUNT = 250;

	@TempDir
	static Path root;

	static RmiSocketAgent agent;

	@BeforeAll
	static void bootServerAndConnectClient() throws Exception {
		File bootFile = new File(ScfServicesOverAgentTest.class.getResource("/boot/services_server.xml").toURI());
		// Set before launch so the boot file resolves its root to the temp folder; closeClient
		// clears it.
		System.setProperty("root", root.toString());
		AfbApplication.launch(new String[] { bootFile.getPath() });

		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", ScfServicesOverAgentTest.class)) {
			try (InputStream is = ScfServicesOverAgentTest.class.getResourceAsStream("/ext/module/easy/updater/easy_frwk_ddl.sql")) {
				new SqlExecutor().execute(dtsSession.getConnection(), dtsSession.getSqlContext(), is);
			}
			SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(
					"INSERT INTO frwk_query_column (query_id, column_name, view_index) VALUES (?, ?, ?)");
			for (int i = 0; i < ROW_COUNT; i++) {
				ppst.setInt(1, QUERY_ID);
				// Names run from c000 to c249 with view_index 0 to 249, and the padding makes name
				// order equal index order.
				ppst.setString(2, String.format("c%03d", i));
				ppst.setInt(3, i);
				ppst.executeUpdate();
			}
			ppst.close();
			dtsSession.commit();
		}

		RmiNetConfig netConfig = new RmiNetConfig();
		// The port is read from the running RMI server rather than fixed.
		int port = ScfServerContainer.getInstance().rmiServerModule.getServer().getLocalPort();
		BcAddressPort addressPort = new BcAddressPort();
		addressPort.address = "127.0.0.1";
		addressPort.port = port;
		netConfig.currentRemoteHostAddressPort = addressPort;
		agent = new RmiSocketAgent(netConfig);
		ScfClientContainer.getInstance().setAgent(agent);
	}

	@AfterAll
	static void closeClient() throws Exception {
		if (agent != null) {
			agent.close();
		}
		System.clearProperty("root");
	}

	@Test
	void tableLoaderFillsModelPageByPage() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(KscfQueryColumnRMO.class.getName());
		rmiReq.setMethodName("queryColumnList");
		rmiReq.addData(QUERY_ID);

		// Copy-on-write lists, written by the handler and read by the test after mon.sync.
		List<Long> loadedCounts = new CopyOnWriteArrayList<Long>();
		List<Object> finished = new CopyOnWriteArrayList<Object>();
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		tableLoader.addTableLoadEventHandler(new RecordingHandler(loadedCounts, finished));
		BcTableModel tableModel = new BcTableModel();
		BcMonitor mon = new BcMonitor();
		tableLoader.loadTable(tableModel, new BcTableContext(), rmiReq, mon);
		// Waits for the whole load; desturuct is called only after it.
		mon.sync();
		tableLoader.desturuct();

		// Exactly one entry, TRUE, means the load ended with eod true and exceptionHandl was never
		// called, since that method adds its Throwable to the same list.
		assertEquals(List.of(Boolean.TRUE), finished);
		assertEquals(List.of(100L, 200L, 250L), loadedCounts);
		assertEquals(2, tableModel.getColumnCount());
		assertEquals(ROW_COUNT, tableModel.getRowCount());
		assertEquals("c000", tableModel.getValueAt(0, 0));
		assertEquals("c249", tableModel.getValueAt(ROW_COUNT - 1, 0));
		// view_index arrives typed, as Integer 249, not as text.
		assertEquals(Integer.valueOf(249), tableModel.getValueAt(ROW_COUNT - 1, 1));
	}

	@Test
	void loadTaskReadsQueryRunInBackground() throws Exception {
		// Ordered by column_name; with three-digit names this equals numeric order, so
		// rows.get(123) is c123.
		RmiRequest rmiReq = ScfDatabaseStub.getInstance().generalList("main",
				"SELECT column_name, view_index FROM frwk_query_column WHERE query_id = " + QUERY_ID + " ORDER BY column_name");
		ScfTableLoadTask loadTask = new ScfTableLoadTask(agent, rmiReq);
		List<List> rows = new ArrayList<List>();
		loadTask.addTableLoadEventHandler(new ScfTableLoadTaskRowCollector(rows));

		// call is run directly on the test thread, and TRUE is expected as its result.
		assertEquals(Boolean.TRUE, loadTask.call());
		assertEquals(2, loadTask.getTableColumnList().size());
		assertEquals(ROW_COUNT, rows.size());
		assertEquals("c123", rows.get(123).get(0));
	}

	@Test
	void domainPropertyReadBackAndDefaultWhenAbsent() throws Exception {
		ZScfIntProperties intProps = new ZScfIntProperties();
		// One key gets a String value and one a Boolean; both come back as text, the Boolean as
		// "true".
		intProps.put(10, "plural");
		intProps.put(601, true);
		ZScfDomainPropertyStub.getInstance().putDomainProperties(intProps);

		assertEquals("plural", ZScfDomainPropertyStub.getInstance().getDomainProperty(10, true));
		assertEquals("true", ZScfDomainPropertyStub.getInstance().getDomainProperty(601, true));
		// Key 99999 was never stored, so the given default "-1" comes back.
		assertEquals("-1", ZScfDomainPropertyStub.getInstance().getDomainProperty(99999, "-1"));
	}

	@Test
	void schemaUpdateStepsRecordedAndLatestRead() throws Exception {
		List<String> steps = new ArrayList<String>();
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", this)) {
			// update_L3 is overridden only to record each step it is called with.
			KscfDatasourceUpdater updater = new KscfDatasourceUpdater() {
				@Override
				protected void update_L3(int ver1, int ver2) throws Exception {
					steps.add(ver1 + "->" + ver2);
				}
			};
			// From version 0 to 3 the updater is expected to call update_L3 once per step: 0->1,
			// 1->2, 2->3.
			updater.setCondition(dtsSession, 0, 3);
			updater.taskProcess();
			dtsSession.commit();

			ScfSchemaVersion latest = ScfSchemaVersionDAO.getInstance().getLatest(dtsSession);
			// The latest version row must name the target version 3 and carry both start and end
			// timestamps.
			assertEquals(List.of("0->1", "1->2", "2->3"), steps);
			assertEquals(3, latest.versionId);
			assertNotNull(latest.updateStartTimestamp);
			assertNotNull(latest.updateEndTimestamp);
		}
	}

	@Test
	void fileUploadedAndDownloadedUnchanged(@TempDir Path localDir) throws Exception {
		byte[] content = new byte[10000];
		// The fixed seed 8 makes the 10000 bytes the same on every run.
		new Random(8).nextBytes(content);
		File localFile = localDir.resolve("attendance.xls").toFile();
		Files.write(localFile.toPath(), content);

		RmiAgent clientAgent = ScfClientContainer.getInstance().getAgent();
		String svDirPath = ScfFileStub.getInstance().getTemporaryDirPath();
		BcMonitor mon = new BcMonitor();
		// Uploaded into the server's temporary directory; mon.sync waits for the upload before the
		// download starts.
		new ScfFileUploader(clientAgent).upload(localFile, svDirPath, mon, null);
		mon.sync();

		File downloaded = localDir.resolve("downloaded.xls").toFile();
		ScfFileDownloader fileDownloader = new ScfFileDownloader(clientAgent);
		// With 4096-byte chunks the 10000 bytes take three chunks: 4096 + 4096 + 1808.
		fileDownloader.setChunkSize(4096);
		BcMonitor mon2 = new BcMonitor();
		fileDownloader.download(mon2, new File(svDirPath, localFile.getName()).getPath(), downloaded);
		mon2.sync();

		assertTrue(fileDownloader.isComplete());
		assertArrayEquals(content, Files.readAllBytes(downloaded.toPath()));

		// the server's database lies outside its temporary and export directories
		File dbFile = new File(AfbApplication.getInstance().toReal("${ROOT}data/services_main.mv.db"));
		assertTrue(dbFile.isFile());
		// A null monitor is passed, and the SecurityException is expected straight from download.
		assertThrows(SecurityException.class, () -> new ScfFileDownloader(clientAgent).download(null, dbFile.getPath(), localDir.resolve("db").toFile()));
	}

	/** Records the loaded row counts and the end of a load. */
	static class RecordingHandler implements RmiTableLoadEventHandler {
		final List<Long> loadedCounts;
		final List<Object> finished;

		RecordingHandler(List<Long> loadedCounts, List<Object> finished) {
			this.loadedCounts = loadedCounts;
			this.finished = finished;
		}

		public void tableLoadStarted() {
		}

		public void tableColumnListReceived(List<BcTableColumn> tableColumnList) {
		}

		public void tableColumnModelCreated() {
		}

		public void tableContextReceived(BcTableContext tableContext) {
		}

		public void rowCountReceived(long rowCount) {
		}

		/**
		 * Only the loaded count is kept; the total rowCount argument is dropped.
		 */
		public void loadedRowSizeChanged(long rowCount, long loadedRowCount) {
			loadedCounts.add(loadedRowCount);
		}

		public void tableLoadFinished(boolean eod) {
			finished.add(eod);
		}

		/**
		 * A failure is added to finished as well, so any exception makes the list differ from
		 * [TRUE].
		 */
		public void exceptionHandl(Throwable ex) {
			finished.add(ex);
		}
	}
}
