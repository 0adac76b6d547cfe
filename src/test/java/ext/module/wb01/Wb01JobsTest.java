package ext.module.wb01;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.appfw.common.AfbApplication;
import ext.base.net.BcAddressPort;
import ext.lib.rmi.agent.RmiSocketAgent;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.tree.BcTreeNode;
import ext.module.easy.EasyTestServer;
import ext.module.grpm.common.GrpmWords;
import ext.module.wb01.common.Wb01Constants;
import ext.module.wb01.swg.Wb01ClientModule;
import ext.module.wb01.swg.Wb01PropertyPanel;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;
import ext.scf5.swg.IswgSharePropertyPanel;

import java.awt.event.ComponentEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * WB01 inside the easy suite: the easy server from its boot file (maintenance run mode 1, on port
 * 17230) and a socket agent, with the wb01 settings page and the wb01 client module start.
 */
class Wb01JobsTest {

	static final int PORT = 17230;

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		GrpmWords.getInstance().localeChanged(Locale.JAPAN);
		Path bootFile = Files.createDirectories(root.resolve("config")).resolve("easy_server.xml");
		Files.writeString(bootFile, Files.readString(Path.of("runtime/config/easy_server.xml")).replace("17014", String.valueOf(PORT))
				.replace("runMode=\"0\"", "runMode=\"1\""));
		AfbApplication.launch(new String[] { bootFile.toString() });
		RmiNetConfig netConfig = new RmiNetConfig();
		netConfig.currentRemoteHostAddressPort = new BcAddressPort();
		netConfig.currentRemoteHostAddressPort.address = "127.0.0.1";
		netConfig.currentRemoteHostAddressPort.port = PORT;
		ScfClientContainer.getInstance().setAgent(new RmiSocketAgent(netConfig));
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	static int customWebNodes() {
		int count = 0;
		for (int i = 0; i < IswgSharePropertyPanel.systemTreeNode.getChildCount(); i++) {
			Object userObject = ((BcTreeNode) IswgSharePropertyPanel.systemTreeNode.getChildAt(i)).getUserObject();
			if (userObject instanceof ScfMenuContext && Wb01PropertyPanel.class.getName().equals(((ScfMenuContext) userObject).getJavaClassName())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * WB01-1: in maintenance mode the customised-web settings page is offered while the module is
	 * off; switched on there with a header title, the settings are stored in wb01_property, and an
	 * ordinary start (run mode 0) then offers the page too.
	 */
	@Test
	void customWebSettingsAreStoredAndOffered() throws Exception {
		new Wb01ClientModule().start();
		assertEquals(1, customWebNodes());

		Wb01PropertyPanel propertyPanel = new Wb01PropertyPanel();
		propertyPanel.componentShownFirst(new ComponentEvent(propertyPanel, ComponentEvent.COMPONENT_SHOWN));
		((JCheckBox) EasyTestServer.field(propertyPanel, "moduleEnabledCheckBox")).setSelected(true);
		((JTextField[]) EasyTestServer.field(propertyPanel, "propertyFields"))[0].setText("社内WEB");
		propertyPanel.storeProperty();
		ZScfIntProperties intProps = ScfPropertyStub.getInstance().getProperties(Wb01Constants.TBNM_property);
		assertEquals("true", intProps.get(Wb01Constants.PROPITID_moduleEnabled));
		assertEquals("社内WEB", intProps.get(Wb01Constants.PROPITID_headerTitle));

		AfbApplication.getInstance().getApplicationContext().runMode = 0;
		new Wb01ClientModule().start();
		assertEquals(2, customWebNodes());
	}
}
