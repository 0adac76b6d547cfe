/*
 * Runs the database tool's jobs against a real H2 file database that boot builds on the temp root
 * and reaches through a stored, connected H2 profile. Each test calls a stub directly or sends an
 * RmiRequest: process routes XdtsSchemaRMO methods through an HfxProcessingPane, and dataView
 * routes XdtsDataViewRMO.dataView through an ScfTableLoadTask. The condition helper builds the
 * shared condition shape those requests carry. All tests share the one database and profile, and
 * several create tables in it or drop filler tables.
 */
package ext.module.xsys.client;

import static ext.lib.fx.FxTestHelper.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import ext.appfw.common.AfbApplication;
import ext.base.mmd.MmdModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.sql.context.SqlContextFactory;
import ext.lib.swg.SwgButton;
import ext.libx.etc.model.EtcWord;
import ext.libx.etc.util.EtcWordUtil;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsDefinitionCreator;
import ext.module.xdts.common.XdtsWordXmlCreator;
import ext.module.xdts.common.XdtsWordXmlParser;
import ext.module.xdts.model.XdtsCustomQuery;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.rmo.XdtsDataViewRMO;
import ext.module.xdts.rmo.XdtsSchemaRMO;
import ext.module.xdts.stub.XdtsCustomQueryStub;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.module.xdts.stub.XdtsWordStub;
import ext.module.xdts.swg.XdtsDataViewPanel_Swing;
import ext.module.xmmd.common.XmmdUtil;
import ext.module.xmmd.model.XmmdModel;
import ext.scf.client.ScfClientContainer;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf4.fx.HfxProcessingPane;
import ext.scf6.client.ScfTableLoadTaskRowCollector;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.xml.parsers.SAXParserFactory;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The database tool's jobs as xsys runs them: the shipped boot file runtime/config/xsys.xml started on
 * an empty runtime root whose licence was already agreed (no update server answers, no advertisement
 * is shown), then the stubs the screens call, over the in-process agent, against a profile of an H2
 * file and, where PostgreSQL runs on 127.0.0.1:5432, a profile of it.
 */
class XsysDatabaseToolJobsTest {

	/**
	 * Only rowsAreCopiedIntoPostgreSql uses it, and that test is skipped when no connection opens.
	 */
	static final String PG_URL = "jdbc:postgresql://127.0.0.1:5432/postgres";

	/**
	 * Also holds the target database, output folders and the copy databases made by copyToNewH2.
	 */
	@TempDir
	static Path root;

	/**
	 * Reassigned in boot to the profile returned by putProfile, the one that carries the data id
	 * h2Id reads.
	 */
	static XdtsProfile h2Profile;

	@BeforeAll
	static void boot() throws Exception {
		// A licence log already in data/ counts as agreed, so the launch doesn't stop at the
		// licence dialog.
		Files.createDirectories(root.resolve("data"));
		Files.writeString(root.resolve("data/license_agreement.log"), "agreed\n");
		// the database the profile points at, with input made here
		try (Connection con = DriverManager.getConnection("jdbc:h2:file:" + root.resolve("data/target") , "sa", "");
				Statement st = con.createStatement()) {
			// The index and the view give tableInfoGivesColumnsAndKeys its one non-key index and
			// give the schema test its ITEM_V view.
			st.execute("CREATE TABLE item (item_id INTEGER PRIMARY KEY, item_name VARCHAR(40) NOT NULL, price INTEGER)");
			st.execute("CREATE INDEX item_ix1 ON item (item_name)");
			st.execute("INSERT INTO item VALUES (1, 'apple', 120), (2, 'banana', 80), (3, 'cherry', 300)");
			st.execute("CREATE VIEW item_v AS SELECT item_id, item_name FROM item");
			// A DECIMAL(10,2) value with two decimal digits, checked after DDL generation and
			// copying.
			st.execute("CREATE TABLE measure (measure_id INTEGER PRIMARY KEY, amount DECIMAL(10,2), taken DATE)");
			st.execute("INSERT INTO measure VALUES (1, 12.34, DATE '2026-01-05')");
			// Eleven columns, so generated inserts need values for a tenth and an eleventh column.
			st.execute("CREATE TABLE wide (c1 INTEGER PRIMARY KEY, c2 VARCHAR(8), c3 VARCHAR(8), c4 VARCHAR(8), c5 VARCHAR(8),"
					+ " c6 VARCHAR(8), c7 VARCHAR(8), c8 VARCHAR(8), c9 VARCHAR(8), c10 VARCHAR(8), c11 VARCHAR(8))");
			st.execute("INSERT INTO wide VALUES (1, 'a2', 'a3', 'a4', 'a5', 'a6', 'a7', 'a8', 'a9', 'a10', 'a11')");
			// Fifty-five fillers plus item, measure and wide make 58 tables, above the limit of
			// 50, so the table list must be cut. Later tests add tables and drop two fillers,
			// which still leaves more than 50.
			for (int i = 1; i <= 55; i++) {
				st.execute("CREATE TABLE filler_" + i + " (id INTEGER)");
			}
		}
		// Set only for the launch and cleared in finally, as in the server tests.
		System.setProperty("root", root.toString());
		try {
			AfbApplication.launch(new String[] { new File("runtime/config/xsys.xml").getAbsolutePath() });
		} finally {
			System.clearProperty("root");
		}
		h2Profile = new XdtsProfile();
		h2Profile.name = "h2-target";
		h2Profile.driver = "org.h2.Driver";
		h2Profile.url = "jdbc:h2:file:" + root.resolve("data/target");
		h2Profile.user = "sa";
		h2Profile.password = "";
		// The profile is stored and then connected, as the UI does before its pane opens, so every
		// test can use its id.
		h2Profile = XdtsProfileStub.getInstance().putProfile(h2Profile);
		// as the profile row's "connect" does before the profile pane opens
		XdtsProfileStub.getInstance().connectById(h2Profile.getDataId());
	}

