/*
 * Base of a Swing desktop panel: the subclass builds its content in createBasePanel (called once,
 * from the constructor; a failure there fails the construction) and the panel shows it in its
 * center. getTitle gives the application's name for the desktop's windows. confirmExit asks the
 * user and ends the application when confirmed.
 */
package ext.scf6.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.lib.swg.SwgPanel;
import ext.scf4.swg.HswgClientUtil;

import java.awt.BorderLayout;
import java.awt.Component;

public abstract class JswgAbstractDesktopPanel extends SwgPanel {

	private static final long serialVersionUID = 6264093287148519431L;

	public JswgAbstractDesktopPanel() {
		super(new BorderLayout());
		try {
			add(createBasePanel(), BorderLayout.CENTER);
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * デスクトップのタイトル(アプリケーション名)
	 */
	public String getTitle() {
		AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();
		return applicationContext == null ? null : applicationContext.appName;
	}

	/** デスクトップの内容を作ります。 */
	public abstract Component createBasePanel() throws Exception;

	/**
	 * 終了を確認し、終了します。
	 */
	public void confirmExit() throws Exception {
		if (HswgClientUtil.confirmExit(this)) {
			AfbApplication.getInstance().exit();
		}
	}
}
