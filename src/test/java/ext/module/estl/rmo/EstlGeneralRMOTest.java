/*
 * Drives the estl conversion code in one process. Boot launches the application from the estl boot
 * file, with root and the error-file path set as system properties. Most tests then send
 * EstlGeneralRMO requests through the client container's agent, with an EstlConversionCondition
 * naming the source profile1 and the target profile2. Helpers build the inputs: fresh G3 schemas
 * on H2 files, a PostgreSQL database recreated on the loopback server, and G2 files built from a
 * bundled script. Outcomes are read back over plain JDBC or through the schema-version stub.
 */
package ext.module.estl.rmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.fx.FxTestHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.sql.context.SqlContextFactory;
import ext.module.easy.EasyTestServer;
import ext.module.easy.common.EasyConstants;
import ext.module.easy.updater.EsupSchemaCreator;
import ext.module.estl.common.EstlConstants;
import ext.module.estl.fx.EstlConvertWizerd;
import ext.module.estl.fx.EstlProfileEditPane;
import ext.module.estl.model.EstlConversionCondition;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.scf.client.ScfClientContainer;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The estl tools' server side as the estl boot file starts it (the xsys server modules in the same
 * process): EstlGeneralRMO run through the in-process agent as the conversion wizard sends it.
 */
class EstlGeneralRMOTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void boot() throws Exception {
		// Both properties are set before launch so they are in place when the boot file's modules
		// start; the error path is temp/error.txt, the file that the H2 and PostgreSQL round trip
		// later expects to exist.
		System.setProperty("root", root.toString() + "/");
		System.setProperty("estl.errorFilePath", root.resolve("temp/error.txt").toString());
		AfbApplication.launch(new String[] { new File("runtime/config/estl.xml").getAbsolutePath() });
	}

	/**
	 * Builds an H2 file-database profile. AUTOCOMMIT=FALSE means writes made over plain JDBC on
	 * this URL need an explicit commit, which is why the tests commit after their inserts.
	 * LOCK_TIMEOUT lets a connection wait up to 120000 ms for a lock held by another one.
	 */
	static XdtsProfile h2Profile(String name, String file) {
		XdtsProfile profile = new XdtsProfile();
		profile.name = name;
		profile.productId = SqlContextFactory.DatabaseProduct.H2.productId;
		profile.driver = "org.h2.Driver";
		profile.url = "jdbc:h2:file:" + file + ";LOCK_TIMEOUT=120000;AUTOCOMMIT=FALSE";
		profile.user = "sa";
		profile.password = "";
		return profile;
	}

	/** A G3 database made by the easy schema creator, with one enterprise row. */
	static XdtsProfile g3Database(String name) throws Exception {
		// Each name gets its own file under data/, so tests never share a G3 database.
		XdtsProfile profile = h2Profile(name, root.resolve("data/" + name).toString());
		DtsSessionFactory factory = XdtsSessionFactoryManager.getInstance().createSessionFactory(profile);
		try (DtsSession dtsSession = factory.createSession(EstlGeneralRMOTest.class)) {
			// The commit is required because this URL turns auto-commit off; without it the schema
			// would be lost when the session closes.
			new EsupSchemaCreator().createSchema(dtsSession);
			dtsSession.commit();
		}
		// Closing the factory's connections frees the file for the plain JDBC connections and the
		// conversion sessions that open it later.
		factory.getConnectionManager().closeAllConnection();
		return profile;
	}

	/**
	 * Sends the request the way the wizard does, with the class and method names and the condition
	 * as the only data item. A failure on the server side comes back as an exception from invoke,
	 * which the refused-step test depends on.
	 */
	static void invoke(String method, EstlConversionCondition condition) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(EstlGeneralRMO.class.getName());
		rmiReq.setMethodName(method);
		rmiReq.addData(condition);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	@Test
	void g3DatabaseAtTheLatestVersionIsFoundCurrent() throws Exception {
		EstlConversionCondition condition = new EstlConversionCondition();
		condition.profile1 = g3Database("g3_current");
		int version = XdtsProfileStub.getInstance().getSchemaVersion(condition.profile1).versionId;
		assertEquals(EasyConstants.SCHEMA_VERSION, version);
		condition.startVersion = version;
		condition.endVersion = 152;
		invoke("g3Update", condition);
		assertEquals(152, XdtsProfileStub.getInstance().getSchemaVersion(condition.profile1).versionId);
	}

	static XdtsProfile postgresProfile(String name) throws Exception {
		// Drops and recreates the named database on the local server, so each run starts from an
		// empty target. PostgreSQL refuses DROP DATABASE while another session is connected to
		// that database.
		try (Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "postgres");
				Statement statement = connection.createStatement()) {
			statement.execute("DROP DATABASE IF EXISTS " + name);
			statement.execute("CREATE DATABASE " + name);
		}
		XdtsProfile profile = new XdtsProfile();
		profile.name = name;
		profile.productId = SqlContextFactory.DatabaseProduct.PostgreSQL.productId;
		profile.driver = "org.postgresql.Driver";
		profile.url = "jdbc:postgresql://127.0.0.1:5432/" + name;
		profile.user = "postgres";
		profile.password = "postgres";
		return profile;
	}

	/**
	 * Reads one name by sy_oid over its own connection and returns null when no row matches, so a
	 * missing row shows up as an assertion mismatch rather than an exception.
	 */
	static String enterpriseName(XdtsProfile profile, int oid) throws Exception {
		try (Connection connection = DriverManager.getConnection(profile.url, profile.user, profile.password);
				Statement statement = connection.createStatement();
				ResultSet rs = statement.executeQuery("SELECT name FROM entp_enterprise WHERE sy_oid = " + oid)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/**
	 * The G3 update's source page (the wizard's PostgreSQL profile for the database easy_g3) stores
	 * that database in the URL, and an existing server profile set on it is stored unchanged.
	 */
	@Test
	void dataSourcePageKeepsTheServerProfile() throws Exception {
		// The wizard is built and read on the FX thread. Its private fields are reached by name
		// through EasyTestServer.field, so renaming datasource1, profileEditPane or
		// conversionCondition breaks this test.
		String[] urls = FxTestHelper.onFx(() -> {
			EstlConvertWizerd wizard = new EstlConvertWizerd(EstlConstants.MODE_g3Update);
			EstlProfileEditPane editPane = (EstlProfileEditPane) EasyTestServer.field(EasyTestServer.field(wizard, "datasource1"), "profileEditPane");
			XdtsProfile source = ((EstlConversionCondition) EasyTestServer.field(wizard, "conversionCondition")).profile1;
			// The first storeData writes the pane into the wizard's own source profile, whose URL
			// the first assertion checks.
			editPane.storeData();
			XdtsProfile existing = new XdtsProfile();
			existing.productId = SqlContextFactory.DatabaseProduct.PostgreSQL.productId;
			existing.url = "jdbc:postgresql://db01:5433/easy_g3_user";
			// Swapping in a profile that already has a host, port and database checks that
			// storeData leaves that URL exactly as it was set.
			editPane.setProfile(existing);
			editPane.storeData();
			return new String[] { source.url, existing.url };
		});
		assertEquals("jdbc:postgresql://localhost:5432/easy_g3", urls[0]);
		assertEquals("jdbc:postgresql://db01:5433/easy_g3_user", urls[1]);
	}

	/** A version step without its update script is refused, and no version is recorded that the schema hasn't reached. */
	@Test
	void stepWithoutItsScriptIsRefused() throws Exception {
		EstlConversionCondition condition = new EstlConversionCondition();
		condition.profile1 = g3Database("g3_151");
		// The version row is forced back to 151 over plain JDBC and committed, so g3Update has to
		// take the step from 151 to 152. That step must fail with the name easy_update_v152.sql in
		// its message.
		try (Connection connection = DriverManager.getConnection(condition.profile1.url, "sa", "");
				Statement statement = connection.createStatement()) {
			statement.execute("UPDATE frwk_schema_version SET version_id = 151");
			connection.commit();
		}
		condition.startVersion = 151;
		condition.endVersion = 152;
		Exception ex = assertThrows(Exception.class, () -> invoke("g3Update", condition));
		assertTrue(String.valueOf(ex.getMessage()).contains("easy_update_v152.sql"), ex.getMessage());
		// After the failure the version must still read 151, so no version is recorded ahead of
		// the schema.
		assertEquals(151, XdtsProfileStub.getInstance().getSchemaVersion(condition.profile1).versionId);
	}

	@Test
	void g3DatabaseIsConvertedFromH2ToPostgreSqlAndBack() throws Exception {
		EstlConversionCondition condition = new EstlConversionCondition();
		condition.profile1 = g3Database("g3_h2");
		try (Connection connection = DriverManager.getConnection(condition.profile1.url, "sa", "");
				Statement statement = connection.createStatement()) {
			// The row is committed over plain JDBC because auto-commit is off on this URL; sy_oid
			// 7 is then looked up in each copy.
			statement.execute("INSERT INTO entp_enterprise (sy_oid, id, code, name) VALUES (7, 7, 'E07', '東和工業')");
			connection.commit();
		}
		condition.profile2 = postgresProfile("estl_g3_pg");
		// g3ToAnother copies profile1 into profile2, and the PostgreSQL copy must carry the row
		// and record version 152.
		invoke("g3ToAnother", condition);
		assertEquals("東和工業", enterpriseName(condition.profile2, 7));
		assertEquals(152, XdtsProfileStub.getInstance().getSchemaVersion(condition.profile2).versionId);

		EstlConversionCondition back = new EstlConversionCondition();
		back.profile1 = condition.profile2;
		// This target is a bare H2 profile with no schema created beforehand, unlike the targets
		// from g3Database. The name lookup below therefore needs g3ToAnother to create the table
		// as well as copy the rows.
		back.profile2 = h2Profile("g3_back", root.resolve("data/g3_back").toString());
		invoke("g3ToAnother", back);
		assertEquals("東和工業", enterpriseName(back.profile2, 7));
		assertTrue(new File(root.toFile(), "temp/error.txt").exists());
	}

	/** An EASY-G2 Access database (schema 48200) made for the run, with one enterprise and, beside G2's own person 1, one person with a dosimeter and a measurement. */
	static File g2AccessDatabase(String name) throws Exception {
		// The G2 file is created by the newdatabaseversion option of the JDBC URL. The bundled
		// script has its lines starting with -- removed and is then split on every semicolon, so
		// semicolons in it may only end statements.
		File file = root.resolve("data/" + name + ".mdb").toFile();
		String script = new String(EstlGeneralRMOTest.class.getResourceAsStream("/ext/module/g2converter/g2_48200.sql").readAllBytes(), "UTF-8");
		try (Connection connection = DriverManager.getConnection("jdbc:ucanaccess://" + file.getPath() + ";newdatabaseversion=V2003");
				Statement statement = connection.createStatement()) {
			for (String sql : script.replaceAll("(?m)^--.*$", "").split(";")) {
				// Blank pieces, such as the text after the last semicolon, are skipped.
				if (!sql.isBlank()) {
					statement.execute(sql);
				}
			}
			// The rows added after the schema are linked by id. Enterprise 1 holds person 2's
			// dosimeter and measurement 1, and the conversion and repair tests look up those ids.
			statement.execute("INSERT INTO SYS_META_DATA (DB_DEF_VERSION) VALUES (48200)");
			statement.execute("INSERT INTO E1_ENTERPRISE (ID, CODE, NAME, RAF_NAME, NL_CODE) VALUES (1, '001', '東和工業 本社', '東和', '12345')");
			statement.execute("INSERT INTO A1_PERSON (ID, NAME) VALUES (1, '管理者')");
			statement.execute("INSERT INTO A1_PERSON (ID, NAME, NAME_KANA, SEX, BIRTHDAY) VALUES (2, '山田 太郎', 'ヤマダ タロウ', '1', #1970-04-01#)");
			statement.execute("INSERT INTO E3_PERSONAL_DOSIMETER (PERSON_ID, ENTERPRISE_ID, CLASS_ID, CODE) VALUES (2, 1, 1, '00001')");
			statement.execute("INSERT INTO E3_EX_MEASUREMENT (ID, PERSON_ID, ENTERPRISE_ID, START_DATE, END_DATE, DOSIMETER_TYPE_ID, WEARING_POSITION_ID, H1X_NUM, H1X_MIN, H7X_NUM, H7X_MIN)"
					+ " VALUES (1, 2, 1, #2014-04-01#, #2014-04-30#, 1, 1, 0.2, 0, 0.3, 0)");
		}
		return file;
	}

	/** The G2 Access file as an ODBC profile. */
	static XdtsProfile g2Profile(String name, File file) {
		// Describes the G2 file with an ODBC driver and URL. productId is left unset here, so a
		// caller that needs it sets it, as convertWithInit does.
		XdtsProfile profile = new XdtsProfile();
		profile.name = name;
		profile.driver = "sun.jdbc.odbc.JdbcOdbcDriver";
		profile.url = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=" + file.getPath();
		profile.user = "sa";
		return profile;
	}

	/** g2Convert with init, from the G2 Access file into a new G3 database. */
	static EstlConversionCondition convertWithInit(File g2, String g3Name) throws Exception {
		EstlConversionCondition condition = new EstlConversionCondition();
		condition.profile1 = g2Profile("G2-1", g2);
		condition.profile1.productId = SqlContextFactory.DatabaseProduct.ACCESS.productId;
		// The target is always a new G3 schema, so the assertions see only what this conversion
		// wrote.
		condition.profile2 = g3Database(g3Name);
		condition.doInit = true;
		invoke("g2Convert", condition);
		return condition;
	}

	@Test
	void g2AccessDatabaseIsConvertedToG3() throws Exception {
		// Checks one converted row each for the enterprise, the person and the measurement, and
		// that the highest recorded version is 152.
		EstlConversionCondition condition = convertWithInit(g2AccessDatabase("easy_g2"), "g3_from_g2");
		assertEquals("東和工業 本社", enterpriseName(condition.profile2, 1));
		assertEquals("山田 太郎", queryString(condition.profile2, "SELECT name FROM psni_person_basic WHERE id = 2"));
		assertEquals("1", queryString(condition.profile2, "SELECT COUNT(*) FROM rdex_measurement"));
		assertEquals("152", queryString(condition.profile2, "SELECT MAX(version_id) FROM frwk_schema_version"));
	}

	/** G2C: ordinances whose G2 ids have a gap are copied once for every enterprise, each copy under an id of its own. */
	@Test
	void g2OrdinancesWithGapsAreCopiedForEveryEnterprise() throws Exception {
		File g2 = g2AccessDatabase("easy_g2_ordinance");
		try (Connection connection = DriverManager.getConnection("jdbc:ucanaccess://" + g2.getPath());
				Statement statement = connection.createStatement()) {
			// Adds a second enterprise and two ordinances with ids 1 and 3 (there is no 2). With
			// two enterprises the copies number 2 × 2 = 4 distinct ids, and the id-3 ordinance
			// appears under both enterprise ids.
			statement.execute("INSERT INTO E1_ENTERPRISE (ID, CODE, NAME, RAF_NAME, NL_CODE) VALUES (2, '002', '東和工業 支店', '支店', '12346')");
			statement.execute("INSERT INTO E1_ORDINANCE (ID, CODE, NAME, RAF_NAME) VALUES (1, '01', '電離則', '電離')");
			statement.execute("INSERT INTO E1_ORDINANCE (ID, CODE, NAME, RAF_NAME) VALUES (3, '03', '炉規法', '炉規')");
		}
		EstlConversionCondition condition = convertWithInit(g2, "g3_ordinance");
		assertEquals("4", queryString(condition.profile2, "SELECT COUNT(DISTINCT id) FROM rdwk_item_01__v1"));
		assertEquals("2", queryString(condition.profile2, "SELECT COUNT(DISTINCT enterprise_id) FROM rdwk_item_01__v1 WHERE name = '炉規法'"));
	}

	/**
	 * Returns the first column of the first row as text, or null when there are no rows. COUNT and
	 * MAX results are therefore compared as strings such as "4".
	 */
	static String queryString(XdtsProfile profile, String query) throws Exception {
		try (Connection connection = DriverManager.getConnection(profile.url, profile.user, profile.password);
				Statement statement = connection.createStatement();
				ResultSet rs = statement.executeQuery(query)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** The site converter with its default modes, on sessions prepared as EstlGeneralRMO.g2Convert prepares them. */
	void convertSite(XdtsProfile g2, XdtsProfile g3) throws Exception {
		// Runs the site converter directly with its default control values instead of going
		// through g2Convert.
		EstlConversionCondition condition = new EstlConversionCondition();
		condition.personMargeMode = ext.module.g2converter.EasyG2ConverterAstellas.CTL00_default;
		condition.control01 = ext.module.g2converter.EasyG2ConverterAstellas.CTL01_default;
		condition.control02 = ext.module.g2converter.EasyG2ConverterAstellas.CTL02_default;

		DtsSessionFactory factoryG2 = XdtsSessionFactoryManager.getInstance().createSessionFactory(g2);
		DtsSessionFactory factoryG3 = XdtsSessionFactoryManager.getInstance().createSessionFactory(g3);
		try (DtsSession sessionG2 = factoryG2.createSession(getClass()); DtsSession sessionG3 = factoryG3.createSession(getClass())) {
			// as EstlGeneralRMO.g2Convert prepares the sessions for a converter
			sessionG3.getConnection().setAutoCommit(true);
			ext.lib.orm.dao.OrmSequenceDAO.getInstance().setExclusive(false);
			ext.module.g2converter.EasyG2ConverterAstellas converter = new ext.module.g2converter.EasyG2ConverterAstellas();
			converter.setLogger(new ext.base.log.BcLogger("g2c"));
			converter.doConvert(sessionG2, sessionG3, condition);
		}
		// Closing both factories frees the files for the plain JDBC reads in the calling test.
		factoryG2.getConnectionManager().closeAllConnection();
		factoryG3.getConnectionManager().closeAllConnection();
	}

	/** G2C-1: a second G2 database added to a G3 database that holds data: its ids land above the ids there. */
	@Test
	void siteConversionShiftsIdsAboveTheExistingRows() throws Exception {
		XdtsProfile g3 = g3Database("g3_site");
		try (Connection connection = DriverManager.getConnection(g3.url, "sa", "");
				Statement statement = connection.createStatement()) {
			// The G3 database already holds enterprise id 5. The G2 enterprise with id 1 must then
			// land at id 6, just above it, while the existing row keeps its name.
			statement.execute("INSERT INTO entp_enterprise (sy_oid, id, code, name) VALUES (5, 5, 'E05', '既存事業所')");
			connection.commit();
		}
		convertSite(g2Profile("G2-site", g2AccessDatabase("easy_g2_site")), g3);
		assertEquals("既存事業所", enterpriseName(g3, 5));
		assertEquals("東和工業 本社", queryString(g3, "SELECT name FROM entp_enterprise WHERE id = 6"));
	}

	/** G2C-1: a new person's G2 codes reach the person summary. */
	@Test
	void siteConversionKeepsThePersonCodes() throws Exception {
		File g2File = g2AccessDatabase("easy_g2_codes");
		try (Connection connection = DriverManager.getConnection("jdbc:ucanaccess://" + g2File.getPath());
				Statement statement = connection.createStatement()) {
			// Gives person 2 two codes in G2. The G3 person is then found by name, because the
			// conversion assigns the G3 id.
			statement.execute("UPDATE A1_PERSON SET CODE1 = 'K001', CODE2 = 'K002' WHERE ID = 2");
		}
		XdtsProfile g3 = g3Database("g3_codes");
		convertSite(g2Profile("G2-codes", g2File), g3);
		String person = "(SELECT id FROM psni_person_basic WHERE name = '山田 太郎')";
		assertEquals("K001", queryString(g3, "SELECT char_key_01 FROM psni_person_summary WHERE person_id = " + person));
		assertEquals("K002", queryString(g3, "SELECT char_key_02 FROM psni_person_summary WHERE person_id = " + person));
	}

	/** The dose digits of a G2 measurement that differ from the CSV are reported by the check run and written by the execute run. */
	@Test
	void g2DoseDigitsAreRepairedFromTheCsv() throws Exception {
		File g2 = g2AccessDatabase("easy_g2_repair");
		// The CSV is written in Shift_JIS into data/, beside the G2 file, and names one
		// measurement with corrected and erroneous H1 and H7 values. The check expects H1's stored
		// text to go from null to 0.25.
		String csv = "電子データ属性ID,事業所番号,所属コード,個人番号,着用開始日,着用終了日,着用部位,処理番号,被ばく測定ID,H1_X/γ正,H1_X/γ誤,H7_X/γ正,H7_X/γ誤\r\n"
				+ "1,12345,A,1,2014/04/01,2014/04/30,0,1,1,0.25,0.2,0.35,0.3\r\n";
		java.nio.file.Files.write(root.resolve("data/DOSEFILE訂正対象.csv"), csv.getBytes("SJIS"));

		ext.module.g2repaire.G2DosefileRepaier check = new ext.module.g2repaire.G2DosefileRepaier();
		check.dbFile = g2;
		// With isExecute false the run only builds its report in sb1, which must end with a count
		// of 1.
		check.isExecute = false;
		check.doRepaire();
		assertTrue(check.sb1.toString().contains("H1-X・γ: null -> 0.25"), check.sb1.toString());
		assertTrue(check.sb1.toString().endsWith("件数=1"));

		// main runs the same check on the file it is given
		ext.module.g2repaire.G2DosefileRepaier.main(new String[] { g2.getPath() });

		// The execute run writes the corrected strings. The read-back expects 0.25 for H1 and 0.35
		// in both H7 columns, with the start date left unchanged.
		ext.module.g2repaire.G2DosefileRepaier execute = new ext.module.g2repaire.G2DosefileRepaier();
		execute.dbFile = g2;
		execute.isExecute = true;
		execute.doRepaire();
		try (Connection connection = DriverManager.getConnection("jdbc:ucanaccess://" + g2.getPath());
				Statement statement = connection.createStatement();
				ResultSet rs = statement.executeQuery("SELECT H1X_STR, H7X_STR, H7T_STR, START_DATE FROM E3_EX_MEASUREMENT WHERE ID = 1")) {
			assertTrue(rs.next());
			assertEquals("0.25", rs.getString(1));
			assertEquals("0.35", rs.getString(2));
			assertEquals("0.35", rs.getString(3));
			assertEquals("2014-04-01", rs.getDate(4).toString());
		}
	}
}
