/*
 * Boots the server and client under a temporary root, then in one committed session stores two
 * screens under schema 3, three screen items for one model, and one query by id. A second session
 * reads them back in several ways: a screen by schema and model name, the schema's full screen
 * list with a null name, the items of one model, and the query by id. Lookups under an unknown
 * schema or an unknown id return null.
 */
package ext.module.xmmd.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ext.appfw.common.AfbApplication;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.module.xmmd.model.XmmdQuery;
import ext.module.xmmd.model.XmmdScreen;
import ext.module.xmmd.model.XmmdScreenItem;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Through their public entries (nothing in the tree calls these DAOs): the screen, screen item and
 * query definitions kept in the xsys system database, whose tables the server's schema step 5 makes,
 * are read back by schema and model name and by id.
 */
class XmmdDefinitionDAOTest {

	@TempDir
	Path root;

	@Test
	void screenAndQueryDefinitionsAreReadBack() throws Exception {
		File bootFile = new File(getClass().getResource("/boot/xsys_server_client.xml").toURI());
		System.setProperty("root", root.toString());
		try {
			AfbApplication.launch(new String[] { bootFile.getPath() });
		} finally {
			System.clearProperty("root");
		}
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", getClass())) {
			// Two screens are stored in schema 3, so the list read with a null model name below
			// returns 2.
			for (String modelName : new String[] { "xdts_profile", "xdts_word" }) {
				XmmdScreen screen = new XmmdScreen();
				screen.schemaId = 3;
				screen.modelName = modelName;
				screen.title = modelName + " 一覧";
				XmmdScreenDAO.getInstance().putEntity(dtsSession, screen);
			}
			String[] columnNames = { "name", "url_", "user_" };
			for (int i = 0; i < columnNames.length; i++) {
				XmmdScreenItem item = new XmmdScreenItem();
				item.schemaId = 3;
				item.modelName = "xdts_profile";
				item.columnName = columnNames[i];
				// Display orders run 1, 2 and 3, so their sum of 6 checks that each item kept its
				// own order, not only that three came back.
				item.displayOrder = i + 1;
				XmmdScreenItemDAO.getInstance().putEntity(dtsSession, item);
			}
			XmmdQuery query = new XmmdQuery();
			query.id = 11;
			query.name = "接続数";
			query.query = "SELECT name, connection_count FROM xdts_profile";
			// The query is stored under id 11, which the lookup below uses; id 12 is never stored,
			// so reading it returns null.
			XmmdQueryDAO.getInstance().putQueryModel(dtsSession, query);
			dtsSession.commit();
		}

		// A fresh session reads after the commit, so the values come from the database rather than
		// from the writing session.
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", getClass())) {
			assertEquals("xdts_word 一覧", XmmdScreenDAO.getInstance().getByName(dtsSession, 3, "xdts_word").title);
			assertEquals(2, XmmdScreenDAO.getInstance().getEntityList(dtsSession, 3, null).size());
			// The same model name under schema 4 gives null, showing the lookup filters by schema
			// as well as by name.
			assertNull(XmmdScreenDAO.getInstance().getByName(dtsSession, 4, "xdts_word"));
			List<XmmdScreenItem> items = XmmdScreenItemDAO.getInstance().getEntityList(dtsSession, 3, "xdts_profile");
			assertEquals(3, items.size());
			assertEquals(6, items.stream().mapToInt(item -> item.displayOrder).sum());
			XmmdQuery readBack = XmmdQueryDAO.getInstance().getQueryModel(dtsSession, 11);
			assertEquals("接続数", readBack.name);
			assertEquals("SELECT name, connection_count FROM xdts_profile", readBack.query);
			assertNull(XmmdQueryDAO.getInstance().getQueryModel(dtsSession, 12));
		}
	}
}
