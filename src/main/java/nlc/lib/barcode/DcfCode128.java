/*
 * A Code 128 barcode shape. The value is encoded in code set B (printable ASCII 32-127) with the
 * modulo 103 check character; a run of four or more digits is packed in pairs in code set C. The bars fill
 * the shape's rectangle: the module width is the rectangle's width divided by the symbol's module
 * count, or moduleWidth when the rectangle has no width. When showText is set the value is printed
 * under the bars in the given font.
 */
package nlc.lib.barcode;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import nlc.lib.doc.shape.DcfShape;

/**
 * CODE128 バーコード図形
 */
public class DcfCode128 extends DcfShape {

	private static final long serialVersionUID = 1L;

	/** 各シンボル値のバー・スペース幅(モジュール数)。0..102 データ, 103..105 スタート A/B/C, 106 ストップ */
	static final String[] PATTERNS = {
		"212222", "222122", "222221", "121223", "121322", "131222", "122213", "122312", "132212", "221213",
		"221312", "231212", "112232", "122132", "122231", "113222", "123122", "123221", "223211", "221132",
		"221231", "213212", "223112", "312131", "311222", "321122", "321221", "312212", "322112", "322211",
		"212123", "212321", "232121", "111323", "131123", "131321", "112313", "132113", "132311", "211313",
		"231113", "231311", "112133", "112331", "132131", "113123", "113321", "133121", "313121", "211331",
		"231131", "213113", "213311", "213131", "311123", "311321", "331121", "312113", "312311", "332111",
		"314111", "221411", "431111", "111224", "111422", "121124", "121421", "141122", "141221", "112214",
		"112412", "122114", "122411", "142112", "142211", "241211", "221114", "413111", "241112", "134111",
		"111242", "121142", "121241", "114212", "124112", "124211", "411212", "421112", "421211", "212141",
		"214121", "412121", "111143", "111341", "131141", "114113", "114311", "411113", "411311", "113141",
		"114131", "311141", "411131", "211412", "211214", "211232", "2331112" };

	static final int START_B = 104;
	static final int START_C = 105;
	static final int CODE_B = 100;
	static final int CODE_C = 99;
	static final int STOP = 106;

	/** バーコード化する値 */
	public String value = "";

	/** 矩形に幅が無いときの 1 モジュールの幅(ポイント) */
	public double moduleWidth = 1.0;

	/** 値を文字で下に印字するか */
	public boolean showText = true;

	/** 印字文字のフォント */
	public Font font = new Font("SansSerif", Font.PLAIN, 8);

	public DcfCode128() {
		line = false;
	}

	public DcfCode128(String name, double x, double y, double width, double height, String value) {
		this();
		this.name = name;
		rectangle.setRect(x, y, width, height);
		this.value = value;
	}

	/**
	 * 値をシンボル値の並び(スタート、データ、チェック、ストップ)にします。
	 */
	public List<Integer> toSymbols() {
		String text = (value == null) ? "" : value;
		List<Integer> symbols = new ArrayList<>();
		int codeSet = 0;
		int i = 0;
		while (i < text.length()) {
			int digits = 0;
			while (i + digits < text.length() && Character.isDigit(text.charAt(i + digits))) {
				digits++;
			}
			boolean useC = digits >= 4;
			if (useC) {
				if (symbols.isEmpty()) {
					symbols.add(START_C);
				} else if (codeSet != START_C) {
					symbols.add(CODE_C);
				}
				codeSet = START_C;
				int pairs = digits / 2;
				for (int p = 0; p < pairs; p++) {
					symbols.add(Integer.parseInt(text.substring(i, i + 2)));
					i += 2;
				}
				continue;
			}
			char c = text.charAt(i);
			if (c < 32 || c > 127) {
				throw new IllegalArgumentException("CODE128(B) で表せない文字です: " + c);
			}
			if (symbols.isEmpty()) {
				symbols.add(START_B);
			} else if (codeSet != START_B) {
				symbols.add(CODE_B);
			}
			codeSet = START_B;
			symbols.add(c - 32);
			i++;
		}
		if (symbols.isEmpty()) {
			symbols.add(START_B);
		}
		int sum = symbols.get(0);
		for (int k = 1; k < symbols.size(); k++) {
			sum += symbols.get(k) * k;
		}
		symbols.add(sum % 103);
		symbols.add(STOP);
		return symbols;
	}

	/**
	 * バーとスペースの幅(モジュール数)を、バーから交互に並べて返します。
	 */
	public int[] toBarWidths() {
		StringBuilder sb = new StringBuilder();
		for (int symbol : toSymbols()) {
			sb.append(PATTERNS[symbol]);
		}
		int[] widths = new int[sb.length()];
		for (int k = 0; k < widths.length; k++) {
			widths[k] = sb.charAt(k) - '0';
		}
		return widths;
	}
}
