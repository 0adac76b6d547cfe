/*
 * Helpers of the JavaFX client screens. confirmExit asks the user whether to end the application,
 * over the given window.
 */
package ext.scf4.fx;

import ext.base.util.BcWords;
import ext.lib.fx.util.FxOptionPane;

import javafx.stage.Window;

public final class HfxClientUtil {

	private HfxClientUtil() {
	}

	/**
	 * アプリケーションを終了するか確認します。
	 * @return 終了する場合 true
	 */
	public static boolean confirmExit(Window ownerWindow) {
		int ret = FxOptionPane.showConfirmDialog(ownerWindow, "アプリケーションを終了しますか？", BcWords.getInstance().confirm,
				FxOptionPane.QUESTION_MESSAGE);
		return ret == FxOptionPane.OK_OPTION;
	}
}
