/*
 * Helpers of the Swing client screens. confirmExit asks the user whether to end the application,
 * with the frame as the owner of the question.
 */
package ext.scf4.swg;

import ext.base.util.BcWords;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class HswgClientUtil {

	private HswgClientUtil() {
	}

	/**
	 * アプリケーションを終了するか確認します。
	 * @return 終了する場合 true
	 */
	public static boolean confirmExit(Component ownerCompo) {
		int ret = JOptionPane.showConfirmDialog(ownerCompo, "アプリケーションを終了しますか？", BcWords.getInstance().confirm,
				JOptionPane.YES_NO_OPTION);
		return ret == JOptionPane.YES_OPTION;
	}
}
