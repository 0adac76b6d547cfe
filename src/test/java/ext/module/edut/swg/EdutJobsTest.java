/*
 * Drives the education module's lectures, attendance, certificates, permissions, settings and
 * imports against an embedded easy server. A @BeforeAll hook boots that server once into a
 * temporary directory, after switching the default locale to Japan and copying the certificate
 * template there, and @AfterAll ends the server container. Tests reach the server through
 * EasyTestServer requests and the module stubs, and also build Swing panels directly to check what
 * they show or allow. The import tests replace the static ImptImportMainProcess.importModuleList
 * with their own modules and restore the saved list in finally blocks. The helpers load, value and
 * collect are shared by several tests.
 */
package ext.module.edut.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.util.BcPermissionException;
import ext.base.util.BcWords;
import ext.lib.swg.SwgTextField;
import ext.module.easy.EasyTestServer;
import ext.module.psni.stub.PsniAuthorityStub;
import ext.module.psni.swg.PsniAuthorityPanel;
import ext.module.psni.swg.PsniClientModule;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import static org.junit.jupiter.api.Assertions.assertThrows;
import ext.module.grpm.common.GrpmWords;
import ext.lib.doc.util.DcfConstants;
import ext.lib.poi.PoiWorkbookUtil;
import ext.module.edut.model.EdutAttendance;
import ext.module.edut.model.EdutCurriculum;
import ext.module.edut.model.EdutLecture;
import ext.module.edut.rmo.EdutCompletionCertificateRMO;
import ext.module.edut.rmo.EdutLectureRMO;
import ext.module.edut.stub.EdutGenralStub;
import ext.module.psni.model.PsniPersonWrapper;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.module.entp.model.EntpEnterprise;
import ext.module.entp.stub.EntpEnterpriseStub;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.edut.model.EdutLectureCondition;
import ext.module.edut.rmo.EdutAttendanceListRMO;
import ext.module.edut.rmo.EdutAttendanceList2RMO;
import ext.module.edut.rmo.EdutLectureListRMO;
import ext.module.edut.rmo.EdutPersonAttendanceListRMO;
import ext.scf5.stub.ScfPropertyStub;
import ext.lib.datasource.DtsSession;
import ext.module.edut.server.EdutNL00043_LectureImpot;
import ext.module.edut.server.EdutNL00043_AttendanceImport;
import ext.module.easy.server.PsniPersonImport;
import ext.module.psni.common.PsniConstants;
import ext.module.rdex.common.RdexConstants;
import ext.scf5.dao.ZScfDomainPropertyDAO;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.server.ImptAbstractImportModule;
import ext.module.impt.server.ImptImportMainProcess;
import ext.scf.server.ScfServerLoggerManager;
import java.sql.ResultSet;
import java.sql.Statement;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableColumnModel;
import ext.lib.swg.SwgTableView;
import java.awt.Component;
import java.awt.Container;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.lib.rmi.model.RmiRespons;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import ext.scf.server.ScfServerContainer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Lectures and attendance through the easy server started from a copy of its boot file (own loopback port),
 * with the requests the lecture panels send and the runtime certificate template.
 */
class EdutJobsTest {

	/**
	 * Loopback port the embedded server binds for the whole class run, so it has to be free while
	 * the tests run.
	 */
	static final int PORT = 17117;

	/**
	 * One static temporary directory shared by every test: the server's boot copy, the template
	 * and the CSV files written by the import tests all live here until JUnit removes it.
	 */
	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		// The locale and the word table are switched before the server starts, so texts compared
		// later, such as the completion button label, come from the Japanese resources.
		Locale.setDefault(Locale.JAPAN);
		GrpmWords.getInstance().localeChanged(Locale.JAPAN);
		Files.createDirectories(root.resolve("template"));
		// The template is copied under root/template because the server is started from root and
		// createDocument fills this copy.
		Files.copy(new File("runtime/template/教育訓練修了証明書.xls").toPath(), root.resolve("template/教育訓練修了証明書.xls"));
		EasyTestServer.start(root, PORT);
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	/**
	 * Packs the class name, method name and arguments into one request and turns the response into
	 * a table model; the varargs let a call pass one condition or several.
	 */
	static BcTableModel load(String className, String method, Object... data) throws Exception {
		return EasyTestServer.load(EasyTestServer.request(className, method, data));
	}

