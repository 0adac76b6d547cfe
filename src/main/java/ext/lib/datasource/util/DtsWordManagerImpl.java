/*
 * Keeps the words in memory: wordMap maps a word code to its words by language code, and
 * langCodeList lists the languages in the order they were first registered. Both are public
 * because the database remote object sends them to clients as they are.
 */
package ext.lib.datasource.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DtsWordManagerImpl implements DtsWordManager, Serializable {

	private static final long serialVersionUID = 1L;

	/** ワードコード → (言語コード → ワード) */
	public Map<String, Map<String, String>> wordMap = new HashMap<String, Map<String, String>>();

	/** 登録された言語コード */
	public List<String> langCodeList = new ArrayList<String>();

	@Override
	public synchronized String getWord(String wordCode, String langCode) {
		Map<String, String> langMap = wordMap.get(wordCode);
		if (langMap == null) {
			return null;
		}
		return langMap.get(langCode);
	}

	@Override
	public synchronized void putWord(String wordCode, String langCode, String value) {
		Map<String, String> langMap = wordMap.get(wordCode);
		if (langMap == null) {
			langMap = new HashMap<String, String>();
			wordMap.put(wordCode, langMap);
		}
		langMap.put(langCode, value);
		if (!langCodeList.contains(langCode)) {
			langCodeList.add(langCode);
		}
	}
}
