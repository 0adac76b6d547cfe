/*
 * Shows a fixed-size window that displays the current monitoring settings and counts down to the
 * next automatic L1 transaction, and offers a menu and a forced-print button. showAsFrame builds
 * the frame once and then calls setComponent, which also attaches the menu bar, so the frame must
 * exist first. autoOn reloads the settings through the shared IrsrMonitorTask, copies them into
 * the read-only fields and schedules a one-second InnerTimerTask whose context is kept in
 * IrsrClientModule. autoOff removes that timer. Every action that edits settings or prints by hand
 * is wrapped in autoOff and autoOn, so the countdown never runs during it.
 */
package ext.module.irsr.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.log.BcLogUtil;
import ext.base.runtime.BcRuntimeContext;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgIconHelper;
import ext.lib.swg.SwgMenu;
import ext.lib.swg.SwgMenuBar;
import ext.lib.swg.SwgMenuItem;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.lookAndFeel.SwgLafMenu;
import ext.module.easy.swg.EasyDesktop;
import ext.module.rdex.common.RdexWords;
import ext.scf.scheduler.ScfScheduler;
import ext.scf.scheduler.ScfTimerContext;
import ext.scf.scheduler.ScfTimerTask;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;
import ext.scf6.swg.JswgJvmInformationPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class IrsrDesktop extends SwgBorderPanel {
	SwgTextField irsDBUrlField = new SwgTextField();
	/**
	 * Display-only fields start with placeholder texts; autoOn overwrites them with the loaded
	 * values.
	 */
	SwgNumberField backgroudField = new SwgNumberField(-1, 0, false, "0");
	SwgNumberField cvDecimalPositionField = new SwgNumberField(-1, 0, false, "0");
	SwgNumberField monitorIntervalField = new SwgNumberField(-1, 0, false, "-1");
	SwgTextField printServiceNameField = new SwgTextField();
	
	/**
	 * Created but never placed on the panel by setComponent.
	 */
	SwgNumberField latestReadIdField = new SwgNumberField(-1, 0, false, "-1");
	SwgNumberField leaveSecondField = new SwgNumberField(-1, 0, false, "0");
	SwgTextField statusField = new SwgTextField();
	SwgButton printForceButton = new SwgButton("強制印刷");

	/**
	 * Shared by the button handler and every InnerTimerTask, so forced and timed transactions use
	 * the same loaded settings.
	 */
	IrsrMonitorTask monitorTask;
	
	Image iconImage;
	SwgFrame frame;

	// メニューバー
	SwgMenuBar menuBar = new SwgMenuBar();
	SwgMenu fileMenu = new SwgMenu("ファイル(F)");
	SwgMenuItem exitMenuItem = new SwgMenuItem("終了(X)");
	SwgMenuItem propertyMenuItem = new SwgMenuItem(BcWords.getInstance().property);
	SwgMenu viewMenu = new SwgMenu("表示(V)");
	SwgMenu lookAndFeelMenu;
	SwgMenu helpMenu = new SwgMenu("ヘルプ(H)");
	SwgMenuItem jvmInfoMenuItem = new SwgMenuItem(BcWords.getInstance().javaRuntimeEnvironment, new ImageIcon(AwtImageHelper.getImage_icon("z_java16.gif")));
	
	public IrsrDesktop() throws Exception {
		// The task receives this panel; the image below comes from a classpath resource, and a
		// read failure makes the constructor throw.
		monitorTask = new IrsrMonitorTask(this);
		
		iconImage = SwgIconHelper.getImage(getClass(), "images/irs_term[48_48].gif");
	}
	
	/**
	 * コンポーネントを設定する
	 */
	protected void setComponent() {
		// Uses frame, so this method must only run from showAsFrame after the frame is created.
		setMenuBar();
		
		printForceButton.addActionListener(actionListener);
		
		setBorderSize(8, 32, 4, 4);
		southPanel.setLayout(new FlowLayout());
		southPanel.add(printForceButton);
		
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		// Column 2 starts after the 100-pixel label column plus the column gap; ly begins one row
		// height down and grows by rowHeight + rowGap per row.
		int c1x = 10, c1w = 100, c2x = c1x + c1w + colGap, ly = rowHeight;

		// 情報入力欄
		
		int buttonHeight = 24;
		
		SwgUtil.setLocation(centerPanel, new JLabel("IRS DB", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, irsDBUrlField, c2x, ly, 400.0, rowHeight);
		irsDBUrlField.setEditable(false);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(centerPanel, new JLabel(RdexWords.getInstance().バックグランド値 + "(uSv)", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, backgroudField, c2x, ly, 60.0, rowHeight);
		backgroudField.setEditable(false);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(centerPanel, new JLabel("Dose 小数部桁数", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, cvDecimalPositionField, c2x, ly, 40.0, rowHeight);
		cvDecimalPositionField.setEditable(false);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(centerPanel, new JLabel("監視間隔（秒）", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, monitorIntervalField, c2x, ly, 40.0, rowHeight);
		monitorIntervalField.setEditable(false);
		ly += rowHeight + rowGap;
		
		SwgUtil.setLocation(centerPanel, new JLabel("出力先プリンタ", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, printServiceNameField, c2x, ly, 400.0, rowHeight);
		printServiceNameField.setEditable(false);
		ly += rowHeight + rowGap;

		// Extra advance leaves one empty row between the settings block and the live countdown and
		// status rows.
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(centerPanel, new JLabel("待ち時間（秒）", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, leaveSecondField, c2x, ly, 40.0, rowHeight);
		leaveSecondField.setEditable(false);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel("ステイタス", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, statusField, c2x, ly, 400.0, rowHeight);
		statusField.setEditable(false);
	}
	
	/**
	 * メニューバー設定
	 */
	protected void setMenuBar() {
		menuBar.setPreferredSize(new Dimension(10, 24));
		
		// ファイルメニュー
		menuBar.add(fileMenu);
		exitMenuItem.addActionListener(actionListener);
		fileMenu.add(exitMenuItem);
		fileMenu.addSeparator();
		propertyMenuItem.addActionListener(actionListener);
		fileMenu.add(propertyMenuItem);
		
		// 表示
		menuBar.add(viewMenu);
		
		SwgLafMenu swgLafMenu = new SwgLafMenu();
		// The look-and-feel menu is bound to the root pane of the EasyDesktop main frame, not to
		// this panel's own frame.
		lookAndFeelMenu = swgLafMenu.createMenu(viewMenu, EasyDesktop.getInstance().getMainFrame().getRootPane());
		
		
		// ヘルプ
		menuBar.add(helpMenu);
		jvmInfoMenuItem.addActionListener(actionListener);
		helpMenu.add(jvmInfoMenuItem);
		
		// Placed in the frame's NORTH slot, because this panel itself fills CENTER.
		frame.getContentPane().add(menuBar, java.awt.BorderLayout.NORTH);
	}

	/**
	 * アクションイベント
	 */
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		if(ev.getSource() == exitMenuItem) {
			// Exit is delegated to the module with this panel as the owner component.
			IrsrClientModule.getInstance().exit(this);
		
		} else if(ev.getSource() == propertyMenuItem) {
			// Timer stops first so no timed transaction fires while settings are being edited.
			autoOff();
			
			try {
				PropertyDialog propertyDialog = new PropertyDialog();
				// The dialog is modal, so this call blocks until it closes and autoOn then reloads
				// whatever was saved.
				propertyDialog.showAsDialog(this);
			} finally {
				autoOn();
			}
			
		} else if(ev.getSource() == jvmInfoMenuItem) {
			JswgJvmInformationPanel jvmInformationPanel = new JswgJvmInformationPanel();
			BcRuntimeContext runtimeContext = AfbApplication.getInstance().getRuntimeContext();
			jvmInformationPanel.showAsDialog(this, runtimeContext);
			
		} else if(ev.getSource() == printForceButton) {
			// Pausing the timer keeps a timed transaction from overlapping the forced one.
			autoOff();
			
			// L1トランザクション送信し、印刷する
			try {
				// Passes true where the timer passes false; any failure is logged and shown, and
				// the timer is restarted either way.
				monitorTask.transL1(true);
				
			} catch(Exception ex) {
				BcLogUtil.error(ex);
				JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
			}
			
			autoOn();
		}
	}
	
	/**
	 * 自動開始
	 */
	protected void autoOn() throws Exception {
		// Removes any running timer before a new one is added, so repeated calls never leave two
		// countdowns.
		if(IrsrClientModule.getInstance().timerContext != null) {
			ScfScheduler.getInstance().removeTimer(IrsrClientModule.getInstance().timerContext);
		}
		
		monitorTask.loadProperty();
		
		irsDBUrlField.setText(monitorTask.dbUrl);
		backgroudField.setText(monitorTask.backgroundUsv + "");
		cvDecimalPositionField.setText(monitorTask.cvDecimalPosition + "");
		monitorIntervalField.setText(monitorTask.monitorInterval + "");
		printServiceNameField.setText(monitorTask.printServiceName);
		
		InnerTimerTask timerTask = new InnerTimerTask();
		timerTask.monitorInterval = monitorTask.monitorInterval;
		// The countdown starts at the full interval, so the first timed transaction comes one
		// interval after every restart.
		timerTask.leaveSecond = timerTask.monitorInterval;
		
		BcLogUtil.debug("monitorInterval=" + timerTask.monitorInterval);
		// With an interval of zero or less, no timer is added and automatic monitoring stays off.
		if(timerTask.monitorInterval > 0) {
			ScfTimerContext timerContext = new ScfTimerContext();
			timerContext.triggerId = 11;
			// The task ticks once per second; the interval in seconds is counted down inside
			// InnerTimerTask rather than set as the timer period.
			timerContext.intervalMillis = 1000L;
		
			IrsrClientModule.getInstance().timerContext = timerContext;
			ScfScheduler.getInstance().addTimerTask(timerContext, timerTask);
			BcLogUtil.info("auto started.");
		}
	}

	/**
	 * 自動停止
	 */
	protected void autoOff() throws Exception {
		BcLogUtil.info("auto off.");
		if(IrsrClientModule.getInstance().timerContext != null) {
			ScfScheduler.getInstance().removeTimer(IrsrClientModule.getInstance().timerContext);
			IrsrClientModule.getInstance().timerContext = null;
		}
	}
	
	/*
	 * ウィンドウとして表示する
	 */
	public void showAsFrame() throws Exception {
		// A later call only brings the existing frame back; extended state 0 clears an iconified
		// or maximized state.
		if(frame != null) {
			frame.setVisible(true);
			frame.setExtendedState(0);
			frame.toFront();
			return;
		}
		
		frame = new SwgFrame();
		frame.getContentPane().add(this, java.awt.BorderLayout.CENTER);
		
		frame.setResizable(false);
		// Closing is handled by the listener below, which passes the frame to the module's exit.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				try {
					IrsrClientModule.getInstance().exit(frame);
				} catch(Exception ex) {
					BcLogUtil.error(ex);
				}
			}
			
			public void windowIconified(WindowEvent ev) {
				try {
					// Minimizing hides the frame and puts the module's tray icon into the system
					// tray instead.
					frame.setVisible(false);
					SystemTray.getSystemTray().add(IrsrClientModule.getInstance().trayIcon);
					
				} catch(Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
		
		AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();
		frame.setTitle(applicationContext.appName + " Ver." + applicationContext.version);
		frame.setIconImage(iconImage);
		
		// Sized to a fixed 540 x 300 window centered on screen and not resizable, matching the
		// absolute layout.
		SwgUtil.setCenter(frame, 540.0, 300.0);
		setComponent();
		frame.setVisible(true);
	}
	
	/**
	 * タイマータスク
	 */
	class InnerTimerTask extends ScfTimerTask {
		protected int monitorInterval;
		protected int leaveSecond;
		/**
		 * Runs on each one-second tick; with an interval of 5 the field shows 4, 3, 2, 1, 0, and
		 * at 0 the count resets to 5 and a non-forced transaction is sent.
		 */
		protected void run2() throws Exception {
			leaveSecond--;
			leaveSecondField.setText(leaveSecond + "");
			if(leaveSecond <= 0) {
				leaveSecond = monitorInterval;
				
				// L1トランザクションを送信する
				monitorTask.transL1(false);
			}
		}
	}
	
	/*
	 * プロパティ・ダイアログ
	 */
	class PropertyDialog extends SwgDecoratePanel {
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		IrsrPropertyPanel propertyPanel = new IrsrPropertyPanel();
		IrsSystemPropertyPanel systemPropertyPanel = new IrsSystemPropertyPanel();
		
		Window window;

		/**
		 * Both panels are filled from all domain properties, even when the System tab is not
		 * shown.
		 */
		public PropertyDialog() throws Exception {
			setOkButton(BcWords.getInstance().completion);
			setCancelButton(BcWords.getInstance().cancel);
			
			add(tabbedPane, java.awt.BorderLayout.CENTER);
			tabbedPane.addTab("全般", propertyPanel);

			// 実行モード
			AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();
			// Runs with any other mode add only the general tab.
			if(applicationContext.runMode == 1) {
				tabbedPane.addTab("System", systemPropertyPanel);
			}
			
			ZScfIntProperties intProps = ZScfDomainPropertyStub.getInstance().getDomainPropertiesAll();
			propertyPanel.setProperty(intProps);
			systemPropertyPanel.setProperty(intProps);
		}
	
		/*
		 * OKボタンを押した場合のアクション
		 * 
		 */
		protected void okButtonAction() throws Exception {
			// Values from both panels are merged into one new property set and stored in a single
			// call.
			ZScfIntProperties intProps = new ZScfIntProperties();
			propertyPanel.storeProperty(intProps);
			systemPropertyPanel.storeProperty(intProps);
			
			ZScfDomainPropertyStub.getInstance().putDomainProperties(intProps);
			close();
		}
	
		/**
		 * Cancelボタンを押した場合のアクション
		 */
		protected void cancelButtonAction() throws Exception {
			close();
		}
	
		/**
		 * ウィンドウを閉じる
		 * 
		 */
		public void close() {
			// window is assigned only in showAsDialog, so close must not be called before the
			// dialog is shown.
			window.dispose();
		}
		
		/**
		 * ダイアログで表示する
		 */
		public void showAsDialog(Component ownerCompo) {
			JDialog dialog = SwgUtil.createDialog(ownerCompo);
			window = dialog;
			dialog.getContentPane().add(this, java.awt.BorderLayout.CENTER);
			
			dialog.setModal(true);
			dialog.setResizable(false);		// リサイズを許可しない
			dialog.setTitle(BcWords.getInstance().property);
			dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			dialog.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent ev) {
					try {
						// Closing the dialog with the window button saves like OK; an error is
						// only printed and the dialog then stays open.
						okButtonAction();
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			
			dialog.setIconImage(iconImage);
			SwgUtil.setCenter(dialog, 680.0, 400.0);
			
			dialog.setVisible(true);
		}
	}

}
