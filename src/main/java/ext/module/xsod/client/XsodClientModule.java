/*
 * Starts the client module in two phases. init stops the process when the runtime is not Java 8.
 * start sets the window icon and runs the update check, which blocks until the shared monitor
 * syncs. It then either exits with the checker's code or opens the desktop on the FX thread.
 * Errors passed to handleException go to the Swing helper's exception handler, with this module
 * passed along.
 */
package ext.module.xsod.client;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.swg.SwgUtil;
import ext.module.xsod.fx.XsodDesktop;
import ext.module.xsys.common.XsysConstants;
import ext.module.xupd.client.XupdChacker;
import ext.scf.client.ScfAbstractClientModule;

import java.awt.Image;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

///////////////////////////////////////////////////////////////////////////////////////////////////

public class XsodClientModule extends ScfAbstractClientModule {
	///////////////////////////////////////////////////////////////////////////////////////////////////

	public BcMonitor monitor = new BcMonitor();

	boolean licenseAgreement;

	///////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void init() throws Exception {
		String javaVersion = System.getProperties().getProperty("java.version");
		// init runs before start, and exiting with status 1 here means start never runs on a
		// runtime other than Java 8 or the 17 this build targets.
		if (!BcRuntimeUtil.isJava_1_8() && !javaVersion.startsWith("17")) {
			String msg = new StringBuilder().append("本アプリケーションは Java 8  以外では稼動しません。").append("採用された環境は ")
					.append(javaVersion).append(" です。").toString();
			FxOptionPane.showMessageDialog(msg, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);

			System.exit(1);
		}
	}

	@Override
	public void start() throws Exception {
		// The resource path is resolved relative to the package of XsysConstants, not this class.
		Image iconImage;
		try (InputStream iconStream = XsysConstants.class.getResourceAsStream("resource/rydeen_32x32.png")) {
			iconImage = ImageIO.read(iconStream);
		}
		AwtImageHelper.setWindowIconImage(iconImage);

		// The call does not return until chackUpdate has synced the monitor, so the desktop is
		// never shown while the check is still in flight.
		final int exitCode = chackUpdate();
		// Code 21 means an update is needed. The return after the exit call keeps the desktop from
		// also being scheduled.
		if (exitCode == 21) {
			// アップデートが必要

			AfbApplication.getInstance().exit(exitCode);
			return;
		}

		// The desktop's show2 is invoked by reflection on the FX thread, and any failure is only
		// logged, so start itself still returns normally.
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					BcReflectUtil.invokeMethod(XsodDesktop.class.getName(), "show2");
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////

	protected int chackUpdate() throws Exception {
		XupdChacker xupdChacker = new XupdChacker();
		int exitCode = xupdChacker.check(monitor);

		// The same monitor is handed to the checker and then synced, and only after that is the
		// checker's code returned to start.
		monitor.sync();

		return exitCode;
	}

	protected void handleException(Throwable exception) {
		SwgUtil.getExceptionHandler().handleException(exception, this);
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
}
