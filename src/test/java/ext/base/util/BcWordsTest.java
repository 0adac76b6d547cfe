package ext.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The screens read their common words from BcWords; the locale switches them between Japanese and
 * the English defaults.
 */
class BcWordsTest {

	@Test
	void localeSwitchesTheWords() throws Exception {
		BcWords words = BcWords.getInstance();
		try {
			words.localeChanged(Locale.JAPAN);
			assertEquals("確認", words.confirm);
			assertEquals("完了", words.completion);
			words.localeChanged(Locale.US);
			assertEquals("Confirm", words.confirm);
			words.localeChanged(Locale.JAPANESE);
			assertEquals("権限がありません。", new BcPermissionException(words.notHasAuthority).getMessage());
		} finally {
			words.localeChanged(Locale.getDefault());
		}
	}
}
