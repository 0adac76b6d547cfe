/*
 * Runs work on the JavaFX application thread. The program has no javafx.application.Application
 * subclass, so the first call starts the JavaFX toolkit itself (Platform.startup) from whatever
 * thread it is on. A toolkit already started elsewhere (for example by a JFXPanel inside a Swing
 * window) is used as it is. Closing the last JavaFX window does not end the toolkit: the program
 * ends through its own exit.
 */
package ext.lib.fx;

import javafx.application.Platform;

public class FxPlatform {

	private static boolean started;

	private FxPlatform() {
	}

	/**
	 * JavaFX ツールキットを起動する (起動済みなら何もしない)。
	 */
	public static synchronized void startup() {
		if (started) {
			return;
		}
		try {
			Platform.startup(new Runnable() {
				@Override
				public void run() {
				}
			});
		} catch (IllegalStateException ex) {
			// 既に起動済み (JFXPanel 等)
		}
		Platform.setImplicitExit(false);
		started = true;
	}

	/**
	 * JavaFX アプリケーションスレッドで runnable を実行する。
	 */
	public static void runLater(Runnable runnable) {
		startup();
		Platform.runLater(runnable);
	}
}
