/*
 * Runs one request on the server in the background while a JavaFX window shows that it is in
 * progress. show opens the window (modal to the owner when one is given) and returns at once.
 * doConnect asks the server for a logger (ScfServerLoggerRMO) and puts its id into the request
 * under "lhId", so the lines the server method writes appear in the window while it runs;
 * rmoteMethodInvoke sends the request and keeps the response or the failure. When the request has
 * ended the window closes and successed tells the user (unless successfullyMessageEnable is off).
 * With wait, show returns only when the request has ended (events are still served meanwhile),
 * throws its failure, and getResponse gives the response; without, a failure is shown to the user.
 */
package ext.scf4.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf.rmo.ScfServerLoggerRMO;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Window;

public class HfxProcessingPane extends FxBorderPane {

	/** 正常終了時にメッセージを表示するか */
	public boolean successfullyMessageEnable = true;

	protected RmiRequest rmiReq;

	protected volatile RmiRespons rmiRes;

	protected volatile Exception exception;

	protected String title;

	protected FxStage stage;

	protected FxLabel messageLabel = new FxLabel();

	protected ProgressBar progressBar = new ProgressBar();

	protected FxTextArea logArea = new FxTextArea();

	protected RmiAgent agent;

	/** サーバのロガーのID(作れなかった場合は null) */
	protected String lhId;

	protected Thread logThread;

	/** ログ読み出しの間隔(ミリ秒) */
	protected long logInterval = 500;

	public HfxProcessingPane() throws Exception {
		progressBar.setProgress(ProgressBar.INDETERMINATE_PROGRESS);
		progressBar.setMaxWidth(Double.MAX_VALUE);
		VBox topBox = new VBox(4, messageLabel, progressBar);
		topBox.setPadding(new Insets(8, 8, 8, 8));
		setTop(topBox);
		logArea.setEditable(false);
		setCenter(logArea);
	}

	public void setRequest(RmiRequest rmiReq) {
		this.rmiReq = rmiReq;
	}

	/**
	 * レスポンス(処理が例外で終わった場合はその例外を投げます)
	 */
	public RmiRespons getResponse() throws Exception {
		if (exception != null) {
			throw exception;
		}
		return rmiRes;
	}

	/**
	 * 進行のウィンドウを表示し、処理を開始します(すぐに戻ります)。
	 */
	public void show(String title, Window ownerWindow) throws Exception {
		show(title, ownerWindow, false);
	}

	/**
	 * 進行のウィンドウを表示し、処理を開始します。
	 * @param wait true の場合は処理の終了まで戻らず、処理の例外を投げます
	 */
	public void show(final String title, final Window ownerWindow, final boolean wait) throws Exception {
		this.title = title;
		final Object loopKey = new Object();
		final boolean nested = wait && Platform.isFxApplicationThread();
		final CountDownLatch doneLatch = new CountDownLatch(1);
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					stage = new FxStage();
					if (ownerWindow != null) {
						stage.initOwner(ownerWindow);
						stage.initModality(Modality.WINDOW_MODAL);
					}
					messageLabel.setText(title);
					stage.setScene(new FxScene(HfxProcessingPane.this, 480, 300));
					stage.setTitle(title);
					stage.setOnCloseRequest(ev -> ev.consume());
					stage.show();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				agent = ScfClientContainer.getInstance().getAgent();
				doConnect();
				rmoteMethodInvoke();
				FxPlatform.runLater(new Runnable() {
					@Override
					public void run() {
						if (stage != null) {
							stage.close();
						}
						if (exception == null) {
							successed();
						} else if (!wait) {
							failed(exception);
						}
						if (nested) {
							Platform.exitNestedEventLoop(loopKey, null);
						}
						doneLatch.countDown();
					}
				});
			}
		}, "HfxProcessingPane");
		thread.setDaemon(true);
		thread.start();
		if (!wait) {
			return;
		}
		if (nested) {
			Platform.enterNestedEventLoop(loopKey);
		} else {
			doneLatch.await();
		}
		if (exception != null) {
			throw exception;
		}
	}

	/**
	 * サーバのロガーを作り、そのログの表示を始めます。
	 */
	protected void doConnect() {
		try {
			RmiRequest req = new RmiRequest();
			req.setClassName(ScfServerLoggerRMO.class.getName());
			req.setMethodName("createLogger");
			lhId = agent.invoke(req).getDataAsString();
		} catch (Exception ex) {
			// ログが無くても処理は行う
			BcLogUtil.error(ex);
			lhId = null;
			return;
		}
		rmiReq.putData("lhId", lhId);
		logThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (!Thread.currentThread().isInterrupted()) {
						Thread.sleep(logInterval);
						appendLines(readLines());
					}
				} catch (InterruptedException ex) {
					// 処理の終了
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		}, "HfxProcessingPane-log");
		logThread.setDaemon(true);
		logThread.start();
	}

	/**
	 * リクエストを実行し、レスポンスか例外を保持します(ログの表示を終えます)。
	 */
	protected void rmoteMethodInvoke() {
		try {
			rmiRes = agent.invoke(rmiReq);
		} catch (Exception ex) {
			exception = ex;
		} finally {
			if (logThread != null) {
				logThread.interrupt();
				try {
					logThread.join();
					appendLines(readLines());
					RmiRequest req = new RmiRequest();
					req.setClassName(ScfServerLoggerRMO.class.getName());
					req.setMethodName("removeLogger");
					req.addData(lhId);
					agent.invoke(req);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	protected List<String> readLines() throws Exception {
		RmiRequest req = new RmiRequest();
		req.setClassName(ScfServerLoggerRMO.class.getName());
		req.setMethodName("readLines");
		req.addData(lhId);
		return (List<String>) agent.invoke(req).getData();
	}

	protected void appendLines(final List<String> lines) {
		if (lines == null || lines.isEmpty()) {
			return;
		}
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				for (String line : lines) {
					logArea.appendText(line + "\n");
				}
			}
		});
	}

	/**
	 * 正常に終了した時の処理(JavaFX のスレッドで呼ばれる)
	 */
	public void successed() {
		if (!successfullyMessageEnable) {
			return;
		}
		FxOptionPane.showMessageDialog((Window) null, (title == null ? "" : title + "\n") + "処理が完了しました。",
				BcWords.getInstance().information, FxOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * 例外で終了した時の処理(JavaFX のスレッドで呼ばれる)
	 */
	protected void failed(Exception ex) {
		BcLogUtil.error(ex);
		FxOptionPane.showMessageDialog((Window) null, String.valueOf(ex.getMessage()), BcWords.getInstance().error,
				FxOptionPane.ERROR_MESSAGE);
	}
}
