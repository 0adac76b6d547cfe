/*
 * Runs the database tool's JavaFX screens against two H2 file databases kept in a temp directory,
 * after booting xsys with the system property root pointing there. Each test stores a profile
 * through putProfile and opens a screen from a menu button or a static entry inside
 * Platform.runLater. It then waits for the pane with waitFor, fills it inside onFx and presses
 * buttons with fire or press. Results are checked through the stub singletons or plain JDBC.
 * menuPane is found once in boot and shared, and the profiles stored by each test stay for the
 * tests after it.
 */
package ext.module.xdts.fx;

import static ext.lib.fx.FxTestHelper.onFx;
import static ext.lib.fx.FxTestHelper.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcWords;
import ext.base.mmd.MmdModel;
import ext.lib.fx.table.FxTableRow;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.lib.sql.context.SqlContextFactory.DatabaseProduct;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XdtsQueryContext;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XdtsSelectColumn;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.model.XdtsTimer;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.module.xdts.stub.XdtsSearchStub;
import ext.module.xdts.stub.XdtsTaskStub;
import ext.module.xdts.stub.XdtsTimerStub;
import ext.module.xdts.stub.XdtsWordStub;
import ext.module.xdts.swg.XdtsDataViewPanel_FxCondition;
import ext.module.xmmd.common.XmmdUtil;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.stub.XmmdModelStub;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableView;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The database tool's screens as a user goes through them after xsys starts from its shipped boot
 * file (licence agreed before): the profile wizard and the list it refreshes, the import wizard,
 * the search built from SQL, the schema compare, the table models and the timer editor. The
 * screens are driven through their own buttons on the JavaFX thread; those that wait for their
 * window (showAndWait) are started with runLater and answered from here.
 */
class XdtsScreensTest {

	@TempDir
	static Path root;

	/**
	 * The shop database has item with three rows and an empty sales table, while the other
	 * database has only an empty item table; the compare test relies on this one-sided difference.
	 */
	static String shopUrl;
	static String otherUrl;
	/**
	 * Found once after boot; the tests start wizards from its buttons and read its profile list.
	 */
	static XdtsProfileMenuPane menuPane;

	@BeforeAll
	static void boot() throws Exception {
		Files.createDirectories(root.resolve("data"));
		Files.writeString(root.resolve("data/license_agreement.log"), "agreed\n");
		shopUrl = "jdbc:h2:file:" + root.resolve("data/shop");
		otherUrl = "jdbc:h2:file:" + root.resolve("data/other");
		sql(shopUrl, "CREATE TABLE item (item_id INTEGER PRIMARY KEY, item_name VARCHAR(40), price INTEGER)",
				"INSERT INTO item VALUES (1, 'apple', 120), (2, 'banana', 80), (3, 'cherry', 300)",
				"CREATE TABLE sales (sales_id INTEGER PRIMARY KEY, item_id INTEGER, qty INTEGER)");
		sql(otherUrl, "CREATE TABLE item (item_id INTEGER PRIMARY KEY, item_name VARCHAR(40), price INTEGER)");
		// root is set only around launch and is cleared in finally, even when launch throws.
		System.setProperty("root", root.toString());
		try {
			AfbApplication.launch(new String[] { new File("runtime/config/xsys.xml").getAbsolutePath() });
		} finally {
			System.clearProperty("root");
		}
		// Blocks until the menu pane shows, for at most 100 tries at 200 ms.
		menuPane = waitFor(XdtsProfileMenuPane.class);
	}

