/*
 * Client entry for the module. start always adds IrsSystemPropertyPanel under the system tree.
 * Only when the domain property SPK_moduleEnabled parses as true does it go on to add
 * IrsrPropertyPanel, build the desktop, monitor task and tray icon, run monitorTask.transL1(true)
 * once and switch the desktop on. Tray and menu events go through one listener to
 * actionPerformed1, which catches failures, and on to actionPerformed2, which picks the action by
 * event source. end closes the writer if one is open.
 */
package ext.module.irsr.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgIconHelper;
import ext.lib.tree.BcTreeNode;
import ext.module.irsr.common.IrsConstants;
import ext.module.irsr.common.IrsWords;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf.client.ScfClientModule;
import ext.scf.scheduler.ScfTimerContext;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf5.swg.IswgSharePropertyPanel;

import java.awt.Component;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.OutputStreamWriter;

import javax.swing.JOptionPane;

/**
 *  クライアントモジュール。
 *
 */
public class IrsrClientModule extends ScfAbstractClientModule implements ScfClientModule {

	private static IrsrClientModule instance;

	ScfTimerContext timerContext;

	IrsrDesktop desktop;

	TrayIcon trayIcon;

	IrsrMonitorTask monitorTask;

	IrsrShutdownTask shutdownTask;

	File csvFile;

	OutputStreamWriter writer;

	String appName;

	protected ActionListener actionListener;

	protected PopupMenu popupMenu;
	protected MenuItem showMenuItem;
	protected MenuItem exitMenuItem;

	/**
	 * The constructor stores the new object as the static instance, so getInstance returns null
	 * until one is built and the most recent one afterwards.
	 */
	public IrsrClientModule() throws Exception {
		instance = this;
	}

	public static IrsrClientModule getInstance() throws Exception {
		return instance;
	}

	@Override
	public void start() throws Exception {

		// IrsSystemPropertyPanel 追加。
		ScfMenuContext menuContext = new ScfMenuContext();
		menuContext.setMenuName(IrsWords.getInstance().IRS連携);
		menuContext.setJavaClassName(IrsSystemPropertyPanel.class.getName());
		IswgSharePropertyPanel.systemTreeNode.add(new BcTreeNode(menuContext));

		String propValue = ZScfDomainPropertyStub.getInstance().getDomainProperty(IrsConstants.SPK_moduleEnabled);
		if (!Boolean.parseBoolean(propValue)) {
			return;
		}

		menuContext = new ScfMenuContext();
		menuContext.setMenuName(IrsWords.getInstance().IRS連携);
		menuContext.setJavaClassName(IrsrPropertyPanel.class.getName());
		IswgSharePropertyPanel.rootTreeNode.add(new BcTreeNode(menuContext));

		AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();
		// appName must be set before setTray, which uses it as the tray tooltip.
		appName = applicationContext.appName + " Ver." + applicationContext.version;

		desktop = new IrsrDesktop();
		// The desktop is created before setTray because tray actions show it and use it as the
		// dialog parent.
		monitorTask = new IrsrMonitorTask(desktop);
		shutdownTask = new IrsrShutdownTask(monitorTask);
		AfbApplication.getInstance().addShutdownTask(shutdownTask);
		setTray();

		// A failed first transL1 is only logged, so autoOn still runs.
		try {
			monitorTask.transL1(true);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		desktop.autoOn();
	}

	@Override
	public void end() throws Exception {

		try {
			cloasFiles();
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	protected void cloasFiles() throws Exception {

		try {

			if (writer != null) {
				// csvFile and writer are cleared after closing, so a second call finds no writer.
				// If close throws, the exception is logged here and the clearing is skipped.
				writer.close();
			}

			csvFile = null;
			writer = null;

		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	protected void exit(Component parentComponent) {

		String msg = AfbApplication.getInstance().getApplicationContext().appName + " を終了してもよろしいですか？";

		//1：いいえ
		if (JOptionPane.showConfirmDialog(parentComponent, msg, BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

			try {
				monitorTask.transL1(true);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
			AfbApplication.getInstance().exit();
		}
	}

	/**
	 * TRAY を設定。
	 *
	 */
	protected void setTray() throws Exception {

		actionListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ev) {
				actionPerformed1(ev);
			}
		};

		// TRAY 設定。
		Image image = SwgIconHelper.getImage(getClass(), "images/irs_term[48_48].gif");
		trayIcon = new TrayIcon(image);

		// 自動でフィットさせる。
		trayIcon.setImageAutoSize(true);
		trayIcon.setToolTip(appName);
		trayIcon.addActionListener(actionListener);

		// POPUP MENU 追加。
		popupMenu = new PopupMenu();
		trayIcon.setPopupMenu(popupMenu);

		// 表示 MENUITEM。
		showMenuItem = new MenuItem("表示");
		showMenuItem.addActionListener(actionListener);
		popupMenu.add(showMenuItem);

		// 終了 MENUITEM。
		exitMenuItem = new MenuItem("終了");
		exitMenuItem.addActionListener(actionListener);
		popupMenu.add(exitMenuItem);
		// SystemTray.getSystemTray throws UnsupportedOperationException where the platform has no
		// tray.
		SystemTray.getSystemTray().add(trayIcon);
	}

	/**
	 * ACTION 起動。
	 *
	 */
	protected void actionPerformed1(ActionEvent ev) {

		try {
			actionPerformed2(ev);

		} catch (Exception ex) {
			// Errors are logged and shown in a dialog parented on the desktop, so an exception
			// from an action does not reach the AWT event thread.
			ex.printStackTrace();
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(desktop, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * ACTION 起動。
	 *
	 */
	protected void actionPerformed2(ActionEvent ev) throws Exception {

		if (ev.getSource() == trayIcon) {

			// Clicking the icon and choosing 表示 both remove the icon from the tray before showing
			// the desktop as a frame; nothing here adds it back.
			SystemTray.getSystemTray().remove(trayIcon);
			desktop.showAsFrame();
		} else if (ev.getSource() == showMenuItem) {

			SystemTray.getSystemTray().remove(trayIcon);
			desktop.showAsFrame();
		} else if (ev.getSource() == exitMenuItem) {

			exit(desktop);
		}
	}
}
