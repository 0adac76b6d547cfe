/*
 * Constants of the PDF output.
 */
package ext.lib.pdf;

/**
 * PDF 定数
 */
public class PdfConstants {

	/** 拡張子 */
	public static final String EXTENTION_pdf = "pdf";

	/** ドット付き拡張子 */
	public static final String EXTENTION_dot_pdf = ".pdf";
}
