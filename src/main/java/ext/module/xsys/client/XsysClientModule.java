/*
 * Runs client start-up. init stops the process unless it is running on Java 8. start sets the
 * window icon, requires license agreement, runs the update check and the startup advertisement,
 * then opens XsysDesktop on the JavaFX thread. Each middle step hands the public BcMonitor to work
 * done elsewhere and then blocks in monitor.sync, so start moves on one step at a time. The
 * licenseAgreement field carries the dialog's answer from the JavaFX thread back to the waiting
 * caller.
 */
package ext.module.xsys.client;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbLogUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcEncoder;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.swg.SwgUtil;
import ext.module.advm.client.AdvmAdvertisementManager;
import ext.module.advm.client.AdvmAdvertisementTask;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xsys.common.XsysConstants;
import ext.module.xsys.fx.XdtsLicensePane;
import ext.module.xsys.fx.XsysDesktop;
import ext.module.xupd.client.XupdChacker;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf5.swg.IswgTablePanel;

import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;

import javafx.application.Platform;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public class XsysClientModule extends ScfAbstractClientModule {

	public XsysClientModule() {

	}

	// ==================================================================
	public BcMonitor monitor = new BcMonitor();
	boolean licenseAgreement;

	@Override
	public void init() throws Exception {

		String javaVersion = System.getProperties().getProperty("java.version");
		// ターゲットとするJavaバージョンのチェック
		if (!BcRuntimeUtil.isJava_1_8() && !javaVersion.startsWith("17")) {
			// After the message is shown, the process exits with status 1, so no later init or
			// start step runs on a Java other than 8 or the 17 this build targets.
			String msg = "本アプリケーションは Java 8  以外では稼動しません。採用された環境は " + javaVersion + " です。";
			FxOptionPane.showMessageDialog(msg, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
			// アプリケーションを終了します
			System.exit(1);
		}
	}

	@Override
	public void start() throws Exception {

		// アプリケーション全体のアイコンを変更する
		Image iconImage;
		try (InputStream iconStream = XsysConstants.class.getResourceAsStream("resource/rydeen_32x32.png")) {
			iconImage = ImageIO.read(iconStream);
		}
		AwtImageHelper.setWindowIconImage(iconImage);

		// ライセンス契約チェック（ライセンス契約書を見せて同意を求めます。）「はい」（同意）以外はexit
		boolean isAgreement = licenseAgreement();
		if (!isAgreement) {
			AfbApplication.getInstance().exit(0);
			return;
		}

		// アップデートチェック
		int exitCode = chackUpdate();
		// Only the exact code 21 from chackUpdate ends the application, passing 21 on as the exit
		// code; every other value lets start continue.
		if (exitCode == 21) {
			AfbApplication.getInstance().exit(exitCode);
			return;
		}

		// アドバタイズメント
		advertisement();

		// IswgTablePanelのprintButtonを隠す
		IswgTablePanel.printButtonEnabled = false;
		
		FxPlatform.runLater(new Runnable() {

			@Override
			public void run() {
				try {
					// XsysDesktop.show2 is called by name on the JavaFX thread; a failure there is
					// logged and never reaches start.
					BcReflectUtil.invokeMethod(XsysDesktop.class.getName(), "show2");
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}

		});

	}

	protected boolean licenseAgreement() throws Exception {

		String vPath = "${ROOT}data/license_agreement.log";
		String rPath = AfbApplication.getInstance().toReal(vPath);
		File agreementLogFile = new File(rPath);
		BcLogUtil.debug("agreementLogFile=" + agreementLogFile.getPath());
		// ライセンス契約済みならスキップする
		if (agreementLogFile.exists()) {
			return true;
		}

		// Locked before the dialog task is posted, so monitor.sync below blocks until the JavaFX
		// task calls unLock after the user answers.
		monitor.lock();

		// ソフトウェア使用許諾契約書.txtを読む
		vPath = "${ROOT}ソフトウェア使用許諾契約書.txt";
		rPath = AfbApplication.getInstance().toReal(vPath);
		File licenseFile = new File(rPath);
		BcLogUtil.debug("licenseFile=" + licenseFile.getPath());

		// The detected encoding is used both to read the license text and later to write the
		// agreement log.
		String charsetName = BcEncoder.detectEncoding(licenseFile);
		Charset charset = Charset.forName(charsetName);		
		StringBuilder licenseStrBuf = BcFileUtil.readAsStringBuilder(new File(rPath), charset);

		BcLogUtil.debug("licenseAgreement:#2");
		// 最後のウィンドウを閉じてもJavaFXを終了させない
		FxPlatform.startup();
		Platform.setImplicitExit(false);
		BcLogUtil.debug("licenseAgreement:#2-1");
		Platform.runLater(() -> System.out.println("Inside Platform.runLater()"));
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					// ライセンスへの同意を確認する
					BcLogUtil.debug("licenseAgreement:#3");
					XdtsLicensePane licensePane = new XdtsLicensePane();
					licensePane.textArea.setText(licenseStrBuf.toString());
					// show(null) returns the user's answer. It is stored in the field that the
					// calling thread reads once sync returns.
					licenseAgreement = licensePane.show(null);
					BcLogUtil.debug("licenseAgreement:#4");
					monitor.unLock();
					BcLogUtil.debug("licenseAgreement:#5");
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});

		BcLogUtil.debug("licenseAgreement:#6");
		monitor.sync();
		BcLogUtil.debug("licenseAgreement:#7");

		// The log records the agreement time in yyyy/MM/dd HH:mm:ss.SSS form, a line separator and
		// JVM information; the file's existence is what skips the dialog on later starts.
		if (licenseAgreement) {
			StringBuilder agreementLog = new StringBuilder();
			agreementLog.append(BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyy/MM/dd HH:mm:ss.SSS"));
			agreementLog.append(AfbLogUtil.lineSeparator);
			agreementLog.append(AfbLogUtil.jvmInfoLog());

			BcFileUtil.makeParent(agreementLogFile);
			BcFileUtil.save(agreementLogFile, agreementLog, charset);
		}
		return licenseAgreement;
	}

	protected int chackUpdate() throws Exception {

		XupdChacker xupdChacker = new XupdChacker();
		// The checker receives the shared monitor, and sync waits on it before the exit code goes
		// back to start.
		int exitCode = xupdChacker.check(monitor);
		monitor.sync();
		return exitCode;
	}

	protected void advertisement() throws Exception {

		// 起動時広告を開始する
		AdvmAdvertisementManager advertisementManager = new AdvmAdvertisementManager();
		advertisementManager.setAdvertisementTask(new AdvmAdvertisementTask());
		try {
			
			// The limits are set only after sync returns. If checkBootConfig or sync throws, the
			// monitor is unlocked so later waits are not left blocked, the error is logged, and
			// the limits keep their earlier values.
			advertisementManager.checkBootConfig(monitor);
			monitor.sync();
			// テーブル数とレコード数の上限値を-1に設定する
			XdtsConstants.LIMIT_tableCount = -1;
			XdtsConstants.LIMIT_recordCount = -1;

		} catch (Exception ex) {
			monitor.unLock();
			BcLogUtil.error(ex);
		}
	}

	/**
	 * Passes failures to the Swing utility's exception handler, with this module as the source.
	 */
	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}

}
