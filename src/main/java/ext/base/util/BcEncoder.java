/*
 * Character encodings of Japanese text files. detectEncoding reads a file whose encoding is not
 * known (licence text, import files) and names its charset: UTF-8 (with or without BOM, also for
 * plain ASCII), ISO-2022-JP (escape sequences, 7 bit), EUC-JP, Shift_JIS (Windows-31J when the
 * file uses its extra characters such as ①), UTF-16 with a BOM; null when none of them fits. When
 * the bytes are valid in both EUC-JP and Shift_JIS, the reading that looks more like Japanese text
 * wins (kana and common kanji count for it; rare kanji and misplaced ﾞ ﾟ marks against it), so
 * "山田太郎" in EUC-JP and "ﾔﾏﾀﾞ" in Shift_JIS are both told apart. An encoder instance turns text
 * into bytes of one charset.
 */
package ext.base.util;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.file.Files;

/**
 * 文字コードの判定と変換を行います.
 */
public class BcEncoder {

	/** 文字コード */
	protected Charset charset;

	/**
	 * コンストラクタ. JVM の既定の文字コードを用います。
	 */
	public BcEncoder() {
		this(Charset.defaultCharset());
	}

	/**
	 * コンストラクタ.
	 *
	 * @param charset 文字コード
	 */
	public BcEncoder(Charset charset) {
		this.charset = charset;
	}

