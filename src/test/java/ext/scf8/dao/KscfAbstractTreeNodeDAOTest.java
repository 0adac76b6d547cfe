/*
 * Builds a three-level chain of groups in an in-memory H2 database through GrpmGroupDAO, then
 * checks the child listing, the name and code paths, and the path-table rows. The test runs the
 * two DDL scripts from the classpath and stores head, section and unit, each created from the
 * getDataId its parent returns after that parent's putGroup. Only then are the tree paths rebuilt
 * and committed. The paths are read only after makeTreePath, so reordering these steps would check
 * paths that were never built.
 */
package ext.scf8.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.sql.SqlExecutor;
import ext.lib.sql.SqlPreparedStatement;
import ext.lib.sql.SqlResultSet;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.dao.GrpmGroupDAO;
import ext.module.grpm.model.GrpmGroup;
import ext.scf8.model.KscfGeneralTreeNode;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Groups stored through GrpmGroupDAO (one KscfAbstractTreeNodeDAO per group class) on the easy
 * schema in H2: the children of a group are read with their own child counts, and makeTreePath
 * gives every group its name path from the root and a path-table row for itself and each
 * ancestor.
 */
class KscfAbstractTreeNodeDAOTest {

	/**
	 * Builds an unsaved group. This test passes -1 as the parent of the root group.
	 */
	GrpmGroup newGroup(int parentId, String code, String name) {
		GrpmGroup group = new GrpmGroup();
		group.setParentId(parentId);
		group.code = code;
		group.name = name;
		return group;
	}

	@Test
	void childrenAndTreePathsFromParentLinks() throws Exception {
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive for the whole JVM, even between
		// connections.
		connectionManager.setup("org.h2.Driver", "jdbc:h2:mem:treenode;DB_CLOSE_DELAY=-1", new Properties());
		DtsSessionFactory factory = new DtsSessionFactory("treenode", connectionManager);
		// Uses the first configured group class. The path table queried below is named from the
		// same class id.
		int classId = GrpmConstants.groupClassIdArray[0];
		GrpmGroupDAO groupDAO = GrpmGroupDAO.getInstance();

		try (DtsSession dtsSession = factory.createSession(this)) {
			for (String script : new String[] { "easy_frwk_ddl.sql", "easy_grpm_ddl.sql" }) {
				try (InputStream is = getClass().getResourceAsStream("/ext/module/easy/updater/" + script)) {
					new SqlExecutor().execute(dtsSession.getConnection(), dtsSession.getSqlContext(), is);
				}
			}
			GrpmGroup head = newGroup(-1, "A", "本社");
			groupDAO.putGroup(dtsSession, classId, head);
			GrpmGroup section = newGroup(head.getDataId(), "A1", "総務");
			groupDAO.putGroup(dtsSession, classId, section);
			GrpmGroup unit = newGroup(section.getDataId(), "A11", "庶務");
			groupDAO.putGroup(dtsSession, classId, unit);
			groupDAO.getDAO(classId).makeTreePath(dtsSession);
			dtsSession.commit();

			List<KscfGeneralTreeNode> children = groupDAO.getChildList(dtsSession, classId, head.getDataId());
			assertEquals(1, children.size());
			assertEquals("A1", children.get(0).code);
			// A1's child count is 1 because A11 is its only child.
			assertEquals(1, children.get(0).childCount);
			assertEquals("本社/総務/庶務", groupDAO.getGroup(dtsSession, classId, unit.getDataId()).namePath);
			// The group is looked up by code under the section's id. The code path joins codes
			// from the root, so A, A1 and A11 give A/A1/A11.
			assertEquals("A/A1/A11", groupDAO.getGroupByCode(dtsSession, classId, section.getDataId(), "A11").codePath);

			SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(
					"SELECT COUNT(*) FROM " + GrpmConstants.getGroupPathTableName(classId) + " WHERE start_id = ?");
			ppst.setInt(1, head.getDataId());
			SqlResultSet rs = ppst.executeQuery();
			rs.next();
			// Head is the start of three rows: its own row and one each for section and unit, so
			// 3.
			assertEquals(3, rs.getInt(1));
			ppst.close();
		}
	}
}