	/** Profile add: the wizard's profile shows in the list at once, its buttons uncovered. */
	@Test
	void profileAddedInTheWizardIsListedAtOnce() throws Exception {
		// Fired without waiting; the choice pane is then looked for from the test thread.
		Platform.runLater(() -> menuPane.addProfileButton.fire());
		XdtsProductChoicePane choicePane = waitFor(XdtsProductChoicePane.class);
		onFx(() -> {
			for (Button button : choicePane.productButtonList) {
				// Product buttons carry their DatabaseProduct as user data, so an identity check
				// picks out the H2 one.
				if (button.getUserData() == DatabaseProduct.H2) {
					button.fire();
				}
			}
			return null;
		});
		XdtsProfileProductEditPane editPane = waitFor(XdtsProfileProductEditPane.class);
		onFx(() -> {
			editPane.profileNameTextField.setText("wizard-h2");
			editPane.filePathField.setText(root.resolve("data/shop").toString());
			editPane.userTextField.setText("sa");
			fire(editPane, BcWords.getInstance().completion);
			return null;
		});
		// The wizard builds the URL from the file path, so the stored URL equals shopUrl.
		assertEquals("jdbc:h2:file:" + root.resolve("data/shop"), XdtsProfileStub.getInstance().getProfileByName("wizard-h2").url);
		// Gives the list half a second to refresh before its rows are counted.
		Thread.sleep(500);
		XdtsProfileRowPane row = onFx(() -> {
			List<Node> rows = menuPane.profileListPane.tableBodyPane.getChildrenUnmodifiable();
			// One row per stored profile, so a missed refresh fails here as a count mismatch.
			assertEquals(profileCount(), rows.size());
			for (Node node : rows) {
				XdtsProfileRowPane rowPane = (XdtsProfileRowPane) node;
				if ("wizard-h2".equals(rowPane.profile.name)) {
					return rowPane;
				}
			}
			return null;
		});
		assertNotNull(row);
		onFx(() -> {
			// laid out, and the centre's fields end where the button column starts
			assertTrue(row.getWidth() > 0);
			double fieldsEnd = row.datasourcePane.getBoundsInParent().getMaxX();
			// The 0.5 allows for rounding in layout; on failure the message shows both bounds.
			assertTrue(fieldsEnd <= row.controlPane.getBoundsInParent().getMinX() + 0.5, fieldsEnd + " " + row.controlPane.getBoundsInParent());
			return null;
		});
	}

