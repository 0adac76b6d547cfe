package ext.module.psni.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.EasyTestServer;
import ext.module.easy.client.EasyClientModule;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.model.GrpmRelation;
import ext.module.grpm.rmo.GrpmGroupRMO;
import ext.module.psni.dao.PsniPersonAttributeDAO;
import ext.module.psni.dao.PsniPropertyDAO;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniAuthority;
import ext.module.psni.model.PsniOccupationHistory;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonCondition;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.rmo.PsniAuthorityListRMO;
import ext.module.psni.rmo.PsniPersonGroupRMO;
import ext.module.psni.rmo.PsniPersonListRMO;
import ext.module.psni.server.PsniDocUtil;
import ext.module.psni.server.PsniPersonWorkbookUtil;
import ext.module.psni.server.PsniServerUtil;
import ext.module.psni.stub.PsniAunthenticationSutb;
import ext.module.psni.stub.PsniAuthorityStub;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.stub.PsniPropertyStub;
import ext.scf.server.ScfServerContainer;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfTextShape;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The person management of psni through the easy server started from a copy of its boot file (own loopback
 * port) and a socket agent, with the panels and requests the psni client sends. The rules: a
 * wrong password is refused at login; person rows in the other modules' tables go on delete and
 * move on merge.
 */
class PsniJobsTest {

	static final int PORT = 17210;

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		EasyTestServer.start(root, PORT);
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	static DtsSession session() throws Exception {
		return EasyTestServer.session();
	}

	/** a person with an account (code class 31) and a password, saved as the person panels do */
	static PsniPersonWrapper newPerson(String name, String account, String password) throws Exception {
		PsniPersonBasic personBasic = new PsniPersonBasic();
		personBasic.name = name;
		personBasic.nameKana = "テスト";
		personBasic = PsniGeneralSutb.getInstance().putPersonBasic(personBasic);
		PsniPersonWrapper personWrapper = PsniGeneralSutb.getInstance().getPersonWrapper(personBasic.getDataId());
		personWrapper.personSummary.charKeys[PsniConstants.toCharKeysIndexByCodeClass(31)] = account;
		personWrapper.personSummary.texts[9] = password;
		return PsniGeneralSutb.getInstance().putPersonWrapper(personWrapper);
	}

	static BcTableModel load(RmiRequest rmiReq) throws Exception {
		return EasyTestServer.load(rmiReq);
	}