	/**
	 * Id of the stored H2 profile, put into every condition the tests build.
	 */
	static int h2Id() {
		return h2Profile.getDataId();
	}

	/** A profile is kept, found by name, listed and deleted. */
	@Test
	void profileIsKeptListedAndDeleted() throws Exception {
		// A stored profile has a positive data id.
		assertTrue(h2Id() > 0);
		XdtsProfile other = new XdtsProfile();
		other.name = "to-delete";
		other.driver = "org.h2.Driver";
		other.url = "jdbc:h2:mem:x";
		other.user = "sa";
		other = XdtsProfileStub.getInstance().putProfile(other);
		assertEquals(h2Profile.url, XdtsProfileStub.getInstance().getProfileByName("h2-target").url);
		List<String> names = new ArrayList<String>();
		for (XdtsProfile profile : XdtsProfileStub.getInstance().getProfileList()) {
			names.add(profile.name);
		}
		assertTrue(names.containsAll(Arrays.asList("h2-target", "to-delete")), names.toString());
		// deleteProfile returns the count removed, here 1, and the name then finds nothing.
		assertEquals(1, XdtsProfileStub.getInstance().deleteProfile(other.getDataId()));
		assertNull(XdtsProfileStub.getInstance().getProfileByName("to-delete"));
	}

	/** The trial rule: a connected profile lists at most LIMIT_tableCount (50) tables. */
	@Test
	void schemaListsTablesUpToTheTableLimit() throws Exception {
		// The H2 profile reports productId 1011, the number later passed as targetSqlContextId for
		// H2 output.
		XdtsProfile connected = XdtsProfileStub.getInstance().connectById(h2Id());
		assertEquals(1011, connected.productId);
		assertEquals(50, XdtsConstants.LIMIT_tableCount);
		List<String> tables = XdtsSchemaStub.getInstance().getTableNameList(h2Id());
		// Exactly 50 names come back although the database holds more tables. H2 keeps unquoted
		// names in upper case, hence ITEM_V.
		assertEquals(50, tables.size());
		assertTrue(XdtsSchemaStub.getInstance().getViewNameList(h2Id()).contains("ITEM_V"));
	}

	/** A table's columns and keys. */
	@Test
	void tableInfoGivesColumnsAndKeys() throws Exception {
		// Upper-case names, since H2 stores the unquoted item as ITEM.
		MmdModel mmdModel = XdtsSchemaStub.getInstance().getModelMetaData(h2Id(), "ITEM");
		XmmdModel xmmdModel = XmmdUtil.toXmmdModel(mmdModel);
		assertEquals(Arrays.asList("ITEM_ID", "ITEM_NAME", "PRICE"), XmmdUtil.toFieldNameList(xmmdModel.fieldList));
		assertEquals("ITEM_ID", xmmdModel.getPrimaryKey().indexElementList.get(0).columnName);
		// the key's own index (H2: PRIMARY_KEY_n) is made by the key, so only item_ix1 is an index
		assertEquals(Arrays.asList("ITEM_IX1"), new java.util.ArrayList<>(xmmdModel.indexNameMap.keySet()));
	}

