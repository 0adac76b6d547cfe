/*
 * A document template is stored through DcmnDocumentTemplateStub and read back through it,
 * by data id, by code and in the template list, from the "main" datasource whose schema
 * EsupSchemaCreator made (dcmn_document_template), with the client's agent calling the server's
 * RMO invoker. Printing a grid: the general_table.dfm form fetched through the stub takes a table
 * of more rows than fit on a page, every row printed and the page numbers filled in.
 */
package ext.module.dcmn.stub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiAgent;
import ext.module.dcmn.common.DcmcSimpleDocumentGenerator;
import ext.module.dcmn.model.DcmnDocumentTemplate;
import ext.module.easy.updater.EsupSchemaCreator;
import ext.scf.client.ScfClientContainer;
import ext.scf.server.ScfServerContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test runs on its own fresh database, which the setup below builds.
 */
public class DcmnDocumentTemplateStubTest {

	/**
	 * Increased on every setup, so each test opens a differently named in-memory database. The
	 * template list then only holds that test's rows. It is static because JUnit makes a new
	 * instance for each test.
	 */
	static int dbNo;

	@BeforeEach
	void startServerAndClient() throws Exception {
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		// DB_CLOSE_DELAY=-1 keeps the H2 in-memory database alive after its last connection
		// closes. Without it, the schema made here would vanish once the session below is
		// released.
		connectionManager.setup("org.h2.Driver", "jdbc:h2:mem:dcmntemplate" + (++dbNo) + ";DB_CLOSE_DELAY=-1", new Properties());
		DtsSessionFactory sessionFactory = new DtsSessionFactory(DtsSessionFactoryManegaer.NAME_main, connectionManager);
		// The factory is registered under the main name, so later lookups of "main" reach this
		// database.
		DtsSessionFactoryManegaer.getInstance().addSessionFactory(sessionFactory);
		DtsSession dtsSession = sessionFactory.createSession(this);
		try {
			new EsupSchemaCreator().createSchema(dtsSession);
			// The schema is committed before the session is released in finally.
			dtsSession.commit();
		} finally {
			dtsSession.desturuct();
		}
		// The client's agent calls the server container's invoker in the same process, so stub
		// calls need no socket.
		ScfClientContainer.getInstance().setAgent(new RmiAgent(ScfServerContainer.getInstance().getInvoker()));
	}

	@Test
	void templateStoredAndFetchedThroughStub() throws Exception {
		DcmnDocumentTemplate template = new DcmnDocumentTemplate();
		template.code = "E01";
		template.name = "教育訓練受講者名簿";
		template.categoryIds = "3";
		template.categoryNames = "教育訓練";
		template.note = "受講者の一覧";
		// A null content is passed, which leaves the template without a file; the fileResourceId
		// checked below as -1 reflects this.
		DcmnDocumentTemplate stored = DcmnDocumentTemplateStub.getInstance().putDocumentTemplate(template, null);
		assertTrue(stored.getDataId() > 0);

		DcmnDocumentTemplate byId = DcmnDocumentTemplateStub.getInstance().getDocumentTemplate(stored.getDataId());
		assertEquals("E01", byId.code);
		assertEquals("教育訓練受講者名簿", byId.name);
		assertEquals("3", byId.categoryIds);
		assertEquals("教育訓練", byId.categoryNames);
		assertEquals("受講者の一覧", byId.note);
		assertEquals(-1, byId.fileResourceId);

		DcmnDocumentTemplate byCode = DcmnDocumentTemplateStub.getInstance().getDocumentTemplateByCode("E01");
		assertEquals(stored.getDataId(), byCode.getDataId());
		// Exactly one, because the database was created fresh for this test.
		assertEquals(1, DcmnDocumentTemplateStub.getInstance().documentTemplateList().size());
	}

	@Test
	void tablePrintedOnGeneralTableForm() throws Exception {
		DcfPage templatePage = DcmnDocumentTemplateStub.getInstance().getDocForm("general_table.dfm");

		DefaultTableModel tableModel = new DefaultTableModel(new Object[] { "コード", "名称" }, 0);
		// 120 rows, enough to run over one page of the form.
		for (int i = 1; i <= 120; i++) {
			tableModel.addRow(new Object[] { "C" + i, "名称" + i });
		}
		DefaultTableColumnModel columnModel = new DefaultTableColumnModel();
		for (int i = 0; i < 2; i++) {
			// Model column i with width 100; the header text comes from the table model's column
			// name.
			TableColumn column = new TableColumn(i, 100);
			column.setHeaderValue(tableModel.getColumnName(i));
			columnModel.addColumn(column);
		}
		BcTableContext tableContext = new BcTableContext();
		tableContext.title = "職種";
		Properties replaceProps = new Properties();
		// The signature person's name must appear in some printed text, as checked at the end.
		replaceProps.setProperty("signaturePersonName", "山田 太郎");

		DcmcSimpleDocumentGenerator generator = new DcmcSimpleDocumentGenerator();
		generator.setTemplatePage(templatePage);
		DcfBook book = generator.doGenerate(tableModel, columnModel, tableContext, replaceProps);

		// More than one page proves the rows were split across pages.
		assertTrue(book.getPageCount() > 1);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < book.getPageCount(); i++) {
			collectTexts(book.getPage(i), texts);
		}
		for (int i = 1; i <= 120; i++) {
			assertTrue(texts.contains("名称" + i), "row " + i);
		}
		// Page numbers take the form "n / total", so the first and last pages are checked with the
		// real page count.
		assertTrue(texts.contains("1 / " + book.getPageCount()));
		assertTrue(texts.contains(book.getPageCount() + " / " + book.getPageCount()));
		assertTrue(texts.stream().anyMatch(text -> text.contains("山田 太郎")));
		// No placeholder may be left unreplaced on any page.
		assertTrue(texts.stream().noneMatch(text -> text.contains("${pageNo}")));
	}

	static void collectTexts(DcfPage page, List<String> texts) {
		for (int i = 0; i < page.getGroupCount(); i++) {
			collectTexts(page.getGroup(i), texts);
		}
	}

	/**
	 * Walks nested groups depth first and collects only text shapes, in drawing order; other
	 * shapes are skipped.
	 */
	static void collectTexts(DcfShapeGroup group, List<String> texts) {
		for (int i = 0; i < group.getShapeCount(); i++) {
			DcfShape shape = group.getShape(i);
			if (shape instanceof DcfShapeGroup) {
				collectTexts((DcfShapeGroup) shape, texts);
			} else if (shape instanceof DcfTextShape) {
				texts.add(((DcfTextShape) shape).value);
			}
		}
	}
}
