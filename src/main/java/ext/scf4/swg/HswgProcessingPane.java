/*
 * Runs one request on the server while showing that it is in progress, and hands back the
 * response. The pane asks the server for a logger (ScfServerLoggerRMO) and puts its id into the
 * request under "lhId", so the lines the server method writes there appear in the pane while it
 * runs. showAsDiaolg (modal dialog) and showAsFrame (a frame, the caller waiting while events are
 * still served) both return only when the request has ended: on success successed is called (it
 * tells the user unless successfullyMessageEnable is false) and getResponse gives the response; a
 * failure, the server's exception included, is thrown to the caller by the show method and by
 * getResponse.
 */
package ext.scf4.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgUtil;
import ext.scf.client.ScfClientContainer;
import ext.scf.rmo.ScfServerLoggerRMO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class HswgProcessingPane extends SwgBorderPanel {

	private static final long serialVersionUID = -1849034507417602655L;

	/** 正常終了時にメッセージを表示するか */
	public boolean successfullyMessageEnable = true;

	protected RmiRequest rmiReq;

	/**
	 * volatile because the worker thread writes these fields and the event thread reads them after
	 * the window has closed.
	 */
	protected volatile RmiRespons rmiRes;

	protected volatile Exception exception;

	/** 処理が終わったか */
	protected volatile boolean done;

	protected SwgLabel messageLabel = new SwgLabel();

	protected JProgressBar progressBar = new JProgressBar();

	protected SwgTextArea logArea;

	protected String title;

	/**
	 * This is the dialog or frame on show. The worker disposes of it, and successed places its
	 * message over this window's owner.
	 */
	protected Window window;

	/** ログ読み出しの間隔(ミリ秒) */
	protected long logInterval = 500;

	public HswgProcessingPane() throws Exception {
		setComponent();
	}

	/**
	 * 画面を構成します(呼び直すと構成し直します)。
	 */
	protected void setComponent() throws Exception {
		northPanel.removeAll();
		centerPanel.removeAll();
		setBorderSize(48, 8, 8, 8);

		// The bar only shows that work is going on, because the pane has no measure of progress.
		progressBar.setIndeterminate(true);
		progressBar.setPreferredSize(new Dimension(360, 18));
		northPanel.setLayout(new BorderLayout(4, 4));
		northPanel.add(messageLabel, BorderLayout.NORTH);
		northPanel.add(progressBar, BorderLayout.CENTER);

		// A new area is made on each build, and appendLines writes to whichever area is current.
		logArea = new SwgTextArea();
		logArea.setEditable(false);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(new JScrollPane(logArea), BorderLayout.CENTER);
	}

	public RmiRequest getRequest() {
		return rmiReq;
	}

	public void setRequest(RmiRequest rmiReq) {
		this.rmiReq = rmiReq;
	}

	/**
	 * レスポンス(処理が例外で終わった場合はその例外を投げます)
	 */
	public RmiRespons getResponse() throws Exception {
		// The stored exception is thrown ahead of the response, so a failed run never hands back a
		// response; startProcess resets both before each run.
		if (exception != null) {
			throw exception;
		}
		return rmiRes;
	}

	/**
	 * モーダルダイアログを表示して処理を実行し、終わると閉じます。
	 */
	public void showAsDiaolg(Component ownerCompo, String title) throws Exception {
		this.title = title;
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		// DO_NOTHING_ON_CLOSE keeps the user from closing the window while the request runs; only
		// the worker's dispose closes it.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.setTitle(title);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		messageLabel.setText(title);
		window = dialog;
		SwgUtil.setCenter(window, 480.0, 300.0);
		// The worker's dispose is posted to the event queue and may run before setVisible below.
		// The dialog would then open afresh and block for good, so windowOpened closes it when
		// done is already true.
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent ev) {
				// 表示前に処理が終わっていた場合
				if (done) {
					window.dispose();
				}
			}
		});

		// Started before setVisible, because setVisible on a modal dialog does not return until
		// the dialog is disposed.
		startProcess(null);
		// モーダルなので、処理の終わりに閉じられるまで戻らない
		window.setVisible(true);
		// Runs after the dialog is gone: it rethrows the worker's exception or reports success.
		finish();
	}

	/**
	 * フレームを表示して処理を実行し、終わると閉じます(終わるまで戻りません)。
	 */
	public void showAsFrame(String title) throws Exception {
		this.title = title;
		SwgFrame frame = new SwgFrame();
		frame.getContentPane().add(this, BorderLayout.CENTER);
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.setTitle(title);
		frame.setIconImage(AwtImageHelper.getWindowIconImage());
		messageLabel.setText(title);
		window = frame;
		SwgUtil.setCenter(window, 480.0, 300.0);
		// Shown first, so that the frame is on screen while the request runs.
		window.setVisible(true);

		// The SecondaryLoop keeps dispatching events while this method waits, so the frame
		// repaints and the log area fills.
		SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		Thread thread = startProcess(loop);
		// When enter returns false, join waits for the worker instead, so finish never runs before
		// the worker has stored its result.
		if (!loop.enter()) {
			// イベントスレッド以外から呼ばれた場合
			thread.join();
		}
		finish();
	}

	protected void finish() throws Exception {
		if (exception != null) {
			throw exception;
		}
		successed();
	}

	/**
	 * 処理を別スレッドで開始します。終わるとウィンドウを閉じ、loop があれば抜けます。
	 */
	protected Thread startProcess(final SecondaryLoop loop) {
		// Reset so that a second run of the same pane never sees the last run's response,
		// exception or done flag.
		rmiRes = null;
		exception = null;
		done = false;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					process();
				} catch (Exception ex) {
					// Stored here so that finish and getResponse can rethrow it on the caller's
					// thread.
					exception = ex;
				} finally {
					// done is set before dispose is posted, so windowOpened sees it when the
					// dialog opens after the worker has ended.
					done = true;
					// Swing components belong to the event thread, so dispose is posted there. For
					// the modal dialog this is what lets setVisible return.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							window.dispose();
						}
					});
					if (loop != null) {
						// exit lets enter in showAsFrame return.
						loop.exit();
					}
				}
			}
		}, "HswgProcessingPane");
		// A daemon thread, so an unfinished request does not keep the JVM alive when the
		// application exits.
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	/**
	 * リクエストを実行します(サーバのログを表示しながら)。
	 */
	protected void process() throws Exception {
		final RmiAgent agent = ScfClientContainer.getInstance().getAgent();
		// lhId is null when no logger could be made; the request then runs without "lhId" and
		// without a log thread.
		String lhId = createLogger(agent);
		Thread logThread = null;
		try {
			if (lhId != null) {
				// The server method finds its logger under this key.
				rmiReq.putData("lhId", lhId);
				logThread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Polls every logInterval ms (500 by default). The interrupt from the
							// finally block ends it, either at this check or as an
							// InterruptedException from sleep.
							while (!Thread.currentThread().isInterrupted()) {
								Thread.sleep(logInterval);
								appendLines(readLines(agent, lhId));
							}
						} catch (InterruptedException ex) {
							// 処理の終了
						} catch (Exception ex) {
							// Any other failure stops the polling after it is logged, while the
							// request itself goes on.
							BcLogUtil.error(ex);
						}
					}
				}, "HswgProcessingPane-log");
				logThread.setDaemon(true);
				logThread.start();
			}
			rmiRes = agent.invoke(rmiReq);
		} finally {
			if (logThread != null) {
				// The poller is stopped and joined first so the last read below does not overlap
				// it. That read picks up lines written since the last poll, and then the server's
				// logger is removed. Failures here are only logged, so they never replace the
				// request's own result or exception.
				logThread.interrupt();
				logThread.join();
				try {
					appendLines(readLines(agent, lhId));
					removeLogger(agent, lhId);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		}
	}

	protected String createLogger(RmiAgent agent) {
		try {
			RmiRequest req = new RmiRequest();
			req.setClassName(ScfServerLoggerRMO.class.getName());
			req.setMethodName("createLogger");
			// The response data is the id that readLines and removeLogger later pass back.
			return agent.invoke(req).getDataAsString();
		} catch (Exception ex) {
			// ログが無くても処理は行う
			BcLogUtil.error(ex);
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	protected List<String> readLines(RmiAgent agent, String lhId) throws Exception {
		RmiRequest req = new RmiRequest();
		req.setClassName(ScfServerLoggerRMO.class.getName());
		req.setMethodName("readLines");
		req.addData(lhId);
		// The cast is unchecked: it takes the response data to be the list of new log lines.
		return (List<String>) agent.invoke(req).getData();
	}

	protected void removeLogger(RmiAgent agent, String lhId) throws Exception {
		RmiRequest req = new RmiRequest();
		req.setClassName(ScfServerLoggerRMO.class.getName());
		req.setMethodName("removeLogger");
		req.addData(lhId);
		agent.invoke(req);
	}

	protected void appendLines(final List<String> lines) {
		// Reads that find nothing post nothing to the event queue.
		if (lines == null || lines.isEmpty()) {
			return;
		}
		// Posted to the event thread, because both the log thread and the worker call this method
		// from outside it.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				for (String line : lines) {
					logArea.append(line);
					logArea.append("\n");
				}
				// Moving the caret to the end scrolls the area to the newest line.
				logArea.setCaretPosition(logArea.getDocument().getLength());
			}
		});
	}

	/**
	 * 正常に終了した時の処理
	 */
	protected void successed() {
		// A frame from showAsFrame has no owner, so its message is centered on the screen. A title
		// of "集計" gives "集計\n処理が完了しました。", and a null title gives only the second line.
		if (successfullyMessageEnable) {
			// 処理の画面は閉じられる(閉じると持ち物のダイアログも閉じる)ので、その持ち主の上に出す
			JOptionPane.showMessageDialog(window.getOwner(), (title == null ? "" : title + "\n") + "処理が完了しました。",
					BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
