package ext.module.entp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.table.BcTableModel;
import ext.module.easy.EasyTestServer;
import ext.module.entp.model.EntpArea;
import ext.module.entp.model.EntpBusinessContext;
import ext.module.entp.model.EntpEnterprise;
import ext.module.entp.rmo.EntpAreaRMO;
import ext.module.entp.stub.EntpEnterpriseStub;
import ext.module.entp.stub.EntpGeneralStub;
import ext.module.entp.swg.EntpAreaControl;
import ext.module.entp.swg.EntpClientModule;
import ext.scf.server.ScfServerContainer;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Enterprises and areas through the easy server started from a copy of its boot file (own loopback port),
 * by the stubs the enterprise and area panels use.
 */
class EntpJobsTest {

	static final int PORT = 17116;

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
	void enterpriseIsMaintainedAndDefaulted() throws Exception {
		// EntpEnterprisePanel saves, reopens, lists and deletes through EntpEnterpriseStub
		EntpEnterprise enterprise = new EntpEnterprise();
		enterprise.code = "E01";
		enterprise.name = "本社事業所";
		int id = EntpEnterpriseStub.getInstance().putEnterprise(enterprise).getDataId();
		assertTrue(id > 0);
		assertEquals("本社事業所", EntpEnterpriseStub.getInstance().getEnterprise(id).name);
		// with one enterprise it is the default
		EntpEnterpriseStub.getInstance().enterpiseTable = null;
		assertEquals(id, EntpClientModule.getInstance().getDefaultEnterpriseId());
		EntpEnterprise second = new EntpEnterprise();
		second.code = "E02";
		second.name = "支店";
		int secondId = EntpEnterpriseStub.getInstance().putEnterprise(second).getDataId();
		assertEquals(1, EntpEnterpriseStub.getInstance().deleteEnterprise(secondId));
		EntpEnterpriseStub.getInstance().enterpiseTable = null;
		assertEquals(1, EntpEnterpriseStub.getInstance().getEnterpriseTable().getRowCount());
	}

	@Test
	void areaTreeIsMaintainedAndPicked() throws Exception {
		// put an area and a child, list the children, delete
		EntpArea area = new EntpArea();
		area.code = "A1";
		area.name = "管理区域";
		int areaId = EntpGeneralStub.getInstance().putArea(area);
		EntpArea room = new EntpArea();
		room.setParentId(areaId);
		room.code = "A1-1";
		room.name = "実験室";
		int roomId = EntpGeneralStub.getInstance().putArea(room);
		assertEquals("実験室", EntpGeneralStub.getInstance().getArea(roomId).name);
		assertEquals(1, ((List<?>) EasyTestServer.invoke(EntpAreaRMO.class.getName(), "areaChildList", areaId).getData()).size());
		assertTrue(EntpGeneralStub.getInstance().deleteArea(roomId).contains(roomId));
		// the area picker lists the live areas only, each once
		BcTableModel areaList = EasyTestServer.load(new EntpAreaControl().getRequest());
		assertEquals(1, areaList.getRowCount());
		assertEquals("A1", EasyTestServer.value(areaList, 0, "entp_area.code"));
	}

	@Test
	void fiscalYearContextIsServed() throws Exception {
		// the client gets the context the server module loaded at start (no fiscal-year keys
		// are set on an empty database, so the years are -1)
		EntpBusinessContext context = EntpGeneralStub.getInstance().getBusinessContext();
		assertEquals(EntpBusinessContext.getInstance().currentFiscalYearStartDate, context.currentFiscalYearStartDate);
		assertEquals(-1, context.currentFiscalYear);
		assertEquals(-1, context.startFiscalYear);
	}
}
