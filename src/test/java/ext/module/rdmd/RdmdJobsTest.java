/*
 * Runs the dose terminal's server jobs end to end against a server launched in this JVM under a
 * temporary root. startServer copies the shipped boot file with its port changed, launches it, and
 * points the client container's agent at it; stopServer ends it. Tests call stubs directly, fetch
 * RMO lists through load, and check database rows through count, which opens the server's H2 file
 * on a connection of its own. The server, its database and the domain properties are shared by
 * every test, so several list checks compare with a count taken first. Settings a test stores stay
 * unless the test puts them back.
 */
package ext.module.rdmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ext.appfw.common.AfbApplication;
import ext.base.net.BcAddressPort;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.agent.RmiSocketAgent;
import ext.scf6.client.RmiTableLoader;
import ext.base.table.BcTableModel;
import ext.module.psni.common.PsniPersonUtil;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.rdex.model.RdexDoseCondition;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdmd.model.RdmdDosimeter;
import ext.module.rdmd.model.RdmdDosimeterUse;
import ext.module.rdmd.rmo.RdmdDosimeterListRMO;
import ext.module.rdmd.rmo.RdmdDosimeterUnderUseListRMO;
import ext.module.rdmd.rmo.RdmdDosimeterUseListRMO;
import ext.module.rdmd.rmo.RdmdDosimeterUseRMO;
import ext.module.rdmd.rmo.RdmdGatewayRMO;
import ext.module.rdmd.stub.RdmdDosimeterStub;
import ext.module.rdmd.stub.RdmdGenarlStub;
import ext.module.rdmd.ud5120.common.Ud5120Constants;
import ext.module.rdmd.ud5120.common.Ud5120Parser;
import ext.module.rdmd.ud5120.model.Ud5120Cal;
import ext.module.rdmd.ud5120.model.Ud5120Condition;
import ext.module.rdmd.ud5120.rmo.Ud5120CalRMO;
import ext.module.rdmd.ud5120.rmo.Ud5120ReadingRMO;
import ext.module.rdmd.ud5120.stub.Ud5120CalStub;
import ext.module.rdmd.ud5120.swg.Ud5120ReadingListPanel;
import ext.module.rdmd.ud716.rmo.Ud716CalRMO;
import ext.module.rdmd.ud716.model.Ud716Cal;
import ext.module.rdmd.ud716.stub.Ud716CalStub;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;

/**
 * The dose terminal's server-side jobs through the real easy server (its boot file, on port 17263) and a
 * socket agent, called as the rdmd panels call them: CAL lists and deletes, the reading list
 * and its glow-curve report, the batch dose evaluation, gateway data, the
 * in-use and history lists with a cancelled use, the dosimeter master.
 */
class RdmdJobsTest {

	/**
	 * Replaces 17014 in the shipped boot file, and the client agent connects to it.
	 */
	static final int PORT = 17263;

