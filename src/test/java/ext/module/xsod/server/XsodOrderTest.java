/*
 * Boots the xsod server from the test boot resource on a temporary root, then stores one order
 * session for table A3, its three orders and one order of another session, and reads them back.
 * Writes commit in one DTS session before a second session opens, so the reads see only committed
 * rows.
 */
package ext.module.xsod.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.module.xsod.dao.XsodOrderDAO;
import ext.module.xsod.dao.XsodOrderSessionDAO;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodOrderSession;

import java.io.File;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The xsod server booted on an empty runtime root creates its tables; an order (a table's stay)
 * with its items is stored and its items are listed.
 */
class XsodOrderTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void boot() throws Exception {
		File bootFile = new File(XsodOrderTest.class.getResource("/boot/xsod_server.xml").toURI());
		// The root property exists only around the launch, and the finally block clears it even if
		// the launch throws.
		System.setProperty("root", root.toString());
		try {
			AfbApplication.launch(new String[] { bootFile.getPath() });
		} finally {
			System.clearProperty("root");
		}
	}

	@Test
	void orderWithItemsIsStoredAndListed() throws Exception {
		Calendar now = BcTimeUtil.createCalendar();
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", getClass())) {
			XsodOrderSession orderSession = new XsodOrderSession();
			orderSession.id = 1;
			orderSession.tableNumber = "A3";
			orderSession.startDateTime = now;
			XsodOrderSessionDAO.getInstance().putEntity(dtsSession, orderSession);

			// With i from 0 to 2, quantities are 1, 2, 3, order times are spaced 60000 ms apart,
			// and only the third order (i == 2) gets status 9.
			String[] codes = { "M-010", "M-020", "M-030" };
			for (int i = 0; i < codes.length; i++) {
				XsodOrder order = new XsodOrder();
				order.id = 10 + i;
				order.sessionId = 1;
				order.merchandiseCode = codes[i];
				order.quantity = i + 1;
				order.unitAmount = 500;
				order.orderDateTime = BcTimeUtil.toCalendar(now.getTimeInMillis() + i * 60000L);
				order.status = (short) (i == 2 ? 9 : 1);
				XsodOrderDAO.getInstance().putEntity(dtsSession, order);
			}
			// Session id 2 is not the A3 session, so this order must stay out of the list: three
			// items are expected, not four.
			XsodOrder otherTable = new XsodOrder();
			otherTable.id = 20;
			otherTable.sessionId = 2;
			otherTable.merchandiseCode = "M-010";
			otherTable.orderDateTime = now;
			XsodOrderDAO.getInstance().putEntity(dtsSession, otherTable);
			dtsSession.commit();
		}

		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", getClass())) {
			// The session never got an endDateTime, so it still counts as working for A3.
			XsodOrderSession working = XsodOrderSessionDAO.getInstance().getWorkingByTableNumber(dtsSession, "A3");
			assertEquals(1, working.id);
			assertNull(working.endDateTime);

			List<XsodOrder> items = XsodOrderDAO.getInstance().getList(dtsSession, working.id);
			assertEquals(3, items.size());
			// The asserts expect the list in put order: index 0 is M-010 and index 2 has quantity
			// 3.
			assertEquals("M-010", items.get(0).merchandiseCode);
			assertEquals(3, items.get(2).quantity);
			assertEquals(500, items.get(1).unitAmount);

			// Filtering by status 1 leaves the two orders with i 0 and 1.
			List<XsodOrder> open = XsodOrderDAO.getInstance().getList(dtsSession, working.id, (short) 1);
			assertEquals(2, open.size());
		}
	}
}
