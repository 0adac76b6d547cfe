/*
 * Drives the report signature settings and document templates through a real easy server over a
 * socket. The server is started once before all tests and ended after them, so both tests share
 * one server database. The first test edits the shared settings through the settings panel and
 * stores them. It then sets a user and reads the signature back from the client module's replace
 * properties. The second test stores a template with content, reads it back by code, id and list,
 * and deletes it.
 */
package ext.module.dcmn.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.rmi.model.RmiRequest;
import ext.module.easy.EasyTestServer;
import ext.lib.doc.util.DcfConstants;
import ext.module.dcmn.model.DcmnDocumentTemplate;
import ext.module.dcmn.stub.DcmnDocumentTemplateStub;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniClientModule;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf.server.ScfServerContainer;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The report signature settings and document templates through the easy server started from a copy of its boot file (own loopback port).
 */
class DcmnJobsTest {

	/**
	 * A fixed port, distinct from the one the expiry test uses.
	 */
	static final int PORT = 17118;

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

	@Test
	void reportSignatureSettingsReachTheReplaceProperties() throws Exception {
		// the shared-settings page as IswgSharePropertyPanel opens and stores it
		ZScfIntProperties intProps = ZScfDomainPropertyStub.getInstance().getDomainPropertiesAll();
		DcmnReportPropertyPanel panel = new DcmnReportPropertyPanel();
		// The panel is filled from the stored properties and then writes its edits back into the
		// same object, which is stored whole.
		panel.setProperty(intProps);
		panel.signatureMode.setSelectedIndex(1);
		panel.signatureSectionNameField.setText("安全管理室");
		panel.signaturePersonNameField.setText("室長");
		panel.storeProperty(intProps);
		ZScfDomainPropertyStub.getInstance().putDomainProperties(intProps);
		assertEquals("commonProperty", ZScfDomainPropertyStub.getInstance().getDomainProperty(501, true));

		// the login's setUser sets the user and with it the signature every report request carries
		PsniPersonWrapper personWrapper = new PsniPersonWrapper();
		personWrapper.personBasic.name = "山田太郎";
		// The stored copy carries the data id, so it replaces the unsaved one in the wrapper.
		personWrapper.personBasic = PsniGeneralSutb.getInstance().putPersonBasic(personWrapper.personBasic);
		PsniGeneralSutb.getInstance().putPersonWrapper(personWrapper);
		// setUser takes the stored person's data id; the replace properties are read only after
		// it.
		PsniClientModule.getInstance().setUser(personWrapper.personBasic.getDataId());
		assertEquals("安全管理室", DcmnClientModule.getInstance().getReplaceProperties().getProperty(DcfConstants.DEGN_signatureSectionName));
		assertEquals("室長", DcmnClientModule.getInstance().getReplaceProperties().getProperty(DcfConstants.DEGN_signaturePersonName));
	}

	@Test
	void documentTemplateIsStored() throws Exception {
		DcmnDocumentTemplate template = new DcmnDocumentTemplate();
		template.code = "T01";
		template.name = "票";
		// Three bytes of content are stored with the template; their length is checked below.
		int id = DcmnDocumentTemplateStub.getInstance().putDocumentTemplate(template, new byte[] { 1, 2, 3 }).getDataId();
		assertEquals("票", DcmnDocumentTemplateStub.getInstance().getDocumentTemplateByCode("T01").name);
		assertEquals(3, DcmnDocumentTemplateStub.getInstance().getDocumentTemplateContent(id).length);
		// Checked by id rather than by list size, since the shared database may hold other rows.
		assertTrue(DcmnDocumentTemplateStub.getInstance().documentTemplateList().stream().anyMatch(t -> t.getDataId() == id));
		// The delete returns 1 for the single row removed.
		assertEquals(1, DcmnDocumentTemplateStub.getInstance().deleteDocumentTemplate(id));
	}
}
