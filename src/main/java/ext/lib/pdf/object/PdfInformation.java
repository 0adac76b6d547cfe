/*
 * The document information dictionary of a PDF: title, subject and author. Empty values are
 * left out of the file.
 */
package ext.lib.pdf.object;

/**
 * PDF 文書情報
 */
public class PdfInformation extends PdfObject {

	protected String title;

	protected String subject;

	protected String author;

	public PdfInformation() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
