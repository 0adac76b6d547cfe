/*
 * Boots xsod once for the whole class from runtime/config/xsod.xml, with root set to a temporary
 * directory, and waits for the desktop's stage. Each test stores rows in one way: through the
 * category RMO over the client agent, through the merchandise DAO, or by plain SQL inserts. It
 * then checks them through listed, which searches one desktop tab by keyword and polls that tab's
 * table. As used here, tab 0 lists merchandise, tab 1 categories and tab 2 sales. Stored rows
 * persist across the tests of the class, so the drawing test removes the row it adds.
 */
package ext.module.xsod.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.model.RmiRequest;
import ext.module.xsod.common.EtcImageCash;
import ext.module.xsod.dao.XsodMerchandiseDAO;
import ext.module.xsod.model.XsodCategory;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.rmo.XsodCategoryRMO;
import ext.scf.client.ScfClientContainer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Statement;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * xsod started from its boot file (server modules in the same process, the desktop shown by the
 * client module): rows stored through its RMO and DAOs are listed, by keyword, in the desktop's tabs.
 */
class XsodDesktopTest {

	/**
	 * Static so that one temporary directory serves every test and is available to the BeforeAll
	 * method.
	 */
	@TempDir
	static Path root;

	@BeforeAll
	static void boot() throws Exception {
		// Root is given a trailing slash because paths under it are appended directly, as with
		// temp/thumbnail below.
		System.setProperty("root", root.toString() + "/");
		AfbApplication.launch(new String[] { new File("runtime/config/xsod.xml").getAbsolutePath() });
		// Waits up to 100 times, 100 ms apart, about 10 seconds, for the desktop stage; the loop
		// ends without failing if no stage appears.
		for (int i = 0; i < 100 && XsodDesktop.getInstance().getStage() == null; i++) {
			Thread.sleep(100);
		}
	}

