/*
 * Opens a three-page book in the document viewer on the Swing event thread. It then drives the
 * control panel's next button and page combo, and checks that the paper pane's first displayed
 * page, the combo selection and the buttons' enabled states follow. Finally it paints the paper
 * pane into an image and counts dark pixels where the page text lies.
 */
package ext.libx.swg.docviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.doc.util.DcfDocumentUtil;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfTextShape;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The viewer's review mode shows the book in its frame; the toolbar's next button moves the
 * paper pane to the next page and the page combo follows, and the page is drawn on the paper.
 */
class DcfViewerPanelTest {

	@Test
	void reviewShowsAndPagesThroughBook() throws Exception {
		// The viewer frame must really become visible, so a headless run skips the test instead of
		// failing.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
		DcfBook book = new DcfBook();
		for (int i = 1; i <= 3; i++) {
			DcfPage page = DcfDocumentUtil.createReportPage();
			page.getGroup("ph").addShape(new DcfTextShape("t", 40, 40, 300, 20, "Page " + i));
			book.addPage(page);
		}
		DcfDocumentViewer viewer = new DcfDocumentViewer();
		viewer.setTitle("review");
		SwingUtilities.invokeAndWait(() -> {
			try {
				viewer.setBookReader(book);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		try {
			DcfViewerPanel panel = viewer.getViewerPanel();
			assertTrue(viewer.getFrame().isVisible());
			assertEquals(0, panel.paperPane2.getDispPages()[0]);
			DcfViewerControlPanel control = panel.controlPanel;
			assertEquals(3, control.pageNoCombo.getItemCount());

			SwingUtilities.invokeAndWait(() -> control.nextButton.doClick());
			// Displayed page indexes start at 0 while the combo shows 1-based numbers, so index 1
			// goes with item "2".
			assertEquals(1, panel.paperPane2.getDispPages()[0]);
			assertEquals("2", control.pageNoCombo.getSelectedItem());
			assertTrue(control.previousButton.isEnabled());

			SwingUtilities.invokeAndWait(() -> control.pageNoCombo.setSelectedItem("3"));
			assertEquals(2, panel.paperPane2.getDispPages()[0]);
			// On the last page the next button is disabled.
			assertTrue(!control.nextButton.isEnabled());

			BufferedImage image = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB);
			SwingUtilities.invokeAndWait(() -> {
				panel.paperPane2.setSize(panel.paperPane2.getPreferredSize());
				panel.paperPane2.paint(image.getGraphics());
			});
			int dark = 0;
			for (int y = 40; y < 100; y++) {
				for (int x = 40; x < 400; x++) {
					// A pixel counts as dark when its lowest (blue) byte is below 100; the scanned
					// area covers the text shape placed at 40,40, and more than 20 dark pixels
					// show the text was drawn.
					dark += ((image.getRGB(x, y) & 0xff) < 100) ? 1 : 0;
				}
			}
			assertTrue(dark > 20, "page text is drawn");
		} finally {
			// Disposing in finally, on the event thread, keeps a failed assertion from leaving the
			// frame open.
			SwingUtilities.invokeAndWait(() -> viewer.frame.dispose());
		}
	}
}
