/*
 * Boots the easy server in this JVM from a copy of its boot file, checks that the recorded schema
 * version is the current one, and points the client container at the server through an RMI socket
 * agent built from the client boot file's agent element. It then drives the super user dialog. The
 * dialog blocks on its own thread while the test thread finds it and fills and completes it on the
 * event thread. Afterwards the stubs read the new person back. The server must be launched before
 * the agent is set, and the person count is checked before and after the dialog.
 */
package ext.module.easy.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.base.net.BcAddressPort;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiSocketAgent;
import ext.lib.rmi.model.RmiNetConfig;
import ext.module.easy.common.EasyConstants;
import ext.module.grpm.common.GrpmWords;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniAunthenticationSutb;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniSuperUserPanel;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;
import ext.scf5.dao.ScfSchemaVersionDAO;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The easy server started from its boot file on an empty H2 database creates the schema and records
 * its version; a client
 * agent on the client boot file's port then finds no persons, registers the first super user
 * through PsniSuperUserPanel and reads it back: one person, authenticated by account and
 * password, with authority 201.
 */
class EasyFirstStartTest {

	/**
	 * JUnit creates this directory once for the class. The server's boot file copy is written into
	 * its config folder, so the server starts from a file under the temporary root.
	 */
	@TempDir
	static Path root;

	@AfterAll
	static void stopServer() {
		// Runs once after the class, also when the test fails, and ends the server that
		// AfbApplication.launch started in this JVM.
		ScfServerContainer.getInstance().end();
	}

	@Test
	void firstSuperUserIsRegisteredAndReadBack() throws Exception {
		// the suite's words are Japanese (GrpmWords holds its group names only in Japanese)
		Locale.setDefault(Locale.JAPAN);
		// Locale.setDefault does not call localeChanged, so the words singleton is told of the
		// change directly.
		GrpmWords.getInstance().localeChanged(Locale.JAPAN);
		File config = Files.createDirectories(root.resolve("config")).toFile();
		File bootFile = new File(config, "easy_server.xml");
		// The copy in root/config is what the server is launched with, not
		// runtime/config/easy_server.xml itself.
		Files.copy(new File("runtime/config/easy_server.xml").toPath(), bootFile.toPath());
		// The session factory is read right after launch returns, so this check relies on launch
		// having set up the main data source by then.
		AfbApplication.launch(new String[] { bootFile.getPath() });
		// The try-with-resources closes the session before the client part begins.
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(this)) {
			// On an empty database a matching latest version shows that the schema was created and
			// its version recorded at start.
			assertEquals(EasyConstants.SCHEMA_VERSION, ScfSchemaVersionDAO.getInstance().getLatest(dtsSession).versionId);
		}

		Document clientBoot = BcXmlUtil.createDocument(new File("runtime/config/easy_client.xml"));
		// The nested lookups read the agent element inside the client element of the client boot
		// file.
		Node agentNode = BcXmlUtil.getNode(BcXmlUtil.getNode(clientBoot, "client"), "agent");
		RmiNetConfig netConfig = new RmiNetConfig();
		netConfig.currentRemoteHostAddressPort = new BcAddressPort();
		netConfig.currentRemoteHostAddressPort.address = BcXmlUtil.getAttribute(agentNode, "address");
		// A port attribute that is not a number throws NumberFormatException here and fails the
		// test.
		netConfig.currentRemoteHostAddressPort.port = Integer.parseInt(BcXmlUtil.getAttribute(agentNode, "port"));
		// Every stub call below goes through this agent to the server started above.
		ScfClientContainer.getInstance().setAgent(new RmiSocketAgent(netConfig));

		// There must be no persons yet, since the dialog is meant to register the first one.
		assertEquals(0, PsniGeneralSutb.getInstance().getPersonCount());

		// the dialog as EasyClientModule shows it, filled in and completed by the user
		AtomicBoolean isOk = new AtomicBoolean();
		// showAsDialog blocks until the dialog closes, so it runs on its own thread. If it throws,
		// the thread ends with isOk still false and the assertion below fails.
		Thread dialogThread = new Thread(() -> {
			try {
				isOk.set(new PsniSuperUserPanel().showAsDialog(null));
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		dialogThread.start();
		// Blocks for up to 30 seconds until a JDialog is showing.
		JDialog dialog = waitForDialog();
		SwingUtilities.invokeAndWait(() -> {
			// Every password field in the dialog gets the same text, so a password and its repeat
			// would match.
			for (Component compo : components(dialog)) {
				if (compo instanceof JPasswordField) {
					((JPasswordField) compo).setText("pass1234");
				}
			}
		});
		// This is a second invokeAndWait, so the click runs only after the passwords have been
		// set.
		SwingUtilities.invokeAndWait(() -> {
			for (Component compo : components(dialog)) {
				// The button is found by its text, the completion word of BcWords, so it depends
				// on the words loaded for the locale.
				if (compo instanceof AbstractButton && BcWords.getInstance().completion.equals(((AbstractButton) compo).getText())) {
					((AbstractButton) compo).doClick();
				}
			}
		});
		// Waits at most 30 seconds. A dialog still open then leaves isOk false.
		dialogThread.join(30000);
		assertTrue(isOk.get());

		assertEquals(1, PsniGeneralSutb.getInstance().getPersonCount());
		// Authenticates with the account "super_user" and the password typed above. A result above
		// zero is the person id used below.
		int personId = PsniAunthenticationSutb.getInstance().aunthentication(31, "super_user", true, "pass1234", false);
		assertTrue(personId > 0);
		PsniPersonWrapper personWrapper = PsniGeneralSutb.getInstance().getPersonWrapper(personId);
		assertEquals("super_user", personWrapper.personBasic.name);
		// Reads back what the dialog stored for the person: the account name and one value of the
		// summary's integers.
		assertEquals(201, personWrapper.personSummary.integers[6]);
	}

	/**
	 * Polls every 100 ms, 300 times, which is about 30 seconds. It returns the first showing
	 * JDialog and is called off the event thread.
	 */
	static JDialog waitForDialog() throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					return (JDialog) window;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	/**
	 * Depth-first, each parent is listed before its children. The container itself is not in the
	 * list.
	 */
	static List<Component> components(Container container) {
		List<Component> list = new ArrayList<Component>();
		for (Component compo : container.getComponents()) {
			list.add(compo);
			if (compo instanceof Container) {
				list.addAll(components((Container) compo));
			}
		}
		return list;
	}
}