	/** Searches the tab's list by keyword on the FX thread and waits for its rows. */
	static int listed(int tabIndex, String keyword, int expected) throws Exception {
		// Each tab's content is a ListPane, and tabIndex picks which list is searched.
		XsodDesktop.ListPane listPane = (XsodDesktop.ListPane) XsodDesktop.getInstance().tabPane.getTabs().get(tabIndex).getContent();
		CompletableFuture<Void> done = new CompletableFuture<Void>();
		// The search must run on the FX thread; done carries either completion or the exception
		// back, and get waits at most 10 seconds.
		Platform.runLater(() -> {
			try {
				listPane.keywordField.setText(keyword);
				listPane.search();
				done.complete(null);
			} catch (Exception ex) {
				done.completeExceptionally(ex);
			}
		});
		done.get(10, TimeUnit.SECONDS);
		int size = -1;
		// Polls the row count up to 100 times, 100 ms apart, stopping once it equals expected.
		// Otherwise the last count is returned, so the caller's assertion reports the actual
		// number.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			size = listPane.tablePane.getTableView().getItems().size();
			if (size == expected) {
				break;
			}
		}
		// the list shows the columns its RMO selects
		assertTrue(listPane.tablePane.getTableView().getColumns().size() > 0, "no columns shown");
		return size;
	}

	/** A category is stored and read back through its RMO, and found by keyword in its tab. */
	@Test
	void categoryIsStoredReadBackAndListed() throws Exception {
		for (String[] c : new String[][] { { "C01", "飲み物", "のみもの ドリンク" }, { "C02", "デザート", "でざーと スイーツ" } }) {
			XsodCategory category = new XsodCategory();
			// Both categories carry set id 1 and differ by code, which the read below uses to
			// fetch C02.
			category.setId = 1;
			category.code = c[0];
			category.name01 = c[1];
			category.text1 = c[2];
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(XsodCategoryRMO.class.getName());
			rmiReq.setMethodName(XsodCategoryRMO.METHOD_putMerchandiseCategory);
			rmiReq.addData(category);
			ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		}
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodCategoryRMO.class.getName());
		rmiReq.setMethodName(XsodCategoryRMO.METHOD_getMerchandiseCategory);
		rmiReq.addData("C02");
		assertEquals("デザート", ((XsodCategory) ScfClientContainer.getInstance().getAgent().invoke(rmiReq).getData()).name01);

		assertEquals(2, listed(1, "", 2));
		// スイーツ occurs only in C02's text1, so one row remains.
		assertEquals(1, listed(1, "スイーツ", 1));
	}

	/** Merchandise is listed by keyword; one is read and deleted by its code. */
	@Test
	void merchandiseIsListedByKeyword() throws Exception {
		// The lookup and the delete of M-030 run in the writing session before commit, so only two
		// of the three rows stay stored.
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", getClass())) {
			String[][] rows = { { "M-010", "ブレンドコーヒー", "こーひー 珈琲" }, { "M-020", "紅茶", "こうちゃ ティー" }, { "M-030", "チーズケーキ", "けーき" } };
			for (int i = 0; i < rows.length; i++) {
				XsodMerchandise merchandise = new XsodMerchandise();
				merchandise.id = i + 1;
				merchandise.code = rows[i][0];
				merchandise.name01 = rows[i][1];
				merchandise.unitAmount = 450;
				merchandise.text1 = rows[i][2];
				XsodMerchandiseDAO.getInstance().putEntity(dtsSession, merchandise);
			}
			assertEquals("紅茶", XsodMerchandiseDAO.getInstance().getByCode(dtsSession, "M-020").name01);
			assertEquals(1, XsodMerchandiseDAO.getInstance().deleteByCode(dtsSession, "M-030"));
			dtsSession.commit();
		}
		assertEquals(2, listed(0, "", 2));
		// 珈琲 occurs only in M-010's text1.
		assertEquals(1, listed(0, "珈琲", 1));
	}

	/** The list of the tab showing is drawn as it loads, with no tab switch: its rows get cells. */
	@Test
	void listOfTheShowingTabIsDrawn() throws Exception {
		XsodMerchandise merchandise = new XsodMerchandise();
		merchandise.id = 90;
		merchandise.code = "M-090";
		merchandise.name01 = "抹茶";
		merchandise.text1 = "抹茶";
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", getClass())) {
			XsodMerchandiseDAO.getInstance().putEntity(dtsSession, merchandise);
			dtsSession.commit();
		}
		// The finally deletes M-090 so that the counts other tests expect from tab 0 are
		// unaffected by this row, whatever order the tests run in.
		try {
			assertEquals(1, listed(0, "抹茶", 1));
			javafx.scene.control.TableView<?> tableView = ((XsodDesktop.ListPane) XsodDesktop.getInstance().tabPane.getTabs().get(0).getContent()).tablePane.getTableView();
			long drawn = 0;
			// Counts, on the FX thread, the rendered row cells that hold an item, retrying up to
			// 50 times until one is drawn; empty filler rows hold no item and are not counted.
			for (int i = 0; i < 50 && drawn == 0; i++) {
				Thread.sleep(100);
				CompletableFuture<Long> rows = new CompletableFuture<Long>();
				Platform.runLater(() -> rows.complete(tableView.lookupAll(".table-row-cell").stream().filter(n -> ((javafx.scene.control.TableRow<?>) n).getItem() != null).count()));
				drawn = rows.get(10, TimeUnit.SECONDS);
			}
			assertEquals(1, drawn);
		} finally {
			try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", getClass())) {
				XsodMerchandiseDAO.getInstance().deleteByCode(dtsSession, "M-090");
				dtsSession.commit();
			}
		}
	}

	/** Sales rows are listed by keyword in their tab. */
	@Test
	void salesAreListedByKeyword() throws Exception {
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", getClass());
				Statement statement = dtsSession.getConnection().createStatement()) {
			// Two sales rows are inserted by plain SQL, and only the second row's text contains
			// B1.
			statement.execute("INSERT INTO xsod_sales (id, amount, tax, text_1) VALUES (1, 1200, 120, 'てーぶる A3')");
			statement.execute("INSERT INTO xsod_sales (id, amount, tax, text_1) VALUES (2, 800, 80, 'てーぶる B1')");
			dtsSession.commit();
		}
		assertEquals(2, listed(2, "", 2));
		assertEquals(1, listed(2, "B1", 1));
	}

	/** A product image's thumbnail is reduced once, kept under ${ROOT}temp/thumbnail and handed out again. */
	@Test
	void productImageThumbnailIsMadeAndKept() throws Exception {
		File imageFile = root.resolve("M-010.png").toFile();
		// An 800×600 image, whose thumbnail must fit within 400×200.
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", imageFile);
		EtcImageCash imageCash = new EtcImageCash();
		BufferedImage thumbnail = imageCash.getThumbnail("M-010", imageFile);
		assertTrue(thumbnail.getWidth() <= 400 && thumbnail.getHeight() <= 200, thumbnail.getWidth() + "x" + thumbnail.getHeight());
		// Exactly one M-010.png under temp/thumbnail shows the reduced image was written once.
		assertEquals(1, Files.walk(root.resolve("temp/thumbnail")).filter(path -> path.endsWith("M-010.png")).count());
		// A second cache, asked under another code for the same image, hands out a thumbnail of
		// the same width.
		assertEquals(thumbnail.getWidth(), new EtcImageCash().getThumbnail("other", imageFile).getWidth());
	}
}
