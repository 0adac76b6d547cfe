/*
 * Words of a datasource by word code (a table, column or "table.column" name, or another key) and
 * ISO 639-1 language code, e.g. the Japanese display name of a column.
 */
package ext.lib.datasource.util;

public interface DtsWordManager {

	/**
	 * @return the word, or null when none is registered for the code and language
	 */
	String getWord(String wordCode, String langCode);

	/**
	 * Registers a word, replacing the one the code already had in that language.
	 */
	void putWord(String wordCode, String langCode, String value);
}