	static List<Object> column(BcTableModel tableModel, String tableColumnName) {
		int colIdx = tableModel.getTableColumnModel().getIndexByTableColumnName(tableColumnName);
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			Object value = tableModel.getValueAt(i, colIdx);
			values.add(value instanceof Number ? (Object) ((Number) value).intValue() : value);
		}
		return values;
	}

	/** runs a modal entry on its own thread, as a menu action would */
	static <T> Thread async(AtomicReference<T> result, Callable<T> callable) {
		Thread thread = new Thread(() -> {
			try {
				result.set(callable.call());
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		thread.start();
		return thread;
	}

	/** the showing window that holds a component of the given class */
	static Window waitFor(Class<?> contentClass) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && (contentClass.isInstance(window) || !find(window, contentClass).isEmpty())) {
					return window;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window with " + contentClass.getSimpleName());
	}

	/** the message of the next option pane, which is then closed */
	static Object dismissMessage() throws Exception {
		JOptionPane optionPane = find(waitFor(JOptionPane.class), JOptionPane.class).get(0);
		Object message = optionPane.getMessage();
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(optionPane).dispose());
		return message;
	}

	@SuppressWarnings("unchecked")
	static <T> List<T> find(Container container, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		for (Component compo : container.getComponents()) {
			if (clazz.isInstance(compo)) {
				list.add((T) compo);
			}
			if (compo instanceof Container) {
				list.addAll(find((Container) compo, clazz));
			}
		}
		return list;
	}

	/** presses a button as the user does; the action may open a modal message, so it is not waited for */
	static void click(Container container, String text) throws Exception {
		for (AbstractButton button : find(container, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				SwingUtilities.invokeLater(() -> button.doClick());
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** The login frame refuses a wrong password, accepts the right one, and the user is set. */
	@Test
	void loginRefusesWrongPasswordAndSetsUser() throws Exception {
		int personId = newPerson("ログイン 一郎", "login01", "secret1").personBasic.getDataId();
		PsniLoginPanel loginPanel = new PsniLoginPanel();
		AtomicReference<Integer> result = new AtomicReference<Integer>();
		Thread thread = async(result, () -> loginPanel.showAsFrame(null));
		waitFor(PsniLoginPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			loginPanel.accountCodeField.setText("login01");
			loginPanel.passwordField.setText("wrong");
		});
		click(loginPanel, "認証");
		assertTrue(dismissMessage().toString().contains(BcWords.getInstance().password));
		SwingUtilities.invokeAndWait(() -> loginPanel.passwordField.setText("secret1"));
		click(loginPanel, "認証");
		thread.join(30000);
		assertEquals(personId, result.get());

		PsniClientModule.getInstance().setUser(personId);
		assertEquals("ログイン 一郎", PsniGeneralSutb.getInstance().getCurrentUser().personBasic.name);
	}

	/** After a login the easy client's logout ends the session once. */
	@Test
	void logoutEndsTheServerSideUser() throws Exception {
		newPerson("ログアウト 二郎", "logout02", "secret2");
		assertTrue(PsniAunthenticationSutb.getInstance().aunthentication(31, "logout02", true, "secret2", true) > 0);
		EasyClientModule clientModule = new EasyClientModule();
		assertTrue(clientModule.executeLogout());
		assertFalse(clientModule.executeLogout());
	}

	/** 個人情報の追加 stores the basic record and gives it an id. */
	@Test
	void addPersonThroughBasicEditPanel() throws Exception {
		PsniPersonBasicEditPanel editPanel = new PsniPersonBasicEditPanel();
		AtomicReference<PsniPersonBasic> result = new AtomicReference<PsniPersonBasic>();
		Thread thread = async(result, () -> editPanel.showAsDialog(null, null));
		waitFor(PsniPersonBasicEditPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			try {
				editPanel.personNamePanel.setPersonName("追加 三郎");
				editPanel.personNamePanel.setNameKana("ツイカ サブロウ");
				editPanel.birthdayField.setText("1980/04/01");
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		click(editPanel, BcWords.getInstance().completion);
		thread.join(30000);
		int personId = result.get().getDataId();
		assertTrue(personId > 0);
		PsniPersonWrapper stored = PsniGeneralSutb.getInstance().getPersonWrapper(personId);
		// the name panel joins family and given name with a full-width space
		assertEquals("追加　三郎", stored.personBasic.name);
		assertEquals("ツイカ　サブロウ", stored.personSummary.nameKana);
		assertEquals(19800401, stored.personBasic.birthday);
	}

	/** The person list finds a person by a name keyword. */
	@Test
	void personListByNameKeyword() throws Exception {
		int personId = newPerson("検索 四郎", "search04", "x").personBasic.getDataId();
		newPerson("別人 五郎", "other05", "x");
		PsniPersonCondition personCondition = new PsniPersonCondition();
		personCondition.nameKeyword = "四郎";
		BcTableModel tableModel = load(EasyTestServer.request(PsniPersonListRMO.class.getName(), "personList", personCondition));
		assertEquals(Arrays.asList(personId), column(tableModel, "psni_person_summary.person_id"));
	}

	/** Codes, group and password edited on the person panel's wrapper are stored and read back. */
	@Test
	void personWrapperEditIsStored() throws Exception {
		PsniPersonWrapper personWrapper = newPerson("編集 六郎", "edit06", "x");
		GrpmGroup group = new GrpmGroup();
		group.setParentId(0);
		group.code = "S06";
		group.name = "放射線課";
		group.setDataId(((Number) EasyTestServer.invoke(GrpmGroupRMO.class.getName(), "putGroup", 1, group).getData()).intValue());
		personWrapper.personSummary.charKeys[PsniConstants.toCharKeysIndexByCodeClass(21)] = "C0006";
		GrpmRelation groupRelation = new GrpmRelation();
		groupRelation.toDataId = group.getDataId();
		personWrapper.setGroupRelation(1, groupRelation);
		PsniGeneralSutb.getInstance().putPersonWrapper(personWrapper);

		PsniPersonWrapper stored = PsniGeneralSutb.getInstance().getPersonWrapper(personWrapper.personBasic.getDataId());
		assertEquals("C0006", stored.personSummary.charKeys[PsniConstants.toCharKeysIndexByCodeClass(21)]);
		assertEquals(group.getDataId(), stored.getGroupRelation(1).toDataId);
		assertEquals(group.getDataId(), stored.personSummary.integers[PsniConstants.toIntegerValueIndex(1)]);
	}

	static final String[] PERSON_TABLES = { "adcn_phone", "edut_attendance", "gwio_entry", "mdcu_blood_test", "rdex_measurement", "rdwk_worker" };

	/** one row with the person's id in each of the other modules' tables */
	static void putModuleRows(int personId) throws Exception {
		try (DtsSession dtsSession = session()) {
			for (String tableName : PERSON_TABLES) {
				String columns = tableName.equals("adcn_phone") ? "(id, person_id)" : "(sy_oid, sy_noid, id, person_id)";
				String values = tableName.equals("adcn_phone") ? "(?, ?)" : "(?, -1, ?, ?)";
				try (var stmt = dtsSession.getConnection().prepareStatement("INSERT INTO " + tableName + " " + columns + " VALUES " + values)) {
					int i = 1;
					stmt.setInt(i++, personId * 10 + 1);
					if (!tableName.equals("adcn_phone")) {
						stmt.setInt(i++, personId * 10 + 1);
					}
					stmt.setInt(i, personId);
					stmt.executeUpdate();
				}
			}
			dtsSession.commit();
		}
	}

	static List<Integer> moduleRowCounts(int personId) throws Exception {
		List<Integer> counts = new ArrayList<Integer>();
		try (DtsSession dtsSession = session()) {
			for (String tableName : PERSON_TABLES) {
				try (var stmt = dtsSession.getConnection().prepareStatement("SELECT COUNT(*) FROM " + tableName + " WHERE person_id = ?")) {
					stmt.setInt(1, personId);
					try (ResultSet rs = stmt.executeQuery()) {
						rs.next();
						counts.add(rs.getInt(1));
					}
				}
			}
		}
		return counts;
	}

	/** 個人情報の削除 removes the person and the person's rows in the other modules' tables. */
	@Test
	void deletePersonRemovesModuleRows() throws Exception {
		int personId = newPerson("削除 七郎", "delete07", "x").personBasic.getDataId();
		putModuleRows(personId);
		assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1), moduleRowCounts(personId));

		PsniPersonMargePanel margePanel = new PsniPersonMargePanel();
		AtomicReference<Boolean> result = new AtomicReference<Boolean>();
		Thread thread = async(result, () -> {
			margePanel.showAsDialog(PsniPersonMargePanel.MODE_delete, null);
			return true;
		});
		waitFor(PsniPersonMargePanel.class);
		SwingUtilities.invokeAndWait(() -> margePanel.personControl1.setDataId(personId));
		click(margePanel, BcWords.getInstance().completion);
		dismissMessage(); // the processing pane's completion message
		thread.join(60000);
		assertTrue(result.get());

		assertNull(PsniGeneralSutb.getInstance().getPersonWrapper(personId));
		assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0), moduleRowCounts(personId));
	}

	/** Deleting a person also removes the person's attribute rows. */
	@Test
	void deletePersonRemovesAttributeRows() throws Exception {
		PsniPersonWrapper personWrapper = newPerson("削除 七子", "delete07b", "x");
		personWrapper.getProperties().put(PsniConstants.SPK_doseConfirmEnabled, "true");
		PsniGeneralSutb.getInstance().putPersonWrapper(personWrapper);
		int personId = personWrapper.personBasic.getDataId();
		ZScfIntProperties intProps = new ZScfIntProperties();
		try (DtsSession dtsSession = session()) {
			PsniServerUtil.getInstance().deletePerson(dtsSession, personId);
			dtsSession.commit();
			PsniPersonAttributeDAO.getInstance().getAttributeElement(dtsSession, personId, intProps);
		}
		assertEquals(0, intProps.size());
	}

	/** 重複個人の結合 moves the source person's rows to the target and removes the source. */
	@Test
	void margePersonMovesModuleRows() throws Exception {
		int toPersonId = newPerson("結合 八郎", "marge08", "x").personBasic.getDataId();
		int fromPersonId = newPerson("結合 八郎", "marge08b", "x").personBasic.getDataId();
		putModuleRows(fromPersonId);

		PsniPersonMargePanel margePanel = new PsniPersonMargePanel();
		AtomicReference<Boolean> result = new AtomicReference<Boolean>();
		Thread thread = async(result, () -> {
			margePanel.showAsDialog(PsniPersonMargePanel.MODE_marge, null);
			return true;
		});
		waitFor(PsniPersonMargePanel.class);
		SwingUtilities.invokeAndWait(() -> {
			margePanel.personControl1.setDataId(toPersonId);
			margePanel.personControl2.setDataId(fromPersonId);
		});
		click(margePanel, BcWords.getInstance().completion);
		thread.join(60000);
		assertTrue(result.get());

		assertNull(PsniGeneralSutb.getInstance().getPersonWrapper(fromPersonId));
		assertNotNull(PsniGeneralSutb.getInstance().getPersonWrapper(toPersonId));
		assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0), moduleRowCounts(fromPersonId));
		assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1), moduleRowCounts(toPersonId));
	}

	/** 個人情報属性の設定 puts the same job type on every chosen person. */
	@Test
	void sameAttributeOnManyPersons() throws Exception {
		List<Integer> personIdList = Arrays.asList(newPerson("属性 九郎", "attr09", "x").personBasic.getDataId(),
				newPerson("属性 十郎", "attr10", "x").personBasic.getDataId());
		PsniSetSameValuePanel sameValuePanel = new PsniSetSameValuePanel();
		AtomicReference<Boolean> result = new AtomicReference<Boolean>();
		Thread thread = async(result, () -> {
			sameValuePanel.showAsDialog(null, personIdList);
			return true;
		});
		waitFor(PsniSetSameValuePanel.class);
		SwingUtilities.invokeAndWait(() -> {
			sameValuePanel.jobTypeCheckBox.setSelected(true);
			sameValuePanel.occupationTypeField.setText("放射線業務");
		});
		click(sameValuePanel, BcWords.getInstance().completion);
		thread.join(30000);
		assertTrue(result.get());
		for (int personId : personIdList) {
			assertEquals("放射線業務", PsniGeneralSutb.getInstance().getPersonWrapper(personId).personSummary.texts[7]);
		}
	}

	/**
	 * An occupation history entry stored for a person is listed on the その他 tab of the
	 * person panel when the tab is first shown, opens from the list and is deleted from it.
	 */
	@Test
	void occupationHistoryIsPutListedAndDeleted() throws Exception {
		PsniPersonWrapper personWrapper = newPerson("職歴 十一郎", "occ11", "x");
		PsniOccupationHistory occupationHistory = new PsniOccupationHistory();
		occupationHistory.personId = personWrapper.personBasic.getDataId();
		occupationHistory.occupationName = "保守点検";
		occupationHistory = PsniGeneralSutb.getInstance().putOccupationHistory(occupationHistory);
		int historyId = occupationHistory.getDataId();
		assertEquals("保守点検", PsniGeneralSutb.getInstance().getOccupationHistory(historyId).occupationName);

		PsniAnotherInfomationPanel anotherPanel = new PsniAnotherInfomationPanel();
		anotherPanel.setPerson(personWrapper);
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.add(anotherPanel);
			frame.setSize(800, 600);
			frame.setVisible(true);
		});
		PsniOccupationHistoryPanel historyPanel = find(anotherPanel, PsniOccupationHistoryPanel.class).get(0);
		for (int i = 0; i < 100 && (historyPanel.tableModel == null || historyPanel.tableModel.getRowCount() == 0); i++) {
			Thread.sleep(100);
		}
		assertEquals(1, historyPanel.tableModel.getRowCount());

		// the listed row is opened (開く) and then deleted (削除) from the list
		SwingUtilities.invokeAndWait(() -> historyPanel.tableView.setRowSelectionInterval(0, 0));
		click(historyPanel, BcWords.getInstance().open);
		PsniOccupationHistoryEditPanel editPanel = find(waitFor(PsniOccupationHistoryEditPanel.class), PsniOccupationHistoryEditPanel.class).get(0);
		assertEquals("保守点検", editPanel.occupationControl.getDataName());
		SwingUtilities.invokeAndWait(() -> editPanel.close());
		click(historyPanel, BcWords.getInstance().delete);
		JOptionPane optionPane = find(waitFor(JOptionPane.class), JOptionPane.class).get(0);
		SwingUtilities.invokeAndWait(() -> optionPane.setValue(JOptionPane.YES_OPTION));
		for (int i = 0; i < 100 && historyPanel.tableModel.getRowCount() > 0; i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> frame.dispose());
		assertEquals(0, load(historyPanel.getLoadRequest()).getRowCount());
	}

	/**
	 * A code typed into the temporary list fills the row with its person; the same
	 * person's code typed into a second row is refused (the only duplicate check the psni code
	 * has: person registration itself has none for codes).
	 */
	@Test
	void temporaryListFindsPersonByCodeOnce() throws Exception {
		PsniPersonWrapper personWrapper = newPerson("一時 十二郎", "temp12", "x");
		personWrapper.personSummary.charKeys[PsniConstants.toCharKeysIndexByCodeClass(21)] = "T0012";
		PsniGeneralSutb.getInstance().putPersonWrapper(personWrapper);
		PsniTemporaryPersonListPanel listPanel = new PsniTemporaryPersonListPanel();
		SwingUtilities.invokeAndWait(() -> {
			try {
				listPanel.addRow(2);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
			listPanel.getTableModel().setValueAt("T0012", 0, listPanel.personCode21ColmnIdx);
		});
		assertEquals(Arrays.asList(personWrapper.personBasic.getDataId()), listPanel.getPersonIdList().stream().filter(id -> id > 0).toList());
		assertEquals("一時 十二郎", listPanel.getTableModel().getValueAt(0, 4));

		SwingUtilities.invokeLater(() -> listPanel.getTableModel().setValueAt("T0012", 1, listPanel.personCode21ColmnIdx));
		assertEquals("指定された個人は既に存在します。 （No.1）", dismissMessage());
		Thread.sleep(500);
		assertEquals(Arrays.asList(personWrapper.personBasic.getDataId()), listPanel.getPersonIdList().stream().filter(id -> id > 0).toList());
	}

	/**
	 * Ids sent to the temporary list (個人一時リストへ追加) that include a person deleted
	 * since the list was shown: the deleted one is skipped, the others are added, and a code typed
	 * afterwards still fills its row.
	 */
	@Test
	void temporaryListSkipsDeletedPerson() throws Exception {
		int personId1 = newPerson("一時 甲", "temp11a", "x").personBasic.getDataId();
		int deletedId = newPerson("一時 乙", "temp11b", "x").personBasic.getDataId();
		int personId3 = newPerson("一時 丙", "temp11c", "x").personBasic.getDataId();
		PsniPersonWrapper personWrapper4 = newPerson("一時 丁", "temp11d", "x");
		personWrapper4.personSummary.charKeys[PsniConstants.toCharKeysIndexByCodeClass(21)] = "T0114";
		PsniGeneralSutb.getInstance().putPersonWrapper(personWrapper4);
		try (DtsSession dtsSession = session()) {
			PsniServerUtil.getInstance().deletePerson(dtsSession, deletedId);
			dtsSession.commit();
		}
		PsniTemporaryPersonListPanel listPanel = new PsniTemporaryPersonListPanel();
		SwingUtilities.invokeAndWait(() -> {
			try {
				listPanel.setPersonIdList(Arrays.asList(personId1, deletedId, personId3));
			} catch (Exception ex) {
				// the button's action handler reports the exception and the panel stays open
			}
		});
		assertEquals(Arrays.asList(personId1, personId3), listPanel.getPersonIdList());

		SwingUtilities.invokeAndWait(() -> {
			try {
				int rowIdx = listPanel.addRow(1);
				listPanel.getTableModel().setValueAt("T0114", rowIdx, listPanel.personCode21ColmnIdx);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		assertEquals(Arrays.asList(personId1, personId3, personWrapper4.personBasic.getDataId()), listPanel.getPersonIdList());
	}

	/** An authority added on the authority panel with the person-update flag is listed and read back. */
	@Test
	void authorityIsAddedListedAndReadBack() throws Exception {
		PsniAuthorityPanel authorityPanel = new PsniAuthorityPanel();
		AtomicReference<Boolean> result = new AtomicReference<Boolean>();
		Thread thread = async(result, () -> authorityPanel.showAsDialog(-1, null));
		waitFor(PsniAuthorityPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			authorityPanel.codeField.setText("A12");
			authorityPanel.nameField.setText("個人更新者");
			find(authorityPanel, PscAuthorityPanel01.class).get(0).updatePersonCheckBox.setSelected(true);
		});
		click(authorityPanel, BcWords.getInstance().completion);
		thread.join(30000);
		assertTrue(result.get());

		BcTableModel tableModel = load(EasyTestServer.request(PsniAuthorityListRMO.class.getName(), "authorityList"));
		int row = column(tableModel, "psni_authority.code").indexOf("A12");
		int authorityId = (Integer) column(tableModel, "psni_authority.id").get(row);
		PsniAuthority authority = PsniAuthorityStub.getInstance().getAuthority(authorityId, false);
		assertEquals("個人更新者", authority.name);
		assertEquals("true", authority.intProps.get(PsniConstants.PMK_PERSON_UPDATE));
		assertFalse(authority.isUserAdmin);
	}

	/** The password dialog changes the current user's password; the new one logs in. */
	@Test
	void passwordDialogChangesPassword() throws Exception {
		PsniPersonWrapper personWrapper = newPerson("暗号 十三郎", "pass13", "old13");
		PsniGeneralSutb.getInstance().setCurrentUser(personWrapper);
		AtomicReference<PsniSetPasswordDialog> result = new AtomicReference<PsniSetPasswordDialog>();
		// the dialog takes its owner frame's font, as from the desktop's main frame
		JFrame owner = new JFrame();
		SwingUtilities.invokeAndWait(() -> owner.setVisible(true));
		Thread thread = async(result, () -> new PsniSetPasswordDialog(owner));
		PsniSetPasswordDialog dialog = (PsniSetPasswordDialog) waitFor(PsniSetPasswordDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			dialog.oldPasswordField.setText("old13");
			dialog.newPassword1Field.setText("new13");
			dialog.newPassword2Field.setText("new13");
		});
		click(dialog, BcWords.getInstance().completion);
		assertEquals(BcWords.getInstance().password + "の変更を完了しました。", dismissMessage());
		thread.join(30000);
		owner.dispose();
		assertEquals(-1, PsniAunthenticationSutb.getInstance().aunthentication(31, "pass13", true, "old13", false));
		assertEquals(personWrapper.personBasic.getDataId(), PsniAunthenticationSutb.getInstance().aunthentication(31, "pass13", true, "new13", false));
	}

	/** A person-code name set on 個人管理 is stored as a domain property and named by the client. */
	@Test
	void personCodeNameSetting() throws Exception {
		PsniShareGeneralPropertyPanel propertyPanel = new PsniShareGeneralPropertyPanel();
		propertyPanel.setProperty(ZScfDomainPropertyStub.getInstance().getDomainPropertiesAll());
		int i = Arrays.stream(PsniConstants.personCodeClasses).boxed().toList().indexOf(21);
		propertyPanel.personCodeGivenNameFields[i].setText("社員番号");
		ZScfIntProperties intProps = new ZScfIntProperties();
		propertyPanel.storeProperty(intProps);
		ZScfDomainPropertyStub.getInstance().putDomainProperties(intProps);

		PsniClientModule.getInstance().setupServerProperty();
		assertEquals("社員番号", PsniWords.getInstance().getPersonCodeName(21));
	}

	/** The person picker lists persons and the psni properties are read by item id. */
	@Test
	void selectPersonAndPsniProperty() throws Exception {
		int personId = newPerson("選択 十五郎", "select15", "x").personBasic.getDataId();
		PsniPersonCondition personCondition = new PsniPersonCondition();
		personCondition.personId = personId;
		assertEquals(Arrays.asList(personId), column(load(EasyTestServer.request(PsniPersonListRMO.class.getName(), "personList", personCondition)), "psni_person_summary.person_id"));

		// the condition panels show a group row when its psni property is above 0
		try (DtsSession dtsSession = session()) {
			PsniPropertyDAO.getInstance().putValue(dtsSession, PsniConstants.PRKY_group02ConditonIndex, "2");
			dtsSession.commit();
		}
		assertEquals("2", PsniPropertyStub.getInstance().getProperty(PsniConstants.PRKY_group02ConditonIndex));
	}

	/** The master pickers list what the masters hold. */
	@Test
	void masterControlsListMasterRows() throws Exception {
		try (DtsSession dtsSession = session()) {
			try (var stmt = dtsSession.getConnection().prepareStatement("INSERT INTO psni_position (sy_oid, sy_noid, id, code, name) VALUES (?, -1, ?, ?, ?)")) {
				stmt.setInt(1, 1601);
				stmt.setInt(2, 1601);
				stmt.setString(3, "P16");
				stmt.setString(4, "主任");
				stmt.executeUpdate();
			}
			dtsSession.commit();
		}
		BcTableModel positions = load(new PsniPositionControl().getRequest());
		assertEquals(Arrays.asList("主任"), column(positions, "psni_position.name"));
		BcTableModel authorities = load(new PsniAuthorityControl().getRequest());
		assertTrue(column(authorities, "psni_authority.code").contains("201"));
	}

	/** The name and group history tabs list a person's history rows. */
	@Test
	void nameAndGroupHistoryPanels() throws Exception {
		PsniPersonWrapper personWrapper = newPerson("履歴 十七郎", "hist17", "x");
		int personId = personWrapper.personBasic.getDataId();
		try (DtsSession dtsSession = session()) {
			PsniPersonGroupRMO.getInstance().putHistory(dtsSession, 1, personId, -1, null, null, 17, "異動");
			try (var stmt = dtsSession.getConnection().prepareStatement("INSERT INTO psni_name_history (person_id, seq, name) VALUES (?, 1, ?)")) {
				stmt.setInt(1, personId);
				stmt.setString(2, "旧姓 十七郎");
				stmt.executeUpdate();
			}
			dtsSession.commit();
		}
		// the tabs load when first shown, as they would in the person panel
		PsniGroupHistoryPanel groupHistoryPanel = new PsniGroupHistoryPanel(1);
		groupHistoryPanel.setPerson(personWrapper);
		PsniPersonNameHistoryPanel nameHistoryPanel = new PsniPersonNameHistoryPanel();
		nameHistoryPanel.setPerson(personWrapper);
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.getContentPane().setLayout(new java.awt.GridLayout(1, 2));
			frame.add(groupHistoryPanel);
			frame.add(nameHistoryPanel);
			frame.setSize(800, 400);
			frame.setVisible(true);
		});
		SwingUtilities.invokeAndWait(() -> frame.dispose());
		assertEquals(1, groupHistoryPanel.tableModel.getRowCount());
		assertEquals(17, ((Number) column(groupHistoryPanel.tableModel, "psni_section_history.group_id").get(0)).intValue());
		assertEquals(1, nameHistoryPanel.tableModel.getRowCount());
	}

	/** The ${TAG} markers of a report page and of a workbook sheet are filled with the person. */
	@Test
	void reportTagsAreFilled() throws Exception {
		PsniPersonWrapper personWrapper = newPerson("帳票 十八郎", "doc18", "x");
		personWrapper.personSummary.charKeys[PsniConstants.toCharKeysIndexByCodeClass(21)] = "D0018";
		personWrapper = PsniGeneralSutb.getInstance().putPersonWrapper(personWrapper);

		DcfPage dcfPage = new DcfPage();
		DcfTextShape textShape = new DcfTextShape("name", 0, 0, 100, 10, "${personName} / ${personCode01} / ${personSection}");
		dcfPage.addGroup("body").addShape(textShape);
		HSSFWorkbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet();
		sheet.createRow(0).createCell(0).setCellValue("${PERSON_NAME}");
		sheet.getRow(0).createCell(1).setCellValue("${PERSON_CODE_01}");
		try (DtsSession dtsSession = session()) {
			PsniDocUtil.textReplace(dtsSession, dcfPage, personWrapper);
			new PsniPersonWorkbookUtil().replaceText(dtsSession, sheet, personWrapper);
		}
		assertEquals("帳票 十八郎 / D0018 / ", textShape.value);
		assertEquals("帳票 十八郎", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("D0018", sheet.getRow(0).getCell(1).getStringCellValue());
		workbook.close();
	}
}
