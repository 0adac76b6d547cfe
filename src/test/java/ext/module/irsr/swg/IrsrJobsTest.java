package ext.module.irsr.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.irsr.common.IrsConstants;
import ext.module.irsr.model.IrsDosimeterReadings;
import ext.scf.server.ScfServerContainer;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * IRSR jobs from the program's boot file (runtime/config/irsr.xml: IrsrClientModule calling
 * IrsrServerModule in the same process on its own H2), with an H2 database standing for the
 * reader's database (its PT_DosimeterReadings table made from the reading model's columns).
 */
class IrsrJobsTest {

	@TempDir
	static Path root;

	static String readerUrl;

	@BeforeAll
	static void start() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		readerUrl = "jdbc:h2:file:" + root.resolve("inlight");
		StringBuilder ddl = new StringBuilder("CREATE TABLE PT_DosimeterReadings (");
		String sep = "";
		for (Field field : IrsDosimeterReadings.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || Character.isLowerCase(field.getName().charAt(0))) {
				continue;
			}
			Class<?> type = field.getType();
			String sqlType = type == String.class ? "VARCHAR" : type == double.class ? "DOUBLE PRECISION"
					: type == short.class ? "SMALLINT" : type == int.class ? "INTEGER" : type.getSimpleName().equals("BigDecimal") ? "NUMERIC(12,4)" : "TIMESTAMP";
			ddl.append(sep).append(field.getName()).append(' ').append(sqlType);
			sep = ",";
		}
		try (Connection connection = DriverManager.getConnection(readerUrl, "sa", ""); Statement stmt = connection.createStatement()) {
			stmt.execute(ddl.append(")").toString());
		}
		Files.createDirectories(root.resolve("data/template"));
		Files.copy(Path.of("runtime/data/template/irs_reading_data.xls"), root.resolve("data/template/irs_reading_data.xls"));
		Path bootFile = Files.createDirectories(root.resolve("config")).resolve("irsr.xml");
		// without the easy client that hosts the switch page (its first start asks for a super user)
		Files.writeString(bootFile, Files.readString(Path.of("runtime/config/irsr.xml")).replaceAll("(?s)<module class=\"ext.module.easy.client.EasyClientModule\">.*?</module>", ""));
		AfbApplication.launch(new String[] { bootFile.toString() });
	}

	@AfterAll
	static void stop() {
		ScfServerContainer.getInstance().end();
	}

	static void reading(int readId, String processNumber, String caseSerialNumber, double deepDose) throws Exception {
		try (Connection connection = DriverManager.getConnection(readerUrl, "sa", ""); Statement stmt = connection.createStatement()) {
			stmt.executeUpdate("INSERT INTO PT_DosimeterReadings (ReadID,ProcessNumber,CaseSerialNumber,ReadDateTime,Element1ConvValue,DeepDose,ShallowDose,BetaDose)"
					+ " VALUES (" + readId + ",'" + processNumber + "','" + caseSerialNumber + "',TIMESTAMP '2026-12-01 10:00:00',12.5," + deepDose + ",2.0,0.0)");
		}
	}

	static int count(String table) throws Exception {
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(IrsrJobsTest.class)) {
			SqlStatement stmt = dtsSession.getConnection().createStatement();
			SqlResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM " + table);
			rs.next();
			int n = rs.getInt(1);
			stmt.close();
			return n;
		}
	}

	/**
	 * The link is set up through its two property panels (the reader's database,
	 * no background, the default printer) and switched on; a forced run then prints the reader's
	 * new readings, appends them to the process number's CSV file, copies them with their print
	 * records into the program's database and remembers the last read id; the shutdown task the
	 * module registers takes the readings that came after.
	 */
	@Test
	void readingsArePrintedExportedAndRecorded() throws Exception {
		ZScfIntProperties intProps = new ZScfIntProperties();
		intProps.put(IrsConstants.SPK_dbDriver, "org.h2.Driver");
		intProps.put(IrsConstants.SPK_dbUrl, readerUrl);
		intProps.put(IrsConstants.SPK_backgroundUsv, "0");
		intProps.put(IrsConstants.SPK_cvDecimalPosition, "2");
		intProps.put(IrsConstants.SPK_monitorInterval, "0");
		intProps.put(IrsConstants.SPK_moduleEnabled, "true");
		intProps.put(IrsConstants.SPK_dbUser, "sa");
		IrsrPropertyPanel propertyPanel = new IrsrPropertyPanel();
		IrsSystemPropertyPanel systemPropertyPanel = new IrsSystemPropertyPanel();
		propertyPanel.setProperty(intProps);
		systemPropertyPanel.setProperty(intProps);
		ZScfIntProperties stored = new ZScfIntProperties();
		propertyPanel.storeProperty(stored);
		systemPropertyPanel.storeProperty(stored);
		ZScfDomainPropertyStub.getInstance().putDomainProperties(stored);

		IrsrDesktop desktop = new IrsrDesktop();
		desktop.autoOn();
		assertEquals(readerUrl, desktop.irsDBUrlField.getText());

		reading(1, "P1", "BN0001", 1.5);
		reading(2, "P1", "BN0002", 2.5);
		IrsrMonitorTask monitorTask = new IrsrMonitorTask(desktop);
		monitorTask.transL1(true);
		assertEquals(2, count("irsr_dosimeter_readings"));
		assertEquals(2, count("irsr_print_result"));
		// each print-log row names the reading it printed
		assertEquals(2, count("irsr_print_result p JOIN irsr_dosimeter_readings r ON r.id = p.readings_id"));
		assertEquals("2", ZScfDomainPropertyStub.getInstance().getDomainProperty(IrsConstants.SPK_latestReadId, true));

		reading(3, "P1", "BN0003", 3.5);
		new IrsrShutdownTask(monitorTask).shutdown(AfbApplication.getInstance());
		assertEquals(3, count("irsr_dosimeter_readings"));
		IrsrClientModule.getInstance().cloasFiles();
		List<String> lines = Files.readAllLines(root.resolve("export/irs_reading_data[P1].csv"), Charset.forName("SJIS"));
		assertEquals(4, lines.size());
		assertTrue(lines.get(1).startsWith("\"2026/12/01 10:00:00\",\"1\",\"P1\",\"BN0001\",\"\",\"12.50\""));
		assertTrue(lines.get(3).contains("\"BN0003\""));
	}
}
