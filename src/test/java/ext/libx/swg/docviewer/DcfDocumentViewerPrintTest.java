package ext.libx.swg.docviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.pdf.PdfReader;

import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.print.DcfPrintUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfTextShape;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * A book handed to the document viewer in print-out mode (as the reports print without a dialog)
 * is printed through Java's print service to the default printer: with CUPS and its cups-pdf
 * queue it leaves a PDF with the book's pages. Skipped when no print service is found.
 */
class DcfDocumentViewerPrintTest {

	@Test
	void bookIsPrintedToPdfPrinter() throws Exception {
		PrintService printService = DcfPrintUtil.getDefaultPrintService();
		Assumptions.assumeTrue(printService != null, "no print service");
		assertNotNull(DcfPrintUtil.lookupPrintService(printService.getName()));

		DcfBook book = new DcfBook();
		for (int i = 1; i <= 2; i++) {
			DcfPage page = DcfDocumentUtil.createReportPage();
			page.getGroup("ph").addShape(new DcfTextShape("t", 40, 40, 300, 20, "Print page " + i));
			book.addPage(page);
		}

		String jobName = "viewerprint" + System.currentTimeMillis();
		long start = System.currentTimeMillis();
		DcfDocumentViewer viewer = new DcfDocumentViewer();
		viewer.setMode(DcfDocumentViewer.MODE_printOut);
		viewer.setTitle(jobName);
		assertTrue(viewer.setBookReader(book));

		File pdf = null;
		while (pdf == null && System.currentTimeMillis() - start < 60000) {
			Thread.sleep(500);
			pdf = findPdf(jobName);
		}
		assertNotNull(pdf, "no PDF for job " + jobName + " from " + printService.getName());
		Thread.sleep(1000);
		PdfReader reader = new PdfReader(pdf.getPath());
		try {
			assertEquals(2, reader.getNumberOfPages());
		} finally {
			reader.close();
		}
	}

	/** cups-pdf writes to ~/PDF or below /var/spool/cups-pdf, naming the file after the job. */
	static File findPdf(String jobName) {
		List<File> dirs = new ArrayList<>();
		dirs.add(new File(System.getProperty("user.home"), "PDF"));
		File spool = new File("/var/spool/cups-pdf");
		File[] spoolDirs = spool.listFiles();
		if (spoolDirs != null) {
			for (File dir : spoolDirs) {
				dirs.add(dir);
			}
		}
		for (File dir : dirs) {
			File[] files = dir.listFiles();
			if (files == null) {
				continue;
			}
			for (File file : files) {
				if (file.getName().contains(jobName) && file.getName().endsWith(".pdf") && file.length() > 0) {
					return file;
				}
			}
		}
		return null;
	}
}
