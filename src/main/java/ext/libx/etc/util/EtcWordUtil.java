/*
 * Fills a datasource's word manager from the words of a dictionary (EtcWord rows), so the display
 * names of tables and columns come from the profile's own words.
 */
package ext.libx.etc.util;

import ext.lib.datasource.util.DtsWordManager;
import ext.libx.etc.model.EtcWord;

import java.util.Collection;

/**
 * ワードのユーティリティ
 */
public final class EtcWordUtil {

	private EtcWordUtil() {
	}

	/**
	 * ワードをワードマネージャに登録します(同じコード・言語のワードは置き換え)。
	 */
	public static void setWordCollection(DtsWordManager wordManager, Collection<EtcWord> wordCollection) {
		if (wordCollection == null) {
			return;
		}
		for (EtcWord word : wordCollection) {
			wordManager.putWord(word.code, word.lang, word.value);
		}
	}
}
