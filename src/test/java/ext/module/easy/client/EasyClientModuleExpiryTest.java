/*
 * Starts the easy client against a server that runs for the whole class, and checks how its start
 * fails. With OrderAnnotation the two @Order tests run first and in order, and the unannotated
 * expiry test runs after them. The first test must meet an empty person table; the second adds a
 * person and switches the account mode. Each start runs on its own thread, because it blocks on a
 * modal window. Meanwhile the test thread finds that window and closes or cancels it on the event
 * thread.
 */
package ext.module.easy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import ext.appfw.common.AfbApplication;
import ext.base.util.BcWords;
import ext.module.easy.EasyTestServer;
import ext.module.easy.swg.EasyClientDriver;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.scf.server.ScfServerContainer;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf5.swg.IswgSharePropertyPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * A boot file whose termOfValidity is past: the easy client's start warns that the term has
 * passed and registers no setting pages. On an empty easy server, cancelling the first
 * super-user registration ends the start, and so, with a person on record and the account mode
 * plural, does cancelling the login.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EasyClientModuleExpiryTest {

	/**
	 * A per-test folder, passed to the launch as the "root" system property.
	 */
	@TempDir
	Path root;

	@TempDir
	static Path serverRoot;

	@BeforeAll
	static void startServer() throws Exception {
		// The server's own port, distinct from the one DcmnJobsTest uses.
		EasyTestServer.start(serverRoot, 17327);
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	@Test
	void pastTermOfValidityWarnsAndSkipsRegistration() throws Exception {
		// The Japanese locale makes the warning text match the expected message.
		Locale.setDefault(Locale.JAPAN);
		File bootFile = new File(getClass().getResource("easy_expired.xml").toURI());
		// The property is cleared in finally, so later launches do not see this root.
		System.setProperty("root", root.toString());
		try {
			AfbApplication.launch(new String[] { bootFile.getPath() });
		} finally {
			System.clearProperty("root");
		}
		// The child count before the start; the start would raise it if it registered setting
		// pages.
		int childCount = IswgSharePropertyPanel.rootTreeNode.getChildCount();

		EasyClientModule module = new EasyClientModule();
		module.getProperties().setProperty("type", "easy");
		// start_L1 blocks until the warning is closed, so it runs off the test thread.
		Thread startThread = new Thread(() -> {
			try {
				module.start_L1();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		startThread.start();

		JOptionPane optionPane = null;
		// Polls up to 300 × 100 ms = 30 s for a showing dialog that holds an option pane. If none
		// appears, optionPane stays null and the next line fails.
		for (int i = 0; i < 300 && optionPane == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					optionPane = findOptionPane((JDialog) window);
				}
			}
		}
		assertEquals("有効期限を過ぎました。", optionPane.getMessage());
		JOptionPane shown = optionPane;
		// Disposing the dialog on the event thread releases start_L1.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(shown).dispose());
		startThread.join(30000);

		assertEquals(childCount, IswgSharePropertyPanel.rootTreeNode.getChildCount());
	}

	/** with no persons on record yet */
	@Test
	@Order(1)
	void cancelledSuperUserEndsTheStart() throws Exception {
		// A JDialog is expected because no person is stored yet; this relies on order 1 running
		// before the person is added.
		assertCancelEndsTheStart(JDialog.class);
	}

	@Test
	@Order(2)
	void cancelledLoginEndsTheStart() throws Exception {
		PsniPersonBasic personBasic = new PsniPersonBasic();
		personBasic.name = "super_user";
		personBasic = PsniGeneralSutb.getInstance().putPersonBasic(personBasic);
		// With a person on record and the mode set to plural below, the start shows a login
		// window, a JFrame, instead.
		PsniGeneralSutb.getInstance().putPersonWrapper(new PsniPersonWrapper(personBasic, new PsniPersonSummary()));
		ZScfIntProperties intProps = ZScfDomainPropertyStub.getInstance().getDomainPropertiesAll();
		intProps.put(PsniConstants.SPK_userAcountMode, "plural");
		ZScfDomainPropertyStub.getInstance().putDomainProperties(intProps);
		assertCancelEndsTheStart(JFrame.class);
	}

	/** Starts the user step of the start, cancels the window of the given type it shows, and sees the start end unlocked. */
	static void assertCancelEndsTheStart(Class<? extends Window> windowType) throws Exception {
		EasyClientModule module = new EasyClientModule();
		module.getProperties().setProperty("type", "easy");
		// The exception is kept here because one thrown on the start thread would not fail the
		// test.
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		Thread startThread = new Thread(() -> {
			try {
				module.start_L6();
			} catch (Exception ex) {
				failure.set(ex);
			}
		});
		startThread.start();

		// Waits for a window of the given type, then finds its button whose text is the localized
		// cancel word.
		AbstractButton cancel = EasyTestServer.button(EasyClientDriver.waitWindow(windowType::isInstance, windowType.getSimpleName()), BcWords.getInstance().cancel);
		// The click runs on the event thread, as Swing requires.
		SwingUtilities.invokeAndWait(() -> cancel.doClick());
		startThread.join(30000);

		// The cancel must end start_L6 with an exception.
		assertNotNull(failure.get());
		// And the UI monitor must be unlocked again afterwards.
		assertFalse(module.uiMon.isLocked());
	}

	/**
	 * Depth-first search of the component tree; the check comes before the recursion, because a
	 * JOptionPane is itself a container.
	 */
	static JOptionPane findOptionPane(Container container) {
		for (Component compo : container.getComponents()) {
			if (compo instanceof JOptionPane) {
				return (JOptionPane) compo;
			}
			if (compo instanceof Container) {
				JOptionPane found = findOptionPane((Container) compo);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
