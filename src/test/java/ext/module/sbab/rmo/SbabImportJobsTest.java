package ext.module.sbab.rmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.model.RmiRequest;
import ext.module.sbab.dao.SbabLowDAO;
import ext.module.sbab.model.SbabLow;
import ext.module.sbab.model.SbabSubsAttr;
import ext.module.sbab.server.SbabTestServer;
import ext.module.sbab.swg.SbabGeneralStub;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Substance and regulation data imported from a server path (the request the import
 * wizard's last step sends) and MSDS phrases from a CSV file and its definition, against
 * the sbab server over loopback on a fresh H2.
 */
class SbabImportJobsTest {

	@TempDir
	static Path root;

	@BeforeAll
	static void startServer() throws Exception {
		SbabTestServer.start(root, 17270);
	}

	@AfterAll
	static void stopServer() {
		ScfServerContainer.getInstance().end();
	}

	static void importData(int mode, Path path) throws Exception {
		// as CrcImportPanel31.okButtonAction sends it
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(SbabImportRMO.class.getName());
		rmiReq.setMethodName("importData");
		rmiReq.addData(mode);
		rmiReq.addData(path.toString());
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	@Test
	void substanceFilesOfAFolderBecomeEditingSubstances() throws Exception {
		// a JAF file made for the run: title line, items "code◆name◆value"; "~" files are skipped
		Path dir = Files.createDirectories(root.resolve("ia"));
		Files.writeString(dir.resolve("toluene.txt"), "化学物質データ\n"
				+ "100◆基本情報◆\n"
				+ "110◆化学物質名◆ＴＯＬＵＥＮＥ\n"
				+ "111◆ＣＡＳ番号◆108-88-3\n"
				+ "200◆物理化学的性質◆\n"
				+ "201◆化学式◆C7H8\n"
				+ "207◆融点◆-95℃\n"
				+ "900◆終了◆\n");
		// a file whose first line is already an item, with no title line
		Files.writeString(dir.resolve("benzene.txt"), "100◆基本情報◆\n"
				+ "111◆ＣＡＳ番号◆71-43-2\n"
				+ "200◆物理化学的性質◆\n"
				+ "207◆融点◆5.5℃\n");
		Files.writeString(dir.resolve("~skip.txt"), "x\n");
		importData(11, dir);

		int id = SbabGeneralStub.getInstance().getSubstanceAttributeIdByCasNo("108-88-3");
		assertTrue(id > 0);
		SbabSubsAttr read = SbabGeneralStub.getInstance().getSubstanceAttribute(id);
		assertEquals("TOLUENE", read.csnName);
		assertEquals("C7H8", read.molecularFormula);
		assertEquals("-95℃", read.meltingPoint);
		assertEquals("toluene.txt", read.sourceFileName);
		int benzeneId = SbabGeneralStub.getInstance().getSubstanceAttributeIdByCasNo("71-43-2");
		assertTrue(benzeneId > 0);
		assertEquals("5.5℃", SbabGeneralStub.getInstance().getSubstanceAttribute(benzeneId).meltingPoint);
	}

	@Test
	void theLastItemOfAFileKeepsItsValue() throws Exception {
		// the file ends with an item and its value, no end item after it
		Path dir = Files.createDirectories(root.resolve("ia-last"));
		Files.writeString(dir.resolve("styrene.txt"), "化学物質データ\n"
				+ "100◆基本情報◆\n"
				+ "111◆ＣＡＳ番号◆100-42-5\n"
				+ "200◆物理化学的性質◆\n"
				+ "207◆融点◆-31℃\n");
		importData(11, dir);

		int id = SbabGeneralStub.getInstance().getSubstanceAttributeIdByCasNo("100-42-5");
		assertTrue(id > 0);
		assertEquals("-31℃", SbabGeneralStub.getInstance().getSubstanceAttribute(id).meltingPoint);
	}

	@Test
	void casNumbersOnSeparateLinesStayApart() throws Exception {
		// the CAS No. item lists two numbers, the second on an indented line of its own
		Path dir = Files.createDirectories(root.resolve("ia-cas"));
		Files.writeString(dir.resolve("xylene.txt"), "化学物質データ\n"
				+ "100◆基本情報◆\n"
				+ "111◆ＣＡＳ番号◆95-47-6\n"
				+ "　　106-42-3\n"
				+ "900◆終了◆\n");
		importData(11, dir);

		// the first number is the substance's CAS No.
		int id = SbabGeneralStub.getInstance().getSubstanceAttributeIdByCasNo("95-47-6");
		assertTrue(id > 0);
		assertEquals("95-47-6", SbabGeneralStub.getInstance().getSubstanceAttribute(id).getCode(1030));
	}

	@Test
	void regulationCsvIsIndexedByCasNo() throws Exception {
		// two regulation rows: CAS No., law, name, code, government no., substance, -, -, note, date, note 2;
		// a second file of the folder follows
		Path dir = Files.createDirectories(root.resolve("low"));
		Files.writeString(dir.resolve("low1.csv"), "CAS108-88-3,化審法,第二種監視化学物質,K2-1,2-3,トルエン,,,注記,2003/04/01,備考\n"
				+ "CAS71-43-2,消防法,第四類引火性液体,S4-1,4-1,ベンゼン,,,,2004/01/01,\n");
		Files.writeString(dir.resolve("low2.csv"), "CAS50-00-0,労働安全衛生法,特定化学物質,R2-1,2-1,ホルムアルデヒド,,,,2008/03/01,\n");
		importData(21, dir);

		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(this)) {
			List<?> tolueneLows = SbabLowDAO.getInstance().getLowIdListByCasNo(dtsSession, "108-88-3");
			assertEquals(1, tolueneLows.size());
			SbabLow low = new SbabLow();
			assertTrue(SbabLowDAO.getInstance().getLow(dtsSession, Integer.parseInt((String) tolueneLows.get(0)), low));
			assertEquals(13, low.lowClassId);
			assertEquals("第二種監視化学物質", low.name);
			assertEquals("K2-1", low.code);
			assertEquals("2003/04/01", low.dateStr);
			// the last row of the file is stored too
			List<?> benzeneLows = SbabLowDAO.getInstance().getLowIdListByCasNo(dtsSession, "71-43-2");
			assertEquals(1, benzeneLows.size());
			assertTrue(SbabLowDAO.getInstance().getLow(dtsSession, Integer.parseInt((String) benzeneLows.get(0)), low));
			assertEquals(17, low.lowClassId);
			// the second file starts with its own row, not an empty regulation
			ResultSet rs = dtsSession.getConnection().createStatement().executeQuery("SELECT COUNT(*) FROM sbab_low WHERE code IS NULL");
			assertTrue(rs.next());
			assertEquals(0, rs.getInt(1));
		}
	}

	@Test
	void phrasesOfTheCsvAreStoredWithTheirReason() throws Exception {
		// the definition maps the columns by their header names
		Path define = root.resolve("msds_msdsPhrase.dfm");
		Files.writeString(define, "<importDefine name=\"msdsPhrase\" datasourceType=\"11\" charsetName=\"UTF-8\">"
				+ "<field name=\"フレーズ\"/><field name=\"根拠\"/>"
				+ "<mapper name=\"新ＭＳＤＳフレーズ\" field=\"フレーズ\"/><mapper name=\"判断の根拠\" field=\"根拠\"/>"
				+ "</importDefine>");
		Path csv = root.resolve("msds_msdsPhrase.csv");
		Files.writeString(csv, "番号,フレーズ,根拠\n1, 火気厳禁 ,消防法\n2,換気の良い場所で使用すること,安衛法\n");
		System.setProperty("sbab.msdsPhraseDefine", define.toString());
		System.setProperty("sbab.msdsPhraseFile", csv.toString());
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(this)) {
			new SbabMsdsPhraseImport(dtsSession);
			dtsSession.commit();
			ResultSet rs = dtsSession.getConnection().createStatement()
					.executeQuery("SELECT value_, note_ FROM sbab_msds_phrase ORDER BY id");
			assertTrue(rs.next());
			assertEquals("火気厳禁", rs.getString(1));
			assertEquals("消防法", rs.getString(2));
			assertTrue(rs.next());
			assertEquals("換気の良い場所で使用すること", rs.getString(1));
			assertTrue(!rs.next());
		} finally {
			System.clearProperty("sbab.msdsPhraseDefine");
			System.clearProperty("sbab.msdsPhraseFile");
		}
	}
}
