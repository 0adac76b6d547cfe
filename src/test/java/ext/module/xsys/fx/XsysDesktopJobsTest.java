/*
 * Boots the xsys client application once for all tests from its shipped boot file on a temporary
 * root, then drives three screens in that running application: the About window, the user account
 * editor and the model source generator. A licence agreement log is written under the root before
 * launch, so the start counts as agreed before. Each screen test posts its action with
 * Platform.runLater and then polls the showing windows until one has a scene root of the expected
 * pane type. The generator test builds its own H2 table and reads its model back through a stored
 * profile.
 */
package ext.module.xsys.fx;

import static ext.lib.fx.FxTestHelper.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.mmd.MmdModel;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.module.xsys.common.FwDAOSourceGenerator;
import ext.module.xsys.dao.XsysUserDAO;
import ext.module.xsys.model.XsysUser;
import ext.scf6.fx.JfxAboutPane;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * xsys started from its shipped boot file (licence agreed before): the desktop's About,
 * the user account editor (no menu reaches it: its public show2) and the model source
 * generator (no caller: its public entry) on a table model read through a profile.
 */
class XsysDesktopJobsTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void boot() throws Exception {
		// The agreement log must exist before launch, because launch reads the root only at start.
		Files.createDirectories(root.resolve("data"));
		Files.writeString(root.resolve("data/license_agreement.log"), "agreed\n");
		// The root property is set only around launch and cleared in finally, so it does not reach
		// other tests in the same JVM, even when launch throws.
		System.setProperty("root", root.toString());
		try {
			AfbApplication.launch(new String[] { new File("runtime/config/xsys.xml").getAbsolutePath() });
		} finally {
			System.clearProperty("root");
		}
	}

	/** Help ▸ About opens the about window with the product image. */
	@Test
	void aboutShowsTheProductImage() throws Exception {
		// The action is posted to the FX thread and the test does not wait for it here, so the
		// window has to be found by polling below.
		Platform.runLater(() -> {
			try {
				XsysDesktop.getInstance().aboutAction();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		JfxAboutPane aboutPane = null;
		// The loop runs at most 100 rounds of 200 ms, about 20 seconds, and stops at the first
		// round that finds the pane; if none appears, aboutPane stays null and assertNotNull
		// fails.
		for (int i = 0; i < 100 && aboutPane == null; i++) {
			Thread.sleep(200);
			aboutPane = onFx(() -> {
				// The scan runs over a copy of the window list, so windows opening or closing
				// during the scan do not disturb the loop.
				for (Window window : new ArrayList<Window>(Window.getWindows())) {
					if (window.isShowing() && window.getScene().getRoot() instanceof JfxAboutPane) {
						return (JfxAboutPane) window.getScene().getRoot();
					}
				}
				return null;
			});
		}
		assertNotNull(aboutPane);
		assertEquals(400.0, aboutPane.imageView.getImage().getWidth());
	}

	/** A user account entered in the editor is stored in xsys_user and opens again in the editor by its id. */
	@Test
	void userAccountIsStored() throws Exception {
		// Id 0 opens the editor for a new account; the stored account is opened again below by its
		// data id.
		XsysUserPane pane = openUserPane(0);
		onFx(() -> {
			pane.userNameField.setText("tanaka");
			pane.passwordField.setText("secret");
			pane.permissionIdsTextArea.setText("1,2");
			pane.completionButton.fire();
			return null;
		});
		XsysUser user;
		// The check reads the row back straight from the main datasource, not through the editor,
		// so it proves the completion button stored the values.
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", getClass())) {
			user = XsysUserDAO.getInstance().getUserByUserName(dtsSession, "tanaka");
			assertEquals("secret", user.password);
			assertEquals("1,2", user.permissionIds);
		}
		XsysUserPane editPane = openUserPane(user.getDataId());
		assertEquals("tanaka", onFx(() -> editPane.userNameField.getText()));
		onFx(() -> {
			// The editor is hidden so that its window does not stay open.
			editPane.getScene().getWindow().hide();
			return null;
		});
	}

	/** Opens the user account editor through show2 and waits for its window. */
	static XsysUserPane openUserPane(int userId) throws Exception {
		// The caller is not on the FX thread, so show2 is posted there; the empty listener ignores
		// update events.
		Platform.runLater(() -> {
			try {
				XsysUserPane.show2(0, userId, updateEvent -> {
				});
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		XsysUserPane userPane = null;
		for (int i = 0; i < 100 && userPane == null; i++) {
			Thread.sleep(200);
			userPane = onFx(() -> {
				for (Window window : new ArrayList<Window>(Window.getWindows())) {
					if (window.isShowing() && window.getScene().getRoot() instanceof XsysUserPane) {
						return (XsysUserPane) window.getScene().getRoot();
					}
				}
				return null;
			});
		}
		// This is null when no editor window showed within the roughly 20 seconds of polling.
		return userPane;
	}

	/** Java model source with one public field per column of a table. */
	@Test
	void modelSourceIsGenerated() throws Exception {
		// A separate H2 file database under the root's data folder holds the source table, apart
		// from the system database.
		String url = "jdbc:h2:file:" + root.resolve("data/shop");
		try (Connection con = DriverManager.getConnection(url, "sa", ""); Statement st = con.createStatement()) {
			st.execute("CREATE TABLE item (item_id INTEGER PRIMARY KEY, item_name VARCHAR(40), price DECIMAL(9,2))");
		}
		XdtsProfile profile = new XdtsProfile();
		profile.name = "source-h2";
		profile.driver = "org.h2.Driver";
		profile.url = url;
		profile.user = "sa";
		profile.password = "";
		// The stored profile is taken as returned, because its data id is needed to connect and to
		// read the schema.
		profile = XdtsProfileStub.getInstance().putProfile(profile);
		XdtsProfileStub.getInstance().connectById(profile.getDataId());
		// The table is asked for as ITEM because H2 stores unquoted identifiers in upper case.
		MmdModel mmdModel = XdtsSchemaStub.getInstance().getModelMetaData(profile.getDataId(), "ITEM");

		String source = new FwDAOSourceGenerator().generateModelSource(mmdModel, "Item").toString();
		assertTrue(source.contains("public class Item extends Object implements Serializable {"), source);
		// The pattern takes each field line indented by two spaces, with group 1 the type and
		// group 2 the name.
		Matcher matcher = Pattern.compile("  public (\\S+) (\\S+);").matcher(source);
		StringBuilder fields = new StringBuilder();
		while (matcher.find()) {
			fields.append(matcher.group(1)).append(' ').append(matcher.group(2)).append(';');
		}
		// Three columns give three fields, for example "int a;String b;BigDecimal c;" splits into
		// 3 parts, since split drops the trailing empty part.
		assertEquals(3, fields.toString().split(";").length, source);
		assertTrue(fields.toString().toLowerCase().contains("price"), source);
	}
}
