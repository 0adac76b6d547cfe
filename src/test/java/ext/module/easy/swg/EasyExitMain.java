package ext.module.easy.swg;

import ext.base.util.BcWords;

import java.nio.file.Path;

import javax.swing.JOptionPane;

/**
 * The exit test in a JVM of its own (EasyExitShutdownTest starts it, as the exit ends the JVM): the easy
 * client from its boot file on the given root and server port, then ファイル › 終了 answered with
 * はい. The process ends with the application's exit status; 5 if it is still running a minute later.
 */
public class EasyExitMain {

	public static void main(String[] args) throws Exception {
		EasyClientDriver.launchClient(Path.of(args[0]), Integer.parseInt(args[1]));
		EasyClientDriver.pick(BcWords.getInstance().file, BcWords.getInstance().exit);
		EasyClientDriver.answer(EasyClientDriver.waitOptionPane("アプリケーションを終了しますか？"), JOptionPane.YES_OPTION);
		Thread.sleep(60000);
		System.exit(5);
	}
}