	/**
	 * Reads only row 0 by column name, so callers use it where exactly one row is expected or only
	 * the first matters.
	 */
	static Object value(BcTableModel tableModel, String tableColumnName) {
		return tableModel.getValueAt(0, tableModel.getTableColumnModel().getIndexByTableColumnName(tableColumnName));
	}

	/**
	 * Walks one lecture from the panel's put request through listing, attendance, the certificate,
	 * the person's training tab and deletion.
	 */
	@Test
	void lectureAttendanceAndCertificate() throws Exception {
		// EdutLecturePanel sends the lecture with five curricula
		EdutLecture lecture = new EdutLecture();
		lecture.code = "L01";
		lecture.name = "放射線安全講習";
		lecture.className = "新規";
		lecture.startDate = 20260401;
		EntpEnterprise enterprise = new EntpEnterprise();
		enterprise.code = "E01";
		enterprise.name = "本社事業所";
		enterprise.nameShort = "本社";
		// The stored enterprise's id tags the lecture here and is passed again as the enterprise
		// argument of deleteLecture at the end.
		int enterpriseId = EntpEnterpriseStub.getInstance().putEnterprise(enterprise).getDataId();
		// enterpriseIds holds the ids in EtcEnumStrUtil's element form; the import test compares
		// the enterprise_ids column against the same form.
		lecture.enterpriseIds = EtcEnumStrUtil.toElement(enterpriseId);
		List<EdutCurriculum> curriculumList = new ArrayList<EdutCurriculum>();
		// Five curricula numbered 1 to 5, with a name and lecturer only on the first, so the
		// certificate checks look for 法令 and 講師A only.
		for (int i = 0; i < 5; i++) {
			EdutCurriculum curriculum = new EdutCurriculum();
			curriculum.seq = i + 1;
			curriculum.name = i == 0 ? "法令" : null;
			curriculum.lecturerName = i == 0 ? "講師A" : null;
			curriculumList.add(curriculum);
		}
		EasyTestServer.invoke(EdutLectureRMO.class.getName(), "putLecture", lecture, curriculumList);
		// list (edut1011) and open the lecture as EdutLecturePanel.loadData does
		BcTableModel lectureTable = load(EdutLectureListRMO.class.getName(), "lectureList", new EdutLectureCondition());
		// A count of 1 holds only because the other tests delete every lecture they create.
		assertEquals(1, lectureTable.getRowCount());
		// its date (kept as yyyyMMdd) is shown as a date
		ext.base.table.BcTableColumn dateColumn = (ext.base.table.BcTableColumn) lectureTable.getTableColumnModel().getColumn(lectureTable.getTableColumnModel().getIndexByTableColumnName("edut_lecture.start_date"));
		// The start date kept as the integer 20260401 is rendered through the column's format
		// field into a JLabel, giving 2026/04/01.
		assertEquals("2026/04/01", ((javax.swing.JLabel) ext.lib.swg.SwgTableViewUtil.getCellComponent_Number(dateColumn.getMmdField(), value(lectureTable, "edut_lecture.start_date"), Integer.class, false, null, null, new javax.swing.JLabel())).getText());
		// The id read from the list row opens the lecture; enterpriseNames comes back as the short
		// name 本社, not the full name.
		RmiRespons res = EasyTestServer.invoke(EdutLectureRMO.class.getName(), "getLecture", value(lectureTable, "edut_lecture.id"));
		EdutLecture stored = (EdutLecture) res.getData();
		assertEquals("放射線安全講習", stored.name);
		assertEquals("本社", stored.enterpriseNames);
		assertEquals(5, ((List<?>) res.getData()).size());

		// an attendee (a person registered as the psni screens do)
		PsniPersonWrapper personWrapper = new PsniPersonWrapper();
		personWrapper.personBasic.name = "山田太郎";
		// putPersonBasic returns the stored record, which replaces the local one so its data id is
		// the new person's id before the wrapper is saved.
		personWrapper.personBasic = PsniGeneralSutb.getInstance().putPersonBasic(personWrapper.personBasic);
		PsniGeneralSutb.getInstance().putPersonWrapper(personWrapper);
		EdutAttendance attendance = new EdutAttendance();
		attendance.personId = personWrapper.personBasic.getDataId();
		attendance.lectureId = stored.getDataId();
		attendance.ploofCode = "P-7";
		EdutGenralStub.getInstance().putAttendance(List.of(attendance), stored.getDataId(), new ArrayList<Integer>());
		// the attendee panel (EdutAttendanceEditPanel) reads them back with the person's section
		assertEquals("P-7", value(load(EdutAttendanceList2RMO.class.getName(), "attendanceList2", stored.getDataId()), "edut_attendance.ploof_code"));

		// the attendee list (edut1030)
		BcTableModel attendanceTable = load(EdutAttendanceListRMO.class.getName(), "attendanceList", new PsniPersonCondition(), new EdutLectureCondition());
		assertEquals(1, attendanceTable.getRowCount());

		// the certificate of the listed attendance from the template
		Properties props = new Properties();
		props.setProperty(DcfConstants.DEGN_signatureSectionName, "安全管理室");
		props.setProperty(DcfConstants.DEGN_signaturePersonName, "室長");
		// The signature section and person go in as properties and the attendance ids as a mutable
		// list; the first returned file is the filled workbook.
		List<?> files = (List<?>) EasyTestServer.invoke(EdutCompletionCertificateRMO.class.getName(), "createDocument", props, new ArrayList<Object>(List.of(value(attendanceTable, "edut_attendance.id")))).getData();
		try (InputStream is = new FileInputStream((File) files.get(0))) {
			Workbook workbook = PoiWorkbookUtil.createWorkbook(is);
			assertEquals(1, workbook.getNumberOfSheets());
			Sheet sheet = workbook.getSheetAt(0);
			StringBuilder text = new StringBuilder();
			// Every cell is flattened into one string separated by '|', so each expected value
			// needs a single contains check and a failure prints the whole sheet.
			sheet.forEach(row -> row.forEach(cell -> text.append(cell.toString()).append('|')));
			for (String expected : new String[] { "山田太郎", "放射線安全講習", "法令", "講師A", "P-7", "安全管理室", "室長" }) {
				assertTrue(text.toString().contains(expected), text.toString());
			}
			// No "${" left means every placeholder in the template was replaced.
			assertTrue(!text.toString().contains("${"), text.toString());
		}

		// the training-record tab of the person
		assertEquals(1, load(EdutPersonAttendanceListRMO.class.getName(), "personAttendanceList", attendance.personId, -1).getRowCount());
		// ... which the tab lists as the person screen first shows it
		EdutPersonalEducationPanel educationPanel = new EdutPersonalEducationPanel();
		educationPanel.setPerson(PsniGeneralSutb.getInstance().getPersonWrapper(attendance.personId));
		javax.swing.JTabbedPane personTabs = new javax.swing.JTabbedPane();
		javax.swing.JFrame frame = new javax.swing.JFrame();
		// The frame is built on the event thread and selecting index 1 shows the education tab,
		// which is when the panel fills its table.
		SwingUtilities.invokeAndWait(() -> {
			personTabs.addTab("全般", new javax.swing.JPanel());
			personTabs.addTab("教育訓練", educationPanel);
			frame.add(personTabs);
			frame.setSize(800, 500);
			frame.setVisible(true);
			personTabs.setSelectedIndex(1);
		});
		List<SwgTableView> views = new ArrayList<SwgTableView>();
		// Polls up to 100 times at 100 ms, about 10 seconds, until a table view exists and has a
		// row; views are gathered on the event thread and the first one in depth-first order is
		// checked.
		for (int i = 0; i < 100 && (views.isEmpty() || views.get(0).getRowCount() == 0); i++) {
			Thread.sleep(100);
			views.clear();
			SwingUtilities.invokeAndWait(() -> collect(educationPanel, SwgTableView.class, views));
		}
		assertEquals(1, views.get(0).getRowCount());
		frame.dispose();

		// delete the lecture (its attendance goes with it)
		assertEquals(List.of(stored.getDataId()), EdutGenralStub.getInstance().deleteLecture(new ArrayList<Integer>(List.of(stored.getDataId())), enterpriseId));
	}