	/** The trial rule: a query returns at most LIMIT_recordCount (500000) rows. */
	@Test
	void queryResultIsCutAtTheRowLimit() throws Exception {
		// Prices above 100 are apple 120 and cherry 300; banana at 80 drops out, so ordered by id
		// the rows are apple then cherry.
		List<List> rows = dataView("SELECT item_name FROM item WHERE price > 100 ORDER BY item_id");
		assertEquals(Arrays.asList("apple", "cherry"), Arrays.asList(rows.get(0).get(0), rows.get(1).get(0)));
		assertEquals(500000, XdtsConstants.LIMIT_recordCount);
		// SYSTEM_RANGE(1, 500010) yields 500010 rows; the result holds 500000, ten fewer, which
		// shows the row limit cuts it.
		assertEquals(500000, dataView("SELECT X FROM SYSTEM_RANGE(1, 500010)").size());
	}

	/**
	 * The request's data is the condition followed by the query text. The task runs on the client
	 * container's agent in pages, and the rows list is filled by the collector registered on the
	 * task.
	 */
	static List<List> dataView(String query) throws Exception {
		XdtsProcessCondition processCondition = new XdtsProcessCondition();
		processCondition.profileId = h2Id();
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsDataViewRMO.class.getName());
		rmiReq.setMethodName("dataView");
		rmiReq.addData(processCondition);
		rmiReq.addData(query);
		ScfTableLoadTask loadTask = new ScfTableLoadTask(ScfClientContainer.getInstance().getAgent(), rmiReq);
		// With 100000 rows a page, the 500000-row result takes five pages.
		loadTask.setPageSize(100000);
		List<List> rows = new ArrayList<List>();
		loadTask.addTableLoadEventHandler(new ScfTableLoadTaskRowCollector(rows));
		// call answers TRUE on success; anything else fails the test before rows are returned.
		assertEquals(Boolean.TRUE, loadTask.call());
		return rows;
	}

	/** A named custom query is kept, read and deleted. */
	@Test
	void customQueryIsKept() throws Exception {
		XdtsCustomQuery customQuery = new XdtsCustomQuery();
		customQuery.profileId = h2Id();
		// The name comes from createCustomQueryName, so none is chosen here.
		customQuery.name = XdtsCustomQueryStub.getInstance().createCustomQueryName();
		customQuery.query = "SELECT * FROM item";
		customQuery = XdtsCustomQueryStub.getInstance().putCustomQuery(customQuery);
		assertEquals("SELECT * FROM item", XdtsCustomQueryStub.getInstance().getCustomQuery(customQuery.getDataId()).query);
		// Expects exactly one query for the profile, which holds only while no other test leaves
		// one behind; savedSearchKeepsTheEditedSql deletes its own.
		assertEquals(1, XdtsCustomQueryStub.getInstance().getCustomQueryList(h2Id()).size());
		assertEquals(1, XdtsCustomQueryStub.getInstance().deleteCustomQuery(customQuery.getDataId()));
	}

	/** INSERT statements, CREATE TABLE for PostgreSQL (a CHAR(3) column stays CHAR(3)), a statement over tables. */
	@Test
	void insertDdlAndUpdateStatementsAreWritten() throws Exception {
		File out = root.resolve("out").toFile();
		XdtsProcessCondition condition = condition("ITEM");
		condition.destDirPath = out.getPath();
		// createInsertQuery writes one file per table into destDirPath, named after the table,
		// here ITEM.sql.
		process("createInsertQuery", condition);
		String inserts = Files.readString(new File(out, "ITEM.sql").toPath(), StandardCharsets.UTF_8);
		assertTrue(inserts.contains("INSERT INTO"), inserts);
		assertTrue(inserts.contains("'banana'"), inserts);

		// UNIT is created straight on H2 here so the DDL job meets a CHAR(3) column.
		try (Connection con = DriverManager.getConnection(h2Profile.url, "sa", "");
				Statement st = con.createStatement()) {
			st.execute("CREATE TABLE unit (unit_code CHAR(3) PRIMARY KEY)");
		}
		condition = condition("ITEM", "UNIT");
		condition.destFilePath = new File(out, "ddl.sql").getPath();
		// 2011 is the productId a PostgreSQL profile reports in rowsAreCopiedIntoPostgreSql, so
		// the DDL is written for that target.
		condition.targetSqlContextId = 2011;
		process("createCrateTableQuery", condition);
		String ddl = Files.readString(new File(out, "ddl.sql").toPath(), StandardCharsets.UTF_8);
		assertTrue(ddl.toUpperCase().contains("CREATE TABLE"), ddl);
		// Spaces are removed before matching, so the spacing of the generated DDL doesn't matter.
		assertTrue(ddl.replace(" ", "").toUpperCase().contains("UNIT_CODECHAR(3)"), ddl);

		// ${tableName} is filled per selected table, giving one DROP TABLE for FILLER_1 and one
		// for FILLER_2. executeQuery runs them with a final commit.
		condition = condition("FILLER_1", "FILLER_2");
		condition.query = "DROP TABLE ${tableName}";
		condition.executeQuery = true;
		condition.commitMode = XdtsConstants.CommitMode.FINAL;
		condition.destFilePath = new File(out, "update.sql").getPath();
		condition.errorFilePath = new File(out, "update_error.txt").getPath();
		process("updateQuery", condition);
		// The executed statements are also written to update.sql.
		assertTrue(Files.readString(new File(out, "update.sql").toPath()).contains("DROP TABLE FILLER_2"));
		// No metadata row for FILLER_1 means the drop really ran and was committed.
		try (Connection con = DriverManager.getConnection(h2Profile.url, "sa", "");
				ResultSet rs = con.getMetaData().getTables(null, null, "FILLER_1", null)) {
			assertTrue(!rs.next());
		}
	}

	/** A statement whose text value holds a semicolon and two dashes runs as one statement. */
	@Test
	void statementKeepsSemicolonInItsTextValue() throws Exception {
		// MEMO is created only for this test.
		try (Connection con = DriverManager.getConnection(h2Profile.url, "sa", "");
				Statement st = con.createStatement()) {
			st.execute("CREATE TABLE memo (memo_id INTEGER PRIMARY KEY, body VARCHAR(40))");
		}
		XdtsProcessCondition condition = condition("MEMO");
		// The value holds both ';' and '--'. If the text were split at the semicolon or cut at the
		// dashes, the stored body would differ or the insert would fail.
		condition.query = "INSERT INTO ${tableName} VALUES (1, 'a;b -- c')";
		condition.executeQuery = true;
		condition.commitMode = XdtsConstants.CommitMode.FINAL;
		condition.destFilePath = root.resolve("out_memo/update.sql").toString();
		condition.errorFilePath = root.resolve("out_memo/update_error.txt").toString();
		process("updateQuery", condition);
		try (Connection con = DriverManager.getConnection(h2Profile.url, "sa", "");
				Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT body FROM memo")) {
			assertTrue(rs.next());
			assertEquals("a;b -- c", rs.getString(1));
		}
	}

	/** A table of 11 columns: ?10 and ?11 get their own values, not ?1's followed by 0 and 1. */
	@Test
	void insertStatementsFillTenthAndEleventhColumns() throws Exception {
		// Two spacings are accepted after the commas, since only the three final values matter.
		XdtsProcessCondition condition = condition("WIDE");
		condition.destDirPath = root.resolve("out_wide").toString();
		process("createInsertQuery", condition);
		String inserts = Files.readString(root.resolve("out_wide/WIDE.sql"), StandardCharsets.UTF_8);
		assertTrue(inserts.contains("'a9', 'a10', 'a11')") || inserts.contains("'a9','a10','a11')"), inserts);
	}

	/** A DECIMAL(10,2) column is shown, generated and copied with its 2 decimal digits. */
	@Test
	void decimalColumnKeepsItsDigits() throws Exception {
		// Field index 1 is AMOUNT; index 0 is MEASURE_ID.
		XmmdModel xmmdModel = XmmdUtil.toXmmdModel(XdtsSchemaStub.getInstance().getModelMetaData(h2Id(), "MEASURE"));
		assertEquals(2, xmmdModel.fieldList.get(1).decimalDigit);

		XdtsProcessCondition condition = condition("MEASURE");
		condition.destFilePath = root.resolve("measure_ddl.sql").toString();
		// 1011 is the H2 profile's productId, so this DDL is written for H2.
		condition.targetSqlContextId = 1011;
		process("createCrateTableQuery", condition);
		String ddl = Files.readString(root.resolve("measure_ddl.sql"), StandardCharsets.UTF_8);
		assertTrue(ddl.replace(" ", "").toUpperCase().contains("AMOUNTDECIMAL(10,2)"), ddl);

		// BigDecimal.equals compares scale too, so the copied value must keep both digits, as
		// 12.34 rather than 12.340 or 12.3.
		try (Connection con = DriverManager.getConnection(copyToNewH2("MEASURE", "copy"), "sa", "");
				Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT amount FROM measure")) {
			assertTrue(rs.next());
			assertEquals(new java.math.BigDecimal("12.34"), rs.getBigDecimal(1));
		}
	}

	/** copyToOther of the table into a new H2 file database data/name, the table made there; gives its URL. */
	static String copyToNewH2(String table, String name) throws Exception {
		// The profile name swaps '_' for '-', so copy_visit gives h2-copy-visit. Each name opens
		// its own database file under data/.
		XdtsProfile copy = new XdtsProfile();
		copy.name = "h2-" + name.replace('_', '-');
		copy.driver = "org.h2.Driver";
		copy.url = "jdbc:h2:file:" + root.resolve("data/" + name);
		copy.user = "sa";
		copy.password = "";
		XdtsProcessCondition condition = condition(table);
		// The copy profile is stored and connected before the job, as boot does for the source
		// profile.
		condition.profile2 = XdtsProfileStub.getInstance().putProfile(copy);
		XdtsProfileStub.getInstance().connectById(condition.profile2.getDataId());
		// The job creates the table in the copy under the source's own name, so callers can query
		// it by that name.
		condition.createTable = true;
		condition.newTableName = table;
		condition.commitMode = XdtsConstants.CommitMode.FINAL;
		condition.errorFilePath = root.resolve(name + "_error.txt").toString();
		process("copyToOther", condition);
		// The URL set above on the local object, which the caller opens to read the copy.
		return copy.url;
	}

	/** A TIMESTAMP column is copied with its time of day. */
	@Test
	void timestampColumnKeepsItsTime() throws Exception {
		// VISIT is copied into its own database, copy_visit, so it stays apart from the MEASURE
		// copy.
		try (Connection con = DriverManager.getConnection(h2Profile.url, "sa", "");
				Statement st = con.createStatement()) {
			st.execute("CREATE TABLE visit (visit_id INTEGER PRIMARY KEY, arrived TIMESTAMP)");
			st.execute("INSERT INTO visit VALUES (1, TIMESTAMP '2026-01-05 13:45:10')");
		}
		try (Connection con = DriverManager.getConnection(copyToNewH2("VISIT", "copy_visit"), "sa", "");
				Statement st = con.createStatement(); ResultSet rs = st.executeQuery("SELECT arrived FROM visit")) {
			assertTrue(rs.next());
			// Timestamp equality compares the time of day, so the copy must not drop it.
			assertEquals(java.sql.Timestamp.valueOf("2026-01-05 13:45:10"), rs.getTimestamp(1));
		}
	}

	/** The data view's 保存 stores the search with the SQL as edited. */
	@Test
	void savedSearchKeepsTheEditedSql() throws Exception {
		// The stored query, with its data id, is what the panel opens and the save must overwrite.
		XdtsCustomQuery customQuery = new XdtsCustomQuery();
		customQuery.profileId = h2Id();
		customQuery.name = XdtsCustomQueryStub.getInstance().createCustomQueryName();
		customQuery.query = "SELECT * FROM item";
		XdtsCustomQuery stored = XdtsCustomQueryStub.getInstance().putCustomQuery(customQuery);
		XdtsProcessCondition processCondition = new XdtsProcessCondition();
		processCondition.profileId = h2Id();
		// as the query branch's data view opens it
		XdtsDataViewPanel_Swing dataViewPanel = new XdtsDataViewPanel_Swing(SqlContextFactory.getSqlContext(1011), processCondition);
		// The Swing calls run on the event thread through invokeAndWait, and the FX round trip
		// that follows lets setText take effect before save is pressed.
		SwingUtilities.invokeAndWait(() -> {
			try {
				dataViewPanel.setData(null, stored);
				dataViewPanel.queryEditPanel.setText("SELECT item_name FROM item WHERE price > 100");
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		// setText reaches the editor on the FX thread
		onFx(() -> null);
		SwingUtilities.invokeAndWait(() -> {
			try {
				// Searches every child of the panel for a button whose text is the save word.
				for (Component c : dataViewPanel.getComponents()) {
					press(c, BcWords.getInstance().save);
				}
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		// Reading by id must give the edited text. The query is deleted afterwards so other tests'
		// list counts stay as they were.
		assertEquals("SELECT item_name FROM item WHERE price > 100", XdtsCustomQueryStub.getInstance().getCustomQuery(stored.getDataId()).query);
		XdtsCustomQueryStub.getInstance().deleteCustomQuery(stored.getDataId());
	}

	/**
	 * Depth-first walk that clicks every SwgButton with the given text, not just the first; leaves
	 * that match nothing are skipped.
	 */
	static void press(Component component, String text) {
		if (component instanceof SwgButton && text.equals(((SwgButton) component).getText())) {
			((SwgButton) component).doClick();
		} else if (component instanceof Container) {
			for (Component c : ((Container) component).getComponents()) {
				press(c, text);
			}
		}
	}

	/** Rows and estimated size per table, also of a table with a BOOLEAN column. */
	@Test
	void sizeIsCounted() throws Exception {
		try (Connection con = DriverManager.getConnection(h2Profile.url, "sa", "");
				Statement st = con.createStatement()) {
			st.execute("CREATE TABLE task_flag (flag_id INTEGER PRIMARY KEY, done BOOLEAN)");
			st.execute("INSERT INTO task_flag VALUES (1, TRUE)");
		}
		// One result row per table, in request order: ITEM first, then TASK_FLAG.
		BcTableModel tableModel = XdtsSchemaStub.getInstance().countSize(h2Id(), condition("ITEM", "TASK_FLAG").schemaObjectList, null);
		assertEquals(2, tableModel.getRowCount());
		// ITEM's row count of 3 is accepted as either Integer or Long.
		assertTrue(tableModel.getRow(0).contains(3) || tableModel.getRow(0).contains(3L), tableModel.getRow(0).toString());
		// Whole-row equality, so the name, count and size must match these values and types
		// exactly.
		assertEquals(Arrays.asList("TASK_FLAG", 1L, 32L + 1L), tableModel.getRow(1));
	}

	/** The table-definition workbook from the shipped template. */
	@Test
	void definitionWorkbookIsFilled() throws Exception {
		// Metadata is keyed by table name, so ITEM is fetched back by the same name.
		Map<?, ?> mmdMap = XdtsSchemaStub.getInstance().getMmdModelMap(h2Id(), Collections.singletonList("ITEM"));
		List<XmmdModel> xmmdList = Collections.singletonList(XmmdUtil.toXmmdModel((MmdModel) mmdMap.get("ITEM")));
		Workbook workbook = PoiWorkbookUtil.createWorkbook(new FileInputStream("runtime/resource/template/table_definition.xlsx"));
		new XdtsDefinitionCreator().createDefinition(xmmdList, new DtsWordManagerImpl(), workbook);
		Sheet sheet = workbook.getSheetAt(0);
		assertEquals("ITEM", sheet.getSheetName());
		// The template places the table name at row 1, cell 1. The first and third columns land in
		// rows 6 and 8, and the ITEM_ID row's cell 6 holds the text "1".
		assertEquals("ITEM", sheet.getRow(1).getCell(1).getStringCellValue());
		assertEquals("ITEM_ID", sheet.getRow(6).getCell(1).getStringCellValue());
		assertEquals("1", sheet.getRow(6).getCell(6).getStringCellValue());
		assertEquals("PRICE", sheet.getRow(8).getCell(1).getStringCellValue());
	}

	/** The logical-name dictionary, through an XML export and import. */
	@Test
	void dictionaryGoesThroughXml() throws Exception {
		EtcWord word = new EtcWord();
		word.code = "ITEM.ITEM_NAME";
		word.lang = "ja";
		word.value = "品名";
		File xml = root.resolve("words.xml").toFile();
		new XdtsWordXmlCreator().createXml(Collections.singletonList(word), xml);
		XdtsWordXmlParser parser = new XdtsWordXmlParser();
		// The SAX parse fills parser.wordList, which is then stored for the H2 profile.
		SAXParserFactory.newInstance().newSAXParser().parse(xml, parser);
		// putWordCollection answers the count stored, 1 for the one word.
		assertEquals(1, XdtsWordStub.getInstance().putWordCollection(h2Id(), parser.wordList));
		List<EtcWord> words = XdtsWordStub.getInstance().getWordList(h2Id());
		assertEquals("品名", words.get(0).value);
		// Loading the read words into a new manager must not throw; nothing further is asserted.
		DtsWordManager wordManager = new DtsWordManagerImpl();
		EtcWordUtil.setWordCollection(wordManager, words);
	}

	/** Rows copied into a PostgreSQL profile's database (skipped without PostgreSQL). */
	@Test
	void rowsAreCopiedIntoPostgreSql() throws Exception {
		// Any failure to connect leaves pg null, and assumeTrue then skips the test instead of
		// failing it.
		Connection pg;
		try {
			pg = DriverManager.getConnection(PG_URL, "postgres", "postgres");
		} catch (Exception ex) {
			pg = null;
		}
		assumeTrue(pg != null, "PostgreSQL on 127.0.0.1:5432");
		// Dropped first so the job's createTable doesn't meet a table left by an earlier run.
		try (Statement st = pg.createStatement()) {
			st.execute("DROP TABLE IF EXISTS xsys_copy_item");
		}
		XdtsProfile pgProfile = new XdtsProfile();
		pgProfile.name = "pg-target";
		pgProfile.driver = "org.postgresql.Driver";
		pgProfile.url = PG_URL;
		pgProfile.user = "postgres";
		pgProfile.password = "postgres";
		pgProfile = XdtsProfileStub.getInstance().putProfile(pgProfile);
		// A PostgreSQL profile reports productId 2011 once connected.
		assertEquals(2011, XdtsProfileStub.getInstance().connectById(pgProfile.getDataId()).productId);

		XdtsProcessCondition condition = condition("ITEM");
		condition.profile2 = pgProfile;
		condition.createTable = true;
		condition.newTableName = "xsys_copy_item";
		condition.commitMode = XdtsConstants.CommitMode.FINAL;
		condition.errorFilePath = root.resolve("out/copy_error.txt").toString();
		process("copyToOther", condition);
		// ITEM holds three rows, so three must arrive. The table is dropped afterwards and the
		// connection closed in finally.
		try (Statement st = pg.createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM xsys_copy_item")) {
			rs.next();
			assertEquals(3, rs.getInt(1));
			st.execute("DROP TABLE xsys_copy_item");
		} finally {
			pg.close();
		}
		// Listing tables through the PostgreSQL profile must answer, not return null.
		assertTrue(XdtsSchemaStub.getInstance().getTableNameList(pgProfile.getDataId()) != null);
	}

	/**
	 * Builds a condition on the H2 profile with one enabled table entry per name, in the given
	 * order. Callers add the job's own fields.
	 */
	static XdtsProcessCondition condition(String... tables) {
		XdtsProcessCondition condition = new XdtsProcessCondition();
		condition.profileId = h2Id();
		condition.schemaObjectList = new ArrayList<XdtsSchemaObject>();
		for (String table : tables) {
			XdtsSchemaObject schemaObject = new XdtsSchemaObject();
			schemaObject.name1 = table;
			schemaObject.type = XdtsConstants.OBJ_TYPE_table;
			schemaObject.enabled = true;
			condition.schemaObjectList.add(schemaObject);
		}
		return condition;
	}

	/** As XdtsSchemaStub sends it, through the same processing window, waiting for the end. */
	static void process(String method, XdtsProcessCondition condition) throws Exception {
		// The condition is the request's only data, and the method name selects the XdtsSchemaRMO
		// job.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName(method);
		rmiReq.addData(condition);
		HfxProcessingPane processingPane = new HfxProcessingPane();
		processingPane.setRequest(rmiReq);
		// The success message is turned off, so no dialog waits for an answer when the job ends.
		processingPane.successfullyMessageEnable = false;
		processingPane.show(method, null, true);
		// A null response fails the test.
		assertNotNull(processingPane.getResponse());
	}
}
