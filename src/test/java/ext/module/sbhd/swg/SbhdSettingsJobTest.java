/*
 * Drives the sbhd settings end to end against a test server. The shared settings dialog is opened
 * on a worker thread, the sbhd page is selected in its menu tree, the module switch is ticked and
 * OK is pressed. The value stored in sbhd_property is then read back. The code-name page is filled
 * and stored directly through the domain property stub, with no dialog. The desktop menu's tree
 * view has to be assigned before the client module starts.
 */
package ext.module.sbhd.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.util.BcWords;
import ext.lib.swg.SwgTreeView;
import ext.lib.tree.BcTreeNode;
import ext.module.easy.EasyTestServer;
import ext.module.easy.swg.EasyDesktopMenu;
import ext.module.sbab.server.SbabTestServer;
import ext.module.sbhd.common.SbhdConstants;
import ext.scf.server.ScfServerContainer;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf5.swg.IswgSharePropertyPanel;

import java.awt.Window;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import nlc.lib.tree.LbTreeModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sbhd settings page, which SbhdClientModule puts into the settings dialog, stores the
 * module switch in sbhd_property; the code-name page SbhdSharePropertyPanel (which nothing
 * registers) stores its two names as domain properties.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SbhdSettingsJobTest {

	/**
	 * Static so that the server start in the static startServer can use the directory before any
	 * test instance exists.
	 */
	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		// A single server is started for the class on port 17273 and is ended once in stopServer
		// after every test has run.
		SbabTestServer.start(root, 17273);
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	@Test
	void moduleSwitchAndCodeNamesAreStored() throws Exception {
		// the menu tree as the easy desktop shows it (EasyDesktopMenu.createMenuView, without the frame)
		EasyDesktopMenu.getInstance().treeView = new SwgTreeView(new LbTreeModel(EasyDesktopMenu.getInstance().rootTreeNode));
		// Runs only after treeView is assigned, so whatever the module does with the desktop menu
		// finds a view in place.
		new SbhdClientModule().start();

		// 保守 › 共有プロパティ opens the settings dialog (EasyDesktopMenu.menuSelected_90)
		Thread thread = new Thread(() -> {
			try {
				// Runs off the test thread so the test can go on while the dialog is up; join
				// below waits for this call to return after OK. A checked exception is rethrown
				// unchecked so the lambda compiles.
				new IswgSharePropertyPanel().showAsDialog(null);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		thread.start();
		JDialog dialog = null;
		// Polls at most 200 times at 50 ms, about ten seconds, for a showing JDialog. The last one
		// found in a pass wins, and the sleep still runs once after a hit.
		for (int i = 0; i < 200 && dialog == null; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					dialog = (JDialog) window;
				}
			}
			Thread.sleep(50);
		}
		assertNotNull(dialog);
		JDialog settings = dialog;
		JTree tree = EasyTestServer.find(settings.getContentPane(), JTree.class);
		// Tree rows are read and selected on the event thread. Each row's user object is cast to
		// ScfMenuContext, and the row whose class name is SbhdPropertyPanel is selected so that
		// this page is put into the dialog and can be found below.
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < tree.getRowCount(); row++) {
				TreePath path = tree.getPathForRow(row);
				ScfMenuContext menuContext = (ScfMenuContext) ((BcTreeNode) path.getLastPathComponent()).getUserObject();
				if (SbhdPropertyPanel.class.getName().equals(menuContext.getJavaClassName())) {
					tree.setSelectionPath(path);
				}
			}
		});
		SbhdPropertyPanel page = EasyTestServer.find(settings.getContentPane(), SbhdPropertyPanel.class);
		assertNotNull(page);
		// The check box and the OK button are both touched on the event thread; OK is located by
		// the caption BcWords supplies.
		SwingUtilities.invokeAndWait(() -> page.moduleEnabledCheckBox.setSelected(true));
		SwingUtilities.invokeAndWait(() -> EasyTestServer.button(settings.getContentPane(), BcWords.getInstance().ok).doClick());
		// Waits at most ten seconds for showAsDialog to return once OK has closed the dialog.
		thread.join(10000);
		assertTrue(!settings.isShowing());
		// The test reads the module switch from index 1 of the sbhd_property list and expects it
		// stored as the string true.
		assertEquals("true", ScfPropertyStub.getInstance().getProperties("sbhd_property").get(1));

		// the code-name page, through its own entry: filled from and stored into the domain properties
		SbhdSharePropertyPanel sharePage = new SbhdSharePropertyPanel();
		ZScfIntProperties intProps = ZScfDomainPropertyStub.getInstance().getDomainPropertiesAll();
		// The page is filled from the same properties object it later writes into, and that object
		// is then put back whole.
		sharePage.setProperty(intProps);
		sharePage.code01NameField.setText("管理番号");
		sharePage.code02NameField.setText("容器番号");
		sharePage.storeProperty(intProps);
		ZScfDomainPropertyStub.getInstance().putDomainProperties(intProps);
		// Only the second name is checked, read back from the stub under its constant key.
		assertEquals("容器番号", ZScfDomainPropertyStub.getInstance().getDomainProperty(SbhdConstants.SPK_sbhdhandleSubstanceCode02, true));
	}
}
