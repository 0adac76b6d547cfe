/*
 * One word of the framework dictionary (frwk_word): the display text of a word code (a table or
 * "table.column" name) in one language of one domain. The server loads all words into the word
 * manager of its datasource at start (EasyServerModule).
 */
package ext.scf8.model;

import java.io.Serializable;

/**
 * フレームワークのワード
 */
public class KscfWord implements Serializable {

	private static final long serialVersionUID = -8153604617838616407L;

	/** ドメインID */
	public int domainId = -1;

	/** ワードコード */
	public String wordCode;

	/** 言語コード(ISO 639-1) */
	public String languageCode;

	/** 値 */
	public String value;

	public KscfWord() {
	}
}
