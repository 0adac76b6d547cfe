/*
 * Boots an application whose only server module is the xsod one and writes three merchandise rows
 * straight into its main data source. It then runs the article search as a remote call through the
 * server's in-process invoker and counts the rows the keyword finds.
 */
package ext.module.wbs1;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.appfw.common.AfbApplication;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.sql.SqlStatement;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.wbs1.rmo.Wbs1ArticleListRMO;
import ext.scf.server.ScfServerContainer;
import ext.scf6.client.RmiTableLoader;
import ext.scf8.util.KscfKeywordUtil;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * WBS1-1 (no module class, no caller): the article keyword search through its public entry,
 * Wbs1ArticleListRMO.articleList, on the xsod server (whose merchandise table carries the article
 * columns id, text_1 and text_2), called through the in-process agent.
 */
class Wbs1ArticleListTest {

	@TempDir
	static Path root;

	@Test
	void keywordFindsArticlesByEitherText() throws Exception {
		// A minimal boot file naming only the xsod server module; launch reads it from the temp
		// directory.
		Path bootFile = Files.createDirectories(root.resolve("config")).resolve("wbs1.xml");
		Files.writeString(bootFile, "<boot><application appName=\"wbs1\" version=\"1.0\"/><server>"
				+ "<module class=\"ext.module.xsod.server.XsodServerModule\"/></server></boot>");
		AfbApplication.launch(new String[] { bootFile.toString() });
		// The rows are committed before the session closes so that the search, which runs after
		// this block, can see them.
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("main", getClass())) {
			SqlStatement stmt = dtsSession.getConnection().createStatement();
			// the article texts are kept in keyword form, as the search converts its keyword
			String[][] texts = { { "季節の天ぷら", "塩で" }, { "冷やしうどん", "天ぷら付き" }, { "ざるそば", "" } };
			// Ids run 1 to 3 and codes M0 to M2. With the keyword 天ぷら, row 1 matches on text_1,
			// row 2 on text_2 and row 3 on neither, which gives the 2 asserted at the end.
			for (int i = 0; i < texts.length; i++) {
				stmt.executeUpdate("INSERT INTO xsod_merchandise (id,code,text_1,text_2) VALUES (" + (i + 1) + ",'M" + i + "','"
						+ KscfKeywordUtil.conv(texts[i][0]) + "','" + KscfKeywordUtil.conv(texts[i][1]) + "')");
			}
			stmt.close();
			dtsSession.commit();
		}
		Wbs1ArticleCondition articleCondition = new Wbs1ArticleCondition();
		articleCondition.tableName = "xsod_merchandise";
		articleCondition.keyword = "天ぷら";
		// The request names the RMO class and its method by string, and carries the condition as
		// its only data.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Wbs1ArticleListRMO.class.getName());
		rmiReq.setMethodName(Wbs1ArticleListRMO.METHOD_articleList);
		rmiReq.addData(articleCondition);
		BcTableModel tableModel = new BcTableModel();
		BcMonitor mon = new BcMonitor();
		// The load goes through the server's invoker in-process; the row count is read only after
		// mon.sync returns.
		new RmiTableLoader(new RmiAgent(ScfServerContainer.getInstance().getInvoker())).loadTable(tableModel, null, rmiReq, mon);
		mon.sync();
		assertEquals(2, tableModel.getRowCount());
	}
}