	/**
	 * 文字列を符号化します.
	 *
	 * @param text 文字列
	 * @return バイト列
	 * @throws CharacterCodingException 文字コードで表せない文字がある場合
	 */
	public ByteBuffer toByteBuffer(CharSequence text) throws CharacterCodingException {
		CharsetEncoder encoder = charset.newEncoder()
				.onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPORT);
		return encoder.encode(CharBuffer.wrap(text));
	}

	///////////////////////////////////////////////////////////////////////////
	/* [文字コード判定] */

	/**
	 * ファイルの文字コードを判定します.
	 *
	 * @param file ファイル
	 * @return 文字コード名（"UTF-8"、"Shift_JIS"、"Windows-31J"、"EUC-JP"、"ISO-2022-JP"、"UTF-16LE"、"UTF-16BE"）。判定できない場合は null
	 * @throws IOException 読込に失敗した場合
	 */
	public static String detectEncoding(File file) throws IOException {
		return detectEncoding(Files.readAllBytes(file.toPath()));
	}

	/**
	 * バイト列の文字コードを判定します.
	 *
	 * @param bytes バイト列
	 * @return 文字コード名。判定できない場合は null
	 */
	public static String detectEncoding(byte[] bytes) {
		// BOM
		if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
			return "UTF-8";
		}
		if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
			return "UTF-16LE";
		}
		if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
			return "UTF-16BE";
		}

		boolean ascii7 = true;
		boolean hasEscape = false;
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			if (b >= 0x80) {
				ascii7 = false;
				break;
			}
			if (b == 0x1B && i + 2 < bytes.length) {
				int b1 = bytes[i + 1] & 0xFF;
				int b2 = bytes[i + 2] & 0xFF;
				// ESC $ @, ESC $ B, ESC $ ( D, ESC ( J, ESC ( I
				if ((b1 == '$' && (b2 == '@' || b2 == 'B' || b2 == '(')) || (b1 == '(' && (b2 == 'J' || b2 == 'I'))) {
					hasEscape = true;
				}
			}
		}
		if (ascii7) {
			// 7bit: エスケープシーケンスがあれば ISO-2022-JP、無ければ ASCII（UTF-8 として読める）
			return hasEscape ? "ISO-2022-JP" : "UTF-8";
		}

		if (isValidUtf8(bytes)) {
			return "UTF-8";
		}

		// EUC-JP と Shift_JIS
		String sjis = null;
		String sjisText = decode(bytes, "Shift_JIS");
		if (sjisText != null) {
			sjis = "Shift_JIS";
		} else {
			sjisText = decode(bytes, "Windows-31J");
			if (sjisText != null) {
				sjis = "Windows-31J";
			}
		}
		String eucText = isValidEucJp(bytes) ? decode(bytes, "EUC-JP") : null;

		if (sjis != null && eucText != null) {
			return score(eucText, -1) > score(sjisText, 0) ? "EUC-JP" : sjis;
		}
		if (sjis != null) {
			return sjis;
		}
		if (eucText != null) {
			return "EUC-JP";
		}
		return null;
	}

	/**
	 * UTF-8 として正しいバイト列か判定します（冗長な符号化とサロゲートは不正）.
	 */
	private static boolean isValidUtf8(byte[] bytes) {
		int i = 0;
		while (i < bytes.length) {
			int b = bytes[i] & 0xFF;
			int n;
			int min;
			if (b < 0x80) {
				i++;
				continue;
			} else if (b >= 0xC2 && b <= 0xDF) {
				n = 1;
				min = 0x80;
			} else if (b >= 0xE0 && b <= 0xEF) {
				n = 2;
				min = 0x800;
			} else if (b >= 0xF0 && b <= 0xF4) {
				n = 3;
				min = 0x10000;
			} else {
				return false;
			}
			if (i + n >= bytes.length) {
				return false;
			}
			int cp = b & (0x3F >> n);
			for (int k = 1; k <= n; k++) {
				int c = bytes[i + k] & 0xFF;
				if ((c & 0xC0) != 0x80) {
					return false;
				}
				cp = (cp << 6) | (c & 0x3F);
			}
			if (cp < min || cp > 0x10FFFF || (cp >= 0xD800 && cp <= 0xDFFF)) {
				return false;
			}
			i += n + 1;
		}
		return true;
	}

	/**
	 * EUC-JP の構造として正しいか判定します.
	 */
	private static boolean isValidEucJp(byte[] bytes) {
		int i = 0;
		while (i < bytes.length) {
			int b = bytes[i] & 0xFF;
			if (b < 0x80) {
				i++;
			} else if (b == 0x8E) {
				// 半角カナ
				if (i + 1 >= bytes.length) {
					return false;
				}
				int c = bytes[i + 1] & 0xFF;
				if (c < 0xA1 || c > 0xDF) {
					return false;
				}
				i += 2;
			} else if (b == 0x8F) {
				// JIS X 0212
				if (i + 2 >= bytes.length) {
					return false;
				}
				if (!isEucTrail(bytes[i + 1]) || !isEucTrail(bytes[i + 2])) {
					return false;
				}
				i += 3;
			} else if (b >= 0xA1 && b <= 0xFE) {
				if (i + 1 >= bytes.length || !isEucTrail(bytes[i + 1])) {
					return false;
				}
				i += 2;
			} else {
				return false;
			}
		}
		return true;
	}

	private static boolean isEucTrail(byte b) {
		int c = b & 0xFF;
		return c >= 0xA1 && c <= 0xFE;
	}

	/**
	 * 厳密に復号します. 復号できない場合は null です。
	 */
	private static String decode(byte[] bytes, String charsetName) {
		CharsetDecoder decoder = Charset.forName(charsetName).newDecoder()
				.onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPORT);
		try {
			return decoder.decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException ex) {
			return null;
		}
	}

	/**
	 * 日本語の文章らしさを評価します.
	 * ひらがな・カタカナ、全角の記号・英数、第1水準の漢字、正しく続く半角の濁点・半濁点を加点し、
	 * 第2水準の漢字、誤った位置の半角の濁点・半濁点、私用領域の文字を減点します。
	 *
	 * @param text 復号した文字列
	 * @param halfKanaPenalty 半角カナ1文字の点（EUC-JP の半角カナは稀なので減点）
	 */
	private static int score(String text, int halfKanaPenalty) {
		CharsetEncoder eucEncoder = Charset.forName("EUC-JP").newEncoder();
		int score = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= '\u3041' && c <= '\u30FE')) {
				score += 2;
			} else if ((c >= '\u3000' && c <= '\u303F') || (c >= '\uFF01' && c <= '\uFF5E')) {
				// 全角の記号・英数
				score += 1;
			} else if (c >= '\u4E00' && c <= '\u9FFF') {
				// JIS の区（EUC-JP の第1バイト）で第1水準（16～47区）か判定
				try {
					ByteBuffer bytes = eucEncoder.encode(CharBuffer.wrap(String.valueOf(c)));
					int lead = bytes.get(0) & 0xFF;
					score += (lead >= 0xB0 && lead <= 0xCF) ? 1 : -1;
				} catch (CharacterCodingException ex) {
					score -= 1;
				}
			} else if (c == '\uFF9E' || c == '\uFF9F') {
				char prev = i > 0 ? text.charAt(i - 1) : ' ';
				String bases = (c == '\uFF9E') ? HALF_VOICED_BASES : HALF_SEMI_VOICED_BASES;
				score += bases.indexOf(prev) >= 0 ? 2 : -2;
			} else if (c >= '\uFF61' && c <= '\uFF9D') {
				score += halfKanaPenalty;
			} else if (c >= '\uE000' && c <= '\uF8FF') {
				score -= 2;
			}
		}
		return score;
	}

	/** 半角の濁点が続く半角カナ */
	private static final String HALF_VOICED_BASES = "ｶｷｸｹｺｻｼｽｾｿﾀﾁﾂﾃﾄﾊﾋﾌﾍﾎｳ";

	/** 半角の半濁点が続く半角カナ */
	private static final String HALF_SEMI_VOICED_BASES = "ﾊﾋﾌﾍﾎ";
}
