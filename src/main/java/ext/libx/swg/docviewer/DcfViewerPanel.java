/*
 * The body of the document viewer: the toolbar (DcfViewerControlPanel) on top and, below it in a
 * scroll pane, the paper pane that shows one page of the page reader at the chosen scale, drawn
 * by the shape renderer on white paper. pageSelected moves to a page (clamped to the document)
 * and keeps the toolbar's page combo and buttons in step; setScale changes the zoom. The reader
 * must be set with setPageReader before pages are selected.
 */
package ext.libx.swg.docviewer;

import ext.base.log.BcLogUtil;
import ext.lib.doc.renderer.DcfShapeRenderer;
import ext.lib.doc.util.DcfPageReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nlc.lib.doc.DcfPage;

/**
 * ドキュメントビューアのパネル
 */
public class DcfViewerPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** 用紙の周りの余白(画面のピクセル) */
	static final int PAPER_GAP = 16;

	/** ページ番号コンボからのページ移動を受け付けるか */
	public boolean pageNoComboEventEnabled = true;

	protected DcfDocumentViewer viewer;

	protected DcfViewerControlPanel controlPanel;

	protected DcfPageReader pageReader;

	/** 用紙を表示するペイン */
	protected PaperPane paperPane2 = new PaperPane();

	protected JScrollPane scrollPane = new JScrollPane(paperPane2);

	public DcfViewerPanel(DcfDocumentViewer viewer) throws Exception {
		this.viewer = viewer;
		this.controlPanel = new DcfViewerControlPanel(viewer, this);
		setLayout(new BorderLayout());
		add(controlPanel, BorderLayout.NORTH);
		scrollPane.getViewport().setBackground(Color.gray);
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(16);
		add(scrollPane, BorderLayout.CENTER);
	}

	public DcfPageReader getPageReader() {
		return pageReader;
	}

	/**
	 * 表示するページリーダを設定し、最初のページを表示します。
	 */
	public void setPageReader(DcfPageReader pageReader) throws Exception {
		this.pageReader = pageReader;
		controlPanel.setPageReader(pageReader);
		paperPane2.setPageIndex(0);
	}

	/**
	 * コントロールパネルのオプションを確認します。
	 */
	public void checkOption() throws Exception {
		controlPanel.checkOption();
	}

	/**
	 * ページを表示します。範囲外のインデックスは最初または最後のページになります。
	 * @param source 要求元
	 * @param pageIndex 0 から
	 */
	public void pageSelected(Object source, int pageIndex) throws Exception {
		if (!pageNoComboEventEnabled || pageReader == null || pageReader.getPageCount() <= 0) {
			return;
		}
		int index = Math.max(0, Math.min(pageIndex, pageReader.getPageCount() - 1));
		paperPane2.setPageIndex(index);
		controlPanel.setCurrentPageIndex(index);
		scrollPane.getViewport().setViewPosition(new java.awt.Point(0, 0));
	}

	/**
	 * 表示倍率を設定します(1.0 で 1 ポイント = 1 ピクセル)。
	 */
	public void setScale(float scale) {
		paperPane2.scale = scale;
		paperPane2.revalidate();
		paperPane2.repaint();
	}

	/**
	 * 用紙を表示するペイン
	 */
	protected class PaperPane extends JComponent {

		private static final long serialVersionUID = 1L;

		protected int pageIndex = -1;

		protected float scale = 1.0f;

		protected DcfShapeRenderer shapeRenderer = new DcfShapeRenderer();

		/**
		 * 表示中のページのインデックス。
		 */
		public int[] getDispPages() {
			return new int[] { pageIndex };
		}

		void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
			revalidate();
			repaint();
		}

		DcfPage currentPage() throws Exception {
			if (pageReader == null || pageIndex < 0 || pageIndex >= pageReader.getPageCount()) {
				return null;
			}
			return pageReader.getPage(pageIndex);
		}

		@Override
		public Dimension getPreferredSize() {
			try {
				DcfPage page = currentPage();
				if (page != null) {
					return new Dimension(
						(int) Math.ceil(page.getPageFormat().getWidth() * scale) + PAPER_GAP * 2,
						(int) Math.ceil(page.getPageFormat().getHeight() * scale) + PAPER_GAP * 2);
				}
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
			return new Dimension(PAPER_GAP * 2, PAPER_GAP * 2);
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				DcfPage page = currentPage();
				if (page == null) {
					return;
				}
				double w = page.getPageFormat().getWidth() * scale;
				double h = page.getPageFormat().getHeight() * scale;
				double x = Math.max(PAPER_GAP, (getWidth() - w) / 2.0);
				double y = PAPER_GAP;
				g2.setColor(Color.darkGray);
				g2.fill(new Rectangle2D.Double(x + 4, y + 4, w, h));
				g2.setColor(Color.white);
				g2.fill(new Rectangle2D.Double(x, y, w, h));
				g2.clip(new Rectangle2D.Double(x, y, w, h));
				AffineTransform at = g2.getTransform();
				at.translate(x, y);
				at.scale(scale, scale);
				g2.setTransform(at);
				g2.setColor(Color.black);
				shapeRenderer.drawPage(g2, 0, 0, page);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			} finally {
				g2.dispose();
			}
		}
	}
}
