/*
 * Provides the module's display words as public string fields that default to Japanese labels,
 * plus one shared instance created when the class loads. Java runs the field initialisers before
 * the constructor body, so these defaults are set before localeChanged is called with the default
 * locale. Exceptions from that call go to the shared exception handler, so construction does not
 * fail.
 */
package ext.module.ncim.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * 単語クラス <br>
 * 
 * 
 */
public class NcimWords extends BcAbstractWords implements Serializable {
	private static final long serialVersionUID = 2478256327640683300L;

	/**
	 * Built eagerly when the class loads, and returned by getInstance.
	 */
	private static NcimWords instance = new NcimWords();

	/**
	 * constructor <br>
	 */
	public NcimWords() {
		try {
			this.localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	/**
	 * 取得。 <br>
	 * 
	 * @return the single instance of NcimWords
	 */
	public static NcimWords getInstance() {
		return instance;
	}

	/**
	 * 単語【ＲＩ取扱管理】 <br>
	 */
	public String ＲＩ取扱管理 = "ＲＩ取扱管理";

	/**
	 * 単語【核種】 <br>
	 */
	public String 核種 = "核種";

	/**
	 * 単語【半減期】 <br>
	 */
	public String 半減期 = "半減期";

	/**
	 * 単語【減衰起算日】 <br>
	 */
	public String 減衰起算日 = "減衰起算日";

}
