package ext.module.grpm.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.net.BcAddressPort;
import ext.lib.rmi.agent.RmiSocketAgent;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.model.RmiRequest;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.rmo.GrpmGroupRMO;
import ext.module.grpm.stub.GrpmGeneralStub;
import ext.module.grpm.common.GrpmConstants;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf.client.ScfClientContainer;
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
 * GRPM-1/2/3 through the easy server started from a copy of its boot file (own loopback port):
 * the requests GrpmGroupPanel and GrpmGroupTreePanel send.
 */
class GrpmJobsTest {

	static final int PORT = 17115;

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		GrpmWords.getInstance().localeChanged(Locale.JAPAN);
		File bootFile = new File(Files.createDirectories(root.resolve("config")).toFile(), "easy_server.xml");
		String boot = new String(Files.readAllBytes(new File("runtime/config/easy_server.xml").toPath()), StandardCharsets.UTF_8);
		Files.write(bootFile.toPath(), boot.replace("17014", String.valueOf(PORT)).getBytes(StandardCharsets.UTF_8));
		AfbApplication.launch(new String[] { bootFile.getPath() });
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

	static Object invoke(String method, Object... data) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(GrpmGroupRMO.class.getName());
		rmiReq.setMethodName(method);
		for (Object o : data) {
			rmiReq.addData(o);
		}
		return ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData();
	}

	static GrpmGroup group(int parentId, String code, String name) {
		GrpmGroup group = new GrpmGroup();
		group.setParentId(parentId);
		group.code = code;
		group.name = name;
		return group;
	}

	@Test
	void groupTreeIsMaintainedAndPicked() throws Exception {
		// GRPM-1: add a root group and a child (GrpmGroupPanel.putGroup), read the tree, delete
		int parentId = ((Number) invoke("putGroup", 1, group(0, "A01", "本社"))).intValue();
		int childId = ((Number) invoke("putGroup", 1, group(parentId, "A0101", "総務課"))).intValue();
		List<?> rootChildren = (List<?>) invoke("getChildList", 1, 0);
		assertEquals(1, rootChildren.size());
		assertEquals(1, ((GrpmGroup) rootChildren.get(0)).childCount);
		// GRPM-2: GrpmGroupControl reads the picked group through GrpmGeneralStub
		GrpmGroup child = GrpmGeneralStub.getInstance().getGroup(1, childId);
		assertEquals("総務課", child.name);
		assertTrue(child.namePath.contains("本社"), child.namePath);
		assertEquals(List.of(childId), invoke("deleteGroup", 1, childId));
		assertEquals(0, ((List<?>) invoke("getChildList", 1, parentId)).size());
		// other classes have their own trees
		invoke("putGroup", 6, group(0, "F01", "班"));
		assertEquals(1, ((List<?>) invoke("getChildList", 6, 0)).size());
	}

	@Test
	void groupClassSettingsNameTheClasses() throws Exception {
		// GRPM-3: the shared-settings page stores the class name and code length; the client
		// module reads the names back at start (setupServerProperty)
		ZScfIntProperties intProps = ZScfDomainPropertyStub.getInstance().getDomainPropertiesAll();
		GrpmPropertyPanel panel = new GrpmPropertyPanel();
		panel.setProperty(intProps);
		panel.groupGivenNameFields[1].setText("部署");
		panel.groupCodeLengthFields[1].setText("4");
		panel.storeProperty(intProps);
		ZScfDomainPropertyStub.getInstance().putDomainProperties(intProps);
		int groupClassId = GrpmConstants.groupClassIdArray[1];
		assertEquals("4", ZScfDomainPropertyStub.getInstance().getDomainProperty(GrpmConstants.SPK_groupCodeLength + groupClassId, true));
		GrpmClientModule.getInstance().setupServerProperty();
		assertEquals("部署", GrpmWords.getInstance().getGroupClassName(groupClassId));
	}
}
