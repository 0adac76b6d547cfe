/*
 * Holds two independent checks on file records. The first boots the server and client in-process,
 * writes three records through the DAO in one committed session, and then runs a table load over
 * the client agent against the file-list RMO with a keyword condition. The second needs no boot:
 * it writes three files, two of them with equal content, and runs the analysis task directly over
 * records that point at them.
 */
package ext.module.xfil.rmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.model.RmiRequest;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilUriEntity;
import ext.scf.client.ScfClientContainer;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf6.client.ScfTableLoadTaskRowCollector;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file records of xsys (no screen reaches them: their public entries): one lists the
 * records whose subject or body holds a keyword, through the server over the in-process agent;
 * another finds the files of equal content.
 */
class XfilJobsTest {

	@TempDir
	Path root;

	/** The file list of the records matching a keyword. */
	@Test
	void recordsAreListedByKeyword() throws Exception {
		File bootFile = new File(getClass().getResource("/boot/xsys_server_client.xml").toURI());
		System.setProperty("root", root.toString());
		try {
			AfbApplication.launch(new String[] { bootFile.getPath() });
		} finally {
			System.clearProperty("root");
		}
		// The records are committed before the load below runs, so the load reads stored rows.
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", getClass())) {
			// Each entry is name, subject and body. The keyword 見積 occurs in the first entry's
			// subject and the second entry's body but in neither field of the third, so exactly
			// two rows are expected.
			String[][] records = { { "estimate.xlsx", "見積書 2026", "A社向け" }, { "memo.txt", "議事録", "見積の件" }, { "photo.png", "写真", "旅行" } };
			for (int i = 0; i < records.length; i++) {
				XfilUriEntity uriEntity = new XfilUriEntity();
				uriEntity.id = i + 1;
				uriEntity.path = root.toString();
				uriEntity.name = records[i][0];
				uriEntity.subject = records[i][1];
				uriEntity.body = records[i][2];
				XfilUriEntityDAO.getInstance().putEntity(dtsSession, uriEntity);
			}
			dtsSession.commit();
		}
		Wbs1ArticleCondition condition = new Wbs1ArticleCondition();
		condition.keyword = "見積";
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilFileListRMO.class.getName());
		rmiReq.setMethodName(XfilFileListRMO.METHOD_fileList);
		rmiReq.addData(condition);
		// The load sends the request through the agent held by the launched client container, so
		// it depends on the launch above having completed.
		ScfTableLoadTask loadTask = new ScfTableLoadTask(ScfClientContainer.getInstance().getAgent(), rmiReq);
		List<BcTableColumn> columns = new ArrayList<BcTableColumn>();
		List<List> rows = new ArrayList<List>();
		// The collector fills rows with the row data; tableColumnReceived is overridden so the
		// column descriptions reported with the row count and context are kept as well.
		loadTask.addTableLoadEventHandler(new ScfTableLoadTaskRowCollector(rows) {
			public void tableColumnReceived(ScfTableLoadTask task, List<BcTableColumn> tableColumnList, int tableRowCount, BcTableContext tableContext) {
				columns.addAll(tableColumnList);
			}
		});
		// call runs the whole load on this thread, so rows is complete when it returns; the rows'
		// text is appended to the failure message.
		assertEquals(Boolean.TRUE, loadTask.call());
		assertEquals(2, rows.size(), rows.toString());
		String listed = rows.toString();
		// Matching on the text of all rows at once makes the order of the two rows irrelevant.
		assertTrue(listed.contains("estimate.xlsx") && listed.contains("memo.txt"), listed);
	}

	/** Files of the same content form one group, whatever their names. */
	@Test
	void filesOfTheSameContentAreFound() throws Exception {
		// a.txt and b.txt share content and c.txt differs, so three files are checked and exactly
		// one group of two is expected.
		Files.writeString(root.resolve("a.txt"), "same content");
		Files.writeString(root.resolve("b.txt"), "same content");
		Files.writeString(root.resolve("c.txt"), "other content");
		List<XfilUriEntity> uriEntityList = new ArrayList<XfilUriEntity>();
		for (String name : new String[] { "a.txt", "b.txt", "c.txt" }) {
			XfilUriEntity uriEntity = new XfilUriEntity();
			uriEntity.path = root.toString();
			uriEntity.name = name;
			uriEntityList.add(uriEntity);
		}
		XfilAnalysisTask analysisTask = new XfilAnalysisTask();
		// The records name each file only by directory path and file name; the analysis runs under
		// a default condition.
		analysisTask.setCondition(new XfilAnalysisCondition(), uriEntityList);
		analysisTask.call();
		assertEquals(3, analysisTask.analysisResult.checkedCount);
		assertEquals(1, analysisTask.analysisResult.sameFileGroupList.size());
		List<XfilUriEntity> group = analysisTask.analysisResult.sameFileGroupList.get(0);
		// The assertion also fixes the order within the group as a.txt, then b.txt.
		assertEquals(List.of("a.txt", "b.txt"), List.of(group.get(0).name, group.get(1).name));
	}
}
