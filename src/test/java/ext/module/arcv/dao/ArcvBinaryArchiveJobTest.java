package ext.module.arcv.dao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.module.arcv.model.ArcvBinary;
import ext.module.arcv.model.ArcvBinaryIndex;
import ext.module.sbab.server.SbabTestServer;
import ext.scf.server.ScfServerContainer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Files archived through the binary DAOs (which nothing in the tree subclasses yet) land in
 * the table of the generation whose id range holds their id, created on the first write, with an
 * index row each; they are read back, found by name and deleted. The DAOs get their tables as a
 * module would set them, on the easy schema of a fresh H2.
 */
class ArcvBinaryArchiveJobTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		SbabTestServer.start(root, 17274);
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	@Test
	void filesAreArchivedPerGenerationReadFoundAndDeleted() throws Exception {
		// the module's tables, made for the run: the index and the generations (ids 1-2, 3-99)
		SbabTestServer.sql(
				"CREATE TABLE doc_binary_index (id integer PRIMARY KEY, binary_name varchar, file_extention varchar, binary_length bigint, binary_type integer)",
				"CREATE TABLE doc_binary_generation (id integer PRIMARY KEY, binary_id_strat bigint, binary_id_end bigint, datasource_name varchar, table_name varchar)",
				"INSERT INTO doc_binary_generation VALUES (1, 1, 2, 'main', 'doc_binary_g01'), (2, 3, 99, 'main', 'doc_binary_g02')");
		ArcvAbstructBinaryGenerationDAO generationDAO = new ArcvAbstructBinaryGenerationDAO();
		generationDAO.setTableName("doc_binary_generation");
		ArcvAbstractBinaryIndexDAO indexDAO = new ArcvAbstractBinaryIndexDAO();
		indexDAO.setTableName("doc_binary_index");
		ArcvAbstractBinaryDAO binaryDAO = new ArcvAbstractBinaryDAO() {
			{
				binaryGenerationDAO = generationDAO;
				binaryIndexDAO = indexDAO;
				setTableName("doc_binary");
			}
		};

		Path[] files = new Path[3];
		for (int i = 0; i < files.length; i++) {
			files[i] = Files.writeString(root.resolve("report" + i + ".txt"), "報告書 " + i);
		}
		Files.writeString(files[2], "同名の別の版");
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(this)) {
			int[] ids = new int[3];
			for (int i = 0; i < files.length; i++) {
				ArcvBinary binary = new ArcvBinary();
				ArcvBinaryIndex binaryIndex = new ArcvBinaryIndex();
				binaryIndex.binaryName = "週報";
				binaryDAO.putBinary(dtsSession, binary, files[i].toFile(), binaryIndex);
				ids[i] = binary.getDataId();
			}
			dtsSession.commit();
			assertEquals(ids[0] + 2, ids[2]);

			// the first two ids in the first generation's table, the third in the second's
			assertEquals("doc_binary_g01", generationDAO.getByBinaryId_Cash(dtsSession, ids[1]).tableName);
			assertEquals(2, count(dtsSession, "doc_binary_g01"));
			assertEquals(1, count(dtsSession, "doc_binary_g02"));

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			assertTrue(binaryDAO.outputById(dtsSession, ids[2], os));
			assertArrayEquals("同名の別の版".getBytes(StandardCharsets.UTF_8), os.toByteArray());

			ArcvBinaryIndex index = indexDAO.getById(dtsSession, ids[0]);
			assertEquals("report0.txt", index.binaryName);
			assertEquals("txt", index.fileExtention);
			assertEquals(Files.size(files[0]), index.binaryLength);
			List<ArcvBinaryIndex> named = indexDAO.getListByBinalyName(dtsSession, "report2.txt");
			assertEquals(1, named.size());
			assertEquals(ids[2], named.get(0).getDataId());

			assertEquals(1, binaryDAO.deleteById(dtsSession, ids[2]));
			dtsSession.commit();
			assertFalse(binaryDAO.outputById(dtsSession, ids[2], new ByteArrayOutputStream()));
			assertNull(indexDAO.getById(dtsSession, ids[2]));
		}
	}

	static int count(DtsSession dtsSession, String table) throws Exception {
		java.sql.ResultSet rs = dtsSession.getConnection().createStatement().executeQuery("SELECT COUNT(*) FROM " + table);
		rs.next();
		return rs.getInt(1);
	}
}
