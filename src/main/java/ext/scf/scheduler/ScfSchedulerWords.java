/*
 * Localised words for the scheduler. They are English by default and become Japanese through
 * setJapanese, applied once for the default locale when the singleton is built.
 */
package ext.scf.scheduler;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcExceptionUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * スケジューラの単語集
 */
public class ScfSchedulerWords extends BcAbstractWords implements Serializable {

	private static final long serialVersionUID = -2851096405238817152L;

	static private ScfSchedulerWords instance = new ScfSchedulerWords();

	private ScfSchedulerWords() {
		try {
			// The constructor body runs after the field initialisers, so Japanese values set here
			// are not overwritten by the English defaults.
			localeChanged(Locale.getDefault());
		} catch (Exception ex) {
			// A failure goes to the exception handler, and the singleton is still created.
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	static public ScfSchedulerWords getInstance() {
		return instance;
	}

	public String timer = "Timer";

	public String trigger = "Trigger";

	@Override
	public void setJapanese() throws Exception {
		timer = "タイマー";
		trigger = "トリガー";
	}
}
