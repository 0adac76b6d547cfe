/*
 * Singleton holder of the scf3 message texts: each public field starts with its English text,
 * setJapanese replaces it, and the constructor applies the JVM default locale once through
 * localeChanged.
 */
package ext.scf3.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * scf3 の単語集
 */
public class Scf3Words extends BcAbstractWords implements Serializable {

	private static final long serialVersionUID = -5541733212384398317L;

	static private Scf3Words instance = new Scf3Words();

	private Scf3Words() {
		try {
			localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			// The failure goes to the shared exception handler instead of escaping, since it would
			// otherwise break the static creation of instance.
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	static public Scf3Words getInstance() {
		return instance;
	}

	/** {0}: オブジェクト */
	public String MSG_オブジェクト_0_はサポート対象外です = "Object {0} is not supported.";

	@Override
	public void setJapanese() throws Exception {
		MSG_オブジェクト_0_はサポート対象外です = "オブジェクト {0} はサポート対象外です。";
	}
}
