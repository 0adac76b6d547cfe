/*
 * Writes the same texts in several Japanese encodings to temporary files and checks the encoding
 * name detectEncoding reports for each file. This includes short samples, a byte order mark, plain
 * ASCII, and bytes that fit none of the encodings.
 */
package ext.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * detectEncoding on files as the licence dialog and the importers read them.
 */
class BcEncoderTest {

	static final String TEXT = "ソフトウェア使用許諾契約書\r\n"
			+ "本ソフトウェアをご使用になる前に、以下の条項をよくお読みください。\r\n"
			+ "氏名,ｼﾒｲ,生年月日\r\n山田　太郎,ﾔﾏﾀﾞ ﾀﾛｳ,1970/01/01\r\n";

	/**
	 * JUnit fills this with a fresh directory for each test and deletes it afterwards.
	 */
	@TempDir
	Path dir;

	private File write(String name, String text, String charsetName) throws Exception {
		Path path = dir.resolve(name);
		Files.write(path, text.getBytes(Charset.forName(charsetName)));
		return path.toFile();
	}

	@Test
	void detectsEachJapaneseEncoding() throws Exception {
		assertEquals("UTF-8", BcEncoder.detectEncoding(write("utf8.txt", TEXT, "UTF-8")));
		assertEquals("Shift_JIS", BcEncoder.detectEncoding(write("sjis.txt", TEXT, "Shift_JIS")));
		// The EUC-JP file is tried twice: once with half-width katakana, spaces and commas
		// removed, and once with the full text.
		assertEquals("EUC-JP", BcEncoder.detectEncoding(write("euc.txt", TEXT.replaceAll("[ｦ-ﾟ ,]", ""), "EUC-JP")));
		assertEquals("EUC-JP", BcEncoder.detectEncoding(write("euc2.txt", TEXT, "EUC-JP")));
		// ISO-2022-JP has no half-width katakana, so they are replaced by a full-width one before
		// encoding.
		assertEquals("ISO-2022-JP",
				BcEncoder.detectEncoding(write("jis.txt", TEXT.replaceAll("[ｦ-ﾟ]", "カ"), "ISO-2022-JP")));
	}

	@Test
	void shortTextsAndWindowsCharacters() throws Exception {
		assertEquals("Shift_JIS", BcEncoder.detectEncoding(write("s1.txt", "山田", "Shift_JIS")));
		assertEquals("EUC-JP", BcEncoder.detectEncoding(write("e1.txt", "やまだ", "EUC-JP")));
		assertEquals("EUC-JP", BcEncoder.detectEncoding(write("e2.txt", "山田太郎", "EUC-JP")));
		assertEquals("Shift_JIS", BcEncoder.detectEncoding(write("s2.txt", "ﾔﾏﾀﾞ", "Shift_JIS")));
		// The circled digit and the variant kanji exist in Windows-31J but not in plain Shift_JIS,
		// so this file is expected to report Windows-31J.
		assertEquals("Windows-31J", BcEncoder.detectEncoding(write("ms.txt", "①番　髙橋", "Windows-31J")));
		// Both a byte order mark and pure ASCII text report UTF-8.
		assertEquals("UTF-8", BcEncoder.detectEncoding(write("bom.txt", "\uFEFFabc", "UTF-8")));
		assertEquals("UTF-8", BcEncoder.detectEncoding(write("ascii.txt", "id,name\r\n1,abc\r\n", "US-ASCII")));
	}

	@Test
	void bytesOfNoJapaneseEncodingAreNotDetected() throws Exception {
		Path path = dir.resolve("bin.dat");
		// These bytes are expected to fit none of the Japanese encodings, so detectEncoding
		// returns null.
		Files.write(path, new byte[] { (byte) 0x80, (byte) 0xFF, (byte) 0x81, 0x7F, (byte) 0xA0 });
		assertNull(BcEncoder.detectEncoding(path.toFile()));
	}
}
