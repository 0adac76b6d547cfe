/*
 * Holds a phrase-index search: an index class id, an index value and a keyword. A new instance is
 * reset by clear() to -1 and empty strings, and clear() can be called again to reuse the object.
 */
package ext.module.sbab.common;

import java.io.Serializable;

/**
 * SBAB 仕様 : MSDS のフレーズ索引文字列検索データです。
 */
public class SbabMsdsPhraseCondition implements Serializable {

// ==========================================================================
// Fields
// --------------------------------------------------------------------------
	private static final long serialVersionUID = 3954868572207489752L;

	//
	// Fields.
	//
	/** 索引分類 ID です。 */
	public int indexClassId;

	/** 索引値です。 */
	public String indexValue;

	/** キーワードです。 */
	public String keyword;

// ==========================================================================
// Constructors
// --------------------------------------------------------------------------
	public SbabMsdsPhraseCondition() {
		// Starts the object in its cleared state, with the id at -1 and both strings empty rather
		// than null.
		clear();
	}

// ==========================================================================
// Methods
// --------------------------------------------------------------------------
	/**
	 * このオブジェクトの内容を無効化(クリア)します。
	 */
	public void clear() {
		// Strings are reset to "" rather than null, so callers can read them without a null check.
		indexClassId = -1;
		indexValue = "";
		keyword = "";
	}

}