	/** A profile's edit wizard closed with its window's close button opens again from the row's edit button. */
	@Test
	void editWizardClosedByItsWindowOpensAgain() throws Exception {
		XdtsProfile profile = profile("reopen-h2", shopUrl);
		XdtsProfileRowPane row = onFx(() -> {
			// Reloaded first so that a row for the profile just stored exists.
			menuPane.profileListPane.doLoad();
			for (Node node : menuPane.profileListPane.tableBodyPane.getChildrenUnmodifiable()) {
				if (((XdtsProfileRowPane) node).profile.getDataId() == profile.getDataId()) {
					return (XdtsProfileRowPane) node;
				}
			}
			return null;
		});
		Platform.runLater(() -> row.editButton.fire());
		XdtsProfileGeneralEditPane first = waitFor(XdtsProfileGeneralEditPane.class);
		onFx(() -> {
			Window window = first.getScene().getWindow();
			// A close request like the one the window's own close button sends, rather than a
			// button inside the pane.
			window.fireEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSE_REQUEST));
			return null;
		});
		Platform.runLater(() -> row.editButton.fire());
		XdtsProfileGeneralEditPane second = waitFor(XdtsProfileGeneralEditPane.class);
		// A different pane instance shows the second open built its wizard again instead of
		// reusing the closed one.
		assertNotSame(first, second);
		onFx(() -> {
			Window window = second.getScene().getWindow();
			window.fireEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSE_REQUEST));
			return null;
		});
	}

	/** A CSV file through the three wizard steps into a new table; its header row is no data. */
	@Test
	void csvIsImportedIntoANewTable() throws Exception {
		Path csv = root.resolve("stationery.csv");
		// A header line plus two data rows; setting headerRowField to 1 below makes the first line
		// the header.
		Files.writeString(csv, "code,name,price\n101,pencil,50\n102,notebook,180\n");
		XdtsProfile target = profile("import-target", shopUrl);
		Platform.runLater(() -> menuPane.dataImportButton.fire());
		XdtsImportPanel1 panel1 = waitFor(XdtsImportPanel1.class);
		onFx(() -> {
			assertTrue(panel1.centerPane.getChildrenUnmodifiable().contains(panel1.filePathField));
			panel1.filePathField.setText(csv.toString());
			fire(panel1, BcWords.getInstance().next);
			return null;
		});
		XdtsImportPanel2 panel2 = waitFor(XdtsImportPanel2.class);
		onFx(() -> {
			panel2.headerRowField.setText("1");
			fire(panel2, BcWords.getInstance().next);
			return null;
		});
		XdtsImportPanel3 panel3 = waitFor(XdtsImportPanel3.class);
		onFx(() -> {
			// The proposed table name is the file name without its extension, stationery.csv
			// giving stationery.
			assertEquals("stationery", panel3.tableNameField.getText());
			// as the destination's browse button does
			panel3.destDatasourcePane.setProfile(target);
			// Fired later, so onFx can return while the last step waits on a dialog that press
			// answers from the test thread.
			Platform.runLater(() -> fire(panel3, BcWords.getInstance().next));
			return null;
		});
		press("OK");
		// ORDER BY code gives 101 and then 102, so pencil comes before notebook, and the header
		// words never appear as a row.
		List<String> rows = sql(shopUrl, "SELECT name FROM stationery ORDER BY code");
		assertEquals(List.of("pencil", "notebook"), rows);
	}

	/** The CSV import with row numbering on: each data row goes in under its row number. */
	@Test
	void csvIsImportedWithRowNumbers() throws Exception {
		Path csv = root.resolve("pens.csv");
		Files.writeString(csv, "code,name\n201,fountain\n202,ballpoint\n");
		XdtsProfile target = profile("import-numbered", shopUrl);
		Platform.runLater(() -> menuPane.dataImportButton.fire());
		XdtsImportPanel1 panel1 = waitFor(XdtsImportPanel1.class);
		onFx(() -> {
			panel1.filePathField.setText(csv.toString());
			fire(panel1, BcWords.getInstance().next);
			return null;
		});
		XdtsImportPanel2 panel2 = waitFor(XdtsImportPanel2.class);
		onFx(() -> {
			panel2.headerRowField.setText("1");
			// With numbering on, each data row gets a row_id counted from 1, which the check below
			// reads as 1:fountain and 2:ballpoint.
			panel2.headerCheckBox.setSelected(true);
			fire(panel2, BcWords.getInstance().next);
			return null;
		});
		XdtsImportPanel3 panel3 = waitFor(XdtsImportPanel3.class);
		onFx(() -> {
			panel3.destDatasourcePane.setProfile(target);
			Platform.runLater(() -> fire(panel3, BcWords.getInstance().next));
			return null;
		});
		press("OK");
		assertEquals(List.of("1:fountain", "2:ballpoint"), sql(shopUrl, "SELECT row_id || ':' || name FROM pens ORDER BY row_id"));
	}

	/** A second analysis that fails is reported and leaves step 2 usable; a blank header row goes on. */
	@Test
	void failedSecondAnalysisGivesStep2Back() throws Exception {
		Path csv = root.resolve("erasers.csv");
		Files.writeString(csv, "code,name\n301,soft\n");
		Platform.runLater(() -> menuPane.dataImportButton.fire());
		XdtsImportPanel1 panel1 = waitFor(XdtsImportPanel1.class);
		onFx(() -> {
			panel1.filePathField.setText(csv.toString());
			fire(panel1, BcWords.getInstance().next);
			return null;
		});
		XdtsImportPanel2 panel2 = waitFor(XdtsImportPanel2.class);
		// the file is gone before the second analysis reads it again
		Files.delete(csv);
		onFx(() -> {
			panel2.headerRowField.setText("1");
			fire(panel2, BcWords.getInstance().next);
			return null;
		});
		// Dismisses the message that reports the failed analysis.
		press("OK");
		// Written back without a header line before the retry, which clears the header row field
		// to null.
		Files.writeString(csv, "301,soft\n");
		onFx(() -> {
			// Step 2 still having a scene shows the failure left the wizard on that step.
			assertNotNull(panel2.headerRowField.getScene());
			panel2.headerRowField.setText(null);
			fire(panel2, BcWords.getInstance().next);
			return null;
		});
		XdtsImportPanel3 panel3 = waitFor(XdtsImportPanel3.class);
		onFx(() -> {
			// Cancelled, since only reaching step 3 is checked here.
			fire(panel3, BcWords.getInstance().cancel);
			return null;
		});
	}

	/** The word table's XML export writes the profile's words to the chosen file. */
	@Test
	void wordsAreExportedToTheChosenFile() throws Exception {
		XdtsProfile profile = profile("words-h2", shopUrl);
		EtcWord word = new EtcWord();
		word.code = "ITEM.PRICE";
		word.lang = "ja";
		word.value = "単価";
		// One word stored under the profile id; its value is the only text the exported file is
		// searched for.
		XdtsWordStub.getInstance().putWordCollection(profile.getDataId(), List.of(word));
		Path xml = root.resolve("words-export.xml");
		Platform.runLater(() -> {
			try {
				new Z_XdtsWordXmlImportPane(1).show(profile, null);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		Z_XdtsWordXmlImportPane pane = waitFor(Z_XdtsWordXmlImportPane.class);
		onFx(() -> {
			pane.filePathField.setText(xml.toString());
			fire(pane, BcWords.getInstance().completion);
			return null;
		});
		assertTrue(Files.readString(xml).contains("単価"));
	}

	/** A search built from SQL is stored under its name, with the order given to its select columns, and listed for its profile. */
	@Test
	void searchBuiltFromSqlIsStored() throws Exception {
		XdtsProfile profile = profile("search-h2", shopUrl);
		// as the profile pane it starts from does
		XdtsProfileStub.getInstance().connectById(profile.getDataId());
		Platform.runLater(() -> {
			try {
				// The flow started here shows a dialog that the press below answers with the
				// completion button before the condition editor appears.
				new Y_SearchConditionEditPane().condtionTest(profile.getDataId(), "SELECT item_id, item_name, price FROM item WHERE price > 100");
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		press(BcWords.getInstance().completion);
		XdtsConditionEditPane editPane = waitFor(XdtsConditionEditPane.class);
		onFx(() -> {
			editPane.nameTextField.setText("expensive-items");
			// the select columns' order cells edited: price first, item_id last
			XdtsSelectColumnPane selectColumnPane = (XdtsSelectColumnPane) find(editPane, XdtsSelectColumnPane.class);
			((FxTableRow) selectColumnPane.tableView.getItems().get(0)).setValue(2, 3);
			((FxTableRow) selectColumnPane.tableView.getItems().get(2)).setValue(2, 1);
			// By now item_id's order cell holds 3 and price's holds 1, with item_name between
			// them, so the stored columns come back as price, item_name, item_id.
			editPane.completionButton.fire();
			return null;
		});
		XdtsQueryContext stored = null;
		// The list is scanned by name, and the full entity is then fetched by id, since queryOrign
		// and selectContextList are read from the fetched one.
		for (XdtsQueryContext queryContext : XdtsSearchStub.getInstance().getList1()) {
			if ("expensive-items".equals(queryContext.name)) {
				stored = XdtsSearchStub.getInstance().getEntity(queryContext.getDataId());
			}
		}
		assertNotNull(stored);
		assertTrue(stored.queryOrign.contains("price > 100"), stored.queryOrign);
		List<String> columns = new ArrayList<String>();
		for (XdtsSelectColumn selectColumn : stored.selectContextList.get(0).selectColumnList) {
			columns.add(selectColumn.tableColumnName.template);
		}
		assertEquals(List.of("price", "item_name", "item_id"), columns);
	}

	/** From the table menu (データビュー（簡易抽出）): the table's condition form opens and a value of one's own typed into it makes the query. */
	@Test
	void simpleDataViewTakesTypedConditionValues() throws Exception {
		// connectById returns the connected profile, whose productId picks the SQL context below.
		XdtsProfile profile = XdtsProfileStub.getInstance().connectById(profile("simple-view-h2", shopUrl).getDataId());
		// The table is named ITEM because H2 keeps unquoted names in upper case.
		MmdModel mmdModel = XdtsSchemaStub.getInstance().getModelMetaData(profile.getDataId(), "ITEM");
		SqlContext sqlContext = SqlContextFactory.getSqlContext(profile.productId);
		String query = onFx(() -> {
			// as the menu item does for a table with no saved condition
			XdtsDataViewPanel_FxCondition dataViewPanel = new XdtsDataViewPanel_FxCondition();
			dataViewPanel.setData(profile.getDataId(), sqlContext, null);
			dataViewPanel.setData(XdtsContextToFx.createQueryContext(sqlContext, mmdModel), new XdtsUserSetting(), true);
			// The first ComboBox found in the condition form is used as the item_id field, and it
			// must be editable and enabled to take a typed value.
			ComboBox<?> itemId = (ComboBox<?>) find(dataViewPanel.getConditionNode(), ComboBox.class);
			assertTrue(itemId.isEditable() && !itemId.isDisabled());
			itemId.getEditor().setText("2");
			// commitValue turns the editor's text into the combo box value before the query is
			// built.
			itemId.commitValue();
			// the SQL the search sends
			Method createQuery = XdtsDataViewPanel_FxCondition.class.getDeclaredMethod("createQuery");
			createQuery.setAccessible(true);
			return createQuery.invoke(dataViewPanel).toString();
		});
		// Spaces are removed so the check does not depend on how the builder spaces its SQL.
		assertTrue(query.replace(" ", "").contains("WHEREitem.item_id=2"), query);
	}

	/** A SELECT without FROM is taken apart, and its condition form makes a query the database runs. */
	@Test
	void selectWithoutFromMakesARunnableQuery() throws Exception {
		XdtsProfile profile = XdtsProfileStub.getInstance().connectById(profile("no-from-h2", shopUrl).getDataId());
		// phase1 yields the query context that the condition form is then given.
		XdtsQueryContext queryContext = XdtsQueryConditonStub.getInstance().phase1(profile.getDataId(), "SELECT 1 AS one");
		SqlContext sqlContext = SqlContextFactory.getSqlContext(profile.productId);
		String query = onFx(() -> {
			// as the SQL data view opens the condition form for the query it ran
			XdtsDataViewPanel_FxCondition dataViewPanel = new XdtsDataViewPanel_FxCondition();
			dataViewPanel.setData(profile.getDataId(), sqlContext, null);
			dataViewPanel.setData(queryContext, new XdtsUserSetting(), true);
			Method createQuery = XdtsDataViewPanel_FxCondition.class.getDeclaredMethod("createQuery");
			createQuery.setAccessible(true);
			return createQuery.invoke(dataViewPanel).toString();
		});
		// Run on the shop database, the built query returns the single value 1.
		assertEquals(List.of("1"), sql(shopUrl, query));
	}

	/** The schema compared with another profile's lists what either lacks. */
	@Test
	void schemaIsComparedWithAnotherProfile() throws Exception {
		XdtsProfile shop = profile("compare-shop", shopUrl);
		XdtsProfile other = profile("compare-other", otherUrl);
		Platform.runLater(() -> {
			try {
				XdtsProfileTreeTemp.schemaCompare(shop, menuPane);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		XdtsProfileSelectPane selectPane = waitFor(XdtsProfileSelectPane.class);
		List<XdtsProfile> profiles = XdtsProfileStub.getInstance().getProfileList();
		onFx(() -> {
			for (int i = 0; i < profiles.size(); i++) {
				if (profiles.get(i).getDataId() == other.getDataId()) {
					// The selection is made by index in getProfileList order, matched by id.
					selectPane.tableView.getSelectionModel().select(i);
				}
			}
			selectPane.selectButton.fire();
			return null;
		});
		// The result window is the showing one whose root is a TableView; column 1 of every row is
		// joined line by line.
		String shown = waitForText(() -> {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window.getScene().getRoot() instanceof TableView) {
					StringBuilder text = new StringBuilder();
					for (Object row : ((TableView<?>) window.getScene().getRoot()).getItems()) {
						text.append(((FxTableRow) row).getValue(1)).append('\n');
					}
					return text.toString();
				}
			}
			return null;
		});
		// SALES exists only in shop and so is listed, while ITEM exists in both and no line may
		// name it.
		assertTrue(shown.contains("SALES"), shown);
		assertTrue(!shown.contains(": ITEM"), shown);
	}

	/** The table menu's model creation stores the table's model in the xmmd repository. */
	@Test
	void tableModelIsStored() throws Exception {
		XdtsProfile profile = profile("model-h2", shopUrl);
		XdtsProfileStub.getInstance().connectById(profile.getDataId());
		XdtsSchemaObject item = new XdtsSchemaObject();
		item.name1 = "ITEM";
		item.type = XdtsConstants.OBJ_TYPE_table;
		item.enabled = true;
		// Only ITEM is passed, as an enabled table, so that is the one model expected in the
		// store.
		XdtsProfileTreeTemp.modelCreateTest(profile, Collections.singletonList(item));
		XmmdModel stored = XmmdModelStub.getInstance().getDataModel(profile.getDataId(), "ITEM");
		// Field names come back in column order and in H2's upper case, with ITEM_ID as the first
		// primary key element.
		assertEquals(List.of("ITEM_ID", "ITEM_NAME", "PRICE"), XmmdUtil.toFieldNameList(stored.fieldList));
		assertEquals("ITEM_ID", stored.getPrimaryKey().indexElementList.get(0).columnName);
	}

	/** A timer with its task is stored from the timer editor (profile picked as browse does). */
	@Test
	void timerIsStoredFromTheEditor() throws Exception {
		XdtsProfile profile = profile("timer-h2", shopUrl);
		Platform.runLater(() -> {
			try {
				// The update listener is left empty because nothing in this test reacts to it.
				XdtsTimerTaskPane.show2(0, updateEvent -> {
				});
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		XdtsTimerTaskPane timerTaskPane = waitFor(XdtsTimerTaskPane.class);
		onFx(() -> {
			timerTaskPane.timerPane.nameTextField.setText("nightly-count");
			XdtsTaskPane taskPane = timerTaskPane.taskPaneList.get(0);
			// The browse button must be part of the layout even though the profile is set
			// directly.
			assertTrue(taskPane.datasourcePane.browsButton.getParent() != null);
			taskPane.datasourcePane.setProfile(profile);
			taskPane.queryEditor.textArea.setText("SELECT COUNT(*) FROM item");
			timerTaskPane.completionButton.fire();
			return null;
		});
		XdtsTimer stored = null;
		for (XdtsTimer timer : XdtsTimerStub.getInstance().getTimerList()) {
			if ("nightly-count".equals(timer.name)) {
				stored = timer;
			}
		}
		assertNotNull(stored);
		// The first task of the stored timer must carry the picked profile's id.
		assertEquals(profile.getDataId(), XdtsTaskStub.getInstance().getTaskListByTimerId(stored.getDataId()).get(0).profileId);
	}

	/** An existing timer with two tasks shows each task's editor below the other's, each with its data source, and saves as shown. */
	@Test
	void timerTasksAreShownOneBelowTheOther() throws Exception {
		XdtsProfile profile = profile("timer-two-h2", shopUrl);
		XdtsTimer timer = new XdtsTimer();
		timer.name = "two-tasks";
		timer.startTime = BcTimeUtil.createCalendar();
		timer.triggerId = 12;
		timer.value1 = "60";
		List<XdtsTask> tasks = new ArrayList<XdtsTask>();
		for (String query : List.of("SELECT COUNT(*) FROM item", "SELECT COUNT(*) FROM sales")) {
			XdtsTask task = new XdtsTask();
			task.profileId = profile.getDataId();
			task.query = query;
			tasks.add(task);
		}
		// putTimer stores the timer and its tasks together and returns the timer with its id.
		int timerId = XdtsTimerStub.getInstance().putTimer(timer, tasks).getDataId();
		Platform.runLater(() -> {
			try {
				XdtsTimerTaskPane.show2(timerId, updateEvent -> {
				});
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		XdtsTimerTaskPane timerTaskPane = null;
		// The pane for this stored timer is looked up in BcInstanceManager by class and timer id
		// instead of with waitFor, polled at most 100 times at 200 ms.
		for (int i = 0; i < 100 && timerTaskPane == null; i++) {
			Thread.sleep(200);
			timerTaskPane = (XdtsTimerTaskPane) BcInstanceManager.getInstance().get(XdtsTimerTaskPane.class, timerId);
		}
		XdtsTimerTaskPane pane = timerTaskPane;
		assertNotNull(pane);
		onFx(() -> {
			assertEquals(2, pane.taskPaneList.size());
			double firstEnd = pane.taskPaneList.get(0).getBoundsInParent().getMaxY();
			double secondStart = pane.taskPaneList.get(1).getBoundsInParent().getMinY();
			// The second task pane must start at or below the bottom edge of the first.
			assertTrue(secondStart >= firstEnd, firstEnd + " " + secondStart);
			assertEquals("timer-two-h2", pane.taskPaneList.get(1).datasourcePane.nameTextField.getText());
			pane.completionButton.fire();
			return null;
		});
		// Saving with no edits must keep both tasks and their profile.
		List<XdtsTask> saved = XdtsTaskStub.getInstance().getTaskListByTimerId(timerId);
		assertEquals(2, saved.size());
		for (XdtsTask task : saved) {
			assertEquals(profile.getDataId(), task.profileId);
		}
	}

	/**
	 * Compared with the list's row count, so it counts every profile stored by earlier tests too.
	 */
	static int profileCount() throws Exception {
		return XdtsProfileStub.getInstance().getProfileList().size();
	}

	/**
	 * Stores a new H2 profile with user sa and an empty password, and returns the object
	 * putProfile gives back, whose id the tests use.
	 */
	static XdtsProfile profile(String name, String url) throws Exception {
		XdtsProfile profile = new XdtsProfile();
		profile.name = name;
		profile.driver = "org.h2.Driver";
		profile.url = url;
		profile.user = "sa";
		profile.password = "";
		return XdtsProfileStub.getInstance().putProfile(profile);
	}

	/**
	 * Opens a fresh connection for each call. A statement beginning with upper-case SELECT
	 * collects column 1 of every row as a string, and any other statement is only executed, so a
	 * lower-case select returns nothing.
	 */
	static List<String> sql(String url, String... statements) throws Exception {
		List<String> values = new ArrayList<String>();
		try (Connection con = DriverManager.getConnection(url, "sa", ""); Statement st = con.createStatement()) {
			for (String statement : statements) {
				if (statement.startsWith("SELECT")) {
					try (ResultSet rs = st.executeQuery(statement)) {
						while (rs.next()) {
							values.add(rs.getString(1));
						}
					}
				} else {
					st.execute(statement);
				}
			}
		}
		return values;
	}

	/**
	 * Calls the callable on the FX thread up to 100 times, 200 ms apart, until it returns non-null
	 * text.
	 */
	static String waitForText(Callable<String> callable) throws Exception {
		for (int i = 0; i < 100; i++) {
			String text = onFx(callable);
			if (text != null) {
				return text;
			}
			Thread.sleep(200);
		}
		throw new AssertionError("nothing shown");
	}

	/** Waits for a shown node of that class in any window, looking into SubScenes too. */
	static <T> T waitFor(Class<T> clazz) throws Exception {
		// The window list is copied before it is walked, so windows opening or closing during the
		// search do not disturb the loop; at most 100 tries are made at 200 ms.
		for (int i = 0; i < 100; i++) {
			Node found = onFx(() -> {
				for (Window window : new ArrayList<Window>(Window.getWindows())) {
					if (window.isShowing() && window.getScene() != null) {
						Node node = find(window.getScene().getRoot(), clazz);
						if (node != null) {
							return node;
						}
					}
				}
				return null;
			});
			if (found != null) {
				return clazz.cast(found);
			}
			Thread.sleep(200);
		}
		throw new AssertionError("no " + clazz.getSimpleName() + " shown");
	}

	/** Presses the button of that text in the pane's window (on the JavaFX thread). */
	static void fire(Node pane, String text) {
		// Looks up nodes with the button style class in the pane's whole scene and fires the first
		// one whose text matches exactly, so of two buttons with the same caption only the first
		// found is pressed.
		for (Node node : pane.getScene().getRoot().lookupAll(".button")) {
			if (node instanceof Button && text.equals(((Button) node).getText())) {
				((Button) node).fire();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Waits for a shown button of that text and presses it. */
	static void press(String text) throws Exception {
		// Up to 150 tries, 200 ms apart, about 30 seconds. Only visible, enabled buttons count, so
		// a dialog that is still building is simply retried.
		for (int i = 0; i < 150; i++) {
			boolean pressed = onFx(() -> {
				for (Window window : new ArrayList<Window>(Window.getWindows())) {
					if (!window.isShowing() || window.getScene() == null) {
						continue;
					}
					for (Node node : window.getScene().getRoot().lookupAll(".button")) {
						if (node instanceof Button && text.equals(((Button) node).getText()) && node.isVisible() && !node.isDisabled()) {
							((Button) node).fire();
							return true;
						}
					}
				}
				return false;
			});
			if (pressed) {
				return;
			}
			Thread.sleep(200);
		}
		throw new AssertionError("no button " + text);
	}
}