	/**
	 * Edits an authority in the dialog, reads it back, then checks what a user holding it, and a
	 * user without it, may do with lectures and attendance.
	 */
	@Test
	void educationPermissionsAreEditedAndGateTheLectures() throws Exception {
		// the education tab EasyClientModule.start_L1 adds to the authority screen,
		// edited in the dialog and stored with 完了
		PsniAuthorityPanel.classNameList.add(EdutAuthorityPanel.class.getName());
		PsniAuthorityPanel authorityPanel = new PsniAuthorityPanel();
		// invokeLater keeps the test thread free while the dialog is up; it then polls isShowing
		// for up to about 10 seconds.
		SwingUtilities.invokeLater(() -> {
			try {
				authorityPanel.showAsDialog(-1, null);
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
		});
		for (int i = 0; i < 100 && !authorityPanel.isShowing(); i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> {
			List<SwgTextField> fields = new ArrayList<SwgTextField>();
			collect(authorityPanel, SwgTextField.class, fields);
			// The first two text fields in depth-first order receive the code A10 and the name;
			// the code is what the SQL below searches for.
			fields.get(0).setText("A10");
			fields.get(1).setText("教育担当");
			List<EdutAuthorityPanel> tabs = new ArrayList<EdutAuthorityPanel>();
			collect(authorityPanel, EdutAuthorityPanel.class, tabs);
			tabs.get(0).lectureAddCheckBox.setSelected(true);
			tabs.get(0).attendanceAddCheckBox.setSelected(true);
			List<JButton> buttons = new ArrayList<JButton>();
			collect(authorityPanel, JButton.class, buttons);
			// Clicks the button whose text equals the completion word; get throws if no such
			// button exists.
			buttons.stream().filter(b -> BcWords.getInstance().completion.equals(b.getText())).findFirst().get().doClick();
		});
		// The dialog closing signals that the authority was stored.
		for (int i = 0; i < 100 && authorityPanel.isShowing(); i++) {
			Thread.sleep(100);
		}
		int authorityId;
		try (DtsSession dtsSession = EasyTestServer.session();
				Statement stmt = dtsSession.getConnection().createStatement()) {
			// MAX(id) picks the newest authority if several rows carry the code A10.
			ResultSet rs = stmt.executeQuery("SELECT MAX(id) FROM psni_authority WHERE code = 'A10'");
			assertTrue(rs.next());
			authorityId = rs.getInt(1);
		}
		// read back as the dialog's tab shows it again
		EdutAuthorityPanel readBack = new EdutAuthorityPanel();
		readBack.setProperty(PsniAuthorityStub.getInstance().getAuthority(authorityId, false).intProps);
		assertTrue(readBack.lectureAddCheckBox.isSelected() && readBack.attendanceAddCheckBox.isSelected());
		// Flags not ticked in the dialog must come back unset.
		assertTrue(!readBack.lectureUpdateCheckBox.isSelected() && !readBack.attendanceUpdateCheckBox.isSelected());

		// a non-admin user holding the authority (the login's setUser) may add lectures and
		// attendance records (the person's training tab), but not change a stored lecture
		PsniPersonWrapper personWrapper = new PsniPersonWrapper();
		personWrapper.personBasic.name = "教育 担当";
		personWrapper.personBasic = PsniGeneralSutb.getInstance().putPersonBasic(personWrapper.personBasic);
		// Links the new person to authority A10 through the summary's integers array before the
		// wrapper is saved.
		personWrapper.personSummary.integers[6] = authorityId;
		PsniGeneralSutb.getInstance().putPersonWrapper(personWrapper);
		// setUser makes this person the current client user as the login does; the finally block
		// resets it.
		PsniClientModule.getInstance().setUser(personWrapper.personBasic.getDataId());
		try {
			assertTrue(!PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin);
			// Opening a new lecture (-1) passes with the add flag; without it the same call throws
			// BcPermissionException, as checked below.
			new EdutLecturePanel().init(-1);
			EdutLectureListPanel listPanel = new EdutLectureListPanel();
			listPanel.init("edut1011", "講習会リスト");
			assertTrue(listPanel.addLectureButton.isEnabled());
			// An anonymous subclass with an instance initializer reads the protected addButton
			// right after construction.
			new PscPersonAttendanceListPanel() {
				{
					assertTrue(addButton.isEnabled());
				}
			};
			EdutLecture lecture = new EdutLecture();
			lecture.code = "L09";
			lecture.name = "権限確認講習";
			EasyTestServer.invoke(EdutLectureRMO.class.getName(), "putLecture", lecture, new ArrayList<EdutCurriculum>());
			EdutLectureCondition condition = new EdutLectureCondition();
			BcTableModel lectures = load(EdutLectureListRMO.class.getName(), "lectureList", condition);
			// The last row is taken as the lecture just stored, which relies on the list's order.
			int lectureId = (Integer) lectures.getValueAt(lectures.getRowCount() - 1, lectures.getTableColumnModel().getIndexByTableColumnName("edut_lecture.id"));
			EdutLecturePanel lecturePanel = new EdutLecturePanel();
			lecturePanel.init(lectureId);
			// With add but no update right, the stored lecture opens with a read-only name field.
			assertTrue(!lecturePanel.nameField.isEditable());
			EdutGenralStub.getInstance().deleteLecture(new ArrayList<Integer>(List.of(lectureId)), -1);

			// without the flags nothing of it is allowed
			PsniGeneralSutb.getInstance().setCurrentUser(new PsniPersonWrapper());
			assertThrows(BcPermissionException.class, () -> new EdutLecturePanel().init(-1));
			new PscPersonAttendanceListPanel() {
				{
					assertTrue(!addButton.isEnabled());
				}
			};
		} finally {
			// Resets the current user even when an assertion fails, so later tests do not run as
			// this person.
			PsniGeneralSutb.getInstance().setCurrentUser(new PsniPersonWrapper());
		}
	}

	/**
	 * Depth-first, pre-order search that keeps descending into matching containers and appends
	 * matches in getComponents order.
	 */
	static <T> void collect(Container container, Class<T> type, List<T> found) {
		for (Component compo : container.getComponents()) {
			if (type.isInstance(compo)) {
				found.add(type.cast(compo));
			}
			if (compo instanceof Container) {
				collect((Container) compo, type, found);
			}
		}
	}

	/**
	 * Loads the settings page, changes the enterprise mode and checks the stored property.
	 */
	@Test
	void educationSettingsAreStored() throws Exception {
		// the shared-settings page, shown and saved with 複数
		EdutPropertyPanel panel = new EdutPropertyPanel();
		// Components are built and current values loaded before the combo box is changed, so the
		// change is the only difference stored.
		panel.setComponent();
		panel.setProperty();
		panel.enterpriseModeComboBox.setSelectedIndex(1);
		panel.storeProperty();
		// Selecting index 1 is stored as the string "2" under key 1011 of edut_property.
		assertEquals("2", ScfPropertyStub.getInstance().getProperties("edut_property").get(1011));
	}

	/**
	 * Adds, names, saves and reloads one row of the curriculum-name master grid through an
	 * anonymous subclass.
	 */
	@Test
	void curriculumNamesAreEditedAsGrid() throws Exception {
		// 講習科目 master (EasyAbstractMasterPanel grid): add a row, name it, save, reload
		new EdutCurriculumMasterPanel() {
			{
				// getValue asserts exactly one row after the reload, so the master must hold no
				// other names beforehand.
				addRow();
				setValue("法令");
				storeData();
				loadData();
				assertEquals("法令", getValue());
			}

			SwgTableView view() {
				return find(this);
			}

			// Returns the first SwgTableView found depth-first, or null; view() searches again on
			// each call.
			SwgTableView find(Container container) {
				for (Component compo : container.getComponents()) {
					SwgTableView found = compo instanceof SwgTableView ? (SwgTableView) compo : compo instanceof Container ? find((Container) compo) : null;
					if (found != null) {
						return found;
					}
				}
				return null;
			}

			int nameColumn() {
				return ((BcTableColumnModel) view().getColumnModel()).getIndexByTableColumnName("edut_curriculum_name.name");
			}

			void setValue(String name) {
				view().getModel().setValueAt(name, 0, nameColumn());
			}

			Object getValue() {
				assertEquals(1, view().getModel().getRowCount());
				return view().getModel().getValueAt(0, nameColumn());
			}
		};
	}

	@Test
	void lecturesAreImportedByTheCustomerModule() throws Exception {
		// the lecture and attendance imports (nothing registers them) run on the server's import process
		EntpEnterprise enterprise = new EntpEnterprise();
		enterprise.code = "N01";
		enterprise.name = "北事業所";
		int enterpriseId = EntpEnterpriseStub.getInstance().putEnterprise(enterprise).getDataId();
		File csv = root.resolve("lectures.csv").toFile();
		// Header names are the import's Japanese column names; the row's enterprise code N01
		// matches the enterprise stored above.
		Files.write(csv.toPath(), ("講習会_コード,講習会_事業所コード,講習会_名称,講習会_区分,講習会_科目１_内容,講習会_科目１_時間,講習会_科目１_講師名\r\n"
				+ "L99,N01,新規教育,新規,法令,60,講師B\r\n").getBytes(StandardCharsets.UTF_8));
		ImptImportDefine importDefine = new ImptImportDefine();
		importDefine.name = "講習会取込";
		importDefine.datasourceType = 11;
		importDefine.charsetName = "UTF-8";
		ImptImportCondition importCondition = new ImptImportCondition();
		// The registered modules are copied before the static list is cleared and restored in
		// finally.
		List<ImptAbstractImportModule> registered = new ArrayList<ImptAbstractImportModule>(ImptImportMainProcess.importModuleList);
		ImptImportMainProcess.importModuleList.clear();
		ImptImportMainProcess.importModuleList.add(new EdutNL00043_LectureImpot());
		try (DtsSession dtsSession = EasyTestServer.session()) {
			// errorRowCount of 0 means every CSV row was accepted by the lecture import.
			ImptImportContext context = new ImptImportMainProcess().doImport(dtsSession, csv, importDefine, importCondition, null,
					ScfServerLoggerManager.getInstance().createLogger());
			assertEquals(0, context.errorRowCount);
			try (Statement stmt = dtsSession.getConnection().createStatement()) {
				// Joining the view to curriculum seq 1 checks the lecture name, the enterprise
				// code resolved to its id, and the first subject with its lecturer.
				ResultSet rs = stmt.executeQuery("SELECT l.name, l.enterprise_ids, c.name, c.lecturer_name FROM edut_lecture__vv l"
						+ " JOIN edut_curriculum c ON c.lecture_id = l.id AND c.seq = 1 WHERE l.code = 'L99'");
				assertTrue(rs.next());
				assertEquals("新規教育", rs.getString(1));
				assertEquals(EtcEnumStrUtil.toElement(enterpriseId), rs.getString(2));
				assertEquals("法令", rs.getString(3));
				assertEquals("講師B", rs.getString(4));
			}
			// the attendance import, after the person import of the same row
			ZScfDomainPropertyDAO.getInstance().putProperty(dtsSession, 201, PsniConstants.SPK_personCodeNoHitMode, "1");
			ZScfDomainPropertyDAO.getInstance().putProperty(dtsSession, 201, RdexConstants.SPK_rc_y2BaseWhenImport, "30");
			dtsSession.commit();
			File attendanceCsv = root.resolve("attendances.csv").toFile();
			Files.write(attendanceCsv.toPath(), ("氏名,氏名カナ,生年月日,受講結果_講習会コード,受講結果_受講日,受講結果_修了証コード\r\n"
					+ "佐藤 花子,サトウ ハナコ,1980/05/06,L99,2026/04/01,C-12\r\n").getBytes(StandardCharsets.UTF_8));
			// The first saved module is taken as the person import; the cast throws
			// ClassCastException if the registration order differs.
			PsniPersonImport personImport = (PsniPersonImport) registered.get(0);
			ImptImportMainProcess.importModuleList.clear();
			ImptImportMainProcess.importModuleList.add(personImport);
			// The person import runs before the attendance import built on it, so the person on
			// the same row exists when the attendance is linked.
			ImptImportMainProcess.importModuleList.add(new EdutNL00043_AttendanceImport(personImport));
			context = new ImptImportMainProcess().doImport(dtsSession, attendanceCsv, importDefine2(), importCondition, null,
					ScfServerLoggerManager.getInstance().createLogger());
			assertEquals(0, context.errorRowCount);
			try (Statement stmt = dtsSession.getConnection().createStatement()) {
				ResultSet rs = stmt.executeQuery("SELECT b.name, a.ploof_code FROM edut_attendance a JOIN edut_lecture l ON l.id = a.lecture_id"
						+ " JOIN psni_person_basic b ON b.id = a.person_id AND b.sy_noid = -1 WHERE l.code = 'L99' AND a.sy_noid = -1");
				assertTrue(rs.next());
				assertEquals("佐藤 花子", rs.getString(1));
				assertEquals("C-12", rs.getString(2));
				// Child rows are deleted before the lecture: attendance, then curriculum, then the
				// lecture itself, followed by a commit.
				stmt.executeUpdate("DELETE FROM edut_attendance WHERE lecture_id IN (SELECT id FROM edut_lecture WHERE code = 'L99')");
				stmt.executeUpdate("DELETE FROM edut_curriculum WHERE lecture_id IN (SELECT id FROM edut_lecture WHERE code = 'L99')");
				stmt.executeUpdate("DELETE FROM edut_lecture WHERE code = 'L99'");
			}
			dtsSession.commit();
		} finally {
			ImptImportMainProcess.importModuleList.clear();
			ImptImportMainProcess.importModuleList.addAll(registered);
		}
	}

	/**
	 * Runs the same lecture CSV through the import twice and counts the stored lectures with code
	 * L98.
	 */
	@Test
	void lectureImportedTwiceIsStoredOnce() throws Exception {
		// a second import of the same lecture code finds the stored lecture and adds none
		File csv = root.resolve("lectures2.csv").toFile();
		Files.write(csv.toPath(), ("講習会_コード,講習会_事業所コード,講習会_名称\r\n" + "L98,N98,再教育\r\n").getBytes(StandardCharsets.UTF_8));
		// Reuses the attendance define; only its name differs from the lecture define used in the
		// previous test.
		ImptImportDefine importDefine = importDefine2();
		List<ImptAbstractImportModule> registered = new ArrayList<ImptAbstractImportModule>(ImptImportMainProcess.importModuleList);
		ImptImportMainProcess.importModuleList.clear();
		ImptImportMainProcess.importModuleList.add(new EdutNL00043_LectureImpot());
		try (DtsSession dtsSession = EasyTestServer.session()) {
			for (int i = 0; i < 2; i++) {
				new ImptImportMainProcess().doImport(dtsSession, csv, importDefine, new ImptImportCondition(), null,
						ScfServerLoggerManager.getInstance().createLogger());
			}
			try (Statement stmt = dtsSession.getConnection().createStatement()) {
				ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM edut_lecture__vv WHERE code = 'L98'");
				assertTrue(rs.next());
				// The count is read before the delete and commit and asserted afterwards, so the
				// cleanup runs even when the count is wrong.
				int count = rs.getInt(1);
				stmt.executeUpdate("DELETE FROM edut_lecture WHERE code = 'L98'");
				dtsSession.commit();
				assertEquals(1, count);
			}
		} finally {
			ImptImportMainProcess.importModuleList.clear();
			ImptImportMainProcess.importModuleList.addAll(registered);
		}
	}

	/**
	 * Import definition shared by the attendance import and the repeated lecture import.
	 */
	static ImptImportDefine importDefine2() {
		ImptImportDefine importDefine = new ImptImportDefine();
		importDefine.name = "受講取込";
		importDefine.datasourceType = 11;
		importDefine.charsetName = "UTF-8";
		return importDefine;
	}
}
