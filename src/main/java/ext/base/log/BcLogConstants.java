/*
 * Constants of the logging classes: the levels a BcLogger is created with.
 */
package ext.base.log;

import java.util.logging.Level;

public class BcLogConstants {

	private BcLogConstants() {
	}

	/**
	 * ログレベル。 java.util.logging の Level に対応する。
	 */
	public enum LogLevel {
		DEBUG(Level.FINE), INFO(Level.INFO), WARNING(Level.WARNING), ERROR(Level.SEVERE);

		public final Level level;

		LogLevel(Level level) {
			this.level = level;
		}
	}
}
