/*
 * Helpers between the document layer and the PDF library (OpenPDF): page sizes as PDF rectangles
 * and the fonts that text is written with. PDF text needs a real font file to keep Japanese
 * characters, so the first Japanese-capable TrueType/OpenType font found in the system's font
 * folders (IPA, Noto CJK, Takao, VL …) is used for every AWT font; without one, DejaVu Sans,
 * and failing that the built-in Helvetica. The fonts are embedded as subsets with Identity-H
 * encoding, so the text can be searched and extracted from the PDF.
 */
package ext.lib.itext;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.FontMapper;

import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * iText(OpenPDF) のユーティリティ
 */
public class ItextUtil {

	/** フォントを探すディレクトリ */
	static final String[] FONT_DIRS = {
		"/usr/share/fonts", "/usr/local/share/fonts", System.getProperty("user.home") + "/.fonts",
		"C:/Windows/Fonts", "/System/Library/Fonts", "/Library/Fonts" };

	/** 日本語を含むフォントファイル名の手掛かり(優先順) */
	static final String[] JAPANESE_FONT_HINTS = {
		"ipag.ttf", "ipagp.ttf", "ipam.ttf", "ipamp.ttf", "notosanscjk", "notoserifcjk", "takao", "vl-gothic", "msgothic", "msmincho", "meiryo", "yugoth" };

	static BaseFont defaultBaseFont;

	/**
	 * 幅と高さ(ポイント)から PDF のページサイズを作ります。
	 */
	public static Rectangle toRectangle(double width, double height) {
		return new Rectangle((float) width, (float) height);
	}

	/**
	 * 文字の書き込みに使うフォントを返します。
	 */
	public static synchronized BaseFont getBaseFont() throws Exception {
		if (defaultBaseFont == null) {
			String path = findFontFile();
			if (path != null) {
				defaultBaseFont = BaseFont.createFont(path, BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
			} else {
				defaultBaseFont = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED);
			}
		}
		return defaultBaseFont;
	}

	/**
	 * AWT のフォントをすべて getBaseFont に対応づける FontMapper。
	 */
	public static FontMapper createFontMapper() {
		return new FontMapper() {
			@Override
			public BaseFont awtToPdf(Font font) {
				try {
					return getBaseFont();
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				}
			}

			@Override
			public Font pdfToAwt(BaseFont font, int size) {
				return new Font(Font.SERIF, Font.PLAIN, size);
			}
		};
	}

	static String findFontFile() {
		List<File> files = new ArrayList<>();
		for (String dir : FONT_DIRS) {
			collect(new File(dir), files, 0);
		}
		for (String hint : JAPANESE_FONT_HINTS) {
			for (File file : files) {
				if (file.getName().toLowerCase(Locale.ROOT).startsWith(hint) || file.getName().toLowerCase(Locale.ROOT).replace("-", "").startsWith(hint)) {
					return file.getName().toLowerCase(Locale.ROOT).endsWith(".ttc") ? file.getPath() + ",0" : file.getPath();
				}
			}
		}
		for (File file : files) {
			if (file.getName().equals("DejaVuSans.ttf")) {
				return file.getPath();
			}
		}
		return null;
	}

	static void collect(File dir, List<File> files, int depth) {
		File[] children = dir.listFiles();
		if (children == null || depth > 5) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collect(child, files, depth + 1);
			} else {
				String name = child.getName().toLowerCase(Locale.ROOT);
				if (name.endsWith(".ttf") || name.endsWith(".otf") || name.endsWith(".ttc")) {
					files.add(child);
				}
			}
		}
	}
}
