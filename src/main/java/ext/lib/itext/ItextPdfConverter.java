/*
 * Renders the pages of a DcfPageReader into temporary PDF files with iText, starting a new file
 * whenever a page's size differs from the previous page's. createPdf walks the pages in order and
 * decides when a file must change. The public drawPage closes the previous Document and PdfWriter
 * kept in fields or continues them, and the protected drawPage paints the page through
 * ItextGraphics2D and the shape renderer. The last document is closed by createPdf.
 */
package ext.lib.itext;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.lib.doc.renderer.DcfShapeRenderer;
import ext.lib.doc.renderer.DcfTextRenderer;
import ext.lib.doc.util.DcfBookUtil;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.html.ruby.HtmlRubyParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import nlc.lib.doc.DcfPage;
import nlc.lib.doc.DcfPageFormat;

/**
 * ItextのPDF生成エンジンを利用した PDF出力クラスです.
 * ページサイズが変わるごとに別のテンポラリPDFファイルへ出力します.
 */
public class ItextPdfConverter {

    protected BcLogger logger;

    protected DcfPageReader pageReader;
    protected File tempDir;
    protected DcfPageFormat pageFormat;
    protected Rectangle pageSize;
    protected Document document;
    public PdfWriter pdfwriter;
    /**
     * Temporary files in creation order, one per run of same-sized pages; created anew by each
     * createPdf call and returned to the caller.
     */
    protected ArrayList<File> destFileList;
    protected DcfShapeRenderer shapeRenderer = new DcfShapeRenderer();
    protected HtmlRubyParser rubyHtmlParser = new HtmlRubyParser();
    protected DcfTextRenderer textRenderer = new DcfTextRenderer(null);

    public ItextPdfConverter() throws Exception {
        setLogger(BcLogUtil.getDefaultLogger());
    }

    public BcLogger getLogger() {
        return logger;
    }

    public void setLogger(BcLogger logger) {
        this.logger = logger;
    }

    /**
     * PDF生成を行います.
     */
    public List<File> createPdf(DcfPageReader pageReader, File tempDir) throws Exception {
        this.pageReader = pageReader;
        this.tempDir = tempDir;
        this.destFileList = new ArrayList<File>();

        // With no pages the empty list is returned before the directory is made or any file is
        // opened.
        if (pageReader.getPageCount() <= 0) {
            return destFileList;
        }

        BcFileUtil.mkdirs(tempDir);
        DcfPageFormat prePageFormat = null;
        getLogger().info(
                "ブックページ数=" + pageReader.getPageCount());
        //ブックのページ数分の描画を行う
        try {
            for (int i = 0; i < pageReader.getPageCount(); i++) {
                // Pageからブックのサイズを取得する
                DcfPage dcfPage = pageReader.getPage(i);
                DcfPageFormat pageFormat = dcfPage.getPageFormat();

                //最初のページ
                boolean newPdf = true;
                // Page 0 always starts a file; later pages start one only when isSameSize reports a
                // different size. For sizes A, A, B the first file holds pages 1 and 2 and a second
                // file holds page 3.
                if (i > 0) {
                    //サイズが異なった場合は新規にPDFを出力する
                    newPdf = !DcfBookUtil.isSameSize(prePageFormat, pageFormat);
                }
                //サイズが違った場合は新規にPDFを出力する
                drawPage(dcfPage, i + 1, newPdf);
                prePageFormat = pageFormat;
            }
        } catch (Exception ex) {
            // On a failure the open document and writer are closed and the temporary files removed.
            if (document != null) {
                try {
                    document.close();
                } catch (Exception closeEx) {
                    getLogger().error(closeEx);
                }
            }
            if (pdfwriter != null) {
                try {
                    pdfwriter.close();
                } catch (Exception closeEx) {
                    getLogger().error(closeEx);
                }
            }
            for (File f : destFileList) {
                f.delete();
            }
            throw ex;
        }
        //最後のPDFをcloseする
        if (document != null) {
            // A failure while closing the last document is logged and passed on to the caller.
            try {
                document.close();
            } catch (Exception ex) {
                getLogger().error(ex);
                throw ex;
            }
        }
        return destFileList;
    }

