package ext.module.rdmd;

import static ext.module.easy.swg.EasyClientDriver.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ext.appfw.common.AfbApplication;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTextField;
import ext.module.easy.EasyTestServer;
import ext.module.easy.swg.EasyDesktop;
import ext.module.rdex.common.RdexWords;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdmd.swg.RdmdDosimeterListPanel;
import ext.module.rdmd.swg.RdmdDosimeterPanel;
import ext.scf.server.ScfServerContainer;

/**
 * RDMD-16 (issue 37 item 3): the administrator dose terminal as its README line starts it
 * (runtime/config/easy_doseterm.xml against the easy server, port 17350; its readers left off).
 */
class RdmdDosimeterListTest {

	static final int PORT = 17350;

	@TempDir
	static Path root;

	@BeforeAll
	static void startTerminal() throws Exception {
		EasyTestServer.start(root, PORT);
		EasyTestServer.newPerson("super_user");
		Path config = root.resolve("config");
		Files.writeString(config.resolve("doseterm.xml"), Files.readString(Path.of("runtime/config/doseterm.xml")).replace("<valid>true", "<valid>false"));
		Files.writeString(config.resolve("easy_doseterm.xml"), Files.readString(Path.of("runtime/config/easy_doseterm.xml"))
				.replace("17014", String.valueOf(PORT)));
		Thread driver = RdmdTerminalJobsTest.answerMessages(); // シングルユーザモードの警告
		try {
			AfbApplication.launch(new String[] { config.resolve("easy_doseterm.xml").toString() });
			RdmdTerminalJobsTest.waitFor(() -> Dtc.getInstance().isDeviceSetuped, 10000);
		} finally {
			driver.interrupt();
		}
	}

	@AfterAll
	static void stop() {
		ScfServerContainer.getInstance().end();
	}

	/** 線量計管理 › 線量計リスト, 線量計の追加: a DBR-1C dosimeter (type 101 picked from the type list) is listed with its type name, then opened and edited. */
	@Test
	void addDosimeterOfTerminalType() throws Exception {
		addAndEdit(101, "83701016", "RADOS DIS-1");
	}

	static void addAndEdit(int typeId, String code, String typeName) throws Exception {
		open(RdexWords.getInstance().線量計管理, RdexWords.getInstance().線量計リスト);
		JTabbedPane tabs = (JTabbedPane) EasyTestServer.field(EasyDesktop.getInstance(), "tabbedPane");
		RdmdTerminalJobsTest.waitFor(() -> tabs.indexOfTab(RdexWords.getInstance().線量計リスト) >= 0, 10000);
		RdmdDosimeterListPanel list = (RdmdDosimeterListPanel) tabs.getComponentAt(tabs.indexOfTab(RdexWords.getInstance().線量計リスト));
		RdmdTerminalJobsTest.waitFor(() -> list.tableControlPanel.refreshButton.isEnabled(), 10000);
		SwingUtilities.invokeLater(() -> RdmdTerminalJobsTest.button(list, RdexWords.getInstance().線量計 + "の追加").doClick());
		RdmdDosimeterPanel panel = RdmdTerminalJobsTest.dialogWith(RdmdDosimeterPanel.class);
		SwingUtilities.invokeLater(() -> RdmdTerminalJobsTest.button(panel, "...").doClick());
		JDialog[] picker = new JDialog[1];
		RdmdTerminalJobsTest.waitFor(() -> {
			for (Window window : Window.getWindows()) {
				picker[0] = window.isShowing() && window instanceof JDialog && ((JDialog) window).getTitle().startsWith(RdexWords.getInstance().線量計種別) ? (JDialog) window : picker[0];
			}
			return picker[0] != null;
		}, 10000);
		SwgTableView types = RdmdTerminalJobsTest.find(picker[0], SwgTableView.class);
		int dbr1c = -1;
		for (int row = 0; row < types.getRowCount(); row++) {
			dbr1c = Integer.valueOf(typeId).equals(EasyTestServer.value((BcTableModel) types.getModel(), row, "rdex_dosimeter_type.id")) ? row : dbr1c;
		}
		assertTrue(dbr1c >= 0, "the type list offers no type " + typeId);
		int typeRow = types.convertRowIndexToView(dbr1c);
		SwingUtilities.invokeAndWait(() -> {
			types.setRowSelectionInterval(typeRow, typeRow);
			RdmdTerminalJobsTest.button(picker[0], BcWords.getInstance().select).doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
			RdmdTerminalJobsTest.find(panel.centerPanel, SwgTextField.class).setText(code); // 線量計コード
			RdmdTerminalJobsTest.button(panel, BcWords.getInstance().completion).doClick();
		});
		RdmdTerminalJobsTest.waitFor(() -> !panel.isShowing(), 10000);
		SwingUtilities.invokeAndWait(() -> list.tableControlPanel.refreshButton.doClick());
		RdmdTerminalJobsTest.waitFor(() -> rowOf(list, code) >= 0 && list.tableControlPanel.refreshButton.isEnabled(), 10000);
		int added = rowOf(list, code);
		assertTrue(added >= 0, code + " is listed");
		assertEquals(typeName, EasyTestServer.value(list.getTableModel(), added, "rdex_dosimeter_type.name"));
		int view = list.getTableView().convertRowIndexToView(added);
		SwingUtilities.invokeLater(() -> {
			list.getTableView().setRowSelectionInterval(view, view);
			RdmdTerminalJobsTest.button(list, RdexWords.getInstance().線量計 + "を開く").doClick();
		});
		String edit = code.substring(0, code.length() - 1) + "9";
		RdmdDosimeterPanel opened = RdmdTerminalJobsTest.dialogWith(RdmdDosimeterPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			RdmdTerminalJobsTest.find(opened.centerPanel, SwgTextField.class).setText(edit);
			RdmdTerminalJobsTest.button(opened, BcWords.getInstance().completion).doClick();
		});
		RdmdTerminalJobsTest.waitFor(() -> !opened.isShowing(), 10000);
		SwingUtilities.invokeAndWait(() -> list.tableControlPanel.refreshButton.doClick());
		RdmdTerminalJobsTest.waitFor(() -> rowOf(list, edit) >= 0 && rowOf(list, code) < 0, 10000);
		assertTrue(rowOf(list, edit) >= 0 && rowOf(list, code) < 0, "the edited code is listed in place of " + code);
	}

	static int rowOf(RdmdDosimeterListPanel list, String code) {
		int found = -1;
		for (int row = 0; row < list.getTableModel().getRowCount(); row++) {
			found = code.equals(EasyTestServer.value(list.getTableModel(), row, "rdmd_dosimeter.code")) ? row : found;
		}
		return found;
	}
}
