/*
 * Runs the kana conversions of BcKanaUtil and BcRomanUtil on sample names. It checks how voiced
 * and small marks combine, how the mode argument treats characters a conversion cannot handle, and
 * which characters count as full-width katakana.
 */
package ext.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * The kana chain the person import runs on a furigana (PsniPersonUtil.setPersaonName): hiragana and
 * half-width kana to full-width katakana, then the roman spelling.
 */
class BcKanaRomanUtilTest {

	/**
	 * Hiragana are turned into full-width katakana first, then half-width kana; mode 2 is used in
	 * both steps.
	 */
	private static String toZenKana(String src) throws Exception {
		String str = BcKanaUtil.hiraganaToZenKana(src, 2).toString();
		return BcKanaUtil.hanKanaToZenKana(str, 2).toString();
	}

	@Test
	void furiganaInAnyKanaBecomesFullWidthKatakana() throws Exception {
		assertEquals("ヤマダ　タロウ", toZenKana("やまだ　たろう"));
		// Half-width voiced and semi-voiced marks join the kana before them, and both full-width
		// and ASCII spaces pass through unchanged.
		assertEquals("ガッコウ パンダ", toZenKana("ｶﾞｯｺｳ ﾊﾟﾝﾀﾞ"));
		assertEquals("ヴァイオリン", toZenKana("ｳﾞｧｲｵﾘﾝ"));
	}

	@Test
	void loneVoicedMarkFollowsTheMode() throws Exception {
		// A voiced mark with no kana to join is kept as a full-width mark in mode 2, dropped in
		// mode 3, and makes mode 1 throw.
		assertEquals("゛ア", BcKanaUtil.hanKanaToZenKana("ﾞｱ", 2).toString());
		assertEquals("ア", BcKanaUtil.hanKanaToZenKana("ﾞｱ", 3).toString());
		assertThrows(Exception.class, () -> BcKanaUtil.hanKanaToZenKana("ﾞｱ", 1));
	}

	@Test
	void simpleKanaFoldsSmallAndVoicedKana() throws Exception {
		// Folding removes voicing and turns small kana into full-size ones.
		assertEquals("シヨウ", BcKanaUtil.zenKanaToSimple("ジョウ").toString());
		assertEquals("ハツヒ", BcKanaUtil.zenKanaToSimple("パッピ").toString());
	}

	@Test
	void katakanaIsSpelledInHepburn() throws Exception {
		assertEquals("yamada tarou", BcRomanUtil.zenKanaToRoman("ヤマダ　タロウ", 0));
		assertEquals("shimbashi chiyoko", BcRomanUtil.zenKanaToRoman("シンバシ チヨコ", 0));
		// Hepburn rules show here: ン before バ is spelled m, ッ doubles the next consonant or
		// becomes t before チャ, and the long mark after オ is dropped. The next line shows that
		// hiragana input is accepted too.
		assertEquals("hokkaido", BcRomanUtil.zenKanaToRoman("ホッカイドー", 0));
		assertEquals("matcha jun fuji", BcRomanUtil.zenKanaToRoman("マッチャ ジュン フジ", 0));
		assertEquals("shou", BcRomanUtil.zenKanaToRoman("しょう", 0));
	}

	@Test
	void characterThatIsNoKanaFollowsTheMode() throws Exception {
		// For a kanji, modes 0 to 3 give, in turn: null, an exception, the kanji kept as is, and
		// the kanji dropped.
		assertNull(BcRomanUtil.zenKanaToRoman("ヤマ田", 0));
		assertThrows(Exception.class, () -> BcRomanUtil.zenKanaToRoman("ヤマ田", 1));
		assertEquals("yama田", BcRomanUtil.zenKanaToRoman("ヤマ田", 2));
		assertEquals("yama", BcRomanUtil.zenKanaToRoman("ヤマ田", 3));
	}

	@Test
	void onlyKatakanaCountsAsKanaName() {
		assertTrue(BcKanaUtil.isZenkana('ヤ'));
		assertTrue(BcKanaUtil.isZenkana('ー'));
		assertFalse(BcKanaUtil.isZenkana('山'));
		assertFalse(BcKanaUtil.isZenkana('や'));
	}
}
