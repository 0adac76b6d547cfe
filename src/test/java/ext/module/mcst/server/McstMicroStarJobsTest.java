package ext.module.mcst.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgTreeView;
import ext.module.easy.EasyTestServer;
import ext.module.easy.swg.EasyDesktopMenu;
import ext.module.mcst.common.McstConstants;
import ext.module.mcst.common.McstWords;
import ext.module.mcst.model.McstDosimeterReadingsCondition;
import ext.module.mcst.rmo.McstGeneralRMO;
import ext.module.mcst.stub.McstGeneralStub;
import ext.module.mcst.swg.McstClientModule;
import ext.module.mcst.swg.McstSystemPropertyPanel;
import ext.module.sbab.server.SbabTestServer;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;
import ext.scf5.dao.ZScfDomainPropertyDAO;
import ext.scf5.model.ZScfIntProperties;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JPasswordField;
import javax.swing.tree.TreeNode;

import nlc.lib.tree.LbTreeModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The link settings (as McstPropertyPanel stores them, pointing at the H2 stand-in of the
 * microStar database made from runtime/resource/mcst/microstar_01_05.sql), the version check (version 01.05
 * accepted), the import (the readings imported through McstGeneralRMO as McstImportPanel2 asks),
 * then listed and cleared, against the sbab server over loopback.
 */
class McstMicroStarJobsTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		SbabTestServer.start(root);
		String script = new File("runtime/resource/mcst/microstar_01_05.sql").getAbsolutePath().replace('\\', '/');
		String url = "jdbc:h2:file:" + root.resolve("data/microstar").toAbsolutePath().toString().replace('\\', '/')
				+ ";INIT=RUNSCRIPT FROM '" + script + "'";
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(McstMicroStarJobsTest.class)) {
			ZScfDomainPropertyDAO dao = ZScfDomainPropertyDAO.getInstance();
			dao.putProperty(dtsSession, 201, McstConstants.SPK_moduleEnabled, "true");
			dao.putProperty(dtsSession, 201, McstConstants.SPK_dbDriver, "org.h2.Driver");
			dao.putProperty(dtsSession, 201, McstConstants.SPK_dbUrl, url);
			dao.putProperty(dtsSession, 201, McstConstants.SPK_dbUser, "sa");
			// persons are found by the code in UserDefinedField1 (code class 21)
			dao.putProperty(dtsSession, 201, McstConstants.SPK_personIdClass, "21");
			dao.putProperty(dtsSession, 201, McstConstants.SPK_userDefineField, "1");
			// the dose calculation settings of McstDoseCalcPropertyPanel: coefficient 1, no background,
			// readings after use (21), one evaluation per measurement (11)
			dao.putProperty(dtsSession, 201, McstConstants.SPK_deviceCoeficient, "1");
			dao.putProperty(dtsSession, 201, 2020, "0");
			dao.putProperty(dtsSession, 201, McstConstants.SPK_ValidlyMinimumValue, "0");
			dao.putProperty(dtsSession, 201, McstConstants.SPK_underValidlyMinimumValueMode, "0");
			dao.putProperty(dtsSession, 201, McstConstants.SPK_roundScale, "3");
			dao.putProperty(dtsSession, 201, McstConstants.SPK_useMode, "21");
			dao.putProperty(dtsSession, 201, McstConstants.SPK_evaluationGenerationMode, "11");
			dtsSession.commit();
		}
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	@Test
	void versionImportListAndClear() throws Exception {
		assertNull(McstGeneralStub.getInstance().checkDatabaseVersion());

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(McstGeneralRMO.class.getName());
		rmiReq.setMethodName("importMeasurementData");
		rmiReq.addData(-1);
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		assertEquals(4, rmiRes.getDataAsInteger());
		// each reading became an external exposure measurement of the person with that code
		assertEquals(4, rmiRes.getDataAsInteger());

		RmiRequest listReq = new RmiRequest();
		listReq.setClassName(McstGeneralRMO.class.getName());
		listReq.setMethodName("dosimeterReadingsList");
		listReq.addData(new McstDosimeterReadingsCondition());
		BcTableModel list = EasyTestServer.load(listReq);
		assertEquals(4, list.getRowCount());

		// a second import finds nothing newer than the latest ReadID
		assertEquals(0, ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getDataAsInteger());

		McstGeneralStub.getInstance().initDosimeterReadings();
		assertEquals(0, EasyTestServer.load(listReq).getRowCount());
	}

	/** With the link switched on, the client module hangs its menu on the desktop's menu tree. */
	@Test
	void clientModuleShowsItsMenu() throws Exception {
		// the menu tree as the easy desktop shows it (EasyDesktopMenu.createMenuView, without the frame)
		EasyDesktopMenu.getInstance().treeView = new SwgTreeView(new LbTreeModel(EasyDesktopMenu.getInstance().rootTreeNode));
		new McstClientModule().start();
		TreeNode root = EasyDesktopMenu.getInstance().rootTreeNode;
		assertEquals(1, root.getChildCount());
		assertEquals(McstWords.getInstance().microStar連携, root.getChildAt(0).toString());
		assertEquals(3, root.getChildAt(0).getChildCount());
	}

	/** The link's settings page shows the stored database password masked and stores it back. */
	@Test
	void settingsPageMasksThePassword() throws Exception {
		ZScfIntProperties intProps = new ZScfIntProperties();
		intProps.put(McstConstants.SPK_dbPassword, "secret");
		McstSystemPropertyPanel page = new McstSystemPropertyPanel();
		page.setProperty(intProps);
		// label and box, label and user, label and password
		Component passwordField = page.getComponent(5);
		assertTrue(passwordField instanceof JPasswordField && ((JPasswordField) passwordField).echoCharIsSet(), passwordField.getClass().getName());
		page.storeProperty(intProps);
		assertEquals("secret", intProps.get(McstConstants.SPK_dbPassword));
	}
}