	/**
	 * Shared by all tests: the boot file goes under config/, and the server's H2 file sits at
	 * data/easy beneath it.
	 */
	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		// Set before launch, so the server and the panels it opens start under the Japanese
		// locale.
		Locale.setDefault(Locale.JAPAN);
		Path bootFile = Files.createDirectories(root.resolve("config")).resolve("easy_server.xml");
		Files.createDirectories(root.resolve("export"));
		// Depends on the shipped boot file naming port 17014; any other text passes through
		// unchanged, and the client would then reach no server on PORT.
		Files.writeString(bootFile, Files.readString(Path.of("runtime/config/easy_server.xml")).replace("17014", String.valueOf(PORT)));
		// Starts the server in this JVM, so the stubs called directly by the tests and the RMO
		// calls through the socket agent reach the same server and database.
		AfbApplication.launch(new String[] { bootFile.toString() });
		// load and every direct invoke go through the loopback agent registered here.
		RmiNetConfig netConfig = new RmiNetConfig();
		netConfig.currentRemoteHostAddressPort = new BcAddressPort();
		netConfig.currentRemoteHostAddressPort.address = "127.0.0.1";
		netConfig.currentRemoteHostAddressPort.port = PORT;
		ScfClientContainer.getInstance().setAgent(new RmiSocketAgent(netConfig));
	}

	@AfterAll
	static void stopServer() {
		// Ends the server launched in startServer once all tests have run.
		ScfServerContainer.getInstance().end();
	}

	/**
	 * Reads column 1 of the first row, so it serves both count(*) queries and single-value reads
	 * such as SELECT d1, which gives 30 in ud802MonthlyEvaluation.
	 */
	static int count(String sql) throws Exception {
		try (Connection con = DriverManager.getConnection("jdbc:h2:file:" + root + "/data/easy", "sa", "");
				ResultSet rs = con.createStatement().executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/**
	 * Calls an RMO method by class and method name, as the rdmd panels do, and returns the table
	 * it fills. The data items are added in argument order; a null argument is sent as a null
	 * item.
	 */
	static BcTableModel load(String className, String methodName, Object... data) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(className);
		rmiReq.setMethodName(methodName);
		for (Object o : data) {
			rmiReq.addData(o);
		}
		BcTableModel tableModel = new BcTableModel();
		BcMonitor mon = new BcMonitor();
		// The loader gets no parent component (null) and the monitor, which is synced before the
		// model is returned so that row counts are read after the load.
		new RmiTableLoader(ScfClientContainer.getInstance().getAgent()).loadTable(tableModel, null, rmiReq, mon);
		mon.sync();
		return tableModel;
	}

	/**
	 * Stores a new person whose name and code-class-21 key are both the code, and returns the
	 * stored basic's id.
	 */
	static int person(String code) throws Exception {
		PsniPersonWrapper personWrapper = new PsniPersonWrapper();
		PsniPersonUtil.setPersaonName(code, code, personWrapper.personBasic);
		personWrapper.personBasic.birthday = 19800101;
		// The basic is stored first, and the stored copy replaces the local one, so the wrapper
		// put afterwards carries it.
		personWrapper.personBasic = PsniGeneralSutb.getInstance().putPersonBasic(personWrapper.personBasic);
		// Code class 21 is the class that bulkReturnList sets the terminal to match on, so a code
		// given here can be found by it.
		personWrapper.personSummary.charKeys[ext.module.psni.common.PsniConstants.toCharKeysIndexByCodeClass(21)] = code;
		return PsniGeneralSutb.getInstance().putPersonWrapper(personWrapper).personBasic.getDataId();
	}

	/** A use of a new dosimeter of the type, started 20 days ago by the person. */
	static RdmdDosimeterUse startUse(int typeId, String code, int personId) throws Exception {
		// The dosimeter is sent without an id, only its type and code; useStartOfStoredDosimeter
		// checks that an already stored one with that type and code is the one referred to.
		RdmdDosimeter dosimeter = new RdmdDosimeter();
		dosimeter.typeId = typeId;
		dosimeter.code = code;
		RdmdDosimeterUse use = new RdmdDosimeterUse();
		use.personId = personId;
		use.dosimeterTypeId = typeId;
		use.wearingPositionId = 2;
		use.startTime = Calendar.getInstance();
		// Dating the start 20 days back gives the use a span when a test later sets its end to
		// now.
		use.startTime.add(Calendar.DAY_OF_MONTH, -20);
		RdmdGenarlStub.getInstance().putDosimeterUseStart(dosimeter, use, null);
		// The dosimeter is read back by type and code because the start call's result is not used;
		// its id then finds the open use.
		dosimeter = RdmdDosimeterStub.getInstance().getDosimeterByCode(typeId, code);
		return RdmdGenarlStub.getInstance().getDosimeterUseByDosimeterId(dosimeter.getDataId());
	}

	/** A use of a new dosimeter of the type (startUse) returned now through the server with the dose in µSv. */
	static void returnUse(int typeId, String code, int personId, int uSv) throws Exception {
		RdmdDosimeterUse use = startUse(typeId, code, personId);
		use.endTime = Calendar.getInstance();
		RdexMeasurement measurement = new RdexMeasurement();
		// Row 0 holds the deep dose, in the test comments' terms, and column 4 is the cell the
		// monthly tests also fill.
		measurement.doses[0][4].setValue(uSv, 0);
		RdmdGenarlStub.getInstance().putDosimeterUseEnd(RdmdDosimeterStub.getInstance().getDosimeterByCode(typeId, code), use, measurement, null);
	}

	/** The CAL list (menu CALリスト) of both readers and the delete of its rows. */
	@Test
	void calListAndDelete() throws Exception {
		// The CAL counts below are absolute (1, then 0), so this holds only while no other test
		// here stores CAL rows.
		Ud5120Cal cal = new Ud5120Cal();
		// Parses the sample CAL bytes into the model, which is then stored so that the list can
		// find it.
		Ud5120Parser.parseCal(Ud5120Constants.getCalSample().getBytes(), cal);
		cal = Ud5120CalStub.getInstance().putCal(cal);
		Ud716Cal cal716 = new Ud716Cal();
		cal716 = Ud716CalStub.getInstance().putCal(cal716);
		assertEquals(1, load(Ud5120CalRMO.class.getName(), "calList", new Ud5120Condition()).getRowCount());
		// The UD-716 list is queried with a UD-5120 condition too; its row count is still expected
		// to follow the stored UD-716 CAL.
		assertEquals(1, load(Ud716CalRMO.class.getName(), "calList", new Ud5120Condition()).getRowCount());
		Ud5120CalStub.getInstance().deleteCal(cal.getDataId());
		Ud716CalStub.getInstance().deleteCal(cal716.getDataId());
		assertEquals(0, load(Ud5120CalRMO.class.getName(), "calList", new Ud5120Condition()).getRowCount());
		assertEquals(0, load(Ud716CalRMO.class.getName(), "calList", new Ud5120Condition()).getRowCount());
	}

	/** The reading list of the stored read-out and its glow-curve report in the document viewer. */
	@Test
	void readingListAndGlowReport() throws Exception {
		RdmdDosimeter dosimeter = new RdmdDosimeter();
		ext.module.rdmd.ud5120.model.Ud5120Reading reading = Ud5120Parser.parseReading(Ud5120Constants.getReadingSample1().getBytes(), dosimeter);
		ext.module.rdmd.ud5120.model.Ud5120Grow grow = Ud5120Parser.parseGrow(Ud5120Constants.getGrowSample().getBytes(), dosimeter);
		// Set before storing, next to the glow curve passed in the same putReading call.
		reading.growFlag = 1;
		// Index 0 of the result holds the stored reading and index 1 the stored glow curve, as the
		// casts below rely on.
		Object[] stored = ext.module.rdmd.ud5120.stub.Ud5120ReadingStub.getInstance().putReading(reading, grow);
		BcTableModel list = load(Ud5120ReadingRMO.class.getName(), "readingList", new Ud5120Condition());
		assertEquals(1, list.getRowCount());
		// Column 0 of the reading list carries the reading's id.
		int readingId = ((Number) list.getValueAt(0, 0)).intValue();
		// the stored reading and its stored glow curve come back
		assertEquals(readingId, ((ext.module.rdmd.ud5120.model.Ud5120Reading) stored[0]).getDataId());
		assertEquals(readingId, ((ext.module.rdmd.ud5120.model.Ud5120Grow) stored[1]).readingId);
		new Ud5120ReadingListPanel().viewGrow(readingId);
		boolean shown = false;
		// String.valueOf turns a null frame title into text, so frames without a title are skipped
		// rather than throwing.
		for (Frame frame : Frame.getFrames()) {
			shown |= frame.isVisible() && String.valueOf(frame.getTitle()).contains("グロー");
		}
		// The failure message carries the length of the stored result array.
		assertTrue(shown, String.valueOf(stored.length));
		// the glow-curve page (its header's three columns run to 762 points) lies on the landscape A4 page
		nlc.lib.doc.DcfBook glowBook = new nlc.lib.doc.DcfBook();
		// The page is built from the reading, its glow curve and the CAL that the reading refers
		// to through calId.
		glowBook.addPage(new ext.module.rdmd.ud5120.client.Ud5120GlowRenderer().createPage(reading, grow, ext.module.rdmd.ud5120.stub.Ud5120CalStub.getInstance().getCal(reading.calId)));
		assertTrue(ext.module.easy.EasyTestServer.fitsItsPages(glowBook));
	}

	/** A use in the in-use list and the history list; cancelling it empties the in-use list. */
	@Test
	void inUseAndHistoryListsAndCancel() throws Exception {
		// Uses are counted relative to a baseline taken first, because other tests leave uses of
		// their own.
		int personId = person("RDMD14");
		// The null goes to the server as the first data item, ahead of the dose condition.
		int inUse = load(RdmdDosimeterUnderUseListRMO.class.getName(), "dosimeterUnderUseList", null, new RdexDoseCondition()).getRowCount();
		RdmdDosimeterUse use = startUse(221, "RDMD0014", personId);
		assertEquals(inUse + 1, load(RdmdDosimeterUnderUseListRMO.class.getName(), "dosimeterUnderUseList", null, new RdexDoseCondition()).getRowCount());
		// Deleting the started use must bring the in-use count back to its baseline.
		RdmdGenarlStub.getInstance().deleteDosimeterUse(use.getDataId());
		assertEquals(inUse, load(RdmdDosimeterUnderUseListRMO.class.getName(), "dosimeterUnderUseList", null, new RdexDoseCondition()).getRowCount());

		int rows = load(RdmdDosimeterUseListRMO.class.getName(), "dosimeterUseList", new PsniPersonCondition(), new RdexDoseCondition()).getRowCount();
		use = startUse(221, "RDMD0015", personId);
		use.endTime = Calendar.getInstance();
		// An end with an empty measurement is enough to move the use into the history list.
		RdmdGenarlStub.getInstance().putDosimeterUseEnd(RdmdDosimeterStub.getInstance().getDosimeterByCode(221, "RDMD0015"), use, new RdexMeasurement(), null);
		assertEquals(rows + 1, load(RdmdDosimeterUseListRMO.class.getName(), "dosimeterUseList", new PsniPersonCondition(), new RdexDoseCondition()).getRowCount());
	}

	/** A returned DBR-1 use without evaluation gets one from the batch, then gateway data. */
	@Test
	void batchEvaluationAndGatewayData() throws Exception {
		// 使用終了では評価を作らない設定 (評価は一括作成で)
		ext.scf5.model.ZScfIntProperties generationMode = new ext.scf5.model.ZScfIntProperties();
		// The setting stays in the domain properties after this test; it asks that no evaluation
		// be made when a use ends, so the batch call below makes it.
		generationMode.put(ext.module.rdmd.dbr1.common.Dbr1Constants.SPK_dt_dis1_evaluation_generationMode, "manual");
		ext.scf5.stub.ZScfDomainPropertyStub.getInstance().putDomainProperties(generationMode);
		int personId = person("RDMD11");
		RdmdDosimeterUse use = startUse(101, "RDMD0011", personId);
		RdmdDosimeter dosimeter = RdmdDosimeterStub.getInstance().getDosimeterByCode(101, "RDMD0011");
		RdexMeasurement measurement = new RdexMeasurement();
		use.endTime = Calendar.getInstance();
		// Both doses are set through the uSv field directly, unlike the tests that call setValue.
		measurement.doses[0][0].uSv = 30;
		measurement.doses[0][4].uSv = 30;
		RdmdGenarlStub.getInstance().putDosimeterUseEnd(dosimeter, use, measurement, null);
		// Counts this person's measurements that are joined to an evaluation; 0 is expected while
		// no evaluation has been made.
		int before = count("SELECT count(*) FROM rdex_measurement m JOIN rdex_evaluation e ON m.evaluation_id = e.id WHERE m.person_id = " + personId);

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RdmdDosimeterUseRMO.class.getName());
		rmiReq.setMethodName("createCaluculationDose");
		RdexDoseCondition doseCondition = new RdexDoseCondition();
		// The batch runs in eachTime mode, so the one returned use gives exactly one evaluated
		// measurement.
		doseCondition.createEvaluationMode = "eachTime";
		rmiReq.addData(doseCondition);
		// Invoked without a table loader, since only the rows it writes are checked.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		assertEquals(0, before);
		assertEquals(1, count("SELECT count(*) FROM rdex_measurement m JOIN rdex_evaluation e ON m.evaluation_id = e.id WHERE m.person_id = " + personId));

		rmiReq = new RmiRequest();
		rmiReq.setClassName(RdmdGatewayRMO.class.getName());
		rmiReq.setMethodName("createGatewayDataDose");
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// Only requires at least one gateway event for the person, not an exact count.
		assertTrue(count("SELECT count(*) FROM gwio_gateway_event WHERE person_id = " + personId) >= 1);
	}

	/** Monthly evaluations (UD-802): two returns in one month give one evaluation whose lens and skin doses are the month's. */
	@Test
	void ud802MonthlyEvaluation() throws Exception {
		ext.scf5.model.ZScfIntProperties generationMode = new ext.scf5.model.ZScfIntProperties();
		// monthUnit gathers the month's returns into one evaluation per person.
		generationMode.put(ext.module.rdmd.ud716.common.Ud716Constants.SPK_dt_ud802_evaluation_generationMode, "monthUnit");
		ext.scf5.stub.ZScfDomainPropertyStub.getInstance().putDomainProperties(generationMode);
		int personId = person("RDMD10M");
		for (int i = 1; i <= 2; i++) {
			// With i = 1 and 2 the codes are RDMD0101 and RDMD0102, of type 302; type 101 with the
			// same codes is a different dosimeter.
			RdmdDosimeterUse use = startUse(302, "RDMD010" + i, personId);
			use.endTime = Calendar.getInstance();
			RdexMeasurement measurement = new RdexMeasurement();
			// Return 1 gives deep 10 and shallow 30; return 2 gives deep 20 and shallow 60.
			measurement.doses[0][4].setValue(10 * i, 0);
			measurement.doses[2][4].setValue(30 * i, 0);
			RdmdGenarlStub.getInstance().putDosimeterUseEnd(RdmdDosimeterStub.getInstance().getDosimeterByCode(302, "RDMD010" + i), use, measurement, null);
		}
		// month: 10 + 20 deep, 30 + 60 shallow; the lens takes the larger, the skin the shallow
		assertEquals(1, count("SELECT count(*) FROM rdex_evaluation WHERE person_id = " + personId));
		// Each count call reads one column of the person's only evaluation row.
		assertEquals(30, count("SELECT d1 FROM rdex_evaluation WHERE person_id = " + personId));
		assertEquals(90, count("SELECT d2 FROM rdex_evaluation WHERE person_id = " + personId));
		assertEquals(90, count("SELECT d3 FROM rdex_evaluation WHERE person_id = " + personId));
	}

	/**
	 * The DBR-1 dose rule: (end − start sums) × coefficients − background × days/30, in whole μSv:
	 * 250 − 100 with 30 μSv per 30 days over 15 days gives 135 (deep) and 80 − 20 − 15 = 45 (shallow).
	 */
	@Test
	void dbr1DoseFormula() throws Exception {
		// The session is built bare; only its serial device, with type 51001 and the coefficient
		// and background properties, is filled in before the private calculation runs.
		ext.module.rdmd.dbr1.swg.MdDbr1cSession session = new ext.module.rdmd.dbr1.swg.MdDbr1cSession();
		session.serialDevice = new ext.module.rdmd.device.RdmdSerialDevice();
		session.serialDevice.typeId = 51001;
		session.serialDevice.props.setProperty("deviceCoeficient", "1");
		session.serialDevice.props.setProperty("background.per30Days", "30");
		RdmdDosimeter dosimeter = new RdmdDosimeter();
		dosimeter.typeId = 101;
		RdmdDosimeterUse use = new RdmdDosimeterUse();
		use.startTime = Calendar.getInstance();
		// Dating the start 15 days back gives the days term: 30 × 15 / 30 = 15 μSv of background.
		use.startTime.add(Calendar.DAY_OF_MONTH, -15);
		ext.module.rdmd.model.RdmdDeviceData start = new ext.module.rdmd.model.RdmdDeviceData();
		// Start and end read-outs are given as SJIS bytes; deep goes from 100 to 250 and shallow
		// from 20 to 80.
		start.byteArray = "DIS 83701312 01.06.2026 13:34:06 D 100 μSv S 20 μSv".getBytes("SJIS");
		ext.module.rdmd.model.RdmdDeviceData end = new ext.module.rdmd.model.RdmdDeviceData();
		end.byteArray = "DIS 83701312 16.06.2026 13:34:06 D 250 μSv S 80 μSv".getBytes("SJIS");
		RdexMeasurement measurement = new RdexMeasurement();
		// createMeasurement is not public, so it is looked up by its exact parameter types and
		// opened with setAccessible.
		java.lang.reflect.Method createMeasurement = session.getClass().getDeclaredMethod("createMeasurement", RdmdDosimeter.class,
				RdmdDosimeterUse.class, RdexMeasurement.class, ext.module.rdmd.model.RdmdDeviceData.class, ext.module.rdmd.model.RdmdDeviceData.class);
		createMeasurement.setAccessible(true);
		createMeasurement.invoke(session, dosimeter, use, measurement, start, end);
		// Deep: (250 − 100) × 1 − 15 = 135.
		assertEquals(135, measurement.doses[0][0].uSv);
		// Shallow, in row 2: (80 − 20) × 1 − 15 = 45.
		assertEquals(45, measurement.doses[2][0].uSv);
	}

	/** Closes every dialog that shows (confirmations and messages the tools open), as the user would. */
	static Thread closeDialogs() {
		// Polls every 200 ms and disposes each showing JDialog on the event thread, so a modal
		// dialog opened by the code under test cannot block it.
		Thread driver = new Thread(() -> {
			try {
				// An interrupt that comes while sleeping throws and ends the loop; one that comes
				// during a scan is seen at this check.
				while (!Thread.currentThread().isInterrupted()) {
					Thread.sleep(200);
					for (java.awt.Window window : java.awt.Window.getWindows()) {
						if (window instanceof javax.swing.JDialog && window.isShowing()) {
							javax.swing.SwingUtilities.invokeLater(() -> window.dispose());
						}
					}
				}
			} catch (InterruptedException ex) {
				// 終了
			}
		});
		// Daemon, so a driver that is not interrupted does not keep the JVM alive; callers still
		// interrupt it in a finally block.
		driver.setDaemon(true);
		driver.start();
		return driver;
	}

	/**
	 * Looks only at the runtime class's own declared fields, not at superclasses, unlike call.
	 */
	static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static Object call(Object owner, String methodName) throws Exception {
		// Walks up from the runtime class and invokes the first no-argument method of that name;
		// it throws NoSuchMethodException only after Object has been searched too.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Method method = c.getDeclaredMethod(methodName);
				method.setAccessible(true);
				return method.invoke(owner);
			} catch (NoSuchMethodException ex) {
				// look in the superclass
			}
		}
		throw new NoSuchMethodException(methodName);
	}

	/** The reader's port settings committed in 通信設定 are written to serial_port.xml and read back on reload. */
	@Test
	void readerSerialPortSettings() throws Exception {
		// Starts from the reader's defaults and changes only the port name and baud rate, then
		// checks that both come back after saving.
		ext.lib.comm.CommSerialParameters parameters = Ud5120Constants.createDefaultSerialParameters();
		parameters.setPortName("/tmp/rdmd-ttyX");
		parameters.setBaudRate(19200);
		// A fresh serial device is passed with the parameters to be saved.
		ext.module.rdmd.ud5120.client.Ud5120ClientUtil.getInstance().saveSerialProperties(parameters, new ext.module.rdmd.device.RdmdSerialDevice());
		ext.lib.comm.CommSerialParameters read = ext.module.rdmd.ud5120.client.Ud5120ClientUtil.getInstance().getSerialParameters();
		assertEquals("/tmp/rdmd-ttyX", read.getPortName());
		assertEquals(19200, read.getBaudRate());
	}

	/** The terminal settings (bak/DtcLocalPropertyPanel) completed are written to ${ROOT}config/doseterm.xml. */
	@Test
	void doseTermSettingsStored() throws Exception {
		java.io.File file = root.resolve("config/doseterm.xml").toFile();
		// Deleted first, so that exists() below proves that okButtonAction wrote the file.
		file.delete();
		Thread driver = closeDialogs();
		try {
			ext.module.rdmd.bak.DtcLocalPropertyPanel panel = new ext.module.rdmd.bak.DtcLocalPropertyPanel();
			// The dialog driver runs around the private OK action, so any confirmation it shows is
			// closed.
			call(panel, "okButtonAction");
		} finally {
			driver.interrupt();
		}
		assertTrue(file.exists());
		// On failure the message shows the file's contents.
		assertTrue(Files.readString(file.toPath()).contains("userInterface"), Files.readString(file.toPath()));
	}

	/**
	 * The dosimeter-management properties (bak/DtcDosimeterManagementPropertyPanel) stored as domain
	 * properties and shown again by the panel.
	 */
	@Test
	void managementPropertiesAndExternalDatabase() throws Exception {
		ext.scf5.model.ZScfIntProperties intProps = ext.scf5.stub.ZScfDomainPropertyStub.getInstance().getDomainPropertiesAll();
		ext.module.rdmd.bak.DtcDosimeterManagementPropertyPanel panel = new ext.module.rdmd.bak.DtcDosimeterManagementPropertyPanel();
		// Loading the stored properties into the panel and storing them back fills in the panel's
		// keys before the external database URL is set.
		panel.setProperty(intProps);
		panel.storeProperty(intProps);
		intProps.put(ext.module.rdmd.common.RdmdConstants.SPK_exdb_url, "jdbc:h2:file:" + root + "/data/spring8");
		ext.scf5.stub.ZScfDomainPropertyStub.getInstance().putDomainProperties(intProps);
		// The panel is reloaded from the server, so the values checked below have gone through
		// storage and back.
		panel.setProperty(ext.scf5.stub.ZScfDomainPropertyStub.getInstance().getDomainPropertiesAll());
		ext.scf5.model.ZScfIntProperties stored = new ext.scf5.model.ZScfIntProperties();
		panel.storeProperty(stored);
		assertEquals("jdbc:h2:file:" + root + "/data/spring8", stored.get(ext.module.rdmd.common.RdmdConstants.SPK_exdb_url));
		// The valid flag reads back as "false".
		assertEquals("false", stored.get(ext.module.rdmd.common.RdmdConstants.SPK_exdb_valid));
	}

	/** A person's code taken into the bulk return list (bak/DtcDosimeterUseCommitPanel) and confirmed. */
	@Test
	void bulkReturnList() throws Exception {
		int personId = person("RDMD40");
		// 個人コード1 で照合する端末の設定
		ext.base.xml.BcXmlUtil.setTextValue(ext.module.rdmd.bak.Dtc.getInstance().getDoseTermProperties().getDocumentElement(),
				"administratorUi/dosimeterUseStart/discriminatePerson/discriminationCodeClass", 21);
		ext.module.rdmd.bak.DtcDosimeterUseCommitPanel panel = new ext.module.rdmd.bak.DtcDosimeterUseCommitPanel();
		Thread driver = closeDialogs();
		try {
			// addCode may open dialogs, so the driver closes them; it is interrupted even if
			// addCode throws.
			panel.addCode("RDMD40");
		} finally {
			driver.interrupt();
		}
		// The first table cell holds the person's id as text.
		assertEquals(String.valueOf(personId), ((javax.swing.table.TableModel) field(panel, "tableModel")).getValueAt(0, 0));
		call(panel, "complession");
	}

	/** Server side: a ZP-144 reading with its trend saved as the result panel saves it, then listed. */
	@Test
	void zp144ReadingSavedAndListed() throws Exception {
		// The list is counted relative to a baseline, because the ZP-144 terminal test in this
		// package stores readings in the same table.
		int rows = load(ext.module.rdmd.zp144.rmo.Zp144ReadingDataListRMO.class.getName(), "zp144ReadingDataList", new ext.module.rdmd.zp144.model.Zp144Condition()).getRowCount();
		ext.module.rdmd.zp144.model.Zp144ReadingData readingData = new ext.module.rdmd.zp144.model.Zp144ReadingData();
		readingData.readDate = 20261216;
		readingData.readTime = 101500;
		readingData.dosimeterNumber = 1441;
		readingData.usv = 12;
		readingData.trenedInterval = 10;
		readingData.trenedValues = "0,3,7,12";
		// Stored through the stub as the result panel stores it; the usv column then reads back as
		// 12.
		ext.module.rdmd.zp144.stub.RdmdZp144ReadingDataStub.getInstance().putZp144ReadingData(readingData);
		assertEquals(12, count("SELECT usv FROM rdmd_zp144_reading_data WHERE dosimeter_number = 1441"));
		assertEquals(rows + 1, load(ext.module.rdmd.zp144.rmo.Zp144ReadingDataListRMO.class.getName(), "zp144ReadingDataList", new ext.module.rdmd.zp144.model.Zp144Condition()).getRowCount());
	}

	/** The dosimeter master list, an added dosimeter, its delete. */
	@Test
	void dosimeterMaster() throws Exception {
		// The dosimeter list is counted relative to a baseline, since other tests store
		// dosimeters.
		int rows = load(RdmdDosimeterListRMO.class.getName(), "dosimeterList").getRowCount();
		RdmdDosimeter dosimeter = new RdmdDosimeter();
		dosimeter.typeId = 101;
		dosimeter.code = "RDMD0016";
		dosimeter = RdmdDosimeterStub.getInstance().putDosimeter(dosimeter);
		assertEquals(rows + 1, load(RdmdDosimeterListRMO.class.getName(), "dosimeterList").getRowCount());
		// Deleting the added dosimeter must bring the list back to its baseline.
		RdmdDosimeterStub.getInstance().deleteDosimeter(dosimeter.getDataId());
		assertEquals(rows, load(RdmdDosimeterListRMO.class.getName(), "dosimeterList").getRowCount());
	}

	/** A use started for a stored dosimeter that is not in use, sent by type and code only, refers to the stored dosimeter. */
	@Test
	void useStartOfStoredDosimeter() throws Exception {
		RdmdDosimeter dosimeter = new RdmdDosimeter();
		dosimeter.typeId = 221;
		dosimeter.code = "RDMD0141";
		// Stored first, not in use, so that the use started below must find it by type 221 and
		// code RDMD0141.
		dosimeter = RdmdDosimeterStub.getInstance().putDosimeter(dosimeter);
		RdmdDosimeterUse use = startUse(221, "RDMD0141", person("RDMD141"));
		assertTrue(use != null, "no use for dosimeter id " + dosimeter.getDataId());
		// The use refers to the stored dosimeter's id rather than to a newly created one.
		assertEquals(dosimeter.getDataId(), use.dosimeterId);
	}

	/**
	 * Monthly evaluation of DBR-1 returns: two returns in one month (whole body 30 + 40 μSv, skin 60 + 20 μSv)
	 * give the month's lens dose as the larger month total, 80 μSv.
	 */
	@Test
	void dbr1MonthlyLensDose() throws Exception {
		// The current mode is read first so that the finally block can put it back.
		String mode = ext.scf5.stub.ZScfDomainPropertyStub.getInstance().getDomainProperty(ext.module.rdmd.dbr1.common.Dbr1Constants.SPK_dt_dis1_evaluation_generationMode, "");
		ext.scf5.model.ZScfIntProperties generationMode = new ext.scf5.model.ZScfIntProperties();
		generationMode.put(ext.module.rdmd.dbr1.common.Dbr1Constants.SPK_dt_dis1_evaluation_generationMode, "monthUnit");
		ext.scf5.stub.ZScfDomainPropertyStub.getInstance().putDomainProperties(generationMode);
		try {
			int personId = person("RDMD10M");
			// Each row is one return: deep then shallow. The month gives deep 30 + 40 = 70 and
			// shallow 60 + 20 = 80; the lens takes the larger, 80.
			int[][] doses = { { 30, 60 }, { 40, 20 } };
			for (int i = 0; i < doses.length; i++) {
				// Codes RDMD0100 and RDMD0101 of type 101, which differ from the type-302
				// dosimeters of ud802MonthlyEvaluation.
				String code = "RDMD010" + i;
				RdmdDosimeterUse use = startUse(101, code, personId);
				use.endTime = Calendar.getInstance();
				RdexMeasurement measurement = new RdexMeasurement();
				measurement.doses[0][4].setValue(doses[i][0], 0);
				measurement.doses[2][4].setValue(doses[i][1], 0);
				RdmdGenarlStub.getInstance().putDosimeterUseEnd(RdmdDosimeterStub.getInstance().getDosimeterByCode(101, code), use, measurement, null);
			}
			assertEquals(1, count("SELECT count(*) FROM rdex_evaluation WHERE person_id = " + personId));
			// d1 holds the month's deep total, 70, and d2 and d3 hold 80.
			assertEquals(70, count("SELECT d1 FROM rdex_evaluation WHERE person_id = " + personId));
			assertEquals(80, count("SELECT d2 FROM rdex_evaluation WHERE person_id = " + personId));
			assertEquals(80, count("SELECT d3 FROM rdex_evaluation WHERE person_id = " + personId));
		} finally {
			// The mode read at the start is put back even when an assertion fails.
			generationMode.put(ext.module.rdmd.dbr1.common.Dbr1Constants.SPK_dt_dis1_evaluation_generationMode, mode);
			ext.scf5.stub.ZScfDomainPropertyStub.getInstance().putDomainProperties(generationMode);
		}
	}

}
