/*
 * Holds the one main frame of a Swing desktop. The frame is made on the first getMainFrame, with
 * the application's name as its title and the application's icon, and every desktop (easy, Mec,
 * the updater's dialogs) fills and shows that same frame.
 */
package ext.libx.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.lib.swg.SwgFrame;

public class SwgxDesktopBase {

	private static SwgxDesktopBase instance = new SwgxDesktopBase();

	protected SwgFrame mainFrame;

	private SwgxDesktopBase() {
	}

	public static SwgxDesktopBase getInstance() {
		return instance;
	}

	/**
	 * メインフレーム(初回に生成します)
	 */
	public synchronized SwgFrame getMainFrame() {
		if (mainFrame == null) {
			SwgFrame frame = new SwgFrame();
			AfbApplication application = AfbApplication.getInstance();
			AfbApplicationContext applicationContext = application == null ? null : application.getApplicationContext();
			if (applicationContext != null) {
				if (applicationContext.appName != null) {
					frame.setTitle(applicationContext.appName);
				}
				if (applicationContext.iconImage != null) {
					frame.setIconImage(applicationContext.iconImage);
				}
			}
			mainFrame = frame;
		}
		return mainFrame;
	}
}
