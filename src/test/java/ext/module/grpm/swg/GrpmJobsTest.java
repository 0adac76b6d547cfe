package ext.module.grpm.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.xml.BcXmlUtil;
import ext.lib.sql.SqlConstants;
import ext.module.easy.EasyTestServer;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.model.GrpmGroup;
import ext.module.grpm.rmo.GrpmGroupRMO;
import ext.module.grpm.stub.GrpmGeneralStub;
import ext.module.grpm.common.GrpmConstants;
import ext.module.rdex.server.PsniXml;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf.server.ScfServerContainer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.w3c.dom.Document;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Groups through the easy server started from a copy of its boot file (own loopback port):
 * the requests GrpmGroupPanel and GrpmGroupTreePanel send.
 */
class GrpmJobsTest {

	static final int PORT = 17115;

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

	static Object invoke(String method, Object... data) throws Exception {
		return EasyTestServer.invoke(GrpmGroupRMO.class.getName(), method, data).getData();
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
		// add a root group and a child (GrpmGroupPanel.putGroup), read the tree, delete
		int parentId = ((Number) invoke("putGroup", 1, group(0, "A01", "本社"))).intValue();
		int childId = ((Number) invoke("putGroup", 1, group(parentId, "A0101", "総務課"))).intValue();
		List<?> rootChildren = (List<?>) invoke("getChildList", 1, 0);
		assertEquals(1, rootChildren.size());
		assertEquals(1, ((GrpmGroup) rootChildren.get(0)).childCount);
		// GrpmGroupControl reads the picked group through GrpmGeneralStub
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
	void groupAddedInItsDialogOpensAndDeletesAtOnce() throws Exception {
		// the group the add dialog returns (the tree's new node) carries its stored id
		GrpmGroupPanel panel = new GrpmGroupPanel();
		CompletableFuture<GrpmGroup> result = new CompletableFuture<GrpmGroup>();
		SwingUtilities.invokeLater(() -> {
			try {
				result.complete(panel.showAsDialog(1, 0, -1, null));
			} catch (Exception ex) {
				result.completeExceptionally(ex);
			}
		});
		for (int i = 0; i < 200 && !panel.isShowing(); i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> {
			panel.codeField.setText("N01");
			panel.nameField.setText("新設部");
			panel.nameShortField.setText("新設");
			try {
				panel.okButtonAction();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		int groupId = result.get(10, TimeUnit.SECONDS).getDataId();
		assertEquals("新設部", GrpmGeneralStub.getInstance().getGroup(1, groupId).name);
		assertEquals(List.of(groupId), invoke("deleteGroup", 1, groupId));
	}

	@Test
	void getSectionMessageReadsEverySection() throws Exception {
		// the get-section handler (nothing registers it): a message holding the get-section element makes
		// GrpmGroupRMO read every group of class 1 through a session of its own
		int groupId = ((Number) invoke("putGroup", 1, group(0, "S01", "営業部"))).intValue();
		List<LogRecord> records = new ArrayList<LogRecord>();
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				records.add(record);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		Logger.getLogger("ext").addHandler(handler);
		SqlConstants.setDebug(true);
		try {
			Document message = BcXmlUtil.createDocument("request");
			message.getDocumentElement().appendChild(message.createElement(PsniXml.TAG_getSection));
			new GrpmGroupRMO().domRecieved(message);
			// a message without it is not answered
			new GrpmGroupRMO().domRecieved(BcXmlUtil.createDocument("request"));
		} finally {
			SqlConstants.setDebug(false);
			Logger.getLogger("ext").removeHandler(handler);
			invoke("deleteGroup", 1, groupId);
		}
		assertEquals(1, records.stream().filter(r -> String.valueOf(r.getMessage()).contains("FROM grpm_group01 ORDER BY id")).count());
		assertTrue(records.stream().noneMatch(r -> r.getLevel() == Level.SEVERE), records.toString());
	}

	@Test
	void groupClassSettingsNameTheClasses() throws Exception {
		// the shared-settings page stores the class name and code length; the client
		// module reads the names back at start (setupServerProperty)
		// before any name is stored, a class keeps its system name (the master menu shows it)
		GrpmClientModule.getInstance().setupServerProperty();
		assertEquals("グループ01", GrpmWords.getInstance().getGroupClassName(GrpmConstants.groupClassIdArray[0]));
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
		// the names left blank on the page keep the system name, as an unset one
		assertEquals("グループ01", GrpmWords.getInstance().getGroupClassName(GrpmConstants.groupClassIdArray[0]));
	}
}