    /**
     * 1ページ分のPDFの中身を描画します.
     * newPdfがtrueの場合は新規のテンポラリファイルに出力を行います.
     * trueのときはPDFの初期化処理を行います.
     * @param newPdf 新規PDFの作成の場合は、テンポラリファイル作成を行う
     * @param dcfPage ページ情報
     * @param pageNo ページ番号 1,2,3...
     */
    public void drawPage(DcfPage dcfPage, int pageNo, boolean newPdf) throws Exception {
        if (newPdf) {
            if (pdfwriter != null) {
                // The previous writer and document are closed before the fields are replaced,
                // otherwise the earlier file would be left unfinished.
                document.close();
                pdfwriter.close();
            }
            pageFormat = dcfPage.getPageFormat();

            //pdf書き込み開始
            pageSize = ItextUtil.toRectangle(pageFormat.getWidth(), pageFormat.getHeight());
            // Zero margins on all sides, with the page size taken from the first page of this run.
            document = new Document(pageSize, 0, 0, 0, 0);
            File destFile = File.createTempFile("temp_", ".pdf", tempDir);
            getLogger().info("テンポラリファイルパス=" + destFile.getPath());

            //テンポラリファイル作成
            destFileList.add(destFile);

            FileOutputStream os = new FileOutputStream(destFile);
            // The writer is bound to the document before open() so that content and metadata go to
            // this temporary file.
            pdfwriter = PdfWriter.getInstance(document, os);
            // The character '7' asks iText for PDF version 1.7.
            pdfwriter.setPdfVersion('7');
            // Every page-event callback is overridden with an empty body, so nothing extra is
            // drawn per page.
            pdfwriter.setPageEvent(new PdfPageEventHelper() {
                @Override
                public void onStartPage(PdfWriter writer, Document doc) {
                }

                @Override
                public void onChapter(PdfWriter writer, Document doc, float paragraphPosition, Paragraph title) {
                }

                @Override
                public void onSection(PdfWriter writer, Document doc, float paragraphPosition, int depth, Paragraph title) {
                }

                @Override
                public void onEndPage(PdfWriter writer, Document doc) {

                }
            });
            document.open();

            // Title and author are written only when the reader supplies non-empty values; the
            // other metadata is fixed.
            if (!BcStringUtil.isEmpty(pageReader.getTitle())) {
                document.addTitle(pageReader.getTitle());
            }
            if (!BcStringUtil.isEmpty(pageReader.getAuthor())) {
                document.addAuthor(pageReader.getAuthor());
            }
            document.addHeader("Expires", "0");
            // subject,KeyWords,Creator,Authorなどが存在する.
            document.addKeywords("iText,pdf");
            document.addCreator("Extreme Java program");

        } else {
            // A same-sized page after the first needs newPage(), while a freshly opened document
            // already has its first page.
            if (pageNo > 1) {
                document.newPage();
            }
        }

        //ページのレンダリング
        drawPage(dcfPage, 0, 0);
    }

    /**
     * 1ページ分の描画を行います.
     */
    protected void drawPage(DcfPage dcfPage, double osX, double osY) throws Exception {

        // Draws straight onto the direct content at offset 0,0, sizing the Graphics2D from the
        // current run's pageSize, and disposes it once the shape renderer is done.
        PdfContentByte pdfContentByte = pdfwriter.getDirectContent();
        ItextGraphics2D g2d = new ItextGraphics2D(pdfContentByte, pageSize.getWidth(), pageSize.getHeight(),dcfPage.getPageFormat());
        shapeRenderer.drawPage(g2d, osX, osY, dcfPage);
        g2d.dispose();
    }

}
