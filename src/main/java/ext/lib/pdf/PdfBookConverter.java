/*
 * Writes the pages of a DcfPageReader as one PDF file. ItextPdfConverter draws the pages into
 * temporary PDFs (a new one whenever the paper size changes); their pages are then copied in order
 * into the destination file, which gets the document information given (title, subject and author,
 * each only when not empty). The temporary files are deleted afterwards.
 */
package ext.lib.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;

import ext.base.core.BcStringUtil;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.itext.ItextPdfConverter;
import ext.lib.pdf.object.PdfInformation;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/**
 * ブックを PDF ファイルに変換します。
 */
public class PdfBookConverter {

	public PdfBookConverter() {
	}

	/**
	 * PDF を作成します。
	 * @param pdfInfo 文書情報(null 可)
	 * @param pageReader ページ
	 * @param pdfFile 出力先
	 */
	public void createPdf(PdfInformation pdfInfo, DcfPageReader pageReader, File pdfFile) throws Exception {
		if (pageReader.getPageCount() <= 0) {
			throw new Exception("ページがありません。");
		}
		File tempDir = Files.createTempDirectory("pdf_").toFile();
		List<File> tempFileList = null;
		try {
			ItextPdfConverter converter = new ItextPdfConverter();
			tempFileList = converter.createPdf(pageReader, tempDir);

			Document document = new Document();
			try (FileOutputStream os = new FileOutputStream(pdfFile)) {
				PdfCopy copy = new PdfCopy(document, os);
				if (pdfInfo != null) {
					addInformation(document, pdfInfo);
				}
				document.open();
				for (File tempFile : tempFileList) {
					PdfReader reader = new PdfReader(tempFile.getPath());
					try {
						for (int i = 1; i <= reader.getNumberOfPages(); i++) {
							copy.addPage(copy.getImportedPage(reader, i));
						}
						copy.freeReader(reader);
					} finally {
						reader.close();
					}
				}
				document.close();
			}
		} finally {
			if (tempFileList != null) {
				for (File tempFile : tempFileList) {
					tempFile.delete();
				}
			}
			tempDir.delete();
		}
	}

	static void addInformation(Document document, PdfInformation pdfInfo) {
		if (!BcStringUtil.isEmpty(pdfInfo.getTitle())) {
			document.addTitle(pdfInfo.getTitle());
		}
		if (!BcStringUtil.isEmpty(pdfInfo.getSubject())) {
			document.addSubject(pdfInfo.getSubject());
		}
		if (!BcStringUtil.isEmpty(pdfInfo.getAuthor())) {
			document.addAuthor(pdfInfo.getAuthor());
		}
	}
}
